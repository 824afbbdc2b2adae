/*
 * When the welcome animation ends, shows the activity's text view and schedules a new
 * WelcomeTimerTask on the activity's timer to fire once after one second. Animation start and
 * repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.rentetec.changanapp.activity.WelcomeActivity;

public final class WelcomeAnimationListener implements Animation.AnimationListener {
	final WelcomeActivity activity;

	public WelcomeAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		WelcomeActivity.getTextView(this.activity).setVisibility(View.VISIBLE);
		// The task is stored on the activity before scheduling, so the activity holds a reference
		// to the pending task.
		WelcomeActivity.setTimerTask(this.activity, new WelcomeTimerTask(this.activity, (byte) 0));
		WelcomeActivity.getTimer(this.activity).schedule(WelcomeActivity.getTimerTask(this.activity), 1000L);
	}
}
