/*
 * Shows type-detail images in whatever view the loader passes. Start and failure show the loading
 * placeholder stretched with FIT_XY. Completion shows the bitmap center-cropped, or the
 * placeholder with FIT_XY when the bitmap is null. Cancellation leaves the view as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.TypeDetailActivity;

public final class TypeDetailImageListener implements ImageLoadingListener {
	final TypeDetailActivity activity;

	public TypeDetailImageListener(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The cast requires the loader to be given an ImageView; any other view would throw here.
		ImageView iv = (ImageView) view;
		if (bitmap == null) {
			iv.setImageResource(R.drawable.loading);
			// The scale type is set together with the image because one view switches between the
			// stretched placeholder and the cropped photo.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			iv.setImageBitmap(bitmap);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.loading);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.loading);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
