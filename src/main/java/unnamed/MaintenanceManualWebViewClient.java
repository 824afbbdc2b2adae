/*
 * Hides the maintenance manual's WebView behind a loading indicator while a page loads, then swaps
 * them back when loading finishes, so the user sees the indicator instead of a partly drawn page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentetec.changanapp.activity.more.MaintenanceManualActivity;

public final class MaintenanceManualWebViewClient extends WebViewClient {
	final MaintenanceManualActivity activity;

	public MaintenanceManualWebViewClient(MaintenanceManualActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // INVISIBLE rather than GONE keeps the WebView's space in the layout while the page loads.
        MaintenanceManualActivity.getWebView(activity).setVisibility(View.INVISIBLE);
        MaintenanceManualActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
    }

	@Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MaintenanceManualActivity.getWebView(activity).setVisibility(View.VISIBLE);
        // GONE takes the indicator out of the layout, so it uses no space once the page is shown.
        MaintenanceManualActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
}
