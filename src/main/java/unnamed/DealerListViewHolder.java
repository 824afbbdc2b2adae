package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one dealer row for DealerListAdapter. The fields are package-private and
 * unset here, so the adapter assigns and reads them directly.
 */
final class DealerListViewHolder {
   Button makeButton;
   TextView nameView;
   TextView phoneView;
   TextView priceView;
   TextView addressView;
   LinearLayout phoneLayout;
   final DealerListAdapter adapter;

   private DealerListViewHolder(DealerListAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The byte argument is ignored; it only selects this constructor over the private one.
    */
   DealerListViewHolder(DealerListAdapter adapter, byte unused) {
      this(adapter);
   }
}
