// Stand-in for the simulation engine's TextAlignment (host program, not rebuilt; data only).
package com.xj.anylogic.engine.presentation;

public enum TextAlignment {
    ALIGNMENT_LEFT, ALIGNMENT_CENTER, ALIGNMENT_RIGHT
}
