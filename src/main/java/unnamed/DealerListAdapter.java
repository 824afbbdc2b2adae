/*
 * Binds service-site entries to dealer list rows. Each row shows name, address and phone, hides
 * the price and the action button, and gets a clickable phone area.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.ServiceSiteInfo;

import java.util.List;

/**
 * Lists service sites; each row keeps its DealerListViewHolder in the row's tag so recycled rows skip
 * the lookups.
 */
public final class DealerListAdapter extends BaseListAdapter<ServiceSiteInfo> {

	public DealerListAdapter(Context context, List<ServiceSiteInfo> ssit) {
		super(context);
		// The given list itself becomes the adapter's items, and getView reads it by position.
		this.items = ssit;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DealerListViewHolder holder;
		if (convertView == null) {
			holder = new DealerListViewHolder(this, (byte) 0);
			convertView = inflater.inflate(R.layout.listitem_dealer, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address);
			holder.phoneLayout = (LinearLayout) convertView
					.findViewById(R.id.phone_layout);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			holder.makeButton = (Button) convertView.findViewById(R.id.make);
			convertView.setTag(holder);
		} else {
			holder = (DealerListViewHolder) convertView.getTag();
		}
		ServiceSiteInfo dealer = items.get(position);
		holder.nameView.setText(dealer.getName());
		// Price and button are hidden on every bind, so a recycled row that showed them elsewhere
		// loses them here.
		holder.priceView.setVisibility(View.GONE);
		holder.addressView.setText(dealer.getAddress());
		holder.phoneView.setText(dealer.getPhone());
		holder.makeButton.setVisibility(View.GONE);
		// Replaces the phone text set just above with a placeholder when the phone is null, empty
		// or only whitespace.
		if (dealer.getPhone() == null || dealer.getPhone().trim().equals("")) {
			holder.phoneView.setText("暂无电话");
		}
		// A new listener on every bind ties the phone area to this row's current dealer, not to
		// the dealer a recycled view last showed.
		holder.phoneLayout.setOnClickListener(new DealerClickListener(this,
				dealer));
		return convertView;
	}

}
