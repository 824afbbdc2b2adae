/*
 * Any message sent to this handler starts MainActivity from the held activity and finishes that
 * activity, so it leaves the back stack.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rentetec.changanapp.activity.MainActivity;
import com.rentetec.changanapp.base.BaseActivity;

import java.lang.ref.WeakReference;

public final class RedirectHandler extends Handler {
	/**
	 * Holding the activity weakly lets it be collected while a message is still queued.
	 */
	private WeakReference<BaseActivity> activityRef;

	public RedirectHandler(BaseActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		BaseActivity activity = this.activityRef.get();
		// Nothing is left to redirect once the activity has been collected.
		if (activity == null) {
			return;
		}
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
