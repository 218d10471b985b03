// Stand-in for the simulation engine's ShapePixel (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

/** A single point at (x, y). */
public class ShapePixel extends Shape {

    private static final long serialVersionUID = 1L;
}
