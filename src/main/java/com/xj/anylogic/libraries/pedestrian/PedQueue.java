/*
 * Models a pedestrian queue as a composite block. A pedestrian entering the in port passes through
 * enterBlock, which caps how many are inside at once, then pedGoToInternal walks it toward the
 * target that pedQueueInternal reports for it, pedQueueInternal holds it in line, and exitBlock
 * passes it out through the out port; cancellations from either movement block go through
 * cancelBlock to the ccl port. Parameters live here and are pushed into the inner blocks by the
 * setters and by loadSettings, while the handler subclasses call back into this block for spacing,
 * manual positions and the user callbacks. The inner agents must be instantiated before create()
 * wires them, and started in start() after that.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.QueueArea;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaEnd;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Pedestrian Queue
 *
 */
public class PedQueue<T extends Agent> extends PedBlock_xjal {
	// Parameters:
	/**
	 * Queueing type
	 */
	public PedConstants.QueueType queueType;

	/**
	 * Queue path
	 */
	public QueuePath queuePath;

	/**
	 * Queue area
	 */
	public QueueArea queueArea;

	/**
	 * What to do if the current queue length exceeds
	 * the physical size of the queue
	 */
	public PedConstants.ExceededQueueLinePolicy exceededQueuePolicy;

	/**
	 * Copied into pedQueueInternal when create() runs and again by set_targetReachTolerance;
	 * defaults to 0.25.
	 */
	public double targetReachTolerance;

	/**
	 * If set, the capacity is unlimited; otherwise {@link #capacity} applies
	 */
	public boolean maximumCapacity;

	/**
	 * Upper limit of Queue capacity
	 */
	public int capacity;

	// Functions:

	/**
	 * Returns pedestrian's target at the customized queue.
	 */
	public PlanarPoint queueManual(T pedestrian) {
		// Returns null unless overridden; pedQueueInternal reaches it through
		// PedQueueInternalHandler.queueManual when positions are given manually.
		return null;
	}

	/**
	 * Returns the space one pedestrian takes in the queue.
	 */
	public double spaceForOnePed(T pedestrian) {
		// Queried by pedQueueInternal through PedQueueInternalHandler, so an override can give
		// each pedestrian its own spacing instead of the fixed 0.25.
		return 0.25;
	}

	/**
	 * Called immediately when a ped enters the queue.
	 */
	public void onQueueUp(T pedestrian) {
	}

	/**
	 * Called when a ped reaches the exit of the queue.
	 */
	public void onAtExit(T pedestrian) {
	}

	/**
	 * Called immediately when a ped leaves the element
	 * from inside.
	 */
	public void onExit(T pedestrian) {
	}

	/**
	 * Called immediately when a ped leaves the element
	 * due to canceling.
	 */
	public void onCancel(T pedestrian) {
	}

	/**
	 * Called immediately when a ped enters the element.
	 */
	public void onEnter(T pedestrian) {
	}

	/**
	 * Pedestrians will be moving in the specified
	 * path to keep a queue
	 */
	public static final PedConstants.QueueType QUEUE_PATH = PedConstants.QueueType.PATH;

	/**
	 * Pedestrians will be moving in the specified
	 * area to keep a queue
	 */
	public static final PedConstants.QueueType QUEUE_AREA = PedConstants.QueueType.AREA;

	/**
	 * Pedestrian positions are given by queueManual
	 */
	public static final PedConstants.QueueType QUEUE_MANUAL = PedConstants.QueueType.MANUAL;

	/**
	 * Increase the queue size as much as allowed by the free space
	 */
	public static final PedConstants.ExceededQueueLinePolicy EXTEND_QUEUE_TO_THE_FREE_SPACE = PedConstants.ExceededQueueLinePolicy.EXTEND_QUEUE_TO_THE_FREE_SPACE;

	/**
	 * Pedestrians crowd round at the end of the queue
	 */
	public static final PedConstants.ExceededQueueLinePolicy CROWD_ROUND_AT_THE_QUEUE_END = PedConstants.ExceededQueueLinePolicy.CROWD_ROUND_AT_THE_QUEUE_END;
	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	// Internal agents:
	public PedGoTo_xjal<T> pedGoToInternal;
	/**
	 * Holds the pedestrians in line; the queue setters and loadSettings push their values into it,
	 * and its getters back queueSize, getPeds, getFirstPed and the other queries.
	 */
	public PedQueue_xjal<T> pedQueueInternal;
	/**
	 * Receives pedestrians released by pedQueueInternal; its out port is mapped to this block's
	 * out port in create().
	 */
	public RestrictedAreaEnd<T> exitBlock;
	/**
	 * First inner block a pedestrian meets; its capacity is this block's entry limit and its count
	 * of agents inside backs pedsInside.
	 */
	public RestrictedAreaStart<T> enterBlock;
	/**
	 * Fed by the ccl ports of both pedGoToInternal and pedQueueInternal, so a cancellation from
	 * either stage leaves through this block's ccl port.
	 */
	public RestrictedAreaEnd<T> cancelBlock;

