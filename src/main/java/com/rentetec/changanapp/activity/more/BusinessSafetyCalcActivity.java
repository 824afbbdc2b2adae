/*
 * Prices a set of insurance items for the car price passed in the Intent, and totals the ones that
 * are ticked. onCreate reads the price and fills the vehicle damage label from it. It then
 * attaches one shared check listener to all seven CheckBoxes and computes a first total. The four
 * option rows open single-choice dialogs whose listeners are built with this activity. The public
 * static getters, setters and recalculate expose the labels, format, price and chosen indexes to
 * code outside the class. Back and the title-bar back button both open the same leave dialog
 * instead of finishing.
 */
package com.rentetec.changanapp.activity.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import java.text.DecimalFormat;

import unnamed.BusinessSafetyCheckListener;
import unnamed.BusinessSafetyChoiceListener;
import unnamed.BusinessSafetyConfirmListener;
import unnamed.BusinessSafetyCreditListener;
import unnamed.BusinessSafetyDismissListener;
import unnamed.BusinessSafetyFeeListener;
import unnamed.BusinessSafetyFeeResetListener;
import unnamed.BusinessSafetyOptionListener;
import unnamed.BusinessSafetyOptionalListener;
import unnamed.BusinessSafetyPeriodListener;
import unnamed.BusinessSafetyPersonListener;
import unnamed.BusinessSafetyScratchListener;
import unnamed.BusinessSafetyScratchResetListener;
import unnamed.BusinessSafetyTypeListener;
import unnamed.TextUtil;

/**
 * Insurance cost for the price BuyCarCalcActivity passes as "price". Each item has a CheckBox, and
 * the total is the sum of the ticked items. Leaving asks whether to hand the total back as
 * "car_business".
 */
public class BusinessSafetyCalcActivity extends BaseActivity implements View.OnClickListener{

	/** No grouping and one unit character, so TextUtil.parseRoundedNumber reads it back. */
	private final DecimalFormat format = new DecimalFormat("0元");
	/**
	 * Car price in whole units from the "price" extra, or 0 when the extra is missing, which
	 * leaves only the fixed 459 in the damage figure; for example, 100000 gives a damage figure of
	 * 459 + 1088 = 1547.
	 */
	private int price;
	private TextView damageView;
	private TextView creditMoneyView;
	private TextView creditFeeView;
	private TextView combinedFeeView;
	private TextView glassView;
	private TextView personMoneyView;
	private TextView scratchMoneyView;
	private TextView totalView;
	private CheckBox damageCheck;
	private CheckBox creditMoneyCheck;
	private CheckBox creditFeeCheck;
	private CheckBox combinedFeeCheck;
	private CheckBox glassCheck;
	private CheckBox personMoneyCheck;
	private CheckBox scratchMoneyCheck;
	/**
	 * Selected positions in the credit_money, glass_type, person_money and huahen_money arrays;
	 * each dialog opens with its index preselected, and all start at the first entry.
	 */
	private int creditMoneyIndex = 0;
	private int glassTypeIndex = 0;
	private int personMoneyIndex = 0;
	private int scratchMoneyIndex = 0;

	/**
	 * Static accessors let code that holds only the activity reference read these private fields;
	 * outside the class, the setters below are the only way to change the chosen indexes.
	 */
	public static int getPrice(BusinessSafetyCalcActivity activity) {
		return activity.price;
	}

	public static DecimalFormat getFormat(BusinessSafetyCalcActivity activity) {
		return activity.format;
	}

	public static TextView getTotalView(BusinessSafetyCalcActivity activity) {
		return activity.totalView;
	}

	public static TextView getCreditMoneyView(BusinessSafetyCalcActivity activity) {
		return activity.creditMoneyView;
	}

	public static TextView getCreditFeeView(BusinessSafetyCalcActivity activity) {
		return activity.creditFeeView;
	}

	public static TextView getCombinedFeeView(BusinessSafetyCalcActivity activity) {
		return activity.combinedFeeView;
	}

