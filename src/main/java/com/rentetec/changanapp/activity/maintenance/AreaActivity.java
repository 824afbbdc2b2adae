/*
 * Shows the top level of a region picker: the ServiceCityInfo rows whose parentid is '0', read
 * from the inherited database in ascending sort order. onCreate either restores a saved list or
 * queries the database. When the query finds nothing, it starts a CityDataLoadTask and leaves the
 * progress container showing. A tap opens ProvinceActivity with the chosen row's id as the "id"
 * extra. The static accessors hand the database, the adapter and the state views to code outside
 * the class.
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

import unnamed.CityDataLoadTask;
import unnamed.DataManager;
import unnamed.PullMode;
import unnamed.ServiceCityAdapter;

public class AreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	private Button moreButton;
	private TextView titleView;
	
	private ViewGroup progressContainer;
	private ViewGroup listContainer;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private TextView emptyView;
	
	private ServiceCityAdapter adapter;

	public static DataManager getDatabase(AreaActivity activity) {
		return activity.database;
	}

	public static ServiceCityAdapter getAdapter(AreaActivity activity) {
		return activity.adapter;
	}

	public static TextView getEmptyView(AreaActivity activity) {
		return activity.emptyView;
	}

	public static ViewGroup getProgressContainer(AreaActivity activity) {
		return activity.progressContainer;
	}

	public static ViewGroup getListContainer(AreaActivity activity) {
		return activity.listContainer;
	}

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
		titleView.setText("选择区域");
		// The pull mode is set to DISABLED, and this screen registers no refresh or load-more
		// listener.
		pullListView.setMode(PullMode.DISABLED);
		// Progress shows first; each branch below decides whether the list replaces it.
		progressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		ArrayList<ServiceCityInfo> list = null;
		
		// A restored "list" key wins over the database even when it holds no rows, and a null
		// value becomes an empty list just below.
		if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
			list = savedInstanceState.getParcelableArrayList("list");
		}
		
		if (list == null) {
			list = new ArrayList<ServiceCityInfo>();
		}
		
		adapter = new ServiceCityAdapter(context, list);
		listView.setAdapter(adapter);
		
		// Restored rows are shown at once, with the empty view standing in for a zero-row list.
		if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);

			if (adapter.getItems().size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			// Top-level rows are those with parentid '0'. A null or empty result starts the loader
			// with the byte argument 0, keeps progress visible and leaves the adapter on the empty
			// list it was built with.
			list = (ArrayList) database.query(ServiceCityInfo.class, "parentid='0'", "sort ASC");
			
			if (list == null || list.size() == 0) {
				new CityDataLoadTask(this, (byte) 0).execute();
			} else {
				adapter.setItems(list);
				progressContainer.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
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
		// Without a network only a toast is shown and nothing opens, even though this list itself
		// came from the local database.
		if (!application.isNetworkAvailable()) {
			application.showToast(getResources().getString(R.string.network_not_available), this);
		} else {
			Intent intent = new Intent(context, ProvinceActivity.class);
			// The adapter index is the click position minus one, so position 1 opens item 0. Its
			// id becomes the parentid that ProvinceActivity queries.
			intent.putExtra("id", adapter.getItems().get(position - 1).getId());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The items are saved so a recreated activity skips the query. The cast requires getItems
		// to return an ArrayList. Nothing is saved while the loader runs, so it is looked up again.
		if (listContainer.getVisibility() == View.VISIBLE) {
			outState.putParcelableArrayList("list", (ArrayList) adapter.getItems());
		}
	}

}
