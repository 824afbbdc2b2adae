/*
 * Callback through which a car picker reports the chosen series together with the chosen type.
 */
package unnamed;

import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;

public abstract interface CarSelectListener {
	public abstract void onCarSelected(CarSeriesInfo carSeriesInfo, CarTypeInfo carTypeInfo);
}
