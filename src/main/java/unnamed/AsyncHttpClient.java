/*
 * Runs each request on a shared pool of worker threads and sends every callback through a Handler
 * on the main looper. request posts onStart, then queues the POST. The worker reads the body and
 * hands the outcome to deliver, which posts onSuccess or onError followed by onFinish.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Posts RequestParams as a form off the main thread and reports to a ResponseCallback on the main
 * thread. Requests follow the JVM's proxy settings (http.proxyHost, http.proxyPort).
 */
public final class AsyncHttpClient {
	/**
	 * Shared by all clients. A cached pool starts a thread for each concurrent request and reuses
	 * idle ones, and daemon threads do not keep the JVM alive.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "AsyncHttpClient");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final DefaultHttpClient httpClient;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only the http scheme, with default port 80, is registered.
		schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		// The pooling manager lets several worker threads use this one client at the same time.
		this.httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(schemeRegistry));
		this.httpClient.setHttpRequestRetryHandler(new RequestRetryHandler());
		this.httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
	}

	/**
	 * Posts params to url. A response with a status of 300 or more goes to onError with its body.
	 */
	public final void request(Context context, final String url, final RequestParams params, final ResponseCallback callback) {
		// onStart is posted before the work is queued, and the main looper runs these posts in
		// order, so it always comes before the outcome's post.
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpPost post = new HttpPost(url);
				post.setEntity(params.toHttpEntity());
				try {
					HttpResponse response = httpClient.execute(post);
					StatusLine status = response.getStatusLine();
					HttpEntity entity = response.getEntity();
					// Read as UTF-8; null when the response has no entity.
					String body = (entity != null) ? EntityUtils.toString(entity, "UTF-8") : null;
					if (status.getStatusCode() >= 300) {
						// For example, a 404 becomes an HttpResponseException carrying 404 and its
						// reason phrase.
						deliver(callback, false, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
					} else {
						deliver(callback, true, null, body);
					}
				} catch (IOException e) {
					// An IOException is reported with no body.
					deliver(callback, false, e, null);
				}
			}
		});
	}

	/**
	 * Each call runs onSuccess or onError, then onFinish, all on the main thread.
	 */
	private void deliver(final ResponseCallback callback, final boolean success, final Throwable error, final String body) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.onSuccess(body);
				} else {
					callback.onError(error, body);
				}
				callback.onFinish();
			}
		});
	}
}
