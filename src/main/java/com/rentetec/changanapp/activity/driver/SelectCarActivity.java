/*
 * Shows car series as tabs over a pager and returns the series and car type the user picks to the
 * caller as the activity result. The series list is requested once at start-up unless saved state
 * holds one. parseCarSeries takes the activity explicitly and sorts the response, drops one
 * series, fills the pager adapter and refreshes the tab indicator. selectedIndex follows page
 * changes, is saved with the loaded series, and is applied again once items exist. onCarSelected
 * ends the activity with RESULT_OK and the back button with RESULT_CANCELED.
 */
package com.rentetec.changanapp.activity.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.adapter.CarsPagerAdapter;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CarSelectListener;
import unnamed.RequestParams;
import unnamed.SelectCarCallback;
import unnamed.SelectCarSeriesHandler;

public class SelectCarActivity extends BaseActivity implements 
ViewPager.OnPageChangeListener,View.OnClickListener,CarSelectListener{

	/**
	 * Position of the tab last shown; kept across restarts and reapplied after the series arrive.
	 */
	private int selectedIndex;
	
	private Button backButton;
	private Button moreButton;
	private TextView titleView;
	private ViewGroup progressContainer;
	private ViewGroup listContainer;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private TextView emptyView;
	
	private CarsPagerAdapter pagerAdapter;
	
	public static TextView getEmptyView(SelectCarActivity activity){
		return activity.emptyView;
	}
	
	public static ViewGroup getProgressContainer(SelectCarActivity activity){
		return activity.progressContainer;
	}
	
	public static ViewGroup getListContainer(SelectCarActivity activity){
		return activity.listContainer;
	}
	
	public static TabPageIndicator getTabIndicator(SelectCarActivity activity){
		return activity.tabIndicator;
	}
	
	public static CarsPagerAdapter getPagerAdapter(SelectCarActivity activity){
		return activity.pagerAdapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_selectcar);
		backButton = (Button) findViewById(R.id.titlebar_id_back);
		moreButton = (Button) findViewById(R.id.titlebar_id_more);
		titleView = (TextView) findViewById(R.id.titlebar_id_content);
		progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
		listContainer = (ViewGroup) findViewById(R.id.listContainer);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pager);
        emptyView = (TextView) findViewById(android.R.id.empty);
		moreButton.setVisibility(View.INVISIBLE);
		titleView.setText("选择车型");
		progressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		tabIndicator.setOnPageChangeListener(this);
		
		if(savedInstanceState!=null && savedInstanceState.containsKey("index")){
			selectedIndex = savedInstanceState.getInt("index", 0);
		}else{
			selectedIndex = 0;
		}
		ArrayList<CarSeriesInfo> series = null;
		if(savedInstanceState!=null && savedInstanceState.containsKey("list")){
			series = savedInstanceState.getParcelableArrayList("list");
		}
		if(series==null){
			series = new ArrayList<CarSeriesInfo>();
		}
		// When nothing was saved, the adapter is built over an empty list, so the pager and tabs
		// exist before the request finishes.
		pagerAdapter = new CarsPagerAdapter(getSupportFragmentManager(),context,series);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		
		if(savedInstanceState!=null && savedInstanceState.containsKey("list")){
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// An "empty" key means the saved screen showed a message, so the adapter is cleared
			// and the message shown again instead of the saved series.
			if(savedInstanceState!=null && savedInstanceState.containsKey("empty")){
				pagerAdapter.clear();
				tabIndicator.notifyDataSetChanged();
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(savedInstanceState.getString("empty"));
			}else if(pagerAdapter.getItems().size()==0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
				// A tab is selected only when items exist, since an empty pager has no position to
				// select.
				tabIndicator.setCurrentItem(selectedIndex);
			}
		}else{
			// Only reached when no list was saved, so a restored activity does not ask again.
			RequestParams params = new RequestParams();
			params.put("method", "getcarseries");
			params.put("isuse", "0");
			httpClient.request(context,"http://service.example/api.aspx",params,new SelectCarCallback(this));
		}
	}
	
	public static void parseCarSeries(SelectCarActivity activity,String content){
		try {
			JSONObject jo = new JSONObject(content);
			// As in the car type list, a nonzero Result is success and 0 shows the service
			// Message.
			if (jo.getInt("Result") != 0) {
				String data = jo.getJSONArray("Responsedata").toString();
				ArrayList<CarSeriesInfo> items = new Gson().
						fromJson(data,new SelectCarSeriesHandler(activity).getType());
				// Sorting uses CarSeriesInfo's natural order and runs before filtering, so the
				// remaining tabs keep that order.
				Collections.sort(items);
				ArrayList<CarSeriesInfo> temp = new ArrayList<CarSeriesInfo>();
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i).getId()!=7){//跳过 id 为 7 的车系
						temp.add(items.get(i));
					}
				}
				activity.pagerAdapter.setItems(temp);
				// The tab indicator is told about each change to the adapter's items so its tabs
				// match the pager pages.
				activity.tabIndicator.notifyDataSetChanged();
				if(activity.pagerAdapter.getItems().size()==0){
					activity.emptyView.setVisibility(View.VISIBLE);
				}else{
					activity.emptyView.setVisibility(View.GONE);
					// selectedIndex may come from saved state; for example, a saved index 2 with
					// three series reopens the third tab.
					activity.tabIndicator.setCurrentItem(activity.selectedIndex);
				}
			}else{
				String message = jo.getString("Message");
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyView.setText(message);
				activity.pagerAdapter.clear();
				activity.tabIndicator.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// A JSON error, including a missing key, clears the tabs and shows the parse error
			// text.
			activity.pagerAdapter.clear();
			activity.tabIndicator.notifyDataSetChanged();
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(activity.getResources().
					getString(R.string.data_parse_error));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.titlebar_id_back:
				// The caller gets its own intent back with RESULT_CANCELED and no extras added.
				setResult(Activity.RESULT_CANCELED,getIntent());
				finish();
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Only selection changes are tracked; the scroll callbacks are left empty.
		selectedIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public final void onCarSelected(CarSeriesInfo series, CarTypeInfo car) {
		// The result reuses the launching intent, so extras the caller put there come back along
		// with the series and car.
		Intent result = getIntent();
		result.putExtra("series", series);
		result.putExtra("car", car);
		setResult(Activity.RESULT_OK,result);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The index is saved unconditionally; the list only once loading has finished.
		outState.putInt("index", selectedIndex);
		// The list is saved only once the request has finished, so a save while loading asks again.
		if(listContainer.getVisibility()==View.VISIBLE){
			outState.putParcelableArrayList("list", 
					(ArrayList<? extends Parcelable>) pagerAdapter.getItems());
		}
		if(listContainer.getVisibility()==View.VISIBLE
				&&emptyView.getVisibility()==View.VISIBLE){
			// On restore this key clears the adapter and shows the text again.
			outState.putString("empty", emptyView.getText().toString());
		}
	}
}
