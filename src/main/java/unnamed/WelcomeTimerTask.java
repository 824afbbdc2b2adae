/*
 * Runs on the timer's thread and sends an empty message to the welcome activity's handler, moving
 * the follow-up work onto that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.rentetec.changanapp.activity.WelcomeActivity;

import java.util.TimerTask;

public final class WelcomeTimerTask extends TimerTask {
	final WelcomeActivity activity;

	private WelcomeTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	WelcomeTimerTask(WelcomeActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void run() {
		Message message = WelcomeActivity.getHandler(this.activity).obtainMessage();
		WelcomeActivity.getHandler(this.activity).sendMessage(message);
	}
}
