// Stand-in for the simulation engine's ShapeDrawMode (host program, not rebuilt; data only).
package com.xj.anylogic.engine.presentation;

public enum ShapeDrawMode {
    SHAPE_DRAW_2D, SHAPE_DRAW_2D3D, SHAPE_DRAW_3D
}
