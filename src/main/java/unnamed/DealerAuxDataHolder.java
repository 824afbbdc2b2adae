package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.product.DealerActivity;
import com.rentetec.changanapp.model.CarDealerInfo;

import java.util.ArrayList;

/**
 * Second TypeToken typed to a list of CarDealerInfo; adds no behavior.
 */
public final class DealerAuxDataHolder extends TypeToken<ArrayList<CarDealerInfo>> {
	final DealerActivity activity;

	public DealerAuxDataHolder(DealerActivity activity) {
		this.activity = activity;
	}
}
