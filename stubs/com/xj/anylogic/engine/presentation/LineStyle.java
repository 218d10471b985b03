// Stand-in for the simulation engine's LineStyle (host program, not rebuilt; data only).
package com.xj.anylogic.engine.presentation;

public enum LineStyle {
    LINE_STYLE_SOLID, LINE_STYLE_DOTTED, LINE_STYLE_DASHED
}
