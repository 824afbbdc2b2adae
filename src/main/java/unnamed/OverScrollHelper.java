/*
 * Maps over-scroll reports from a PullToRefreshBase onto its header. A delta that pushes past an
 * end shifts the header and marks the view as over-scrolling, while a touch or a return to the
 * edge resets it. Vertical views copy their Y values into the X parameters, so the rest of the
 * code runs the same way for both orientations.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import com.rentetec.changanapp.widget.PullToRefreshBase;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class OverScrollHelper {

    /**
     * Case numbers for each Orientation, built on the first call and cached: 2 for horizontal, 1
     * for vertical.
     */
    private static int[] orientationOrdinalMap;

    private static int[] getOrientationOrdinalMap() {
        int[] iArr = orientationOrdinalMap;
        if (iArr != null) {
            return iArr;
        } else {
            iArr = new int[Orientation.values().length];

            try {
                iArr[Orientation.HORIZONTAL.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                ;
            }

            try {
                iArr[Orientation.VERTICAL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                ;
            }

            orientationOrdinalMap = iArr;
            return orientationOrdinalMap;
        }
    }

    public static void overScrollBy(PullToRefreshBase<?> pullToRefreshBase,
                                    int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
        int overScrollThreshold = 0;
        int currentScroll;
        switch (getOrientationOrdinalMap()[pullToRefreshBase.getScrollOrientation().ordinal()]) {
            case 2:
                currentScroll = pullToRefreshBase.getScrollX();
                break;
            default:
                // Vertical: work with the Y values from here on
                currentScroll = pullToRefreshBase.getScrollY();
                scrollX = scrollY;
                deltaX = deltaY;
        }

        // Nothing happens while over-scroll is disabled or a refresh is running.
        if (pullToRefreshBase.isOverScrollEnabled()
                && !pullToRefreshBase.isRefreshing()) {
            PullMode mode = pullToRefreshBase.getMode();
            // Only non-touch moves with a nonzero delta move the header.
            if (mode.isPullEnabled() && !isTouchEvent && deltaX != 0) {
                // Adds the delta to the scroll position. With scroll 0 and delta -30 the sum is
                // -30, an over-scroll past the start, so the header is scrolled to currentScroll -
                // 30. A positive sum goes past the end.
                deltaX += scrollX;
                if (deltaX < 0) {
                    if (mode.canPullFromStart()) {
                        if (currentScroll == 0) {
                            pullToRefreshBase.setState(State.OVERSCROLLING);
                        }

                        pullToRefreshBase
                                .setHeaderScroll((int) ((float) (currentScroll + deltaX) * 1.0F));
                    }
                } else if (deltaX > 0) {
                    if (mode.canPullFromEnd()) {
                        if (currentScroll == 0) {
                            pullToRefreshBase.setState(State.OVERSCROLLING);
                        }

                        pullToRefreshBase
                                .setHeaderScroll((int) ((float) (currentScroll + deltaX + overScrollThreshold) * 1.0F));
                    }
                } else if (Math.abs(deltaX) <= 0
                        || Math.abs(deltaX + overScrollThreshold) <= 0) {
                    pullToRefreshBase.setState(State.RESET);
                }
            } else if (isTouchEvent
                    && State.OVERSCROLLING == pullToRefreshBase.getState()) {
                pullToRefreshBase.setState(State.RESET);
            }
        }

    }
}
