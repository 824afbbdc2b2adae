/*
 * Lets the user pick a province in a selection that already carries a car series, a type string
 * and a car. The three values, plus the chosen province's id, are passed on to the city screen.
 * onCreate takes each value from the intent or saved state and closes the screen if any is missing
 * or the type is blank. The province rows come from a saved list or from the local database; when
 * the database has none, CityDataLoader is started. Item taps do nothing but show a toast when no
 * network is available.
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

import unnamed.CityDataLoader;
import unnamed.DataManager;
import unnamed.DealerCityAdapter;
import unnamed.PullMode;

/**
 * 选择省份
 */
public class ProvinceActivity extends BaseActivity implements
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

  /**
   * Exposes the database inherited from the base activity, so code holding only this activity can
   * reach it.
   */
  final public static DataManager getDatabase(ProvinceActivity a) {
    return a.database;
  }

  final public static DealerCityAdapter getAdapter(ProvinceActivity a) {
    return a.adapter;
  }

  final public static TextView getEmptyView(ProvinceActivity a) {
    return a.emptyView;
  }

  final public static ViewGroup getProgressContainer(ProvinceActivity a) {
    return a.progressContainer;
  }

  final public static ViewGroup getListContainer(ProvinceActivity a) {
    return a.listContainer;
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
    titleView.setText("选择省份");
    pullListView.setMode(PullMode.DISABLED);
    progressContainer.setVisibility(View.VISIBLE);
    listContainer.setVisibility(View.GONE);
    backButton.setOnClickListener(this);
    listView.setOnItemClickListener(this);

    // 处理传入的action提交过来的参数
    if (getIntent() != null && getIntent().hasExtra("series")) {
      series = getIntent().getParcelableExtra("series");
    }
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("series"))) {
      // Saved state is read after the intent, so it wins after a restart. The same order holds for
      // type and car below.
      series = savedInstanceState.getParcelable("series");
    }
    if (series == null) {
      finish();
      return;
    }
    if (getIntent() != null && getIntent().hasExtra("type")) {
      type = getIntent().getStringExtra("type");
    }
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("type"))) {
      type = savedInstanceState.getString("type");
    }
    // A type that is null or only whitespace closes the screen, as a missing series or car does.
    if ((type == null) || (type.trim().equals(""))) {
      finish();
      return;
    }
    if (getIntent() != null && getIntent().hasExtra("car")) {
      car = getIntent().getParcelableExtra("car");
    }
    if ((savedInstanceState != null) && (savedInstanceState.containsKey("car"))) {
      car = savedInstanceState.getParcelable("car");
    }
    if (car == null) {
      finish();
      return;
    }
    
    // 初始化列表适配器，并且建立视图与适配器的关联
    ArrayList<DealerCityInfo> list = null;
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      list = savedInstanceState.getParcelableArrayList("list");
    }
    if (list == null) {
      list = new ArrayList<DealerCityInfo>();
    }
    adapter = new DealerCityAdapter(context, list);
    listView.setAdapter(adapter);
    // The saved list is taken as the full result, and the database is not queried again on
    // restore, even when the saved list is empty.
    if ((savedInstanceState != null)
        && (savedInstanceState.containsKey("list"))) {
      // 如果已经获取过数据
      progressContainer.setVisibility(View.GONE);
      listContainer.setVisibility(View.VISIBLE);
      if (adapter.getItems().size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    } else {
      // 从本地数据库取得列表数据，如果没有，启动异步任务取省份列表
      // Provinces are the rows whose parentid is '0', ordered by the sort column ascending.
      ArrayList<DealerCityInfo> provinceList = (ArrayList<DealerCityInfo>) database.query(DealerCityInfo.class,
          "parentid='0'", "sort ASC");
      // A null or empty result means no provinces are stored locally, so the loader is started.
      // Only the else branch switches to the list, so the progress view stays up meanwhile.
      if ((provinceList == null) || (provinceList.size() == 0)) {
        new CityDataLoader(this, (byte) 0).execute();
      } else {
        // Rows from the database are shown at once, and the empty view is hidden because this list
        // is known to be non-empty.
        adapter.setItems(provinceList);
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
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (!application.isNetworkAvailable()) {
      application.showToast(
          getResources().getString(R.string.network_not_available),
          ProvinceActivity.this);
      return;
    }
    final Intent it = new Intent(context, CityActivity.class);
    it.putExtra("series", series);
    it.putExtra("type", type);
    it.putExtra("car", car);
    // Row positions are one above item indexes, so row 1 sends the id of the first province.
    it.putExtra("id", adapter.getItems()
        .get(position - 1).getId());
    startActivity(it);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // series, type and car are saved so that onCreate finds them after a restart and does not
    // close the screen. The list is saved only once it is shown, so a save while the loader runs
    // looks again.
    if (listContainer.getVisibility() == View.VISIBLE) {
      outState.putParcelableArrayList("list", (ArrayList<DealerCityInfo>) adapter.getItems());
    }
    outState.putParcelable("series", series);
    outState.putString("type", type);
    outState.putParcelable("car", car);
  }
}
