/*
 * Caches the six views of a dealer row so that recycled rows skip findViewById, including the
 * phone layout and the button that receive new click listeners on every bind.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DealerViewHolder {

    final DealerAdapter adapter;
    TextView nameText;
    TextView priceText;
    TextView addressText;
    LinearLayout phoneLayout;
    TextView phoneText;
    Button makeButton;

    private DealerViewHolder(DealerAdapter adapter) {
        this.adapter = adapter;
    }

    DealerViewHolder(DealerAdapter adapter, byte b) {
        this(adapter);
    }

}
