/*
 * Represents one service inside a pedestrian service collection. Pedestrians travel from
 * enterBlock, which is bound to the collection's selectServiceBlock, through hold and into
 * pedServicePoint; this entry's out and ccl ports map onto the service point's ports. The service
 * point is a DelegatingServicePoint, so its delays, direction and event callbacks come back to
 * this class's overridable methods. The suspended flag blocks hold, so no new pedestrian reaches
 * the service point while it is set. Children are instantiated, then configured, created and wired
 * in create, started in start and destroyed in onDestroy.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.ServiceLine;
import com.xj.anylogic.engine.markup.ServicePoint;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.engine.markup.ServiceWLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Hold;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the pedestrian agent type given to the overridable delay, direction and event methods.
 */
public class PedServiceCollectionEntry_xjal<T extends Agent> extends PedBlock_xjal
{
@AnyLogicInternalCodegenAPI
private void createShapes()
{
	// Builds the hidden parameter label and the header, frame and title shapes. The create method
	// groups the last three under shapeGroup, and getPersistentShape exposes all of them by ids 8
	// to 12.
	parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
	parametersLabel.setVisible(false);
	headerBackground = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 350.0, 30.0,  10.0, 1.0, LINE_STYLE_SOLID);
	headerBackground.setVisible(false);
	frameBackground = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 350.0, 280.0,  10.0, 1.0, LINE_STYLE_SOLID);
	frameBackground.setVisible(false);
	titleText = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
	titleText.setVisible(false);
}

@AnyLogicInternalCodegenAPI
private void createShapeGroup()
{
	shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[] { headerBackground, frameBackground, titleText });
	shapeGroup.setVisible(false);
}

/**
 * Owning collection. enterBlock is bound to its selectServiceBlock, both in create and whenever
 * set_collection changes it.
 */
public PedServiceCollection_xjal collection;

@AnyLogicInternalCodegenAPI
public PedServiceCollection_xjal _collection_DefaultValue_xjal()
{
	return null;
}

private void getRootAgent()
{
	unusedStaticHookG();
}

@AnyLogicInternalCodegenAPI
private void unusedStaticHookG()
{
	// Re-points enterBlock at the collection's selectServiceBlock, so pedestrians that the
	// collection selects reach this entry.
	enterBlock.set_selectOutputIn(collection.selectServiceBlock);
}

/**
 * Assigning the same reference returns early, so neither the rebinding nor onChange runs. A new
 * collection is rebound before onChange fires.
 */
public void set_collection(PedServiceCollection_xjal collection)
{
	if (collection == this.collection)
	{
		return;
	}
	this.collection = collection;
	getRootAgent();
	onChange();
}

/**
 * Markup used by the service. loadSettings checks its concrete type to choose point service or
 * passage service.
 */
public ServiceUnit serviceUnit;

@AnyLogicInternalCodegenAPI
public ServiceUnit _serviceUnit_DefaultValue_xjal()
{
	return null;
}

/**
 * Reference-equal values return early without onChange. A new unit takes effect on the service
 * point only when loadSettings runs.
 */
public void set_serviceUnit(ServiceUnit serviceUnit)
{
	if (serviceUnit == this.serviceUnit)
	{
		return;
	}
	this.serviceUnit = serviceUnit;
	onChange();
}

private void resetState()
{
	//
}

@AnyLogicInternalCodegenAPI
private static void getTopBlock()
{
	//
}

/**
 * Service time for each pedestrian, drawn uniformly between 2 and 3 seconds, which averages 2.5 s.
 * pedServicePoint reaches this method and the callbacks below through DelegatingServicePoint, so
 * subclasses change behaviour by overriding them.
 */
public double delay(T agent)
{
	return uniform(2.0 * second(), 3.0 * second());
}

private double computeDelay(T agent)
{
	return delay(agent);
}

/**
 * Pause after each service before the point serves again. It is zero by default.
 */
public double recoveryDelay(T agent)
{
	return 0.0;
}

private double computeRecoveryDelay(T agent)
{
	return recoveryDelay(agent);
}

