// Stand-in for the simulation engine's wall markup (host program, not rebuilt): one straight wall segment in pixels.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Point;

public class Obstacle extends AbstractGroundMarkup {
    private final double x1, y1, x2, y2;

    public Obstacle(Point start, Point end) {
        x1 = start.x;
        y1 = start.y;
        x2 = end.x;
        y2 = end.y;
    }

    public double getX1() {
        return x1;
    }

    public double getY1() {
        return y1;
    }

    public double getX2() {
        return x2;
    }

    public double getY2() {
        return y2;
    }
}
