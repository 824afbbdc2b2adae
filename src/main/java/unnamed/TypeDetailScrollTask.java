/*
 * Runs on a Timer thread and only posts an empty message to the activity's handler, so the view
 * changes happen on that handler's thread rather than the timer's.
 */
package unnamed;

import android.os.Handler;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;

import java.util.TimerTask;

public final class TypeDetailScrollTask extends TimerTask {
	final TypeDetailActivity activity;

	private TypeDetailScrollTask(TypeDetailActivity activity) {
		this.activity = activity;
	}

	public TypeDetailScrollTask(TypeDetailActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void run() {
		Handler handler = TypeDetailActivity.getHandler(this.activity);
		handler.sendMessage(handler.obtainMessage());
	}
}
