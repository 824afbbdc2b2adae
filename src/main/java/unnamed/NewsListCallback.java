package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.MainActivity;
import com.rentetec.changanapp.model.NewsInfo;

import java.util.ArrayList;

/**
 * Binds a TypeToken for a news list to the main activity.
 */
public final class NewsListCallback extends TypeToken<ArrayList<NewsInfo>> {
	final MainActivity activity;

	public NewsListCallback(MainActivity activity) {
		this.activity = activity;
	}
}
