package unnamed;

import com.rentetec.changanapp.activity.driver.CarsListFragment;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.util.ArrayList;

/**
 * Binds a ResultHolder for car types to the fragment.
 */
public final class CarTypeListRefreshHandler extends ResultHolder<ArrayList<CarTypeInfo>> {
	final CarsListFragment fragment;

	public CarTypeListRefreshHandler(CarsListFragment fragment) {
		this.fragment = fragment;
	}
}
