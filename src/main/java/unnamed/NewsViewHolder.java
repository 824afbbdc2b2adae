/*
 * Caches the image, title and time views of a news row; unlike the other holders, it keeps no
 * adapter reference.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsViewHolder {

  ImageView imageView;
  TextView titleText;
  TextView pubtimeText;

  private NewsViewHolder() {

  }

  NewsViewHolder(byte b) {
    this();
  }

}
