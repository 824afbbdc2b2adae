/*
 * Caches a section row's root, header and item layouts and its title and content texts, so getView
 * can switch a recycled row between header and item form.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemSectionViewHolder {

    final ItemSectionAdapter adapter;
    LinearLayout rootLayout;
    LinearLayout sectionLayout;
    LinearLayout itemLayout;
    TextView titleText;
    TextView contentText;

    private ItemSectionViewHolder(ItemSectionAdapter adapter) {
        this.adapter = adapter;
    }

    ItemSectionViewHolder(ItemSectionAdapter adapter, byte b) {
        this(adapter);
    }

}
