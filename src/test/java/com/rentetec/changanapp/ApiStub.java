/*
 * Test helper that routes the app's HTTP traffic through the JVM-wide http.proxyHost and
 * http.proxyPort properties. Requests go either to a local ApiServer or to a socket that never
 * answers, and tests can wait for asynchronous results on the Robolectric main looper. Because the
 * properties are global, the last call to start() or holdReplies() decides where every later
 * request goes, including in later tests.
 */
package com.rentetec.changanapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;

/** Test helper: the API stand-in (stubs/ApiServer) reached through the JVM proxy settings. */
public final class ApiStub {
	/**
	 * Shared by every test in the JVM and never stopped. Port 0 lets the OS pick a free port,
	 * which getPort() then reports.
	 */
	private static ApiServer server;
	private static ServerSocket silent;

	private ApiStub() {
	}

	/** Starts the stand-in once per JVM on a free port and points http.proxyHost/Port at it. */
	public static synchronized int start() {
		if (server == null) {
			server = ApiServer.start(0);
		}
		// The properties are set on every call, so start() also redirects traffic back from the
		// silent port that holdReplies() chose.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server.getPort();
	}

	/**
	 * Points the proxy at a port that holds every request unanswered, so screens stay loading; picture
	 * requests are refused at once, so the image loader's threads are not held.
	 */
	public static synchronized void holdReplies() throws IOException {
		// The silent socket and its thread are created once; later calls only point the proxy port
		// at it again.
		if (silent == null) {
			silent = new ServerSocket(0);
			Thread holder = new Thread(() -> {
				List<Socket> held = new ArrayList<Socket>();
				try {
					while (true) {
						Socket socket = silent.accept();
						// Only the request line is read. A client that disconnects before sending
						// one yields null and is closed as well.
						String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
						if (line == null || line.contains("/upload/")) {
							socket.close();
						} else {
							// Held sockets are never closed or answered, so the app's request
							// waits until its own timeout.
							held.add(socket);
						}
					}
				} catch (IOException e) {
					// the holder stops with the test run
				}
			}, "holdReplies");
			// A daemon thread, so its endless accept loop does not keep the JVM alive after the
			// tests.
			holder.setDaemon(true);
			holder.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
	}

	/** Starts the screen while its first request gets no answer, then rotates it with the server back. */
	public static <T extends Activity> T rotatedWhileLoading(Class<T> type, Intent intent) throws IOException {
		// Replies must be held before setup so the first screen's request never returns. Then
		// start() runs before recreate, so the recreated screen's requests reach the server.
		holdReplies();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		start();
		return controller.recreate().get();
	}

	/** Idles the main looper until the condition holds; fails after about 10 seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		// Each round idles the main looper so callbacks posted by HTTP threads run, then sleeps 20
		// ms so those threads can progress. fail throws an AssertionError, which is an Error and
		// so passes the catch unwrapped.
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
