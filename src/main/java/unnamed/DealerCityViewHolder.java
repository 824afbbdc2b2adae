/*
 * Caches the single text view of a city row; the byte argument only selects this constructor.
 */
package unnamed;

import android.widget.TextView;

final class DealerCityViewHolder {

    final DealerCityAdapter adapter;
    TextView textView;

    private DealerCityViewHolder(DealerCityAdapter adapter) {
        this.adapter = adapter;
    }

    DealerCityViewHolder(DealerCityAdapter adapter, byte b) {
        this(adapter);
    }

}
