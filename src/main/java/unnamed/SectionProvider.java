/*
 * Lets a sectioned list adapter ask, for each view type, whether that row is a section header.
 */
package unnamed;

/**
 * Tells which view type of a sectioned list is a section header.
 */
public interface SectionProvider {

    public abstract boolean isSection(int viewType);

}
