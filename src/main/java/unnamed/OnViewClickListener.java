/*
 * Single-method callback that receives the view that was clicked.
 */
package unnamed;

import android.view.View;

public interface OnViewClickListener {

    public abstract void onViewClick(View v);

}
