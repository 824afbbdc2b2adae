/*
 * Robolectric tests of the car picker, which loads series and paged car lists from the ApiServer,
 * and of the booking records screen, which lists stored bookings from the app database. The picker
 * tests wait on asynchronous pager and list updates, and also check that screens rotated while
 * their requests were unanswered ask again.
 */
package com.rentetec.changanapp.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.AppointRecordActivity;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.activity.driver.SelectCarActivity;
import com.rentetec.changanapp.model.AppointRecordInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The car picker against the stand-in, and the booking records. */
@RunWith(RobolectricTestRunner.class)
public class CarPickerAndRecordsTest {

	/**
	 * Collects texts depth-first in view order. Only TextViews are added; other leaf views are
	 * ignored.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The list on the pager's page whose cars belong to the series (car ids are series * 100 + n). */
	private static ListView carList(ViewPager pager, int series) {
		// Only pages the pager currently holds as children are searched. A page not yet created
		// yields null, which the callers keep polling past.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(android.R.id.list))
					.getRefreshableView();
			ListAdapter rows = list.getAdapter();
			// The check reads position 1, so a list needs at least two rows. For example, car id
			// 101 / 100 = 1 matches series 1.
			if (rows != null && rows.getCount() > 1 && ((CarTypeInfo) rows.getItem(1)).getId() / 100 == series) {
				return list;
			}
		}
		return null;
	}

	@Test
	public void seriesBecomeSortedTabsAndATappedCarGoesBackToTheForm() {
		ApiStub.start();
		AppointmentActivity form = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		form.findViewById(R.id.car_type).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class, request.intent).setup().get();
		ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
		// The ApiServer offers four series, so four pages mean the series reply has been applied.
		ApiStub.waitFor(() -> pager.getAdapter().getCount() == 4);
		List<String> tabs = new ArrayList<String>();
		texts(picker.findViewById(R.id.tab), tabs);
		assertEquals("[致远, 星驰, 悦行, 远航]", tabs.toString());

		// The third tab is series 1, whose cars are numbered 101 upward.
		pager.setCurrentItem(2);
		// At least 11 rows means the first page of cars has arrived.
		ApiStub.waitFor(() -> carList(pager, 1) != null && carList(pager, 1).getAdapter().getCount() >= 11);
		ListView list = carList(pager, 1);
		// Selecting the last row scrolls the list to its end, which should trigger loading the
		// next page; 13 or more rows shows that it did.
		list.setSelection(list.getCount() - 1);
		ApiStub.waitFor(() -> list.getAdapter().getCount() >= 13);
		CarTypeInfo car = (CarTypeInfo) list.getAdapter().getItem(12);
		// Row 12 holds car 112, that is series 1 × 100 + 12, so the rows line up with the car ids.
		assertEquals(112, car.getId());

		// Tapping a car finishes the picker with RESULT_OK and the car in its result intent.
		list.performItemClick(null, 12, 12);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Robolectric does not route results between activities, so the picker's result is
		// delivered to the form by hand.
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The form shows the series name and the car name separated by a space.
		assertEquals("悦行 " + car.getName(), ((TextView) form.findViewById(R.id.car_type)).getText().toString());
	}

	@Test
	public void thePickerAndItsCarListsRotatedWhileLoadingAskAgain() throws Exception {
		// The picker is created while replies are held, then recreated after the server is back.
		// Its requests must be sent again for the pager to fill.
		ApiStub.holdReplies();
		ActivityController<SelectCarActivity> controller = Robolectric.buildActivity(SelectCarActivity.class).setup();
		ApiStub.start();
		final ViewPager pager = (ViewPager) controller.recreate().get().findViewById(R.id.pager);
		ApiStub.waitFor(() -> pager.getAdapter().getCount() == 4 && carList(pager, 2) != null);

		// The pages that open while the server is silent are still loading when it rotates again.
		ApiStub.holdReplies();
		// Switching pages while replies are held leaves the new pages loading, and the recreation
		// below must request them again.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ApiStub.start();
		final ViewPager rotated = (ViewPager) controller.recreate().get().findViewById(R.id.pager);
		ApiStub.waitFor(() -> carList(rotated, 1) != null);
	}

	@Test
	public void recordsAreListedNewestFirstOrTheEmptyTextShows() {
		// With no stored bookings, the empty text is shown.
		AppointRecordActivity none = Robolectric.buildActivity(AppointRecordActivity.class).setup().get();
		TextView empty = (TextView) none.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(none.getString(R.string.no_data), empty.getText().toString());

		BLApplication app = (BLApplication) RuntimeEnvironment.getApplication();
		// The two records are saved in this order, so the second one gets the higher id.
		for (String dealer : new String[] {"渝北店", "江北店"}) {
			AppointRecordInfo record = new AppointRecordInfo();
			record.setTime("2030年01月02日");
			record.setDealer(dealer);
			record.setType("1.6L 手动");
			app.getChanganDb().save(record);
		}
		AppointRecordActivity a = Robolectric.buildActivity(AppointRecordActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(android.R.id.empty).getVisibility());
		ListView list = ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
		List<String> dealers = new ArrayList<String>();
		// Positions 1 and 2 hold the two records; reading them with getView builds the rows
		// without laying out the list.
		for (int i = 1; i <= 2; i++) {
			dealers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.dealer)).getText().toString());
		}
		// Newest first: the record saved last comes first.
		assertEquals("[江北店, 渝北店]", dealers.toString());
	}
}
