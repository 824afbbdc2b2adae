/*
 * Shows the buy-car menu of four tiles and opens the matching screen when one is tapped. onCreate
 * finds the container and tiles, makes this activity their click listener and registers
 * BuyCarAppLayoutListener on the container's view tree. The static getters expose the container
 * and each tile to code outside the class.
 */
package com.rentetec.changanapp.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import unnamed.BuyCarAppLayoutListener;

/**
 * Buy-car menu: four tiles in a two-by-two grid, spread over the container by
 * BuyCarAppLayoutListener once the first layout pass has measured them.
 */
public class BuyCarAppActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout containerView;
	private View topLeftView;
	private View topRightView;
	private View bottomLeftView;
	private View bottomRightView;

	public static RelativeLayout getContainerView(BuyCarAppActivity activity) {
		return activity.containerView;
	}

	public static View getTopLeftView(BuyCarAppActivity activity) {
		return activity.topLeftView;
	}

	public static View getTopRightView(BuyCarAppActivity activity) {
		return activity.topRightView;
	}

	public static View getBottomLeftView(BuyCarAppActivity activity) {
		return activity.bottomLeftView;
	}

	public static View getBottomRightView(BuyCarAppActivity activity) {
		return activity.bottomRightView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_buyapp);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.string_more_buy);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space in the title bar.
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
		containerView = (RelativeLayout) findViewById(R.id.buyapp_container);
		topLeftView = findViewById(R.id.buyapp_buycalc);
		topRightView = findViewById(R.id.buyapp_oilcalc);
		bottomLeftView = findViewById(R.id.buyapp_mileagecalc);
		bottomRightView = findViewById(R.id.buyapp_manual);
		topLeftView.setOnClickListener(this);
		topRightView.setOnClickListener(this);
		bottomLeftView.setOnClickListener(this);
		bottomRightView.setOnClickListener(this);
		// A global layout listener fires after layout passes, when the container and tiles have
		// measured sizes to place them by.
		containerView.getViewTreeObserver().addOnGlobalLayoutListener(new BuyCarAppLayoutListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tile starts a new screen on top, and this menu stays in the back stack beneath it.
		case R.id.buyapp_buycalc:
			startActivity(new Intent(context, BuyCarCalcActivity.class));
			break;
		case R.id.buyapp_oilcalc:
			startActivity(new Intent(context, OilCalcActivity.class));
			break;
		case R.id.buyapp_mileagecalc:
			startActivity(new Intent(context, MileageCalcActivity.class));
			break;
		case R.id.buyapp_manual:
			startActivity(new Intent(context, MaintenanceManualActivity.class));
			break;
		case R.id.titlebar_id_back:
			// Back here closes the menu without any dialog, unlike the insurance screen.
			finish();
			break;
		}
	}
}