	public static TextView getGlassView(BusinessSafetyCalcActivity activity) {
		return activity.glassView;
	}

	public static TextView getPersonMoneyView(BusinessSafetyCalcActivity activity) {
		return activity.personMoneyView;
	}

	public static TextView getScratchMoneyView(BusinessSafetyCalcActivity activity) {
		return activity.scratchMoneyView;
	}

	public static int getCreditMoneyIndex(BusinessSafetyCalcActivity activity) {
		return activity.creditMoneyIndex;
	}

	public static void setCreditMoneyIndex(BusinessSafetyCalcActivity activity, int index) {
		activity.creditMoneyIndex = index;
	}

	public static int getGlassTypeIndex(BusinessSafetyCalcActivity activity) {
		return activity.glassTypeIndex;
	}

	public static void setGlassTypeIndex(BusinessSafetyCalcActivity activity, int index) {
		activity.glassTypeIndex = index;
	}

	public static int getPersonMoneyIndex(BusinessSafetyCalcActivity activity) {
		return activity.personMoneyIndex;
	}

	public static void setPersonMoneyIndex(BusinessSafetyCalcActivity activity, int index) {
		activity.personMoneyIndex = index;
	}

	public static int getScratchMoneyIndex(BusinessSafetyCalcActivity activity) {
		return activity.scratchMoneyIndex;
	}

	public static void setScratchMoneyIndex(BusinessSafetyCalcActivity activity, int index) {
		activity.scratchMoneyIndex = index;
	}

