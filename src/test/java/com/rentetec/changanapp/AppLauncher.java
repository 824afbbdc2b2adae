/*
 * Walks the app as a user would, inside Robolectric. It resolves the launcher intent, waits for
 * the splash to start the next screen, then clicks each main-screen tile and starts whatever
 * activity that tile requests. Every screen reached is given time to load and is then dumped as
 * its visible texts and pager sizes, so the output is a plain-text tour rather than assertions.
 */
package com.rentetec.changanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, from the launcher entry of the manifest, follows the
 * splash to the main screen, opens each tile and prints what every screen reached shows. The
 * server is whatever -Dhttp.proxyHost/-Dhttp.proxyPort point at (the stand-in of stubs/).
 * Not a test: run it with `mvn test -Dtest=AppLauncher` (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Clicked in this order. A tile that starts no activity is simply skipped.
	 */
	private static final int[] TILES = {R.id.product, R.id.news, R.id.driver, R.id.maintenance, R.id.more, R.id.logo};

	@Test
	public void launch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = start(launch);
		// Advancing the looper clock by 3 s fires the splash's delayed work without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = null;
		// Polls for up to 50 × 100 ms = 5 s of real time. getNextStartedActivity consumes the
		// intent it returns, so the loop stops on the first one.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity main = start(next);
		for (int tile : TILES) {
			main.findViewById(tile).performClick();
			// Reading the intent also removes it, so each tile sees only the activity its own
			// click started.
			Intent opened = shadowOf(main).getNextStartedActivity();
			if (opened != null) {
				start(opened);
			}
		}
	}

	private static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's explicit component, so only intents that name their
		// activity class can be started here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Gives the screen's requests time to come back before it is printed.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("== " + type.getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only the page count is printed. Page contents appear only as far as the pager holds them
		// as child views.
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			System.out.println("  [pager: " + ((ViewPager) view).getAdapter().getCount() + " pages]");
		}
		// Buttons and EditTexts are TextViews too, so their non-empty texts are printed as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
