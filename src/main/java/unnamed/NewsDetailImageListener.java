/*
 * Fits a loaded news image to the screen width. Once the image loader delivers the bitmap, the
 * detail image view is widened to the display width minus the side margins, and its height is set
 * to keep the bitmap's aspect ratio. The start, failure and cancel callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.news.NewsDetailActivity;

public final class NewsDetailImageListener implements ImageLoadingListener {
	final NewsDetailActivity activity;

	public NewsDetailImageListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

	@Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

	@Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the view untouched.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // For example, a width of 1080 pixels minus two margins of 30 leaves 1050.
            int imageWidth = NewsDetailActivity.getDisplayMetrics(activity).widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.news_detail_image_margin) * 2;
            float scale = (float) imageWidth / (float) bitmapWidth;
            // The cast works only if the view's layout parameters are LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) NewsDetailActivity.getNewsImageView(activity).getLayoutParams();
            layoutParams.width = imageWidth;
            // A 700×400 bitmap gets a scale of 1.5 and a height of 600; the int cast truncates any
            // fraction.
            layoutParams.height = (int) ((float) bitmapHeight * scale);
            NewsDetailActivity.getNewsImageView(activity).setImageBitmap(bitmap);
            NewsDetailActivity.getNewsImageView(activity).setLayoutParams(layoutParams);
        }
    }

	@Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
