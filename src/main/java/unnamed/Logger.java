/*
 * Static logging helpers. They format a message, append a stack trace and write the result to the
 * Android log at a given priority under a fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Writes messages and exceptions to the Android log under one tag.
 */
public final class Logger {
	private static final String TAG = LogTag.getLogTag(Logger.class);

	private Logger() {
	}

	public static void logException(Throwable ex) {
		log(Log.ERROR, ex, null);
	}

	/**
	 * The message is a String.format pattern for args; an exception adds its stack trace.
	 */
	public static void log(int priority, Throwable ex, String message, Object... args) {
		// Formatting runs only when args are given. A message containing a literal % with no args
		// is therefore logged unchanged instead of being passed to String.format.
		if (args.length > 0) {
			message = String.format(message, args);
		}
		if (ex != null) {
			// With a null message only the stack trace is logged; otherwise a newline separates
			// the message from the trace.
			message = (message == null ? "" : message + "\n") + Log.getStackTraceString(ex);
		}
		Log.println(priority, TAG, message);
	}
}
