/*
 * Shows a car's pictures as a paged list and opens a full-size viewer when one is picked. onCreate
 * takes the car from the intent or from saved state, then either restores a saved list or calls
 * loadFirstPage. onRefresh reloads page one, and onLoadMore, registered on the list, asks for the
 * next page. Responses are applied by handleFirstPage and handleNextPage, which replace or extend
 * the adapter's items and update pageIndex and pageTotal. A pageTotal of -1 marks that no usable
 * first page is loaded, and onLoadMore checks it before asking for more. The static accessors and
 * handlers take the activity as an argument, so code outside the class can reach its private
 * fields.
 */
package com.rentetec.changanapp.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CarPicAdapter;
import unnamed.CarPicSelectListener;
import unnamed.ItemAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.PicGridLoadCallback;
import unnamed.PicGridRefreshCallback;
import unnamed.PullMode;
import unnamed.RequestParams;

/**
 * 精美图片展示列表页
 */
public class PicGridActivity extends BaseActivity implements
		View.OnClickListener, CarPicSelectListener,
		ItemAdapter,
		OnLoadMoreListener<ListView> {
  
  private CarPicAdapter gridAdapter;
  private ListView listView;
  private TextView emptyView;
  private ViewGroup progressContainer;
  private ViewGroup listContainer;
  private CarTypeInfo carInfo;
  private PullToRefreshListView pullListView;
  private Button moreButton;
  private TextView titleView;
  private Button backButton;
  /**
   * The last page merged into the list, counted from 1. onLoadMore asks for pageIndex + 1, and
   * only handleNextPage advances it.
   */
  private int pageIndex;
  /**
   * The page count from the latest response, or -1 while no page is loaded or the first page came
   * back empty.
   */
  private int pageTotal;
  /**
   * Sent with every request by both request methods, so changing it changes how many pictures each
   * page holds.
   */
  private int pageSize = 12;

  final public static CarPicAdapter getAdapter(PicGridActivity a) {
    return a.gridAdapter;
  }

  final public static TextView getEmptyView(PicGridActivity a) {
    return a.emptyView;
  }

  final public static ViewGroup getProgressContainer(PicGridActivity a) {
    return a.progressContainer;
  }

  final public static ViewGroup getListContainer(PicGridActivity a) {
    return a.listContainer;
  }

  final public static PullToRefreshListView getPullListView(PicGridActivity a) {
    return a.pullListView;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pic_grid);
    backButton = (Button) findViewById(R.id.titlebar_id_back);
    moreButton = (Button) findViewById(R.id.titlebar_id_more);
    titleView = (TextView) findViewById(R.id.titlebar_id_content);
    progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
    listContainer = (ViewGroup) findViewById(R.id.listContainer);
    pullListView = (PullToRefreshListView) findViewById(android.R.id.list);
    listView = pullListView.getRefreshableView();
    emptyView = (TextView) findViewById(android.R.id.empty);
    // 去除listview分割线
    listView.setDivider(getResources().getDrawable(android.R.color.transparent));
    listView.setDividerHeight(0);
    // 设置刷新模式
    pullListView.setMode(PullMode.PULL_FROM_START);
    moreButton.setVisibility(View.INVISIBLE);
    titleView.setText("精彩图片");
    progressContainer.setVisibility(View.VISIBLE);
    listContainer.setVisibility(View.GONE);
    // 事件监听
    backButton.setOnClickListener(this);
    pullListView.setOnLoadMoreListener(this);
    pullListView.setItemAdapter(this);
    // 处理传入的action提交过来的参数
    if (getIntent() != null && getIntent().hasExtra("car")) {
      carInfo = getIntent().getParcelableExtra("car");
    }
    // Saved state is read after the intent, so after a restart the saved car wins.
    if ((savedInstanceState != null) && (savedInstanceState.containsKey("car"))) {
      carInfo = savedInstanceState.getParcelable("car");
    }
    // Without a car no request can be built, so the screen closes before any request is made.
    if (carInfo == null) {
      finish();
      return;
    }
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("pageIndex"))) {
      pageIndex = savedInstanceState.getInt("pageIndex");
    }
    // A fresh start has no saved index and gets 0, which becomes page 1.
    if (pageIndex == 0) {
      pageIndex = 1;
    }
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("pageTotal"))) {
      pageTotal = savedInstanceState.getInt("pageTotal");
    }
    // Likewise 0 becomes -1, the "not loaded" marker that keeps onLoadMore idle until
    // handleFirstPage sets a real count.
    if (pageTotal == 0) {
      pageTotal = -1;
    }
    // 初始化列表适配器，并且建立视图与适配器的关联
    ArrayList<String> list = null;
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      list = savedInstanceState.getStringArrayList("list");
    }
    if (list == null) {
      list = new ArrayList<String>();
    }
    gridAdapter = new CarPicAdapter(context, list);
    listView.setAdapter(gridAdapter);
    // A saved list exists only if the list container was showing at save time. Its presence
    // therefore means the first load had finished, and no request is needed.
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      // 如果已经获取过数据
      progressContainer.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      if ((savedInstanceState != null)
          && (savedInstanceState.containsKey("empty"))) {
        gridAdapter.clear();
        // Every empty-list state here and in handleFirstPage sets the item adapter to null.
        // handleFirstPage sets it back to the activity once items arrive.
        pullListView.setItemAdapter(null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(savedInstanceState.getString("empty"));
      } else {
        if (gridAdapter.getItems().size() == 0) {
          pullListView.setItemAdapter(null);
          emptyView.setVisibility(View.VISIBLE);
        } else {
          emptyView.setVisibility(View.GONE);
        }
      }
    } else {
      // 发起第一页的更新请求
      loadFirstPage();
    }
  }

  @Override
  final public void onRefresh() {
    loadFirstPage();
  }

  @Override
  final public void onLoadMore() {
    // Skipping while a refresh runs keeps a next-page response from being merged into a list that
    // the first-page reload is about to replace.
    if ((pageTotal == -1) || (pullListView.isRefreshing())) {
      // 如果还未获取第一页或下拉刷新正在更新
      return;
    } else if (pageIndex >= pageTotal) {
      // 如果已无更多数据
      pullListView.onAllLoaded();
      return;
    }
    // 准备请求参数
    RequestParams params = new RequestParams();
    params.put("method", "getcarimage");
    params.put("carid", "" + carInfo.getId());
    // pageIndex is not changed here, so a failed request leaves it as it was and the next attempt
    // asks for the same page. Example: pageIndex 2 with pageTotal 4 asks for page 3.
    params.put("page", "" + (pageIndex+1));
    params.put("pagesize", "" + pageSize);
    // 发起请求，获取数据
    httpClient.request(context, "http://app.autoshow.example/api.aspx", params,
        new PicGridRefreshCallback(this));
  }

  // 加载最新一页列表数据
  private void loadFirstPage() {
    // 准备请求参数
    RequestParams params = new RequestParams();
    params.put("method", "getcarimage");
    params.put("carid", "" + carInfo.getId());
    // pageIndex is not reset here. handleFirstPage sets it to 1 only when a successful response is
    // parsed, so a failed reload keeps the current paging.
    params.put("page", "1");
    params.put("pagesize", "" + pageSize);
    // 发起请求
    httpClient
        .request(context, "http://app.autoshow.example/api.aspx", params,
            new PicGridLoadCallback(this));
  }

  // 处理第一页数据
  public final static void handleFirstPage(PicGridActivity a, String str) {
    // 解析json
    try {
    	JSONObject json = new JSONObject(str);
    	// A nonzero Result is taken as success. Otherwise the response's Message is shown in the
    	// empty view and the list is cleared.
    	if (json.getInt("Result") != 0) {
    		a.pageIndex = 1;
    		a.pageTotal = json.getJSONObject("Responsedata").getInt("pages");
      	JSONArray ja = json.getJSONObject("Responsedata").getJSONArray("list");
	      ArrayList<String> list = new ArrayList<String>();
	      for (int i = 0; i < ja.length(); i++) {
	        // Each entry's imgname is joined to a fixed upload address and file prefix, so the
	        // adapter holds full picture URLs.
	        list.add("http://app.autoshow.example/upload/IOS_S_"
	            + ja.getJSONObject(i).getString("imgname"));
	      }
	      // 将数据反映到界面上
	      a.gridAdapter.setItems(list);
	      if (a.gridAdapter.getItems().size() == 0) {
	        // An empty first page sets pageTotal back to -1, so onLoadMore stays idle until a
	        // refresh brings items.
	        a.pageTotal = -1;
	        a.emptyView.setVisibility(View.VISIBLE);
	        a.pullListView.setItemAdapter(null);
	      } else {
	        a.emptyView.setVisibility(View.GONE);
	        a.pullListView.setItemAdapter(a);
	        // Example: pages 1 calls onAllLoaded at once. Pages 3 calls onLoadMoreComplete,
	        // leaving pages 2 and 3 to fetch.
	        if (a.pageIndex >= a.pageTotal) {
	          a.pullListView.onAllLoaded();
	        } else {
	          a.pullListView.onLoadMoreComplete();
	        }
	      }  	
    	} else {
    		String message = json.getString("Message");
    		a.emptyView.setVisibility(View.VISIBLE);
    		a.emptyView.setText(message);
    		a.gridAdapter.clear();
    		a.pullListView.setItemAdapter(null);
    	}
    } catch (JSONException e) {
      a.gridAdapter.clear();
      a.emptyView.setVisibility(View.VISIBLE);
      a.emptyView.setText(a.getResources().getString(R.string.data_parse_error));
      a.pullListView.setItemAdapter(null);
    }
  }

  // 处理更多页数据
  public final static void handleNextPage(PicGridActivity a, String str) {
    // 解析json
    try {
    	JSONObject json = new JSONObject(str);
    	int result = json.getInt("Result");
    	if (result != 0) {
    		// pageTotal is read again from each page, so a count that changes on the server is
    		// picked up partway through.
    		a.pageTotal = json.getJSONObject("Responsedata").getInt("pages");
      	JSONArray ja = json.getJSONObject("Responsedata").getJSONArray("list");
	      ArrayList<String> list = new ArrayList<String>();
	      for (int i = 0; i < ja.length(); i++) {
	        list.add("http://app.autoshow.example/upload/IOS_S_" + ja.getJSONObject(i).getString("imgname"));
	      }
	      // 将数据反映到界面上
	      a.gridAdapter.addItems(list);
	      // Incremented only after the items are added. Example: pageIndex 2 with pages 3 becomes
	      // 3, and since 3 >= 3, onAllLoaded is called.
	      a.pageIndex++;
	      if (a.pageIndex >= a.pageTotal) {
	        a.pullListView.onAllLoaded();
	      } else {
	        a.pullListView.onLoadMoreComplete();
	      }
    	} else {
    		// Neither failure path changes pageIndex or the items, so the list keeps what it
    		// already had.
    		a.pullListView.onLoadMoreFailed();
    	}
    } catch (JSONException e) {
    	a.pullListView.onLoadMoreFailed();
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
  final public void onPicSelected(int position) {
    // 创建intent，启动BigPicActivity
    Intent it = new Intent(PicGridActivity.this, BigPicActivity.class);
    // The array is sized to the item count so toArray fills it. The viewer gets every URL plus the
    // tapped position, passed as given with no offset.
    final String[] data = new String[gridAdapter.getItems().size()];
    it.putExtra("list", gridAdapter.getItems().toArray(data));
    it.putExtra("position", position);
    startActivity(it);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate closes the screen without a car, so the car must be saved.
    outState.putParcelable("car", carInfo);
    // Saved together with pageTotal so paging resumes at the same page after a restart. onCreate
    // turns zero values back into 1 and -1.
    outState.putInt("pageIndex", pageIndex);
    outState.putInt("pageTotal", pageTotal);
    // The cast requires getItems() to return an ArrayList. Saving the full list means a restart
    // needs no new request; it is saved only once the first page has finished.
    if (listContainer.getVisibility() == View.VISIBLE) {
      outState.putStringArrayList("list", (ArrayList<String>) gridAdapter.getItems());
    }
    // 保存空列表对应的文本信息
    if ((listContainer.getVisibility() == View.VISIBLE)
        && (emptyView.getVisibility() == View.VISIBLE)) {
      outState.putString("empty", emptyView.getText().toString());
    }
  }
}
