/*
 * Base class of empty hooks. A caller overrides only the hooks it needs, as JsonResponseCallback
 * does with onSuccess(String).
 */
package unnamed;

/**
 * Receives the outcome of one AsyncHttpClient request, every method on the main thread: onStart,
 * then onSuccess or onError, then onFinish. Each does nothing unless overridden.
 */
public class ResponseCallback {

	public void onStart() {
	}

	public void onSuccess(String response) {
	}

	public void onError(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