	// Embedded fonts (TEXT):
	@AnyLogicInternalCodegenAPI
	protected static final Font _text1_Font = new Font("NSimSun", Font.PLAIN, 8);
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = new Font("SansSerif", Font.BOLD, 14);

	// Colors:
	protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

	// Shape IDs:
	protected static final int polyline2 = 2; // Arrow, filled yellowGreen
	/**
	 * IDs 2 to 8 are the icon's drawn shapes, resolved by the getShape* switches below and passed
	 * as plain numbers to iconShape.initialize_xjal in create().
	 */
	protected static final int polyline = 3;
	protected static final int line = 4;
	protected static final int line1 = 5;
	protected static final int line2 = 6;
	protected static final int line3 = 7;
	protected static final int line4 = 8;
	@AnyLogicInternalCodegenAPI
	protected static final int _text1 = 9;
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 10; // Parameters
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 11; // Functions
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 12; // Variables
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle1 = 13;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle = 14;
	@AnyLogicInternalCodegenAPI
	protected static final int _text = 15;
	@AnyLogicInternalCodegenAPI
	protected static final int _group2 = 16;
	/**
	 * One past the highest shape ID declared here, which is 16.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 17;

	// Presentation constants:
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content,
			new int[] {_ParametersLabel, _FunctionsLabel, _VariablesLabel, _group2}
	);

	// Polyline points coordinates:
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX = _polyline2_pointsDX_xjal();

	/**
	 * Built once when the class loads and returned by getShapePointsDx and getShapePointsDy; each
	 * array's length must equal the count getShapeNPoints gives for that shape.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY = _polyline2_pointsDY_xjal();

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX = _polyline_pointsDX_xjal();

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY = _polyline_pointsDY_xjal();

	// Presentation shapes:
	private ShapeText cornerLabel;
	private ShapeText parametersLabel;
	private ShapeText functionsLabel;
	private ShapeText variablesLabel;
	/**
	 * The background and the frame share the corner (-350, -190) and width 450, but the background
	 * is only 30 high against the frame's 280, so it forms a strip across the top of the frame.
	 */
	private ShapeRoundedRectangle flowchartBackground;
	private ShapeRoundedRectangle flowchartFrame;
	private ShapeText flowchartTitle;
	private ShapeGroup flowchartGroup;

	// Ports:
	public Port<Object, Object> in;
	/**
	 * Mapped to exitBlock.out in create(), so pedestrians leave the composite block from the exit
	 * block.
	 */
	public Port<Object, Object> out;
	/**
	 * Mapped to cancelBlock.out in create().
	 */
	public Port<Object, Object> ccl;

	// Getters & setters:
	@AnyLogicInternalCodegenAPI
	public PedConstants.QueueType _queueType_DefaultValue_xjal() {
		// Queueing along a path is the default type.
		return QUEUE_PATH;
	}

	public void set_queueType(PedConstants.QueueType value) {
		// Setting the same value returns at once, so onChange and propagation run only on a real
		// change.
		if (value == queueType) return;
		queueType = value;
		
		// PedQueueInternalHandler.onEnter tests pedQueueInternal.queueType, not this field, so the
		// value has to reach the inner block for the reroute on path queues to follow it.
		pedQueueInternal.set_queueType(queueType);
		pedQueueInternal.set_queueType(queueType);
		onChange();
	}

	@AnyLogicInternalCodegenAPI
	public QueuePath _queuePath_DefaultValue_xjal() {
		return null;
	}

	public void set_queuePath(QueuePath value) {
		// The field must be assigned first because updateQueuePathInternal reads it, not the
		// argument.
		if (value == queuePath) return;
		queuePath = value;

		updateQueuePathInternal();
		onChange();
	}

	@AnyLogicInternalCodegenAPI
	public QueueArea _queueArea_DefaultValue_xjal() {
		return null;
	}

	public void set_queueArea(QueueArea value) {
		// The field must be assigned first because updateQueueAreaInternal reads it.
		if (value == queueArea) return;
		queueArea = value;

		updateQueueAreaInternal();
		onChange();
	}

	@AnyLogicInternalCodegenAPI
	public PedConstants.ExceededQueueLinePolicy _exceededQueuePolicy_DefaultValue_xjal() {
		return EXTEND_QUEUE_TO_THE_FREE_SPACE;
	}

	public void set_exceededQueuePolicy(PedConstants.ExceededQueueLinePolicy value) {
		if (value == exceededQueuePolicy) return;
		exceededQueuePolicy = value;

		// The inner queue holds its own copy of the policy, so a change here has effect only
		// through this call.
		pedQueueInternal.set_exceededQueuePolicy(exceededQueuePolicy);
		onChange();
	}

	@AnyLogicInternalCodegenAPI
	public double _targetReachTolerance_DefaultValue_xjal() {
		return 0.25;
	}

	public void set_targetReachTolerance(double value) {
		// Compared with exact double equality, so any different value, however close, is
		// propagated and triggers onChange.
		if (value == targetReachTolerance) return;
		targetReachTolerance = value;

		pedQueueInternal.set_targetReachTolerance(targetReachTolerance);
		pedQueueInternal.set_targetReachTolerance(targetReachTolerance);
		onChange();
	}