	/**
	 * Sums the labels of the ticked items. The placeholders "必选" and "可选" count as 0.
	 */
	public static void recalculate(BusinessSafetyCalcActivity activity) {
		// Starts at zero, so with no box ticked the total shows "0元".
		int total = 0;
		// Each term is added only while its CheckBox is ticked; unticking an item drops its label
		// from the sum but leaves the label itself unchanged.
		if (activity.damageCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.damageView.getText());
		}
		if (activity.creditMoneyCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.creditMoneyView.getText());
		}
		if (activity.creditFeeCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.creditFeeView.getText());
		}
		if (activity.combinedFeeCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.combinedFeeView.getText());
		}
		if (activity.glassCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.glassView.getText());
		}
		if (activity.personMoneyCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.personMoneyView.getText());
		}
		if (activity.scratchMoneyCheck.isChecked()) {
			total += TextUtil.parseRoundedNumber(activity.scratchMoneyView.getText());
		}
		// Example: damage "1547元" ticked plus glass "300元" ticked gives 1847, shown as "1847元".
		activity.totalView.setText(activity.format.format(total));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_safety);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.safety_title);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
		price = getIntent().getIntExtra("price", 0);
		damageView = (TextView) findViewById(R.id.safety_damage);
		creditMoneyView = (TextView) findViewById(R.id.safety_credit_money);
		creditFeeView = (TextView) findViewById(R.id.safety_credit_fee);
		combinedFeeView = (TextView) findViewById(R.id.safety_combined_fee);
		glassView = (TextView) findViewById(R.id.safety_glass);
		personMoneyView = (TextView) findViewById(R.id.safety_person);
		scratchMoneyView = (TextView) findViewById(R.id.safety_scratch);
		totalView = (TextView) findViewById(R.id.safety_total);
		damageCheck = (CheckBox) findViewById(R.id.safety_damage_check);
		creditMoneyCheck = (CheckBox) findViewById(R.id.safety_credit_money_check);
		creditFeeCheck = (CheckBox) findViewById(R.id.safety_credit_fee_check);
		combinedFeeCheck = (CheckBox) findViewById(R.id.safety_combined_fee_check);
		glassCheck = (CheckBox) findViewById(R.id.safety_glass_check);
		personMoneyCheck = (CheckBox) findViewById(R.id.safety_person_check);
		scratchMoneyCheck = (CheckBox) findViewById(R.id.safety_scratch_check);
		// Vehicle damage: 459 plus 1.088% of the price, the same part the combined fee adds in.
		damageView.setText(format.format(Math.round(459.0d + (price * 1.088d) / 100.0d)));
		// One listener instance serves all seven CheckBoxes, so every tick change goes through the
		// same handler.
		CompoundButton.OnCheckedChangeListener checkListener = new BusinessSafetyCheckListener(this);
		damageCheck.setOnCheckedChangeListener(checkListener);
		creditMoneyCheck.setOnCheckedChangeListener(checkListener);
		creditFeeCheck.setOnCheckedChangeListener(checkListener);
		combinedFeeCheck.setOnCheckedChangeListener(checkListener);
		glassCheck.setOnCheckedChangeListener(checkListener);
		personMoneyCheck.setOnCheckedChangeListener(checkListener);
		scratchMoneyCheck.setOnCheckedChangeListener(checkListener);
		findViewById(R.id.safety_credit_row).setOnClickListener(this);
		findViewById(R.id.safety_glass_row).setOnClickListener(this);
		findViewById(R.id.safety_person_row).setOnClickListener(this);
		findViewById(R.id.safety_scratch_row).setOnClickListener(this);
		// Computes the first total from the CheckBoxes' initial states once every label is filled;
		// without this call the total label keeps its layout text until something else
		// recalculates.
		recalculate(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back alone never closes the screen; it stays open
		// unless the leave dialog's positive listener acts.
		showLeaveDialog();
	}

	private void showLeaveDialog() {
		// The negative button has no listener, so Cancel only dismisses the dialog and the screen
		// stays.
		new AlertDialog.Builder(context).setMessage(R.string.safety_leave)
				.setPositiveButton(R.string.more_ok, new BusinessSafetyConfirmListener(this))
				.setNegativeButton(R.string.more_cancel, null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safety_credit_row:
			// Each row opens a single-choice dialog preselected with its stored index; the
			// item-click, OK and second-button listeners are separate objects per dialog, all
			// built with this activity.
			new AlertDialog.Builder(context).setTitle(R.string.safety_credit_money)
					.setSingleChoiceItems(R.array.credit_money, creditMoneyIndex, new BusinessSafetyTypeListener(this))
					.setPositiveButton(R.string.more_ok, new BusinessSafetyCreditListener(this))
					.setNegativeButton(R.string.more_cancel, new BusinessSafetyDismissListener(this)).show();
			break;
		// The glass, person and scratch dialogs differ from the credit one in their second button,
		// which is labelled not insured and has its own listener instead of a plain cancel.
		case R.id.safety_glass_row:
			new AlertDialog.Builder(context).setTitle(R.string.safety_glass)
					.setSingleChoiceItems(R.array.glass_type, glassTypeIndex, new BusinessSafetyOptionListener(this))
					.setPositiveButton(R.string.more_ok, new BusinessSafetyFeeListener(this))
					.setNegativeButton(R.string.safety_not_insured, new BusinessSafetyFeeResetListener(this)).show();
			break;
		case R.id.safety_person_row:
			new AlertDialog.Builder(context).setTitle(R.string.safety_person)
					.setSingleChoiceItems(R.array.person_money, personMoneyIndex, new BusinessSafetyPeriodListener(this))
					.setPositiveButton(R.string.more_ok, new BusinessSafetyPersonListener(this))
					.setNegativeButton(R.string.safety_not_insured, new BusinessSafetyOptionalListener(this)).show();
			break;
		case R.id.safety_scratch_row:
			new AlertDialog.Builder(context).setTitle(R.string.safety_scratch)
					.setSingleChoiceItems(R.array.huahen_money, scratchMoneyIndex, new BusinessSafetyChoiceListener(this))
					.setPositiveButton(R.string.more_ok, new BusinessSafetyScratchListener(this))
					.setNegativeButton(R.string.safety_not_insured, new BusinessSafetyScratchResetListener(this)).show();
			break;
		// The title-bar back button takes the same route as the Back key.
		case R.id.titlebar_id_back:
			showLeaveDialog();
			break;
		}
	}
}
