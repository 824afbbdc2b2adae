/*
 * Shows one car series' car types as a paged, pull-to-refresh list and hands a tapped car type to
 * the hosting activity. Page 1 is requested when no saved list exists or the user pulls to
 * refresh, and later pages are requested as the list nears its end. The static parse methods take
 * the fragment explicitly. They apply a response body to its adapter, paging counters and empty
 * view, and tell the list widget whether more pages remain. pageIndex and pageTotal are shared
 * between the request and parse methods, and onSaveInstanceState writes them with the series and
 * loaded items so onCreate and onCreateView can rebuild the screen without a new request.
 */
package com.rentetec.changanapp.activity.driver;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseFragment;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CarSelectListener;
import unnamed.CarTypeAdapter;
import unnamed.CarTypeListRefreshHandler;
import unnamed.CarTypeListResultHandler;
import unnamed.CarsListCallback;
import unnamed.CarsListErrorCallback;
import unnamed.ItemAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.PullMode;
import unnamed.RequestParams;

public class CarsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ItemAdapter,
OnLoadMoreListener<ListView>{
	
	//---------------------- 成员属性
	private CarSeriesInfo series;
	private CarTypeAdapter adapter;
	
	//---------------------- 界面属性
	private ViewGroup progressContainer;
	private ViewGroup listContainer;
	private PullToRefreshListView pullToRefreshList;
	private ListView listView;
	private TextView emptyView;
	
	//---------------------- 分页属性
	private int pageIndex;
	/**
	 * Page count from the last successful response; -1 means no paging information, which makes
	 * onLoadMore do nothing.
	 */
	private int pageTotal;
	/**
	 * Number of items asked for per request, sent as the page size on every page.
	 */
	private int pageSize = 10;
	
	//---------------------- 属性方法
	public static CarTypeAdapter getAdapter(CarsListFragment fragment){
		return fragment.adapter;
	}
	
	public static TextView getEmptyView(CarsListFragment fragment){
		return fragment.emptyView;
	}
	
	public static ViewGroup getProgressContainer(CarsListFragment fragment){
		return fragment.progressContainer;
	}
	
	public static ViewGroup getListContainer(CarsListFragment fragment){
		return fragment.listContainer;
	}
	
	public static PullToRefreshListView getPullToRefreshList(CarsListFragment fragment){
		return fragment.pullToRefreshList;
	}
	
	//---------------------- 生命周期方法
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null && getArguments().containsKey("series")){
			series = getArguments().getParcelable("series");
		}
		// Saved state is read after the arguments, so a restored series replaces the one passed
		// in.
		if(savedInstanceState!=null && savedInstanceState.containsKey("series")){
			series = savedInstanceState.getParcelable("series");
		}
		if(series==null){
			getActivity().finish();
		}else{
			if(savedInstanceState!=null && savedInstanceState.containsKey("pageIndex")){
				pageIndex = savedInstanceState.getInt("pageIndex");
			}
			// With no saved index the field is still 0, which is raised to 1, the first page
			// number sent to the service.
			if(pageIndex==0){
				pageIndex = 1;
			}
			if(savedInstanceState!=null && savedInstanceState.containsKey("pageTotal")){
				pageTotal = savedInstanceState.getInt("pageTotal");
			}
			// 0 is treated as unknown and turned into the -1 marker, so onLoadMore waits until a
			// first page has reported its page count.
			if(pageTotal==0){
				pageTotal = -1;
			}
			ArrayList<CarTypeInfo> list = null;
			if(savedInstanceState!=null && savedInstanceState.containsKey("list")){
				list = savedInstanceState.getParcelableArrayList("list");
			}
			// A null adapter tells onCreateView to build an empty one and request page 1; a
			// restored list skips the request.
			if(list==null){
				adapter = null;
			}else{
				adapter = new CarTypeAdapter(context,list,"fragment");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.common_listview,container,false);
		progressContainer = (ViewGroup) contentView.findViewById(R.id.progressContainer);
		listContainer = (ViewGroup) contentView.findViewById(R.id.listContainer);
		pullToRefreshList = (PullToRefreshListView) contentView.findViewById(android.R.id.list);
		listView = pullToRefreshList.getRefreshableView();
		emptyView = (TextView) contentView.findViewById(android.R.id.empty);
		// Only pulling from the top triggers onRefresh; further pages arrive through onLoadMore.
		pullToRefreshList.setMode(PullMode.PULL_FROM_START);
		progressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		
		pullToRefreshList.setOnLoadMoreListener(this);
		pullToRefreshList.setItemAdapter(this);
		listView.setOnItemClickListener(this);
		
		if(adapter==null){
			ArrayList<CarTypeInfo> list = new ArrayList<CarTypeInfo>();
			adapter = new CarTypeAdapter(context,list,"fragment");
			listView.setAdapter(adapter);
			loadFirstPage();
		}else{
			listView.setAdapter(adapter);
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// An "empty" key means the saved screen showed a message instead of items, so the list
			// is cleared and that message is shown again.
			if(savedInstanceState!=null && savedInstanceState.containsKey("empty")){
				adapter.clear();
				pullToRefreshList.setItemAdapter(null);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(savedInstanceState.getString("empty"));
			}else if(adapter.getItems().size()==0){
				// The item adapter is detached from the list widget while there are no items;
				// parseFirstPage attaches it again once items arrive.
				pullToRefreshList.setItemAdapter(null);
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
		}
		return contentView;
	}

	@Override
	public final void onRefresh() {
		loadFirstPage();
	}
	
	@Override
	public final void onLoadMore() {
		if(pageTotal==-1||pullToRefreshList.isRefreshing()){
			//无分页信息时不加载
		}else{
			// Example: pageIndex 2 and pageTotal 3 requests page 3; once parsed, pageIndex becomes
			// 3 and the next call reports all loaded.
			if(pageIndex>=pageTotal){
				pullToRefreshList.onAllLoaded();
			}else{
				// pageIndex is not advanced here; parseNextPage advances it only after the page
				// has been parsed.
				RequestParams params = new RequestParams();
				params.put("method", "getcar");
				params.put("cartype", ""+series.getId());
				params.put("page", ""+(pageIndex+1));
				params.put("pagesize", ""+pageSize);
				httpClient.request(context,"http://service.example/api.aspx",params,new CarsListErrorCallback(this));
			}
		}
	}
	
	private void loadFirstPage(){
		RequestParams params = new RequestParams();
		params.put("method", "getcar");
		params.put("cartype", ""+series.getId());
		params.put("page", "1");
		params.put("pagesize", ""+pageSize);
		// Page 1 is requested whatever the earlier paging state; parseFirstPage resets pageIndex
		// to 1 when the response succeeds.
		httpClient.request(context,"http://service.example/api.aspx",params,new CarsListCallback(this));
	}
	
	public static void parseFirstPage(CarsListFragment fragment,String content){
		try {
			JSONObject jo = new JSONObject(content);
			// A nonzero Result is taken as success; 0 means the service refused and its Message is
			// shown instead.
			if (jo.getInt("Result") != 0) {
				fragment.pageIndex = 1;
				fragment.pageTotal = jo.getJSONObject("Responsedata").getInt("pages");
				String data = jo.getJSONObject("Responsedata").getJSONArray("list").toString();
				ArrayList<CarTypeInfo> items = new Gson().
						fromJson(data,new CarTypeListResultHandler(fragment).getType());
				// Each image name gets the upload address prepended so the adapter receives a full
				// address.
				for (int i = 0; i < items.size(); i++) {
					items.get(i).setImgname("http://service.example/upload/IOS_S_"
						+items.get(i).getImgname());
				}
				// setItems replaces the list, so a refresh discards pages loaded earlier.
				fragment.adapter.setItems(items);
				if(fragment.adapter.getItems().size()==0){
					// An empty first page sets the -1 marker so no further pages are requested.
					fragment.pageTotal = -1;
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.pullToRefreshList.setItemAdapter(null);
				}else{
					fragment.emptyView.setVisibility(View.GONE);
					fragment.pullToRefreshList.setItemAdapter(fragment);
					// Example: a response with pages 1 makes page 1 the last, so the list reports
					// all loaded at once.
					if(fragment.pageIndex>=fragment.pageTotal){
						fragment.pullToRefreshList.onAllLoaded();
					}else{
						fragment.pullToRefreshList.onLoadMoreComplete();
					}
				}
			}else{
				String message = jo.getString("Message");
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.emptyView.setText(message);
				fragment.adapter.clear();
				fragment.pullToRefreshList.setItemAdapter(null);
			}
		} catch (JSONException e) {
			// Malformed JSON, or a missing key, which also throws, clears the list and shows the
			// parse error text.
			fragment.adapter.clear();
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.emptyView.setText(fragment.getResources().
					getString(R.string.data_parse_error));
			fragment.pullToRefreshList.setItemAdapter(null);
		}
	}
	
	public static void parseNextPage(CarsListFragment fragment,String content){
		try {
			JSONObject jo = new JSONObject(content);
			if (jo.getInt("Result") != 0) {
				fragment.pageTotal = jo.getJSONObject("Responsedata").getInt("pages");
				String data = jo.getJSONObject("Responsedata").getJSONArray("list").toString();
				ArrayList<CarTypeInfo> items = new Gson().
						fromJson(data,new CarTypeListRefreshHandler(fragment).getType());
				for (int i = 0; i < items.size(); i++) {
					items.get(i).setImgname("http://service.example/upload/IOS_S_"
						+items.get(i).getImgname());
				}
				// addItems appends, keeping earlier pages in place.
				fragment.adapter.addItems(items);
				// Because the index moves only after a page has parsed, a failure leaves it
				// unchanged and the same page is requested on the next try.
				fragment.pageIndex++;
				if(fragment.pageIndex>=fragment.pageTotal){
					fragment.pullToRefreshList.onAllLoaded();
				}else{
					fragment.pullToRefreshList.onLoadMoreComplete();
				}
			}else{
				// A refused page leaves the loaded items and counters untouched; only the list
				// widget is told the load failed.
				fragment.pullToRefreshList.onLoadMoreFailed();
			}
		} catch (JSONException e) {
			fragment.pullToRefreshList.onLoadMoreFailed();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, 
			View view, int position, long id) {
		// The row position is reduced by one before indexing the items, so row 1 selects item 0;
		// taps do nothing if the activity does not implement CarSelectListener.
		if(getActivity() instanceof CarSelectListener){
			((CarSelectListener)getActivity()).onCarSelected(series,
					adapter.getItems().get(position-1));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("series", series);
		outState.putInt("pageIndex", pageIndex);
		outState.putInt("pageTotal", pageTotal);
		// The list is saved only once page 1 has finished, so a save while loading asks again.
		if(listContainer.getVisibility()==View.VISIBLE){
			outState.putParcelableArrayList("list", 
					(ArrayList<? extends Parcelable>) adapter.getItems());
		}
		if(listContainer.getVisibility()==View.VISIBLE
				&&emptyView.getVisibility()==View.VISIBLE){
			// Only the message text is saved; onCreateView clears the adapter when it finds this
			// key.
			outState.putString("empty", emptyView.getText().toString());
		}
	}
}
