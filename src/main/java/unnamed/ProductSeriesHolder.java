package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.product.ProductListActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;

import java.util.ArrayList;

/**
 * Fixes TypeToken's type to a list of CarSeriesInfo; adds no behavior.
 */
public final class ProductSeriesHolder extends TypeToken<ArrayList<CarSeriesInfo>> {
	final ProductListActivity activity;

	public ProductSeriesHolder(ProductListActivity activity) {
		this.activity = activity;
	}
}
