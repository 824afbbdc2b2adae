/*
 * Shows each dealer city's name as one line of text in the shared listitem_text row, and rebinds
 * only that name when a row is recycled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.DealerCityInfo;

import java.util.List;

public final class DealerCityAdapter extends BaseListAdapter<DealerCityInfo> {

    public DealerCityAdapter(Context context, List<DealerCityInfo> infos) {
        super(context);
        this.items = infos;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DealerCityViewHolder holder;
        if (null == view) {
            holder = new DealerCityViewHolder(this, (byte) 0);
            view = inflater.inflate(R.layout.listitem_text, null);
            holder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (DealerCityViewHolder) view.getTag();
        }

        // items.get throws for a position outside the list; positions come from getCount, which
        // returns 0 for a null list, so no rows are requested then.
        holder.textView.setText(items.get(position).getName());

        return view;
    }

}
