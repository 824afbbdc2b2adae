/*
 * Drives the news list, its headline pager and the detail screen under Robolectric against
 * ApiStub, which is started fresh before every test. Each test opens a screen, then polls with
 * ApiStub.waitFor until the asynchronous load has filled an adapter, because requests finish off
 * the main thread. Paging is driven by selecting the last row of the refreshable list. Screens
 * that a tap starts are read back from the shadow's next started intent and then built as
 * activities of their own. The last test feeds responses straight into the load callbacks and
 * points the HTTP proxy at a closed port to force request failures.
 */
package com.rentetec.changanapp.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.MainActivity;
import com.rentetec.changanapp.activity.news.NewsDetailActivity;
import com.rentetec.changanapp.activity.news.NewsListActivity;
import com.rentetec.changanapp.model.NewsInfo;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.NewsListLoadCallback;
import unnamed.NewsListMoreCallback;
import unnamed.TextUtil;

/** The news list, its headline pager and the detail screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Before
	public void startStandIn() {
		// Runs before every test so each one reads the served pages from the start; the failure
		// test runs it again in its finally block after changing the proxy port, so later tests do
		// not inherit a dead port.
		ApiStub.start();
	}

	private static NewsListActivity openList() {
		final NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		// setup() only sends the first request and the rows arrive later, so this blocks until the
		// adapter holds at least one row.
		ApiStub.waitFor(() -> NewsListActivity.getListAdapter(a).getCount() > 0);
		return a;
	}

	private static List<NewsInfo> rows(NewsListActivity a) {
		return NewsListActivity.getListAdapter(a).getItems();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the picture of the page the pager shows (the page view lying at its scroll offset). */
	private static void tapShownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A ViewPager shows a page by scrolling to that page's left edge, so the child whose
			// left equals scrollX is the page on screen; the other children are neighbours kept
			// offscreen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).findViewById(R.id.image).performClick();
				return;
			}
		}
		throw new AssertionError("no page shown");
	}

	@Test
	public void pageOneFillsHeadlinePagerAndListAndAHeadlineOpensDetail() {
		NewsListActivity a = openList();
		List<NewsInfo> heads = NewsListActivity.getHeaderPagerAdapter(a).getItems();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);

		// Page one holds ten list rows and three headlines, and the title under the pager starts
		// on the first headline.
		assertEquals(10, rows(a).size());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.listContainer).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.indicator).getVisibility());
		assertEquals(heads.get(0).getTitle(), text(a, R.id.title));
		assertEquals(a.getString(R.string.string_news_title), text(a, R.id.titlebar_id_content));

		// Passing false jumps without animation; idling the main looper lets the page-change
		// listener update the title before it is read.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(heads.get(2).getTitle(), text(a, R.id.title));

		tapShownPage(pager);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The id shows that the tapped headline is the third one (index 2), not the first.
		assertEquals(heads.get(2).getId(), ((NewsInfo) opened.getParcelableExtra("newsInfo")).getId());
	}

	/** Scrolls the list to its last row, where the pull list asks for the next page. */
	private static void scrollToEnd(NewsListActivity a) {
		// getRefreshableView returns the inner ListView, and selecting its last position is what
		// makes the pull list ask for the next page.
		ListView list = (ListView) NewsListActivity.getListView(a).getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void endOfListLoadsNextPagesUntilTheLast() {
		final NewsListActivity a = openList();
		scrollToEnd(a);
		// Pages hold 10, 10 and 5 rows, so reaching 25 rows means three pages were read and
		// getPage reports 3.
		ApiStub.waitFor(() -> rows(a).size() == 20);
		scrollToEnd(a);
		ApiStub.waitFor(() -> rows(a).size() == 25);
		assertEquals(3, NewsListActivity.getPage(a));

		// A scroll past the last page must send no request: after idling, both the row count and
		// the page stay the same.
		scrollToEnd(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, rows(a).size());
		assertEquals(3, NewsListActivity.getPage(a));
	}

	@Test
	public void refreshStartsTheCounterAgainSoNoPageIsSkipped() {
		final NewsListActivity a = openList();
		scrollToEnd(a);
		ApiStub.waitFor(() -> rows(a).size() == 20);
		// Row 10 is the first row of page two, because rows 0 to 9 come from page one.
		int firstOfPageTwo = rows(a).get(10).getId();

		// Refresh must reset the page counter; if it did not, the next scroll would fetch page
		// three and row 10 would hold another id.
		a.onRefresh();
		ApiStub.waitFor(() -> rows(a).size() == 10);
		scrollToEnd(a);
		ApiStub.waitFor(() -> rows(a).size() == 20);
		assertEquals(firstOfPageTwo, rows(a).get(10).getId());
	}

	@Test
	public void rowOpensDetailShowingTheNews() {
		NewsListActivity a = openList();
		ListView list = (ListView) NewsListActivity.getListView(a).getRefreshableView();
		// Position 3 maps to row 2 because the pull list keeps a header at position 0.
		list.performItemClick(null, 3, 3);
		Intent opened = shadowOf(a).getNextStartedActivity();
		NewsInfo news = opened.getParcelableExtra("newsInfo");
		assertEquals(rows(a).get(2).getId(), news.getId());

		final NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
		assertEquals(a.getString(R.string.string_news_title), text(d, R.id.titlebar_id_content));
		// The detail screen shows title and content after TextUtil.normalizeFullWidthPunctuation,
		// so the expected values go through the same call.
		assertEquals(TextUtil.normalizeFullWidthPunctuation(news.getTitle()), text(d, R.id.news_title));
		assertEquals(TextUtil.normalizeFullWidthPunctuation(news.getContent()), text(d, R.id.news_content));
		assertEquals(news.getPubtime(), text(d, R.id.news_pubtime));
		assertEquals("来源:" + news.getFromsource(), text(d, R.id.news_fromsource));
		// The big picture takes the screen width less the margin on each side.
		final int width = d.getResources().getDisplayMetrics().widthPixels
				- 2 * d.getResources().getDimensionPixelSize(R.dimen.news_detail_image_margin);
		// The image width is set only after the picture arrives, so the check waits for it instead
		// of reading it at once.
		ApiStub.waitFor(() -> d.findViewById(R.id.news_image).getLayoutParams().width == width);
	}

	@Test
	public void detailOpenedWithoutNewsSurvivesRotation() {
		// With no extras and a recreate the screen must still build and keep its default title.
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class).setup().recreate().get();
		assertEquals(d.getString(R.string.string_news_title), text(d, R.id.titlebar_id_content));
	}

	@Test
	public void mainBannerOpensDetailTitledDetails() {
		final MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At least two banner entries are needed so that page 1 exists.
		ApiStub.waitFor(() -> MainActivity.getNewsList(m).size() > 1);
		ViewPager pager = (ViewPager) m.findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();

		tapShownPage(pager);
		Intent opened = shadowOf(m).getNextStartedActivity();
		// From the main banner the title is passed as an extra, and the detail screen shows it
		// instead of string_news_title.
		assertEquals("详情", opened.getStringExtra("title"));
		NewsInfo banner = opened.getParcelableExtra("newsInfo");
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
		assertEquals("详情", text(d, R.id.titlebar_id_content));
		assertEquals(TextUtil.normalizeFullWidthPunctuation(banner.getTitle()), text(d, R.id.news_title));
	}

	@Test
	public void refusalFailureAndEmptyListShowTheirTexts() throws Exception {
		final NewsListActivity a = openList();
		// A refused first page shows the server's Message; a refused next page toasts it.
		new NewsListLoadCallback(a).onSuccess(new JSONObject("{\"Result\":0,\"Message\":\"新闻暂停更新\"}"));
		assertEquals("新闻暂停更新", text(a, android.R.id.empty));
		new NewsListMoreCallback(a).onSuccess(new JSONObject("{\"Result\":0,\"Message\":\"没有更多了\"}"));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		// Result 1 with empty lists empties the adapter, and the empty view falls back to no_data.
		new NewsListLoadCallback(a).onSuccess(new JSONObject(
				"{\"Result\":1,\"Responsedata\":{\"page\":1,\"newshead\":[],\"newslist\":[]}}"));
		assertEquals(0, NewsListActivity.getListAdapter(a).getCount());
		assertEquals(a.getString(R.string.no_data), text(a, android.R.id.empty));

		// An unreachable server: the first page shows data_load_faild, a next page toasts it.
		int deadPort;
		// Binding port 0 picks a free port; once the socket is closed, connections to it are
		// refused, so every proxied request fails.
		try (ServerSocket s = new ServerSocket(0)) {
			deadPort = s.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(deadPort));
		try {
			final String failed = a.getString(R.string.data_load_faild);
			a.onRefresh();
			ApiStub.waitFor(() -> failed.equals(text(a, android.R.id.empty)));
			// A total of two pages means a further page exists, so onLoadMore sends a request
			// instead of stopping at once.
			NewsListActivity.setTotalPage(a, 2);
			a.onLoadMore();
			ApiStub.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ApiStub.start();
		}
	}
}
