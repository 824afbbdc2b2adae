/*
 * Shows a paged, pull-to-refresh news list under a header image pager. onCreate binds the views
 * through ensureList, sizes the header and wires both adapters. It then requests page 1, unless
 * saved state holds a list, in which case onRestoreInstanceState refills the adapters. Refresh and
 * load-more send "getnews" requests whose callbacks receive this activity, and page and totalPage
 * are open to them through the static setters. setListShown swaps the progress and list
 * containers, and the header pager auto-scrolls only between onResume and onPause.
 */
package com.rentetec.changanapp.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.adapter.NewsHeaderImagePagerAdapter;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.NewsInfo;
import com.rentetec.changanapp.widget.CirclePageIndicator;
import com.rentetec.changanapp.widget.MyViewPager;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.ImageScrollListener;
import unnamed.ItemAdapter;
import unnamed.NewsAdapter;
import unnamed.NewsListFocusRunnable;
import unnamed.NewsListItemClickListener;
import unnamed.NewsListLoadCallback;
import unnamed.NewsListMoreCallback;
import unnamed.NewsPageChangeListener;
import unnamed.OnLoadMoreListener;
import unnamed.RequestParams;

/**
 * 新闻列表
 */
public class NewsListActivity extends BaseActivity implements View.OnClickListener, ItemAdapter,OnLoadMoreListener<ListView> {

	/**
	 * Bound lazily in ensureList, and a non-null value marks the view lookup as done.
	 */
	private PullToRefreshListView listView;//标准的下拉刷新listview
	private NewsAdapter listAdapter;
	private TextView emptyView;//这个是标准的empty view
	private View progressContainer;
	private View listContainer;
	/**
	 * Null until the first setEmptyText call, which is the only call that attaches emptyView to
	 * the list again.
	 */
	private CharSequence emptyText;
	private boolean listShown;
	/**
	 * Last page loaded and the page count. Both start at 1, and while page is at or above
	 * totalPage, load-more reports everything loaded instead of sending a request.
	 */
	private int page=1;
	private int totalPage=1;
	
	private NewsHeaderImagePagerAdapter headerPagerAdapter;//上方的viewpager
	private MyViewPager headerPager;
	private CirclePageIndicator pageIndicator;
	private TextView titleView;
	private DisplayMetrics displayMetrics;
	private View pagerContainer;

	private final Handler handler = new Handler();
	/**
	 * Posted by ensureList and removed in onDestroy, so a pending post does not run after the
	 * activity is torn down.
	 */
	private final Runnable ensureListRunnable = new NewsListFocusRunnable(this);
	private final AdapterView.OnItemClickListener itemClickListener = new NewsListItemClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new NewsPageChangeListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		// Runs first because the calls below need listView and the containers. When
		// progressContainer exists it has already hidden the list, so the setListShown(false,true)
		// below returns early without animating.
		ensureList();
		((TextView) findViewById(R.id.titlebar_id_content)).setText(R.string.string_news_title);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
		//header pager
		pagerContainer = findViewById(R.id.pagerContainer);
		headerPager = (MyViewPager)findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		titleView = (TextView)findViewById(R.id.title);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		setListShown(false,true);

