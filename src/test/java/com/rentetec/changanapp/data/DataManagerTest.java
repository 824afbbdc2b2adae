/*
 * Checks the app's two databases through BLApplication. The writable one from getChanganDb() is
 * used for save, findAll, findById and delete. The city database from getCityDb() is read by the
 * region screens. The first test works on appointment records and the mileage row. The second
 * opens AreaActivity, follows a tapped region into ProvinceActivity, then queries cities directly.
 * Both tests rely on Robolectric giving each test a new application, so the app's tables start
 * empty.
 */
package com.rentetec.changanapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.activity.maintenance.AreaActivity;
import com.rentetec.changanapp.activity.maintenance.ProvinceActivity;
import com.rentetec.changanapp.model.AppointRecordInfo;
import com.rentetec.changanapp.model.DealerCityInfo;
import com.rentetec.changanapp.model.MileInfo;
import com.rentetec.changanapp.model.ServiceCityInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DataManager;

/** The app's own records and the region rows of R.raw.city. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	/**
	 * Casts the Robolectric application, so these tests depend on BLApplication being the
	 * manifest's application class.
	 */
	private static BLApplication app() {
		return (BLApplication) RuntimeEnvironment.getApplication();
	}

	private static AppointRecordInfo record(String time, String dealer) {
		AppointRecordInfo record = new AppointRecordInfo();
		record.setTime(time);
		record.setDealer(dealer);
		record.setType("悦行 1.4L 手动舒适型");
		return record;
	}

	private static MileInfo mile(float current) {
		MileInfo mile = new MileInfo();
		mile.setId("1");
		mile.setCurrent(current);
		mile.setSelectTime("08:30");
		return mile;
	}

	@Test
	public void recordIsSavedFoundListedInOrderAndDeleted() {
		// The table starts empty in each test, so the first save gets id 1, which the findById(1,
		// ...) check below depends on.
		DataManager db = app().getChanganDb();
		db.save(record("2024年05月01日", "渝北店"));
		db.save(record("2024年06月01日", "武侯店"));
		// With "id DESC" the later save comes first, so index 0 holds the June record.
		List<AppointRecordInfo> records = db.findAll(AppointRecordInfo.class, "id DESC");
		assertTrue(records instanceof ArrayList);
		assertEquals(2, records.size());
		assertEquals("2024年06月01日", records.get(0).getTime());
		assertEquals("渝北店", db.findById(1, AppointRecordInfo.class).getDealer());

		// A row with the same id is replaced, not added.
		db.save(mile(1200));
		db.save(mile(1500));
		assertEquals(1, db.findAll(MileInfo.class, null).size());
		// findById takes the key in the model's own form: an int for records, the String "1" for
		// the mileage row.
		MileInfo stored = db.findById("1", MileInfo.class);
		assertEquals(1500f, stored.getCurrent(), 0f);
		assertEquals("08:30", stored.getSelectTime());

		db.delete(stored);
		assertNull(db.findById("1", MileInfo.class));
		assertTrue(db.findAll(MileInfo.class, null).isEmpty());
	}

	/**
	 * Reads the names a region screen shows. The loop skips the first getHeaderViewsCount() items
	 * and stops before the footers, because the ListView's adapter counts header and footer rows
	 * as items.
	 */
	private static List<String> names(Activity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		Adapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((ServiceCityInfo) adapter.getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void regionChainIsReadFromTheCopiedCityDatabase() {
		final AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
		// The list fills asynchronously, so the test polls until the adapter has items before
		// reading names.
		ApiStub.waitFor(() -> AreaActivity.getAdapter(area).getItems().size() > 0);
		assertEquals(Arrays.asList("西南地区", "华北地区"), names(area));

		ListView list = ((PullToRefreshListView) area.findViewById(android.R.id.list)).getRefreshableView();
		// Positions count header rows, as in names(). The tapped row must carry id 1 for the
		// province screen to list its children.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(area).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("id"));
		ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, next).setup().get();
		assertEquals(Arrays.asList("重庆市", "四川省"), names(province));

		// Reads the copied city database directly for rows with parentid '51', ordered by the sort
		// column.
		List<DealerCityInfo> cities = app().getCityDb().query(DealerCityInfo.class, "parentid='51'", "sort ASC");
		assertEquals("成都市", cities.get(0).getName());
		assertEquals("绵阳市", cities.get(1).getName());
	}
}
