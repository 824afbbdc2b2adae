/*
 * Reports a tap on a row's right picture as index row*2+1 (row 3 gives 7). It does so only when
 * the adapter's context implements CarPicSelectListener; any other context ignores it.
 */
package unnamed;

import android.view.View;

final class CarPicRightClickListener implements View.OnClickListener {

    final CarPicAdapter adapter;
    private final int position;

    CarPicRightClickListener(CarPicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.context instanceof CarPicSelectListener) {
            ((CarPicSelectListener) adapter.context).onPicSelected(position * 2 + 1);
        }
    }

}
