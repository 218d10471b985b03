/*
 * Ends the pedestrian flow by wrapping two embedded blocks. Arrivals at port in are mapped to a
 * PedSinkExit, and its out port feeds a process-modeling Sink, whose count is what countPeds()
 * returns. The exit forwards each arriving agent to this block's onEnter. The icon's curve,
 * polyline and dot read countPeds() to switch their fill, and a text shape prints the count.
 * instantiateBaseStructure_xjal must run before create(), which creates and wires the embedded
 * blocks; start() then starts them, and onDestroy() tears them down before the base class.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Port;

/**
 * Ped sink block is the last block in the flow. The pedestrian is considered to have finished
 * its journey, when they reach the sink.
 */
@SuppressWarnings("all")
public class PedSink<T extends com.xj.anylogic.engine.Agent> extends com.xj.anylogic.libraries.pedestrian.PedBlock_xjal
{

	/**
	 * No statechart elements are defined at this level, so the next statechart element id stays 0.
	 */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal  = 0;
	

/**
 * Embedded ped exit; pedestrians arriving at the input port are passed to it.
 */
public com.xj.anylogic.libraries.pedestrian.PedExit<T> pedExit;
/**
 * Builds the exit as a PedSinkExit that holds this block, so its onEnter calls reach this block's
 * onEnter. It is called from instantiateBaseStructure_xjal.
 */
protected com.xj.anylogic.libraries.pedestrian.PedExit<T> instantiate_pedExit_xjal() {
  return new com.xj.anylogic.libraries.pedestrian.PedSinkExit(this, getEngine(), this, null);
}

private static void pedExitStaticHook() {}

private static void createExit(com.xj.anylogic.libraries.pedestrian.PedExit<?> pedExit) {
	pedExit.create();
}

/**
 * Embedded sink that disposes the pedestrians leaving the ped exit; its count is returned by countPeds().
 */
public com.xj.anylogic.libraries.processmodeling.Sink<T> sink;
/**
 * Builds the embedded sink as an anonymous Sink subclass owned by this block. Its count() is the
 * value countPeds() reports.
 */
protected com.xj.anylogic.libraries.processmodeling.Sink<T> instantiate_sink_xjal() {
  return new com.xj.anylogic.libraries.processmodeling.Sink<T>(getEngine(), this, null) {
    
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private static final long serialVersionUID = 2314853625997008057L;

private PedSink pedSink;
  };
}

private static void sinkStaticHook() {}

private static void createSink(com.xj.anylogic.libraries.processmodeling.Sink<?> sink) {
	sink.create();
}

private void enterAgent(T agent) {
  onEnter(agent);
}

@Override
final void loadSettings() {
  super.loadSettings();
  pedExit.loadSettings();
}

/**
 * Called for each pedestrian that reaches the exit, through PedSinkExit.onEnter. It is empty here,
 * so it does nothing unless a subclass overrides it.
 */
public void onEnter(T agent)
{}

/**
 * Delegates to the embedded sink, so it counts agents that have passed the exit into the sink.
 * Before any arrival it returns 0, which makes the icon shapes drop their fill.
 */
public long countPeds() {
	return sink.count();
}

@Override
public String toString() {
	// Formats the full name with the count from the exit's process-block input port, which is read
	// from the exit rather than from countPeds().
	return PedEnums.ParameterName.SINK.formatMessage(getFullName(), pedExit.processBlock.in.count());
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public boolean isPublicPresentationDefined() {
  // The base result is discarded, so this block always reports a public presentation.
  super.isPublicPresentationDefined();
  return true;
}

@Override
public void setParametersToDefaultValues(){
  super.setParametersToDefaultValues();
}

@Override
public java.lang.String getNameOf(com.xj.anylogic.engine.Agent agent) {
  // Embedded blocks are matched by identity, so only these exact instances get the names "pedExit"
  // and "sink".
  if (agent == pedExit) return "pedExit";
  if (agent == sink) return "sink";
  return super.getNameOf(agent);
}

@Override
public java.lang.String getNameOf(com.xj.anylogic.engine.AgentList<?> agentList) {
  return super.getNameOf(agentList);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final double[] _curve_pointsDX_xjal() {
  // Gives nine curve point offsets relative to the curve's origin. Each call returns a new array,
  // and the DX, DY and DZ arrays must keep the same length.
  return new double[] { .0, -5.875, -15.25, -15.25, -15.25, -6.5, -.25, 1.75, 5. };
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final double[] _curve_pointsDY_xjal() {
  return new double[] { .0, -8.375, -2.875, 3.75, 10.375, 15.625, 8., 5., 8. };
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final double[] _curve_pointsDZ_xjal() {
  return new double[] { .0, .0, .0, .0, .0, .0, .0, .0, .0 };
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final double[] _polyline_pointsDX_xjal() {
  // Gives twelve polyline point offsets, matched in length by the DY and DZ arrays below.
  return new double[] { .0, 2., 3., 1., 1.,.0, -2., -3., -3., -5., -4., -2. };
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final double[] _polyline_pointsDY_xjal() {
  return new double[] { .0, 2., 5., 6., 9., 10., 10., 9., 6., 5., 2., .0 };
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final double[] _polyline_pointsDZ_xjal() {
  return new double[] { .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0 };
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public boolean onShapeClick(int shapeId, int subIndex, double x, double y) {
  switch (shapeId) {
    // A click on the click-sensitive area is consumed and returns true without further action.
    // Clicks on other shapes go to the base class.
    case clickSensitiveArea:
        return true;
  }
  return super.onShapeClick(shapeId, subIndex, x, y);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int[] _presentation_content = joinArrays_xjal(false, false, com.xj.anylogic.libraries.pedestrian.PedBlock_xjal._presentation_content, new int[] {
  PedSink._ParametersLabel,
  PedSink._FunctionsLabel,
  PedSink._group10});

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public int[] getShapeGroupContent(int shapeId) {
  switch (shapeId) {
    case 0:
      return _presentation_content;
  }
  return super.getShapeGroupContent(shapeId);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.lang.String getNameOfShape(int shapeId) {
  switch (shapeId) {
    case line2:
      return "line2";
    case clickSensitiveArea:
      return "clickSensitiveArea";
    case textInCount:
      return "textInCount";
    case line:
      return "line";
    case line1:
      return "line1";
  }
  return super.getNameOfShape(shapeId);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public com.xj.anylogic.engine.presentation.ShapeType getShapeType(int shapeId) {
  switch (shapeId) {
    case line2:
      return SHAPE_LINE;
    case clickSensitiveArea:
      return SHAPE_ROUNDED_RECTANGLE;
    case textInCount:
      return SHAPE_TEXT;
    case line:
      return SHAPE_LINE;
    case line1:
      return SHAPE_LINE;
  }
  return super.getShapeType(shapeId);
}

/**
 * line2 starts at (150, -200), where drawPort draws port in, and with dx 17 and dy 0 it ends at
 * (167, -200). line runs from (172, -203) to (178, -197) and line1 from (178, -203) to (172,
 * -197), so the two cross at (175, -200).
 */
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeX(int shapeId, int subIndex) {
  switch (shapeId) {
    case line2:
      return 150.0;
    case clickSensitiveArea:
      return 155.0;
    case textInCount:
      return 190.0;
    case line:
      return 172.0;
    case line1:
      return 178.0;
  }
  return super.getShapeX(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeY(int shapeId, int subIndex) {
  switch (shapeId) {
    case line2:
      return -200.0;
    case clickSensitiveArea:
      return -215.0;
    case textInCount:
      return -204.0;
    case line:
      return -203.0;
    case line1:
      return -203.0;
  }
  return super.getShapeY(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.awt.Color getShapeLineColor(int shapeId, int subIndex) {
  switch (shapeId) {
    case line2:
      return black;
    case clickSensitiveArea:
      // The rounded rectangle gets a red outline only while errorStatus is set; otherwise null
      // gives it no outline.
      return errorStatus ? red : null;
    case line:
      return black;
    case line1:
      return black;
  }
  return super.getShapeLineColor(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.awt.Color getShapeFillColor(int shapeId, int subIndex) {
  switch (shapeId) {
    case textInCount:
      return royalBlue;
  }
  return super.getShapeFillColor(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public com.xj.anylogic.engine.presentation.LineStyle getShapeLineStyle(int shapeId, int subIndex) {
  switch (shapeId) {
    case line2:
      return LINE_STYLE_SOLID;
    case clickSensitiveArea:
      return LINE_STYLE_SOLID;
    case line:
      return LINE_STYLE_SOLID;
    case line1:
      return LINE_STYLE_SOLID;
  }
  return super.getShapeLineStyle(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeLineWidth(int shapeId, int subIndex) {
  switch (shapeId) {
    case clickSensitiveArea:
      return 2.0;
    case line:
      return 2.0;
    case line1:
      return 2.0;
  }
  return super.getShapeLineWidth(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeLineDx(int shapeId, int subIndex) {
  switch (shapeId) {
    case line2:
      return 17.;
    case line:
      return 6.;
    case line1:
      return -6.;
  }
  return super.getShapeLineDx(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeLineDy(int shapeId, int subIndex) {
  switch (shapeId) {
    case line2:
      return .0;
    case line:
      return 6.;
    case line1:
      return 6.;
  }
  return super.getShapeLineDy(shapeId, subIndex);
}

/**
 * The click-sensitive area is 40 by 30 placed at (155, -215), so it spans x 155 to 195 and y -215
 * to -185, with corner radii of 5.
 */
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeWidth(int shapeId, int subIndex) {
  switch (shapeId) {
    case clickSensitiveArea:
      return 40.0;
  }
  return super.getShapeWidth(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeHeight(int shapeId, int subIndex) {
  switch (shapeId) {
    case clickSensitiveArea:
      return 30.0;
  }
  return super.getShapeHeight(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeRadiusX(int shapeId, int subIndex) {
  switch (shapeId) {
    case clickSensitiveArea:
      return 5.0;
  }
  return super.getShapeRadiusX(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public double getShapeRadiusY(int shapeId, int subIndex) {
  switch (shapeId) {
    case clickSensitiveArea:
      return 5.0;
  }
  return super.getShapeRadiusY(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.lang.Object getShapeText(int shapeId, int subIndex) {
  switch (shapeId) {
    case textInCount:
      // The text is the current countPeds() value passed through format(), and it is read again
      // each time the shape text is requested.
      return format(countPeds());
  }
  return super.getShapeText(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final java.awt.Font _textInCount_Font = new java.awt.Font("SansSerif", 0, 8);

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.awt.Font getShapeFont(int shapeId, int subIndex) {
  switch (shapeId) {
    case textInCount:
      return _textInCount_Font;
  }
  return super.getShapeFont(shapeId, subIndex);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public com.xj.anylogic.engine.presentation.TextAlignment getShapeTextAlignment(int shapeId, int subIndex) {
  switch (shapeId) {
    case textInCount:
      return ALIGNMENT_LEFT;
  }
  return super.getShapeTextAlignment(shapeId, subIndex);
}

/**
 * Uses the same fill rule as the icon shape classes: null when countPeds() is zero and
 * yellow-green otherwise. The oval and polyline helpers below apply it in the same way.
 */
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void updateCurveFillByPeds(com.xj.anylogic.engine.presentation.ShapeCurve curve) {
  curve.setFillColor(countPeds() == 0 ? null : yellowGreen);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void updatePolyFillByPeds(com.xj.anylogic.engine.presentation.ShapePolyLine polyline) {
  polyline.setFillColor(countPeds() == 0 ? null : yellowGreen);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void updateOvalFillByPeds(com.xj.anylogic.engine.presentation.ShapeOval oval) {
  oval.setFillColor(countPeds() == 0 ? null : yellowGreen);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final java.awt.Font _ParametersLabel_Font = new java.awt.Font("SansSerif", 1, 16);
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final java.awt.Font _FunctionsLabel_Font = _ParametersLabel_Font;
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final java.awt.Font _text16_Font = new java.awt.Font("SansSerif", 1, 14);
protected static final java.awt.Color _roundRectangle_Fill_Color = new java.awt.Color(1838861618, true);

/**
 * Creates the labels and the flowchart rectangles and text, hiding the last three with
 * setVisible(false). curve, polyline and oval1 are built as the count-aware subclasses with this
 * block as owner, so their fill follows countPeds().
 */
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void initShapes() {
  ParametersLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, false, 70., 60., .0, .0, gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
  FunctionsLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, false, 370., 60., .0, .0, gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
  roundRectangle1 = new com.xj.anylogic.engine.presentation.ShapeRoundedRectangle(true, -350., -190., .0, null, oliveDrab, 300., 30., 10., 1.0, LINE_STYLE_SOLID);
  roundRectangle1.setVisible(false);
  roundRectangle = new com.xj.anylogic.engine.presentation.ShapeRoundedRectangle(true, -350., -190., .0, black, _roundRectangle_Fill_Color, 300., 230., 10., 1.0, LINE_STYLE_SOLID);
  roundRectangle.setVisible(false);
  text = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, .0, .0, white, "Flowchart", _text16_Font, ALIGNMENT_LEFT);
  text.setVisible(false);
  curve = new com.xj.anylogic.libraries.pedestrian.FlowCurveShape(this, true, 182.25, -203.75, darkOliveGreen, yellowGreen, 9, true, _curve_pointsDX_xjal(), _curve_pointsDY_xjal(), false, 1.0, LINE_STYLE_SOLID);
  polyline = new com.xj.anylogic.libraries.pedestrian.ArrowLineShape(this, SHAPE_DRAW_2D, true, 185., -202., .0, darkOliveGreen, yellowGreen, 12, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
  oval1 = new com.xj.anylogic.libraries.pedestrian.DotOvalShape(this, SHAPE_DRAW_2D, true, 184., -203., .0, .0, darkOliveGreen, yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void initGroup() {
  // Groups the two rounded rectangles and the text at (400, -90) and hides the group.
  group10 = new com.xj.anylogic.engine.presentation.ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -90.0, .0, .0, new Object[] { roundRectangle1, roundRectangle, text });
  group10.setVisible(false);
}

/**
 * Maps each underscore shape id to its shape field. Ids not listed go to the base class.
 */
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.lang.Object getPersistentShape(int shapeId) {
  switch(shapeId) {
    case _ParametersLabel:
      return ParametersLabel;
    case _FunctionsLabel:
      return FunctionsLabel;
    case _roundRectangle1:
      return roundRectangle1;
    case _roundRectangle:
      return roundRectangle;
    case _text16:
      return text;
    case _group10:
      return group10;
    case _curve:
      return curve;
    case _polyline:
      return polyline;
    case _oval1:
      return oval1;
  }
  return super.getPersistentShape(shapeId);
}

/**
 * This block uses shape ids 2 through 15, and _SHAPE_NEXT_ID_xjal is 16. Every id here must stay
 * unique, and the next-id constant must stay above the highest one.
 */
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _ParametersLabel = 4;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _FunctionsLabel = 5;

protected static final int textInCount = 6;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _roundRectangle1 = 7;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _roundRectangle = 8;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _text16 = 9;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _group10 = 10;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _curve = 11;

protected static final int line = 12;

protected static final int line1 = 13;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _polyline = 14;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _oval1 = 15;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _SHAPE_NEXT_ID_xjal = 16;

protected static final int line2 = 2;

protected static final int clickSensitiveArea = 3;

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.lang.String getNameOfShape_xjal(java.lang.Object shape) {
  // A null shape maps to null. Otherwise the shape is compared with each persistent shape in turn,
  // with the field text answering to "text16". Any exception during the checks returns null
  // instead of falling through to the base lookup.
  if (shape == null) return null;
  try {
  java.lang.String shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, ParametersLabel,"ParametersLabel")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, FunctionsLabel,"FunctionsLabel")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, roundRectangle1,"roundRectangle1")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, roundRectangle,"roundRectangle")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, text,"text16")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, group10,"group10")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, curve,"curve")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, polyline,"polyline")) != null) return shapeName;
  if ((shapeName = checkNameOfShape_xjal(shape, oval1,"oval1")) != null) return shapeName;
  } catch (java.lang.Exception e) {
    return null;
  }
  return super.getNameOfShape_xjal(shape);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void drawPorts(final com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean __simplified, boolean __inPalette) {
  // Port drawing is skipped only when the call is both in the palette and simplified.
  if (__inPalette && __simplified) return;
  drawPort(panel, g, 150, -200, -10, -20, null, in);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void drawParameters(final com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean __simplified) {
  // Simplified drawing shows no parameters; otherwise only the onEnter parameter is drawn.
  if (__simplified) return;
  drawParameter(panel, g, 100, 100, 10, 0, "onEnter", null, 4096);
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private void drawFunctions(final com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean __simplified) {
  if (__simplified) return;
  drawFunction(panel, g, 400, 100, 10, 0, "countPeds");
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public void drawModelElements(com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean publicOnly, boolean isSuccessor) {
  // The base call always passes isSuccessor as true. The port is drawn unless this is a successor
  // call with publicOnly set, and the parameter and function are drawn only when publicOnly is
  // false. For example, publicOnly true with isSuccessor false draws the port alone.
  super.drawModelElements(panel, g, publicOnly, true);
  if (!isSuccessor || !publicOnly) drawPort(panel, g, 150, -200, -10, -20, null, in);
  if (!publicOnly) drawParameter(panel, g, 100, 100, 10, 0, "onEnter", null, 4096);
  if (!publicOnly) drawFunction(panel, g, 400, 100, 10, 0, "countPeds");
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private boolean checkInspect(final com.xj.anylogic.engine.presentation.Panel panel, double x, double y, boolean __simplified, boolean __inPalette) {
  if (__inPalette && __simplified) return false;
  // Hit-tests the click against port in at (150, -200) and registers an inspect for it on a hit.
  if (modelElementContains(x, y, 150.0, -200.0)) {
    panel.addInspect(150.0, -200.0, this, "in");
    return true;
  }
  return false;
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public boolean onClickModelAt(final com.xj.anylogic.engine.presentation.Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
  // A hit on port in registers its inspect and returns true, except in a public-only successor
  // call. Every other click goes to the base class with isSuccessor true.
  if (!(isSuccessor && publicOnly) && modelElementContains(x, y, 150.0, -200.0)) {
    panel.addInspect(150.0, -200.0, this, "in");
    return true;
  } else {
    return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true) ? true : false;
  }
}

@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public java.lang.String getNameOf(com.xj.anylogic.engine.Port<?,?> port) {
  // Ports are matched by identity, so only this block's own in port is named "in".
  if (port == in) return "in";
  return super.getNameOf(port);
}

  
private com.xj.anylogic.engine.presentation.ShapeText ParametersLabel;
private com.xj.anylogic.engine.presentation.ShapeText FunctionsLabel;
private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle roundRectangle1;
private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle roundRectangle;
private com.xj.anylogic.engine.presentation.ShapeText text;
private com.xj.anylogic.engine.presentation.ShapeGroup group10;
private com.xj.anylogic.engine.presentation.ShapeCurve curve;
private com.xj.anylogic.engine.presentation.ShapePolyLine polyline;
private com.xj.anylogic.engine.presentation.ShapeOval oval1;

  
@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
private static final long serialVersionUID = 2314853626755406264L;
  
  /**
   * Input port of the block; it is mapped to the input of the embedded ped exit.
   */
  public com.xj.anylogic.engine.Port<java.lang.Object, java.lang.Object> in;



  /**
   * This constructor builds the shapes and the port but does not instantiate pedExit and sink.
   * instantiateBaseStructure_xjal must run before create(), loadSettings(), countPeds() or
   * toString() are used.
   */
  public PedSink() {
    super();
    initShapes();
    this.in = new Port(this);
  }
  
  public PedSink(com.xj.anylogic.engine.Engine engine, com.xj.anylogic.engine.Agent owner, com.xj.anylogic.engine.AgentList<? extends PedSink> agentList) {
    super(engine, owner, agentList);
    initShapes();
    this.in = new Port(this);
    // The embedded blocks are built here only when isTopLevelClass_xjal(PedSink.class) holds.
    if (isTopLevelClass_xjal(PedSink.class)) {
      instantiateBaseStructure_xjal();
    }
  }

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  @Override
  public void onOwnerChanged_xjal() {
    super.onOwnerChanged_xjal();
  }

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  @Override
  public void instantiateBaseStructure_xjal() {
    super.instantiateBaseStructure_xjal();
    pedExit = instantiate_pedExit_xjal();
    sink = instantiate_sink_xjal();
  }
  
  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static void structureStaticHook() {}
  
  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  @Override
  public void create() {
    super.create();
    group10 = new com.xj.anylogic.engine.presentation.ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -90.0, .0, .0, new Object[] { roundRectangle1, roundRectangle, text });
    group10.setVisible(false);
    // The icon content mixes int shape ids (line2, clickSensitiveArea, textInCount, line, line1)
    // with shape objects (curve, polyline, oval1).
    this.iconShape.initialize_xjal(true, true, new Object[] { line2, clickSensitiveArea, textInCount, curve, line, line1, polyline, oval1 });
    // creating
    pedExit.create();
    sink.create();
    // connecting 
    in.map(pedExit.in);
    pedExit.out.connect(sink.in);
    setupInitialConditions_xjal(PedSink.class);
    // onCreate runs only for the top-level class, after wiring and initial conditions are set up.
    if (isTopLevelClass_xjal(PedSink.class)) {
      this.onCreate();
    }
  }
  
  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  @Override
  public void start() {
    // Starts the base block first and then the exit and the sink. onStartup runs last, and only
    // for the top-level class.
    super.start();
    pedExit.start();
    sink.start();
    if (isTopLevelClass_xjal(PedSink.class)) {
      this.onStartup();
    }
  }
  
  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  @Override
  public void setupPlainVariables_xjal() {
    super.setupPlainVariables_xjal();
  }
  
  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static void plainVariablesStaticHook() {}
  
  @Override
  public java.util.List<Object> getEmbeddedObjects() {
    java.util.List<Object> embeddedObjects = super.getEmbeddedObjects();
    // The base list may be null, in which case a new LinkedList is used. pedExit and then sink are
    // appended.
    if (embeddedObjects == null) embeddedObjects = new java.util.LinkedList<Object>();
    embeddedObjects.add(pedExit);
    embeddedObjects.add(sink);
    return embeddedObjects;
  }
  
  @Override
  public com.xj.anylogic.engine.AgentList<? extends PedSink> getPopulation() {
    return (com.xj.anylogic.engine.AgentList<? extends PedSink>) super.getPopulation();
  }
  
  @Override
  public java.util.List<? extends PedSink> agentsInRange(double range) {
    return (java.util.List<? extends PedSink>) super.agentsInRange(range);
  }
  
  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  @Override
  public void onDestroy() {
    // This block's port and embedded blocks are destroyed before super.onDestroy().
    in.onDestroy();
    pedExit.onDestroy();
    sink.onDestroy();
    super.onDestroy();
  }
}
