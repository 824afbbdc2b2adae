/*
 * Tests the buy-car tools grid and two of its tools. It also provides text() and type(), which the
 * other calculator tests import to read fields and enter values. The grid test measures the
 * laid-out tiles and taps each one to see which screen starts. The fuel tests type inputs and read
 * results the screen recomputes, and the manual test drives the WebView client callbacks by hand.
 */
package com.rentetec.changanapp.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BuyCarAppActivity;
import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;
import com.rentetec.changanapp.activity.more.MaintenanceManualActivity;
import com.rentetec.changanapp.activity.more.MileageCalcActivity;
import com.rentetec.changanapp.activity.more.OilCalcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The buy-car menu, fuel calculator and manual. */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The screens recompute on every text change, so results appear without any button press. The
	 * other tests rely on this.
	 */
	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	@Test
	public void tilesAreSpreadOverTheGridAndOpenTheFourTools() {
		BuyCarAppActivity a = Robolectric.setupActivity(BuyCarAppActivity.class);
		// Idling runs the work the activity posted to the main looper, which must happen before
		// the margins are measured.
		shadowOf(Looper.getMainLooper()).idle();
		View grid = a.findViewById(R.id.buyapp_container);
		View tile = a.findViewById(R.id.buyapp_buycalc);
		// Two tiles share a row with three equal gaps. For example, a 720 px grid with 300 px
		// tiles gives 40 px gaps.
		int margin = (grid.getWidth() - 2 * tile.getWidth()) / 3;
		assertTrue(margin > 0);
		assertEquals(margin, ((RelativeLayout.LayoutParams) tile.getLayoutParams()).leftMargin);
		assertEquals(margin, a.findViewById(R.id.buyapp_manual).getLeft() - tile.getRight());

		int[] tiles = {R.id.buyapp_buycalc, R.id.buyapp_oilcalc, R.id.buyapp_mileagecalc, R.id.buyapp_manual};
		Class<?>[] screens = {BuyCarCalcActivity.class, OilCalcActivity.class, MileageCalcActivity.class,
				MaintenanceManualActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void fuelPerKilometreAndItsCostThenReset() {
		OilCalcActivity a = Robolectric.setupActivity(OilCalcActivity.class);
		type(a, R.id.travel_kilometer, "300");
		type(a, R.id.oil_before, "50");
		type(a, R.id.oil_after, "20");
		// 30 litres used over 300 km is 0.10 per km, shown to two decimals. At 7.5 a litre that
		// costs 0.75.
		assertEquals("0.10 公升", text(a, R.id.oil_expend));
		type(a, R.id.oil_price, "7.5");
		assertEquals("0.75元", text(a, R.id.oil_money));

		a.findViewById(R.id.titlebar_id_more).performClick();
		for (int id : new int[] {R.id.travel_kilometer, R.id.oil_before, R.id.oil_after, R.id.oil_price,
				R.id.oil_expend, R.id.oil_money}) {
			assertEquals("", text(a, id));
		}
	}

	@Test
	public void fuelResultsClearWithoutUsageOrMileage() {
		OilCalcActivity a = Robolectric.setupActivity(OilCalcActivity.class);
		// Each step rewrites all three inputs. Using no fuel (50 to 50) or driving 0 km clears the
		// result, and valid input brings it back.
		String[][] steps = {{"300", "50", "20", "0.10 公升"}, {"300", "50", "50", ""}, {"300", "50", "20", "0.10 公升"},
				{"0", "50", "20", ""}};
		for (String[] step : steps) {
			type(a, R.id.travel_kilometer, step[0]);
			type(a, R.id.oil_before, step[1]);
			type(a, R.id.oil_after, step[2]);
			assertEquals(step[3], text(a, R.id.oil_expend));
		}
	}

	@Test
	public void manualLoadsTheShippedPageBehindTheLoadingView() throws Exception {
		MaintenanceManualActivity a = Robolectric.setupActivity(MaintenanceManualActivity.class);
		WebView web = (WebView) a.findViewById(R.id.manual_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/maintenance_manual.html", url);
		// Opening the asset throws if the page isn't packaged, so the loaded URL must point at a
		// real file.
		a.getAssets().open("maintenance_manual.html").close();

		View loading = a.findViewById(R.id.manual_loading);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// While the page loads it stays hidden behind the loading view. When loading finishes, the
		// page shows and the loading view leaves the layout.
		client.onPageStarted(web, url, null);
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
	}
}