	@AnyLogicInternalCodegenAPI
	public boolean _maximumCapacity_DefaultValue_xjal() {
		return true;
	}

	public void set_maximumCapacity(boolean value) {
		if (value == maximumCapacity) return;
		// When set, the enterBlock limit becomes Integer.MAX_VALUE and the capacity field is
		// ignored but kept for when this is cleared again.
		maximumCapacity = value;
		
		updateEnterBlockCapacity();
		onChange();
	}

	@AnyLogicInternalCodegenAPI
	public int _capacity_DefaultValue_xjal() {
		return 100;
	}

	public void set_capacity(int value) {
		if (value == capacity) return;
		// Takes effect on enterBlock only while maximumCapacity is false; for example capacity 40
		// with maximumCapacity false gives enterBlock a capacity of 40.
		capacity = value;
		
		updateEnterBlockCapacity();
		onChange();
	}

	@Override
	public void setParametersToDefaultValues() {
		// Fields are assigned directly, without the setters, so neither the inner blocks nor
		// onChange see these values until create() and loadSettings apply them.
		super.setParametersToDefaultValues();
		queueType = _queueType_DefaultValue_xjal();
		queuePath = _queuePath_DefaultValue_xjal();
		queueArea = _queueArea_DefaultValue_xjal();
		exceededQueuePolicy = _exceededQueuePolicy_DefaultValue_xjal();
		targetReachTolerance = _targetReachTolerance_DefaultValue_xjal();
		maximumCapacity = _maximumCapacity_DefaultValue_xjal();
		capacity = _capacity_DefaultValue_xjal();
	}

	@Override
	public boolean setParameter(String name, Object value, boolean callSetter) {
		// Names are matched exactly; with callSetter the value goes through the set_* method with
		// its propagation and onChange, otherwise only the field changes, and any name not listed
		// here falls through to the superclass.
		if ("queueType".equals(name)) {
			if (callSetter) set_queueType((PedConstants.QueueType) value);
			else queueType = (PedConstants.QueueType) value;
			return true;
		}
		if ("queuePath".equals(name)) {
			if (callSetter) set_queuePath((QueuePath) value);
			else queuePath = (QueuePath) value;
			return true;
		}
		if ("queueArea".equals(name)) {
			if (callSetter) set_queueArea((QueueArea) value);
			else queueArea = (QueueArea) value;
			return true;
		}
		if ("exceededQueuePolicy".equals(name)) {
			if (callSetter) set_exceededQueuePolicy((PedConstants.ExceededQueueLinePolicy) value);
			else exceededQueuePolicy = (PedConstants.ExceededQueueLinePolicy) value;
			return true;
		}
		if ("targetReachTolerance".equals(name)) {
			// Any Number is accepted, so an Integer works as well as a Double; a value of the
			// wrong type throws ClassCastException.
			if (callSetter) set_targetReachTolerance(((Number) value).doubleValue());
			else targetReachTolerance = ((Number) value).doubleValue();
			return true;
		}
		if ("maximumCapacity".equals(name)) {
			// Unboxing the Boolean throws NullPointerException when value is null.
			if (callSetter) set_maximumCapacity((Boolean) value);
			else maximumCapacity = (Boolean) value;
			return true;
		}
		if ("capacity".equals(name)) {
			// intValue truncates, so a Double of 12.9 becomes a capacity of 12.
			if (callSetter) set_capacity(((Number) value).intValue());
			else capacity = ((Number) value).intValue();
			return true;
		}
		return super.setParameter(name, value, callSetter);
	}

	@Override
	public String getNameOf(Agent agent) {
		// Compares references, so only these exact inner agents get the names; any other agent is
		// named by the superclass.
		if (agent == pedGoToInternal) return "pedGoToInternal";
		if (agent == pedQueueInternal) return "pedQueueInternal";
		if (agent == exitBlock) return "exitBlock";
		if (agent == enterBlock) return "enterBlock";
		if (agent == cancelBlock) return "cancelBlock";
		return super.getNameOf(agent);
	}

	@Override
	public String getNameOf(AgentList<?> agentList) {
		return super.getNameOf(agentList);
	}

	protected PedGoTo_xjal<T> instantiate_pedGoToInternal_xjal() {
		// The handler answers each walker's target from this block, so pedestrians head to their
		// current place in line; the population argument is not used and the handler gets null.
		return new PedQueueGoToHandler(this, getEngine(), this, null);
	}

	private static void initPedGoToDefaults(PedGoTo_xjal<?> agent) {
		// Each field takes the inner agent's own default; none of this block's parameters reach
		// the walking stage.
		agent.pathChoice = agent._pathChoice_DefaultValue_xjal();
		agent.ignoreObstacles = agent._ignoreObstacles_DefaultValue_xjal();
		agent.disableGroupPaths = agent._disableGroupPaths_DefaultValue_xjal();
	}

	private static void createPedGoTo(PedGoTo_xjal<?> agent) {
		agent.create();
	}

