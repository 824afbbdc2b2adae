/*
 * Pull modes with three predicates: whether any pull may start, and which edges may start one.
 * BOTH answers true to all three, while PULL_FROM_START and PULL_FROM_END each allow a single
 * edge.
 */
package unnamed;

/**
 * Which ends of a pull-to-refresh view may be pulled.
 */
public enum PullMode {
    DISABLED,
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH,
    MANUAL_REFRESH_ONLY;

    /**
     * DISABLED and MANUAL_REFRESH_ONLY never start a pull.
     */
    public boolean isPullEnabled() {
        return this != DISABLED && this != MANUAL_REFRESH_ONLY;
    }

    public boolean canPullFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean canPullFromEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
