// Stand-in for the simulation engine's polygonal area markup (host program, not rebuilt): closed polygon, point i at (x+dx[i], y+dy[i]) in pixels.
package com.xj.anylogic.engine.markup;

public class PolygonalNode extends AreaNode {
    private final double[] dx, dy;

    public PolygonalNode(double x, double y, double[] dx, double[] dy) {
        if (dx.length != dy.length) {
            throw new IllegalArgumentException("dx and dy differ in length");
        }
        setX(x);
        setY(y);
        this.dx = dx.clone();
        this.dy = dy.clone();
    }

    public int getNPoints() {
        return dx.length;
    }

    public double getPointDx(int i) {
        return dx[i];
    }

    public double getPointDy(int i) {
        return dy[i];
    }
}
