package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.product.TypeDetailActivity;
import com.rentetec.changanapp.model.NewsInfo;

import java.util.ArrayList;

/**
 * Fixes TypeToken's type to a list of NewsInfo; adds no behavior.
 */
public final class TypeDetailNewsHolder extends TypeToken<ArrayList<NewsInfo>> {
	final TypeDetailActivity activity;

	public TypeDetailNewsHolder(TypeDetailActivity activity) {
		this.activity = activity;
	}
}
