package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.product.DealerActivity;
import com.rentetec.changanapp.model.CarDealerInfo;

import java.util.ArrayList;

/**
 * Fixes TypeToken's type to a list of CarDealerInfo; adds no behavior.
 */
public final class DealerDataHolder extends TypeToken<ArrayList<CarDealerInfo>> {
	final DealerActivity activity;

	public DealerDataHolder(DealerActivity activity) {
		this.activity = activity;
	}
}
