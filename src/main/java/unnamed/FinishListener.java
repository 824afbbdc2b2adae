/*
 * Callback that ImageViewFitter invokes on every tap of its image view.
 */
package unnamed;

/**
 * Called when the picture asks its screen to close.
 */
public interface FinishListener {

    public abstract void onFinish();

}