		listAdapter = new NewsAdapter(context);
		headerPagerAdapter = new NewsHeaderImagePagerAdapter(getSupportFragmentManager());
		//header imager pager
		headerPager.setAdapter(headerPagerAdapter);
		pageIndicator.setViewPager(headerPager);
		// The header is 5/8 of the screen width tall, so a width of 1080 px gives 1080*5/8 = 675
		// px, with integer division rounding down.
		LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,displayMetrics.widthPixels*5/8);
		pagerContainer.setLayoutParams(pagerParams);
		//pull listview
		listView.setOnLoadMoreListener(this);
		listView.setItemAdapter(this);
		listView.setAdapter(listAdapter);
		pageIndicator.setOnPageChangeListener(pageChangeListener);

		// With a saved list nothing is loaded here, because onRestoreInstanceState runs after
		// onCreate and refills the adapters from the bundle. Saved state without a list still
		// loads page 1.
		if (savedInstanceState != null && savedInstanceState.containsKey("list")){

		}
		else {
			loadFirstPage();
		}

	}

	//load first page
	@Override
	public final void onRefresh() {
		loadFirstPage();
	}

	@Override
	public final void onLoadMore() {
		//加载更多 判断网络
		if (!application.isNetworkAvailable()) {
			application.showToast(this.getString(R.string.network_not_available),context);
			listView.onLoadMoreComplete();
		}
		else {
			//load more news
			if (page >= totalPage){
				listView.onAllLoaded();
			}
			else{
				RequestParams requestParams = new RequestParams();
				requestParams.put("method", "getnews");
				requestParams.put("page", String.valueOf(page + 1));
				httpClient.request(context, "http://app.example/api.aspx",requestParams,new NewsListMoreCallback(NewsListActivity.this));
			}
		}
	}

	//load first page
	private void loadFirstPage() {
		//下拉刷新 判断网络
		if (!application.isNetworkAvailable()) {
			// Without network the list container replaces the progress view, so the empty view can
			// show the message, and the pull-to-refresh state is closed.
			setListShown(true,true);
			setEmptyText(getString(R.string.network_not_available));
			application.showToast(this.getString(R.string.network_not_available),context);
			listView.onRefreshComplete();
		}
		else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("method", "getnews");
			requestParams.put("page", "1");
			httpClient.request(context, "http://app.example/api.aspx",requestParams,new NewsListLoadCallback(NewsListActivity.this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		headerPager.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		headerPager.stopAutoScroll();
	}

	//保存当前的page，totalpage，以及两个list
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("page", page);
		outState.putInt("totalPage", totalPage);
		// Saved only when non-empty, and this key is what makes onCreate skip the first load on
		// recreation. The casts require the adapters to return ArrayLists.
		if (!listAdapter.isEmpty())
			outState.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) listAdapter.getItems());
		// Saved only when non-empty, which keeps pagerList.get(0) in onRestoreInstanceState from
		// meeting an empty list.
		if (headerPagerAdapter.getItems() != null && !headerPagerAdapter.getItems().isEmpty())
			outState.putParcelableArrayList("pagerList", (ArrayList<? extends Parcelable>) headerPagerAdapter.getItems());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null){
			page = savedInstanceState.getInt("page");
			totalPage = savedInstanceState.getInt("totalPage");
			if (savedInstanceState.containsKey("list")){
				setListShown(true,true);
				ArrayList<NewsInfo> list = savedInstanceState.getParcelableArrayList("list");
				listAdapter.setItems(list);
				if (page>=totalPage)
					listView.onAllLoaded();
			}
			if (savedInstanceState.containsKey("pagerList")){
				ArrayList<NewsInfo> pagerList = savedInstanceState.getParcelableArrayList("pagerList");
				headerPagerAdapter.setItems(pagerList);
				pageIndicator.invalidate();
				titleView.setText(pagerList.get(0).getTitle());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(ensureListRunnable);
		listView = null;
		listShown = false;
		pagerContainer = null;
		listContainer = null;
		progressContainer = null;
		emptyView = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_id_back:
			finish();
			break;
		default:
			break;
		}
	}

	public final void openNewsDetail(int index) {
		// List positions count header views, so those are subtracted. With one header, position 3
		// opens adapter item 2.
		NewsInfo item = listAdapter.getItems().get(index-listView.getRefreshableView().getHeaderViewsCount());
		startActivity(new Intent(context,NewsDetailActivity.class).putExtra("newsInfo", item));
	}

	public final void setEmptyText(CharSequence text) {
		ensureList();
		if (emptyView == null) {
			throw new IllegalStateException("Can't be used with a custom content view");
		}
		emptyView.setText(text);
		// Only the first call attaches the empty view, and later calls just change its text.
		if (emptyText == null) {
			listView.setEmptyView(emptyView);
		}
		emptyText = text;
	}

	public final void showList() {
		setListShown(true,true);
	}

	private void setListShown(boolean shown, boolean animate) {
		ensureList();
		if (progressContainer == null) {
			throw new IllegalStateException("Can't be used with a custom content view");
		}
		// A call with the current state does nothing, so no animation is replayed.
		if (listShown == shown) {
			return;
		}
		listShown = shown;
		if (shown) {
			// Fades the progress container out and the list in. Without animation, any running
			// animation is cleared so both views jump to their final visibility.
			if (animate) {
				progressContainer.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
				listContainer.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			}
			else {
				progressContainer.clearAnimation();
				listContainer.clearAnimation();
			}
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
		else {
			if (animate) {
				progressContainer.startAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_in));
				listContainer.startAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_out));
			}
			else {
				progressContainer.clearAnimation();
				listContainer.clearAnimation();
			}
			progressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
	}

	private void ensureList() {
		if (listView != null) {
			return;
		}
		emptyView = (TextView) findViewById(android.R.id.empty);
		progressContainer = findViewById(R.id.progressContainer);
		listContainer = findViewById(R.id.listContainer);

		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		if (listView == null) {
			// The layout must hold a PullToRefreshListView with the id android.R.id.list. A view
			// of another type already fails at the cast above.
			throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
		}
		emptyView.setText(emptyText);
		listView.setEmptyView(emptyView);
		// Marked shown first so the setListShown(false,false) below is not skipped by its
		// same-state check and really hides the list.
		listShown = true;
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new ImageScrollListener(imageLoader));

		if (progressContainer != null) {
			setListShown(false,false);
		}
		// Posted rather than run directly, so it runs on a later pass of this thread's message
		// loop after the current setup has finished.
		handler.post(ensureListRunnable);
	}

	public static String getActivityTag(NewsListActivity newsListActivity) {
	    return newsListActivity.activityTag;
	}

	public static BLApplication getBlApplication(NewsListActivity newsListActivity) {
	    return newsListActivity.application;
	}

	public static Context getActivityContext(NewsListActivity newsListActivity) {
	    return newsListActivity.context;
	}

	public static PullToRefreshListView getListView(NewsListActivity newsListActivity) {
	    return newsListActivity.listView;
	}

	public static NewsAdapter getListAdapter(NewsListActivity newsListActivity) {
	    return newsListActivity.listAdapter;
	}

	public static NewsHeaderImagePagerAdapter getHeaderPagerAdapter(NewsListActivity newsListActivity) {
	    return newsListActivity.headerPagerAdapter;
	}

	public static CirclePageIndicator getPageIndicator(NewsListActivity newsListActivity) {
	    return newsListActivity.pageIndicator;
	}

	public static TextView getTitleView(NewsListActivity newsListActivity) {
	    return newsListActivity.titleView;
	}

	/**
	 * These static setters and getters let classes holding this activity, such as the callbacks
	 * and listeners built above, read and change its private state.
	 */
	public static void setPage(NewsListActivity newsListActivity, int value) {
	    newsListActivity.page = value;
	}

	public static int getPage(NewsListActivity newsListActivity) {
	    return newsListActivity.page;
	}

	public static void setTotalPage(NewsListActivity newsListActivity, int value) {
	    newsListActivity.totalPage = value;
	}

	public static int getTotalPage(NewsListActivity newsListActivity) {
	    return newsListActivity.totalPage;
	}

}
