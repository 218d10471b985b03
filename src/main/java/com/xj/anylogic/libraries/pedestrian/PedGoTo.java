/*
 * Wraps pedestrian movement into one composite block. Agents entering the outer in port pass an
 * entry transfer into a first movement block. A condition-based split then sends each one either
 * straight to the exit transfer or through a second movement block whose path choice is custom.
 * Both movement blocks send cancellations to a cancel transfer. Per-agent targets and routes live
 * in stateByAgent, which enterAgent fills and exitAgent or cancelAgent clears; peds is its
 * read-only key view. The inner blocks must be instantiated, then wired in create, then started.
 * The rest of the class draws the editor icon and handles clicks on it.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.Pathway;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * T is the agent type that the per-agent hooks receive and that keys stateByAgent. The six inner
 * blocks are held as embedded agents, which getNameOf and getEmbeddedObjects report by field.
 */
public class PedGoTo<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock {

    /**
     * Aliases for the location kinds, so model code can write PedGoTo.LOCATION_LINE. locationType
     * holds one of these, and enterAgent switches on it.
     */
    public static final PedConstants.LocationType LOCATION_POINT = PedConstants.LocationType.POINT;

    public static final PedConstants.LocationType LOCATION_LINE = PedConstants.LocationType.LINE;

    public static final PedConstants.LocationType LOCATION_AREA = PedConstants.LocationType.AREA;

    /**
     * Chooses between reaching one target region and following a Pathway. Set it through set_mode
     * or setParameter so that onChange fires. The default is MODE_REACH_TARGET.
     */
    public PedConstants.GoToMode mode;

    public static final PedConstants.GoToMode MODE_REACH_TARGET = PedConstants.GoToMode.ReachTarget;

    public static final PedConstants.GoToMode MODE_FOLLOW_ROUTE = PedConstants.GoToMode.FollowRoute;

    /**
     * Picks which hook supplies the target in reach-target mode: POINT reads locationX and
     * locationY, LINE reads locationLine, AREA reads locationArea. Follow-route mode does not read
     * it. The default is LOCATION_LINE.
     */
    public PedConstants.LocationType locationType;

    /**
     * Distance tolerance put into every PathSegment and passed to every path funnel call. Values
     * below zero are reported by checkReachTolerance and by loadSettings. The default is 0.25.
     */
    public double reachTolerance;

    /**
     * Builds the funnelled path along a route in follow-route mode. initPlannerAndPeds replaces it
     * with a new instance on each call, from create and from setupPlainVariables_xjal.
     */
    PathFunnel pathPlanner;

    /**
     * Unmodifiable live view of stateByAgent's keys, so it always lists exactly the agents that
     * hold state here. The field is transient, so it is not serialized and readCustomData rebuilds
     * it.
     */
    private transient Set<T> peds;

    /**
     * Per-agent movement state. Because the map keeps insertion order, peds iterates agents in
     * entry order. An entry exists from enterAgent until exitAgent or cancelAgent. getTarget,
     * getReverseTarget and getRoute dereference the entry, so they throw NullPointerException for
     * an agent that has none.
     */
    LinkedHashMap<T, AgentState> stateByAgent = new LinkedHashMap<T, AgentState>();

    /**
     * First movement stage. enterBlock feeds it; its out goes to selectOutput and its ccl goes to
     * cancelBlock. Its path choice, obstacle and group-path settings keep their defaults.
     */
    public PedGoTo_xjal<T> pedGoToTarget;

    /**
     * Second movement stage, reached from selectOutput's false exit. Its path choice is forced to
     * custom; its out feeds exitBlock and its ccl feeds cancelBlock.
     */
    public PedGoTo_xjal<T> pedGoToPath;

    /**
     * Split after the first stage. It is condition-based, not random: the true exit leads straight
     * to exitBlock and the false exit leads into pedGoToPath.
     */
    public SelectOutput<Agent> selectOutput;

    /**
     * Entry transfer. Its in port stands for the outer in port, its out feeds pedGoToTarget, and
     * its in count drives the textInCount counter.
     */
    public PlainTransfer<T> enterBlock;

    /**
     * Common exit for both movement stages. Its out stands for the outer out port, and its out
     * count is part of countPeds and toString.
     */
    public PlainTransfer<T> exitBlock;

    /**
     * Collects cancelled agents from both movement stages. Its out stands for the outer ccl port.
     */
    public PlainTransfer<T> cancelBlock;

    /**
     * An equal value returns before onChange, so repeated sets with the same mode cause no change
     * handling. Enum constants are compared by identity.
     */
    public void set_mode(PedConstants.GoToMode mode) {
        PedConstants.GoToMode oldMode = this.mode;
        if (mode == oldMode) {
            return;
        }
        this.mode = mode;
        onChange();
    }

    private void getRootAgent() {
    }

    /**
     * Default applied by setParametersToDefaultValues: reach-target mode.
     */
    @AnyLogicInternalCodegenAPI
    public PedConstants.GoToMode _mode_DefaultValue_xjal() {
        return MODE_REACH_TARGET;
    }

    /**
     * Same guard as set_mode: only a changed value is stored and reported through onChange.
     */
    public void set_locationType(PedConstants.LocationType locationType) {
        PedConstants.LocationType oldLocationType = this.locationType;
        if (locationType == oldLocationType) {
            return;
        }
        this.locationType = locationType;
        onChange();
    }

    private void resetState() {
    }

    @AnyLogicInternalCodegenAPI
    private static void locationTypeStaticHook() {
    }

    /**
     * Default location kind is a target line, so with default settings the locationLine hook must
     * return a line for each agent.
     */
    @AnyLogicInternalCodegenAPI
    public PedConstants.LocationType _locationType_DefaultValue_xjal() {
        return LOCATION_LINE;
    }

    /**
     * Per-vertex X values of walkerIcon's outline. They pair by index with the Y and Z arrays
     * below; each array has twelve entries, matching the point count 12 passed in createShapes.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDX_xjal() {
        return new double[] { 0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0 };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDY_xjal() {
        return new double[] { 0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0 };
    }

    /**
     * All zeros, so every vertex of walkerIcon lies in one plane.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDZ_xjal() {
        return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
    }

    @AnyLogicInternalCodegenAPI
    private static void modeStaticHook() {
    }

    /**
     * Per-agent hook read in LINE mode. This body returns null, which enterAgent reports as an
     * unspecified locationLine.
     */
    public TargetLine locationLine(T agent) {
        return null;
    }

    /**
     * Per-agent X of the POINT target. It is passed through the shape manager's toModel before
     * use. This body returns 0.
     */
    public double locationX(T agent) {
        return 0.0;
    }

    /**
     * Per-agent Y of the POINT target, converted the same way as locationX. This body returns 0.
     */
    public double locationY(T agent) {
        return 0.0;
    }

    /**
     * Per-agent area hook for AREA mode. A null result is reported as an unspecified locationArea.
     */
    public AreaNode locationArea(T agent) {
        return null;
    }

    /**
     * Per-agent Pathway for follow-route mode. A null result is reported as an unspecified route,
     * and the pathway must be on the same Ground object as the agent.
     */
    public Pathway route(T agent) {
        return null;
    }

    /**
     * When true for an agent, follow-route mode starts from the route's last line region and plans
     * backward toward the first.
     */
    public boolean walkInReverseDirection(T agent) {
        return false;
    }

