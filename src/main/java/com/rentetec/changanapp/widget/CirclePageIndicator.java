/*
 * Draws one dot per page of the attached ViewPager and follows the pager through its page-change
 * callbacks. onPageScrolled updates currentPage and pageOffset, and onPageSelected updates
 * snapPage; onDraw reads these fields to place the filled dot. Nothing shows until setViewPager is
 * called. Colours, stroke width and radius come from resources in the constructor, and only
 * currentPage survives recreation.
 */
package com.rentetec.changanapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rentetec.changanapp.R;

import unnamed.SavedStateCreator;

/**
 * A row of dots under a ViewPager, one per page, centred; the current page's dot is filled. Without
 * snap the filled dot slides along while a page is dragged; with snap it moves only once a page is
 * selected.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * The last selected page; the filled dot uses it only when snap is on.
     */
    private int snapPage;
    /**
     * The fraction, from 0 up to but not including 1, that the pager has moved past currentPage
     * toward the next page.
     */
    private float pageOffset;
    private int scrollState;
    private boolean snap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintPageFill.setStyle(Paint.Style.FILL);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintFill.setStyle(Paint.Style.FILL);
        radius = getResources().getDimension(R.dimen.circle_indicator_radius);
        applyPageColor();
        applyFillColor();
        applyStrokeColor();
        applyStrokeWidth();
    }

    public void applyPageColor() {
        paintPageFill.setColor(getResources().getColor(R.color.circle_indicator_page));
        invalidate();
    }

    public void applyFillColor() {
        paintFill.setColor(getResources().getColor(R.color.circle_indicator_fill));
        invalidate();
    }

    public void applyStrokeColor() {
        paintStroke.setColor(getResources().getColor(R.color.circle_indicator_stroke));
        invalidate();
    }

    public void applyStrokeWidth() {
        paintStroke.setStrokeWidth(getResources().getDimension(R.dimen.circle_indicator_stroke_width));
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void enableSnap() {
        snap = true;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This takes the pager's single listener slot, so other code that wants page events must
        // register through setOnPageChangeListener here; each callback forwards to that listener.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached, nor while the adapter has no
        // pages.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float threeRadius = radius * 3;
        float centreY = getPaddingTop() + radius;
        // Dots are spaced three radii apart. With width 300, no padding, radius 4 and five pages,
        // threeRadius is 12 and firstX is 4 + 150 - 30 = 124, so the dots sit at 124, 136, 148,
        // 160 and 172.
        float firstX = getPaddingLeft() + radius
                + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - count * threeRadius / 2.0f;
        // The stroke is drawn around the page dots, so their fill stays inside it.
        float pageFillRadius = radius - paintStroke.getStrokeWidth() / 2.0f;
        for (int i = 0; i < count; i++) {
            float x = firstX + i * threeRadius;
            canvas.drawCircle(x, centreY, pageFillRadius, paintPageFill);
            // A stroke width of 0 would make Paint draw a one-pixel hairline, so the ring is
            // skipped in that case.
            if (paintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(x, centreY, radius, paintStroke);
            }
        }
        // Without snap the dot follows the drag: on page 1, half way to page 2, filledX is (1 +
        // 0.5) * 12 = 18, drawn at 142 in the example above.
        float filledX = (snap ? snapPage : currentPage) * threeRadius;
        if (!snap) {
            filledX += pageOffset * threeRadius;
        }
        canvas.drawCircle(firstX + filledX, centreY, radius, paintFill);
    }

    /**
     * As wide as the layout allows, as high as a dot with the padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The added 1 makes up for the fraction that the cast drops: radius 4.5 with no padding
        // gives 9 + 1 = 10 pixels.
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page in view, so when dragging back from page 2 it is already
        // 1, with an offset just below 1.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, onPageScrolled already moves the dot during a drag, so the selection is
        // applied here only in snap mode or when no scroll is under way.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            snapPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        // snapPage is not saved, so it restarts equal to currentPage and both modes show the same
        // dot.
        snapPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPage = currentPage;
        return savedState;
    }

    /**
     * Keeps the current page across recreation.
     */
    public static class SavedState extends BaseSavedState {
        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        public SavedState(Parcel in, byte unused) {
            this(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
