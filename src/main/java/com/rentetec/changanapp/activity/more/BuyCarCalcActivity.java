/*
 * Works out the total cost of buying a car from a price the user types in. BuyCarPriceWatcher,
 * attached to the price box, reacts to edits. The seat and displacement rows open single-choice
 * dialogs whose indexes are kept in fields, and the insurance row opens BusinessSafetyCalcActivity
 * for a result. When that result arrives, the insurance label is replaced and recalculate sums
 * every label again. The static getters, setters and recalculate expose the labels, format and
 * indexes to code outside the class.
 */
package com.rentetec.changanapp.activity.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import java.text.DecimalFormat;

import unnamed.BuyCarCancelListener;
import unnamed.BuyCarChoiceListener;
import unnamed.BuyCarDismissListener;
import unnamed.BuyCarOptionListener;
import unnamed.BuyCarPailiangListener;
import unnamed.BuyCarPriceWatcher;
import unnamed.BuyCarSeatListener;
import unnamed.TextUtil;

/**
 * Purchase cost: price, purchase tax, a fixed fee, the seat and displacement amounts picked in
 * dialogs and the insurance worked out by BusinessSafetyCalcActivity, summed into the total.
 */
public class BuyCarCalcActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code for the insurance screen; onActivityResult acts only on results that carry it.
	 */
	private static final int REQUEST_BUSINESS = 1;
	/** No grouping and one unit character, so TextUtil.parseRoundedNumber reads it back. */
	private final DecimalFormat format = new DecimalFormat("0元");
	private EditText priceEdit;
	private TextView priceView;
	private TextView taxView;
	private TextView fixedFeeView;
	private TextView seatPriceView;
	private TextView displacementPriceView;
	private TextView creditView;
	private TextView totalView;
	/**
	 * Positions in the seat_price and pailiang_price arrays; each dialog opens with its index
	 * preselected, and both start at the first entry.
	 */
	private int seatPriceIndex = 0;
	private int displacementPriceIndex = 0;

	public static TextView getCreditView(BuyCarCalcActivity activity) {
		return activity.creditView;
	}

	public static TextView getPriceView(BuyCarCalcActivity activity) {
		return activity.priceView;
	}

	public static TextView getTaxView(BuyCarCalcActivity activity) {
		return activity.taxView;
	}

	public static TextView getFixedFeeView(BuyCarCalcActivity activity) {
		return activity.fixedFeeView;
	}

	public static TextView getSeatPriceView(BuyCarCalcActivity activity) {
		return activity.seatPriceView;
	}

	public static TextView getDisplacementPriceView(BuyCarCalcActivity activity) {
		return activity.displacementPriceView;
	}

	public static TextView getTotalView(BuyCarCalcActivity activity) {
		return activity.totalView;
	}

	public static DecimalFormat getFormat(BuyCarCalcActivity activity) {
		return activity.format;
	}

	public static int getSeatPriceIndex(BuyCarCalcActivity activity) {
		return activity.seatPriceIndex;
	}

	public static void setSeatPriceIndex(BuyCarCalcActivity activity, int index) {
		activity.seatPriceIndex = index;
	}

	public static int getDisplacementPriceIndex(BuyCarCalcActivity activity) {
		return activity.displacementPriceIndex;
	}

	public static void setDisplacementPriceIndex(BuyCarCalcActivity activity, int index) {
		activity.displacementPriceIndex = index;
	}

	/**
	 * The price watcher's total from the labels as they stand; the insurance label is kept. Without
	 * a price the total stays empty, as the watcher leaves it.
	 */
	public static void recalculate(BuyCarCalcActivity activity) {
		// An empty price label means no price has been entered yet, so the other labels are not
		// summed.
		if (TextUtils.isEmpty(activity.priceView.getText())) {
			return;
		}
		// Sums six labels, for example "100000元" + "8547元" + "500元" + "1547元" + "300元" + "200元" =
		// 111094.
		int total = TextUtil.parseRoundedNumber(activity.priceView.getText())
				+ TextUtil.parseRoundedNumber(activity.taxView.getText())
				+ TextUtil.parseRoundedNumber(activity.fixedFeeView.getText())
				+ TextUtil.parseRoundedNumber(activity.creditView.getText())
				+ TextUtil.parseRoundedNumber(activity.seatPriceView.getText())
				+ TextUtil.parseRoundedNumber(activity.displacementPriceView.getText());
		activity.totalView.setText(activity.format.format(total));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_buycalc);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.more_buycalc);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
		priceEdit = (EditText) findViewById(R.id.buycalc_price_input);
		priceView = (TextView) findViewById(R.id.buycalc_price);
		taxView = (TextView) findViewById(R.id.buycalc_tax);
		fixedFeeView = (TextView) findViewById(R.id.buycalc_fixed_fee);
		seatPriceView = (TextView) findViewById(R.id.buycalc_seat);
		displacementPriceView = (TextView) findViewById(R.id.buycalc_displacement);
		creditView = (TextView) findViewById(R.id.buycalc_credit);
		totalView = (TextView) findViewById(R.id.buycalc_total);
		// The watcher is built with this activity and is the only thing registered here that
		// reacts to typing in the price box.
		priceEdit.addTextChangedListener(new BuyCarPriceWatcher(this));
		findViewById(R.id.buycalc_seat_row).setOnClickListener(this);
		findViewById(R.id.buycalc_displacement_row).setOnClickListener(this);
		findViewById(R.id.buycalc_credit_row).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled insurance screen, or a result without data, leaves the insurance label and
		// the total as they were.
		if (requestCode == REQUEST_BUSINESS && resultCode == RESULT_OK && data != null) {
			// The label takes the returned text as is, and recalculate then reads it back with
			// parseRoundedNumber, so the text must be a number with the unit, as the insurance
			// screen's format produces.
			creditView.setText(data.getCharSequenceExtra("car_business"));
			recalculate(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buycalc_seat_row:
			new AlertDialog.Builder(context).setTitle(R.string.buycalc_seat)
					.setSingleChoiceItems(R.array.seat_price, seatPriceIndex, new BuyCarOptionListener(this))
					.setPositiveButton(R.string.more_ok, new BuyCarSeatListener(this))
					.setNegativeButton(R.string.more_cancel, new BuyCarCancelListener(this)).show();
			break;
		case R.id.buycalc_displacement_row:
			new AlertDialog.Builder(context).setTitle(R.string.buycalc_displacement)
					.setSingleChoiceItems(R.array.pailiang_price, displacementPriceIndex, new BuyCarChoiceListener(this))
					.setPositiveButton(R.string.more_ok, new BuyCarPailiangListener(this))
					.setNegativeButton(R.string.more_cancel, new BuyCarDismissListener(this)).show();
			break;
		case R.id.buycalc_credit_row:
			// Sends the price read back from the price label, not the raw text of the edit box, as
			// an int extra named "price".
			startActivityForResult(new Intent(context, BusinessSafetyCalcActivity.class)
					.putExtra("price", TextUtil.parseRoundedNumber(priceView.getText())), REQUEST_BUSINESS);
			break;
		case R.id.titlebar_id_back:
			// Back closes this screen without a prompt.
			finish();
			break;
		}
	}
}
