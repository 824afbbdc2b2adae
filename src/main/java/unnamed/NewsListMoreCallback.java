/*
 * Handles a request for the next news page. Each override calls the superclass first, and the rest
 * runs only while the activity has a list view. Result 1 advances the page, refreshes the total,
 * appends the items and stops paging at the last page. Result 0 toasts the server message and
 * marks load-more failed. onFinish shows the list and ends the load-more state, not a refresh.
 */
package unnamed;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.news.NewsListActivity;
import com.rentetec.changanapp.model.NewsPageData;

import org.json.JSONObject;

public final class NewsListMoreCallback extends JsonResponseCallback {
	final NewsListActivity activity;

	public NewsListMoreCallback(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (NewsListActivity.getListView(this.activity) != null) {
			this.activity.showList();
			NewsListActivity.getListView(this.activity).onLoadMoreComplete();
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
			JSONObject data;
			int status = response.optInt("Result");
			if (status == 0) {
				String msg = response.optString("Message", "操作失败");
				// Failures on later pages use a toast rather than empty text, leaving the list
				// already shown untouched.
				NewsListActivity.getBlApplication(this.activity).showToast(msg, NewsListActivity.getActivityContext(this.activity));
				NewsListActivity.getListView(this.activity).onLoadMoreFailed();
			} else if (status == 1) {
				// The page counter advances before the check below, so that check uses the page
				// just loaded. Example: page 2 becomes 3, and with a total of 3, onAllLoaded is
				// called.
				NewsListActivity.setPage(this.activity, NewsListActivity.getPage(this.activity) + 1);
				data = response.optJSONObject("Responsedata");
				Gson gson = new Gson();
				NewsPageData pageData = gson
						.fromJson(data.toString(), NewsPageData.class);
				// The total is re-read from every page, so the end check uses the latest count.
				NewsListActivity.setTotalPage(this.activity, pageData.getPage());
				// This list goes to addItems(), not the setItems() used for the first page.
				NewsListActivity.getListAdapter(this.activity).addItems(pageData.getNewslist());
				if (NewsListActivity.getPage(this.activity) >= NewsListActivity
						.getTotalPage(this.activity)) {
					NewsListActivity.getListView(this.activity).onAllLoaded();
				}
			}
		}
	}

	@Override
	public final void onError(Throwable error, String content) {
		super.onError(error, content);
		if (NewsListActivity.getListView(this.activity) != null) {
			String message = this.activity.getString(R.string.data_load_faild);
			NewsListActivity.getBlApplication(this.activity).showToast(message, NewsListActivity.getActivityContext(this.activity));
			NewsListActivity.getListView(this.activity).onLoadMoreFailed();
		}
	}
}
