/*
 * Sends real form posts through AsyncHttpClient. Recorder logs the order of the
 * JsonResponseCallback calls and whether each ran on the main thread. post() builds the
 * RequestParams, starts the request and waits for onFinish, so every test sees the full sequence.
 * The cases are a good JSON reply, a refusal that still reaches onSuccess, an HTTP error status,
 * an unreachable port and a body that is not JSON.
 */
package com.rentetec.changanapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.rentetec.changanapp.ApiStub;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AsyncHttpClient;
import unnamed.JsonResponseCallback;
import unnamed.RequestParams;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {

	/** Records the calls in order, and whether each ran on the main thread. */
	static class Recorder extends JsonResponseCallback {
		final List<String> calls = new ArrayList<String>();
		boolean allOnMainThread = true;
		JSONObject json;
		Throwable error;
		String content;

		private void record(String call) {
			// Checked on every call, so a single callback off the main thread turns this false for
			// good.
			allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
			calls.add(call);
		}

		@Override public void onStart() { record("start"); }
		@Override public void onSuccess(JSONObject response) { json = response; record("success"); }
		@Override public void onError(Throwable e, String body) { error = e; content = body; record("error"); }
		@Override public void onFinish() { record("finish"); }
	}

	@Before
	public void startStandIn() {
		ApiStub.start();
	}

	/**
	 * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException when
	 * reading the missing value.
	 */
	private Recorder post(String url, String... keysAndValues) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		final Recorder recorder = new Recorder();
		new AsyncHttpClient().request(RuntimeEnvironment.getApplication(), url, params, recorder);
		ApiStub.waitFor(() -> recorder.calls.contains("finish"));
		assertTrue("callbacks on the main thread", recorder.allOnMainThread);
		return recorder;
	}

	@Test
	public void formPostReachesServerAndSuccessArrivesBetweenStartAndFinish() throws JSONException {
		Recorder recorder = post("http://carapp.example/api.aspx",
				"method", "getcar", "cartype", "1", "page", "2", "pagesize", "10");

		assertEquals(Arrays.asList("start", "success", "finish"), recorder.calls);
		JSONObject data = recorder.json.getJSONObject("Responsedata");
		assertEquals(2, data.getInt("pages"));
		assertEquals(112, data.getJSONArray("list").getJSONObject(1).getInt("id"));
	}

	@Test
	public void refusalArrivesAsReadableBody() throws JSONException {
		Recorder recorder = post("http://api.example/api.aspx", "method", "setappointment", "name", "王");

		// A refusal arrives through onSuccess, so callers must read Result and Message to tell it
		// from a good reply.
		assertEquals(Arrays.asList("start", "success", "finish"), recorder.calls);
		assertEquals(0, recorder.json.getInt("Result"));
		assertEquals("缺少参数：phone", recorder.json.getString("Message"));
	}

	@Test
	public void errorStatusAndUnreachableServerReachOnError() throws Exception {
		Recorder notFound = post("http://app.example/upload/none.png");
		assertEquals(Arrays.asList("start", "error", "finish"), notFound.calls);
		// An error status arrives as HttpResponseException with its code, and the body text is
		// passed alongside it.
		assertEquals(404, ((HttpResponseException) notFound.error).getStatusCode());
		assertEquals("not found", notFound.content);

		int closedPort;
		// Binding port 0 takes a free port from the system. Closing it at once leaves nothing
		// listening, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Loopback addresses bypass the proxy, so this goes straight to a closed port.
		Recorder unreachable = post("http://127.0.0.1:" + closedPort + "/api.aspx", "method", "getbinner");
		assertEquals(Arrays.asList("start", "error", "finish"), unreachable.calls);
		assertTrue(unreachable.error instanceof java.io.IOException);
	}

	@Test
	public void nonJsonBodyGoesToOnError() {
		Recorder recorder = new Recorder();
		// Calling onSuccess with a String directly shows that the callback parses the body itself.
		// Text that is not JSON goes to onError with a JSONException and the raw body, without
		// start or finish.
		recorder.onSuccess("<html>busy</html>");

		assertEquals(Arrays.asList("error"), recorder.calls);
		assertTrue(recorder.error instanceof JSONException);
		assertEquals("<html>busy</html>", recorder.content);
	}
}
