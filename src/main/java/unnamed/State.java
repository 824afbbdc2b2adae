/*
 * Plain enum of five pull-to-refresh states; it holds no fields or logic, only the constants.
 */
package unnamed;

/**
 * States of a pull-to-refresh view. A pull goes RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH and,
 * when released there, REFRESHING; OVERSCROLLING is a fling past the edge.
 */
public enum State {
    RESET,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING,
    OVERSCROLLING
}
