package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The four moments of one image request; all run on the main thread.
 */
public interface BitmapLoadListener {
	public abstract void onLoadingStarted(View view);

	public abstract void onLoadingFailed(View view);

	public abstract void onLoadingComplete(View view, Bitmap bitmap);

	public abstract void onLoadingCancelled();
}
