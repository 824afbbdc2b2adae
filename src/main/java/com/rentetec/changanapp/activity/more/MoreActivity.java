/*
 * Menu screen for extra features: one entry opens BuyCarAppActivity, another only shows a tip
 * toast, and the back button finishes the activity.
 */
package com.rentetec.changanapp.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.string_more_title);
		findViewById(R.id.more_buy).setOnClickListener(this);
		findViewById(R.id.more_game).setOnClickListener(this);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		// INVISIBLE hides the title-bar right item but keeps its space, so the title stays in
		// place.
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_buy:
			startActivity(new Intent(context,BuyCarAppActivity.class));
			break;

		case R.id.more_game:
			// The game entry opens no screen; it only shows a tip message.
			application.showToast(getString(R.string.string_more_game_tips),context);
			break;
		case R.id.titlebar_id_back:
			finish();
			break;
		}
	}
}
