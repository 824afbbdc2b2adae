/*
 * A ResponseCallback that parses the body as JSON before handing it on.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the response body into a JSONObject for onSuccess(JSONObject); a body that is not a JSON
 * object goes to onError with the body as content.
 */
public class JsonResponseCallback extends ResponseCallback {

	@Override
	public void onSuccess(String response) {
		JSONObject jsonObject;
		try {
			// A top-level array such as "[1,2]" is not a JSONObject, so it also ends in onError.
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			onError(e, response);
			return;
		}
		// Reached only after a successful parse. Subclasses override this overload, because
		// overriding onSuccess(String) would bypass the parsing.
		onSuccess(jsonObject);
	}

	public void onSuccess(JSONObject response) {
	}
}
