/*
 * Reports a tap on a dealer row's button as that row's position when the adapter's context
 * implements DealerSelectListener. Any other context ignores the tap.
 */
package unnamed;

import android.view.View;

final class DealerSelectClickListener implements View.OnClickListener {

  final DealerAdapter adapter;
  private final int position;

  DealerSelectClickListener(DealerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    if (adapter.context instanceof DealerSelectListener) {
      ((DealerSelectListener) adapter.context).onDealerSelected(position);
    }
  }

}
