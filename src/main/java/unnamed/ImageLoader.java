package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's one image loader: hands every call on to the library's loader.
 */
public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	private final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	public final void init(ImageLoaderConfig config) {
		loader.init(config.configuration);
	}

	public final void resume() {
		loader.resume();
	}

	public final void pause() {
		loader.pause();
	}

	/**
	 * Empties the memory cache and the disk cache.
	 */
	public final void clearCache() {
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}

	public final void displayImage(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}

	public final void displayImage(String uri, ImageView imageView, final BitmapLoadListener listener) {
		loader.displayImage(uri, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onLoadingFailed(view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled();
			}
		});
	}

	public final void cancelDisplay(ImageView imageView) {
		loader.cancelDisplayTask(imageView);
	}
}
