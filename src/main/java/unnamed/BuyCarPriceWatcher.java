package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

public final class BuyCarPriceWatcher implements TextWatcher {
	final BuyCarCalcActivity activity;

	public BuyCarPriceWatcher(BuyCarCalcActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

	@Override
    public final void onTextChanged(CharSequence per_string, int start, int before, int count) {
        // Every edit resets the credit label to the first credit_money entry before the total is
        // summed, so the total picks up that entry.
        activity.getCreditView(activity).setText(activity.getResources().getStringArray(R.array.credit_money)[0]);
        // Empty or zero input clears price, tax and total. Any other text is expected to parse as
        // an int.
        if (!TextUtils.isEmpty(per_string) && Integer.parseInt(per_string.toString()) != 0) {
            int valuePrice = Integer.parseInt(per_string.toString());
            activity.getPriceView(activity).setText(String.valueOf(String.valueOf(valuePrice)) + "元");
            int per_number = 0;
            // The tax is a tenth of the price net of 17%: 117000 / 1.17 * 0.1 = 10000.
            int per_int = Math.round((float) (valuePrice / 1.17 * 0.10000000149f));
            activity.getTaxView(activity).setText(activity.getFormat(activity).format(per_int));
            // The total is price plus tax plus the fixed fee, plus the credit, seat and
            // displacement amounts when those labels are non-empty.
            int i = valuePrice + per_number + per_int + TextUtil.parseRoundedNumber(activity.getFixedFeeView(activity).getText());
            if (!TextUtils.isEmpty(activity.getCreditView(activity).getText())) {
                i += TextUtil.parseRoundedNumber(activity.getCreditView(activity).getText());
            }
            if (!TextUtils.isEmpty(activity.getSeatPriceView(activity).getText())) {
                i += TextUtil.parseRoundedNumber(activity.getSeatPriceView(activity).getText());
            }
            if (!TextUtils.isEmpty(activity.getDisplacementPriceView(activity).getText())) {
                i += TextUtil.parseRoundedNumber(activity.getDisplacementPriceView(activity).getText());
            }
            activity.getTotalView(activity).setText(activity.getFormat(activity).format(i));
        } else {
            activity.getPriceView(activity).setText("");
            activity.getTaxView(activity).setText("");
            activity.getTotalView(activity).setText("");
        }
    }

	@Override
    public final void afterTextChanged(Editable p1) {
    }
}
