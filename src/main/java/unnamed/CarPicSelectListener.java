/*
 * A one-method callback for whoever handles a picture choice.
 */
package unnamed;

/**
 * Receives the index of the tapped picture in the picture grid.
 */
public interface CarPicSelectListener {

    public abstract void onPicSelected(int position);

}
