/*
 * Binds appointment records to list rows that show time, dealer and type text. A row is inflated
 * from listitem_appoint_record only when no recycled view is offered. Its three text views are
 * cached in a holder kept as the view tag, and every call refills them from the item at the given
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.AppointRecordInfo;

import java.util.List;

public final class AppointRecordAdapter extends BaseListAdapter<AppointRecordInfo> {

    public AppointRecordAdapter(Context context, List<AppointRecordInfo> infos) {
        // The caller's list is kept as it is, not copied, so later changes to it show after
        // notifyDataSetChanged.
        super(context);
        this.items = infos;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AppointRecordViewHolder holder;
        // A null view means the list has no row to recycle; otherwise the tag set below returns
        // the holder without new findViewById lookups.
        if (null == view) {
            holder = new AppointRecordViewHolder(this, (byte) 0);
            // With a null root, the layout_* attributes on the row's XML root are not applied.
            view = inflater.inflate(R.layout.listitem_appoint_record, null);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.dealerText = (TextView) view.findViewById(R.id.dealer);
            holder.typeText = (TextView) view.findViewById(R.id.type);
            view.setTag(holder);
        } else {
            holder = (AppointRecordViewHolder) view.getTag();
        }

        AppointRecordInfo info = items.get(position);
        holder.timeText.setText(info.getTime());
        holder.dealerText.setText(info.getDealer());
        holder.typeText.setText(info.getType());

        return view;
    }

}
