/*
 * Shows the list of car series from a single request with no paging, and opens the type list for
 * the series picked. onCreate restores a saved list or else sends that one request. The response
 * is applied by handleSeriesResponse, which parses it with Gson, turns each image name into a full
 * URL, sorts the entries and fills the adapter. A failed Result or a parse error clears the list
 * and shows a message in the empty view. onSaveInstanceState keeps the list and any empty-view
 * text, so a restart needs no new request.
 */
package com.rentetec.changanapp.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CarSeriesAdapter;
import unnamed.ProductListLoadCallback;
import unnamed.ProductSeriesHolder;
import unnamed.PullMode;
import unnamed.RequestParams;

/**
 * 产品列表
 */
public class ProductListActivity extends BaseActivity implements
    View.OnClickListener, AdapterView.OnItemClickListener {

  private CarSeriesAdapter adapter;
  private ListView listView;
  private PullToRefreshListView pullListView;
  private ViewGroup progressContainer;
  private ViewGroup listContainer;
  private TextView emptyView;
  private Button moreButton;
  private TextView titleView;
  private Button backButton;

  final public static CarSeriesAdapter getAdapter(ProductListActivity a) {
    return a.adapter;
  }

  final public static TextView getEmptyView(ProductListActivity a) {
    return a.emptyView;
  }

  final public static ViewGroup getProgressContainer(ProductListActivity a) {
    return a.progressContainer;
  }

  final public static ViewGroup getListContainer(ProductListActivity a) {
    return a.listContainer;
  }

  final public static PullToRefreshListView getPullListView(ProductListActivity a) {
    return a.pullListView;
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
    // Pulling is turned off, so the list is fetched once with no refresh or paging.
    pullListView.setMode(PullMode.DISABLED);
    moreButton.setVisibility(View.INVISIBLE);
    titleView.setText("产品展示");
    progressContainer.setVisibility(View.VISIBLE);
    listContainer.setVisibility(View.GONE);
    backButton.setOnClickListener(this);
    listView.setOnItemClickListener(this);

    // 初始化列表适配器，并且建立视图与适配器的关联
    ArrayList<CarSeriesInfo> list = null;
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      list = savedInstanceState.getParcelableArrayList("list");
    }
    if (list == null) {
      list = new ArrayList<CarSeriesInfo>();
    }
    adapter = new CarSeriesAdapter(context, list);
    listView.setAdapter(adapter);
    // A saved list means the request had already finished when state was saved.
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      // 如果已经获取过数据
      progressContainer.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      if ((savedInstanceState != null)
          && (savedInstanceState.containsKey("empty"))) {
        // A saved empty-view text means the list was showing a message, so the items are cleared
        // and that text is restored.
        adapter.clear();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(savedInstanceState.getString("empty"));
      } else {
        if (adapter.getItems().size() == 0) {
          emptyView.setVisibility(View.VISIBLE);
        } else {
          emptyView.setVisibility(View.GONE);
        }
      }
    } else {
      // 准备请求参数
      RequestParams params = new RequestParams();
      params.put("method", "getcarseries");
      params.put("isuse", "0");

      // 发起请求
      httpClient
          .request(context, "http://app.autoshow.example/api.aspx", params,
              new ProductListLoadCallback(this));
    }
  }

  /**
   * 处理获取车系回调。
   * 
   * @param a
   *          当前activity
   * @param str
   *          获取到的json字符串
   */
  public final static void handleSeriesResponse(final ProductListActivity a,
      String str) {
    // 解析json并更新到列表中
    try {
    	JSONObject json = new JSONObject(str);
    	// A nonzero Result is taken as success. Otherwise the response's Message is shown and the
    	// list is cleared.
    	if (json.getInt("Result") != 0) {
    		JSONArray ja = json.getJSONArray("Responsedata");
    		// The Responsedata array is turned back into text because Gson parses from a string
    		// here. The target list type comes from ProductSeriesHolder.
    		str = ja.toString();
	      // 解析json字符串
	      ArrayList<CarSeriesInfo> list = new Gson().fromJson(
	          str, new ProductSeriesHolder(a).getType());
	      // 处理数据集合
	      for (int i = 0; i < list.size(); i++) {
	        // Each imgname is replaced in place by the upload address and file prefix joined to
	        // it, so the adapter receives full URLs.
	        list.get(i).setImgname(
	            "http://app.autoshow.example/upload/IOS_S_" + list.get(i).getImgname());
	      }
	      // 将数据排序
	      Collections.sort(list);
	      // Collections.sort needs CarSeriesInfo to be Comparable and uses that ordering. The
	      // sorted list is what row positions in onItemClick refer to.
	      a.adapter.setItems(list);
	      if (a.adapter.getItems().size() == 0) {
	        a.emptyView.setVisibility(View.VISIBLE);
	      } else {
	        a.emptyView.setVisibility(View.GONE);
	      }        
    	} else {
    		String message = json.getString("Message");
    		a.emptyView.setVisibility(View.VISIBLE);
    		a.emptyView.setText(message);
    		a.adapter.clear();
    	}
    } catch (JSONException e) {
      a.adapter.clear();
      a.emptyView.setVisibility(View.VISIBLE);
      a.emptyView.setText(a.getResources().getString(R.string.data_parse_error));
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
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // With no network, a toast is shown and nothing opens.
    if (!application.isNetworkAvailable()) {
      application.showToast(
          getResources().getString(R.string.network_not_available),
          ProductListActivity.this);
      return;
    }
    final Intent it = new Intent(context, TypeListActivity.class);
    // Row positions are one above item indexes, so row 1 opens the first series in the sorted
    // list.
    it.putExtra("series", adapter.getItems().get(
        position - 1));
    startActivity(it);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The cast requires getItems() to return an ArrayList of Parcelable items. The list is saved
    // only once the request has finished, so a save while loading asks again.
    if (listContainer.getVisibility() == View.VISIBLE) {
      outState.putParcelableArrayList("list", (ArrayList<CarSeriesInfo>) adapter.getItems());
    }
    // 保存空列表对应的文本信息
    if ((listContainer.getVisibility() == View.VISIBLE)
        && (emptyView.getVisibility() == View.VISIBLE)) {
      // Only text shown while the list is visible is kept. onCreate uses its presence to clear the
      // items and show the text again.
      outState.putString("empty", emptyView.getText().toString());
    }
  }
}
