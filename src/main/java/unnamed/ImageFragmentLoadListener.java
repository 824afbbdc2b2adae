/*
 * Updates an image fragment's image view as a load moves through its stages. Start, cancellation
 * and failure show the loading placeholder. Completion shows the bitmap, or the placeholder when
 * the bitmap is null. The fitter is fetched from the fragment on each callback, so a fitter set
 * after loading began is still used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.ImageFragment;

/**
 * Every outcome ends by fitting the picture again through the fragment's loader when one is set.
 */
public final class ImageFragmentLoadListener implements ImageLoadingListener {
	final ImageFragment fragment;

	public ImageFragmentLoadListener(ImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		// The drawable is swapped before fitImage runs, so fitting works on what the view now
		// shows.
		ImageFragment.getImageView(this.fragment).setImageResource(R.drawable.loading);
		if (ImageFragment.getFitter(this.fragment) != null) {
			ImageFragment.getFitter(this.fragment).fitImage();
		}
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A completed load can still deliver no bitmap; the placeholder is kept then, just as on
		// failure.
		if (bitmap == null) {
			ImageFragment.getImageView(this.fragment).setImageResource(R.drawable.loading);
		} else {
			ImageFragment.getImageView(this.fragment).setImageBitmap(bitmap);
		}
		if (ImageFragment.getFitter(this.fragment) != null) {
			ImageFragment.getFitter(this.fragment).fitImage();
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageFragment.getImageView(this.fragment).setImageResource(R.drawable.loading);
		if (ImageFragment.getFitter(this.fragment) != null) {
			ImageFragment.getFitter(this.fragment).fitImage();
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		ImageFragment.getImageView(this.fragment).setImageResource(R.drawable.loading);
		if (ImageFragment.getFitter(this.fragment) != null) {
			ImageFragment.getFitter(this.fragment).fitImage();
		}
	}
}