	protected PedQueue_xjal<T> instantiate_pedQueueInternal_xjal() {
		// The handler sends spacing, manual positions and queue callbacks back to this block.
		return new PedQueueInternalHandler(this, getEngine(), this, null);
	}

	private void initPedQueueDefaults(PedQueue_xjal<T> agent) {
		// Type, policy and tolerance come from this block; path and area start at the inner
		// defaults and are filled by updateQueuePathInternal and updateQueueAreaInternal, and this
		// block's capacity parameters are applied to enterBlock, not to the inner queue.
		agent.queueType = queueType;
		agent.queuePath = agent._queuePath_DefaultValue_xjal();
		agent.queueArea = agent._queueArea_DefaultValue_xjal();
		agent.exceededQueuePolicy = this.exceededQueuePolicy;
		agent.targetReachTolerance = this.targetReachTolerance;
		agent.maximumCapacity = agent._maximumCapacity_DefaultValue_xjal();
		agent.capacity = agent._capacity_DefaultValue_xjal();
	}

	private static void createPedQueue(PedQueue_xjal<?> agent) {
		agent.create();
	}

	protected RestrictedAreaEnd<T> instantiate_exitBlock_xjal() {
		return new PedQueueExitBlock(this, getEngine(), this, null);
	}

	private static void emptyExitBlockInit() {
	}

	private static void createExitBlock(RestrictedAreaEnd<?> agent) {
		agent.create();
	}

	protected RestrictedAreaStart<T> instantiate_enterBlock_xjal() {
		return new PedQueueEnterBlock(this, getEngine(), this, null);
	}

	private static void initEnterBlockCapacity(RestrictedAreaStart<?> agent) {
		// Only the enter block's own default capacity is set here; this block's limit replaces it
		// when updateEnterBlockCapacity runs from loadSettings or a capacity setter.
		agent.capacity = agent._capacity_DefaultValue_xjal();
	}

	private static void createEnterBlock(RestrictedAreaStart<?> agent) {
		agent.create();
	}

	protected RestrictedAreaEnd<T> instantiate_cancelBlock_xjal() {
		return new PedQueueCancelBlock(this, getEngine(), this, null);
	}

	private static void emptyCancelBlockInit() {
	}

	private static void createCancelBlock(RestrictedAreaEnd<?> agent) {
		agent.create();
	}

	// ***** ADAPTERS FOR INTERNAL CALLS (VAR, FUNCTION) BEGIN *****

	private PathSegment targetOf(T pedestrian) {
		return this.getCurrentTarget(pedestrian);
	}

	private double spaceForPed(T pedestrian) {
		return spaceForOnePed(pedestrian);
	}

	private PlanarPoint manualQueueOf(T pedestrian) {
		return queueManual(pedestrian);
	}

	private void notifyQueueUp(T pedestrian) {
		onQueueUp(pedestrian);

		// Only for path queues, each pedestrian still walking is rerouted to the target
		// pedQueueInternal now reports for it after a new arrival has joined the line.
		if (pedQueueInternal.queueType == QUEUE_PATH) {
			// refresh targets of pedestrians walking to the queue
			Set<T> peds = pedGoToInternal.getPeds();
			for (T ped : peds) {
				pedGoToInternal.reroute(ped, getCurrentTarget(ped));
			}
		}
	}

	private void notifyAtExit(T pedestrian) {
		onAtExit(pedestrian);
	}

	private RestrictedAreaStart getEnterBlock() {
		return enterBlock;
	}

	private void notifyExit(T ped_) {
		// Removes the pedestrian from pedQueueInternal before the user callback runs.
		unregisterPed(ped_);
		onExit(ped_);
	}

	private void notifyEnter(T pedestrian) {
		pedQueueInternal.registre(pedestrian);
		onEnter(pedestrian);
	}

	private RestrictedAreaStart getEnterBlockSource() {
		return enterBlock;
	}

	private void notifyCancel(T pedestrian) {
		unregisterPed(pedestrian);
		onCancel(pedestrian);
	}

	// ***** ADAPTERS FOR INTERNAL CALLS (VAR, FUNCTION) END *****

	/**
	 * Reapplies the settings-dependent state of this block and its internal blocks.
	 */
	@Override
	final void loadSettings() {
		// The path and area lookups go through getSettings() after the superclass has loaded its
		// settings, and the inner blocks reload last, after pedQueueInternal has received its path
		// and area.
		super.loadSettings();
		updateQueuePathInternal();
		updateQueueAreaInternal();
		updateEnterBlockCapacity();
		pedGoToInternal.loadSettings();
		pedQueueInternal.loadSettings();
	}

	/**
	 * Cancels all pedestrians in the internal blocks of this PedQueue block.
	 */
	public void cancelAll() {
		// Walkers are canceled before queued pedestrians; both blocks send cancellations through
		// their ccl ports to cancelBlock, which unregisters each one and calls onCancel.
		pedGoToInternal.cancelAll();
		pedQueueInternal.cancelAll();
	}

