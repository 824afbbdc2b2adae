package unnamed;

import com.rentetec.changanapp.activity.driver.CarsListFragment;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.util.ArrayList;

/**
 * Binds a ResultHolder for car types to the fragment.
 */
public final class CarTypeListResultHandler extends ResultHolder<ArrayList<CarTypeInfo>> {
	final CarsListFragment fragment;

	public CarTypeListResultHandler(CarsListFragment fragment) {
		this.fragment = fragment;
	}
}
