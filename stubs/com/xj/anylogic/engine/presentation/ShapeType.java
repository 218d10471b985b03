// Stand-in for the simulation engine's ShapeType (host program, not rebuilt; data only).
package com.xj.anylogic.engine.presentation;

public enum ShapeType {
    SHAPE_CURVE, SHAPE_GROUP, SHAPE_IMAGE, SHAPE_LINE, SHAPE_OVAL, SHAPE_POLYLINE,
    SHAPE_RECTANGLE, SHAPE_ROUNDED_RECTANGLE, SHAPE_TEXT
}
