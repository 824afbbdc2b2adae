/*
 * Fuel calculator screen with four inputs: distance travelled, fuel before, fuel after and fuel
 * price, plus two result texts for consumption and cost. One OilCalcTextWatcher instance is
 * attached to all four inputs, and static getters hand the inputs, result texts and the shared
 * DecimalFormat to classes outside the activity. The title-bar right item clears every input and
 * result, and the back item finishes the activity.
 */
package com.rentetec.changanapp.activity.more;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import java.text.DecimalFormat;

import unnamed.OilCalcTextWatcher;

public class OilCalcActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * A DecimalFormat built with no pattern uses the default locale's number format; one instance
	 * is shared through getDecimalFormat.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat();
	private EditText travelKilometerEdit;
	private EditText oilBeforeEdit;
	private EditText oilAfterEdit;
	private EditText oilPriceEdit;
	private TextView oilExpendText;
	private TextView oilMoneyText;
	/**
	 * A single watcher instance listens to all four inputs.
	 */
	private TextWatcher textWatcher = new OilCalcTextWatcher(this);
	
	public static DecimalFormat getDecimalFormat(OilCalcActivity activity) {
		return activity.decimalFormat;
	}

	public static EditText getTravelKilometerEdit(OilCalcActivity activity) {
		return activity.travelKilometerEdit;
	}

	public static EditText getOilBeforeEdit(OilCalcActivity activity) {
		return activity.oilBeforeEdit;
	}

	public static EditText getOilAfterEdit(OilCalcActivity activity) {
		return activity.oilAfterEdit;
	}

	public static EditText getOilPriceEdit(OilCalcActivity activity) {
		return activity.oilPriceEdit;
	}

	public static TextView getOilExpendText(OilCalcActivity activity) {
		return activity.oilExpendText;
	}

	public static TextView getOilMoneyText(OilCalcActivity activity) {
		return activity.oilMoneyText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_oilcalc);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.string_oilcalc_title);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		findViewById(R.id.titlebar_id_more).setOnClickListener(this);
		textView = (TextView) findViewById(R.id.titlebar_id_more);
		textView.setText(R.string.string_oilcalc_resetting);
		travelKilometerEdit = (EditText) findViewById(R.id.travel_kilometer);
		oilBeforeEdit = (EditText) findViewById(R.id.oil_before);
		oilAfterEdit = (EditText) findViewById(R.id.oil_after);
		oilPriceEdit = (EditText) findViewById(R.id.oil_price);
		oilExpendText = (TextView) findViewById(R.id.oil_expend);
		oilMoneyText = (TextView) findViewById(R.id.oil_money);
		travelKilometerEdit.addTextChangedListener(textWatcher);
		oilBeforeEdit.addTextChangedListener(textWatcher);
		oilAfterEdit.addTextChangedListener(textWatcher);
		oilPriceEdit.addTextChangedListener(textWatcher);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_id_back:
			finish();
			break;

		case R.id.titlebar_id_more:
			// Clearing each input fires its text listeners; the results are blanked afterwards, so
			// they end up empty whatever those listeners wrote.
			travelKilometerEdit.getText().clear();
			oilBeforeEdit.getText().clear();
			oilAfterEdit.getText().clear();
			oilPriceEdit.getText().clear();
			oilExpendText.setText("");
			oilMoneyText.setText("");
			break;
		}
	}
}
