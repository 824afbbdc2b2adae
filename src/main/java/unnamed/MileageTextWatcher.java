package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentetec.changanapp.activity.more.MileageCalcActivity;

public final class MileageTextWatcher implements TextWatcher {
	final MileageCalcActivity activity;

	public MileageTextWatcher(MileageCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
    }

	@Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Every change recalculates at once, including clearing the field, so updateState must
        // cope with blank input.
        MileageCalcActivity.updateState(activity);
    }

	@Override
    public final void afterTextChanged(Editable ed) {
    }
}
