// Stand-in for the simulation engine's Presentable (host program, not rebuilt): owner of shapes, carrying the presentation
// constants that agent code uses unqualified.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;

public interface Presentable {
	LineStyle LINE_STYLE_SOLID = LineStyle.LINE_STYLE_SOLID;
	LineStyle LINE_STYLE_DOTTED = LineStyle.LINE_STYLE_DOTTED;
	LineStyle LINE_STYLE_DASHED = LineStyle.LINE_STYLE_DASHED;

	ShapeDrawMode SHAPE_DRAW_2D = ShapeDrawMode.SHAPE_DRAW_2D;
	ShapeDrawMode SHAPE_DRAW_2D3D = ShapeDrawMode.SHAPE_DRAW_2D3D;

	ShapeType SHAPE_GROUP = ShapeType.SHAPE_GROUP;
	ShapeType SHAPE_LINE = ShapeType.SHAPE_LINE;
	ShapeType SHAPE_OVAL = ShapeType.SHAPE_OVAL;
	ShapeType SHAPE_POLYLINE = ShapeType.SHAPE_POLYLINE;
	ShapeType SHAPE_ROUNDED_RECTANGLE = ShapeType.SHAPE_ROUNDED_RECTANGLE;
	ShapeType SHAPE_TEXT = ShapeType.SHAPE_TEXT;

	TextAlignment ALIGNMENT_LEFT = TextAlignment.ALIGNMENT_LEFT;
	TextAlignment ALIGNMENT_CENTER = TextAlignment.ALIGNMENT_CENTER;
	TextAlignment ALIGNMENT_RIGHT = TextAlignment.ALIGNMENT_RIGHT;

	Color black = UtilitiesColor.black;
	Color white = UtilitiesColor.white;
	Color red = UtilitiesColor.red;
	Color gray = UtilitiesColor.gray;
	Color darkOliveGreen = UtilitiesColor.darkOliveGreen;
	Color oliveDrab = UtilitiesColor.oliveDrab;
	Color royalBlue = UtilitiesColor.royalBlue;
	Color yellowGreen = UtilitiesColor.yellowGreen;

	/** Shape with the given id; for id 0 an agent returns its top-level presentation group. */
	Object getPersistentShape(int id);
}
