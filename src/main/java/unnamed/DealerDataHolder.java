package unnamed;

import com.rentetec.changanapp.activity.product.DealerActivity;
import com.rentetec.changanapp.model.CarDealerInfo;

import java.util.ArrayList;

/**
 * Fixes ResultHolder's type to a list of CarDealerInfo; adds no behavior.
 */
public final class DealerDataHolder extends ResultHolder<ArrayList<CarDealerInfo>> {
	final DealerActivity activity;

	public DealerDataHolder(DealerActivity activity) {
		this.activity = activity;
	}
}
