// Stand-in for the simulation engine's slope kind of an area (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public enum SlopeType {
    SLOPE_TYPE_LINE, SLOPE_TYPE_PLANE
}
