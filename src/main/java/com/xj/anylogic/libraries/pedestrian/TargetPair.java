package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

/**
 * Node holding a pair of targets, used for a change of ground.
 */
final class TargetPair extends PedNode implements Serializable {

    /** Serialization version. */
    private static final long serialVersionUID = 1L;

    /** The first target. */
    private PathSegment first;

    /** The second target. */
    private PathSegment second;

    /**
     * Constructor, only one.
     *
     * @param first The first target.
     * @param second The second target.
     */
    protected TargetPair(PathSegment first, PathSegment second) {
        // Both targets are stored as given, with no null check.
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the first target as the route target.
     *
     * @return The first target.
     * @see com.xj.anylogic.libraries.pedestrian.PedNode#getRoute()
     */
    @Override
    protected final PathSegment getRoute() {
        // Only the first target serves as the route. The second is reachable only through
        // getSecond.
        return first;
    }

    /**
     * Return the first target.
     *
     * @return The first target.
     */
    protected final PathSegment getFirst() {
        return first;
    }

    /**
     * Return the second target.
     *
     * @return The second target.
     */
    protected final PathSegment getSecond() {
        return second;
    }

    /**
     * Return the kind of this node.
     * 
     * @return Always CHANGE_GROUND.
     */
    @Override
    protected final PedConstants.PedAction getKind() {
        return PedConstants.PedAction.CHANGE_GROUND;
    }

}
