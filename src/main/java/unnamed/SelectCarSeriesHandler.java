package unnamed;

import com.rentetec.changanapp.activity.driver.SelectCarActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;

import java.util.ArrayList;

/**
 * Binds a ResultHolder for car series to the activity.
 */
public final class SelectCarSeriesHandler extends ResultHolder<ArrayList<CarSeriesInfo>> {
	final SelectCarActivity activity;

	public SelectCarSeriesHandler(SelectCarActivity activity) {
		this.activity = activity;
	}
}
