/*
 * Recomputes the purchase breakdown each time the price field changes. It first resets the credit
 * label. A non-zero price is shown along with a derived tax and a total made of price, tax, fixed
 * fee and the amounts in any filled-in optional labels. An empty or zero price blanks the price,
 * tax and total labels instead.
 */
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
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

	@Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // This reset runs on every keystroke, so the credit figure added below is always this
        // first entry, not an earlier choice.
        BuyCarCalcActivity.getCreditView(activity).setText(activity.getResources().getStringArray(R.array.credit_money)[0]);
        // A price of 0 takes the same path as an empty field.
        if (!TextUtils.isEmpty(text) && Integer.parseInt(text.toString()) != 0) {
            int valuePrice = Integer.parseInt(text.toString());
            BuyCarCalcActivity.getPriceView(activity).setText(String.valueOf(valuePrice) + "元");
            // Tax is price / 1.17 × 0.1, rounded, so 117000 gives 100000 × 0.1 = 10000.
            int tax = Math.round((float) (valuePrice / 1.17 * 0.1f));
            BuyCarCalcActivity.getTaxView(activity).setText(BuyCarCalcActivity.getFormat(activity).format(tax));
            // The total starts as price + tax + fixed fee, so 117000, 10000 and a fee of 500 give
            // 127500; each non-empty optional label then adds its parsed amount.
            int total = valuePrice + tax + TextUtil.parseRoundedNumber(BuyCarCalcActivity.getFixedFeeView(activity).getText());
            if (!TextUtils.isEmpty(BuyCarCalcActivity.getCreditView(activity).getText())) {
                total += TextUtil.parseRoundedNumber(BuyCarCalcActivity.getCreditView(activity).getText());
            }
            if (!TextUtils.isEmpty(BuyCarCalcActivity.getSeatPriceView(activity).getText())) {
                total += TextUtil.parseRoundedNumber(BuyCarCalcActivity.getSeatPriceView(activity).getText());
            }
            if (!TextUtils.isEmpty(BuyCarCalcActivity.getDisplacementPriceView(activity).getText())) {
                total += TextUtil.parseRoundedNumber(BuyCarCalcActivity.getDisplacementPriceView(activity).getText());
            }
            BuyCarCalcActivity.getTotalView(activity).setText(BuyCarCalcActivity.getFormat(activity).format(total));
        } else {
            BuyCarCalcActivity.getPriceView(activity).setText("");
            BuyCarCalcActivity.getTaxView(activity).setText("");
            BuyCarCalcActivity.getTotalView(activity).setText("");
        }
    }

	@Override
    public final void afterTextChanged(Editable s) {
    }
}
