/*
 * Turns touch gestures into header scrolls and refresh states. While no pull is in progress,
 * onInterceptTouchEvent records the down point and lets checkPullStart decide whether a move along
 * the pull axis starts a drag. After that, onTouchEvent passes each move to pullEvent, which moves
 * the header and switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release, setState
 * either refreshes or resets. The touch methods share the motion fields, isBeingDragged and state.
 * onSizeChanged must run before a pull can show anything, because it sets both the clamp and the
 * header size. Subclasses supply the view, the orientation and the check for being at the start.
 */
package com.rentetec.changanapp.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentetec.changanapp.R;

import unnamed.FlipPullHeader;
import unnamed.OnLoadMoreListener;
import unnamed.Orientation;
import unnamed.PullHeaderLayout;
import unnamed.PullIndicatorLayout;
import unnamed.PullMode;
import unnamed.State;

/**
 * Holds a refreshable view below a pull header that a negative padding keeps out of sight. Pulling
 * the view from its start scrolls the header in; released past the header's height it refreshes:
 * the header shows the refreshing label and the listener's onRefresh() is called, until
 * onRefreshComplete() scrolls it away again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The header follows the finger at half its distance.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Milliseconds each smoothScrollTo animation takes.
     */
    private static final int SCROLL_DURATION = 200;

    /**
     * The header and indicator take this value when they are built. A later setMode only refreshes
     * the indicator.
     */
    private PullMode mode = PullMode.PULL_FROM_START;
    /**
     * Changed only through setState, which also updates the labels, the arrow and the scroll.
     */
    private State state = State.RESET;
    private final T refreshableView;
    private final PullHeaderLayout headerLayout;
    private final PullIndicatorLayout indicatorLayout;
    private OnLoadMoreListener<T> onLoadMoreListener;

    /**
     * Scaled pixels that a move along the pull axis must exceed before a drag begins.
     */
    private final int touchSlop;
    /**
     * True from the moment checkPullStart accepts a pull until release, cancel, a new down or a
     * reset.
     */
    private boolean isBeingDragged;
    /**
     * The pull-axis coordinate of the down event. pullEvent measures the header offset from this
     * point, not from the previous move.
     */
    private float initialMotionValue;
    /**
     * Before a drag these hold the down point, so checkPullStart measures the whole move from it.
     * During a drag they follow each move.
     */
    private float lastMotionX;
    private float lastMotionY;
    /**
     * Zero until onSizeChanged runs, so setHeaderScroll clamps every value to 0 before the first
     * size is known.
     */
    private int maximumPullScroll;
    /**
     * Kept so that a new smooth scroll can cancel the running one instead of both setting the
     * scroll.
     */
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called before the subclass constructor body runs, so the subclass must answer without
        // its own fields.
        boolean vertical = getScrollOrientation() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);

        // The view is wrapped in a FrameLayout so that the indicator can sit over its top-right
        // corner.
        refreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The mode field initializer has already run, so the indicator gets PULL_FROM_START here.
        indicatorLayout = new PullIndicatorLayout(context, mode);
        indicatorLayout.setVisibility(View.GONE);
        wrapper.addView(indicatorLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The header reads its look from the PullToRefresh styleable attributes, and the array is
        // recycled as soon as the header is built.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        headerLayout = new FlipPullHeader(context, mode, getScrollOrientation(), styledAttrs);
        styledAttrs.recycle();
        // Index 0 places the header before the wrapper, above it or to its left. The negative
        // padding from onSizeChanged then pushes it out of view.
        addView(headerLayout, 0, new LinearLayout.LayoutParams(
                vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called from this constructor, before the subclass has set any of its fields.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its start, so a pull may begin.
     */
    protected abstract boolean isReadyForPullStart();

    public abstract Orientation getScrollOrientation();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final PullMode getMode() {
        return mode;
    }

    public final void setMode(PullMode mode) {
        this.mode = mode;
        updateIndicator();
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final boolean isOverScrollEnabled() {
        return refreshableView.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener<T> listener) {
        onLoadMoreListener = listener;
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public final void setState(State state) {
        // The state is assigned before the switch, so isRefreshing() inside onRefreshing and
        // updateIndicator already sees the new value.
        this.state = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                headerLayout.showPullLabel();
                indicatorLayout.rotateArrowUp();
                break;
            case RELEASE_TO_REFRESH:
                headerLayout.showReleaseLabel();
                indicatorLayout.rotateArrowDown();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing isBeingDragged here also ends a drag when a reset comes from code during a gesture.
     */
    private void onReset() {
        isBeingDragged = false;
        headerLayout.resetLabels();
        // Offset 0 is where the padding hides the whole header.
        smoothScrollTo(0);
        updateIndicator();
    }

    /**
     * Keeps the header's content in view while the listener refreshes.
     */
    protected void onRefreshing() {
        headerLayout.showRefreshing();
        // The scroll shows just the header's content size, and setHeaderScroll clamps it to
        // maximumPullScroll.
        smoothScrollTo(-headerLayout.getContentSize());
        updateIndicator();
        // Without a listener the state still becomes REFRESHING and stays there until
        // onRefreshComplete.
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onRefresh();
        }
    }

    /**
     * Scrolls the header in (negative values) or the view's end past its edge (positive values),
     * at most half the view's size.
     */
    public final void setHeaderScroll(int value) {
        // For example, with a 1000-pixel-high view maximumPullScroll is 500, so -700 becomes -500
        // and 300 stays 300.
        value = Math.max(-maximumPullScroll, Math.min(maximumPullScroll, value));
        if (getScrollOrientation() == Orientation.VERTICAL) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    /**
     * Animates from the current offset on the pull axis to value over SCROLL_DURATION. Every frame
     * goes through setHeaderScroll, so the target is clamped too.
     */
    private void smoothScrollTo(int value) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int current = getScrollOrientation() == Orientation.VERTICAL ? getScrollY() : getScrollX();
        scrollAnimator = ValueAnimator.ofInt(current, value);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * Shows the pull indicator while a pull from the start may begin, and hides it otherwise.
     */
    protected final void updateIndicator() {
        // The indicator is hidden while refreshing, when the mode cannot pull from the start, or
        // when the view is scrolled away from its start.
        if (mode.canPullFromStart() && !isRefreshing() && isReadyForPullStart()) {
            if (!indicatorLayout.isIndicatorShown()) {
                indicatorLayout.showIndicator();
            }
        } else if (indicatorLayout.isIndicatorShown()) {
            indicatorLayout.hideIndicator();
        }
    }

    /**
     * The header is 1.2 times the furthest pull, which is half the view's size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getScrollOrientation() == Orientation.VERTICAL) {
            // For example, h = 1000 gives maximumPullScroll 500 and a header of 600, then a top
            // padding of -600.
            maximumPullScroll = Math.round(h / FRICTION);
            headerLayout.setHeaderHeight((int) (maximumPullScroll * 1.2f));
            // The padding uses the header's layout height, so the whole header stays hidden at
            // scroll 0.
            setPadding(0, -headerLayout.getLayoutParams().height, 0, 0);
        } else {
            maximumPullScroll = Math.round(w / FRICTION);
            headerLayout.setHeaderWidth((int) (maximumPullScroll * 1.2f));
            setPadding(-headerLayout.getLayoutParams().width, 0, 0, 0);
        }
    }

    /**
     * Takes the motion over once it pulls the view's start by more than the touch slop.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.isPullEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Up or cancel ends any drag, and the child keeps the gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new down clears any earlier drag and records a fresh start point.
            isBeingDragged = false;
            startMotion(event);
        } else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged) {
            checkPullStart(event);
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.isPullEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list that is hidden.
                startMotion(event);
                // The down is claimed only if a pull could start. Otherwise the rest of the
                // gesture goes elsewhere.
                return mode.canPullFromStart() && isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionX = event.getX();
                    lastMotionY = event.getY();
                    pullEvent();
                } else {
                    // A move that is not yet a drag may become one here; either way the move is
                    // claimed.
                    checkPullStart(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A refresh needs a release past the header and a listener. Otherwise the
                    // header scrolls back.
                    if (state == State.RELEASE_TO_REFRESH && onLoadMoreListener != null) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startMotion(MotionEvent event) {
        lastMotionX = event.getX();
        lastMotionY = event.getY();
        initialMotionValue = getScrollOrientation() == Orientation.VERTICAL ? lastMotionY
                : lastMotionX;
    }

    private void checkPullStart(MotionEvent event) {
        boolean vertical = getScrollOrientation() == Orientation.VERTICAL;
        // diff is positive when the finger moves down, or right when horizontal, which is the
        // direction that pulls the start.
        float diff = vertical ? event.getY() - lastMotionY : event.getX() - lastMotionX;
        float oppositeDiff = vertical ? event.getX() - lastMotionX : event.getY() - lastMotionY;
        // For example, with a touchSlop of 8, moving 20 down and 5 sideways starts a drag, but 20
        // down and 25 sideways does not.
        if (diff > touchSlop && diff > Math.abs(oppositeDiff) && !isRefreshing()
                && mode.canPullFromStart() && isReadyForPullStart()) {
            // initialMotionValue is left at the down point, so the first pullEvent already
            // includes the slop distance.
            lastMotionX = event.getX();
            lastMotionY = event.getY();
            isBeingDragged = true;
        }
    }

    /**
     * Scrolls the header with the pull: within the header's height it asks to pull, past it to
     * release.
     */
    private void pullEvent() {
        float lastMotionValue = getScrollOrientation() == Orientation.VERTICAL ? lastMotionY
                : lastMotionX;
        // For example, a down at y=100 with the finger now at y=400 gives min(-300, 0) = -300,
        // halved to -150. A finger above the down point gives 0.
        int newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
        setHeaderScroll(newScrollValue);
        // At offset 0 the state is left unchanged.
        if (newScrollValue != 0) {
            int headerSize = headerLayout.getContentSize();
            // For example, an offset of -150 with a content size of 200 reports 0.75.
            headerLayout.onPull(Math.abs(newScrollValue) / (float) headerSize);
            // These checks use the unclamped value. With a content size of 200, -150 asks to pull
            // and -250 asks to release. RELEASE_TO_REFRESH can only follow PULL_TO_REFRESH.
            if (state != State.PULL_TO_REFRESH && headerSize >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && headerSize < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
