/*
 * Binds dealers to rows with a name, an address, a phone number and an action button, and always
 * hides the price view. The button label depends on the mode given to the constructor. Each bind
 * attaches fresh listeners: one built from the dealer info for the phone area, and a
 * DealerSelectClickListener that reports the row position for the button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.CarDealerInfo;

import java.util.List;

public final class DealerAdapter extends BaseListAdapter<CarDealerInfo> {

  private String mode;

  public DealerAdapter(Context context, List<CarDealerInfo> infos, String mode) {
    super(context);
    this.items = infos;
    this.mode = mode;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    DealerViewHolder holder;
    if (null == view) {
      holder = new DealerViewHolder(this, (byte) 0);
      view = inflater.inflate(R.layout.listitem_dealer, null);
      holder.nameText = (TextView) view.findViewById(R.id.name);
      holder.priceText = (TextView) view.findViewById(R.id.price);
      holder.addressText = (TextView) view.findViewById(R.id.address);
      holder.phoneLayout = (LinearLayout) view.findViewById(R.id.phone_layout);
      holder.phoneText = (TextView) view.findViewById(R.id.phone);
      holder.makeButton = (Button) view.findViewById(R.id.make);
      view.setTag(holder);
    } else {
      holder = (DealerViewHolder) view.getTag();
    }

    CarDealerInfo info = items.get(position);
    holder.nameText.setText(info.getName());
    // 不显示价格
    holder.priceText.setVisibility(View.GONE);
    holder.addressText.setText(info.getAddress());
    holder.phoneText.setText(info.getPhone());

    // mode must be non-null. Only the exact value "product" selects the first label; every other
    // mode gets the second.
    if (mode.equals("product")) {
      holder.makeButton.setText("预约试驾");
    } else {
      holder.makeButton.setText("选择");
    }

    // A null or blank phone is replaced with fixed placeholder text, and the phone area is still
    // given a listener either way.
    if (info.getPhone() != null && !info.getPhone().trim().equals("")) {
    } else {
      holder.phoneText.setText("暂无电话");
    }

    // 电话按钮
    holder.phoneLayout
        .setOnClickListener(new DealerPhoneClickListener(this, info));
    // 选择按钮
    holder.makeButton.setOnClickListener(new DealerSelectClickListener(this,
        position));

    return view;
  }

}
