package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.product.TypeDetailActivity;
import com.rentetec.changanapp.model.CarParamInfo;

import java.util.ArrayList;

/**
 * Fixes TypeToken's type to a list of CarParamInfo; adds no behavior.
 */
public final class TypeDetailParamHolder extends TypeToken<ArrayList<CarParamInfo>> {
	final TypeDetailActivity activity;

	public TypeDetailParamHolder(TypeDetailActivity activity) {
		this.activity = activity;
	}
}
