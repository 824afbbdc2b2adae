/*
 * Caches a car type row's picture, arrow, name and price views so a recycled row is rebound
 * without layout searches; the byte argument is unused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class CarTypeViewHolder {

    final CarTypeAdapter adapter;
    ImageView pic;
    ImageView arrows;
    TextView nameText;
    TextView priceText;

    private CarTypeViewHolder(CarTypeAdapter adapter) {
        this.adapter = adapter;
    }

    CarTypeViewHolder(CarTypeAdapter adapter, byte b) {
        this(adapter);
    }

}
