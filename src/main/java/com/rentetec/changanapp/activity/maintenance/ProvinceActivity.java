/*
 * Shows the middle level of the region picker: the ServiceCityInfo rows whose parentid equals the
 * "id" passed in. A tap opens CityActivity with the chosen row's id. The parent id comes from the
 * intent extra, gives way to the saved "id" after recreation, and ends the activity when null or
 * blank. Rows come from a saved non-empty list or a synchronous database query, so the list
 * replaces the progress container before onCreate returns.
 */
package com.rentetec.changanapp.activity.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.ServiceCityInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.PullMode;
import unnamed.ServiceCityAdapter;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	private Button moreButton;
	private TextView titleView;
	
	private ViewGroup progressContainer;
	private ViewGroup listContainer;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private TextView emptyView;
	
	private ServiceCityAdapter adapter;
	/**
	 * Parent id of the rows shown; it is saved under "id" and takes precedence over the intent on
	 * recreation.
	 */
	private String provinceParentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_area);
		
		backButton = (Button) findViewById(R.id.titlebar_id_back);
		moreButton = (Button) findViewById(R.id.titlebar_id_more);
		titleView = (TextView) findViewById(R.id.titlebar_id_content);
		
		progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
		listContainer = (ViewGroup) findViewById(R.id.listContainer);
		pullListView = (PullToRefreshListView) findViewById(android.R.id.list);
		listView = pullListView.getRefreshableView();
		emptyView = (TextView) findViewById(android.R.id.empty);
		
		moreButton.setVisibility(View.INVISIBLE);
		titleView.setText("选择省份");
		pullListView.setMode(PullMode.DISABLED);
		progressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		if (getIntent() != null && getIntent().hasExtra("id")) {
			provinceParentId = getIntent().getStringExtra("id");
		}
		
		// Saved state is checked second, so its id replaces whatever the intent carried.
		if (savedInstanceState != null && savedInstanceState.containsKey("id")) {
			provinceParentId = savedInstanceState.getString("id");
		}
		
		// A missing, empty or whitespace-only id closes the screen before the adapter is built.
		if (provinceParentId == null || provinceParentId.trim().equals("")) {
			finish();
			return;
		}
		
		ArrayList<ServiceCityInfo> list = null;
		
		if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
			list = savedInstanceState.getParcelableArrayList("list");
		}
		
		// An empty saved list falls through to a new query. The id's single quotes are doubled so
		// it stays one SQL string literal, for example X'Y becomes 'X''Y'.
		if (list == null || list.size() == 0) {
			list = (ArrayList) database.query(ServiceCityInfo.class, "parentid='" + provinceParentId.replace("'", "''") + "'", "sort ASC");
			
		}
		
		adapter = new ServiceCityAdapter(context, list);
		listView.setAdapter(adapter);
		
		progressContainer.setVisibility(View.GONE);
		listContainer.setVisibility(View.VISIBLE);

		// With progress already hidden, only the empty view separates a zero-row result from a
		// filled list.
		if (adapter.getItems().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_id_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!application.isNetworkAvailable()) {
			application.showToast(getResources().getString(R.string.network_not_available), this);
		} else {
			Intent intent = new Intent(context, CityActivity.class);
			// Position minus one picks the adapter item, so position 3 picks item 2. Its id
			// becomes the parentid that CityActivity queries.
			intent.putExtra("id", adapter.getItems().get(position - 1).getId());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The rows and the parent id are saved on every call, so a recreated screen rebuilds
		// without the intent.
		outState.putParcelableArrayList("list", (ArrayList) adapter.getItems());
		outState.putString("id", provinceParentId);
	}

}