/**
 * While true, hold is blocked, isIdle reports true, and idle notifications from the service point
 * are dropped.
 */
public boolean suspended;

@AnyLogicInternalCodegenAPI
public boolean _suspended_DefaultValue_xjal()
{
	return false;
}

/**
 * Same-value writes return early. A real change updates the hold before onChange fires.
 */
public void set_suspended(boolean suspended)
{
	if (suspended == this.suspended)
	{
		return;
	}
	this.suspended = suspended;
	applySuspended();
	onChange();
}

private void refreshHold()
{
	applySuspended();
}

/**
 * Sets both the hold's current blocking and its initiallyBlocked setting to the suspended flag,
 * with a ping in between. Setting suspended to false therefore opens the gate at once.
 */
@AnyLogicInternalCodegenAPI
private void applySuspended()
{
	hold.setBlocked(suspended);
	ping();
	hold.set_initiallyBlocked(suspended);
}

/**
 * Direction answer given to the service point. It is true unless a subclass overrides it.
 */
public boolean straightDirection(T agent)
{
	return true;
}

private boolean computeStraightDirection(T agent)
{
	return straightDirection(agent);
}

/**
 * Empty hooks for the service point's enter, exit, cancel, begin-service and end-service events.
 * Override them to react to these events.
 */
public void onEnter(T agent)
{
	//
}

private void fireEnter(T agent)
{
	onEnter(agent);
}

public void onExit(T agent)
{
	//
}

private void fireExit(T agent)
{
	onExit(agent);
}

public void onCancel(T agent)
{
	//
}

private void fireCancel(T agent)
{
	onCancel(agent);
}

public void onBeginService(T agent)
{
	//
}

private void fireBeginService(T agent)
{
	onBeginService(agent);
}

public void onEndService(T agent)
{
	//
}

private void fireEndService(T agent)
{
	onEndService(agent);
}

/**
 * Reached from the service point only while the entry is not suspended, because
 * DelegatingServicePoint checks the flag first.
 */
public void onBecomeIdle()
{
	//
}

private void becomeIdleIfNotSuspended()
{
	if (!suspended)
	{
		onBecomeIdle();
	}
}

/**
 * A suspended entry counts as idle regardless of the service point. An active entry is idle only
 * when pedServicePoint.isIdle is true. For example, a suspended entry with pedestrians still in
 * service returns true.
 */
protected boolean isIdle()
{
	if (!suspended && !pedServicePoint.isIdle())
	{
		return false;
	}
	return true;
}

/**
 * isIdle can be false only for an active entry, so this calls onBecomeIdle only when suspended is
 * false and the service point is busy.
 */
protected void ping()
{
	if (!isIdle())
	{
		onBecomeIdle();
	}
}

/**
 * Cancellation is carried out by pedServicePoint; this entry only forwards the request.
 */
protected void cancelAll()
{
	pedServicePoint.cancelAll();
}

protected void cancel(T agent)
{
	pedServicePoint.cancel(agent);
}

/**
 * Configures pedServicePoint from serviceUnit before the point loads its own settings. A
 * ServicePoint gives POINT service at that point. A ServiceLine gives PASSAGE service along that
 * line, with waitForPedToExit taken from the owning ServiceWLine. Any other value, including null,
 * leaves the point's type and markup unchanged.
 */
@Override
final void loadSettings()
{
	super.loadSettings();
	if (serviceUnit instanceof ServicePoint)
	{
		ServicePoint sp = (ServicePoint) serviceUnit;
		pedServicePoint.set_serviceType(PedConstants.ServiceType.POINT);
		pedServicePoint.servicePoint = sp;
	}
	else if (serviceUnit instanceof ServiceLine)
	{
		ServiceLine sl = (ServiceLine) serviceUnit;
		// The line's owner must be a ServiceWLine; any other owner throws ClassCastException.
		ServiceWLine wl = (ServiceWLine) sl.getOwner();
		pedServicePoint.set_serviceType(PedConstants.ServiceType.PASSAGE);
		pedServicePoint.serviceLine = sl;
		pedServicePoint.waitForPedToExit = wl.isWaitForExit();
	}
	pedServicePoint.loadSettings();
}

