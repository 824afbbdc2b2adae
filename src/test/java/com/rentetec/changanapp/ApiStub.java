package com.rentetec.changanapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.ApiServer;

/** Test helper: the API stand-in (stubs/ApiServer) reached through the JVM proxy settings. */
public final class ApiStub {
	private static ApiServer server;

	private ApiStub() {
	}

	/** Starts the stand-in once per JVM on a free port and points http.proxyHost/Port at it. */
	public static synchronized int start() {
		if (server == null) {
			server = ApiServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server.getPort();
	}

	/** Idles the main looper until the condition holds; fails after about 10 seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met within 10 s");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
