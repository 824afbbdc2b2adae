/*
 * Image-loading listener for a row's left picture. While loading, after a failure, or when the
 * loader returns no bitmap, the view shows the loading drawable stretched with FIT_XY. A real
 * bitmap is shown with CENTER_CROP.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentetec.changanapp.R;

final class CarPicLeftImageCallback implements ImageLoadingListener {

    final CarPicAdapter adapter;

    CarPicLeftImageCallback(CarPicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        ImageView iv = (ImageView) view;
        iv.setImageResource(R.drawable.loading);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageView iv = (ImageView) view;
        iv.setImageResource(R.drawable.loading);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Both branches set the scale type as well as the image, because a recycled view may still
     * carry the other mode from an earlier load.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ImageView iv = (ImageView) view;
        if (bitmap == null) {
            iv.setImageResource(R.drawable.loading);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv.setImageBitmap(bitmap);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Cancellation changes nothing, so the view keeps whatever it showed when the load stopped.
     */
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

}
