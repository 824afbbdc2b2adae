/*
 * Exercises the pull-to-refresh list, the banner pager with its dot indicator, and the tab strip
 * through the screens that host them, in Robolectric against the server that ApiStub.start brings
 * up before each test. typeList opens the car types of a series once its first page of 10 has
 * loaded. pull and scrollToEnd feed the list synthetic touches and a forced layout, so its pull
 * and load-more logic run without a real screen. filledDot finds the current dot by drawing the
 * indicator onto a recording Canvas. Timed behaviour is checked by advancing the main looper by
 * hand.
 */
package com.rentetec.changanapp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.MainActivity;
import com.rentetec.changanapp.activity.driver.SelectCarActivity;
import com.rentetec.changanapp.activity.product.TypeListActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.widget.CirclePageIndicator;
import com.rentetec.changanapp.widget.MyViewPager;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ItemAdapter;

/** The pull list, the banner pager with its dots and the tabs, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * This is the port ApiStub.start returned. It is written back to http.proxyPort after a test
	 * has pointed the proxy at a port where nothing listens.
	 */
	private String port;

	@Before
	public void setUp() {
		port = String.valueOf(ApiStub.start());
	}

	/** The car types of series 1 (12 cars, two pages of 10), once the first page shows. */
	private static TypeListActivity typeList() {
		// Only the id and name are set. The series travels as an intent extra, which putExtra
		// accepts only because CarSeriesInfo is Serializable or Parcelable.
		CarSeriesInfo series = new CarSeriesInfo();
		series.setId(1);
		series.setName("悦行");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeListActivity.class);
		intent.putExtra("series", series);
		TypeListActivity a = Robolectric.buildActivity(TypeListActivity.class, intent).setup().get();
		ApiStub.waitFor(() -> TypeListActivity.getAdapter(a).getCount() == 10);
		return a;
	}

	/** Drags the list down by the given distance in steps of 20 px and lifts the finger. */
	private static void pull(View view, int distance) {
		// All events share one timestamp. The down is at y 20 and each move is 20 px lower. For
		// example, a distance of 60 gives moves at 40, 60 and 80, and the up at 80.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 20 + distance; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
	}

	/** Shows the last row and lays the list out at once, which reports the scroll. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		// Measuring EXACTLY at the list's current width and height, and laying it out at its
		// current bounds, keeps its size unchanged while applying the pending selection straight
		// away.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	@Test
	public void aPullPastTheHeaderRefreshesTheListUntilTheScreenReportsItDone() {
		TypeListActivity a = typeList();
		PullToRefreshListView pullList = TypeListActivity.getPullList(a);
		TextView label = (TextView) pullList.findViewById(R.id.pull_to_refresh_text);

		// A 60 px pull stays short of what the list needs to refresh, so it is not refreshing and
		// the label keeps the pull text.
		pull(pullList, 60);
		assertFalse(pullList.isRefreshing());
		assertEquals(a.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());

		// A 400 px pull starts a refresh when released. The label goes back to the pull text only
		// after the screen reports the reload done, with the first page of 10 shown again.
		pull(pullList, 400);
		assertTrue(pullList.isRefreshing());
		assertEquals(a.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		ApiStub.waitFor(() -> !pullList.isRefreshing());
		assertEquals(a.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
		assertEquals(10, TypeListActivity.getAdapter(a).getCount());
	}

	@Test
	public void theEndAsksForTheNextPageOnceAndAfterTheLastOnlyWhenRefreshed() throws Exception {
		TypeListActivity a = typeList();
		PullToRefreshListView pullList = TypeListActivity.getPullList(a);
		ListView list = pullList.getRefreshableView();
		int[] asked = new int[1];
		// Wrapping the screen's own onLoadMore counts every request for more while still loading
		// pages, so asked shows how often the end of the list asked.
		pullList.setItemAdapter(new ItemAdapter() {
			@Override
			public void onLoadMore() {
				asked[0]++;
				a.onLoadMore();
			}
		});

		// A failed page lets the end ask again.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		// Two scrolls in a row while the first request is still out must ask only once.
		scrollToEnd(list);
		scrollToEnd(list);
		assertEquals(1, asked[0]);
		// The condition scrolls each time it is checked, so the end keeps being reached until the
		// failed request has let it ask a second time.
		ApiStub.waitFor(() -> {
			scrollToEnd(list);
			return asked[0] == 2;
		});
		// With the proxy back on the server's port, reaching the end loads page two and the list
		// grows to all 12 cars.
		System.setProperty("http.proxyPort", port);
		ApiStub.waitFor(() -> {
			scrollToEnd(list);
			return TypeListActivity.getAdapter(a).getCount() == 12;
		});
		// After the last page, reaching the end must not ask again. Idling the looper lets any
		// posted request run before the count is compared.
		int afterLastPage = asked[0];
		scrollToEnd(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(afterLastPage, asked[0]);

		// Returning to the top makes the list pullable again. The refresh must reset it to page
		// one (10 rows) and allow the second page to load once more.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullList, 400);
		ApiStub.waitFor(() -> !pullList.isRefreshing() && TypeListActivity.getAdapter(a).getCount() == 10);
		ApiStub.waitFor(() -> {
			scrollToEnd(list);
			return TypeListActivity.getAdapter(a).getCount() == 12;
		});
	}

	/** The x of the dot drawn in the indicator's fill colour. */
	private static float filledDot(CirclePageIndicator indicator) {
		// The fill colour marks the dot of the current page. x stays -1 if no circle is drawn with
		// that colour.
		int fill = indicator.getResources().getColor(R.color.circle_indicator_fill);
		float[] x = { -1 };
		// The Canvas subclass records only drawCircle calls whose paint is FILL in the fill
		// colour. If there are several, the centre x of the last one wins.
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				if (paint.getStyle() == Paint.Style.FILL && paint.getColor() == fill) {
					x[0] = cx;
				}
			}
		});
		return x[0];
	}

	@Test
	public void theBannerMovesOnEachIntervalWithItsDotUntilTheScreenStops() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		MyViewPager pager = (MyViewPager) a.findViewById(R.id.pager);
		CirclePageIndicator indicator = (CirclePageIndicator) a.findViewById(R.id.indicator);
		// Once loaded, the pager is expected to hold 3 banners.
		ApiStub.waitFor(() -> pager.getAdapter().getCount() == 3);
		float first = filledDot(indicator);

		// After 3900 ms the pager is still on page 0, and 200 ms more moves it to page 1. This
		// places the first step between 3.9 s and 4.1 s from here, and the filled dot then lies
		// further right.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(filledDot(indicator) > first);

		// Two more 4 s steps go from page 1 to 2 and then wrap back to 0, with the filled dot back
		// at its first x.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * 4000));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(first, filledDot(indicator), 0.01f);

		// Pausing and stopping the screen must end the timer, so 8 s (two intervals) later the
		// pager is still on page 0.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void theTabOfTheCurrentPageIsMarkedAndATappedTabTurnsThePage() {
		SelectCarActivity a = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		ApiStub.waitFor(() -> pager.getAdapter().getCount() == 4);
		// The tab views are the children of the tab view's first child, one for each pager page.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());

		// Turning the page in code must move the selection mark, and tapping a tab must turn the
		// page.
		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}
}
