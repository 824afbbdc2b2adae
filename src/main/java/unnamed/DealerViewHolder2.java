package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DealerViewHolder2 {
   Button makeButton;
   TextView nameView;
   TextView phoneView;
   TextView priceView;
   TextView addressView;
   LinearLayout phoneLayout;
   final DealerListAdapter adapter;

   private DealerViewHolder2(DealerListAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The byte argument is ignored; it only selects this constructor over the private one.
    */
   DealerViewHolder2(DealerListAdapter adapter, byte unused) {
      this(adapter);
   }
}
