package unnamed;

import com.rentetec.changanapp.activity.product.TypeListActivity;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.util.ArrayList;

/**
 * One of two ResultHolders typed to a list of CarTypeInfo; adds no behavior.
 */
public final class TypeListDataHolder extends ResultHolder<ArrayList<CarTypeInfo>> {
	final TypeListActivity activity;

	public TypeListDataHolder(TypeListActivity activity) {
		this.activity = activity;
	}
}
