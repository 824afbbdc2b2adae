/*
 * Wraps the type-detail parameter request in a progress dialog. onStart shows the dialog with a
 * loading text. An error toasts the request-failed text and dismisses it. Success dismisses it
 * before passing the response to handleParamsResponse.
 */
package unnamed;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.TypeDetailActivity;

public final class TypeDetailLoadCallback extends ResponseCallback {
	final TypeDetailActivity activity;

	public TypeDetailLoadCallback(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		TypeDetailActivity.getApp(this.activity).showToast(this.activity.getResources().getString(R.string.data_request_faild), TypeDetailActivity.getContext(this.activity));
		this.activity.dismissProgressDialog();
	}

	@Override
	public final void onStart() {
		this.activity.showProgressDialog("正在加载...");
	}

	@Override
	public final void onSuccess(String response) {
		this.activity.dismissProgressDialog();
		TypeDetailActivity.handleParamsResponse(this.activity, response);
	}
}
