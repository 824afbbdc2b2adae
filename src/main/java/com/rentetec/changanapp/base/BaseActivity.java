/*
 * Gives every screen the shared application objects and a blocking progress dialog. onCreate fills
 * the protected fields from BLApplication, then calls super.onCreate, then registers the screen
 * with addActivity. onDestroy hides the dialog and unregisters the screen. Each screen makes its
 * own AsyncHttpClient, while the image loader and both DataManager instances come from the
 * application.
 */
package com.rentetec.changanapp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentetec.changanapp.BLApplication;

import unnamed.AsyncHttpClient;
import unnamed.DataManager;
import unnamed.LoadingDialog;
import unnamed.LogTag;

/**
 * Base of every screen: the shared objects are set before the subclass's onCreate body runs, and
 * the screen registers itself with the application while it lives.
 */
public class BaseActivity extends FragmentActivity {

	protected Context context;

	protected BLApplication application;

	protected AsyncHttpClient httpClient;

	protected ImageLoader imageLoader;

	/** The app's own records (bookings, the mileage reminder). */
	protected DataManager dataManager;

	/** The region rows that R.raw.city fills. */
	protected DataManager database;

	protected String activityTag;

	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		application = (BLApplication) getApplication();
		httpClient = new AsyncHttpClient();
		imageLoader = application.getImageLoader();
		dataManager = application.getChanganDb();
		database = application.getCityDb();
		activityTag = LogTag.getLogTag(getClass());
		super.onCreate(savedInstanceState);
		application.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed first, because a dialog still showing when its activity is destroyed leaks its
		// window.
		dismissProgressDialog();
		application.removeActivity(this);
		super.onDestroy();
	}

	public void showProgressDialog(String message) {
		// Created on first use and then reused; it is not cancelable, so the back key cannot close
		// it and every show needs a matching dismissProgressDialog.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
