/*
 * Loads the dealers of one city from the server page by page, and lets the user pick one to take
 * back to the appointment screen. loadFirstPage and onLoadMore send the getdealer request with a
 * page number and page size. handleFirstPage and handleNextPage parse the JSON text of a first or
 * later page and update the adapter, empty view and pull list. pageIndex (the last page loaded)
 * and pageTotal (the page count, or -1 before a usable first page) decide whether more can be
 * loaded. onSaveInstanceState keeps the paging state, the loaded list and any empty message, so a
 * recreated screen can skip the first request.
 */
package com.rentetec.changanapp.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarDealerInfo;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DealerAdapter;
import unnamed.DealerAuxDataHolder;
import unnamed.DealerDataHolder;
import unnamed.DealerLoadCallback;
import unnamed.DealerRefreshCallback;
import unnamed.DealerSelectListener;
import unnamed.ItemAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.PullMode;
import unnamed.RequestParams;

/**
 * 经销商列表：所选城市的经销商，分页加载；按钮把经销商带回预约试驾页面
 */
public class DealerActivity extends BaseActivity implements
    View.OnClickListener, DealerSelectListener, ItemAdapter,
    OnLoadMoreListener<ListView> {

  private DealerAdapter adapter;
  private ListView listView;
  private TextView emptyView;
  private ViewGroup progressContainer;
  private ViewGroup listContainer;
  private PullToRefreshListView pullListView;
  private Button moreButton;
  private TextView titleView;
  private Button backButton;
  private CarSeriesInfo series;
  private CarTypeInfo car;
  private String type;
  private String cityId;
  /**
   * Last page loaded, counting from 1.
   */
  private int pageIndex;
  /**
   * Page count reported by the server; it is -1 while no non-empty first page is in place.
   */
  private int pageTotal;
  /**
   * Number of rows asked for in each request.
   */
  private int pageSize = 10;

  /**
   * Static getters expose the adapter and views to code outside the class.
   */
  final public static DealerAdapter getAdapter(DealerActivity a) {
    return a.adapter;
  }

  final public static TextView getEmptyView(DealerActivity a) {
    return a.emptyView;
  }

  final public static ViewGroup getProgressContainer(DealerActivity a) {
    return a.progressContainer;
  }

  final public static ViewGroup getListContainer(DealerActivity a) {
    return a.listContainer;
  }

  final public static PullToRefreshListView getPullListView(DealerActivity a) {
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
    // Pulling from the start reloads page 1 through onRefresh.
    pullListView.setMode(PullMode.PULL_FROM_START);
    moreButton.setVisibility(View.INVISIBLE);
    titleView.setText("选择经销商");
    progressContainer.setVisibility(View.VISIBLE);
    listContainer.setVisibility(View.GONE);
    backButton.setOnClickListener(this);
    pullListView.setOnLoadMoreListener(this);
    pullListView.setItemAdapter(this);

    // 处理传入的参数，保存的状态优先
    if (getIntent() != null) {
      series = getIntent().getParcelableExtra("series");
      type = getIntent().getStringExtra("type");
      car = getIntent().getParcelableExtra("car");
      cityId = getIntent().getStringExtra("id");
    }
    if (savedInstanceState != null) {
      series = savedInstanceState.getParcelable("series");
      type = savedInstanceState.getString("type");
      car = savedInstanceState.getParcelable("car");
      cityId = savedInstanceState.getString("id");
      pageIndex = savedInstanceState.getInt("pageIndex");
      pageTotal = savedInstanceState.getInt("pageTotal");
    }
    // A blank type counts as missing; the early return keeps the rest of setup from running on a
    // screen that is finishing.
    if ((series == null) || (car == null) || (type == null)
        || (type.trim().equals("")) || (cityId == null)) {
      finish();
      return;
    }
    // Pages count from 1; -1 means the first page has not been loaded, and load-more waits.
    if (pageIndex == 0) {
      pageIndex = 1;
    }
    if (pageTotal == 0) {
      pageTotal = -1;
    }

    ArrayList<CarDealerInfo> list = null;
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      list = savedInstanceState.getParcelableArrayList("list");
    }
    if (list == null) {
      list = new ArrayList<CarDealerInfo>();
    }
    adapter = new DealerAdapter(context, list, type);
    listView.setAdapter(adapter);
    // When restored with a saved list, the list is shown at once instead of requesting page 1
    // again.
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      progressContainer.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      // A saved message is shown again over an emptied list, and load-more is detached.
      if (savedInstanceState.containsKey("empty")) {
        adapter.clear();
        pullListView.setItemAdapter(null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(savedInstanceState.getString("empty"));
      } else if (adapter.getItems().size() == 0) {
        // An empty list without a saved message also detaches load-more and shows the empty view.
        pullListView.setItemAdapter(null);
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    } else {
      // With no saved list, page 1 is requested.
      loadFirstPage();
    }
  }

  @Override
  final public void onRefresh() {
    // A pull reloads from page 1 and replaces whatever pages were loaded.
    loadFirstPage();
  }

  @Override
  final public void onLoadMore() {
    // There is nothing to page past before a usable first page, and no request is sent while a
    // refresh is running, so a later page is not requested during a refresh.
    if ((pageTotal == -1) || (pullListView.isRefreshing())) {
      return;
    } else if (pageIndex >= pageTotal) {
      pullListView.onAllLoaded();
      return;
    }
    RequestParams params = new RequestParams();
    params.put("method", "getdealer");
    params.put("cityid", cityId);
    // Asks for the page after pageIndex; pageIndex moves only in handleNextPage, so after a failed
    // request the same page is asked for next time.
    params.put("page", "" + (pageIndex + 1));
    params.put("pagesize", "" + pageSize);
    httpClient.request(context, "http://carapp.example/api.aspx", params,
        new DealerRefreshCallback(this));
  }

  private void loadFirstPage() {
    RequestParams params = new RequestParams();
    params.put("method", "getdealer");
    params.put("cityid", cityId);
    params.put("page", "1");
    params.put("pagesize", "" + pageSize);
    httpClient.request(context, "http://carapp.example/api.aspx", params,
        new DealerLoadCallback(this));
  }

  // 处理第一页数据：替换列表，分页从第1页重新开始
  public final static void handleFirstPage(DealerActivity a, String str) {
    // A non-zero Result means success, and Responsedata then carries pages and list.
    try {
      JSONObject json = new JSONObject(str);
      if (json.getInt("Result") != 0) {
        // Paging restarts at page 1 whatever was loaded before.
        a.pageIndex = 1;
        a.pageTotal = json.getJSONObject("Responsedata").getInt("pages");
        String data = json.getJSONObject("Responsedata").getJSONArray("list").toString();
        // The Type from DealerDataHolder tells Gson to build an ArrayList of CarDealerInfo.
        Type type = new DealerDataHolder(a).getType();
        ArrayList<CarDealerInfo> list = new Gson().fromJson(data, type);
        a.adapter.setItems(list);
        if (a.adapter.getItems().size() == 0) {
          // An empty page 1 sets pageTotal to -1, so onLoadMore returns early.
          a.pageTotal = -1;
          a.emptyView.setVisibility(View.VISIBLE);
          a.pullListView.setItemAdapter(null);
        } else {
          a.emptyView.setVisibility(View.GONE);
          a.pullListView.setItemAdapter(a);
          // Example: pages 1 marks everything as loaded at once; pages 3 leaves load-more open for
          // page 2.
          if (a.pageIndex >= a.pageTotal) {
            a.pullListView.onAllLoaded();
          } else {
            a.pullListView.onLoadMoreComplete();
          }
        }
      } else {
        // On a failure Result, the server's Message replaces the empty text and the list is
        // emptied.
        String message = json.getString("Message");
        a.emptyView.setVisibility(View.VISIBLE);
        a.emptyView.setText(message);
        a.adapter.clear();
        a.pullListView.setItemAdapter(null);
      }
    } catch (JSONException e) {
      // Unparseable text or missing keys empty the list and show the parse error text.
      a.adapter.clear();
      a.emptyView.setVisibility(View.VISIBLE);
      a.emptyView.setText(a.getResources().getString(R.string.data_parse_error));
      a.pullListView.setItemAdapter(null);
    }
  }

  // 处理更多页数据：追加到列表，失败时列表和页码不变
  public final static void handleNextPage(DealerActivity a, String str) {
    try {
      JSONObject json = new JSONObject(str);
      if (json.getInt("Result") != 0) {
        // pageTotal is read again from every page, so a changed count is followed.
        a.pageTotal = json.getJSONObject("Responsedata").getInt("pages");
        String data = json.getJSONObject("Responsedata").getJSONArray("list").toString();
        Type type = new DealerAuxDataHolder(a).getType();
        ArrayList<CarDealerInfo> list = new Gson().fromJson(data, type);
        // New rows are appended, and pageIndex rises only after they are added.
        a.adapter.addItems(list);
        // Example: pageIndex 1 with pages 3 becomes 2 after page 2, with load-more still open,
        // then 3 after page 3, when everything is marked as loaded.
        a.pageIndex++;
        if (a.pageIndex >= a.pageTotal) {
          a.pullListView.onAllLoaded();
        } else {
          a.pullListView.onLoadMoreComplete();
        }
      } else {
        // A failure keeps pageIndex, so the same page is asked for again.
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
  final public void onDealerSelected(int position) {
    // 回到预约试驾页面（关闭其上的页面），带上所选的经销商、车系和车型
    Intent it = new Intent(context, AppointmentActivity.class);
    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Here the position is used directly as an adapter index.
    it.putExtra("dealer", adapter.getItems().get(position));
    it.putExtra("series", series);
    it.putExtra("car", car);
    startActivity(it);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("series", series);
    outState.putString("type", type);
    outState.putParcelable("car", car);
    outState.putString("id", cityId);
    outState.putInt("pageIndex", pageIndex);
    outState.putInt("pageTotal", pageTotal);
    // The list is saved only once page 1 has finished, so a save while loading asks again.
    if (listContainer.getVisibility() == View.VISIBLE) {
      outState.putParcelableArrayList("list", (ArrayList<CarDealerInfo>) adapter.getItems());
    }
    // The empty message is saved only when the list area shows its empty view, so a restore shows
    // the same text.
    if ((listContainer.getVisibility() == View.VISIBLE)
        && (emptyView.getVisibility() == View.VISIBLE)) {
      outState.putString("empty", emptyView.getText().toString());
    }
  }
}
