/*
 * Wraps a Delay, an Enter and a transfer into one pedestrian wait block. Peds arrive on in, sit in
 * processBlock for the time delayTimeout gives, and leave through exitBlock to out; cancelled peds
 * are pulled out of processBlock and re-injected through cancelBlock to ccl. While a ped waits,
 * commands maps it to a WaitActivity that is also appended to the ped's own route command list,
 * and registerPed, exitPed and cancelPed keep the two in step and call the user hooks. The
 * parameters delayType, capacity and maximumCapacity are copied into processBlock during create()
 * and pushed again by their setters. The remaining members supply the editor icon, ports and
 * shapes, and find enclosing library blocks by walking the owner.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Delay;
import com.xj.anylogic.libraries.processmodeling.Enter;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PedWait_xjal<T extends Agent > extends PedBlock_xjal  {

/**
 * Shorthand aliases for the two delay modes. DELAY_TIMEOUT is what _delayType_DefaultValue_xjal
 * returns, so a block reset by setParametersToDefaultValues waits by timeout.
 */
public static final PedConstants.DelayType DELAY_TIMEOUT = PedConstants.DelayType.TIMEOUT;
public static final PedConstants.DelayType DELAY_MANUAL  = PedConstants.DelayType.MANUAL;

@AnyLogicInternalCodegenAPI
protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

/**
 * Wait mode of this block. It is translated with getDelayType() into processBlock.type when
 * create() configures the delay, and again on each set_delayType.
 */
public PedConstants.DelayType delayType;

@AnyLogicInternalCodegenAPI
public PedConstants.DelayType _delayType_DefaultValue_xjal() {
	return PedWait_xjal.DELAY_TIMEOUT;
}

/**
 * Does nothing when the value is unchanged; otherwise it stores the value, pushes it into
 * processBlock and calls onChange. processBlock must already exist, because applyDelayType
 * dereferences it, so this cannot run before instantiateBaseStructure_xjal.
 */
public void set_delayType(PedConstants.DelayType delayType) {
	if (delayType == this.delayType) {
		return;
	}
	this.delayType = delayType;
	applyDelayType();
	onChange();
}

private void refreshDelayType() {
	applyDelayType();
}

@AnyLogicInternalCodegenAPI
private void applyDelayType() {
	processBlock.set_type( delayType.getDelayType() );
}

/**
 * Hook for the path segment the ped waits at. The default returns null, and registerPed stores
 * whatever comes back in the ped's WaitActivity.
 */
public PathSegment target(T ped) {
	return null;
}

/**
 * Hook for how long a ped waits, 0.0 by default. ProcessDelay.delayTime reads it through
 * getDelayTimeout, and registerPed also stores it in the WaitActivity.
 */
public double delayTimeout(T ped) {
	return 0.0;
}

/**
 * Copied into processBlock.maximumCapacity; the default from the method below is true.
 */
public boolean maximumCapacity;

@AnyLogicInternalCodegenAPI
public boolean _maximumCapacity_DefaultValue_xjal() {
	return true;
}

/**
 * Same pattern as set_delayType: an unchanged value is ignored, otherwise processBlock is updated
 * and onChange runs.
 */
public void set_maximumCapacity(boolean maximumCapacity) {
	if (maximumCapacity == this.maximumCapacity) {
		return;
	}
	this.maximumCapacity = maximumCapacity;
	applyMaximumCapacity();
	onChange();
}

private void refreshMaximumCapacity() {
	applyMaximumCapacity();
}

@AnyLogicInternalCodegenAPI
private void applyMaximumCapacity() {
	processBlock.set_maximumCapacity( maximumCapacity );
}

/**
 * Number of peds processBlock may hold, copied into processBlock.capacity; the default is 1.
 */
public int capacity;

@AnyLogicInternalCodegenAPI
public int _capacity_DefaultValue_xjal() {
	return 1;
}

public void set_capacity(int capacity) {
	if (capacity == this.capacity) {
		return;
	}
	this.capacity = capacity;
	applyCapacity();
	onChange();
}

@AnyLogicInternalCodegenAPI
private void applyCapacity() {
	processBlock.set_capacity( capacity );
}

private void refreshCapacity() {
	applyCapacity();
}

/**
 * Heading the ped takes while waiting; registerPed hands it to setHeading. The default NaN is the
 * same value removeCommand writes when the wait ends.
 */
public double animationRotation(T ped) {
	return Double.NaN;
}

/**
 * Called from registerPed before target, delayTimeout and animationRotation are read, so state set
 * here can shape what those return.
 */
public void onEnter(T ped) {
}

