/*
 * Listener with a single onRefresh hook, typed by the view class the pull-to-refresh widget wraps.
 */
package unnamed;

import android.view.View;

/**
 * Told when a pull-to-refresh view holding a V is released past its header.
 */
public interface OnLoadMoreListener<V extends View> {
    void onRefresh();
}
