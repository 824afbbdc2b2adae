/*
 * Reports a tap on a row's left picture as index row*2 (row 3 gives 6). It does so only when the
 * adapter's context implements CarPicSelectListener; any other context ignores the tap.
 */
package unnamed;

import android.view.View;

final class CarPicLeftClickListener implements View.OnClickListener {

    final CarPicAdapter adapter;
    private final int position;

    CarPicLeftClickListener(CarPicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.context instanceof CarPicSelectListener) {
            ((CarPicSelectListener) adapter.context).onPicSelected(position * 2);
        }
    }

}
