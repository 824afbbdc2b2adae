package unnamed;

import com.rentetec.changanapp.activity.MainActivity;
import com.rentetec.changanapp.model.NewsInfo;

import java.util.ArrayList;

/**
 * Binds a ResultHolder for a news list to the main activity.
 */
public final class NewsListCallback extends ResultHolder<ArrayList<NewsInfo>> {
	final MainActivity activity;

	public NewsListCallback(MainActivity activity) {
		this.activity = activity;
	}
}
