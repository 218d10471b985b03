// Stand-in for the simulation engine's Path2D (host program, not rebuilt): a type only, used in moveTo overloads.
package com.xj.anylogic.engine;

public class Path2D {
	public Path2D() {
	}
}
