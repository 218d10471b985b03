// Stand-in for the simulation engine's Position (host program, not rebuilt): a point with a heading in radians.
package com.xj.anylogic.engine;

public class Position extends Point {
	private static final long serialVersionUID = 1L;

	private double rotation;

	public Position() {
	}

	public double getRotation() {
		return rotation;
	}

	/** Used by the engine side (markup queue paths, entity animation) to fill in the heading. */
	public void setRotation(double rotation) {
		this.rotation = rotation;
	}
}
