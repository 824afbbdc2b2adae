/*
 * Shows the maintenance manual, loaded from a local asset page into a WebView, along with a
 * loading view. MaintenanceManualWebViewClient is built with this activity, and the static getters
 * expose the WebView and loading view to code outside the class.
 */
package com.rentetec.changanapp.activity.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import unnamed.MaintenanceManualWebViewClient;

/**
 * Maintenance manual: a page shipped in the app's assets, shown once it has loaded.
 */
public class MaintenanceManualActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private View loadingView;

	public static WebView getWebView(MaintenanceManualActivity activity) {
		return activity.webView;
	}

	public static View getLoadingView(MaintenanceManualActivity activity) {
		return activity.loadingView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_manual);
		TextView textView = (TextView) findViewById(R.id.titlebar_id_content);
		textView.setText(R.string.more_manual);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
		webView = (WebView) findViewById(R.id.manual_webview);
		loadingView = findViewById(R.id.manual_loading);
		// The client is set before loadUrl so that its callbacks also cover this first load.
		webView.setWebViewClient(new MaintenanceManualWebViewClient(this));
		// The page is read from the app's assets, so it loads without a network.
		webView.loadUrl("file:///android_asset/maintenance_manual.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_id_back:
			finish();
			break;
		}
	}
}
