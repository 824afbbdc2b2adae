/*
 * Lists news with a small image, a title and a publication time. The adapter starts with no items,
 * so getCount is 0 until setItems or addItems supplies a list. Rows are inflated against the
 * parent without attaching, so the parent's layout params apply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.model.NewsInfo;

public final class NewsAdapter extends BaseListAdapter<NewsInfo> {

  private DisplayMetrics metrics;

  public NewsAdapter(Context context) {
    super(context);
    // The context must be an Activity for the window manager cast.
    metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay()
        .getMetrics(metrics);
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    NewsViewHolder holder;
    if (null == view) {
      holder = new NewsViewHolder((byte) 0);
      view = inflater.inflate(R.layout.listitem_news, parent, false);
      holder.imageView = (ImageView) view.findViewById(R.id.news_image);
      holder.titleText = (TextView) view.findViewById(R.id.news_title);
      holder.pubtimeText = (TextView) view.findViewById(R.id.news_pubtime);
      view.setTag(holder);
    } else {
      holder = (NewsViewHolder) view.getTag();
    }

    // getItem returns null only for a null list, and getCount rules that out for any position the
    // list asks for.
    NewsInfo info = (NewsInfo) getItem(position);
    // No loading listener is passed here, so this adapter adds no placeholder or scale-type
    // handling for news images.
    imageLoader.displayImage(info.getSmallImgName(), holder.imageView);
    holder.titleText.setText(info.getTitle());
    holder.pubtimeText.setText(info.getPubtime());

    return view;
  }

}