/**
 * Markup and positions come from pedServicePoint, so they reflect whatever loadSettings gave it.
 */
protected ServiceUnit getMarkup()
{
	return pedServicePoint.getMarkup();
}

protected PlanarPoint getExitPosition(boolean isTopLevelBlock)
{
	return pedServicePoint.getExitPosition(isTopLevelBlock);
}

protected PlanarPoint getServicePosition(boolean isTopLevelBlock)
{
	return pedServicePoint.getServicePosition(isTopLevelBlock);
}

/**
 * Service point that actually serves pedestrians. It is fed by hold, and its out and ccl ports are
 * exposed through this entry's ports.
 */
public PedServicePoint<T> pedServicePoint;

protected PedServicePoint<T> instantiate_pedServicePoint_xjal()
{
	// Passes this entry as both the callback target and the owner, so the point's delay and event
	// callbacks resolve to this entry's overridable methods.
	return new DelegatingServicePoint(PedServiceCollectionEntry_xjal.this, getEngine(), PedServiceCollectionEntry_xjal.this, null);
}

/**
 * Resets the five service point parameters to their declared defaults before the point is created.
 * loadSettings later sets the type and markup from serviceUnit.
 */
private static void copyPointDefaults(PedServicePoint result)
{
	result.serviceType = result._serviceType_DefaultValue_xjal();
	result.servicePoint = result._servicePoint_DefaultValue_xjal();
	result.serviceLine = result._serviceLine_DefaultValue_xjal();
	result.waitForPedToExit = result._waitForPedToExit_DefaultValue_xjal();
	result.targetReachTolerance = result._targetReachTolerance_DefaultValue_xjal();
}

private static void createPoint(PedServicePoint result)
{
	result.create();
}

/**
 * Output side of the collection's selection block. Pedestrians selected for this entry leave
 * through its out port into hold.
 */
public SelectOutputOut<T> enterBlock;

protected SelectOutputOut<T> instantiate_enterBlock_xjal()
{
	return new SelectOutputOut<T>(getEngine(), PedServiceCollectionEntry_xjal.this, null)
	{
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 47854181795518860L;
	};
}

private void bindSelectOutput(SelectOutputOut<T> result)
{
	// Reads collection.selectServiceBlock, so collection must be set before create runs.
	result.selectOutputIn = collection.selectServiceBlock;
}

private static void createSelectOutput(SelectOutputOut result)
{
	result.create();
}

/**
 * Gate in front of pedServicePoint, blocked while the entry is suspended.
 */
public Hold<Agent> hold;

protected Hold<Agent> instantiate_hold_xjal()
{
	return new Hold<Agent>(getEngine(), PedServiceCollectionEntry_xjal.this, null)
	{
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 47854177496664264L;
	};
}

private void configureHold(Hold<Agent> result)
{
	result.mode = result._mode_DefaultValue_xjal();
	result.nEntitiesForSelfBlock = result._nEntitiesForSelfBlock_DefaultValue_xjal();
	// An entry created suspended starts with a blocked hold, matching what applySuspended does for
	// later changes.
	result.initiallyBlocked = suspended;
}

private static void createHold(Hold<Agent> result)
{
	result.create();
}

//---------------------------------------------------------------------
private ShapeText parametersLabel;
private ShapeRoundedRectangle headerBackground;
private ShapeRoundedRectangle frameBackground;
private ShapeText titleText;
private ShapeGroup shapeGroup;
/**
 * External ports that create maps onto pedServicePoint's out and ccl. Their markers are drawn and
 * inspectable at (250,-250) and (240,-240).
 */
public Port<Object, Object> out;
public Port<Object, Object> ccl;

@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = 47854176422940124L;

@AnyLogicInternalCodegenAPI
protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

@AnyLogicInternalCodegenAPI
protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);
@AnyLogicInternalCodegenAPI
protected static final Font _text_Font = new Font("SansSerif", 1, 14);
protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);
/**
 * Icon shape ids are 2 to 7 and are served by the getShape lookups below. Ids 8 to 12 are the
 * persistent shapes, and 13 is the next free id.
 */
