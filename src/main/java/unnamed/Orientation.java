/*
 * Two-value axis choice for pull-to-refresh views: VERTICAL or HORIZONTAL.
 */
package unnamed;

/**
 * The axis a pull-to-refresh view scrolls along.
 */
public enum Orientation {
    VERTICAL,
    HORIZONTAL
}
