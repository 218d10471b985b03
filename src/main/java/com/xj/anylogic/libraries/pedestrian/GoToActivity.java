/*
 * Represents a pedestrian's go-to step, which walks a precomputed PedPath one segment at a time
 * using a cursor index into the path's segment list. getRoute reports the segment at the cursor
 * and falls back to the path's last segment once the cursor is past the list. advance and retreat
 * move the cursor by one, held within the list bounds. isBlocked reports the reversed flag, and a
 * distance value is stored for callers to read and update.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class GoToActivity extends PedNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private PedPath path;

    private int index;

    private boolean reversed;

    private double distance;

    protected GoToActivity(PedPath path, boolean reversed) {
        super();

        this.reset(path, reversed);
    }

    /**
     * Reinitialises the activity so one instance can be reused for another path; the cursor and
     * the stored distance both return to zero.
     */
    protected final void reset(PedPath path, boolean reversed) {

        this.path = path;
        this.index = 0;
        this.distance = 0.0;

        this.reversed = reversed;

        return;
    }

    @Override
    protected final PathSegment getRoute() {
        // An empty segment list puts index 0 past the end, so the cached last segment is returned,
        // which is null for an empty path.
        return index >= this.getPath().getSegments().size() ? this.getPath().getLast() : this.getPath().getSegments().get(index);
    }

    @Override
    protected final boolean isBlocked() {
        return this.reversed;
    }

    private PedPath getPath() {
        return path;
    }

    protected final PathSegment getEndSegment() {
        return path.getLast();
    }

    protected final PathSegment advance() {

        // The cursor stops at the final index, so repeated calls on the last segment keep
        // returning it instead of running off the list.
        if (index < this.getPath().getSegments().size() - 1) {
            index++;
        }

        return this.getRoute();
    }

    private PathSegment retreat() {

        if (index > 0) {
            index--;
        }

        return this.getRoute();
    }

    protected final double getDistance() {
        return distance;
    }

    protected final void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    protected final PedConstants.PedAction getKind() {
        return PedConstants.PedAction.GO_TO;
    }

}
