/*
 * Runs ServiceSiteActivity in Robolectric with a county code passed as its "county" extra, against
 * the server that ApiStub.start brings up before each test. The tests check what the list shows as
 * pages arrive, a rotation while a page is loading, how one row behaves when it has a blank phone,
 * and which empty text appears for a refusal and for a failed request. Results arrive after the
 * activity is built, so every check waits through ApiStub.waitFor instead of asserting at once.
 */
package com.rentetec.changanapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;
import com.rentetec.changanapp.model.ServiceSiteInfo;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DealerListAdapter;

/** ServiceSiteActivity against the API stand-in: paging, a refusal, a failed request, dialing. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSiteTest {

	@Before
	public void setUp() {
		ApiStub.start();
	}

	/**
	 * setup() takes the activity through create, start and resume before it returns, so callers
	 * wait for the loaded data and do not assert right away.
	 */
	private static ServiceSiteActivity open(String county) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSiteActivity.class);
		intent.putExtra("county", county);
		return Robolectric.buildActivity(ServiceSiteActivity.class, intent).setup().get();
	}

	/**
	 * The list container becoming visible is taken to mean that loading has ended. The adapter
	 * must then be empty and the empty view shown, and the text is returned so the caller can tell
	 * the server's message apart from the request error.
	 */
	private static String emptyTextOnceShown(final ServiceSiteActivity a) {
		ApiStub.waitFor(() -> ServiceSiteActivity.getListContainer(a).getVisibility() == View.VISIBLE);
		TextView empty = ServiceSiteActivity.getEmptyView(a);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(0, ServiceSiteActivity.getAdapter(a).getCount());
		return empty.getText().toString();
	}

	@Test
	public void countyShowsAPageThenTheEndLoadsTheNextAndAPhoneDials() {
		final ServiceSiteActivity a = open("500112");
		final DealerListAdapter adapter = ServiceSiteActivity.getAdapter(a);
		// County 500112 is expected to span two pages: 10 rows at first, and 13 once the second
		// page has arrived.
		ApiStub.waitFor(() -> adapter.getCount() == 10);
		assertEquals(View.GONE, ServiceSiteActivity.getEmptyView(a).getVisibility());

		ListView list = ServiceSiteActivity.getPullListView(a).getRefreshableView();
		// Selecting the last row brings the end of the list into view, which is what asks for the
		// next page.
		list.setSelection(list.getCount() - 1);
		ApiStub.waitFor(() -> adapter.getCount() == 13);

		// Inflates row 0 directly from the adapter, so the text and the click listener checked
		// here come from getView itself.
		View row = adapter.getView(0, null, list);
		String phone = adapter.getItems().get(0).getPhone();
		assertEquals(phone, ((TextView) row.findViewById(R.id.phone)).getText().toString());
		row.findViewById(R.id.phone_layout).performClick();
		// The dial intent must carry a tel: URI built from the same phone string that the row
		// displays.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	@Test
	public void rotatedWhileThePageLoadsAsksAgain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSiteActivity.class);
		intent.putExtra("county", "500112");
		// The activity returned is the one rebuilt after the rotation. It must still reach a full
		// first page of 10, so a request that was lost with the old instance has to be sent again.
		final ServiceSiteActivity a = ApiStub.rotatedWhileLoading(ServiceSiteActivity.class, intent);
		ApiStub.waitFor(() -> ServiceSiteActivity.getAdapter(a).getCount() == 10);
	}

	@Test
	public void aSiteWithABlankPhoneShowsThePlaceholderAndDoesNotDial() {
		// A bare Activity hosts the adapter, so this check needs neither the service site screen
		// nor the server.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The phone is a single space, so the adapter must treat a phone that is blank once
		// trimmed the same as a missing one.
		ServiceSiteInfo site = new Gson().fromJson("{\"name\":\"站\",\"address\":\"路\",\"phone\":\" \"}", ServiceSiteInfo.class);
		View row = new DealerListAdapter(host, Arrays.asList(site)).getView(0, null, null);
		assertEquals("暂无电话", ((TextView) row.findViewById(R.id.phone)).getText().toString());
		row.findViewById(R.id.phone_layout).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void aRefusalShowsTheServerMessageAndAFailureTheRequestError() throws Exception {
		// County 110108 is expected to have no sites, so the empty view shows the message the
		// server refused with.
		assertEquals("该地区暂无服务站", emptyTextOnceShown(open("110108")));

		// Binding port 0 and closing it at once gives a port that nothing listens on. Setting it
		// as the HTTP proxy port makes the next request fail to connect, so the empty view must
		// show data_request_faild instead.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		ServiceSiteActivity a = open("500105");
		assertEquals(a.getString(R.string.data_request_faild), emptyTextOnceShown(a));
	}
}
