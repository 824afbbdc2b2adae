/*
 * Home screen with a paged banner, a circle indicator and five tiles that open other screens; a
 * double back press leaves it. The banner list always holds at least one item. It starts with a
 * placeholder of id -1 until a saved list is restored or loadNews adds parsed banners to the same
 * list the adapter holds. Auto-scroll runs between onStart and onStop only when the list has more
 * than one item. The static accessors take the activity as an argument and hand its private views,
 * list and layout params to code outside the class.
 */
package com.rentetec.changanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.about.AboutActivity;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.activity.maintenance.AreaActivity;
import com.rentetec.changanapp.activity.more.MoreActivity;
import com.rentetec.changanapp.activity.news.NewsListActivity;
import com.rentetec.changanapp.activity.product.ProductListActivity;
import com.rentetec.changanapp.adapter.ImagePagerAdapter;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.NewsInfo;
import com.rentetec.changanapp.widget.CirclePageIndicator;
import com.rentetec.changanapp.widget.MyViewPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainLayoutListener;
import unnamed.MainResponseCallback;
import unnamed.NewsListCallback;
import unnamed.RequestParams;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Time in ms of the back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime;// 上次按back按钮的时间

	/**
	 * Window in ms within which a second back press exits; set to 2000 in onCreate.
	 */
	private long exitInterval;// 两次按back的间隔时间

	/**
	 * Banner items that back the pager adapter. The list is never empty after onCreate, because a
	 * missing or empty list is replaced by the placeholder.
	 */
	private ArrayList<NewsInfo> newsList;

	private MyViewPager viewPager;// 广告容器

	private CirclePageIndicator pageIndicator;// 指示器

	private ImagePagerAdapter pagerAdapter;

	private ImageView logoView;

	/**
	 * Only set through setLayoutParams and read through getLayoutParams; this class never applies
	 * it itself.
	 */
	private LinearLayout.LayoutParams layoutParams;

	private RelativeLayout headLayout;

	private RelativeLayout productLayout;// 产品信息

	private RelativeLayout newsLayout;// 新闻资讯

	private RelativeLayout driverLayout;// 代驾

	private RelativeLayout maintenanceLayout;// 保养

	private RelativeLayout moreLayout;// 更多

	public static MyViewPager getViewPager(MainActivity activity) {
		return activity.viewPager;
	}

	public static CirclePageIndicator getPageIndicator(MainActivity activity) {
		return activity.pageIndicator;
	}

	public static RelativeLayout getProductLayout(MainActivity activity) {
		return activity.productLayout;
	}

	public static RelativeLayout getNewsLayout(MainActivity activity) {
		return activity.newsLayout;
	}

	public static RelativeLayout getDriverLayout(MainActivity activity) {
		return activity.driverLayout;
	}

	public static RelativeLayout getMaintenanceLayout(MainActivity activity) {
		return activity.maintenanceLayout;
	}

	public static RelativeLayout getMoreLayout(MainActivity activity) {
		return activity.moreLayout;
	}

	public static RelativeLayout getHeadLayout(MainActivity activity) {
		return activity.headLayout;
	}

	public static LinearLayout.LayoutParams getLayoutParams(MainActivity activity) {
		return activity.layoutParams;
	}

	public static ArrayList getNewsList(MainActivity activity) {
		return activity.newsList;
	}

	public static void setLayoutParams(MainActivity activity,
			LinearLayout.LayoutParams layoutParams) {
		activity.layoutParams = layoutParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		headLayout = (RelativeLayout) findViewById(R.id.head);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		logoView = (ImageView) findViewById(R.id.logo);

		productLayout = (RelativeLayout) findViewById(R.id.product);
		newsLayout = (RelativeLayout) findViewById(R.id.news);
		driverLayout = (RelativeLayout) findViewById(R.id.driver);
		maintenanceLayout = (RelativeLayout) findViewById(R.id.maintenance);
		moreLayout = (RelativeLayout) findViewById(R.id.more);

		// 事件
		logoView.setOnClickListener(this);
		productLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		driverLayout.setOnClickListener(this);
		maintenanceLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

		// 监听头部布局的变化
		ViewTreeObserver vto = headLayout.getViewTreeObserver();
		// The listener is registered on the header's tree observer, so it is called on layout
		// passes of that view tree, once view sizes are known.
		vto.addOnGlobalLayoutListener(new MainLayoutListener(MainActivity.this));
		// 重置数据
		lastBackPressTime = 0;
		exitInterval = 2000;

		// After a rotation or process restore, the list saved under "list" comes back, and the
		// network request below is skipped.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("list")) {
			newsList = savedInstanceState.getParcelableArrayList("list");
		}
		
				// Id -1 marks the placeholder, and its image name carries a drawable resource id
				// as text, which ImageFragment parses back to show the default banner.
				if(newsList == null || newsList.size() == 0) {
					newsList = new ArrayList<NewsInfo>();
					NewsInfo info = new NewsInfo();
					info.setId(-1);
					info.setImgname(String.valueOf(R.drawable.main_banner_default));
					newsList.add(info);
				}
				pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), this, newsList);
				viewPager.setAdapter(pagerAdapter);
				pageIndicator.setViewPager(viewPager);
				pageIndicator.enableSnap();
			 	// The radius is 4 dp converted to pixels; for example, a density of 2.0 gives 8
			 	// px.
			 	float density = getResources().getDisplayMetrics().density;
			 	pageIndicator.setRadius(4 * density);
			 	pageIndicator.applyPageColor();
			 	pageIndicator.applyFillColor();
			 	pageIndicator.applyStrokeColor();
			 	pageIndicator.applyStrokeWidth();
				
				// In a restored list, one item means a lone placeholder or a single banner, so the
				// dots are hidden; with more items they show.
				if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
					if(newsList.size() == 1) {
						pageIndicator.setVisibility(View.INVISIBLE);
					} else {
						pageIndicator.setVisibility(View.VISIBLE);
					}
				} else {
					// On a fresh start the banners are requested only when a network is up;
					// offline, the placeholder stays alone and the indicator is hidden.
					if(application.isNetworkAvailable()) {
						RequestParams params = new RequestParams();
						params.put("method", "getbinner");
						httpClient.request(context, "http://app.example/api.aspx", params, new MainResponseCallback(this));
					} else {
						pageIndicator.setVisibility(View.INVISIBLE);
					}
				}
			// Checked again so that the offline hint appears on every create, whether or not the
			// list was restored.
			if(!application.isNetworkAvailable()){
				application.showToast(getResources().getString(R.string.network_not_available), this);
			}

	}

	/**
	 * Called with the banner response. A non-zero Result is treated as success and the parsed
	 * items are appended to the current list, not swapped in, before the adapter is updated. The
	 * placeholder (id -1) gives way to the first banners that arrive.
	 */
	public static void loadNews(MainActivity activity, String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.getInt("Result") != 0) {
				json = object.getJSONArray("Responsedata").toString();
				Gson gson = new Gson();
				ArrayList<NewsInfo> list = gson.fromJson(json,
						new NewsListCallback(activity).getType());
				// For example, with only the placeholder shown and three banners parsed, the list
				// is cleared and ends with three items. An empty response leaves the placeholder
				// in place, and later responses are appended after the banners already present.
				if (list.size() != 0 && activity.newsList.get(0).getId() == -1) {
					activity.newsList.clear();
				}
				activity.newsList.addAll(list);
				activity.pagerAdapter.setData(activity.newsList);
			}
		} catch (JSONException e) {
			
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();

		// Auto-scroll runs only with more than one page; since the list never falls below one
		// item, a lone placeholder or single banner stays still.
		if(newsList.size() != 1){
			viewPager.startAutoScroll();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uses the same size test as onStart, so the stop pairs with the earlier start.
		if(newsList.size() != 1){
			viewPager.stopAutoScroll();
		}
	}

	@Override
	public void onClick(View v) {

		// Product, news and maintenance need the network and show the offline hint instead of
		// opening; logo, driver and more open without a check.
		switch (v.getId()) {
		case R.id.logo:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.product:
			if(application.isNetworkAvailable()){
				startActivity(new Intent(this, ProductListActivity.class));
			} else {
				application.showToast(getResources().getString(R.string.network_not_available), this);
			}
			break;
		case R.id.news:
			if(application.isNetworkAvailable()){
				startActivity(new Intent(context, NewsListActivity.class));
			} else {
				application.showToast(getResources().getString(R.string.network_not_available), this);
			}
			
			break;
		case R.id.driver:
			startActivity(new Intent(this, AppointmentActivity.class));
			break;
		case R.id.maintenance:
			if(application.isNetworkAvailable()){
				startActivity(new Intent(this, AreaActivity.class));
			} else {
				application.showToast(getResources().getString(R.string.network_not_available), this);
			}
			break;
		case R.id.more:
			startActivity(new Intent(context, MoreActivity.class));
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "list" so that onCreate can restore the banners without sending another
		// request.
		outState.putParcelableArrayList("list", newsList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For example, with presses at 10000 ms and 11500 ms, the first shows the hint and records
		// 10000. The second comes 1500 ms later, under 2000, so the activity finishes. A second
		// press at 12500 ms would only show the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime >= exitInterval) {
				application.showToast(getResources().getString(R.string.exit_program_hint), this);
				lastBackPressTime = now;
			} else {
				this.finish();
			}
			// The back key is consumed in both branches, so the default back behavior never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