    /**
     * Per-vertex X values of pathIcon's outline. They pair by index with the Y and Z arrays below,
     * nine entries each, matching the point count 9 passed in createShapes.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDX_xjal() {
        return new double[] { 0.0, 0.0, -1.875, -4.25, -11.0, -11.0, -5.5, -4.375, -6.0 };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDY_xjal() {
        return new double[] { 0.0, -6.0, -4.375, -6.5, -4.0, -3.0, -4.375, -2.75, -1.0 };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDZ_xjal() {
        return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
    }

    /**
     * The value is stored before it is validated, so a negative tolerance is reported but still
     * left in the field. onChange runs only after the check.
     */
    public void set_reachTolerance(double reachTolerance) {
        double oldReachTolerance = this.reachTolerance;
        if (reachTolerance == oldReachTolerance) {
            return;
        }
        this.reachTolerance = reachTolerance;
        checkReachTolerance();
        onChange();
    }

    /**
     * Runs the same below-zero tolerance check that the setter uses.
     */
    private void validateParameters() {
        checkReachTolerance();
    }

    /**
     * Default tolerance of 0.25, applied by setParametersToDefaultValues.
     */
    @AnyLogicInternalCodegenAPI
    public double _reachTolerance_DefaultValue_xjal() {
        return 0.25;
    }

    /**
     * Callback at the end of enterAgent, after the agent's state is stored, so getTarget already
     * works for that agent inside it. The body is empty.
     */
    public void onEnter(T agent) {
    }

    /**
     * Callback run by exitAgent after the agent's state is removed. At this point the agent is no
     * longer in peds, and getTarget for it throws.
     */
    public void onExit(T agent) {
    }

    /**
     * Callback run by cancelAgent after the agent's state is removed. As with onExit, the agent is
     * already gone from peds and size().
     */
    public void onCancel(T agent) {
    }

