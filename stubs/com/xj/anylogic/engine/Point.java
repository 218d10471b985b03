// Stand-in for the simulation engine's Point (host program, not rebuilt): a mutable x, y, z point.
package com.xj.anylogic.engine;

import java.io.Serializable;

public class Point implements Serializable {
	private static final long serialVersionUID = 1L;

	public double x;
	public double y;
	public double z;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
