/*
 * Base view for pull-to-refresh headers. It inflates the header layout, picks the gravity and the
 * three labels from the pull mode, applies the styled attributes and chooses the arrow drawable.
 * Its public methods switch the header between the pull, release and refreshing states by setting
 * the label text and calling the subclass hooks for the arrow and progress bar. An arrow that is
 * an AnimationDrawable is started and stopped in place of the progress and pull-progress hooks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentetec.changanapp.R;

/**
 * 下拉框父类
 */
@SuppressLint("ViewConstructor")
public abstract class PullHeaderLayout extends FrameLayout {
    /**
     * Linear interpolator shared by all instances; FlipPullHeader uses it for its flips.
     */
    static final Interpolator interpolator = new LinearInterpolator();

    protected final PullMode mode;
    protected final Orientation orientation;
    /**
     * Case numbers for each Orientation, built on the first call and cached: 2 for horizontal, 1
     * for vertical.
     */
    private static int[] orientationOrdinalMap;

    private FrameLayout contentLayout;
    private final TextView titleView;
    protected final ProgressBar progressBar;
    protected final ImageView arrowImage;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    /**
     * True when the arrow drawable is an AnimationDrawable. The drawable is then started while
     * refreshing and stopped on reset, the progress hooks are skipped, and onPull ignores
     * progress.
     */
    private boolean animated;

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

    /**
     * Case numbers for each PullMode, built on the first call and cached; case 3 is PULL_FROM_END,
     * which the constructor handles apart from every other mode.
     */
    private static int[] modeOrdinalMap;

