/*
 * Walks the dealer lookup from province through city, both read from the R.raw.city region file,
 * to the dealer list served by ApiStub and on to the booking form. Each level is tested by tapping
 * a row by name, checking the intent it started and then building the next activity from that
 * intent, so the series, type, car and region id extras are checked at every step. The helpers for
 * intents, sample values, list lookup and proxy closing come from ProductScreensTest through
 * static imports. Failure cases point the HTTP proxy at a closed port through closeProxy, which
 * ApiStub.start in setUp undoes before the next test.
 */
package com.rentetec.changanapp.product;

import static com.rentetec.changanapp.product.ProductScreensTest.car;
import static com.rentetec.changanapp.product.ProductScreensTest.intent;
import static com.rentetec.changanapp.product.ProductScreensTest.list;
import static com.rentetec.changanapp.product.ProductScreensTest.series;
import static com.rentetec.changanapp.product.ProductScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.activity.product.CityActivity;
import com.rentetec.changanapp.activity.product.DealerActivity;
import com.rentetec.changanapp.activity.product.ProvinceActivity;
import com.rentetec.changanapp.model.CarDealerInfo;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.model.DealerCityInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.DealerAdapter;
import unnamed.DealerCityAdapter;

/** Province → city (R.raw.city) → dealers (stand-in) → the booking form. */
@RunWith(RobolectricTestRunner.class)
public class DealerChainTest {

	@Before
	public void setUp() {
		ApiStub.start();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<String> regions(Activity a) {
		// The list has a header, so its adapter is a HeaderViewListAdapter; unwrapping it gives
		// the DealerCityAdapter whose items carry the names.
		DealerCityAdapter adapter = (DealerCityAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (DealerCityInfo info : adapter.getItems()) {
			names.add(info.getName());
		}
		return names;
	}

	private static Intent tap(Activity a, String name) {
		// Adding 1 skips the header row; a name not in the list gives indexOf -1 and so taps the
		// header at position 0.
		list(a).performItemClick(null, regions(a).indexOf(name) + 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Opens the dealer list directly with series 1 and car 101 fixed, so only the mode type and
	 * the city id vary between tests.
	 */
	private static DealerActivity dealers(String type, String city) {
		return open(DealerActivity.class, intent(DealerActivity.class,
				"series", series(1), "type", type, "car", car(101), "id", city));
	}

	private static String emptyTextOnceShown(final DealerActivity a) {
		// The list container becomes visible only once the load has ended, with or without rows;
		// the empty view must then be showing, and its text is what the test checks.
		ApiStub.waitFor(() -> DealerActivity.getListContainer(a).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, DealerActivity.getEmptyView(a).getVisibility());
		return DealerActivity.getEmptyView(a).getText().toString();
	}

	@Test
	public void provincesComeFromTheRegionFileAndEachLevelPassesTheChoiceOn() {
		final ProvinceActivity province = open(ProvinceActivity.class, intent(ProvinceActivity.class,
				"series", series(1), "type", "product", "car", car(101)));
		ApiStub.waitFor(() -> ProvinceActivity.getAdapter(province).getCount() > 0);
		// The names come out in the order of the region file, not in sorted order.
		assertEquals("[重庆市, 四川省, 北京市]", regions(province).toString());

		Intent next = tap(province, "四川省");
		assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
		// Ids grow by level: province 51, then city 5101.
		assertEquals("51", next.getStringExtra("id"));
		CityActivity city = open(CityActivity.class, next);
		assertEquals("[成都市, 绵阳市]", regions(city).toString());

		next = tap(city, "成都市");
		assertEquals(DealerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5101", next.getStringExtra("id"));
		assertEquals("product", next.getStringExtra("type"));
		assertEquals(101, next.<CarTypeInfo>getParcelableExtra("car").getId());
		assertEquals(1, next.<CarSeriesInfo>getParcelableExtra("series").getId());
		final DealerActivity dealers = open(DealerActivity.class, next);
		ApiStub.waitFor(() -> DealerActivity.getAdapter(dealers).getCount() == 3);
	}

	@Test
	public void provincesAndDealersRotatedWhileLoadingLoadAgain() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// The paused AsyncTask executor now only collects tasks, so the work started before
		// recreate() is still pending when the activity is rebuilt; running the held tasks
		// afterwards delivers the results late, and the new instance must still end up with three
		// provinces.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		final ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, intent(ProvinceActivity.class,
				"series", series(1), "type", "product", "car", car(101))).setup().recreate().get();
		for (Runnable task : new ArrayList<Runnable>(held)) {
			task.run();
		}
		ApiStub.waitFor(() -> ProvinceActivity.getAdapter(province).getCount() == 3);

		// rotatedWhileLoading recreates the dealer screen while its first request is pending, and
		// the new instance must load its own ten rows.
		final DealerActivity dealers = ApiStub.rotatedWhileLoading(DealerActivity.class, intent(DealerActivity.class,
				"series", series(1), "type", "product", "car", car(101), "id", "5001"));
		ApiStub.waitFor(() -> DealerActivity.getAdapter(dealers).getCount() == 10);
	}

	@Test
	public void dealersPageTheRowDialsAndTheButtonFillsTheBookingForm() {
		final DealerActivity a = dealers("product", "5001");
		final DealerAdapter adapter = DealerActivity.getAdapter(a);
		ApiStub.waitFor(() -> adapter.getCount() == 10);
		// The first page holds ten dealers and the second the remaining two, which arrive only
		// after scrolling to the end.
		ProductScreensTest.scrollToEnd(a);
		ApiStub.waitFor(() -> adapter.getCount() == 12);

		// getView with a null convertView builds a fresh row whose click listeners are bound to
		// the dealer at index 1, which has id 2.
		View row = adapter.getView(1, null, list(a));
		assertEquals("预约试驾", text(row, R.id.make));
		row.findViewById(R.id.phone_layout).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-67100002", dial.getDataString());

		row.findViewById(R.id.make).performClick();
		Intent booking = shadowOf(a).getNextStartedActivity();
		assertEquals(AppointmentActivity.class.getName(), booking.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a booking form already on the stack and
		// close the screens above it.
		assertTrue((booking.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(2, booking.<CarDealerInfo>getParcelableExtra("dealer").getId());
		AppointmentActivity form = open(AppointmentActivity.class, booking);
		assertEquals("重庆江北汽车销售服务有限公司", text(form.findViewById(android.R.id.content), R.id.name));
		assertEquals(View.VISIBLE, form.findViewById(R.id.car_layout).getVisibility());
	}

	@Test
	public void theBookingModeLabelsSelectARefusalShowsItsMessageAndAFailureTheRequestError() throws Exception {
		// In appoint mode the row button reads 选择, where product mode shows 预约试驾.
		final DealerActivity a = dealers("appoint", "1101");
		ApiStub.waitFor(() -> DealerActivity.getAdapter(a).getCount() == 2);
		assertEquals("选择", text(DealerActivity.getAdapter(a).getView(0, null, list(a)), R.id.make));

		// City 5107 gets a refusal, and its Message becomes the empty text.
		assertEquals("该城市暂无经销商", emptyTextOnceShown(dealers("product", "5107")));

		// After closeProxy every request fails, so the empty text is data_request_faild.
		ProductScreensTest.closeProxy();
		assertEquals(a.getString(R.string.data_request_faild), emptyTextOnceShown(dealers("product", "5101")));
	}
}
