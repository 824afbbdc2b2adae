/*
 * Gives fragments the shared objects, taken in onAttach from the hosting activity and its
 * BLApplication; context is the activity itself. Each attach makes a new AsyncHttpClient. Every
 * field is null until the first attach, and nothing here clears them on detach.
 */
package com.rentetec.changanapp.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentetec.changanapp.BLApplication;

import unnamed.AsyncHttpClient;
import unnamed.DataManager;
import unnamed.LogTag;

/**
 * Base of the pager and list fragments: the same shared objects as BaseActivity, set when the
 * fragment is attached, before onCreate and onCreateView.
 */
public class BaseFragment extends Fragment {

	protected Context context;

	protected BLApplication application;

	protected AsyncHttpClient httpClient;

	protected ImageLoader imageLoader;

	protected DataManager dataManager;

	protected DataManager database;

	protected String activityTag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		application = (BLApplication) activity.getApplication();
		httpClient = new AsyncHttpClient();
		imageLoader = application.getImageLoader();
		dataManager = application.getChanganDb();
		database = application.getCityDb();
		activityTag = LogTag.getLogTag(getClass());
	}
}
