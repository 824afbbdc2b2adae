/*
 * Keeps a row's left and right image views so getView can rebind a recycled row directly; the byte
 * argument is ignored.
 */
package unnamed;

import android.widget.ImageView;

final class CarPicViewHolder {

    final CarPicAdapter adapter;
    ImageView leftImage;
    ImageView rightImage;

    private CarPicViewHolder(CarPicAdapter adapter) {
        this.adapter = adapter;
    }

    CarPicViewHolder(CarPicAdapter adapter, byte b) {
        this(adapter);
    }

}