/**
 * Called from exitPed after the ped's WaitActivity has been removed from commands and from its
 * route list.
 */
public void onExit(T ped) {
}

/**
 * Called from cancelPed after the ped's WaitActivity has been removed, once the ped has entered
 * cancelBlock.
 */
public void onCancel(T ped) {
}

/**
 * Resets the three parameters to TIMEOUT, true and 1 by plain assignment, without touching
 * processBlock or calling onChange.
 */
public void setParametersToDefaultValues() {
	super.setParametersToDefaultValues();
	delayType = _delayType_DefaultValue_xjal();
	maximumCapacity = _maximumCapacity_DefaultValue_xjal();
	capacity = _capacity_DefaultValue_xjal();
}

/**
 * Sets a parameter by name and returns true when this class owns it; otherwise the parent handles
 * it. With notifyOnChange the value goes through the setter, which updates processBlock and calls
 * onChange; without it only the field changes. Values for maximumCapacity are unboxed from
 * Boolean, so null throws.
 */
public boolean setParameter(String name, Object value, boolean notifyOnChange) {
	if ("delayType".equals(name)) {
		if (notifyOnChange) {
			set_delayType((PedConstants.DelayType)value);
		} else {
			this.delayType = (PedConstants.DelayType)value;
		}
		return true;
	}
	if ("maximumCapacity".equals(name)) {
		if (notifyOnChange) {
			set_maximumCapacity((Boolean)value);
		} else {
			this.maximumCapacity = (Boolean)value;
		}
		return true;
	}
	if ("capacity".equals(name)) {
		if (notifyOnChange) {
			// Any Number is accepted and truncated by intValue, so 2.7 becomes capacity 2.
			set_capacity(((Number)value).intValue());
		} else {
			this.capacity = ((Number)value).intValue();
		}
		return true;
	}
	return super.setParameter(name, value, notifyOnChange);
}

/**
 * Maps each embedded block back to its field name by identity; anything else is resolved by the
 * parent.
 */
public String getNameOf(Agent element) {
	if (element == processBlock)
		return "processBlock";
	if (element == cancelBlock)
		return "cancelBlock";
	if (element == exitBlock)
		return "exitBlock";
	return super.getNameOf(element);
}

public String getNameOf(AgentList<?> population) {
	return super.getNameOf(population);
}

/**
 * Holds the waiting peds. Its in port is the outer in port, and its out port feeds exitBlock.
 */
public Delay<T> processBlock;

/**
 * Builds a ProcessDelay whose callbacks reach this block, owned by this block and with no
 * population.
 */
protected Delay<T> instantiate_processBlock_xjal() {
	ProcessDelay processBlock;
	processBlock = new ProcessDelay(this, getEngine(), this, null);
	return processBlock;
}

/**
 * Copies this block's parameters straight into processBlock's fields and sets the rest to the
 * Delay defaults. create() runs it before processBlock.create(), so the delay is configured before
 * it is created.
 */
private void configureProcessBlock(Delay<T> processBlock) {
	processBlock.type = delayType.getDelayType();
	processBlock.capacity = capacity;
	processBlock.maximumCapacity = maximumCapacity;
	processBlock.entityLocation = processBlock._entityLocation_DefaultValue_xjal();
	processBlock.pushProtocol = processBlock._pushProtocol_DefaultValue_xjal();
	processBlock.restoreEntityLocationOnExit = processBlock._restoreEntityLocationOnExit_DefaultValue_xjal();
	processBlock.forceStatisticsCollection = processBlock._forceStatisticsCollection_DefaultValue_xjal();
}

private static void createDelay(Delay processBlock) {
	processBlock.create();
}

/**
 * Receives cancelled peds through take. Each entry goes on to cancelPed, and its out port is the
 * outer ccl port.
 */
public Enter<T> cancelBlock;

protected Enter<T> instantiate_cancelBlock_xjal() {
	CancelEnter cancelBlock;
	cancelBlock = new CancelEnter(this, getEngine(), this, null);
	return cancelBlock;
}

private static void configureEnter(Enter cancelBlock) {
	cancelBlock.addToCustomPopulation = cancelBlock._addToCustomPopulation_DefaultValue_xjal();
	cancelBlock.pushProtocol = cancelBlock._pushProtocol_DefaultValue_xjal();
}

private static void createEnter(Enter cancelBlock) {
	cancelBlock.create();
}

/**
 * Moves peds from processBlock's out port to the outer out port.
 */
public PlainTransfer<T> exitBlock;