	/**
	 * Cancels the specified agent in the internal blocks of this PedQueue block.
	 */
	public void cancel(T agent) {
		// Tried on both movement blocks because the agent may be either walking toward the line or
		// standing in it.
		pedGoToInternal.cancel(agent);
		pedQueueInternal.cancel(agent);
	}

	private void registerPed(T pedestrian) {
		pedQueueInternal.registre(pedestrian);
	}

	final void unregisterPed(T pedestrian) {
		pedQueueInternal.unregistre(pedestrian);
	}

	/**
	 * Returns the number of pedestrians in the queue
	 */
	public int queueSize() {
		// Counts only the pedestrians held by pedQueueInternal, unlike pedsInside, which counts
		// through enterBlock.
		return pedQueueInternal.queueSize();
	}

	private void updateQueuePathInternal() {
		// A null queuePath clears the internal path instead of being passed to the shape manager.
		if (queuePath == null) {
			pedQueueInternal.queuePath = null;
		} else {
			// The shape manager maps the markup path to the object the internal queue works with.
			pedQueueInternal.queuePath = getSettings().getShapeManager().getQueuePath(queuePath);
		}
	}

	/**
	 * Get first-in-queue
	 */
	public T getFirstPed() {
		return pedQueueInternal.getFirstPed();
	}

	/**
	 * Get last-in-queue
	 */
	public T getLastPed() {
		return pedQueueInternal.getLastPed();
	}

	/**
	 * Returns true if the queue is empty
	 */
	public boolean isQueueEmpty() {
		return pedQueueInternal.isEmpty();
	}

	/**
	 * Returns the position of the queue head
	 */
	protected PlanarPoint getHeadPosition() {
		return pedQueueInternal.getHeadPosition();
	}

	/**
	 * Update auto-queue logic area
	 */
	private void updateQueueAreaInternal() {
		// A null queueArea clears the internal area; otherwise the settings supply the area
		// descriptor the inner queue works with.
		if (queueArea == null) {
			pedQueueInternal.queueArea = null;
		} else {
			pedQueueInternal.queueArea = getSettings().getAreaDescriptor(queueArea);
		}
	}

	private void updateEnterBlockCapacity() {
		// For example maximumCapacity false and capacity 100 give enterBlock a capacity of 100,
		// while maximumCapacity true gives Integer.MAX_VALUE whatever capacity holds.
		enterBlock.set_capacity(maximumCapacity ? Integer.MAX_VALUE : capacity);
	}

	/**
	 * Returns the number of pedestrians inside this block.
	 */
	final int pedsInside() {
		// Read from enterBlock, which counts every agent that has entered and not yet reached
		// exitBlock or cancelBlock, walkers included.
		return enterBlock.entitiesInside();
	}

	/**
	 * Returns the pedestrians of the internal queue.
	 */
	public List<T> getPeds() {
		// Only pedestrians held by pedQueueInternal are returned; those still walking toward the
		// line are not.
		return pedQueueInternal.getQueuedAgents();
	}

	/**
	 * Returns current target of the specified Pedestrian.<br/>
	 */
	protected PathSegment getCurrentTarget(T e) {
		// Also used by PedQueueGoToHandler.target and by the reroute loops, so walkers and queued
		// pedestrians take their targets from the same source.
		return pedQueueInternal.getCurrentTarget(e);
	}

	/**
	 * Returns the position of the queue tail
	 */
	protected PlanarPoint getTailPosition() {
		return pedQueueInternal.getTailPosition();
	}

