/*
 * Holds an ordered list of PathSegments with a cached reference to the final one, which getLast
 * reads without touching the list. The list-taking constructor keeps the given list object itself
 * instead of copying it. add updates both the list and the cache.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class PedPath implements Serializable, Iterable<PathSegment> {

    private static final long serialVersionUID = 1L;

    private PathSegment last;

    private List<PathSegment> segments;

    protected PedPath() {
        super();
        this.last = null;
        this.segments = new LinkedList<>();
    }

    public PedPath(List<PathSegment> route) {
        super();
        // An empty route leaves last as null.
        this.last = route.isEmpty() ? null : route.get(route.size() - 1);
        this.segments = route;
    }

    public final List<PathSegment> getSegments() {
        return segments;
    }

    public final PathSegment getLast() {
        return this.last;
    }

    protected final void add(PathSegment route) {
        this.last = route;
        segments.add(route);
    }

    @Override
    public final Iterator<PathSegment> iterator() {
        return segments.iterator();
    }
}
