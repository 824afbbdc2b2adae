/*
 * Drives the ImageLoader that BLApplication builds, loading images served under BASE. ApiStub is
 * started before each test. display() hands an Outcome listener to the loader, and the tests then
 * poll that Outcome with ApiStub.waitFor until a bitmap or a failure appears. The cases are a
 * served picture, a missing picture, the disk-cache file name with low-memory clearing, and
 * holding loads while a list is flung.
 */
package com.rentetec.changanapp.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.BLApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImageScrollListener;
import unnamed.Md5Encoder;

/** Images through the loader BLApplication configures, from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	/**
	 * The loaded URL and the disk-cache key are both built from this prefix, so the encoder check
	 * must use the same string.
	 */
	private static final String BASE = "http://app.example/upload/";

	private ImageLoader loader;

	/** Records what the loader reports for one request. */
	private static final class Outcome implements ImageLoadingListener {
		/**
		 * Volatile so that a value set in a loader callback is seen by the polling condition,
		 * whichever thread runs it.
		 */
		volatile Bitmap bitmap;
		volatile boolean failed;

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			failed = true;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	@Before
	public void setUp() {
		ApiStub.start();
		loader = ((BLApplication) RuntimeEnvironment.getApplication()).getImageLoader();
	}

	/**
	 * Returns at once. The load runs in the background, so callers must wait on the Outcome.
	 */
	private Outcome display(String name, ImageView view) {
		Outcome outcome = new Outcome();
		loader.displayImage(BASE + name, view, outcome);
		return outcome;
	}

	@Test
	public void servedPictureArrivesInTheViewAndMissingOneFails() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final Outcome served = display("series_1.png", view);
		ApiStub.waitFor(() -> served.bitmap != null);
		assertEquals(320, served.bitmap.getWidth());
		// The loader must put the image in the view, not just report success.
		assertTrue(view.getDrawable() != null);

		ImageView missingView = new ImageView(RuntimeEnvironment.getApplication());
		final Outcome missing = display("no_such_picture.png", missingView);
		// A name the server lacks ends in onLoadingFailed rather than onLoadingComplete, so the
		// bitmap stays null.
		ApiStub.waitFor(() -> missing.failed);
		assertNull(missing.bitmap);
	}

	@Test
	public void diskCacheFileIsNamedByTheEncoderAndLowMemoryEmptiesBothCaches() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final Outcome outcome = display("series_3.png", view);
		ApiStub.waitFor(() -> outcome.bitmap != null);
		File file = loader.getDiskCache().get(BASE + "series_3.png");
		assertNotNull(file);
		// The library's LRU disk cache appends the entry index 0 to the name.
		assertEquals(new Md5Encoder().encode(BASE + "series_3.png") + "0", file.getName());

		// Low memory is signalled through the application, and both the cached file and every
		// memory-cache key must be gone afterwards.
		RuntimeEnvironment.getApplication().onLowMemory();
		assertFalse(file.exists());
		assertTrue(loader.getMemoryCache().keys().isEmpty());
	}

	@Test
	public void flingingListHoldsLoadsUntilItComesToRest() throws Exception {
		ImageScrollListener scrollListener = new ImageScrollListener(loader);
		AbsListView list = new ListView(RuntimeEnvironment.getApplication());
		// A fling makes the listener hold the loader, so the request made next must not complete
		// while it lasts.
		scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// The library holds views weakly: the test keeps this one.
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final Outcome outcome = display("series_4.png", view);
		// Ten rounds of 50 ms with the main looper idled give a running load about half a second
		// to deliver. A null bitmap after that shows the load was held.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(outcome.bitmap);

		scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ApiStub.waitFor(() -> outcome.bitmap != null);
		assertTrue(view.getDrawable() != null);
	}
}
