/*
 * Checks the service-site region chain, where the area list copies the bundled R.raw.city data on
 * first use and each lower level (province, city, county) is looked up by the id its parent
 * passes. Rows are tapped by name through the unwrapped ServiceCityAdapter, and each started
 * intent is checked before the next level is opened directly with that id. Separate tests cover
 * rotation during the copy, a tap while offline, a level with no rows, and a missing or blank id.
 * The class never calls ApiStub.start and uses ApiStub only for waitFor.
 */
package com.rentetec.changanapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.maintenance.AreaActivity;
import com.rentetec.changanapp.activity.maintenance.CityActivity;
import com.rentetec.changanapp.activity.maintenance.CountyActivity;
import com.rentetec.changanapp.activity.maintenance.ProvinceActivity;
import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;
import com.rentetec.changanapp.model.ServiceCityInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServiceCityAdapter;

/** The region chain: Area (R.raw.city copied on first use) → Province → City → County → sites. */
@RunWith(RobolectricTestRunner.class)
public class RegionChainTest {

	private static ListView list(Activity a) {
		// Every level uses a PullToRefreshListView, so the inner ListView is taken without a type
		// check.
		return ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
	}

	private static List<String> names(Activity a) {
		ServiceCityAdapter adapter = (ServiceCityAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (ServiceCityInfo info : adapter.getItems()) {
			names.add(info.getName());
		}
		return names;
	}

	/** Taps the row with this name (rows sit one below the list's header) and returns what it opened. */
	private static Intent tap(Activity a, String name) {
		// A name not in the list gives indexOf -1 and taps the header at position 0.
		list(a).performItemClick(null, names(a).indexOf(name) + 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// A null id leaves the extra out entirely, unlike a blank one, so aScreenWithoutAnIdCloses
		// can check both cases.
		if (id != null) {
			intent.putExtra("id", id);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void areasRotatedWhileTheCopyRunsAreLookedUpAgain() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Background tasks are held instead of run, so recreate() happens while the copy is still
		// pending; the held copy then runs, and the new AreaActivity must still show both areas.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		final AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().recreate().get();
		// The list is copied before it is run, because a running task may queue more tasks into
		// held.
		for (Runnable task : new ArrayList<Runnable>(held)) {
			task.run();
		}
		ApiStub.waitFor(() -> AreaActivity.getAdapter(area).getCount() == 2);
	}

	@Test
	public void firstUseCopiesRegionsAndEachRowOpensTheNextLevel() {
		final AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
		ApiStub.waitFor(() -> AreaActivity.getAdapter(area).getCount() > 0);
		assertEquals(View.VISIBLE, AreaActivity.getListContainer(area).getVisibility());
		assertEquals(View.GONE, AreaActivity.getEmptyView(area).getVisibility());
		assertEquals(2, names(area).size());
		assertTrue(names(area).contains("西南地区") && names(area).contains("华北地区"));

		// Offline a tap only toasts.
		ConnectivityManager cm = (ConnectivityManager) area.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the screen treats the device as offline; the saved info is put
		// back afterwards so the next taps open screens again.
		shadowOf(cm).setActiveNetworkInfo(null);
		// getNextStartedActivity returns null because the tap started nothing.
		assertNull(tap(area, "西南地区"));
		assertEquals(area.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		Intent intent = tap(area, "西南地区");
		assertEquals(ProvinceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));

		ProvinceActivity province = open(ProvinceActivity.class, "1");
		assertTrue(names(province).contains("重庆市") && names(province).contains("四川省"));
		intent = tap(province, "四川省");
		assertEquals(CityActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("51", intent.getStringExtra("id"));

		CityActivity city = open(CityActivity.class, "51");
		assertTrue(names(city).contains("成都市") && names(city).contains("绵阳市"));
		intent = tap(city, "成都市");
		assertEquals(CountyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("5101", intent.getStringExtra("id"));

		CountyActivity county = open(CountyActivity.class, "5101");
		assertEquals("[武侯区]", names(county).toString());
		intent = tap(county, "武侯区");
		assertEquals(ServiceSiteActivity.class.getName(), intent.getComponent().getClassName());
		// At the last level the extra key changes from id to county.
		assertEquals("510107", intent.getStringExtra("county"));

		// A level with no rows (绵阳市 has no counties) shows the empty text.
		CountyActivity none = open(CountyActivity.class, "5107");
		assertTrue(names(none).isEmpty());
		assertEquals(View.VISIBLE, none.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void aScreenWithoutAnIdCloses() {
		// A null id, a single space and an empty string each make the screen finish during setup.
		assertTrue(open(ProvinceActivity.class, null).isFinishing());
		assertTrue(open(CityActivity.class, " ").isFinishing());
		assertTrue(open(CountyActivity.class, "").isFinishing());
	}
}
