/*
 * Checks the start screens in Robolectric against the server that ApiStub.start brings up before
 * each test: the splash reached from the launcher, the main tiles with and without a network, the
 * loaded banners, the back-twice exit, and the About and More screens. Each screen a click opened
 * is read through opened, which pulls the next intent off the shadow's queue of started
 * activities. This means every check uses up the intent it inspects, and null proves that nothing
 * was started. Main-looper time only moves when a test idles it, so delayed steps such as the
 * splash text run only when the test allows them.
 */
package com.rentetec.changanapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.MainActivity;
import com.rentetec.changanapp.activity.WelcomeActivity;
import com.rentetec.changanapp.activity.about.AboutActivity;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.activity.maintenance.AreaActivity;
import com.rentetec.changanapp.activity.more.BuyCarAppActivity;
import com.rentetec.changanapp.activity.more.MoreActivity;
import com.rentetec.changanapp.activity.news.NewsListActivity;
import com.rentetec.changanapp.activity.product.ProductListActivity;
import com.rentetec.changanapp.model.NewsInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.RedirectHandler;

/** The start screens: splash, main tiles and banners, back to exit, About and More. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Before
	public void setUp() {
		ApiStub.start();
	}

	/** The class name of the screen the activity started last, or null. */
	private static String opened(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call for the same
		// click gives null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void launcherShowsSplashThenOpensMain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The intent comes from the package manager rather than being built by hand, so the
		// manifest's launcher entry itself must point at WelcomeActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		// Only create() runs at first, so the text can be seen as INVISIBLE before the splash
		// resumes.
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).create();
		WelcomeActivity splash = controller.get();
		TextView text = (TextView) splash.findViewById(R.id.text);
		assertEquals(View.INVISIBLE, text.getVisibility());

		controller.start().resume().visible();
		// Two seconds of looper time must make the text visible while the splash is not yet
		// finishing. The move on to MainActivity comes later, so the test waits for it rather than
		// asserting it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, text.getVisibility());
		assertFalse(splash.isFinishing());
		ApiStub.waitFor(() -> splash.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(splash));
		// A redirect handled after the splash has been collected does nothing.
		new RedirectHandler(null).handleMessage(Message.obtain());
	}

	@Test
	public void mainTilesOpenTheirScreensAndThreeNeedANetwork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tiles and screens are parallel arrays in which tile i must open screens[i], so both must
		// keep the same order and length.
		int[] tiles = {R.id.product, R.id.news, R.id.driver, R.id.maintenance, R.id.more, R.id.logo};
		Class<?>[] screens = {ProductListActivity.class, NewsListActivity.class, AppointmentActivity.class,
				AreaActivity.class, MoreActivity.class, AboutActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), opened(main));
		}

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored at the end. Setting null makes
		// the app see no active network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int tile : new int[] {R.id.product, R.id.news, R.id.maintenance}) {
			// Toasts are reset first so that the text checked below can only come from this click.
			ShadowToast.reset();
			main.findViewById(tile).performClick();
			assertNull(opened(main));
			assertEquals(main.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
		}
		// Without a network the driver tile still opens AppointmentActivity, unlike the three
		// tiles above.
		main.findViewById(R.id.driver).performClick();
		assertEquals(AppointmentActivity.class.getName(), opened(main));
		shadowOf(cm).setActiveNetworkInfo(online);
	}

	@Test
	public void bannersReplaceThePlaceholderAndBackTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A news list longer than one entry is taken as the loaded banners replacing the
		// placeholder. The pager then has 3 pages and the first item has id 1.
		ApiStub.waitFor(() -> MainActivity.getNewsList(main).size() > 1);
		assertEquals(3, MainActivity.getViewPager(main).getAdapter().getCount());
		assertEquals(1, ((NewsInfo) MainActivity.getNewsList(main).get(0)).getId());
		assertEquals(View.VISIBLE, MainActivity.getPageIndicator(main).getVisibility());

		// The first back press is consumed (onKeyDown returns true) and only shows the exit hint.
		// The second press, sent straight after, finishes the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.exit_program_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndBackCloses() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本信息 : 1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		assertEquals("服务电话 : 4000000000", ((TextView) about.findViewById(R.id.tellphone)).getText().toString());
		about.findViewById(R.id.titlebar_id_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void moreOpensTheBuyMenuAndTheGameOnlyTips() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_buy).performClick();
		assertEquals(BuyCarAppActivity.class.getName(), opened(more));
		// The game entry opens no screen and only shows the tips toast.
		more.findViewById(R.id.more_game).performClick();
		assertNull(opened(more));
		assertEquals(more.getString(R.string.string_more_game_tips), ShadowToast.getTextOfLatestToast());
	}
}