protected PlainTransfer<T> instantiate_exitBlock_xjal() {
	PedWait_xjalExitTransfer exitBlock;
	exitBlock = new PedWait_xjalExitTransfer(this, getEngine(), this, null);
	return exitBlock;
}

private static void noOpInit() {
}

private static void createTransfer(PlainTransfer exitBlock) {
	exitBlock.create();
}

/**
 * Bridge used by ProcessDelay.delayTime, which holds this block through a raw type and passes a
 * plain Agent.
 */
double getDelayTimeout(T ped) {
	return delayTimeout(ped);
}

/**
 * Runs when a ped enters processBlock. It calls onEnter first, then gathers target, start time,
 * timeout and heading and records them through addCommand.
 */
void registerPed(T ped) {
	onEnter(ped);
	PathSegment target = target(ped);
	// Start time in seconds. time() is in model time units and second() is one second in those
	// units, so with minutes as the unit second() is 1/60 and time 2.0 gives 120.0.
	double startTime = time() / second();
	double timeout = delayTimeout(ped);
	double waitOrientation = animationRotation(ped);
	addCommand(ped, target, startTime, timeout, waitOrientation);
}

/**
 * Runs from CancelEnter.onEnter. It drops the ped's WaitActivity before onCancel, so the hook
 * already sees the ped absent from commands.
 */
void cancelPed(T ped) {
	removeCommand(ped);
	onCancel(ped);
}

/**
 * Same order as cancelPed: the ped leaves commands and its route list before onExit runs.
 */
void exitPed(T ped) {
	removeCommand(ped);
	onExit(ped);
}

/**
 * Stores the activity in commands under the ped, appends it to the ped's route command list, then
 * sets the heading. If a ped is registered twice, put replaces the earlier activity in commands,
 * so removeCommand later finds only the newer one.
 */
private void addCommand(T ped, PathSegment target, double startTime, double delayTimeout, double waitOrientation) {
	WaitActivity command = new WaitActivity(target, startTime, delayTimeout, waitOrientation);
	commands.put(ped, command);
	PedExtension pedExtension = PedAgentAccess.getPedExtension(ped);
	CommandList routeState = pedExtension.getRouteState();
	routeState.append(command);
	pedExtension.setHeading(waitOrientation);
}

/**
 * Undoes addCommand: takes the ped's activity out of commands and out of its route command list,
 * then sets the heading back to NaN.
 */
final void removeCommand(T ped) {
	WaitActivity command = commands.remove(ped);
	PedExtension pedExtension = PedAgentAccess.getPedExtension(ped);
	CommandList routeState = pedExtension.getRouteState();
	routeState.remove(command);
	pedExtension.setHeading(Double.NaN);
}

/**
 * Forwards to processBlock.stopDelay for one ped; freeAll does the same for every ped in the
 * delay.
 */
protected void free(T ped) {
	processBlock.stopDelay(ped);
}

protected void freeAll() {
	processBlock.stopDelayForAll();
}

/**
 * Cancels one ped. If the ped belongs to a group with solid cancelling, the whole group is
 * cancelled instead. That check comes before the contains test, so it applies even when this ped
 * itself is not waiting here. Otherwise a ped not in commands is ignored.
 */
protected void cancel(T ped) {
	PedGroup group = PedAgentAccess.getPedExtension(ped).getGroup();
	if (group != null && group.isSolidCancelling()) {
		cancelGroup(group);
		return;
	}

	if (!contains(ped))
		return;

	// Here the group, if any, is not solid cancelling, so only this ped leaves it and the other
	// members keep waiting.
	if (group != null && !group.isSolidCancelling())
		group.remove(ped);

	// The ped leaves processBlock before cancelBlock takes it, so it is not held by both blocks.
	// take then reaches cancelPed, which clears its entry in commands.
	processBlock.remove(ped);
	cancelBlock.take(ped);
}

protected void cancelAll() {
	// Iterates over a copy because each cancellation removes a ped from commands. Members of a
	// solid-cancelling group can come up again after their group was cancelled; cancelGroup then
	// skips those no longer in commands.
	ArrayList<T> peds = new ArrayList<>(commands.keySet());

	for (T ped : peds) {
		cancel(ped);
	}
}

/**
 * Returns the live key set of commands, not a copy, in registration order; it shrinks as peds
 * leave.
 */
protected Set<T> getPeds_2() {
	return commands.keySet();
}

/**
 * Null for a ped that is not waiting here.
 */
protected WaitActivity getCommand(Agent ped) {
	return commands.get(ped);
}

/**
 * Waiting peds and their activities in arrival order; an entry exists from registerPed until
 * removeCommand.
 */
LinkedHashMap<T, WaitActivity> commands = new LinkedHashMap<>();