	/**
	 * Updates the targets of pedestrians walking to the queue
	 */
	private void updateGoToTargets() {
		// Applies the same reroute as a new arrival does, only when the internal queue uses a
		// path.
		if (pedQueueInternal.queueType == QUEUE_PATH) {
			for (T p : pedGoToInternal.getPeds()){
				pedGoToInternal.reroute(p, getCurrentTarget(p));
			}
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}

	// Polyline points coordinates expressions:
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX_xjal() { return new double[] {0,0,19,24,19}; }

	/**
	 * The five points (0,0), (0,16), (19,16), (24,8), (19,0) make a closed shape 24 wide and 16
	 * high with its point at the right, filled yellowGreen.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY_xjal() { return new double[] {0,16,16,8,0}; }

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() { return new double[] {0,19,19,0}; }

	/**
	 * The four points make an outline 19 wide and 6 high that the three vertical lines divide.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() { return new double[] {0,0,6,6}; }

	@AnyLogicInternalCodegenAPI
	@Override
	public int[] getShapeGroupContent(int shape_id) {
		switch (shape_id) {
			// ID 0 gets the superclass content joined with the three labels and the flowchart
			// group.
			case 0 : return _presentation_content;
		}
		return super.getShapeGroupContent(shape_id);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOfShape(int shape_id) {
		switch (shape_id) {
			// Only the icon shapes 2 to 8 are named here; every other ID goes to the superclass.
			case polyline2 : return "polyline2";
			case polyline : return "polyline";
			case line : return "line";
			case line1 : return "line1";
			case line2 : return "line2";
			case line3 : return "line3";
			case line4 : return "line4";
		}
		return super.getNameOfShape(shape_id);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public ShapeType getShapeType(int shape_id) {
		switch (shape_id) {
			case polyline2 : return SHAPE_POLYLINE;
			case polyline : return SHAPE_POLYLINE;
			case line : return SHAPE_LINE;
			case line1 : return SHAPE_LINE;
			case line2 : return SHAPE_LINE;
			case line3 : return SHAPE_LINE;
			case line4 : return SHAPE_LINE;
		}
		return super.getShapeType(shape_id);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getShapeX(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			// The icon sits between the port positions: in at (250, -250), out at (300, -250) and
			// ccl at (290, -240).
			case polyline2 : return 263.0;
			case polyline : return 264.0;
			case line : return 278.0;
			case line1 : return 273.0;
			case line2 : return 268.0;
			case line3 : return 250.0;
			case line4 : return 289.0;
		}
		return super.getShapeX(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getShapeY(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return -258.0;
			case polyline : return -253.0;
			case line : return -253.0;
			case line1 : return -253.0;
			case line2 : return -253.0;
			case line3 : return -250.0;
			case line4 : return -250.0;
		}
		return super.getShapeY(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public Color getShapeLineColor(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return UtilitiesColor.darkOliveGreen;
			case polyline : return UtilitiesColor.black;
			case line : return UtilitiesColor.black;
			case line1 : return UtilitiesColor.black;
			case line2 : return UtilitiesColor.black;
			case line3 : return UtilitiesColor.black;
			case line4 : return UtilitiesColor.black;
		}
		return super.getShapeLineColor(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public Color getShapeFillColor(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return UtilitiesColor.yellowGreen;
		}
		return super.getShapeFillColor(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public LineStyle getShapeLineStyle(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return LINE_STYLE_SOLID;
			case polyline : return LINE_STYLE_SOLID;
			case line : return LINE_STYLE_SOLID;
			case line1 : return LINE_STYLE_SOLID;
			case line2 : return LINE_STYLE_SOLID;
			case line3 : return LINE_STYLE_SOLID;
			case line4 : return LINE_STYLE_SOLID;
		}
		return super.getShapeLineStyle(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getShapeLineDx(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case line : return 0.0;
			case line1 : return 0.0;
			case line2 : return 0.0;
			// The two horizontal lines are 11 long: one runs from the in port at x 250 to 261, the
			// other from 289 to the out port at x 300.
			case line3 : return 11.0;
			case line4 : return 11.0;
		}
		return super.getShapeLineDx(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getShapeLineDy(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			// The three vertical lines at x 268, 273 and 278 start at y -253 and are 6 high,
			// matching the height of the polyline outline starting at the same y.
			case line : return 6.0;
			case line1 : return 6.0;
			case line2 : return 6.0;
			case line3 : return 0.0;
			case line4 : return 0.0;
		}
		return super.getShapeLineDy(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public int getShapeNPoints(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			// These counts must match the lengths of the point arrays, 5 and 4.
			case polyline2 : return 5;
			case polyline : return 4;
		}
		return super.getShapeNPoints(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isShapeClosed(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return true;
		}
		return super.isShapeClosed(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double[] getShapePointsDx(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return _polyline2_pointsDX;
			case polyline : return _polyline_pointsDX;
		}
		return super.getShapePointsDx(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double[] getShapePointsDy(int shape_id, int shape_part_idx) {
		switch (shape_id) {
			case polyline2 : return _polyline2_pointsDY;
			case polyline : return _polyline_pointsDY;
		}
		return super.getShapePointsDy(shape_id, shape_part_idx);
	}

	@AnyLogicInternalCodegenAPI
	private void createShapes() {
		// The corner label is the only text visible by default; the labels and flowchart shapes
		// made next are hidden at once.
		cornerLabel = new ShapeText(SHAPE_DRAW_2D, true, 288.0, -235.0, 0.0, 0.0, UtilitiesColor.black, "C", _text1_Font, ALIGNMENT_LEFT);
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
		flowchartBackground = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 450.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
		flowchartBackground.setVisible(false);
		flowchartFrame = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 450.0, 280.0, 10.0, 1.0, LINE_STYLE_SOLID);
		flowchartFrame.setVisible(false);
		flowchartTitle = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
		flowchartTitle.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void createShapeGroup() {
		// Groups the three hidden flowchart shapes, offset to (400, -140).
		flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, flowchartBackground, flowchartFrame, flowchartTitle);
		flowchartGroup.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public Object getPersistentShape(int shape_id) {
		switch (shape_id) {
			case _text1 : return cornerLabel;
			case _ParametersLabel : return parametersLabel;
			case _FunctionsLabel : return functionsLabel;
			case _VariablesLabel : return variablesLabel;
			case _roundRectangle1 : return flowchartBackground;
			case _roundRectangle : return flowchartFrame;
			case _text : return flowchartTitle;
			case _group2 : return flowchartGroup;
		}
		return super.getPersistentShape(shape_id);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOfShape_xjal(Object shape) {
		// A null shape returns null; otherwise each field is checked in turn, the first match
		// wins, and any exception from a check returns null instead of propagating.
		if (shape == null) {
			return null;
		}

		try {
			String nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, cornerLabel, "text1")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, flowchartBackground, "roundRectangle1")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, flowchartFrame, "roundRectangle")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, flowchartTitle, "text")) != null)
				return nameOfShape;

			if ((nameOfShape = checkNameOfShape_xjal(shape, flowchartGroup, "group2")) != null)
				return nameOfShape;

		} catch (Exception e) {
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	@AnyLogicInternalCodegenAPI
	private void drawPorts(Panel panel, Graphics2D g, boolean selected, boolean dynamic) {
		// Called with publicOnly as selected and isSuccessor as dynamic, so ports are skipped only
		// when both are set.
		if (dynamic && selected) return;
		drawPort(panel, g, 250, -250, 10, 0, null, in);
		drawPort(panel, g, 300, -250, 10, 0, null, out);
		drawPort(panel, g, 290, -240, 10, 0, null, ccl);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// The superclass is always drawn with isSuccessor set to true. Ports are drawn unless both
		// flags are set.
		super.drawModelElements(panel, g, publicOnly, true);
		if (!isSuccessor || !publicOnly) {
			drawPorts(panel, g, publicOnly, isSuccessor);
		}
	}

	@AnyLogicInternalCodegenAPI
	private boolean inspectPorts(Panel panel, double mouse_x, double mouse_y, boolean dynamic, boolean all) {
		// Ports are tested in the order in, out, ccl at the same positions drawPorts uses, and the
		// first hit is reported.
		if (dynamic && all) return false;
		if (modelElementContains(mouse_x, mouse_y, 250, -250)) {
			panel.addInspect(250, -250, this, "in");
			return true;
		}
		if (modelElementContains(mouse_x, mouse_y, 300, -250)) {
			panel.addInspect(300, -250, this, "out");
			return true;
		}
		if (modelElementContains(mouse_x, mouse_y, 290, -240)) {
			panel.addInspect(290, -240, this, "ccl");
			return true;
		}
		return false;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		// Port hits are checked unless both isSuccessor and publicOnly are set. On a miss, or when skipped,
		// the superclass handles the click with isSuccessor forced to true.
		boolean _tmp0_ = !isSuccessor || !publicOnly;
		// Same hit test as inspectPorts; a port hit consumes the click, otherwise the superclass
		// gets it with isSuccessor forced to true.
		if (_tmp0_) {
			boolean _ret_ = true;
			if (modelElementContains(x, y, 250, -250)) {
				panel.addInspect(250, -250, this, "in");
			} else if (modelElementContains(x, y, 300, -250)) {
				panel.addInspect(300, -250, this, "out");
			} else if (modelElementContains(x, y, 290, -240)) {
				panel.addInspect(290, -240, this, "ccl");
			} else {
				_ret_ = false;
			}
			if (_ret_) return true;
		}
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf(Port<?,?> port) {
		if (port == in) return "in";
		if (port == out) return "out";
		if (port == ccl) return "ccl";
		return super.getNameOf(port);
	}

	/**
	 * Constructor.<br/>
	 * @param _engine Engine, typically <code>this</code> passed by demand from an enclosing agent.
	 * @param _owner Owner, typically <code>this</code> passed by demand from an enclosing agent.
	 * @param _population Population, typically <code>this</code> passed by demand from an enclosing agent.
	 */
	public PedQueue(Engine _engine, Agent _owner, AgentList<? extends PedQueue> _population) {
		// Inner agents are instantiated here only when isTopLevelClass_xjal reports PedQueue as
		// the top-level class.
		super(_engine, _owner, _population);
		createShapes();
		in = new Port(this);
		out = new Port(this);
		ccl = new Port(this);
		if (isTopLevelClass_xjal(PedQueue.class)) instantiateBaseStructure_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		pedGoToInternal = instantiate_pedGoToInternal_xjal();
		pedQueueInternal = instantiate_pedQueueInternal_xjal();
		exitBlock = instantiate_exitBlock_xjal();
		enterBlock = instantiate_enterBlock_xjal();
		cancelBlock = instantiate_cancelBlock_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void emptyHook() {
	}

	/**
	 * Default no-arg constructor.
	 */
	public PedQueue() {
		// Creates no inner agents and sets no parameters, so instantiateBaseStructure_xjal must
		// run before create(), which dereferences all five inner agents.
		createShapes();
		in = new Port(this);
		out = new Port(this);
		ccl = new Port(this);
	}

	/**
	 * Open constructor.<br/>
	 * Will initialize all parameters with specified values.
	 */
	public PedQueue(PedConstants.QueueType queueType, QueuePath queuePath, QueueArea queueArea, PedConstants.ExceededQueueLinePolicy exceededQueuePolicy, double targetReachTolerance, boolean maximumCapacity, int capacity) {
		createShapes();
		in = new Port(this);
		out = new Port(this);
		ccl = new Port(this);
		// Fields are assigned directly because the set_* methods dereference inner agents that do
		// not exist yet.
		markParametersAreSet();
		this.queueType = queueType;
		this.queuePath = queuePath;
		this.queueArea = queueArea;
		this.exceededQueuePolicy = exceededQueuePolicy;
		this.targetReachTolerance = targetReachTolerance;
		this.maximumCapacity = maximumCapacity;
		this.capacity = capacity;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		super.create();
		PedQueue owner = this;
		// The flowchart group is rebuilt here around the three shapes made by createShapes.
		flowchartGroup = new ShapeGroup(owner, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, owner.flowchartBackground, owner.flowchartFrame, owner.flowchartTitle);
		owner.flowchartGroup.setVisible(false);
		// The icon is made of shapes 2 to 8 and the corner label.
		iconShape.initialize_xjal(true, true, new Object[] {2, 3, 4, 5, 6, 7, 8, cornerLabel});

		// Create internal agents:
		initPedGoToDefaults(pedGoToInternal);
		createPedGoTo(pedGoToInternal);
		initPedQueueDefaults(pedQueueInternal);
		createPedQueue(pedQueueInternal);
		createExitBlock(exitBlock);
		initEnterBlockCapacity(enterBlock);
		createEnterBlock(enterBlock);
		createCancelBlock(cancelBlock);

		// Connect ports:
		pedQueueInternal.out.connect((Port) exitBlock.in);
		pedGoToInternal.out.connect(pedQueueInternal.in);
		enterBlock.out.connect(pedGoToInternal.in);
		pedGoToInternal.ccl.connect((Port) cancelBlock.in);
		pedQueueInternal.ccl.connect((Port) cancelBlock.in);

		// Map agents to static sub-element interfaces:
		in.map((Port) enterBlock.in);
		out.map((Port) exitBlock.out);
		ccl.map((Port) cancelBlock.out);

		// Initial conditions:
		setupInitialConditions_xjal(PedQueue.class);
		// onCreate runs here only for the top-level class.
		if (isTopLevelClass_xjal(PedQueue.class)) onCreate();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void start() {
		super.start();
		// Inner blocks start after the superclass, in instantiation order, and onStartup runs only
		// for the top-level class.
		pedGoToInternal.start();
		pedQueueInternal.start();
		exitBlock.start();
		enterBlock.start();
		cancelBlock.start();
		if (isTopLevelClass_xjal(PedQueue.class)) onStartup();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void emptyHook2() {
	}

	public PedQueueCollectionEntry_xjal get_PedQueueCollectionEntry_xjal() {
		Agent owner = getOwner();
		// Returns null when the owner is not a collection entry.
		return owner instanceof PedQueueCollectionEntry_xjal ? (PedQueueCollectionEntry_xjal) owner : null;
	}

	public PedQueueCollection_xjal get_PedQueueCollection_xjal() {
		PedQueueCollectionEntry_xjal p;
		// Returns null if either the entry or its collection is missing; the three getters below
		// follow the same chain.
		if ((p = get_PedQueueCollectionEntry_xjal()) != null) {
			PedQueueCollection_xjal result;
			if ((result = p.get_PedQueueCollection_xjal()) != null) return result; 
		}
		return null;
	}

	public PedServices_xjal get_PedServices_xjal() {
		PedQueueCollectionEntry_xjal p;
		if ((p = get_PedQueueCollectionEntry_xjal()) != null) {
			PedServices_xjal result;
			if ((result = p.get_PedServices_xjal()) != null) return result; 
		}
		return null;
	}

	public PedGround_xjal get_PedGround_xjal() {
		PedQueueCollectionEntry_xjal p;
		if ((p = get_PedQueueCollectionEntry_xjal()) != null) {
			PedGround_xjal result;
			if ((result = p.get_PedGround_xjal()) != null) return result; 
		}
		return null;
	}

	public PedSettings get_PedSettings() {
		PedQueueCollectionEntry_xjal p;
		if ((p = get_PedQueueCollectionEntry_xjal()) != null) {
			PedSettings result;
			if ((result = p.get_PedSettings()) != null) return result; 
		}
		return null;
	}

	/**
	 * Is used internally by the engine.<br/>
	 */
	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> r = super.getEmbeddedObjects();
		// The superclass may return null, in which case a new list is made before the five inner
		// agents are added.
		if (r == null) r = new LinkedList<>();
		r.add(pedGoToInternal);
		r.add(pedQueueInternal);
		r.add(exitBlock);
		r.add(enterBlock);
		r.add(cancelBlock);
		return r;
	}

	@Override
	public AgentList<? extends PedQueue> getPopulation() {
		// Unchecked cast; the population is expected to hold PedQueue agents.
		return (AgentList<? extends PedQueue>) super.getPopulation();
	}

	@Override
	public List<? extends PedQueue> agentsInRange(double range) {
		return (List<? extends PedQueue>) super.agentsInRange(range);
	}


	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Ports and inner agents are torn down before the superclass, in the order they were
		// created.
		in.onDestroy();
		out.onDestroy();
		ccl.onDestroy();
		pedGoToInternal.onDestroy();
		pedQueueInternal.onDestroy();
		exitBlock.onDestroy();
		enterBlock.onDestroy();
		cancelBlock.onDestroy();
		super.onDestroy();
	}
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6737337076880528995L;
}
