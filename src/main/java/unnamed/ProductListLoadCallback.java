/*
 * Handles the product-series request. Both outcomes end the pull-to-refresh, hide the progress
 * container and show the list container. On error the adapter is cleared and the empty view shows
 * the request-failed text. Unlike the other list callbacks, the adapter stays attached. On success
 * the raw response goes to the activity's handleSeriesResponse.
 */
package unnamed;

import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.ProductListActivity;

public final class ProductListLoadCallback extends ResponseCallback {
    final ProductListActivity activity;

    public ProductListLoadCallback(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable error, String content) {
        // With the adapter cleared but still attached, the list shows no rows beside the visible
        // empty view.
        ProductListActivity.getAdapter(this.activity).clear();
        ProductListActivity.getPullListView(this.activity).onRefreshComplete();
        ProductListActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
        ProductListActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
        ProductListActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
        ProductListActivity.getEmptyView(this.activity).setText(this.activity.getResources().getString(R.string.data_request_faild));
    }

    @Override
    public final void onSuccess(String response) {
        ProductListActivity.getPullListView(this.activity).onRefreshComplete();
        ProductListActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
        ProductListActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);
        ProductListActivity.handleSeriesResponse(this.activity, response);
    }
}
