package unnamed;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;
import com.rentetec.changanapp.model.CarParamInfo;

import java.util.ArrayList;

/**
 * Fixes ResultHolder's type to a list of CarParamInfo; adds no behavior.
 */
public final class TypeDetailParamHolder extends ResultHolder<ArrayList<CarParamInfo>> {
	final TypeDetailActivity activity;

	public TypeDetailParamHolder(TypeDetailActivity activity) {
		this.activity = activity;
	}
}
