/*
 * Lists the cities of one province from the local database and, on a tap, opens the dealer list
 * for that city. onCreate reads series, type, car and province id from the Intent, lets saved
 * state override them, and finishes at once if any of them is missing. The city list comes from
 * saved state when present, otherwise from a query. It is shown straight away, with the empty
 * message when there are no cities. onSaveInstanceState writes back the same keys plus the list,
 * which lets a recreated screen skip the query.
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

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.model.DealerCityInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.DealerCityAdapter;
import unnamed.PullMode;

/**
 * 选择城市：列出所选省份的城市，选中后查看该城市的经销商
 */
public class CityActivity extends BaseActivity implements
    View.OnClickListener, AdapterView.OnItemClickListener {

  private DealerCityAdapter adapter;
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
  private String provinceId;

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
    titleView.setText("选择城市");
    // Pull-to-refresh is turned off because the list comes from the database, not the network.
    pullListView.setMode(PullMode.DISABLED);
    backButton.setOnClickListener(this);
    listView.setOnItemClickListener(this);

    // 处理传入的参数，保存的状态优先
    if (getIntent() != null) {
      series = getIntent().getParcelableExtra("series");
      type = getIntent().getStringExtra("type");
      car = getIntent().getParcelableExtra("car");
      provinceId = getIntent().getStringExtra("id");
    }
    if (savedInstanceState != null) {
      series = savedInstanceState.getParcelable("series");
      type = savedInstanceState.getString("type");
      car = savedInstanceState.getParcelable("car");
      provinceId = savedInstanceState.getString("id");
    }
    // A blank or whitespace-only type counts as missing; the return after finish stops setup, so
    // nothing below runs with null fields.
    if ((series == null) || (car == null) || (type == null)
        || (type.trim().equals("")) || (provinceId == null)) {
      finish();
      return;
    }

    // 初始化列表适配器，从本地数据库取得该省份的城市
    ArrayList<DealerCityInfo> list = null;
    // A saved list is reused so that a recreated screen does not query again.
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      list = savedInstanceState.getParcelableArrayList("list");
    }
    if (list == null) {
      // Selects the cities whose parentid equals the province id, ordered by the sort column
      // ascending.
      list = (ArrayList<DealerCityInfo>) database.query(DealerCityInfo.class,
          "parentid=?", "sort ASC", provinceId);
    }
    adapter = new DealerCityAdapter(context, list);
    listView.setAdapter(adapter);
    // Nothing is loaded over the network here, so the progress view is hidden right away.
    progressContainer.setVisibility(View.GONE);
    listContainer.setVisibility(View.VISIBLE);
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
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Without a network no dealer screen opens; a toast is shown instead.
    if (!application.isNetworkAvailable()) {
      application.showToast(
          getResources().getString(R.string.network_not_available),
          CityActivity.this);
      return;
    }
    final Intent it = new Intent(context, DealerActivity.class);
    it.putExtra("series", series);
    it.putExtra("type", type);
    it.putExtra("car", car);
    // The click position is one ahead of the adapter index, so the first city is at position 1;
    // the city id is passed on as "id", which DealerActivity reads as its city id.
    it.putExtra("id", adapter.getItems().get(position - 1).getId());
    startActivity(it);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so that onCreate can rebuild the list without the database query.
    outState.putParcelableArrayList("list", (ArrayList<DealerCityInfo>) adapter.getItems());
    outState.putParcelable("series", series);
    outState.putString("type", type);
    outState.putParcelable("car", car);
    outState.putString("id", provinceId);
  }
}