private void cancelGroup(PedGroup group) {
	// Copies the member list so that changes to the group during the loop cannot disturb
	// iteration. Only members still in commands are pulled from processBlock and sent through
	// cancelBlock; the others are left alone.
	ArrayList<Agent> peds = new ArrayList<>(group.getPeds());

	for (Agent ped : peds) {
		if (contains(ped)) {
			processBlock.remove(ped);
			cancelBlock.take(ped);
		}
	}
}

protected boolean contains(Agent ped) {
	return commands.containsKey(ped);
}

private ShapeText parametersLabel;

private ShapeText functionsLabel;

private ShapeText variablesLabel;

private ShapeRoundedRectangle flowchartBackground;

private ShapeRoundedRectangle flowchartFrame;

private ShapeText flowchartLabel;

private ShapeGroup flowchartGroup;

@Override
@AnyLogicInternalCodegenAPI 
public boolean isPublicPresentationDefined() {
	return super.isPublicPresentationDefined();
}

/**
 * Ids of the six icon shapes, 2 to 7. create() passes them to iconShape, and the getShape*
 * switches below describe each one.
 */
protected static final int polyline2 = 2;
protected static final int line1 = 3;
protected static final int line2 = 4;
protected static final int oval = 5;
protected static final int line = 6;
protected static final int line3 = 7;

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline2_pointsDX = _polyline2_pointsDX_xjal();

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline2_pointsDY = _polyline2_pointsDY_xjal();

/**
 * Five point offsets with x from 0 to 24 and y from 0 to 16, matching getShapeNPoints. Because
 * isShapeClosed is true, the outline returns to the first point.
 */
@AnyLogicInternalCodegenAPI
protected static final double[] _polyline2_pointsDX_xjal() {
	return new double[] {0.0, 0.0, 19.0, 24.0, 19.0};
}

@AnyLogicInternalCodegenAPI
protected static final double[] _polyline2_pointsDY_xjal() {
	return new double[] {0.0, 16.0, 16.0, 8.0, 0.0};
}

protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

@AnyLogicInternalCodegenAPI
protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);

@AnyLogicInternalCodegenAPI
protected static final int _ParametersLabel = 8;

@AnyLogicInternalCodegenAPI
protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;

@AnyLogicInternalCodegenAPI
protected static final int _FunctionsLabel = 9;

@AnyLogicInternalCodegenAPI
protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;

@AnyLogicInternalCodegenAPI
protected static final int _VariablesLabel = 10;

@AnyLogicInternalCodegenAPI
protected static final int _roundRectangle1 = 11;

@AnyLogicInternalCodegenAPI
protected static final int _roundRectangle = 12;

@AnyLogicInternalCodegenAPI
protected static final Font _text16_Font = new Font("SansSerif", Font.BOLD, 14);

@AnyLogicInternalCodegenAPI
protected static final int _text16 = 13;

@AnyLogicInternalCodegenAPI
protected static final int _group10 = 14;

/**
 * One past the highest shape id in this class, 14 for _group10.
 */
@AnyLogicInternalCodegenAPI
protected static final int _SHAPE_NEXT_ID_xjal = 15;

/**
 * Top-level shapes of the presentation: the parent's list followed by the three labels and the
 * flowchart group. The background, frame and title are reached through the group and are not
 * listed here.
 */
@AnyLogicInternalCodegenAPI 
protected static final int[] _presentation_content = joinArrays_xjal(
	false,
	false, 
	PedBlock_xjal._presentation_content, 
new int[] {
	_ParametersLabel,	_FunctionsLabel,	_VariablesLabel,	_group10,
});

/**
 * Only group 0, the top level, is answered here; other groups go to the parent.
 */
@AnyLogicInternalCodegenAPI 
public int[] getShapeGroupContent(int group) {
	switch(group) {
	case 0:
		return _presentation_content;	default:
		return super.getShapeGroupContent(group);
	}
}

@AnyLogicInternalCodegenAPI 
public String getNameOfShape(int shapeUniqueId) {
	switch(shapeUniqueId) {
	case polyline2:
		return "polyline2";
	case line1:
		return "line1";
	case line2:
		return "line2";
	case oval:
		return "oval";
	case line:
		return "line";
	case line3:
		return "line3";
	default:
		return super.getNameOfShape(shapeUniqueId);
	}
}

