/*
 * Shows a flat list of ItemType entries. Type 1 entries are section headers and the rest are
 * name-value items. One row layout holds both forms, and getView toggles which part is visible.
 * The constructor goes through setItems, so observers are notified at once. getViewTypeCount,
 * getItemViewType and isSection all treat 1 as a header.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.ItemType;

import java.util.List;

public final class ItemSectionAdapter extends BaseListAdapter<ItemType>
        implements SectionProvider {

    public ItemSectionAdapter(Context context, List<ItemType> types) {
        super(context);
        setItems(types);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemSectionViewHolder holder;
        if (null == view) {
            holder = new ItemSectionViewHolder(this, (byte) 0);
            view = inflater.inflate(R.layout.listitem_section, null);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root);
            holder.sectionLayout = (LinearLayout) view.findViewById(R.id.section);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item);
            holder.titleText = (TextView) view.findViewById(R.id.title);
            holder.contentText = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (ItemSectionViewHolder) view.getTag();
        }

        int type = getItemViewType(position);
        // view type 1 is a section header
        if (type == 1) {
            // Header form: the section background is applied, the title shows the parent text in
            // gray, and the content is cleared so no value from a recycled item row remains.
            holder.rootLayout.setBackgroundResource(R.drawable.list_section_bg);
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.titleText.setText(items.get(position).getParent());
            holder.titleText.setTextColor(context.getResources().getColor(
                    android.R.color.darker_gray));
            holder.contentText.setText("");
        } else {
            // setBackground exists from API 16; older versions use setBackgroundDrawable. Passing
            // null removes a header background left on a recycled row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.rootLayout.setBackground(null);
            } else {
                holder.rootLayout.setBackgroundDrawable(null);
            }
            holder.sectionLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Item form reads the child's name and value, so getChild must be non-null for every
            // entry whose type is not 1.
            holder.titleText.setText((items.get(position)).getChild().getName());
            holder.titleText.setTextColor(context.getResources().getColor(
                    android.R.color.black));
            holder.contentText.setText((items.get(position)).getChild().getValue());
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // With getViewTypeCount at 2, each item's getType must be 0 or 1 for the list to recycle
        // rows. There is no null check, so items must be set before the list asks for types.
        return items.get(position).getType();
    }

    @Override
    public final boolean isSection(int viewType) {
        return viewType == 1;
    }

}