    /**
     * Reports values below zero through error(). Zero passes, because the test is strictly less
     * than zero.
     */
    @AnyLogicInternalCodegenAPI
    private void checkReachTolerance() {
        if (reachTolerance < 0) {
            error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("reachTolerance", "0"));
        }
    }

    /**
     * After the parent's reset, writes the three defaults straight into the fields. Neither
     * onChange nor the tolerance check runs here.
     */
    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        this.mode = _mode_DefaultValue_xjal();
        this.locationType = _locationType_DefaultValue_xjal();
        this.reachTolerance = _reachTolerance_DefaultValue_xjal();
    }

    /**
     * Assigns a parameter by its name. With callOnChange the value goes through the setter, so an
     * equal value is ignored and onChange fires on a change; without it the field is written
     * directly. reachTolerance accepts any Number, for example Integer 1 becomes 1.0. A value of
     * the wrong type throws ClassCastException. Unknown names go to the parent, which decides the
     * returned flag.
     */
    @Override
    public boolean setParameter(String parameterName, Object parameterValue, boolean callOnChange) {
        if ("mode".equals(parameterName)) {
            if (callOnChange) {
                set_mode((PedConstants.GoToMode)parameterValue);
            } else {
                this.mode = (PedConstants.GoToMode)parameterValue;
            }
            return true;
        }
        if ("locationType".equals(parameterName)) {
            if (callOnChange) {
                set_locationType((PedConstants.LocationType)parameterValue);
            } else {
                this.locationType = (PedConstants.LocationType)parameterValue;
            }
            return true;
        }
        if ("reachTolerance".equals(parameterName)) {
            if (callOnChange) {
                set_reachTolerance(((Number)parameterValue).doubleValue());
            } else {
                this.reachTolerance = ((Number)parameterValue).doubleValue();
            }
            return true;
        }
        return super.setParameter(parameterName, parameterValue, callOnChange);
    }

    /**
     * Maps each embedded block back to its field name by identity. Anything else falls back to the
     * parent.
     */
    @Override
    public String getNameOf(Agent agent) {
        if (agent == pedGoToTarget) {
            return "pedGoToTarget";
        }
        if (agent == pedGoToPath) {
            return "pedGoToPath";
        }
        if (agent == selectOutput) {
            return "selectOutput";
        }
        if (agent == enterBlock) {
            return "enterBlock";
        }
        if (agent == exitBlock) {
            return "exitBlock";
        }
        if (agent == cancelBlock) {
            return "cancelBlock";
        }
        return super.getNameOf(agent);
    }

    @Override
    public String getNameOf(AgentList<?> agentList) {
        return super.getNameOf(agentList);
    }

    /**
     * Protected factory, so a subclass can supply a different first stage.
     * instantiateBaseStructure_xjal calls it once.
     */
    protected PedGoTo_xjal<T> instantiate_pedGoToTarget_xjal() {
        return new PedGoToTargetBlock(this, getEngine(), this, null);
    }

    /**
     * create applies this before the inner block's own create, so the defaults are already in
     * place when it builds itself.
     */
    private static void configurePedGoToTarget(PedGoTo_xjal pedGoToTarget) {
        pedGoToTarget.pathChoice = pedGoToTarget._pathChoice_DefaultValue_xjal();
        pedGoToTarget.ignoreObstacles = pedGoToTarget._ignoreObstacles_DefaultValue_xjal();
        pedGoToTarget.disableGroupPaths = pedGoToTarget._disableGroupPaths_DefaultValue_xjal();
    }

    private static void createPedGoToTarget(PedGoTo_xjal pedGoToTarget) {
        pedGoToTarget.create();
    }

    protected PedGoTo_xjal<T> instantiate_pedGoToPath_xjal() {
        return new PedGoToTargetPath(this, getEngine(), this, null);
    }

    /**
     * Unlike the first stage, path choice here is fixed to custom instead of its default. Obstacle
     * and group-path settings keep their defaults.
     */
    private static void configurePedGoToPath(PedGoTo_xjal pedGoToPath) {
        pedGoToPath.pathChoice = PedGoTo_xjal.PATH_CHOICE_CUSTOM;
        pedGoToPath.ignoreObstacles = pedGoToPath._ignoreObstacles_DefaultValue_xjal();
        pedGoToPath.disableGroupPaths = pedGoToPath._disableGroupPaths_DefaultValue_xjal();
    }

    private static void createPedGoToPath(PedGoTo_xjal pedGoToPath) {
        pedGoToPath.create();
    }

    protected SelectOutput<Agent> instantiate_selectOutput_xjal() {
        return new PedGoToSelectOutput(this, getEngine(), this, null);
    }

    /**
     * Makes the split choose outT or outF by a condition rather than by probability.
     */
    private static void configureSelectOutput(SelectOutput<Agent> selectOutput) {
        selectOutput.conditionIsProbabilistic = false;
    }

    private static void createSelectOutput(SelectOutput<Agent> selectOutput) {
        selectOutput.create();
    }

    /**
     * Factories for the three transfers. Whatever class each one returns is wired the same way in
     * create, so replacing one does not touch the wiring.
     */
    protected PlainTransfer<T> instantiate_enterBlock_xjal() {
        return new PedGoToTransferTwo(this, getEngine(), this, null);
    }

    private static void initEnterBlock() {
    }

    private static void createEnterBlock(PlainTransfer enterBlock) {
        enterBlock.create();
    }

    protected PlainTransfer<T> instantiate_exitBlock_xjal() {
        return new PedGoToTransferOne(this, getEngine(), this, null);
    }

    private static void initExitBlock() {
    }

    private static void createExitBlock(PlainTransfer exitBlock) {
        exitBlock.create();
    }

    protected PlainTransfer<T> instantiate_cancelBlock_xjal() {
        return new PedGoToEnterTransfer(this, getEngine(), this, null);
    }

    private static void initCancelBlock() {
    }

    private static void createCancelBlock(PlainTransfer cancelBlock) {
        cancelBlock.create();
    }

    /**
     * For a reach-target agent this is the sampled target. For a follow-route agent it is the
     * segment at the route's starting end. It throws NullPointerException for an agent with no
     * stored state.
     */
    PathSegment getTarget(T member) {
        return (stateByAgent.get(member)).target;
    }

    /**
     * Follow-route only: the segment at the far end of the route, which is also the last element
     * of the planned path. It is null for reach-target agents, whose state never sets it.
     */
    PathSegment getReverseTarget(T member) {
        return (stateByAgent.get(member)).reverseTarget;
    }

    /**
     * Path funnelled at entry in follow-route mode. It is null for reach-target agents.
     */
    PedPath getRoute(T member) {
        return (stateByAgent.get(member)).route;
    }

    /**
     * Any mode other than MODE_FOLLOW_ROUTE counts as reach-target, including a null mode.
     */
    boolean isReachTargetMode() {
        if (mode != MODE_FOLLOW_ROUTE) {
            return true;
        }
        return false;
    }

    /**
     * Builds an agent's movement state, stores it, then runs onEnter. In reach-target mode the
     * target region comes from the hook chosen by locationType, and a point in it is sampled once,
     * here, so the agent keeps that point for its whole stay. In follow-route mode both ends of
     * the route become segments, and a path is funnelled from the agent's current position to the
     * far end.
     */
    void enterAgent(T member) {
        AgentState state = null;
        // Switching on a null enum throws NullPointerException, so mode must be set before any
        // agent enters.
        switch (mode) {
            case ReachTarget: {
                state = new AgentState();
                PedRegion location;
                switch (locationType) {
                    case POINT: {
                        PedShapeManager_xjal shapes = this.getSettings().getShapeManager();
                        // Converts the hook's coordinates with toModel, then builds a fixed-point
                        // region on the agent's pedestrian ground.
                        PlanarPoint position = new PlanarPoint(shapes.toModel(locationX(member)), shapes.toModel(locationY(member)));
                        location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(member).getPedGround(), position);
                        break;
                    }
                    case LINE: {
                        TargetLine locationLine = locationLine(member);
                        if (locationLine == null) {
                            error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                        }
                        location = this.getSettings().getShapeManager().getLocation(locationLine);
                        break;
                    }
                    case AREA: {
                        AreaNode locationArea = locationArea(member);
                        if (locationArea == null) {
                            error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                        }
                        // The area descriptor's resetState() result becomes the target region. It
                        // is called again for every agent that enters in AREA mode.
                        PedAreaDescriptor area = this.getSettings().getAreaDescriptor(locationArea);
                        location = area.resetState();
                        break;
                    }
                    default:
                        location = null;
                }
                // The chosen region, the point sampled from it and reachTolerance are bundled into
                // the single PathSegment stored as target.
                PlanarPoint target = location.sample(this.getSettings());
                state.target = new PathSegment(location, target, reachTolerance);
                break;
            }
            case FollowRoute: {
                Pathway pathway = route(member);
                if (pathway == null) {
                    error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("route"));
                }
                PedExtension peds = PedAgentAccess.getPedExtension(member);
                Ground ground = peds.getGround();
                // Identity check: the pathway must sit on the very same Ground object as the
                // agent.
                if (ground != pathway.getGround()) {
                    error(PedEnums.ErrorMessage.PATHWAY_LOCATED_DIFFERENT_GROUND.getMessage2());
                }
                // Converts the pathway into its ordered list of line regions. That order defines
                // what forward and reverse mean below.
                List<PedLineRegion> route = this.getSettings().getShapeManager().getLocations(pathway);
                boolean reversed = walkInReverseDirection(member);
                // With three regions and reversed false, target samples region 0 and reverseTarget
                // samples region 2. With reversed true, the two swap.
                PathSegment target = targetFromLocations(route, reversed);
                PathSegment reverseTarget = targetFromLocations(route, !reversed);
                // Plans from the agent's current position to the far-end point: backward through
                // the regions when reversed, forward otherwise. The far-end segment is then
                // appended, so the path finishes on it.
                PedPath pedPath = reversed ? pathPlanner.funnelBackward(route, PedAgentAccess.getPedExtension(member).getPosition(), reverseTarget.getTarget(), reachTolerance, 1.5, 0.5) : pathPlanner.funnelForward(route, PedAgentAccess.getPedExtension(member).getPosition(), reverseTarget.getTarget(), reachTolerance, 1.5, 0.5);
                pedPath.add(reverseTarget);
                state = new AgentState();
                state.target = target;
                state.reverseTarget = reverseTarget;
                state.route = pedPath;
            }
        }
        // If the agent already has an entry, the new state replaces it, and the map keeps the
        // agent's original insertion position.
        stateByAgent.put(member, state);
        onEnter(member);
    }

    /**
     * State is removed before onExit, so the agent has already left peds and size() when the
     * callback runs.
     */
    void exitAgent(T member) {
        removeAgentState(member);
        onExit(member);
    }

    /**
     * Same order as exitAgent: state is removed first, then onCancel runs.
     */
    void cancelAgent(T member) {
        removeAgentState(member);
        onCancel(member);
    }

    /**
     * Computes the reach-target segment for one agent the same way enterAgent does, but does not
     * store it.
     */
    private PathSegment buildTarget(T member) {
        PedRegion location;
        switch (locationType) {
            case POINT: {
                PedShapeManager_xjal shapes = this.getSettings().getShapeManager();
                PlanarPoint position = new PlanarPoint(shapes.toModel(locationX(member)), shapes.toModel(locationY(member)));
                location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(member).getPedGround(), position);
                break;
            }
            case LINE: {
                TargetLine locationLine = locationLine(member);
                if (locationLine == null) {
                    error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                }
                location = this.getSettings().getShapeManager().getLocation(locationLine);
                break;
            }
            case AREA: {
                AreaNode locationArea = locationArea(member);
                if (locationArea == null) {
                    error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                }
                PedAreaDescriptor area = this.getSettings().getAreaDescriptor(locationArea);
                location = area.resetState();
                break;
            }
            default:
                location = null;
        }
        PlanarPoint target = location.sample(getSettings());
        return new PathSegment(location, target, reachTolerance);
    }

    /**
     * Returns only the region for the current locationType, without sampling a point. It returns
     * null when no case matches.
     */
    private PedRegion locationFor(T member) {
        switch (locationType) {
            case POINT: {
                PedShapeManager_xjal shapes = this.getSettings().getShapeManager();
                PlanarPoint position = new PlanarPoint(shapes.toModel(locationX(member)), shapes.toModel(locationY(member)));
                return new PedFixedPointRegion(PedAgentAccess.getPedExtension(member).getPedGround(), position);
            }
            case LINE: {
                TargetLine locationLine = locationLine(member);
                if (locationLine == null) {
                    error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                }
                return this.getSettings().getShapeManager().getLocation(locationLine);
            }
            case AREA: {
                AreaNode locationArea = locationArea(member);
                if (locationArea == null) {
                    error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                }
                PedAreaDescriptor area = this.getSettings().getAreaDescriptor(locationArea);
                return area.resetState();
            }
        }
        return null;
    }

    /**
     * LINE-only form of locationFor.
     */
    private PedRegion lineLocationFor(T member) {
        TargetLine line = locationLine(member);
        if (line == null) {
            error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
        }
        return this.getSettings().getShapeManager().getLocation(line);
    }

    /**
     * POINT-only form of locationFor. It converts the hook coordinates with toModel before
     * building the region.
     */
    private PedRegion pointLocationFor(T member) {
        PedShapeManager_xjal shapes = this.getSettings().getShapeManager();
        PlanarPoint point = new PlanarPoint(shapes.toModel(locationX(member)), shapes.toModel(locationY(member)));
        return new PedFixedPointRegion(PedAgentAccess.getPedExtension(member).getPedGround(), point);
    }

    /**
     * AREA-only form of locationFor. It calls the descriptor's resetState() on each call.
     */
    private PedRegion areaLocationFor(T member) {
        AreaNode area = locationArea(member);
        if (area == null) {
            error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
        }
        PedAreaDescriptor descriptor = this.getSettings().getAreaDescriptor(area);
        return descriptor.resetState();
    }

    /**
     * Same planning step as enterAgent's follow-route branch, with the end segment passed in. It
     * funnels from the agent's position to target's point and appends target as the path's last
     * element.
     */
    private PedPath planRoute(T member, PathSegment target, List<PedLineRegion> route, boolean reversed) {
        PedPath pedPath = reversed ? pathPlanner.funnelBackward(route, PedAgentAccess.getPedExtension(member).getPosition(), target.getTarget(), reachTolerance, 1.5, 0.5) : pathPlanner.funnelForward(route, PedAgentAccess.getPedExtension(member).getPosition(), target.getTarget(), reachTolerance, 1.5, 0.5);
        pedPath.add(target);
        return pedPath;
    }

    /**
     * Asks both movement stages to cancel the agent, so the request reaches whichever stage holds
     * it. Their ccl connections carry the cancelled agent on to cancelBlock.
     */
    public void cancel(T member) {
        pedGoToTarget.cancel(member);
        pedGoToPath.cancel(member);
    }

    /**
     * Clears both movement stages the same way cancel does for a single agent.
     */
    public void cancelAll() {
        pedGoToTarget.cancelAll();
        pedGoToPath.cancelAll();
    }

    /**
     * Rechecks the tolerance after the parent loads its settings, then lets each movement stage
     * load its own.
     */
    @Override
    final void loadSettings() {
        super.loadSettings();
        if (reachTolerance < 0) {
            error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("reachTolerance", 0));
        }
        pedGoToTarget.loadSettings();
        pedGoToPath.loadSettings();
    }

    /**
     * Returns the shared read-only view, not a copy. It reflects later entries and exits, and add
     * or remove calls on it throw UnsupportedOperationException.
     */
    public Set<T> getPeds() {
        return peds;
    }

    /**
     * Membership test against the agents that currently hold state.
     */
    public boolean contains(Agent member) {
        return peds.contains(member);
    }

    /**
     * Builds state with the same logic as enterAgent but does not run onEnter. An existing entry
     * for the agent is replaced.
     */
    private void storeAgentState(T member) {
        AgentState state = null;
        switch (mode) {
            case ReachTarget: {
                state = new AgentState();
                PedRegion location;
                switch (locationType) {
                    case POINT: {
                        PedShapeManager_xjal shapes = this.getSettings().getShapeManager();
                        PlanarPoint position = new PlanarPoint(shapes.toModel(locationX(member)), shapes.toModel(locationY(member)));
                        location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(member).getPedGround(), position);
                        break;
                    }
                    case LINE: {
                        TargetLine locationLine = locationLine(member);
                        if (locationLine == null) {
                            error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                        }
                        location = this.getSettings().getShapeManager().getLocation(locationLine);
                        break;
                    }
                    case AREA: {
                        AreaNode locationArea = locationArea(member);
                        if (locationArea == null) {
                            error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                        }
                        PedAreaDescriptor area = this.getSettings().getAreaDescriptor(locationArea);
                        location = area.resetState();
                        break;
                    }
                    default:
                        location = null;
                }
                PlanarPoint target = location.sample(this.getSettings());
                state.target = new PathSegment(location, target, reachTolerance);
                break;
            }
            case FollowRoute: {
                Pathway pathway = route(member);
                if (pathway == null) {
                    error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("route"));
                }
                PedExtension peds = PedAgentAccess.getPedExtension(member);
                Ground ground = peds.getGround();
                if (ground != pathway.getGround()) {
                    error(PedEnums.ErrorMessage.PATHWAY_LOCATED_DIFFERENT_GROUND.getMessage2());
                }
                List<PedLineRegion> route = this.getSettings().getShapeManager().getLocations(pathway);
                boolean reversed = walkInReverseDirection(member);
                PathSegment target = targetFromLocations(route, reversed);
                PathSegment reverseTarget = targetFromLocations(route, !reversed);
                PedPath pedPath = reversed ? pathPlanner.funnelBackward(route, PedAgentAccess.getPedExtension(member).getPosition(), reverseTarget.getTarget(), reachTolerance, 1.5, 0.5) : pathPlanner.funnelForward(route, PedAgentAccess.getPedExtension(member).getPosition(), reverseTarget.getTarget(), reachTolerance, 1.5, 0.5);
                pedPath.add(reverseTarget);
                state = new AgentState();
                state.target = target;
                state.reverseTarget = reverseTarget;
                state.route = pedPath;
            }
        }
        stateByAgent.put(member, state);
    }

    /**
     * Removing an agent that has no entry does nothing.
     */
    final void removeAgentState(T member) {
        stateByAgent.remove(member);
    }

    /**
     * Takes the last region when reverse is true and the first otherwise, samples a point on it,
     * and wraps both with reachTolerance. An empty list makes get throw IndexOutOfBoundsException.
     */
    final PathSegment targetFromLocations(List<PedLineRegion> locations, boolean reverse) {
        PedLineRegion lineRegion = reverse ? locations.get(locations.size() - 1) : locations.get(0);
        PlanarPoint point = lineRegion.sample(getSettings());
        return new PathSegment(lineRegion, point, reachTolerance);
    }

    /**
     * Counts the agents between enterAgent and exitAgent or cancelAgent, that is, the entries in
     * stateByAgent.
     */
    public int size() {
        return getPeds().size();
    }

    /**
     * Total agents that have left so far through either the exit path or the cancel path. For
     * example, 7 exits and 2 cancellations give 9.
     */
    public long countPeds() {
        return exitBlock.out.count() + cancelBlock.out.count();
    }

    /**
     * Rebuilds the transient peds view over the restored map after deserialization. Nothing is
     * read from the stream.
     */
    public void readCustomData(ObjectInputStream in) {
        peds = Collections.unmodifiableSet(stateByAgent.keySet());
    }

    @Override
    public String toString() {
        // Fills the GO_TO message template with the full name, the entered, exited and cancelled
        // counts, the current size and the tolerance.
        return PedEnums.ParameterName.GO_TO.formatMessage(getFullName(), enterBlock.in.count(), exitBlock.out.count(), cancelBlock.out.count(), size(), reachTolerance);
    }

    /**
     * If the given port is this block's out or ccl, or one that exitBlock or cancelBlock
     * recognizes, returns enterBlock's in-port lookup for enterBlock.out. Any other port gives
     * null.
     */
    public InPort getInPort(Port<?, ?> out) {
        if (out == this.out || out == ccl || exitBlock.getInPort(out) != null || cancelBlock.getInPort(out) != null) {
            return enterBlock.getInPort(enterBlock.out);
        }
        return null;
    }

    /**
     * Creates the shapes, then the three outer ports. The inner blocks are instantiated only when
     * isTopLevelClass_xjal holds for PedGoTo; the same check gates onCreate in create and
     * onStartup in start.
     */
    public PedGoTo(Engine engine, Agent owner, AgentList<? extends PedGoTo> population) {
        super(engine, owner, population);
        createShapes();
        out = new Port<Object, Object>(this);
        ccl = new Port<Object, Object>(this);
        in = new Port<Object, Object>(this);
        if (isTopLevelClass_xjal(PedGoTo.class)) {
            instantiateBaseStructure_xjal();
        }
    }

    /**
     * Does not instantiate the inner blocks. instantiateBaseStructure_xjal must therefore run
     * before create, which dereferences them.
     */
    public PedGoTo() {
        super();
        createShapes();
        out = new Port<Object, Object>(this);
        ccl = new Port<Object, Object>(this);
        in = new Port<Object, Object>(this);
    }

    /**
     * Marks the parameters as set, then assigns the three values directly, without onChange or the
     * tolerance check. Like the no-arg form, it leaves the inner blocks unset.
     */
    public PedGoTo(PedConstants.GoToMode mode, PedConstants.LocationType locationType, double reachTolerance) {
        super();
        createShapes();
        out = new Port<Object, Object>(this);
        ccl = new Port<Object, Object>(this);
        in = new Port<Object, Object>(this);
        markParametersAreSet();
        this.mode = mode;
        this.locationType = locationType;
        this.reachTolerance = reachTolerance;
    }

    /**
     * Creates the six inner blocks through their factories. The fields stay null until this runs,
     * and create, start, loadSettings, cancel and the counters all dereference them.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
        pedGoToTarget = instantiate_pedGoToTarget_xjal();
        pedGoToPath = instantiate_pedGoToPath_xjal();
        selectOutput = instantiate_selectOutput_xjal();
        enterBlock = instantiate_enterBlock_xjal();
        exitBlock = instantiate_exitBlock_xjal();
        cancelBlock = instantiate_cancelBlock_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private static void initPresentationHook() {
    }

    /**
     * The order of steps matters. The planner and peds view are set up first. Each inner block is
     * then configured before its own create. Only after all six exist are their ports connected
     * and the outer ports mapped. Initial conditions, and onCreate for the top-level class, come
     * last.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        initPlannerAndPeds();
        createFlowchartGroup();
        // Hands iconShape both the dynamic shape ids, textInCount through clickSensitiveArea, and
        // the persistent icon shape objects.
        iconShape.initialize_xjal(true, true, new Object[] { textInCount, textCancelCount, textOutCount, textSize, clickSensitiveArea, walkerIcon, portDot, errorRing, errorDot, pathIcon, portErrorMarker1, portErrorMarker2 });
        PedGoTo_xjal pedGoToTarget = this.pedGoToTarget;
        configurePedGoToTarget(pedGoToTarget);
        pedGoToTarget.create();
        PedGoTo_xjal pedGoToPath = this.pedGoToPath;
        configurePedGoToPath(pedGoToPath);
        pedGoToPath.create();
        SelectOutput selectOutput = this.selectOutput;
        configureSelectOutput(selectOutput);
        selectOutput.create();
        PlainTransfer enterBlock = this.enterBlock;
        initEnterBlock();
        enterBlock.create();
        PlainTransfer exitBlock = this.exitBlock;
        initExitBlock();
        exitBlock.create();
        PlainTransfer cancelBlock = this.cancelBlock;
        initCancelBlock();
        cancelBlock.create();
        // Wiring: pedGoToTarget feeds the split, whose true exit skips ahead to exitBlock and
        // whose false exit enters pedGoToPath.
        selectOutput.in.connect(pedGoToTarget.out);
        selectOutput.outT.connect(exitBlock.in);
        enterBlock.out.connect(pedGoToTarget.in);
        pedGoToPath.out.connect(exitBlock.in);
        pedGoToPath.ccl.connect(cancelBlock.in);
        selectOutput.outF.connect(pedGoToPath.in);
        // The outer ccl, out and in ports are mapped to cancelBlock.out, exitBlock.out and
        // enterBlock.in respectively.
        ccl.map(cancelBlock.out);
        out.map(exitBlock.out);
        in.map(enterBlock.in);
        // Cancellations from the first stage also go to cancelBlock, so both stages share one
        // cancel exit.
        pedGoToTarget.ccl.connect(cancelBlock.in);
        setupInitialConditions_xjal(PedGoTo.class);
        if (isTopLevelClass_xjal(PedGoTo.class)) {
            onCreate();
        }
    }

    /**
     * Starts the inner blocks in construction order after the parent. onStartup runs only for the
     * top-level class.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        pedGoToTarget.start();
        pedGoToPath.start();
        selectOutput.start();
        enterBlock.start();
        exitBlock.start();
        cancelBlock.start();
        if (isTopLevelClass_xjal(PedGoTo.class)) {
            onStartup();
        }
    }

    /**
     * Also sets up the planner and peds view, so both are in place on this setup path as well as
     * after create.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        initPlannerAndPeds();
    }

    /**
     * Each call installs a new planner and re-wraps the current stateByAgent. Existing state
     * entries are kept.
     */
    @AnyLogicInternalCodegenAPI
    private void initPlannerAndPeds() {
        pathPlanner = new PathFunnel();
        peds = Collections.unmodifiableSet(stateByAgent.keySet());
    }

    /**
     * Appends the six inner blocks to the parent's list, creating a new list when the parent
     * returns null.
     */
    @Override
    public List<Object> getEmbeddedObjects() {
        List<Object> embeddedObjects = super.getEmbeddedObjects();
        if (embeddedObjects == null) {
            embeddedObjects = new LinkedList<>();
        }
        embeddedObjects.add(pedGoToTarget);
        embeddedObjects.add(pedGoToPath);
        embeddedObjects.add(selectOutput);
        embeddedObjects.add(enterBlock);
        embeddedObjects.add(exitBlock);
        embeddedObjects.add(cancelBlock);
        return embeddedObjects;
    }

    /**
     * Destroys the outer ports first, then the inner blocks in construction order, then the
     * parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        out.onDestroy();
        ccl.onDestroy();
        in.onDestroy();
        pedGoToTarget.onDestroy();
        pedGoToPath.onDestroy();
        selectOutput.onDestroy();
        enterBlock.onDestroy();
        exitBlock.onDestroy();
        cancelBlock.onDestroy();
        super.onDestroy();
    }

    /**
     * Narrows the parent's population to PedGoTo lists with an unchecked cast.
     */
    @Override
    public AgentList<? extends PedGoTo> getPopulation() {
        return (AgentList<? extends PedGoTo>) super.getPopulation();
    }

    @Override
    public List<? extends PedGoTo> agentsInRange(double range) {
        return (List<? extends PedGoTo>) super.agentsInRange(range);
    }

    /**
     * Fills the shape yellow-green while any agent is inside, and leaves it unfilled when the
     * block is empty.
     */
    @AnyLogicInternalCodegenAPI
    void updateIconFill(ShapePolyLine shape) {
        shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen);
    }

    /**
     * Same occupancy rule as updateIconFill, applied to an oval.
     */
    @AnyLogicInternalCodegenAPI
    void updateDotFill(ShapeOval shape) {
        shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen);
    }

    /**
     * Swaps outline and fill: a black outline with no fill when empty, a black fill with no
     * outline while occupied.
     */
    @AnyLogicInternalCodegenAPI
    void updateIconColors(ShapePolyLine shape) {
        shape.setLineColor(size() == 0 ? UtilitiesColor.black : null);
        shape.setFillColor(size() == 0 ? null : UtilitiesColor.black);
    }

    /**
     * Outlines the marker in red while exitBlock's out port reports an error, and with no outline
     * otherwise.
     */
    @AnyLogicInternalCodegenAPI
    void updateExitMarker(ShapeOval shape) {
        shape.setLineColor(exitBlock.out.isError() ? UtilitiesColor.red : null);
    }

    /**
     * Outlines the marker in red while cancelBlock's out port reports an error.
     */
    @AnyLogicInternalCodegenAPI
    void updateCancelMarker(ShapeOval shape) {
        shape.setLineColor(cancelBlock.out.isError() ? UtilitiesColor.red : null);
    }

    /**
     * Builds the persistent shapes once per instance, before the ports exist. headerRect,
     * frameRect and flowchartLabel are hidden at once. The icon parts sit around x 300 to 350 and
     * y -315 to -285.
     */
    @AnyLogicInternalCodegenAPI
    private void createShapes() {
        parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
        functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
        variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
        headerRect = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 550.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
        headerRect.setVisible(false);
        frameRect = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 550.0, 330.0, 10.0, 1.0, LINE_STYLE_SOLID);
        frameRect.setVisible(false);
        flowchartLabel = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
        flowchartLabel.setVisible(false);
        walkerIcon = new PedGoToPolyLineShape(this, SHAPE_DRAW_2D, true, 316.0, -303.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
        portDot = new PedGoToOvalShape(this, SHAPE_DRAW_2D, true, 315.0, -304.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
        errorRing = new ShapeOval(SHAPE_DRAW_2D, true, 335.0, -300.0, 0.0, 0.0, null, UtilitiesColor.red, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
        errorDot = new ShapeOval(SHAPE_DRAW_2D, true, 335.0, -300.0, 0.0, 0.0, UtilitiesColor.red, null, 4.0, 4.0, 10.0, 1.0, LINE_STYLE_SOLID);
        pathIcon = new PedGoToPolyLineAlt(this, SHAPE_DRAW_2D, true, 330.0, -302.0, 0.0, null, UtilitiesColor.black, 9, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), true, 10.0, 0.5, LINE_STYLE_SOLID);
        // The two port markers sit at the out (350, -300) and ccl (340, -290) positions that
        // drawPorts also uses.
        portErrorMarker1 = new PedGoToOvalShapeB(this, SHAPE_DRAW_2D, true, 350.0, -300.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
        portErrorMarker2 = new PedGoToOvalShapeA(this, SHAPE_DRAW_2D, true, 340.0, -290.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
    }

    /**
     * Groups the header, frame and caption so they can be hidden together. It must run after
     * createShapes, which builds those shapes.
     */
    @AnyLogicInternalCodegenAPI
    private void createFlowchartGroup() {
        flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -190.0, 0.0, 0.0, new Object[] { headerRect, frameRect, flowchartLabel });
        flowchartGroup.setVisible(false);
    }

    /**
     * Draws nothing when both publicOnly and isSuccessor are set. Otherwise it draws out, ccl and
     * in at their icon positions.
     */
    @AnyLogicInternalCodegenAPI
    private void drawPorts(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        if (isSuccessor && publicOnly) {
            return;
        }
        drawPort(panel, g, 350, -300, -10, -20, null, this.out);
        drawPort(panel, g, 340, -290, -10, 15, null, this.ccl);
        drawPort(panel, g, 300, -300, -10, -20, null, this.in);
    }

    /**
     * Despite its name, draws the parameter labels of the editor view. Only mode, locationType and
     * reachTolerance are drawn with a value; the hook parameters get null. Nothing is drawn when
     * publicOnly is set.
     */
    @AnyLogicInternalCodegenAPI
    private void drawErrorStatus(Panel panel, Graphics2D g, boolean publicOnly) {
        if (!publicOnly) {
            drawParameter(panel, g, 100, 100, 10, 0, "mode", mode, 0);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 120, 10, 0, "locationType", locationType, 0);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 180, 10, 0, "locationLine", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 140, 10, 0, "locationX", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 160, 10, 0, "locationY", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 200, 10, 0, "locationArea", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 220, 10, 0, "route", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 240, 10, 0, "walkInReverseDirection", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 270, 10, 0, "reachTolerance", reachTolerance, 0);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 300, 10, 0, "onEnter", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 320, 10, 0, "onExit", null, 4096);
        }
        if (!publicOnly) {
            drawParameter(panel, g, 100, 340, 10, 0, "onCancel", null, 4096);
        }
    }

    /**
     * Draws the five constant aliases at x=400 when publicOnly is not set.
     */
    @AnyLogicInternalCodegenAPI
    private void drawVariables(Panel panel, Graphics2D g, boolean publicOnly) {
        if (!publicOnly) {
            drawPlainVariable(panel, g, 400, 100, 10, 0, "LOCATION_POINT", LOCATION_POINT, true);
        }
        if (!publicOnly) {
            drawPlainVariable(panel, g, 400, 120, 10, 0, "LOCATION_LINE", LOCATION_LINE, true);
        }
        if (!publicOnly) {
            drawPlainVariable(panel, g, 400, 140, 10, 0, "LOCATION_AREA", LOCATION_AREA, true);
        }
        if (!publicOnly) {
            drawPlainVariable(panel, g, 400, 170, 10, 0, "MODE_REACH_TARGET", MODE_REACH_TARGET, true);
        }
        if (!publicOnly) {
            drawPlainVariable(panel, g, 400, 190, 10, 0, "MODE_FOLLOW_ROUTE", MODE_FOLLOW_ROUTE, true);
        }
    }

    /**
     * Draws the six public function labels at x=700, with size and countPeds at the top (y=100 and
     * y=120).
     */
    @AnyLogicInternalCodegenAPI
    private void drawFunctions(Panel panel, Graphics2D g, boolean publicOnly) {
        if (!publicOnly) {
            drawFunction(panel, g, 700, 150, 10, 0, "cancel");
        }
        if (!publicOnly) {
            drawFunction(panel, g, 700, 170, 10, 0, "cancelAll");
        }
        if (!publicOnly) {
            drawFunction(panel, g, 700, 200, 10, 0, "getPeds");
        }
        if (!publicOnly) {
            drawFunction(panel, g, 700, 220, 10, 0, "contains");
        }
        if (!publicOnly) {
            drawFunction(panel, g, 700, 100, 10, 0, "size");
        }
        if (!publicOnly) {
            drawFunction(panel, g, 700, 120, 10, 0, "countPeds");
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return super.isPublicPresentationDefined();
    }

    /**
     * Always passes isSuccessor as true to the parent, then draws ports, parameters, variables and
     * functions on top.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        super.drawModelElements(panel, g, publicOnly, true);
        drawPorts(panel, g, publicOnly, isSuccessor);
        drawErrorStatus(panel, g, publicOnly);
        drawVariables(panel, g, publicOnly);
        drawFunctions(panel, g, publicOnly);
    }

    /**
     * Opens an inspect window for a clicked parameter. Only the three parameters drawn with values
     * respond, at the same positions drawErrorStatus uses.
     */
    @AnyLogicInternalCodegenAPI
    private boolean clickErrorStatus(Panel panel, double x, double y, boolean publicOnly) {
        if ((!publicOnly) && (modelElementContains(x, y, 100.0D, 100.0D))) {
            panel.addInspect(100.0D, 100.0D, this, "mode");
            return true;
        }
        if ((!publicOnly) && (modelElementContains(x, y, 100.0D, 120.0D))) {
            panel.addInspect(100.0D, 120.0D, this, "locationType");
            return true;
        }
        if ((!publicOnly) && (modelElementContains(x, y, 100.0D, 270.0D))) {
            panel.addInspect(100.0D, 270.0D, this, "reachTolerance");
            return true;
        }
        return false;
    }

    /**
     * Opens an inspect window for a clicked constant alias, at the positions drawVariables uses.
     */
    @AnyLogicInternalCodegenAPI
    private boolean inspectVariables(Panel panel, double x, double y, boolean publicOnly) {
        if ((!publicOnly) && (modelElementContains(x, y, 400.0D, 100.0D))) {
            panel.addInspect(400.0D, 100.0D, this, "LOCATION_POINT");
            return true;
        }
        if ((!publicOnly) && (modelElementContains(x, y, 400.0D, 120.0D))) {
            panel.addInspect(400.0D, 120.0D, this, "LOCATION_LINE");
            return true;
        }
        if ((!publicOnly) && (modelElementContains(x, y, 400.0D, 140.0D))) {
            panel.addInspect(400.0D, 140.0D, this, "LOCATION_AREA");
            return true;
        }
        if ((!publicOnly) && (modelElementContains(x, y, 400.0D, 170.0D))) {
            panel.addInspect(400.0D, 170.0D, this, "MODE_REACH_TARGET");
            return true;
        }
        if ((!publicOnly) && (modelElementContains(x, y, 400.0D, 190.0D))) {
            panel.addInspect(400.0D, 190.0D, this, "MODE_FOLLOW_ROUTE");
            return true;
        }
        return false;
    }

    /**
     * Uses the same suppression rule and the same positions as drawPorts.
     */
    @AnyLogicInternalCodegenAPI
    private boolean inspectPorts(Panel panel, double x, double y, boolean publicOnly, boolean isSuccessor) {
        if (isSuccessor && publicOnly) {
            return false;
        }
        if (modelElementContains(x, y, 350.0D, -300.0D)) {
            panel.addInspect(350.0D, -300.0D, this, "out");
            return true;
        }
        if (modelElementContains(x, y, 340.0D, -290.0D)) {
            panel.addInspect(340.0D, -290.0D, this, "ccl");
            return true;
        }
        if (modelElementContains(x, y, 300.0D, -300.0D)) {
            panel.addInspect(300.0D, -300.0D, this, "in");
            return true;
        }
        return false;
    }

    /**
     * Tries parameters, then variables, then ports; the first hit consumes the click. Otherwise
     * the parent handles it, with isSuccessor passed as true.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        if (clickErrorStatus(panel, x, y, publicOnly)) {
            return true;
        }
        if (inspectVariables(panel, x, y, publicOnly)) {
            return true;
        }
        if (inspectPorts(panel, x, y, publicOnly, isSuccessor)) {
            return true;
        }
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> port) {
        if (port == this.out) {
            return "out";
        }
        if (port == this.ccl) {
            return "ccl";
        }
        if (port == this.in) {
            return "in";
        }
        return super.getNameOf(port);
    }

    /**
     * Group 0 is the presentation content built in _presentation_content. Other ids go to the
     * parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int id) {
        switch (id) {
            case 0:
                return _presentation_content;
        }
        return super.getShapeGroupContent(id);
    }

    /**
     * Names only the dynamic shapes 5, 6, 7, 12 and 13. Persistent shapes are named through
     * getNameOfShape_xjal.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape(int id) {
        switch (id) {
            case 5:
                return "textInCount";
            case 6:
                return "textCancelCount";
            case 7:
                return "textOutCount";
            case 12:
                return "textSize";
            case 13:
                return "clickSensitiveArea";
        }
        return super.getNameOfShape(id);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int id) {
        switch (id) {
            case 5:
                return SHAPE_TEXT;
            case 6:
                return SHAPE_TEXT;
            case 7:
                return SHAPE_TEXT;
            case 12:
                return SHAPE_TEXT;
            case 13:
                return SHAPE_ROUNDED_RECTANGLE;
        }
        return super.getShapeType(id);
    }

    /**
     * The textSize counter (id 12) is visible only while at least one agent is inside.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isShapeVisible(int id) {
        boolean bool;
        switch (id) {
            case 12:
                if (size() > 0) {
                    bool = true;
                } else {
                    bool = false;
                }
                return bool;
        }
        return super.isShapeVisible(id);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeX(int id, int index) {
        switch (id) {
            case 5:
                return 302.0D;
            case 6:
                return 338.0D;
            case 7:
                return 348.0D;
            case 12:
                return 325.0D;
            case 13:
                return 305.0D;
        }
        return super.getShapeX(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeY(int id, int index) {
        switch (id) {
            case 5:
                return -295.0D;
            case 6:
                return -285.0D;
            case 7:
                return -295.0D;
            case 12:
                return -290.0D;
            case 13:
                return -315.0D;
        }
        return super.getShapeY(id, index);
    }

    /**
     * The click area (id 13) gets a red outline while errorStatus is set, and none otherwise.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeLineColor(int id, int index) {
        Color color;
        switch (id) {
            case 13:
                if (errorStatus) {
                    color = UtilitiesColor.red;
                } else {
                    color = null;
                }
                return color;
        }
        return super.getShapeLineColor(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeFillColor(int id, int index) {
        switch (id) {
            case 5:
                return UtilitiesColor.royalBlue;
            case 6:
                return UtilitiesColor.royalBlue;
            case 7:
                return UtilitiesColor.royalBlue;
            case 12:
                return UtilitiesColor.royalBlue;
        }
        return super.getShapeFillColor(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public LineStyle getShapeLineStyle(int id, int index) {
        switch (id) {
            case 13:
                return LINE_STYLE_SOLID;
        }
        return super.getShapeLineStyle(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeLineWidth(int id, int index) {
        switch (id) {
            case 13:
                return 2.0D;
        }
        return super.getShapeLineWidth(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeWidth(int id, int index) {
        switch (id) {
            case 13:
                return 40.0D;
        }
        return super.getShapeWidth(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeHeight(int id, int index) {
        switch (id) {
            case 13:
                return 30.0D;
        }
        return super.getShapeHeight(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusX(int id, int index) {
        switch (id) {
            case 13:
                return 5.0D;
        }
        return super.getShapeRadiusX(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusY(int id, int index) {
        switch (id) {
            case 13:
                return 5.0D;
        }
        return super.getShapeRadiusY(id, index);
    }

    /**
     * Counter texts: id 5 shows arrivals at enterBlock, id 6 arrivals at cancelBlock, id 7
     * arrivals at exitBlock, and id 12 the number currently inside. Ids 6 and 7 read in-port
     * counts, while countPeds reads out-port counts.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getShapeText(int id, int index) {
        switch (id) {
            case 5:
                return format(this.enterBlock.in.count());
            case 6:
                return format(this.cancelBlock.in.count());
            case 7:
                return format(this.exitBlock.in.count());
            case 12:
                return format(size());
        }
        return super.getShapeText(id, index);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public Font getShapeFont(int id, int index) {
        switch (id) {
            case 5:
                return _textInCount_Font;
            case 6:
                return _textCancelCount_Font;
            case 7:
                return _textOutCount_Font;
            case 12:
                return _textSize_Font;
        }
        return super.getShapeFont(id, index);
    }

    /**
     * The entry counter is right-aligned, the cancel and exit counters are left-aligned, and the
     * size counter is centered.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public TextAlignment getShapeTextAlignment(int id, int index) {
        switch (id) {
            case 5:
                return ALIGNMENT_RIGHT;
            case 6:
                return ALIGNMENT_LEFT;
            case 7:
                return ALIGNMENT_LEFT;
            case 12:
                return ALIGNMENT_CENTER;
        }
        return super.getShapeTextAlignment(id, index);
    }

    /**
     * Maps ids 2-4, 8-11 and 14-20 to the shapes built in createShapes. These ids must agree with
     * the constants below.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int id) {
        switch (id) {
            case 2:
                return parametersLabel;
            case 3:
                return functionsLabel;
            case 4:
                return variablesLabel;
            case 8:
                return headerRect;
            case 9:
                return frameRect;
            case 10:
                return flowchartLabel;
            case 11:
                return flowchartGroup;
            case 14:
                return walkerIcon;
            case 15:
                return portDot;
            case 16:
                return errorRing;
            case 17:
                return errorDot;
            case 18:
                return pathIcon;
            case 19:
                return portErrorMarker1;
            case 20:
                return portErrorMarker2;
        }
        return super.getPersistentShape(id);
    }

    /**
     * Finds a persistent shape by comparing it with each field through checkNameOfShape_xjal and
     * returns its editor name. A null input or any exception gives null; unmatched shapes go to
     * the parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object shape) {
        if (shape == null) {
            return null;
        }
        try {
            String str;
            if ((str = checkNameOfShape_xjal(shape, this.parametersLabel, "ParametersLabel")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.functionsLabel, "FunctionsLabel")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.variablesLabel, "VariablesLabel")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.headerRect, "roundRectangle1")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.frameRect, "roundRectangle")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.flowchartLabel, "text")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.flowchartGroup, "group2")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.walkerIcon, "polyline")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.portDot, "oval1")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.errorRing, "oval")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.errorDot, "oval2")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.pathIcon, "polyline1")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.portErrorMarker1, "portError1")) != null) {
                return str;
            }
            if ((str = checkNameOfShape_xjal(shape, this.portErrorMarker2, "portError2")) != null) {
                return str;
            }
        } catch (Exception e) {
            return null;
        }
        return super.getNameOfShape_xjal(shape);
    }

    /**
     * A click on the click-sensitive area (id 13) is reported as handled.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onShapeClick(int id, int index, double x, double y) {
        switch (id) {
            case 13:
                return true;
        }
        return super.onShapeClick(id, index, x, y);
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    /**
     * Style 1 is Font.BOLD and 0 is Font.PLAIN. The three section labels share one bold 16-point
     * instance, and all four counters share one plain 8-point instance.
     */
    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);

    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _textInCount_Font = new Font("SansSerif", 0, 8);

    @AnyLogicInternalCodegenAPI
    protected static final Font _textCancelCount_Font = _textInCount_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _textOutCount_Font = _textInCount_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _text_Font = new Font("SansSerif", 1, 14);

    @AnyLogicInternalCodegenAPI
    protected static final Font _textSize_Font = _textInCount_Font;

    private ShapeText parametersLabel;

    private ShapeText functionsLabel;

    private ShapeText variablesLabel;

    /**
     * Built with hasalpha set to true, so the high byte of the packed int is used as the alpha
     * channel.
     */
    protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

    private ShapeRoundedRectangle headerRect;

    private ShapeRoundedRectangle frameRect;

    private ShapeText flowchartLabel;

    private ShapeGroup flowchartGroup;

    private ShapePolyLine walkerIcon;

    private ShapeOval portDot;

    private ShapeOval errorRing;

    private ShapeOval errorDot;

    private ShapePolyLine pathIcon;

    private ShapeOval portErrorMarker1;

    private ShapeOval portErrorMarker2;

    /**
     * Shape ids. These values key the switch cases in the getShape* methods and in
     * getPersistentShape, so a changed id must be changed in those cases as well.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _ParametersLabel = 2;

    @AnyLogicInternalCodegenAPI
    protected static final int _FunctionsLabel = 3;

    @AnyLogicInternalCodegenAPI
    protected static final int _VariablesLabel = 4;

    protected static final int textInCount = 5;

    protected static final int textCancelCount = 6;

    protected static final int textOutCount = 7;

    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle1 = 8;

    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle = 9;

    @AnyLogicInternalCodegenAPI
    protected static final int _text = 10;

    @AnyLogicInternalCodegenAPI
    protected static final int _group2 = 11;

    protected static final int textSize = 12;

    protected static final int clickSensitiveArea = 13;

    @AnyLogicInternalCodegenAPI
    protected static final int _polyline = 14;

    @AnyLogicInternalCodegenAPI
    protected static final int _oval1 = 15;

    @AnyLogicInternalCodegenAPI
    protected static final int _oval = 16;

    @AnyLogicInternalCodegenAPI
    protected static final int _oval2 = 17;

    @AnyLogicInternalCodegenAPI
    protected static final int _polyline1 = 18;

    @AnyLogicInternalCodegenAPI
    protected static final int _portError1 = 19;

    @AnyLogicInternalCodegenAPI
    protected static final int _portError2 = 20;

    /**
     * First free shape id, one past the largest used (20).
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 21;

    /**
     * Adds the three section labels and the flowchart group to the parent's presentation content.
     * getShapeGroupContent returns the result for id 0.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[] { 2, 3, 4, 11 });

    /**
     * Outer exit port, mapped onto exitBlock.out in create and drawn at (350, -300).
     */
    public Port<Object, Object> out;

    /**
     * Outer cancel port, mapped onto cancelBlock.out in create and drawn at (340, -290).
     */
    public Port<Object, Object> ccl;

    /**
     * Outer entry port, mapped onto enterBlock.in in create and drawn at (300, -300).
     */
    public Port<Object, Object> in;

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2344301253284937865L;

    /**
     * Per-agent record stored in stateByAgent and serializable along with the map. Reach-target
     * entries set only target; follow-route entries set target, reverseTarget and route.
     */
    private final class AgentState implements Serializable {

        private AgentState() {
        }

        private static final long serialVersionUID = 1L;

        private PathSegment target;

        private PathSegment reverseTarget;

        private PedPath route;

        private PedGoTo owner;
    }
}
