/*
 * Lets a dealer list hand a button tap back to its owner as a row index.
 */
package unnamed;

/**
 * Receives the list position of the dealer whose button was tapped.
 */
public interface DealerSelectListener {

    public abstract void onDealerSelected(int position);

}
