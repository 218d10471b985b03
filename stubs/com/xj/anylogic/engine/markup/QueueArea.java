// Stand-in for the simulation engine's area queue of a service with area queues (host program, not rebuilt): a polygonal area used as a queue.
package com.xj.anylogic.engine.markup;

public class QueueArea extends PolygonalNode implements QueueUnit {
    public QueueArea(double x, double y, double[] dx, double[] dy) {
        super(x, y, dx, dy);
    }
}
