/*
 * Handles the first-page news request as a JSON callback. Every override calls the superclass
 * first. onSuccess, onError and onFinish do nothing further when the activity has no list view.
 * onSuccess branches on the "Result" field; a value other than 0 or 1 changes nothing. onFinish
 * shows the list and ends the pull-to-refresh, whether the request succeeded or failed.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.news.NewsListActivity;
import com.rentetec.changanapp.model.NewsPageData;

import org.json.JSONObject;

public final class NewsListLoadCallback extends JsonResponseCallback {
	final NewsListActivity activity;

	public NewsListLoadCallback(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (NewsListActivity.getListView(this.activity) != null) {
			this.activity.showList();
			NewsListActivity.getListView(this.activity).onRefreshComplete();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (NewsListActivity.getListView(this.activity) != null) {
			// optInt returns 0 when "Result" is missing or not a number, so such a response takes
			// the failure branch.
			int status = response.optInt("Result");
			if (status == 0) {
				String errMsg = response.optString("Message", "抱歉，数据加载失败了");
				this.activity.setEmptyText(errMsg);
				NewsListActivity.getListView(this.activity).onLoadMoreFailed();
			} else if (status == 1) {
				JSONObject responseData = response.optJSONObject("Responsedata");
				Gson gson = new Gson();
				NewsPageData pageData = gson
						.fromJson(responseData.toString(), NewsPageData.class);
				// A first-page load always restarts paging at 1, whatever page the more-callback
				// had reached. Example: total 1 gives 1 >= 1, so onAllLoaded stops further
				// loading. Total 3 leaves loading enabled.
				NewsListActivity.setPage(this.activity, 1);
				NewsListActivity.setTotalPage(this.activity, pageData.getPage());
				if (NewsListActivity.getPage(this.activity) >= NewsListActivity
						.getTotalPage(this.activity)) {
					NewsListActivity.getListView(this.activity).onAllLoaded();
				}
				// The header pager gets newshead and the list gets newslist; both come from the
				// same parsed page.
				NewsListActivity.getPageIndicator(this.activity).setVisibility(View.VISIBLE);
				NewsListActivity.getHeaderPagerAdapter(this.activity).setItems(pageData.getNewshead());
				NewsListActivity.getPageIndicator(this.activity).invalidate();

				NewsListActivity.getListAdapter(this.activity).setItems(
						pageData.getNewslist());

				// The list adapter has already received the list even when it is null or empty;
				// only the empty text is changed here.
				if (pageData.getNewslist() == null
						|| pageData.getNewslist().isEmpty()) {
					this.activity.setEmptyText(this.activity.getString(R.string.no_data));
				}
				// The title is seeded from the first header item because the page listener only
				// updates it when a page is selected.
				if ((pageData.getNewshead() != null)
						&& (!pageData.getNewshead().isEmpty()))
					NewsListActivity.getTitleView(this.activity).setText(
							NewsListActivity.getHeaderPagerAdapter(this.activity).getItems()
									.get(0).getTitle());
			}
		}
	}

	@Override
	public final void onError(Throwable error, String content) {
		super.onError(error, content);
		if (NewsListActivity.getListView(this.activity) != null) {
			this.activity.setEmptyText(this.activity.getString(R.string.data_load_faild));
			NewsListActivity.getListView(this.activity).onLoadMoreFailed();
		}
	}
}
