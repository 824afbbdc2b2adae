/*
 * Caches a series row's picture, title and subtitle views so recycled rows skip findViewById; the
 * byte argument only selects a constructor.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class CarSeriesViewHolder {

    final CarSeriesAdapter adapter;
    ImageView picView;
    TextView titleView;
    TextView subtitleView;

    private CarSeriesViewHolder(CarSeriesAdapter adapter) {
        this.adapter = adapter;
    }

    CarSeriesViewHolder(CarSeriesAdapter adapter, byte b) {
        this(adapter);
    }

}