protected static final int polyline6 = 2;
protected static final int line2 = 3;
protected static final int polyline3 = 4;
protected static final int polyline5 = 5;
protected static final int oval = 6;
protected static final int polyline1 = 7;
@AnyLogicInternalCodegenAPI
protected static final int _ParametersLabel = 8;
@AnyLogicInternalCodegenAPI
protected static final int _roundRectangle1 = 9;
@AnyLogicInternalCodegenAPI
protected static final int _roundRectangle = 10;
@AnyLogicInternalCodegenAPI
protected static final int _text = 11;
@AnyLogicInternalCodegenAPI
protected static final int _group2 = 12;
@AnyLogicInternalCodegenAPI
protected static final int _SHAPE_NEXT_ID_xjal = 13;

/**
 * Group 0 is the presentation content: the parent block's ids followed by the label and group ids,
 * 8 and 12.
 */
@Override
@AnyLogicInternalCodegenAPI
public int[] getShapeGroupContent(int id)
{
	switch (id)
	{
		case 0:
			return _presentation_content;

		default:
			return super.getShapeGroupContent(id);
	}
}

@AnyLogicInternalCodegenAPI
protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{ _ParametersLabel, _group2 });

@Override
@AnyLogicInternalCodegenAPI
public Object getPersistentShape(int id)
{
	switch (id)
	{
		case _ParametersLabel:
			return parametersLabel;

		case _roundRectangle1:
			return headerBackground;

		case _roundRectangle:
			return frameBackground;

		case _text:
			return titleText;

		case _group2:
			return shapeGroup;

		default:
			return super.getPersistentShape(id);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public String getNameOfShape(int id)
{
	switch (id)
	{
		case polyline6:
			return "polyline6";

		case line2:
			return "line2";

		case polyline3:
			return "polyline3";

		case polyline5:
			return "polyline5";

		case oval:
			return "oval";

		case polyline1:
			return "polyline1";

		default:
			return super.getNameOfShape(id);
	}
}

/**
 * Returns null for a null shape or when any check throws. Otherwise it returns the first matching
 * persistent shape name, and falls back to the parent's answer.
 */
@Override
@AnyLogicInternalCodegenAPI
public String getNameOfShape_xjal(Object shape)
{
	if (shape == null)
	{
		return null;
	}
	try
	{
		String name;
		if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null)
		{
			return name;
		}
		if ((name = checkNameOfShape_xjal(shape, headerBackground, "roundRectangle1")) != null)
		{
			return name;
		}
		if ((name = checkNameOfShape_xjal(shape, frameBackground, "roundRectangle")) != null)
		{
			return name;
		}
		if ((name = checkNameOfShape_xjal(shape, titleText, "text")) != null)
		{
			return name;
		}
		if ((name = checkNameOfShape_xjal(shape, shapeGroup, "group2")) != null)
		{
			return name;
		}
	}
	catch (Exception ex)
	{
		return null;
	}
	return super.getNameOfShape_xjal(shape);
}

/**
 * Vertex offsets for polyline6, read with the DY array below and the anchor (215,-258) from
 * getShapeX and getShapeY. For example, the vertices land at (215,-258), (210,-250), (215,-242),
 * (234,-242), (239,-250) and (234,-258).
 */
@AnyLogicInternalCodegenAPI
protected static final double[] _polyline6_pointsDX = _polyline6_pointsDX_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline6_pointsDX_xjal()
{
	return new double[] { 0.0, -5.0, 0.0, 19.0, 24.0, 19.0 };
}

/**
 * Each array must hold as many entries as getShapeNPoints reports: six for polyline6 and four each
 * for polyline3, polyline5 and polyline1.
 */
@Override
@AnyLogicInternalCodegenAPI
public double[] getShapePointsDx(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return _polyline6_pointsDX;

		case polyline3:
			return _polyline3_pointsDX;

		case polyline5:
			return _polyline5_pointsDX;

		case polyline1:
			return _polyline1_pointsDX;

		default:
			return super.getShapePointsDx(id, index);
	}
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline6_pointsDY = _polyline6_pointsDY_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline6_pointsDY_xjal()
{
	return new double[] { 0.0, 8.0, 16.0, 16.0, 8.0, 0.0 };
}

@Override
@AnyLogicInternalCodegenAPI
public double[] getShapePointsDy(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return _polyline6_pointsDY;

		case polyline3:
			return _polyline3_pointsDY;

		case polyline5:
			return _polyline5_pointsDY;

		case polyline1:
			return _polyline1_pointsDY;

		default:
			return super.getShapePointsDy(id, index);
	}
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline3_pointsDX = _polyline3_pointsDX_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline3_pointsDX_xjal()
{
	return new double[] { 0.0, 2.0, 12.0, 14.0 };
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline3_pointsDY = _polyline3_pointsDY_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline3_pointsDY_xjal()
{
	return new double[] { 0.0, -2.0, -2.0, 0.0 };
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline5_pointsDX = _polyline5_pointsDX_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline5_pointsDX_xjal()
{
	return new double[] { 0.0, -5.0, -5.0, 0.0 };
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline5_pointsDY = _polyline5_pointsDY_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline5_pointsDY_xjal()
{
	return new double[] { 0.0, -3.0, 3.0, 0.0 };
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDX = _polyline1_pointsDX_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDX_xjal()
{
	return new double[] { 0.0, 2.0, 12.0, 14.0 };
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDY = _polyline1_pointsDY_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDY_xjal()
{
	return new double[] { 0.0, 2.0, 2.0, 0.0 };
}

@Override
@AnyLogicInternalCodegenAPI
public ShapeType getShapeType(int id)
{
	switch (id)
	{
		case polyline6:
			return SHAPE_POLYLINE;

		case line2:
			return SHAPE_LINE;

		case polyline3:
			return SHAPE_POLYLINE;

		case polyline5:
			return SHAPE_POLYLINE;

		case oval:
			return SHAPE_OVAL;

		case polyline1:
			return SHAPE_POLYLINE;

		default:
			return super.getShapeType(id);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeX(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return 215.0;

		case line2:
			return 217.0;

		case polyline3:
			return 218.0;

		case polyline5:
			return 237.0;

		case oval:
			return 225.0;

		case polyline1:
			return 218.0;

		default:
			return super.getShapeX(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeY(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return  -258;

		case line2:
			return  -250;

		case polyline3:
			return  -244;

		case polyline5:
			return  -250;

		case oval:
			return  -250;

		case polyline1:
			return  -256;

		default:
			return super.getShapeY(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public Color getShapeLineColor(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return UtilitiesColor.darkOliveGreen;

		case line2:
			return UtilitiesColor.black;

		case polyline3:
			return UtilitiesColor.darkOliveGreen;

		case polyline5:
			return null;

		case oval:
			return null;

		case polyline1:
			return UtilitiesColor.darkOliveGreen;

		default:
			return super.getShapeLineColor(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public Color getShapeFillColor(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return UtilitiesColor.yellowGreen;

		case polyline5:
			return UtilitiesColor.black;

		case oval:
			return UtilitiesColor.darkOliveGreen;

		default:
			return super.getShapeFillColor(id, index);
	}
}

/**
 * Only polyline6 is closed, filled yellowGreen; the other polylines stay open.
 */
@Override
@AnyLogicInternalCodegenAPI
public boolean isShapeClosed(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return true;

		default:
			return super.isShapeClosed(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public LineStyle getShapeLineStyle(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return LINE_STYLE_SOLID;

		case line2:
			return LINE_STYLE_SOLID;

		case polyline3:
			return LINE_STYLE_SOLID;

		case polyline5:
			return LINE_STYLE_SOLID;

		case oval:
			return LINE_STYLE_SOLID;

		case polyline1:
			return LINE_STYLE_SOLID;

		default:
			return super.getShapeLineStyle(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeLineDx(int id, int index)
{
	switch (id)
	{
		case line2:
			return 18.0;

		default:
			return super.getShapeLineDx(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeLineDy(int id, int index)
{
	switch (id)
	{
		case line2:
			return 0.0;

		default:
			return super.getShapeLineDy(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeWidth(int id, int index)
{
	switch (id)
	{
		case oval:
			return 6.0;

		default:
			return super.getShapeWidth(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeHeight(int id, int index)
{
	switch (id)
	{
		case oval:
			return 6.0;

		default:
			return super.getShapeHeight(id, index);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeRadiusX(int id, int index)
{
	switch (id)
	{
		case oval:
			return 3.0;

		default:
			return super.getShapeRadiusX(id, index);
	}
}

/**
 * The oval reuses its x radius, giving radius 3 on both axes, which matches its 6 by 6 width and
 * height.
 */
@Override
@AnyLogicInternalCodegenAPI
public double getShapeRadiusY(int id, int index)
{
	switch (id)
	{
		case oval:
			return getShapeRadiusX(id, index);

		default:
			return super.getShapeRadiusY(id, index);
	}
}

/**
 * Clicks on polyline6 are handled here and return true; other ids go to the parent.
 */
@Override
@AnyLogicInternalCodegenAPI
public boolean onShapeClick(int id, int index, double x, double y)
{
	switch (id)
	{
		case polyline6:
			return true;

		default:
			return super.onShapeClick(id, index, x, y);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public int getShapeNPoints(int id, int index)
{
	switch (id)
	{
		case polyline6:
			return 6;

		case polyline3:
			return 4;

		case polyline5:
			return 4;

		case polyline1:
			return 4;

		default:
			return super.getShapeNPoints(id, index);
	}
}

/**
 * Returns without drawing when both flags are set. drawModelElements passes publicOnly as
 * _presentation and isSuccessor as _printing. Otherwise it draws the out and ccl port markers.
 */
@AnyLogicInternalCodegenAPI
private void drawPorts(Panel _panel, Graphics2D _g, boolean _presentation, boolean _printing)
{
	if (_printing && _presentation)
	{
		return;
	}
	drawPort(_panel, _g, 250, -250, 10, 0, null, out);
	drawPort(_panel, _g, 240, -240, 10, 0, null, ccl);
}

@Override
@AnyLogicInternalCodegenAPI
public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
{
	// Passes true as isSuccessor to the parent, then adds this class's port markers using the
	// caller's own flags.
	super.drawModelElements(panel, g, publicOnly, true);
	drawPorts(panel, g, publicOnly, isSuccessor);
}

@Override
@AnyLogicInternalCodegenAPI
public boolean isPublicPresentationDefined()
{
	return super.isPublicPresentationDefined();
}

/**
 * Hit-tests the two port markers at the same coordinates drawPorts uses and opens an inspect for
 * the port that was clicked.
 */
@AnyLogicInternalCodegenAPI
private boolean inspectPortAt(Panel _panel, double _x, double _y, boolean _presentation, boolean _printing)
{
	if (_printing && _presentation)
	{
		return false;
	}
	if (modelElementContains(_x, _y, 250.0, -250.0))
	{
		_panel.addInspect(250.0 /* x */, -250.0 /* y */, this, "out");
		return true;
	}
	if (modelElementContains(_x, _y, 240.0, -240.0))
	{
		_panel.addInspect(240.0 /* x */, -240.0 /* y */, this, "ccl");
		return true;
	}
	return false;
}

@Override
@AnyLogicInternalCodegenAPI
public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor)
{
	// Ports are tested before the parent, so a click on a port marker never reaches the parent's
	// handling.
	if (inspectPortAt(panel, x, y, publicOnly, isSuccessor))
	{
		return true;
	}
	return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
}

/**
 * Children are instantiated here only when isTopLevelClass_xjal reports this class as top level.
 */
public PedServiceCollectionEntry_xjal(Engine engine, Agent _owner, AgentList<? extends PedServiceCollectionEntry_xjal> _dbAgentList)
{
	super(engine, _owner, _dbAgentList);
	createShapes();
	out = new Port(this);
	ccl = new Port(this);
	boolean _isTopLevel = isTopLevelClass_xjal(PedServiceCollectionEntry_xjal.class);
	if (_isTopLevel)
	{
		instantiateBaseStructure_xjal();
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void onOwnerChanged_xjal()
{
	super.onOwnerChanged_xjal();
}

@Override
@AnyLogicInternalCodegenAPI
public void instantiateBaseStructure_xjal()
{
	super.instantiateBaseStructure_xjal();
	pedServicePoint = instantiate_pedServicePoint_xjal();
	enterBlock = instantiate_enterBlock_xjal();
	hold = instantiate_hold_xjal();
}

@AnyLogicInternalCodegenAPI
private static void emptyStaticHook1()
{
	//
}

public PedServiceCollectionEntry_xjal()
{
	super();
	createShapes();
	out = new Port(this);
	ccl = new Port(this);
}

/**
 * Writes the parameters directly instead of using the setters, so no onChange call or hold update
 * runs, and no children are instantiated here.
 */
public PedServiceCollectionEntry_xjal(PedServiceCollection_xjal collection, ServiceUnit serviceUnit, boolean suspended)
{
	createShapes();
	out = new Port(this);
	ccl = new Port(this);
	markParametersAreSet();
	this.collection = collection;
	this.serviceUnit = serviceUnit;
	this.suspended = suspended;
}

@Override
@AnyLogicInternalCodegenAPI
public void create()
{
	super.create();
	boolean _isTopLevel = isTopLevelClass_xjal(PedServiceCollectionEntry_xjal.class);
	shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[] { headerBackground, frameBackground, titleText });
	shapeGroup.setVisible(false);
	// Registers the six icon shape ids that the getShape lookups describe.
	iconShape.initialize_xjal(true, true, new Object[] { polyline6, line2, polyline3, polyline5, oval, polyline1 });
	// Each child receives its defaults or bindings and is then created, before any ports are
	// connected.
	PedServicePoint p = pedServicePoint;
	copyPointDefaults(p);
	createPoint(p);
	SelectOutputOut so = enterBlock;
	bindSelectOutput(so);
	createSelectOutput(so);
	Hold h = hold;
	configureHold(h);
	createHold(h);
	// Wires enterBlock into hold and hold into pedServicePoint, then maps this entry's out and ccl
	// onto the service point's ports.
	enterBlock.out.connect((Port) hold.in);
	out.map(pedServicePoint.out);
	ccl.map(pedServicePoint.ccl);
	hold.out.connect(pedServicePoint.in);
	setupInitialConditions_xjal(PedServiceCollectionEntry_xjal.class);
	// onCreate runs only for the top-level class.
	if (_isTopLevel)
	{
		onCreate();
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void setupPlainVariables_xjal()
{
	super.setupPlainVariables_xjal();
}

/**
 * Starts the children after the parent, in the order they were instantiated. onStartup runs only
 * for the top-level class.
 */
@Override
@AnyLogicInternalCodegenAPI
public void start()
{
	super.start();
	pedServicePoint.start();
	enterBlock.start();
	hold.start();
	if (isTopLevelClass_xjal(PedServiceCollectionEntry_xjal.class))
	{
		onStartup();
	}
}

@AnyLogicInternalCodegenAPI
private static void emptyStaticHook2()
{
	//
}

/**
 * Resets collection and serviceUnit to null and suspended to false, without calling the setters.
 */
@Override
public void setParametersToDefaultValues()
{
	super.setParametersToDefaultValues();
	collection = _collection_DefaultValue_xjal();
	serviceUnit = _serviceUnit_DefaultValue_xjal();
	suspended = _suspended_DefaultValue_xjal();
}

/**
 * Known names return true. With callOnChange, the setter runs, which includes its same-value
 * check, hold update and onChange call. Without it, the field is written directly. Other names go
 * to the parent.
 */
@Override
public boolean setParameter(String name, Object value, boolean callOnChange)
{
	boolean ok = false;
	if ("collection".equals(name))
	{
		ok = true;
		if (callOnChange)
		{
			set_collection((PedServiceCollection_xjal) value);
		}
		else
		{
			collection = (PedServiceCollection_xjal) value;
		}
		return ok;
	}
	if ("serviceUnit".equals(name))
	{
		ok = true;
		if (callOnChange)
		{
			set_serviceUnit((ServiceUnit) value);
		}
		else
		{
			serviceUnit = (ServiceUnit) value;
		}
		return ok;
	}
	if ("suspended".equals(name))
	{
		ok = true;
		if (callOnChange)
		{
			set_suspended((Boolean) value);
		}
		else
		{
			suspended = (Boolean) value;
		}
		return ok;
	}
	if (!ok)
	{
		ok = super.setParameter(name, value, callOnChange);
	}
	return ok;
}

/**
 * Maps each child reference to its field name; unmatched objects go to the parent.
 */
@Override
public String getNameOf(Agent object)
{
	if (object == pedServicePoint)
	{
		return "pedServicePoint";
	}
	if (object == enterBlock)
	{
		return "enterBlock";
	}
	if (object == hold)
	{
		return "hold";
	}
	return super.getNameOf(object);
}

@Override
@AnyLogicInternalCodegenAPI
public String getNameOf(Port<?, ?> port)
{
	if (port == out)
	{
		return "out";
	}
	if (port == ccl)
	{
		return "ccl";
	}
	return super.getNameOf(port);
}

@Override
public String getNameOf(AgentList<?> list)
{
	return super.getNameOf(list);
}

/**
 * Destroys the ports first, then the children, then the parent.
 */
@Override
@AnyLogicInternalCodegenAPI
public void onDestroy()
{
	out.onDestroy();
	ccl.onDestroy();
	pedServicePoint.onDestroy();
	enterBlock.onDestroy();
	hold.onDestroy();
	super.onDestroy();
}

/**
 * Found through the owning collection. Returns null when the owner is not a
 * PedServiceCollection_xjal or when the collection itself returns null.
 */
public PedServices_xjal get_PedServices_xjal()
{
	PedServiceCollection_xjal parentBlock = get_PedServiceCollection_xjal();
	if (parentBlock != null)
	{
		PedServices_xjal data = parentBlock.get_PedServices_xjal();
		if (data != null)
		{
			return data;
		}
	}
	return null;
}

/**
 * Returns the owner only when it is a PedServiceCollection_xjal; otherwise it returns null.
 */
public PedServiceCollection_xjal get_PedServiceCollection_xjal()
{
	Agent agent = getOwner();
	if (agent instanceof PedServiceCollection_xjal)
	{
		return (PedServiceCollection_xjal) agent;
	}
	return null;
}

public PedGround_xjal get_PedGround_xjal()
{
	PedServiceCollection_xjal parentBlock = get_PedServiceCollection_xjal();
	if (parentBlock != null)
	{
		PedGround_xjal data = parentBlock.get_PedGround_xjal();
		if (data != null)
		{
			return data;
		}
	}
	return null;
}

public PedSettings get_PedSettings()
{
	PedServiceCollection_xjal parentBlock = get_PedServiceCollection_xjal();
	if (parentBlock != null)
	{
		PedSettings data = parentBlock.get_PedSettings();
		if (data != null)
		{
			return data;
		}
	}
	return null;
}

/**
 * Appends the three children to the parent's list, starting from a new list when the parent
 * returns null.
 */
@Override
public List<Object> getEmbeddedObjects()
{
	List<Object> list = super.getEmbeddedObjects();
	if (list == null)
	{
		list = new LinkedList<>();
	}
	list.add(pedServicePoint);
	list.add(enterBlock);
	list.add(hold);
	return list;
}

/**
 * Narrows the parent's result with an unchecked cast.
 */
@Override
public AgentList<? extends PedServiceCollectionEntry_xjal> getPopulation()
{
	return (AgentList<? extends PedServiceCollectionEntry_xjal>) super.getPopulation();
}

@Override
public List<? extends PedServiceCollectionEntry_xjal> agentsInRange(double radius)
{
	return (List<? extends PedServiceCollectionEntry_xjal>) super.agentsInRange(radius);
}
}
