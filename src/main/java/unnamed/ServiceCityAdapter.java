/*
 * Shows each service city's name as one line of text in the shared listitem_text row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.ServiceCityInfo;

import java.util.List;

public final class ServiceCityAdapter extends BaseListAdapter<ServiceCityInfo> {

    public ServiceCityAdapter(Context context, List<ServiceCityInfo> infos) {
        super(context);
        this.items = infos;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        // The holder stored as the view tag keeps the label, so recycled rows skip the lookup.
        if (null == view) {
            holder = new ItemHolder(this, (byte) 0);
            // A null root means the layout_* attributes on the XML root are not applied, and the
            // row uses the list's default params.
            view = inflater.inflate(R.layout.listitem_text, null);
            holder.label = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        holder.label.setText(items.get(position).getName());

        return view;
    }

}
