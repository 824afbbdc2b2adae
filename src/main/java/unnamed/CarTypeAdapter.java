/*
 * Binds car types to rows with a picture, a name, an optional market price and an arrow. The
 * picture is sized as in the series list. The price is shown as HTML so that it appears in red.
 * The arrow appears only when the adapter was created with source "activity".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.util.List;

public final class CarTypeAdapter extends BaseListAdapter<CarTypeInfo> {

  /**
   * A format with a single %s slot for the price. The value is inserted unescaped, so any markup
   * characters in it are parsed by Html.fromHtml.
   */
  private final String marketPriceFormat = "市场行情价&nbsp;:&nbsp;<font color='#ff0000'>%s</font>";
  private String source;

  public CarTypeAdapter(Context context, List<CarTypeInfo> infos, String source) {
    super(context);
    this.items = infos;
    this.source = source;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    CarTypeViewHolder holder;
    if (null == view) {
      holder = new CarTypeViewHolder(this, (byte) 0);
      view = inflater.inflate(R.layout.listitem_cartype, null);
      holder.arrows = (ImageView) view.findViewById(R.id.car_arrows);
      holder.pic = (ImageView) view.findViewById(R.id.car_pic);
      holder.nameText = (TextView) view.findViewById(R.id.car_name);
      holder.priceText = (TextView) view.findViewById(R.id.car_price);
      view.setTag(holder);
    } else {
      holder = (CarTypeViewHolder) view.getTag();
    }
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay()
        .getMetrics(metrics);
    // Same sizing rule: a 720-pixel-wide screen gives 720/11 = 65, times 4 = 260 wide, by 260*3/4
    // = 195 high.
    int w = metrics.widthPixels / 11 * 4;
    int h = w * 3 / 4;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
    holder.pic.setLayoutParams(params);
    CarTypeInfo info = items.get(position);
    imageLoader.displayImage(info.getImgname(), holder.pic, new CarTypeImageCallback(
        this));
    holder.nameText.setText(info.getName());

    // 参考价
    if (info.getPrice() != null && !info.getPrice().trim().equals("")) {
      holder.priceText.setVisibility(View.VISIBLE);
      holder.priceText.setText(Html.fromHtml(String.format(marketPriceFormat,
          info.getPrice())));
    } else {
      // A null or blank price hides the line with GONE and clears any text left from a recycled
      // row.
      holder.priceText.setVisibility(View.GONE);
      holder.priceText.setText("");
    }

    // source must be non-null because equals is called on it; any value other than "activity"
    // hides the arrow with GONE.
    if (source.equals("activity")) {
      holder.arrows.setVisibility(View.VISIBLE);
    } else {
      holder.arrows.setVisibility(View.GONE);
    }

    return view;
  }

}