@AnyLogicInternalCodegenAPI 
public ShapeType getShapeType(int shapeUniqueId) {
	switch(shapeUniqueId) {
	case polyline2:
		return SHAPE_POLYLINE;
	case line1:
		return SHAPE_LINE;
	case line2:
		return SHAPE_LINE;
	case oval:
		return SHAPE_OVAL;
	case line:
		return SHAPE_LINE;
	case line3:
		return SHAPE_LINE;
	default:
		return super.getShapeType(shapeUniqueId);
	}
}

/**
 * Icon placement: from x 163, the 24-wide polyline spans x 163 to 187, and from y -258 its 16-high
 * outline spans y -258 to -242.
 */
@AnyLogicInternalCodegenAPI 
public double getShapeX(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return 163.0;
	case line1:
		return 150.0;
	case line2:
		return 189.0;
	case oval:
		return 174.0;
	case line:
		return 174.0;
	case line3:
		return 170.0;
	default:
		return super.getShapeX(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double getShapeY(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return -258.0;
	case line1:
		return -250.0;
	case line2:
		return -250.0;
	case oval:
		return -250.0;
	case line:
		return -249.0;
	case line3:
		return -251.0;
	default:
		return super.getShapeY(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public Color getShapeLineColor(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return UtilitiesColor.darkOliveGreen;
	case line1:
		return UtilitiesColor.black;
	case line2:
		return UtilitiesColor.black;
	case oval:
		return UtilitiesColor.black;
	case line:
		return UtilitiesColor.black;
	case line3:
		return UtilitiesColor.black;
	default:
		return super.getShapeLineColor(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public Color getShapeFillColor(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return UtilitiesColor.yellowGreen;
	default:
		return super.getShapeFillColor(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public LineStyle getShapeLineStyle(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return LINE_STYLE_SOLID;
	case line1:
		return LINE_STYLE_SOLID;
	case line2:
		return LINE_STYLE_SOLID;
	case oval:
		return LINE_STYLE_SOLID;
	case line:
		return LINE_STYLE_SOLID;
	case line3:
		return LINE_STYLE_SOLID;
	default:
		return super.getShapeLineStyle(shapeUniqueId, index);
	}
}

/**
 * With the x values above, line1 spans x 150 to 161 and line2 spans 189 to 200 at y -250. They run
 * from the in and out port positions toward the polyline body.
 */
@AnyLogicInternalCodegenAPI 
public double getShapeLineDx(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case line1:
		return 11.0;
	case line2:
		return 11.0;
	case line:
		return 1.0;
	case line3:
		return 4.0;
	default:
		return super.getShapeLineDx(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double getShapeLineDy(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case line1:
		return 0.0;
	case line2:
		return 0.0;
	case line:
		return -6.0;
	case line3:
		return 1.0;
	default:
		return super.getShapeLineDy(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double getShapeWidth(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case oval:
		return 12.0;
	default:
		return super.getShapeWidth(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double getShapeHeight(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case oval:
		return 12.0;
	default:
		return super.getShapeHeight(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double getShapeRadiusX(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case oval:
		return 6.0;
	default:
		return super.getShapeRadiusX(shapeUniqueId, index);
	}
}

/**
 * Returns radiusX for the oval, so both radii are 6, matching its 12 by 12 size.
 */
@AnyLogicInternalCodegenAPI 
public double getShapeRadiusY(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case oval:
		return getShapeRadiusX(shapeUniqueId, index);
	default:
		return super.getShapeRadiusY(shapeUniqueId, index);
	}
}

/**
 * Must equal the length of the two point arrays, which is 5.
 */
@AnyLogicInternalCodegenAPI 
public int getShapeNPoints(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return 5;
	default:
		return super.getShapeNPoints(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public boolean isShapeClosed(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return true;
	default:
		return super.isShapeClosed(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double[] getShapePointsDx(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return _polyline2_pointsDX;
	default:
		return super.getShapePointsDx(shapeUniqueId, index);
	}
}

@AnyLogicInternalCodegenAPI 
public double[] getShapePointsDy(int shapeUniqueId, int index) {
	switch(shapeUniqueId) {
	case polyline2:
		return _polyline2_pointsDY;
	default:
		return super.getShapePointsDy(shapeUniqueId, index);
	}
}

/**
 * Builds the three section labels and the flowchart background, frame and title, all hidden. The
 * group holding the last three is built in create().
 */
@AnyLogicInternalCodegenAPI
private void createShapes() {
	parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0,  0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
	parametersLabel.setVisible(false);
	functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0,  0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
	functionsLabel.setVisible(false);
	variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0,  0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
	variablesLabel.setVisible(false);
	flowchartBackground = new ShapeRoundedRectangle(true, -350.0, -190.0,  0.0, null, UtilitiesColor.oliveDrab, 300.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
	flowchartBackground.setVisible(false);
	flowchartFrame = new ShapeRoundedRectangle(true, -350.0, -190.0,  0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 300.0, 280.0, 10.0, 1.0, LINE_STYLE_SOLID);
	flowchartFrame.setVisible(false);
	flowchartLabel = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0,  0.0, 0.0, UtilitiesColor.white, "Flowchart", _text16_Font, ALIGNMENT_LEFT);
	flowchartLabel.setVisible(false);
}

@AnyLogicInternalCodegenAPI
private void createFlowchartGroup() {
	flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0,  0.0, 0.0, new Object[] {flowchartBackground, flowchartFrame, flowchartLabel});
	flowchartGroup.setVisible(false);
}

@AnyLogicInternalCodegenAPI 
public Object getPersistentShape(int shapeUniqueId) {
	switch(shapeUniqueId) {
	case _ParametersLabel:
		return parametersLabel;
	case _FunctionsLabel:
		return functionsLabel;
	case _VariablesLabel:
		return variablesLabel;
	case _roundRectangle1:
		return flowchartBackground;
	case _roundRectangle:
		return flowchartFrame;
	case _text16:
		return flowchartLabel;
	case _group10:
		return flowchartGroup;
	default:
		return super.getPersistentShape(shapeUniqueId);
	}
}

/**
 * Finds the name of one of this class's own shapes by checking each field in turn. An exception
 * while checking yields null rather than a lookup in the parent.
 */
@AnyLogicInternalCodegenAPI
public String getNameOfShape_xjal(Object shape) {
	if (shape == null) {
		return null;
	}
	try {
		String name;
		if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null)
			return name;
		if ((name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null)
			return name;
		if ((name = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null)
			return name;
		if ((name = checkNameOfShape_xjal(shape, flowchartBackground, "roundRectangle1")) != null)
			return name;
		if ((name = checkNameOfShape_xjal(shape, flowchartFrame, "roundRectangle")) != null)
			return name;
		if ((name = checkNameOfShape_xjal(shape, flowchartLabel, "text16")) != null)
			return name;
		if ((name = checkNameOfShape_xjal(shape, flowchartGroup, "group10")) != null)
			return name;
	} catch(Exception ex) {
		return null;
	}
	return super.getNameOfShape_xjal(shape);
}

/**
 * Draws the in, out and ccl ports at their icon positions, except when both flags are true.
 * drawModelElements passes publicOnly and isSuccessor as these flags.
 */
@AnyLogicInternalCodegenAPI
private void drawPorts(Panel panel, Graphics2D g, boolean presentationMode, boolean animation) {
	if (animation && presentationMode) {
		return;
	}
	drawPort(panel, g, 150, -250, -10, -20, null, this.in);
	drawPort(panel, g, 200, -250, -10, -20, null, this.out);
	drawPort(panel, g, 190, -240, 10, 0, null, this.ccl);
}

@Override
@AnyLogicInternalCodegenAPI
public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
	// The parent always gets isSuccessor true. Only the ports here depend on the real flag.
	super.drawModelElements(panel, g, publicOnly, true);
	drawPorts(panel, g, publicOnly, isSuccessor);
}

@AnyLogicInternalCodegenAPI
private boolean inspectPorts(Panel panel, double x, double y, boolean presentationMode, boolean animation) {
	if (animation && presentationMode) {
		return false;
	}
	if (modelElementContains(x, y, 150.0, -250.0)) {
		panel.addInspect(150.0, -250.0, this, "in");
		return true;
	}
	if (modelElementContains(x, y, 200.0, -250.0)) {
		panel.addInspect(200.0, -250.0, this, "out");
		return true;
	}
	if (modelElementContains(x, y, 190.0, -240.0)) {
		panel.addInspect(190.0, -240.0, this, "ccl");
		return true;
	}
	return false;
}

@Override
@AnyLogicInternalCodegenAPI
public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
	// Port hits are checked first. A click that hits no port falls through to the parent with
	// isSuccessor true.
	if (!(isSuccessor && publicOnly)) {
		if (modelElementContains(x, y, 150.0, -250.0)) {
			panel.addInspect(150.0, -250.0, this, "in");
			return true;
		}
		if (modelElementContains(x, y, 200.0, -250.0)) {
			panel.addInspect(200.0, -250.0, this, "out");
			return true;
		}
		if (modelElementContains(x, y, 190.0, -240.0)) {
			panel.addInspect(190.0, -240.0, this, "ccl");
			return true;
		}
	}
	return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
}

/**
 * Maps the three outer ports to their names by identity.
 */
@AnyLogicInternalCodegenAPI 
public String getNameOf(Port<?, ?> port) {
	if (port == this.in)
		return "in";
	if (port == this.out)
		return "out";
	if (port == this.ccl)
		return "ccl";
	return super.getNameOf(port);
}

/**
 * Outer ports, mapped in create(): in to processBlock.in, out to exitBlock.out and ccl to
 * cancelBlock.out.
 */
public Port<Object, Object> in;

public Port<Object, Object> out;

public Port<Object, Object> ccl;

/**
 * Engine constructor. Shapes and ports are always built here, but the embedded blocks only when
 * isTopLevelClass_xjal holds for this class; otherwise the three block fields stay null after this
 * constructor.
 */
public PedWait_xjal(Engine engine, Agent owner, AgentList<? extends PedWait_xjal> population) {
	super(engine, owner, population);
	createShapes();
	in = new Port<Object, Object>(this);
	out = new Port<Object, Object>(this);
	ccl = new Port<Object, Object>(this);
	if (isTopLevelClass_xjal(PedWait_xjal.class)) {
		instantiateBaseStructure_xjal();
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void onOwnerChanged_xjal() {
	super.onOwnerChanged_xjal();
}

@Override
@AnyLogicInternalCodegenAPI
public void instantiateBaseStructure_xjal() {
	super.instantiateBaseStructure_xjal();
	this.processBlock = instantiate_processBlock_xjal();
	this.cancelBlock = instantiate_cancelBlock_xjal();
	this.exitBlock = instantiate_exitBlock_xjal();
}

@AnyLogicInternalCodegenAPI
private static void noOpStatic() {
}

/**
 * Builds shapes and ports only; the three embedded block fields stay null.
 */
public PedWait_xjal() {
	createShapes();
	in = new Port<Object, Object>(this);
	out = new Port<Object, Object>(this);
	ccl = new Port<Object, Object>(this);
}

/**
 * Marks the parameters as set and stores them directly. processBlock does not exist yet, and the
 * setters write to it, so they cannot be used here.
 */
public PedWait_xjal(PedConstants.DelayType delayType,boolean maximumCapacity,int capacity) {
	createShapes();
	in = new Port<Object, Object>(this);
	out = new Port<Object, Object>(this);
	ccl = new Port<Object, Object>(this);
	markParametersAreSet();
	this.delayType = delayType;
	this.maximumCapacity = maximumCapacity;
	this.capacity = capacity;
}

@Override
@AnyLogicInternalCodegenAPI
public void create() {
	super.create();
	final PedWait_xjal _this = this;
	flowchartGroup = new ShapeGroup(_this, SHAPE_DRAW_2D, false, 400.0, -140.0,  0.0, 0.0, new Object[] {_this.flowchartBackground, _this.flowchartFrame, _this.flowchartLabel});
	flowchartGroup.setVisible(false);
	iconShape.initialize_xjal(true, true, new Object[] {polyline2, line1, line2, oval, line, line3});
	configureProcessBlock(processBlock);
	createDelay(processBlock);
	configureEnter(cancelBlock);
	createEnter(cancelBlock);
	createTransfer(exitBlock);
	in.map((Port) processBlock.in);
	out.map((Port) exitBlock.out);
	ccl.map((Port) cancelBlock.out);
	// Joins the delay to the exit transfer, so peds whose wait ends pass on to out.
	processBlock.out.connect((Port) exitBlock.in);
	setupInitialConditions_xjal(PedWait_xjal.class);
	if (isTopLevelClass_xjal(PedWait_xjal.class)) {
		onCreate();
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void start() {
	// Starts the parent first, then the three embedded blocks; onStartup follows only for the
	// top-level class.
	super.start();
	processBlock.start();
	cancelBlock.start();
	exitBlock.start();
	if (isTopLevelClass_xjal(PedWait_xjal.class)) {
		onStartup();
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void setupPlainVariables_xjal() {
	super.setupPlainVariables_xjal();
}

@AnyLogicInternalCodegenAPI
private static void noOpCreate() {
}

/**
 * Returns the owner when it is a PedWait, else null. Several lookups below build on it.
 */
public PedWait get_PedWait() {
	Agent owner = getOwner();
	if (owner instanceof PedWait) {
		return (PedWait)owner;
	}
	return null;
}

public PedChangeGround get_PedChangeGround() {
	Agent owner = getOwner();
	if (owner instanceof PedChangeGround) {
		return (PedChangeGround)owner;
	}
	return null;
}

public PedServicePoint get_PedServicePoint() {
	Agent owner = getOwner();
	if (owner instanceof PedServicePoint) {
		return (PedServicePoint)owner;
	}
	return null;
}

/**
 * Looks for the services block in order: the direct owner, then through an owning PedWait, then
 * through an owning PedServicePoint. The first non-null result wins, and null comes back when none
 * is found.
 */
public PedServices_xjal get_PedServices_xjal() {
	Agent owner = getOwner();
	if (owner instanceof PedServices_xjal) {
		return (PedServices_xjal)owner;
	}
	PedWait block;
	PedServices_xjal services;
	if ((block = get_PedWait()) != null &&
	    (services = block.get_PedServices_xjal()) != null) {
		return services;
	}
	PedServicePoint servicePoint;
	PedServices_xjal services1;
	if ((servicePoint = get_PedServicePoint()) != null &&
	    (services1 = servicePoint.get_PedServices_xjal()) != null) {
		return services1;
	}
	return null;
}

public PedGroupAssemble get_PedGroupAssemble() {
	PedWait block;
	PedGroupAssemble assemble;
	if ((block = get_PedWait()) != null &&
	    (assemble = block.get_PedGroupAssemble()) != null) {
		return assemble;
	}
	return null;
}

/**
 * Tries the owning PedWait, then the owning PedServicePoint, then the services lookup above, and
 * returns the first ground found.
 */
public PedGround_xjal get_PedGround_xjal() {
	PedWait block;
	PedGround_xjal ground;
	if ((block = get_PedWait()) != null &&
	    (ground = block.get_PedGround_xjal()) != null) {
		return ground;
	}
	PedServicePoint servicePoint;
	PedGround_xjal ground1;
	if ((servicePoint = get_PedServicePoint()) != null &&
	    (ground1 = servicePoint.get_PedGround_xjal()) != null) {
		return ground1;
	}
	PedServices_xjal services;
	PedGround_xjal ground2;
	if ((services = get_PedServices_xjal()) != null &&
	    (ground2 = services.get_PedGround_xjal()) != null) {
		return ground2;
	}
	return null;
}

/**
 * Same search order as get_PedGround_xjal, applied to the settings block.
 */
public PedSettings get_PedSettings() {
	PedWait block;
	PedSettings settings;
	if ((block = get_PedWait()) != null &&
	    (settings = block.get_PedSettings()) != null) {
		return settings;
	}
	PedServicePoint servicePoint;
	PedSettings settings1;
	if ((servicePoint = get_PedServicePoint()) != null &&
	    (settings1 = servicePoint.get_PedSettings()) != null) {
		return settings1;
	}
	PedServices_xjal services;
	PedSettings settings2;
	if ((services = get_PedServices_xjal()) != null &&
	    (settings2 = services.get_PedSettings()) != null) {
		return settings2;
	}
	return null;
}

public PedServiceCollectionEntry_xjal get_PedServiceCollectionEntry_xjal() {
	PedServicePoint servicePoint;
	PedServiceCollectionEntry_xjal entry;
	if ((servicePoint = get_PedServicePoint()) != null &&
	    (entry = servicePoint.get_PedServiceCollectionEntry_xjal()) != null) {
		return entry;
	}
	return null;
}

public PedServiceCollection_xjal get_PedServiceCollection_xjal() {
	PedServicePoint servicePoint;
	PedServiceCollection_xjal collection;
	if ((servicePoint = get_PedServicePoint()) != null &&
	    (collection = servicePoint.get_PedServiceCollection_xjal()) != null) {
		return collection;
	}
	return null;
}

@Override
public List<Object> getEmbeddedObjects() {
	// Starts from the parent's list, or a new list when the parent returns null, and appends the
	// three embedded blocks.
	List<Object> embeddedObjects = super.getEmbeddedObjects();
	if (embeddedObjects == null)
		embeddedObjects = new LinkedList<Object>();
	embeddedObjects.add(processBlock);
	embeddedObjects.add(cancelBlock);
	embeddedObjects.add(exitBlock);
	return embeddedObjects;
}

public AgentList<? extends PedWait_xjal> getPopulation() {
	return (AgentList<? extends PedWait_xjal>) super.getPopulation();
}

public List<? extends PedWait_xjal> agentsInRange(double range) {
	return (List<? extends PedWait_xjal>) super.agentsInRange(range);
}

@AnyLogicInternalCodegenAPI
@Override
public void onDestroy() {
	// Destroys the ports, then the embedded blocks, then the parent.
	in.onDestroy();
	out.onDestroy();
	ccl.onDestroy();
	processBlock.onDestroy();
	cancelBlock.onDestroy();
	exitBlock.onDestroy();
	super.onDestroy();
}

@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -6194697173205964916L;

}
