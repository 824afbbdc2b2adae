/*
 * Shows a paged list of service sites for one county, fetched from a remote API into a
 * DealerListAdapter. The county id comes from the "county" extra or saved state. onCreate either
 * restores a saved list and empty message or requests page 1. pageIndex holds the last page loaded
 * and pageTotal the server's page count, or -1 when unknown. onRefresh reloads page 1 and
 * onLoadMore asks for page pageIndex + 1. The static handleFirstPageResponse and
 * handleNextPageResponse apply replies: they reset or advance the counters and tell the pull-list
 * whether more pages remain.
 */
package com.rentetec.changanapp.activity.maintenance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DealerListAdapter;
import unnamed.ItemAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.PullMode;
import unnamed.RequestParams;
import unnamed.ServiceSiteCallback;
import unnamed.ServiceSiteErrorCallback;
import unnamed.ServiceSiteListRefreshHandler;
import unnamed.ServiceSiteListResultHandler;

public class ServiceSiteActivity extends BaseActivity implements View.OnClickListener, ItemAdapter, OnLoadMoreListener<ListView> {

	private Button backButton;
	private Button moreButton;
	private TextView titleView;
	
	private ViewGroup progressContainer;
	private ViewGroup listContainer;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private TextView emptyView;
	
	private DealerListAdapter adapter;
	/**
	 * Last page loaded, counted from 1. Only handleNextPageResponse advances it, and
	 * handleFirstPageResponse sets it back to 1.
	 */
	private int pageIndex;
	/**
	 * Page count taken from "pages" in the last successful reply.
	 */
	private int pageTotal;
	/**
	 * Rows requested per page, sent as "pagesize" with every request.
	 */
	private int pageSize = 10;
	
	/**
	 * County id sent as "countyid" with each request; it is saved under "county".
	 */
	private String countyId;

	/**
	 * Static accessors let code outside the class reach the adapter, the pull-list and the views
	 * that show the loading, list and empty states.
	 */
	public static DealerListAdapter getAdapter(ServiceSiteActivity activity) {
		return activity.adapter;
	}

	public static TextView getEmptyView(ServiceSiteActivity activity) {
		return activity.emptyView;
	}

	public static ViewGroup getProgressContainer(ServiceSiteActivity activity) {
		return activity.progressContainer;
	}

	public static ViewGroup getListContainer(ServiceSiteActivity activity) {
		return activity.listContainer;
	}

	public static PullToRefreshListView getPullListView(ServiceSiteActivity activity) {
		return activity.pullListView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_product_list);
		
		backButton = (Button) findViewById(R.id.titlebar_id_back);
		moreButton = (Button) findViewById(R.id.titlebar_id_more);
		titleView = (TextView) findViewById(R.id.titlebar_id_content);
		
		progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
		listContainer = (ViewGroup) findViewById(R.id.listContainer);
		pullListView = (PullToRefreshListView) findViewById(android.R.id.list);
		listView = pullListView.getRefreshableView();
		emptyView = (TextView) findViewById(android.R.id.empty);
		
		moreButton.setVisibility(View.INVISIBLE);
		titleView.setText("预约保养维修");
		pullListView.setMode(PullMode.PULL_FROM_START);
		progressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		pullListView.setOnLoadMoreListener(this);
		// This activity is attached as the pull-list's item adapter, and is detached again
		// whenever a reply or restored state leaves no rows.
		pullListView.setItemAdapter(this);
		
		if (getIntent() != null && getIntent().hasExtra("county")) {
			countyId = getIntent().getStringExtra("county");
		}
		
		if (savedInstanceState != null && savedInstanceState.containsKey("county")) {
			countyId = savedInstanceState.getString("county");
		}

		if (countyId == null || countyId.trim().equals("")) {
			finish();
			return;
		}
		
		// A missing or zero saved index becomes 1, the first page.
		if (savedInstanceState != null && savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex");
		}
		
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		
		if (savedInstanceState != null && savedInstanceState.containsKey("pageTotal")) {
			pageTotal = savedInstanceState.getInt("pageTotal");
		}
		
		// -1 marks the total as unknown or the list as empty, and onLoadMore sends nothing while
		// it holds.
		if (pageTotal == 0) {
			pageTotal = -1;
		}
		
		ArrayList list = null;
		
