/*
 * Binds car series to rows with a picture, a title and an optional subtitle. On each bind the
 * picture is sized from the screen width and an image load starts with a CarSeriesImageCallback,
 * which handles the placeholder. The texts are then filled from the item at the position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.CarSeriesInfo;

import java.util.List;

public final class CarSeriesAdapter extends BaseListAdapter<CarSeriesInfo> {

    public CarSeriesAdapter(Context context, List<CarSeriesInfo> seriesInfos) {
        super(context);
        this.items = seriesInfos;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        CarSeriesViewHolder holder;
        if (null == view) {
            holder = new CarSeriesViewHolder(this, (byte) 0);
            view = inflater.inflate(R.layout.listitem_series, null);
            holder.picView = (ImageView) view.findViewById(R.id.car_pic);
            holder.titleView = (TextView) view.findViewById(R.id.car_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.car_subtitle);
            view.setTag(holder);
        } else {
            holder = (CarSeriesViewHolder) view.getTag();
        }
        // The context must be an Activity for this cast, and the display metrics are read again on
        // every bind.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // The division happens first and truncates. A 1080-pixel-wide screen gives 1080/11 = 98,
        // times 4 = 392 wide, and 392*3/4 = 294 high: a 4:3 box of about four elevenths of the
        // screen width.
        int w = metrics.widthPixels / 11 * 4;
        int h = w * 3 / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        holder.picView.setLayoutParams(params);
        CarSeriesInfo info = items.get(position);
        imageLoader.displayImage(info.getImgname(), holder.picView,
                new CarSeriesImageCallback(this));
        holder.titleView.setText(info.getName());
        // A null or blank description hides the subtitle with GONE so it takes no space, and the
        // old text from a recycled row is cleared.
        if (info.getDescript() != null && !info.getDescript().trim().equals("")) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(info.getDescript());
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            holder.subtitleView.setText("");
        }

        return view;
    }

}
