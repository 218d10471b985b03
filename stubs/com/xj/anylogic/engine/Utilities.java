// Stand-in for the simulation engine's Utilities (host program, not rebuilt): the static helpers the pedestrian library calls.
package com.xj.anylogic.engine;

public class Utilities {
	public Utilities() {
	}

	public static String format(int value) {
		return Integer.toString(value);
	}

	public static String format(long value) {
		return Long.toString(value);
	}

	public static double getLength(double dx, double dy) {
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** Distance from point (px,py) to the closed segment (ax,ay)-(bx,by). */
	public static double getDistanceFromPointToSegment(double ax, double ay, double bx, double by, double px, double py) {
		double dx = bx - ax, dy = by - ay;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		return getLength(px - (ax + t * dx), py - (ay + t * dy));
	}

	public static int getPerformanceParallelWorkersCount_xjal() {
		return Runtime.getRuntime().availableProcessors();
	}
}