		if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
			list = savedInstanceState.getParcelableArrayList("list");
		}
		
		if (list == null) {
			list = new ArrayList();
		}
		
		adapter = new DealerListAdapter(context, list);
		listView.setAdapter(adapter);
		
		// With a saved list the network is skipped. A saved "empty" message means the list last
		// showed a server or parse message, so the rows are cleared, the item adapter is detached
		// and the text is put back.
		if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);

			if (savedInstanceState != null && savedInstanceState.containsKey("empty")) {
				adapter.clear();
				pullListView.setItemAdapter(null);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(savedInstanceState.getString("empty"));
			} else if (adapter.getItems().size() == 0) {
				pullListView.setItemAdapter(null);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			// A fresh start requests page 1 while progress stays visible.
			loadFirstPage();
		}
	}

	@Override
	public final void onRefresh() {
		loadFirstPage();
	}

	@Override
	public final void onLoadMore() {
		// No request is sent while the total is unknown or while pullListView.isRefreshing() returns true.
		if (pageTotal == -1 || pullListView.isRefreshing()) {
			return;
		}

		// Example: pageIndex 2 and pageTotal 5 request page 3, while pageIndex 5 and pageTotal 5
		// only report that all pages are loaded.
		if (pageIndex >= pageTotal) {
			pullListView.onAllLoaded();
		} else {
			RequestParams params = new RequestParams();
			params.put("method", "getserivcesite");
			params.put("countyid", countyId);
			params.put("info", "0");
			params.put("page", (pageIndex + 1) + "");
			params.put("pagesize", pageSize + "");
			// The reply goes to a ServiceSiteErrorCallback built on this activity. pageIndex
			// itself changes only when a next-page reply is handled.
			httpClient.request(context, "http://service.example/api.aspx", params, new ServiceSiteErrorCallback(this));
		}
	}
	
	/**
	 * Always asks for page 1 and leaves the counters alone; handleFirstPageResponse resets them
	 * once the reply arrives.
	 */
	private void loadFirstPage() {
		RequestParams params = new RequestParams();
		params.put("method", "getserivcesite");
		params.put("countyid", countyId);
		params.put("info", "0");
		params.put("page", "1");
		params.put("pagesize", pageSize + "");
		httpClient.request(context, "http://service.example/api.aspx", params, new ServiceSiteCallback(this));
	}

	/**
	 * Applies a page-1 reply. Result 0 shows the server's Message in the empty view, clears the
	 * rows and detaches the item adapter, and leaves pageIndex and pageTotal as they were. Any
	 * other Result replaces the rows with the parsed Responsedata list and takes pageTotal from
	 * Responsedata.pages.
	 */
	public static void handleFirstPageResponse(ServiceSiteActivity activity, String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			int result = responseObj.getInt("Result");
			
			if (result == 0) {
				String message = responseObj.getString("Message");
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyView.setText(message);
				activity.adapter.clear();
				activity.pullListView.setItemAdapter(null);
			} else {
				activity.pageIndex = 1;
				activity.pageTotal = responseObj.getJSONObject("Responsedata").getInt("pages");
				String jsonArray = responseObj.getJSONObject("Responsedata").getJSONArray("list").toString();
				Gson gson = new Gson();
				// Gson builds the list using the element type from ServiceSiteListResultHandler's
				// getType.
				Type type = new ServiceSiteListResultHandler(activity).getType();
				ArrayList list = gson.fromJson(jsonArray, type);
				activity.adapter.setItems(list);
				
				// An empty page 1 forces pageTotal to -1, so onLoadMore stays idle whatever
				// "pages" said.
				if (activity.adapter.getItems().size() == 0) {
					activity.pageTotal = -1;
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.pullListView.setItemAdapter(null);
				} else {
					activity.emptyView.setVisibility(View.GONE);
					activity.pullListView.setItemAdapter(activity);
					
					// With pageIndex 1, pages 1 reports all loaded, while pages 3 marks load-more
					// complete so page 2 can follow.
					if (activity.pageIndex >= activity.pageTotal) {
						activity.pullListView.onAllLoaded();
					} else {
						activity.pullListView.onLoadMoreComplete();
					}
				}
			}
		} catch (JSONException e) {
			// A missing key or malformed reply raises JSONException, which clears the rows, shows
			// the parse-error text and detaches the item adapter.
			activity.adapter.clear();
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(activity.getResources().getString(R.string.data_parse_error));
			activity.pullListView.setItemAdapter(null);
		}
	}

	/**
	 * Applies a later page. Result 0 or a JSONException reports a failed load and leaves both
	 * counters alone, so the next load-more asks for the same page again.
	 */
	public static void handleNextPageResponse(ServiceSiteActivity activity, String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			int result = responseObj.getInt("Result");
			
			if (result == 0) {
				activity.pullListView.onLoadMoreFailed();
			} else {
				activity.pageTotal = responseObj.getJSONObject("Responsedata").getInt("pages");
				String jsonArray = responseObj.getJSONObject("Responsedata").getJSONArray("list").toString();
				Gson gson = new Gson();
				Type type = new ServiceSiteListRefreshHandler(activity).getType();
				ArrayList list = gson.fromJson(jsonArray, type);
				activity.adapter.addItems(list);
				// The index advances even when the returned list is empty. Example: pageIndex 2
				// with pages 3 becomes 3, and all pages are reported loaded.
				activity.pageIndex++;
				
				if (activity.pageIndex >= activity.pageTotal) {
					activity.pullListView.onAllLoaded();
				} else {
					activity.pullListView.onLoadMoreComplete();
				}
			}
		} catch (JSONException e) {
			activity.pullListView.onLoadMoreFailed();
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The county and both counters are saved on every call. The list and the message depend on
		// the visibility checks below.
		outState.putString("county", countyId);
		outState.putInt("pageIndex", pageIndex);
		outState.putInt("pageTotal", pageTotal);
		// The list is saved only once page 1 has finished, so a save while loading asks again.
		if (listContainer.getVisibility() == View.VISIBLE) {
			outState.putParcelableArrayList("list", (ArrayList) adapter.getItems());
		}
		
		// The message is saved only when the list screen shows the empty view, and onCreate then
		// restores it in place of the rows.
		if (listContainer.getVisibility() == View.VISIBLE && emptyView.getVisibility() == View.VISIBLE) {
			outState.putString("empty", emptyView.getText().toString());
		}
	}

}
