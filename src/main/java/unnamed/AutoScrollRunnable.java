/*
 * Advances a MyViewPager one page each run, then reposts itself on the pager's handler. Pages keep
 * cycling at the pager's scroll interval until a run throws.
 */
package unnamed;

import com.rentetec.changanapp.widget.MyViewPager;

public final class AutoScrollRunnable implements Runnable {

    final MyViewPager pager;

    private AutoScrollRunnable(MyViewPager pager) {
        this.pager = pager;
    }

    public AutoScrollRunnable(MyViewPager pager, byte unused) {
        this(pager);
    }

    @Override
    public final void run() {
        try {
            int currentItem = pager.getCurrentItem();
            // At or past the last page it wraps to page 0; with 5 pages, item 4 goes to 0.
            if (currentItem >= pager.getAdapter().getCount() - 1) {
                currentItem = 0;
            } else {
                currentItem++;
            }
            pager.setCurrentItem(currentItem, true);
            MyViewPager.getScrollHandler(pager).postDelayed(MyViewPager.getScrollTask(pager),
                    MyViewPager.getScrollInterval(pager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