    private static int[] getModeOrdinalMap() {
        int[] iArr = modeOrdinalMap;
        if (iArr != null) {
            return iArr;
        } else {
            iArr = new int[PullMode.values().length];

            try {
                iArr[PullMode.BOTH.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                ;
            }

            try {
                iArr[PullMode.DISABLED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                ;
            }

            try {
                iArr[PullMode.MANUAL_REFRESH_ONLY.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                ;
            }

            try {
                iArr[PullMode.PULL_FROM_END.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                ;
            }

            try {
                iArr[PullMode.PULL_FROM_START.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                ;
            }

            modeOrdinalMap = iArr;
            return modeOrdinalMap;
        }
    }

    public PullHeaderLayout(Context context, PullMode mode,
                            Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = scrollDirection;
        // Both orientations use the vertical header layout
        switch (getOrientationOrdinalMap()[scrollDirection.ordinal()]) {
            case 1:
            default:
                LayoutInflater.from(context).inflate(
                        R.layout.pull_to_refresh_header_vertical, this);
                break;
        }

        // The inflated layout must contain these ids, because contentLayout, arrowImage and
        // progressBar are used without null checks.
        this.contentLayout = (FrameLayout) this.findViewById(R.id.fl_inner);
        this.titleView = (TextView) this.contentLayout
                .findViewById(R.id.pull_to_refresh_text);
        this.progressBar = (ProgressBar) this.contentLayout
                .findViewById(R.id.pull_to_refresh_progress);
        this.arrowImage = (ImageView) this.contentLayout
                .findViewById(R.id.pull_to_refresh_image);
        // The cast needs contentLayout's parent to be a FrameLayout; its gravity then decides
        // which edge of the header the content sits on.
        android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.contentLayout
                .getLayoutParams();
        // PULL_FROM_END (case 3) puts the content at the top, or at the left when horizontal, and
        // uses the from-bottom labels. Every other mode, BOTH included, uses the bottom or right
        // and the default labels.
        switch (getModeOrdinalMap()[mode.ordinal()]) {
            case 3:
                layoutParams.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP
                        : Gravity.LEFT;
                this.pullLabel = context
                        .getString(R.string.pull_to_refresh_from_bottom_pull_label);
                this.refreshingLabel = context
                        .getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                this.releaseLabel = context
                        .getString(R.string.pull_to_refresh_from_bottom_release_label);
                break;
            default:
                layoutParams.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM
                        : Gravity.RIGHT;
                this.pullLabel = context
                        .getString(R.string.pull_to_refresh_pull_label);
                this.refreshingLabel = context
                        .getString(R.string.pull_to_refresh_refreshing_label);
                this.releaseLabel = context
                        .getString(R.string.pull_to_refresh_release_label);
        }

        Drawable drawable = null;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            drawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
        }
        if (drawable != null) {
            // setBackground exists from API 16; older releases get the same drawable through
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(drawable);
            } else {
                this.setBackgroundDrawable(drawable);
            }
        }
        TypedValue typedValue;
        int styleID;
        // The text colour is applied after the text appearance, so it overrides the style's
        // colour.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
            typedValue = new TypedValue();
            attrs.getValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance, typedValue);
            // The value's data field is taken as the style resource id for setTextAppearance.
            styleID = typedValue.data;
            if (this.titleView != null) {
                this.titleView.setTextAppearance(this.getContext(), styleID);
            }
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
            typedValue = new TypedValue();
            attrs.getValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, typedValue);
            styleID = typedValue.data;
        }

        ColorStateList textColor = null;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            textColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
            if (textColor != null && this.titleView != null) {
                this.titleView.setTextColor(textColor);
            }
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
            textColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
        }
        // Precedence: a mode-specific drawable (End, then Bottom for end pulls; Start, then Top
        // otherwise) overrides ptrDrawable. With none of them, the subclass default drawable is used.
        Drawable arrowD = null;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
            arrowD = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }

        switch (getModeOrdinalMap()[mode.ordinal()]) {
            case 3:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableEnd)) {
                    arrowD = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableEnd);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableBottom)) {
                    arrowD = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableBottom);
                }
                break;
            default:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableStart)) {
                    arrowD = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableStart);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableTop)) {
                    arrowD = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableTop);
                }
        }
        if (arrowD == null) {
            arrowD = context.getResources().getDrawable(
                    this.getDefaultDrawableId());
        }

        this.arrowImage.setImageDrawable(arrowD);
        this.animated = arrowD instanceof AnimationDrawable;
        // applyArrowDrawable runs here inside the base constructor, and so does hideProgress
        // through resetLabels. Both run before any subclass constructor body, so they must not
        // rely on fields the subclass has yet to set.
        this.applyArrowDrawable(arrowD);
        this.resetLabels();
    }

    /**
     * Changes the current layout params in place and requests a layout. The header must already
     * have layout params, since getLayoutParams returns null before any are set.
     */
    public final void setHeaderHeight(int height) {
        this.getLayoutParams().height = height;
        this.requestLayout();
    }

    public final void setHeaderWidth(int width) {
        this.getLayoutParams().width = width;
        this.requestLayout();
    }

    /**
     * Returns the content's width for a horizontal header and its height otherwise; before the
     * first layout pass this is 0.
     */
    public final int getContentSize() {
        int size;
        switch (getOrientationOrdinalMap()[this.orientation.ordinal()]) {
            case 2:
                size = this.contentLayout.getWidth();
                break;
            default:
                size = this.contentLayout.getHeight();
        }

        return size;
    }

    /**
     * Uses INVISIBLE so the header keeps its size while empty; views already GONE or INVISIBLE are
     * left as they are.
     */
    public final void hideContent() {
        if (this.titleView.getVisibility() == View.VISIBLE) {
            this.titleView.setVisibility(View.INVISIBLE);
        }

        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        if (this.arrowImage.getVisibility() == View.VISIBLE) {
            this.arrowImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Pull progress reaches the subclass only for a static arrow; an animated drawable ignores it.
     */
    public final void onPull(float pullProgress) {
        if (!this.animated) {
            this.onPullProgress(pullProgress);
        }

    }

    /**
     * Back to the pull state: the subclass reverses its arrow if it was turned forward, as
     * FlipPullHeader does.
     */
    public final void showPullLabel() {
        if (this.titleView != null) {
            this.titleView.setText(this.pullLabel);
        }
        this.flipBack();
    }

    /**
     * Refreshing state: an animated arrow starts its own frames, otherwise the subclass swaps the
     * arrow for the progress bar.
     */
    public final void showRefreshing() {
        if (this.titleView != null) {
            this.titleView.setText(this.refreshingLabel);
        }
        // The cast holds because animated was computed from the drawable set on arrowImage in the
        // constructor.
        if (this.animated) {
            ((AnimationDrawable) this.arrowImage.getDrawable()).start();
        } else {
            this.showProgress();
        }
    }

    /**
     * Release state: the subclass turns its arrow forward, and unlike showRefreshing this happens
     * for animated arrows too.
     */
    public final void showReleaseLabel() {
        if (this.titleView != null) {
            this.titleView.setText(this.releaseLabel);
        }

        this.rotateArrowForward();
    }

    /**
     * Sets the pull label and a visible arrow, then either stops the frame animation or has the
     * subclass hide its progress. The constructor calls it to set the first state.
     */
    public final void resetLabels() {
        if (this.titleView != null) {
            this.titleView.setText(this.pullLabel);
        }
        this.arrowImage.setVisibility(View.VISIBLE);
        if (this.animated) {
            ((AnimationDrawable) this.arrowImage.getDrawable()).stop();
        } else {
            this.hideProgress();
        }


    }

    /**
     * Only views hidden by hideContent (INVISIBLE) are restored. Views made GONE, such as the
     * progress bar after hideProgress, stay hidden.
     */
    public final void showContent() {
        if (View.INVISIBLE == this.titleView.getVisibility()) {
            this.titleView.setVisibility(View.VISIBLE);
        }

        if (View.INVISIBLE == this.progressBar.getVisibility()) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        if (View.INVISIBLE == this.arrowImage.getVisibility()) {
            this.arrowImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by showPullLabel to undo the forward arrow turn.
     */
    protected abstract void flipBack();

    /**
     * Receives the progress passed to onPull, but only when the arrow is not animated.
     */
    protected abstract void onPullProgress(float pullProgress);

    /**
     * Drawable resource used when no arrow drawable attribute is set; it is called during base
     * construction.
     */
    protected abstract int getDefaultDrawableId();

    /**
     * Called from the base constructor with the chosen arrow drawable, so the subclass can size or
     * turn it.
     */
    protected abstract void applyArrowDrawable(Drawable drawable);

    /**
     * Called by showRefreshing for a static arrow, to show the progress bar.
     */
    protected abstract void showProgress();

    /**
     * Called by showReleaseLabel, for animated and static arrows alike.
     */
    protected abstract void rotateArrowForward();

    /**
     * Called by resetLabels for a static arrow, including during base construction.
     */
    protected abstract void hideProgress();

}
