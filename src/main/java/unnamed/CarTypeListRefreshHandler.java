package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.driver.CarsListFragment;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.util.ArrayList;

/**
 * Binds a TypeToken for car types to the fragment.
 */
public final class CarTypeListRefreshHandler extends TypeToken<ArrayList<CarTypeInfo>> {
	final CarsListFragment fragment;

	public CarTypeListRefreshHandler(CarsListFragment fragment) {
		this.fragment = fragment;
	}
}
