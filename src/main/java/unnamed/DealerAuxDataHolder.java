package unnamed;

import com.rentetec.changanapp.activity.product.DealerActivity;
import com.rentetec.changanapp.model.CarDealerInfo;

import java.util.ArrayList;

/**
 * Second ResultHolder typed to a list of CarDealerInfo; adds no behavior.
 */
public final class DealerAuxDataHolder extends ResultHolder<ArrayList<CarDealerInfo>> {
	final DealerActivity activity;

	public DealerAuxDataHolder(DealerActivity activity) {
		this.activity = activity;
	}
}
