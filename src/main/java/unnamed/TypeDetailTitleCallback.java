/*
 * Handles the request behind the moving info: success passes the response to handleMoveResponse,
 * while failure calls updateMoveInfo with no response.
 */
package unnamed;

import com.rentetec.changanapp.activity.product.TypeDetailActivity;

public final class TypeDetailTitleCallback extends ResponseCallback {
	final TypeDetailActivity activity;

	public TypeDetailTitleCallback(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Throwable error, String content) {
		TypeDetailActivity.updateMoveInfo(this.activity);
	}

	@Override
	public final void onSuccess(String response) {
		TypeDetailActivity.handleMoveResponse(this.activity, response);
	}
}
