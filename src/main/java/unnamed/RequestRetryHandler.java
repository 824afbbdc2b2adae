/*
 * Decides whether the Apache HTTP client runs a failed request again. The checks go in order: more
 * than five executions stops, an interrupted-IO or SSL exception stops, and a no-response,
 * unknown-host or socket exception retries. Any other exception keeps the starting value of true.
 * A POST is then never retried, and a retry first sleeps 1.5 seconds on the calling thread.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestRetryHandler implements HttpRequestRetryHandler {
	private static HashSet<Class<?>> retriableExceptions = new HashSet();
	private static HashSet<Class<?>> nonRetriableExceptions = new HashSet();
	private final int maxRetries = 5;

	static {
		retriableExceptions.add(NoHttpResponseException.class);
		retriableExceptions.add(UnknownHostException.class);
		retriableExceptions.add(SocketException.class);

		nonRetriableExceptions.add(InterruptedIOException.class);
		nonRetriableExceptions.add(SSLException.class);
	}

	public RequestRetryHandler() {
	}

	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		boolean shouldRetry = true;
		// The client sets http.request_sent once the request has gone out; a null value counts as
		// not sent.
		Boolean requestSent = (Boolean) context.getAttribute("http.request_sent");
		boolean sent = (requestSent != null) && (requestSent.booleanValue());
		// With maxRetries 5, executionCount 6 is the first that stops, so at most six executions
		// run.
		if (executionCount > this.maxRetries)
			shouldRetry = false;
		else if (matchesAny(nonRetriableExceptions, exception))
			shouldRetry = false;
		else if (matchesAny(retriableExceptions, exception))
			shouldRetry = true;
		else if (!sent) {
			shouldRetry = true;
		}

		// POST requests are never retried
		if (shouldRetry) {
			HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute("http.request");
			shouldRetry = !currentReq.getMethod().equals("POST");
		}
		if (shouldRetry) {
			// Blocks the thread running the request for 1500 ms before the client tries again.
			SystemClock.sleep(1500L);
		} else {
			exception.printStackTrace();
		}

		return shouldRetry;
	}

	private static boolean matchesAny(HashSet<Class<?>> exceptions, Throwable throwable) {
		for (Iterator iterator = exceptions.iterator(); iterator.hasNext(); ) {
			Class exceptionClass = (Class) iterator.next();
			// isInstance also matches subclasses, so a ConnectException counts as a
			// SocketException.
			if (exceptionClass.isInstance(throwable)) {
				return true;
			}
		}
		return false;
	}
}
