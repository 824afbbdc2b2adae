package unnamed;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;
import com.rentetec.changanapp.model.NewsInfo;

import java.util.ArrayList;

/**
 * Fixes ResultHolder's type to a list of NewsInfo; adds no behavior.
 */
public final class TypeDetailNewsHolder extends ResultHolder<ArrayList<NewsInfo>> {
	final TypeDetailActivity activity;

	public TypeDetailNewsHolder(TypeDetailActivity activity) {
		this.activity = activity;
	}
}
