package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.driver.SelectCarActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;

import java.util.ArrayList;

/**
 * Binds a TypeToken for car series to the activity.
 */
public final class SelectCarSeriesHandler extends TypeToken<ArrayList<CarSeriesInfo>> {
	final SelectCarActivity activity;

	public SelectCarSeriesHandler(SelectCarActivity activity) {
		this.activity = activity;
	}
}
