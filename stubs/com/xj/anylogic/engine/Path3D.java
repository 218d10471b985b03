// Stand-in for the simulation engine's Path3D (host program, not rebuilt): a type only, used in moveTo overloads.
package com.xj.anylogic.engine;

public class Path3D {
	public Path3D() {
	}
}
