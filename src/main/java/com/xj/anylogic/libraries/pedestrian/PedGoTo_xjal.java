/*
 * Walks each entering pedestrian along a route to a target segment and releases it on arrival.
 * Agents arrive through the in port into a manual delay whose entry hook calls enterAgent.
 * enterAgent builds a route (a ground path search in AUTO mode, the user path plus the target in
 * CUSTOM mode), may share it across a group through groupPaths, and records a GoToActivity in
 * stateByAgent and on the agent. A cyclic stepEvent runs step each timeStep seconds to advance,
 * finish or replan every agent. Finished agents leave via exitBlock and out, while cancel and free
 * divert agents to the ccl and fre ports.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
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
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PedGoTo_xjal<T extends Agent> extends PedBlock_xjal {

    /**
     * How enterAgent builds a route when no group route is reused: AUTO calls computeRoute toward
     * target(agent), CUSTOM appends target(agent) to path(agent). Only routes built after a change
     * see the new value.
     */
    public PedConstants.PathChoice pathChoice;

    /**
     * When true, computeRoute skips the ground search and returns just the target segment, and
     * decideStep never counts stopped time or asks for replanning. decideStep reads it on every
     * step, so a change also affects agents already walking.
     */
    public boolean ignoreObstacles;

    /**
     * When false, the first member of a group to enter computes the route and later members reuse
     * the cached PedPath from groupPaths. When true, each agent computes its own.
     */
    public boolean disableGroupPaths;

    public static final PedConstants.PathChoice PATH_CHOICE_AUTO = PedConstants.PathChoice.AUTO;

    public static final PedConstants.PathChoice PATH_CHOICE_CUSTOM = PedConstants.PathChoice.CUSTOM;

    /**
     * Read-only live view of stateByAgent's keys, returned by getPeds. Being transient it is not
     * serialized, so initPedsView and readCustomData rebuild it.
     */
    private transient Set<T> pedsView;

    /**
     * Registered with the group manager in loadSettings; it evicts a group's cached route when the
     * group ends.
     */
    private final PedGoTo_xjal.GroupListener groupListener = new PedGoTo_xjal.GroupListener();

    /**
     * One activity per agent currently walking in this block, kept in insertion order so step
     * visits agents in the order they entered. Membership here is what cancel, free and their
     * group forms test, and removeState deletes the entry when an agent leaves.
     */
    LinkedHashMap<T, GoToActivity> stateByAgent = new LinkedHashMap();

    /**
     * Route shared by the members of each group. It is filled on the first member's entry and
     * removed when the group ends or forgetGroupPath runs, and the map hands every member the same
     * PedPath object.
     */
    HashMap<PedGroup, PedPath> groupPaths = new HashMap();

    /**
     * Cyclic timer driving step: the getModeOf, getFirstOccurrenceTime and evaluateTimeoutOf
     * overrides below make it fire at time 0 and then every timeStep seconds of model time.
     */
    public EventTimeout stepEvent = new EventTimeout(this);

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    /**
     * Holds agents while they walk. It is set to manual type, so an agent stays until step calls
     * stopDelay on Finish or cancel/free removes it; its entry hook calls enterAgent and its out
     * port feeds exitBlock.
     */
    public Delay<T> processBlock;

    /**
     * Receives agents pulled out by cancel or cancelGroup. Its out port is exposed as ccl, and its
     * hook removes state and then calls onCancel.
     */
    public Enter<T> cancelBlock;

    /**
     * Passes finished agents from processBlock to the out port; its hook removes state and then
     * calls onExit.
     */
    public PlainTransfer<T> exitBlock;

    /**
     * Receives agents pulled out by free or freeGroup. Its out port is exposed as fre, and its
     * hook removes state and then calls onExit, like the exit path.
     */
    public Enter<T> freeBlock;

    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _EventsLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _text_Font;

    protected static final Color _roundRectangle_Fill_Color;

    /**
     * Persistent IDs 2 to 6 of the icon shapes. create hands these IDs to iconShape, and the
     * getShape* switches below return their type, position and style.
     */
    protected static final int polyline2 = 2;

    protected static final int polyline3 = 3;

    protected static final int line = 4;

    protected static final int line1 = 5;

    protected static final int line2 = 6;

    /**
     * IDs 7 to 14 name the hidden editor shapes returned by getPersistentShape, and
     * _SHAPE_NEXT_ID_xjal is the first unused ID.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _ParametersLabel = 7;

    @AnyLogicInternalCodegenAPI
    protected static final int _FunctionsLabel = 8;

    @AnyLogicInternalCodegenAPI
    protected static final int _VariablesLabel = 9;

    @AnyLogicInternalCodegenAPI
    protected static final int _EventsLabel = 10;

    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle1 = 11;

    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle = 12;

    @AnyLogicInternalCodegenAPI
    protected static final int _text = 13;

    @AnyLogicInternalCodegenAPI
    protected static final int _group2 = 14;

    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 15;

    /**
     * Shape IDs of the root presentation: the parent's content followed by 7, 8, 9, 10 and 14,
     * joined in the static initializer and returned for shape 0.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content;

    /**
     * Vertex offsets for the two polyline icons, filled once in the static initializer from the
     * _pointsD*_xjal factories.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDY;

    /**
     * Editor-only shapes, built hidden by createShapes. getPersistentShape and getNameOfShape_xjal
     * expose them under IDs 7 to 14 and their persistent names.
     */
    private ShapeText parametersLabel;

    private ShapeText functionsLabel;

    private ShapeText variablesLabel;

    private ShapeText eventsLabel;

    private ShapeRoundedRectangle headerRect;

    private ShapeRoundedRectangle frameRect;

    private ShapeText flowchartLabel;

    private ShapeGroup flowchartGroup;

    /**
     * Outer ports, created in each constructor and wired in create: out maps exitBlock.out, ccl
     * maps cancelBlock.out, in maps processBlock.in and fre maps freeBlock.out.
     */
    public Port<Object, Object> out;

    public Port<Object, Object> ccl;

    public Port<Object, Object> in;

    public Port<Object, Object> fre;

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 3062458416179548123L;

    /**
     * Supplies the final segment of an agent's route. Each route builder calls it once per route
     * and puts the result last; this class returns null.
     */
    public PathSegment target(T agent) {
        return null;
    }

    /**
     * Default for pathChoice, applied by setParametersToDefaultValues.
     */
    @AnyLogicInternalCodegenAPI
    public PedConstants.PathChoice _pathChoice_DefaultValue_xjal() {
        return PATH_CHOICE_AUTO;
    }

    /**
     * Setting the same value returns without calling onChange; any other value is stored and then
     * onChange runs.
     */
    public void set_pathChoice(PedConstants.PathChoice value) {
        if (value == this.pathChoice) {
            return;
        } else {
            this.pathChoice = value;
            this.onChange();
        }
    }

    private void getRootAgent() {
    }

    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookG() {
    }

    /**
     * This class returns null. CUSTOM routing then starts from an empty PedPath.
     */
    public PedPath path(T agent) {
        return null;
    }

    @AnyLogicInternalCodegenAPI
    public boolean _ignoreObstacles_DefaultValue_xjal() {
        return false;
    }

    /**
     * Same pattern as set_pathChoice: onChange runs only on a real change.
     */
    public void set_ignoreObstacles(boolean value) {
        if (value == this.ignoreObstacles) {
            return;
        } else {
            this.ignoreObstacles = value;
            this.onChange();
        }
    }

    private void resetState() {
    }

    @AnyLogicInternalCodegenAPI
    private static void getTopBlock() {
    }

    @AnyLogicInternalCodegenAPI
    public boolean _disableGroupPaths_DefaultValue_xjal() {
        return false;
    }

    /**
     * Same change-only pattern. Turning grouping off leaves existing groupPaths entries in place,
     * so turning it back on reuses routes cached earlier.
     */
    public void set_disableGroupPaths(boolean value) {
        if (value == this.disableGroupPaths) {
            return;
        } else {
            this.disableGroupPaths = value;
            this.onChange();
        }
    }

    private void validateParameters() {
    }

    @AnyLogicInternalCodegenAPI
    private static void checkReachTolerance() {
    }

    /**
     * Overridable callbacks, empty here. onEnter runs at the start of enterAgent, before the route
     * is built. onExit runs from the exit and free hooks and onCancel from the cancel hook, each
     * after the agent's state is gone.
     */
    public void onEnter(T agent) {
    }

    public void onExit(T agent) {
    }

    public void onCancel(T agent) {
    }

    /**
     * The superclass defaults are applied first. Then this block's three parameters are reset
     * through their default-value methods, with no onChange calls.
     */
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        this.pathChoice = this._pathChoice_DefaultValue_xjal();
        this.ignoreObstacles = this._ignoreObstacles_DefaultValue_xjal();
        this.disableGroupPaths = this._disableGroupPaths_DefaultValue_xjal();
    }

    /**
     * Returns true when the name is one of this block's three parameters. With doSetupTimeActions
     * the setter runs and fires onChange on a change; otherwise the field is written directly. A
     * value of the wrong type throws ClassCastException, and a null Boolean throws
     * NullPointerException on unboxing. Other names go to the superclass.
     */
    public boolean setParameter(String parameterName, Object value, boolean doSetupTimeActions) {
        if ("pathChoice".equals(parameterName)) {
            if (doSetupTimeActions) {
                this.set_pathChoice((PedConstants.PathChoice)value);
            } else {
                this.pathChoice = (PedConstants.PathChoice)value;
            }

            return true;
        } else if ("ignoreObstacles".equals(parameterName)) {
            if (doSetupTimeActions) {
                this.set_ignoreObstacles((Boolean)value);
            } else {
                this.ignoreObstacles = (Boolean)value;
            }

            return true;
        } else if ("disableGroupPaths".equals(parameterName)) {
            if (doSetupTimeActions) {
                this.set_disableGroupPaths((Boolean)value);
            } else {
                this.disableGroupPaths = (Boolean)value;
            }

            return true;
        } else {
            return super.setParameter(parameterName, value, doSetupTimeActions);
        }
    }

    @AnyLogicInternalCodegenAPI
    public String getNameOf(EventTimeout eventTimeout) {
        // Identity comparison: only the stepEvent instance gets this name, and other timeouts fall
        // through to the superclass.
        return eventTimeout == this.stepEvent ? "stepEvent" : super.getNameOf(eventTimeout);
    }

    @AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf(EventTimeout eventTimeout) {
        // stepEvent repeats instead of firing once.
        return eventTimeout == this.stepEvent ? EVENT_TIMEOUT_MODE_CYCLIC : super.getModeOf(eventTimeout);
    }

    @AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime(EventTimeout eventTimeout) {
        // The first firing is at time 0, so agents are checked from the model's start.
        return eventTimeout == this.stepEvent ? 0.0D : super.getFirstOccurrenceTime(eventTimeout);
    }

    @AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf(EventTimeout eventTimeout) {
        // The period is timeStep converted from seconds to model time. For example, with timeStep
        // 0.1 and a model unit of minutes, second() is 1/60 and the period is 0.1/60 minutes.
        return eventTimeout == this.stepEvent ? this.getSettings().timeStep * this.second() : super.evaluateTimeoutOf(eventTimeout);
    }

    @AnyLogicInternalCodegenAPI
    public void executeActionOf(EventTimeout eventTimeout) {
        // Each firing of stepEvent runs one step over all walking agents.
        if (eventTimeout == this.stepEvent) {
            this.step();
        } else {
            super.executeActionOf(eventTimeout);
        }

    }

    /**
     * Maps each embedded block instance to its field name by identity; unknown agents go to the
     * superclass.
     */
    public String getNameOf(Agent agent) {
        if (agent == this.processBlock) {
            return "processBlock";
        } else if (agent == this.cancelBlock) {
            return "cancelBlock";
        } else if (agent == this.exitBlock) {
            return "exitBlock";
        } else {
            return agent == this.freeBlock ? "freeBlock" : super.getNameOf(agent);
        }
    }

    public String getNameOf(AgentList<?> populationTag) {
        return super.getNameOf(populationTag);
    }

    /**
     * Factory for processBlock, called from instantiateBaseStructure_xjal, and a subclass can
     * override it. The returned delay's entry hook calls enterAgent.
     */
    protected Delay<T> instantiate_processBlock_xjal() {
        return new PedGoTo_xjalProcessDelay(this, this.getEngine(), this, (AgentList)null);
    }

    /**
     * Forces manual mode and maximumCapacity = true, and every other setting takes the Delay's own
     * default. create runs this before createProcessDelay, so the settings are in place when the
     * block is created.
     */
    private static void configureProcessDelay(Delay self) {
        self.type = Delay.MANUAL;
        self.capacity = self._capacity_DefaultValue_xjal();
        self.maximumCapacity = true;
        self.entityLocation = self._entityLocation_DefaultValue_xjal();
        self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
        self.restoreEntityLocationOnExit = self._restoreEntityLocationOnExit_DefaultValue_xjal();
        self.forceStatisticsCollection = self._forceStatisticsCollection_DefaultValue_xjal();
    }

    private static void createProcessDelay(Delay self) {
        self.create();
    }

    /**
     * Factory for cancelBlock, whose entry hook removes state and calls onCancel.
     */
    protected Enter<T> instantiate_cancelBlock_xjal() {
        return new PedGoTo_xjalCancelEnter(this, this.getEngine(), this, (AgentList)null);
    }

    /**
     * Push protocol is turned off and the population flag keeps its default. configureFreeEnter
     * applies the same two settings to freeBlock.
     */
    private static void configureCancelEnter(Enter self) {
        self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
        self.pushProtocol = false;
    }

    private static void createCancelEnter(Enter self) {
        self.create();
    }

    /**
     * Factory for exitBlock; create connects processBlock.out to its input.
     */
    protected PlainTransfer<T> instantiate_exitBlock_xjal() {
        return new PedGoTo_xjalExitTransfer(this, this.getEngine(), this, (AgentList)null);
    }

    private static void initEnterBlock() {
    }

    /**
     * exitBlock is created with no configure step, so all its settings stay at their defaults.
     */
    private static void createExitTransfer(PlainTransfer self) {
        self.create();
    }

    /**
     * Factory for freeBlock, whose entry hook removes state and calls onExit.
     */
    protected Enter<T> instantiate_freeBlock_xjal() {
        return new PedGoTo_xjalFreeEnter(this, this.getEngine(), this, (AgentList)null);
    }

    private static void configureFreeEnter(Enter self) {
        self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
        self.pushProtocol = false;
    }

    private static void createFreeEnter(Enter self) {
        self.create();
    }

    /**
     * Runs when processBlock accepts an agent. It reuses a cached group route when allowed and
     * otherwise builds one from pathChoice. It then records a fresh GoToActivity in stateByAgent
     * and on the agent; put replaces any earlier entry for the same agent.
     */
    void enterAgent(T agent) {
        this.onEnter(agent);
        PedPath route = null;
        PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
        // The cache lookup and assignment happen only when grouping is on and the agent has a
        // group, because || stops at the first true operand. Example: the first of three group
        // members misses the cache and builds the route, and the next two find it and skip the
        // switch.
        if (this.disableGroupPaths || group == null || (route = this.groupPaths.get(group)) == null) {
            switch(this.pathChoice) {
                case AUTO:
                    route = this.computeRoute(agent, this.target(agent));
                    break;
                // The target is appended to the PedPath returned by path(), so the last segment
                // is always the target.
                case CUSTOM:
                    PathSegment target = this.target(agent);
                    PedPath rawPath = this.path(agent);
                    if (rawPath == null) {
                        rawPath = new PedPath();
                    }

                    // The target is added to the very PedPath object that path() returned, not to
                    // a copy.
                    rawPath.add(target);
                    route = rawPath;
            }

            // Only the member that built the route stores it. In CUSTOM mode the stored route
            // already ends with that member's target.
            if (!this.disableGroupPaths && group != null) {
                this.groupPaths.put(group, route);
            }
        }

        // Members of a group get separate activities over the same route object.
        GoToActivity activity = new GoToActivity(route, this.ignoreObstacles);
        this.stateByAgent.put(agent, activity);
        PedAgentAccess.setActivity(agent, activity);
    }

    /**
     * Same order as the cancel hook: state is removed before onCancel, so the callback no longer
     * finds the agent in stateByAgent.
     */
    private void finishCancel(T pedestrian) {
        this.removeState(pedestrian);
        this.onCancel(pedestrian);
    }

    /**
     * finishExit and finishFree both end with onExit, matching the exit and free hooks.
     */
    private void finishExit(T pedestrian) {
        this.removeState(pedestrian);
        this.onExit(pedestrian);
    }

    private void finishFree(T pedestrian) {
        this.removeState(pedestrian);
        this.onExit(pedestrian);
    }

    /**
     * With a solid-cancelling group, the whole group is cancelled even when this agent is not in
     * the block. Otherwise an agent not held here is ignored. A group member is first removed from
     * its group, then the agent is taken out of processBlock and handed to cancelBlock, whose hook
     * clears state and calls onCancel.
     */
    protected void cancel(T pedestrian) {
        PedGroup pedGroup = PedAgentAccess.getPedExtension(pedestrian).getGroup();
        if (pedGroup != null && pedGroup.isSolidCancelling()) {
            this.cancelGroup(pedGroup);
        } else {
            if (!this.containsAgent(pedestrian)) {
                return;
            }

            if (pedGroup != null && !pedGroup.isSolidCancelling()) {
                pedGroup.remove(pedestrian);
            }

            // The state entry survives this remove and is cleared only by cancelBlock's hook after
            // take.
            this.processBlock.remove(pedestrian);
            this.cancelBlock.take(pedestrian);
        }

    }

    /**
     * True only when the agent is on its last segment (compared by identity) and its position is
     * within that segment's offset. Expects the agent to be held in stateByAgent.
     */
    private boolean isAtEndTarget(T pedestrian) {
        GoToActivity activity = this.stateByAgent.get(pedestrian);
        PathSegment endSegment = activity.getEndSegment();
        if (activity.getRoute() != endSegment) {
            return false;
        } else {
            PedExtension ped = PedAgentAccess.getPedExtension(pedestrian);
            return endSegment.isReachableWithin(ped.getPosition(), endSegment.getOffset());
        }
    }

    /**
     * Same as the tail of enterAgent, with no onEnter call and no group caching.
     */
    private void attachRoute(T agent, PedPath route) {
        GoToActivity activity = new GoToActivity(route, this.ignoreObstacles);
        this.stateByAgent.put(agent, activity);
        PedAgentAccess.setActivity(agent, activity);
    }

    /**
     * Removes the agent's activity from the map and from the agent. map.remove yields null for an
     * agent not held here.
     */
    final void removeState(T pedestrian) {
        PedAgentAccess.removeActivity(pedestrian, this.stateByAgent.remove(pedestrian));
    }

    /**
     * Same route choice as enterAgent, including reading and filling groupPaths, but it returns
     * the route instead of attaching it.
     */
    private PedPath resolveRoute(T pedestrian) {
        PedPath route = null;
        PedGroup group = PedAgentAccess.getPedExtension(pedestrian).getGroup();
        if (this.disableGroupPaths || group == null || (route = this.groupPaths.get(group)) == null) {
            switch(this.pathChoice) {
                case AUTO:
                    route = this.computeRoute(pedestrian, this.target(pedestrian));
                    break;
                case CUSTOM:
                    PathSegment target = this.target(pedestrian);
                    PedPath rawPath = this.path(pedestrian);
                    if (rawPath == null) {
                        rawPath = new PedPath();
                    }

                    rawPath.add(target);
                    route = rawPath;
            }

            if (!this.disableGroupPaths && group != null) {
                this.groupPaths.put(group, route);
            }
        }

        return route;
    }

    /**
     * The AUTO branch on its own: no group cache is read or written.
     */
    private PedPath directRoute(T agent) {
        PathSegment target = this.target(agent);
        return this.computeRoute(agent, target);
    }

    /**
     * The CUSTOM branch on its own. Like enterAgent, it appends the target to the object path()
     * returned.
     */
    private PedPath buildRoute(T agent) {
        PathSegment target = this.target(agent);
        PedPath raw = this.path(agent);
        if (raw == null) {
            raw = new PedPath();
        }

        raw.add(target);
        return raw;
    }

    private GoToActivity stateOf(T agent) {
        return this.stateByAgent.get(agent);
    }

    /**
     * Classifies every held agent in entry order and acts at once for GoToNext and
     * ResolveBlocking, which change only the activity; GoToCurrent needs no action. Finished
     * agents are collected and stopped after the loop, since stopDelay can send them to exitBlock,
     * whose hook removes them from stateByAgent. Removing from a LinkedHashMap during key-set
     * iteration makes the iterator throw ConcurrentModificationException.
     */
    protected void step() {
        List<T> toFinish = new LinkedList();
        Iterator iterator = this.stateByAgent.keySet().iterator();

        while(iterator.hasNext()) {
            T ped = (T) iterator.next();

            switch(decideStep(ped)) {
                case GoToNext:
                    this.stateByAgent.get(ped).advance();
                    break;
                case Finish:
                    toFinish.add(ped);
                    break;
                case ResolveBlocking:
                    this.replanRoute(ped);
            }
        }

        iterator = toFinish.iterator();

        while(iterator.hasNext()) {
            T agent = (T) iterator.next();
            this.processBlock.stopDelay(agent);
        }

    }

    /**
     * The same reach test decideStep applies first: whether the position lies within the current
     * segment's offset.
     */
    protected boolean isInCurrentPosition(T agent) {
        GoToActivity activity = this.stateByAgent.get(agent);
        PathSegment route = activity.getRoute();
        PedExtension ped = PedAgentAccess.getPedExtension(agent);
        return route.isReachableWithin(ped.getPosition(), route.getOffset());
    }

    /**
     * Works on a copy of the keys because each cancel ends with cancelBlock's hook removing the
     * agent from stateByAgent. When members of a solid group appear later in the copy, they are
     * already gone and are skipped.
     */
    protected void cancelAll() {
        List<T> all = new ArrayList(this.stateByAgent.keySet());
        Iterator iterator = all.iterator();

        while(iterator.hasNext()) {
            T agent = (T) iterator.next();
            this.cancel(agent);
        }

    }

    /**
     * Identical to enterAgent: onEnter, then route choice with group caching, then a new activity.
     */
    private void initAgentState(T agent) {
        this.onEnter(agent);
        PedPath route = null;
        PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
        if (this.disableGroupPaths || group == null || (route = this.groupPaths.get(group)) == null) {
            switch(this.pathChoice) {
                case AUTO:
                    route = this.computeRoute(agent, this.target(agent));
                    break;
                case CUSTOM:
                    PathSegment target = this.target(agent);
                    PedPath rawPath = this.path(agent);
                    if (rawPath == null) {
                        rawPath = new PedPath();
                    }

                    rawPath.add(target);
                    route = rawPath;
            }

            if (!this.disableGroupPaths && group != null) {
                this.groupPaths.put(group, route);
            }
        }

        GoToActivity activity = new GoToActivity(route, this.ignoreObstacles);
        this.stateByAgent.put(agent, activity);
        PedAgentAccess.setActivity(agent, activity);
    }

    /**
     * Checks the straight line from the agent to its current segment's target against nearby
     * obstacle segments. The route is rebuilt only when that line crosses one. The new path leads
     * to the end segment (the target), and the activity's blocked flag is kept.
     */
    private void replanRoute(T agent) {
        PedExtension ped = PedAgentAccess.getPedExtension(agent);
        PlanarPoint position = ped.getPosition();
        GoToActivity activity = this.stateByAgent.get(agent);
        PathSegment currentSegment = activity.getRoute();
        PathSegment targetSegment = activity.getEndSegment();
        boolean pathClear = true;
        // Each neighbouring obstacle is a path segment whose endpoints 0 and 1 form the tested
        // line, and the loop stops at the first crossing.
        Iterator iterator = ped.getPedGround().getNeighbourObstacles(position.x, position.y);

        while(iterator.hasNext()) {
            PedPathSegment obstacle = (PedPathSegment)iterator.next();
            if (PedGeometry.segmentsIntersect(position, currentSegment.getTarget(), obstacle.getPath().getEndpoint(0), obstacle.getPath().getEndpoint(1))) {
                pathClear = false;
                break;
            }
        }

        if (pathClear) {
        } else {
            // The search runs from the current position straight to the end target, so any
            // intermediate segments left in the old route are dropped.
            PedPath route = ped.getPedGround().findPath(position, targetSegment.getTarget());
            if (route == null) {
                ped.getPedGround().setAnimatorParams(agent, targetSegment);
                this.error(PedEnums.ErrorMessage.UNREACHABLE_TARGET.formatMessage(new Object[]{targetSegment.getTarget().x, targetSegment.getTarget().y, ped.getGround().getName(), ped.getId(), ped.getX(), ped.getY()}));
            }

            // The end segment itself is appended, as computeRoute does.
            route.add(targetSegment);
            activity.reset(route, activity.isBlocked());
        }
    }

    /**
     * If the position is within the current segment's offset, the result is Finish on the end
     * segment and GoToNext otherwise. Otherwise, with ignoreObstacles the agent just keeps
     * walking. While it has no stop reason, the stopped-time counter (stored as the activity's
     * distance) resets. While it is stopped, the counter grows by one period per step. Past 5
     * seconds the method asks for replanning if the density at the current target is below 1.5;
     * past 10 seconds it asks regardless, zeroing the counter either way.
     */
    private StepAction decideStep(T agent) {
        PedExtension ped = PedAgentAccess.getPedExtension(agent);
        PlanarPoint position = ped.getPosition();
        GoToActivity activity = this.stateByAgent.get(agent);
        PathSegment endSegment = activity.getEndSegment();
        PathSegment currentSegment = activity.getRoute();
        double segmentExpansion = currentSegment.getOffset();
        if (currentSegment.isReachableWithin(position, segmentExpansion)) {
            return currentSegment == endSegment ? StepAction.Finish : StepAction.GoToNext;
        } else {
            StepAction action;
            if (this.ignoreObstacles) {
                action = StepAction.GoToCurrent;
            } else {
                if (ped.getStopReason() == PedConstants.StopReason.NONE) {
                    activity.setDistance(0.0D);
                    action = StepAction.GoToCurrent;
                } else {
                    activity.setDistance(activity.getDistance() + this.getSettings().timeStep * this.second());
                    // Example: timeStep 0.1 s and density 2.0 at the target. The counter passes 5
                    // s after about 50 stopped steps, but the density blocks replanning; after
                    // about 100 steps it passes 10 s and ResolveBlocking is returned.
                    if (activity.getDistance() > 5.0D * this.second()) {
                        double nextDensity = ped.getPedGround().getDensity(currentSegment.getTarget());
                        if (nextDensity < 1.5D) {
                            activity.setDistance(0.0D);
                            action = StepAction.ResolveBlocking;
                        } else if (activity.getDistance() > 10.0D * this.second()) {
                            activity.setDistance(0.0D);
                            action = StepAction.ResolveBlocking;
                        } else {
                            action = StepAction.GoToCurrent;
                        }
                    } else {
                        action = StepAction.GoToCurrent;
                    }
                }
            }

            return action;
        }
    }

    /**
     * Live read-only view that reflects agents entering and leaving without copying; it is null
     * until initPedsView has run.
     */
    protected Set<T> getPeds() {
        return this.pedsView;
    }

    /**
     * Membership in stateByAgent, not in processBlock, decides whether cancel and free act.
     */
    private boolean containsAgent(Agent agent) {
        return this.stateByAgent.containsKey(agent);
    }

    /**
     * Cancels every member of the group that this block holds, through the same remove-then-take
     * path as cancel. Members elsewhere are skipped, and no member is removed from the group.
     */
    private void cancelGroup(PedGroup group) {
        List<Agent> peds = new ArrayList(group.getPeds());
        Iterator iterator = peds.iterator();

        while(iterator.hasNext()) {
            Agent ped = (Agent)iterator.next();
            if (this.containsAgent(ped)) {
                this.processBlock.remove(ped);
                this.cancelBlock.take(ped);
            }
        }

    }

    /**
     * Like cancel without group handling: the agent goes to freeBlock, whose hook calls onExit,
     * and an agent not held here is ignored.
     */
    protected void free(T pedestrian) {
        if (!this.containsAgent(pedestrian)) {
            return;
        }

        this.processBlock.remove(pedestrian);
        this.freeBlock.take(pedestrian);
    }

    /**
     * Iterates a copy of the keys because each free removes an entry through freeBlock's hook.
     */
    protected void freeAll() {
        List<T> all = new ArrayList(this.stateByAgent.keySet());
        Iterator iterator = all.iterator();

        while(iterator.hasNext()) {
            T agent = (T) iterator.next();
            this.free(agent);
        }

    }

    /**
     * Group form of free: only members held here are moved to freeBlock.
     */
    private void freeGroup(PedGroup group) {
        List<Agent> peds = new ArrayList(group.getPeds());
        Iterator iterator = peds.iterator();

        while(iterator.hasNext()) {
            Agent ped = (Agent)iterator.next();
            if (this.containsAgent(ped)) {
                this.processBlock.remove(ped);
                this.freeBlock.take(ped);
            }
        }

    }

    @Override
    final void loadSettings() {
        super.loadSettings();
        this.getSettings().getGroupManager().addListener(this.groupListener);
    }

    /**
     * The group's next entering member builds and caches a new route.
     */
    private void forgetGroupPath(PedGroup group) {
        this.groupPaths.remove(group);
    }

    /**
     * Counts agents inside processBlock rather than entries of stateByAgent.
     */
    protected int size() {
        return this.processBlock.size();
    }

    /**
     * The stream is not read; only the transient view is rebuilt over the restored map.
     */
    public void readCustomData(ObjectInputStream in) {
        this.pedsView = Collections.unmodifiableSet(this.stateByAgent.keySet());
    }

    /**
     * Agents not held here are ignored. Otherwise computeRoute builds a route to the new target,
     * honouring ignoreObstacles but not groupPaths, and the activity is reset to it.
     */
    final void reroute(T pedestrian, PathSegment target) {
        GoToActivity activity = this.stateByAgent.get(pedestrian);
        if (activity == null) {
        } else {
            activity.reset(this.computeRoute(pedestrian, target), this.ignoreObstacles);
        }

    }

    /**
     * With ignoreObstacles the route is the target alone. Otherwise the ground finds a path from
     * the agent's position to the target point. When none is found, the animator is set up for the
     * agent and error reports UNREACHABLE_TARGET with the target point, ground name, agent id and
     * position. The target segment is appended last, so a found path [A, B] becomes [A, B,
     * target].
     */
    final PedPath computeRoute(T pedestrian, PathSegment target) {
        if (this.ignoreObstacles) {
            PedPath direct = new PedPath();
            direct.add(target);
            return direct;
        } else {
            PedExtension ped = PedAgentAccess.getPedExtension(pedestrian);
            PlanarPoint startPoint = ped.getPosition();
            PedPath route = ped.getPedGround().findPath(startPoint, target.getTarget());
            if (route == null) {
                ped.getPedGround().setAnimatorParams(pedestrian, target);
                this.error(PedEnums.ErrorMessage.UNREACHABLE_TARGET.formatMessage(new Object[]{target.getTarget().x, target.getTarget().y, ped.getGround().getName(), ped.getId(), ped.getX(), ped.getY()}));
            }

            route.add(target);
            return route;
        }
    }

    public boolean isPublicPresentationDefined() {
        return super.isPublicPresentationDefined();
    }

    /**
     * Six vertex offsets of polyline2 from its anchor (168, -308); vertex 3 at (14, 16) lands at
     * (182, -292). Each call returns a new array.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDX_xjal() {
        return new double[]{0.0D, -5.0D, 0.0D, 14.0D, 19.0D, 14.0D};
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDY_xjal() {
        return new double[]{0.0D, 8.0D, 16.0D, 16.0D, 8.0D, 0.0D};
    }

    /**
     * Three vertices of polyline3 from anchor (174, -304): (0, 0), (0, 8) and (6, 4) form a
     * triangle.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDX_xjal() {
        return new double[]{0.0D, 0.0D, 6.0D};
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDY_xjal() {
        return new double[]{0.0D, 8.0D, 4.0D};
    }

    /**
     * ID 0 is the root presentation group, whose content joins the parent's IDs with this class's.
     */
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int persistentShapeID) {
        switch(persistentShapeID) {
            case 0:
                return _presentation_content;
            default:
                return super.getShapeGroupContent(persistentShapeID);
        }
    }

    /**
     * The getShape* switches below answer for icon shapes 2 to 6 only and pass every other ID to
     * the superclass; index is ignored for these shapes.
     */
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape(int persistentShapeID) {
        switch(persistentShapeID) {
            case 2:
                return "polyline2";
            case 3:
                return "polyline3";
            case 4:
                return "line";
            case 5:
                return "line1";
            case 6:
                return "line2";
            default:
                return super.getNameOfShape(persistentShapeID);
        }
    }

    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int persistentShapeID) {
        switch(persistentShapeID) {
            case 2:
                return SHAPE_POLYLINE;
            case 3:
                return SHAPE_POLYLINE;
            case 4:
                return SHAPE_LINE;
            case 5:
                return SHAPE_LINE;
            case 6:
                return SHAPE_LINE;
            default:
                return super.getShapeType(persistentShapeID);
        }
    }

    @AnyLogicInternalCodegenAPI
    public double getShapeX(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return 168.0D;
            case 3:
                return 174.0D;
            case 4:
                return 169.0D;
            case 5:
                return 150.0D;
            case 6:
                return 189.0D;
            default:
                return super.getShapeX(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public double getShapeY(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return -308.0D;
            case 3:
                return -304.0D;
            case 4:
                return -300.0D;
            case 5:
                return -300.0D;
            case 6:
                return -300.0D;
            default:
                return super.getShapeY(persistentShapeID, index);
        }
    }

    /**
     * polyline3 has no outline colour and is filled black; polyline2 is outlined dark olive green
     * and filled yellow green.
     */
    @AnyLogicInternalCodegenAPI
    public Color getShapeLineColor(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return UtilitiesColor.darkOliveGreen;
            case 3:
                return null;
            case 4:
                return UtilitiesColor.black;
            case 5:
                return UtilitiesColor.black;
            case 6:
                return UtilitiesColor.black;
            default:
                return super.getShapeLineColor(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public Color getShapeFillColor(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return UtilitiesColor.yellowGreen;
            case 3:
                return UtilitiesColor.black;
            default:
                return super.getShapeFillColor(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public LineStyle getShapeLineStyle(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return LINE_STYLE_SOLID;
            case 3:
                return LINE_STYLE_SOLID;
            case 4:
                return LINE_STYLE_SOLID;
            case 5:
                return LINE_STYLE_SOLID;
            case 6:
                return LINE_STYLE_SOLID;
            default:
                return super.getShapeLineStyle(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public double getShapeLineDx(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 4:
                return 8.0D;
            case 5:
                return 11.0D;
            case 6:
                return 11.0D;
            default:
                return super.getShapeLineDx(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public double getShapeLineDy(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 4:
                return 0.0D;
            case 5:
                return 0.0D;
            case 6:
                return 0.0D;
            default:
                return super.getShapeLineDy(persistentShapeID, index);
        }
    }

    /**
     * Point counts match the offset array lengths: 6 for polyline2 and 3 for polyline3.
     */
    @AnyLogicInternalCodegenAPI
    public int getShapeNPoints(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return 6;
            case 3:
                return 3;
            default:
                return super.getShapeNPoints(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public boolean isShapeClosed(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return true;
            case 3:
                return true;
            default:
                return super.isShapeClosed(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public double[] getShapePointsDx(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return _polyline2_pointsDX;
            case 3:
                return _polyline3_pointsDX;
            default:
                return super.getShapePointsDx(persistentShapeID, index);
        }
    }

    @AnyLogicInternalCodegenAPI
    public double[] getShapePointsDy(int persistentShapeID, int index) {
        switch(persistentShapeID) {
            case 2:
                return _polyline2_pointsDY;
            case 3:
                return _polyline3_pointsDY;
            default:
                return super.getShapePointsDy(persistentShapeID, index);
        }
    }

    /**
     * Builds the editor shapes at fixed positions, all hidden. Each constructor calls it before
     * creating ports, and the group built in create refers to three of them.
     */
    @AnyLogicInternalCodegenAPI
    private void createShapes() {
        this.parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0D, 60.0D, 0.0D, 0.0D, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
        this.parametersLabel.setVisible(false);
        this.functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0D, 60.0D, 0.0D, 0.0D, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
        this.functionsLabel.setVisible(false);
        this.variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0D, 60.0D, 0.0D, 0.0D, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
        this.variablesLabel.setVisible(false);
        this.eventsLabel = new ShapeText(SHAPE_DRAW_2D, false, 980.0D, 60.0D, 0.0D, 0.0D, UtilitiesColor.gray, "Events", _EventsLabel_Font, ALIGNMENT_LEFT);
        this.eventsLabel.setVisible(false);
        this.headerRect = new ShapeRoundedRectangle(true, -350.0D, -190.0D, 0.0D, (Color)null, UtilitiesColor.oliveDrab, 300.0D, 30.0D, 10.0D, 1.0D, LINE_STYLE_SOLID);
        this.headerRect.setVisible(false);
        this.frameRect = new ShapeRoundedRectangle(true, -350.0D, -190.0D, 0.0D, UtilitiesColor.black, _roundRectangle_Fill_Color, 300.0D, 330.0D, 10.0D, 1.0D, LINE_STYLE_SOLID);
        this.frameRect.setVisible(false);
        this.flowchartLabel = new ShapeText(SHAPE_DRAW_2D, true, -340.0D, -184.0D, 0.0D, 0.0D, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
        this.flowchartLabel.setVisible(false);
    }

    /**
     * Must run after createShapes, since the group holds headerRect, frameRect and flowchartLabel;
     * create builds the same group inline.
     */
    @AnyLogicInternalCodegenAPI
    private void createShapeGroup() {
        this.flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0D, -190.0D, 0.0D, 0.0D, new Object[]{this.headerRect, this.frameRect, this.flowchartLabel});
        this.flowchartGroup.setVisible(false);
    }

    /**
     * Returns the shape object for IDs 7 to 14; other IDs go to the superclass.
     */
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int persistentShapeID) {
        switch(persistentShapeID) {
            case 7:
                return this.parametersLabel;
            case 8:
                return this.functionsLabel;
            case 9:
                return this.variablesLabel;
            case 10:
                return this.eventsLabel;
            case 11:
                return this.headerRect;
            case 12:
                return this.frameRect;
            case 13:
                return this.flowchartLabel;
            case 14:
                return this.flowchartGroup;
            default:
                return super.getPersistentShape(persistentShapeID);
        }
    }

    /**
     * Compares the reference against each shape field in turn and returns the persistent name of
     * the first match, which can differ from the field name (headerRect is "roundRectangle1"). A
     * null reference gives null, any exception during the checks gives null, and no match falls
     * back to the superclass.
     */
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object persistentShapeRef) {
        if (persistentShapeRef == null) {
            return null;
        } else {
            try {
                String name = this.checkNameOfShape_xjal(persistentShapeRef, this.parametersLabel, "ParametersLabel");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.functionsLabel, "FunctionsLabel");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.variablesLabel, "VariablesLabel");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.eventsLabel, "EventsLabel");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.headerRect, "roundRectangle1");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.frameRect, "roundRectangle");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.flowchartLabel, "text");
                if (name != null) {
                    return name;
                }

                name = this.checkNameOfShape_xjal(persistentShapeRef, this.flowchartGroup, "group2");
                if (name != null) {
                    return name;
                }
            } catch (Exception e) {
                return null;
            }

            return super.getNameOfShape_xjal(persistentShapeRef);
        }
    }

    /**
     * Ports are drawn unless the view is both an agent presentation and an animation, each at its
     * fixed model coordinates.
     */
    @AnyLogicInternalCodegenAPI
    private void drawPorts(Panel dc, Graphics2D g, boolean forAnimation, boolean isAgentPresentation) {
        if (!isAgentPresentation || !forAnimation) {
            this.drawPort(dc, g, 200, -300, -10, -20, null, this.out);
            this.drawPort(dc, g, 190, -290, -10, 15, null, this.ccl);
            this.drawPort(dc, g, 150, -300, -10, -20, null, this.in);
            this.drawPort(dc, g, 190, -280, -10, 15, null, this.fre);
        }
    }

    /**
     * The superclass always receives true for isSuccessor. publicOnly and isSuccessor are passed
     * to drawPorts as forAnimation and isAgentPresentation.
     */
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        super.drawModelElements(panel, g, publicOnly, true);
        this.drawPorts(panel, g, publicOnly, isSuccessor);
    }

    /**
     * Checks ports in the order out, ccl, in, fre and registers an inspect for the first one
     * containing the click point. Nothing is inspected in an animated agent presentation.
     */
    @AnyLogicInternalCodegenAPI
    private boolean inspectPorts(Panel dc, double xReal, double yReal, boolean forAnimation, boolean isAgentPresentation) {
        if (isAgentPresentation && forAnimation) {
            return false;
        } else if (this.modelElementContains(xReal, yReal, 200.0D, -300.0D)) {
            dc.addInspect(200.0D, -300.0D, this, "out");
            return true;
        } else if (this.modelElementContains(xReal, yReal, 190.0D, -290.0D)) {
            dc.addInspect(190.0D, -290.0D, this, "ccl");
            return true;
        } else if (this.modelElementContains(xReal, yReal, 150.0D, -300.0D)) {
            dc.addInspect(150.0D, -300.0D, this, "in");
            return true;
        } else if (this.modelElementContains(xReal, yReal, 190.0D, -280.0D)) {
            dc.addInspect(190.0D, -280.0D, this, "fre");
            return true;
        } else {
            return false;
        }
    }

    /**
     * A port hit consumes the click; otherwise the superclass handles it with isSuccessor forced
     * to true.
     */
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        boolean isInspected = this.inspectPorts(panel, x, y, publicOnly, isSuccessor);
        if (isInspected) {
            return true;
        } else {
            isInspected = super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
            return isInspected;
        }
    }

    /**
     * Names the four ports by identity; other ports go to the superclass.
     */
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> portTag) {
        if (portTag == this.out) {
            return "out";
        } else if (portTag == this.ccl) {
            return "ccl";
        } else if (portTag == this.in) {
            return "in";
        } else {
            return portTag == this.fre ? "fre" : super.getNameOf(portTag);
        }
    }

    /**
     * Builds shapes and ports, then creates the embedded blocks only when isTopLevelClass_xjal
     * reports this class.
     */
    public PedGoTo_xjal(Engine engine, Agent owner, AgentList<? extends PedGoTo_xjal> ownerPopulation) {
        super(engine, owner, ownerPopulation);
        this.createShapes();
        this.out = new Port(this);
        this.ccl = new Port(this);
        this.in = new Port(this);
        this.fre = new Port(this);
        if (this.isTopLevelClass_xjal(PedGoTo_xjal.class)) {
            this.instantiateBaseStructure_xjal();
        }

    }

    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
    }

    /**
     * Creates the four embedded blocks through the overridable factories. This must happen before
     * create, which configures, creates and wires them.
     */
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
        this.processBlock = this.instantiate_processBlock_xjal();
        this.cancelBlock = this.instantiate_cancelBlock_xjal();
        this.exitBlock = this.instantiate_exitBlock_xjal();
        this.freeBlock = this.instantiate_freeBlock_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookO() {
    }

    /**
     * Creates shapes and ports only; the embedded blocks stay null until
     * instantiateBaseStructure_xjal runs.
     */
    public PedGoTo_xjal() {
        this.createShapes();
        this.out = new Port(this);
        this.ccl = new Port(this);
        this.in = new Port(this);
        this.fre = new Port(this);
    }

    /**
     * Marks parameters as set and writes them directly, so onChange is not called.
     */
    public PedGoTo_xjal(PedConstants.PathChoice pathChoice, boolean ignoreObstacles, boolean disableGroupPaths) {
        this.createShapes();
        this.out = new Port(this);
        this.ccl = new Port(this);
        this.in = new Port(this);
        this.fre = new Port(this);
        this.markParametersAreSet();
        this.pathChoice = pathChoice;
        this.ignoreObstacles = ignoreObstacles;
        this.disableGroupPaths = disableGroupPaths;
    }

    /**
     * Order matters here. super.create and the peds view come first, then the icon over shapes 2
     * to 6, then each block is configured before it is created, and only then are the ports wired:
     * in to processBlock.in, processBlock.out to exitBlock.in, and the outer ports to the exit,
     * cancel and free outputs. onCreate runs only when this is the top-level class.
     */
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        this.initPedsView();
        this.flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0D, -190.0D, 0.0D, 0.0D, new Object[]{this.headerRect, this.frameRect, this.flowchartLabel});
        this.flowchartGroup.setVisible(false);
        this.iconShape.initialize_xjal(true, true, new Object[]{2, 3, 4, 5, 6});
        configureProcessDelay(this.processBlock);
        createProcessDelay(this.processBlock);
        configureCancelEnter(this.cancelBlock);
        createCancelEnter(this.cancelBlock);
        initEnterBlock();
        createExitTransfer(this.exitBlock);
        configureFreeEnter(this.freeBlock);
        createFreeEnter(this.freeBlock);
        this.in.map((Port)this.processBlock.in);
        this.out.map((Port)this.exitBlock.out);
        this.ccl.map((Port)this.cancelBlock.out);
        this.processBlock.out.connect((Port)this.exitBlock.in);
        this.fre.map((Port)this.freeBlock.out);
        this.setupInitialConditions_xjal(PedGoTo_xjal.class);
        if (this.isTopLevelClass_xjal(PedGoTo_xjal.class)) {
            this.onCreate();
        }

    }

    /**
     * Starts the cyclic step timer and the four blocks after the superclass; onStartup runs only
     * when this is the top-level class.
     */
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        this.stepEvent.start();
        this.processBlock.start();
        this.cancelBlock.start();
        this.exitBlock.start();
        this.freeBlock.start();
        if (this.isTopLevelClass_xjal(PedGoTo_xjal.class)) {
            this.onStartup();
        }

    }

    /**
     * Rebuilds the view over stateByAgent along with the superclass's plain variables.
     */
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        this.initPedsView();
    }

    @AnyLogicInternalCodegenAPI
    private void initPedsView() {
        this.pedsView = Collections.unmodifiableSet(this.stateByAgent.keySet());
    }

    /**
     * Each of these five lookups returns the owner cast to its type, or null when the owner is of
     * another type.
     */
    public PedGoTo get_PedGoTo() {
        Object owner_ = this.getOwner();
        return owner_ instanceof PedGoTo ? (PedGoTo)owner_ : null;
    }

    public PedWait get_PedWait() {
        Object owner_ = this.getOwner();
        return owner_ instanceof PedWait ? (PedWait)owner_ : null;
    }

    public PedChangeGround get_PedChangeGround() {
        Object owner_ = this.getOwner();
        return owner_ instanceof PedChangeGround ? (PedChangeGround)owner_ : null;
    }

    public PedServicePoint get_PedServicePoint() {
        Object owner_ = this.getOwner();
        return owner_ instanceof PedServicePoint ? (PedServicePoint)owner_ : null;
    }

    public PedQueue get_PedQueue() {
        Object owner_ = this.getOwner();
        return owner_ instanceof PedQueue ? (PedQueue)owner_ : null;
    }

    /**
     * Returns the owner if it is PedServices_xjal. Otherwise it asks a PedWait, then a
     * PedServicePoint, then a PedQueue owner, and returns the first non-null answer or null.
     */
    public PedServices_xjal get_PedServices_xjal() {
        Object owner_ = this.getOwner();
        if (owner_ instanceof PedServices_xjal) {
            return (PedServices_xjal)owner_;
        } else {
            PedWait ancestor_ = this.get_PedWait();
            if (ancestor_ != null) {
                PedServices_xjal owner = ancestor_.get_PedServices_xjal();
                if (owner != null) {
                    return owner;
                }
            }

            PedServicePoint ancestor__ = this.get_PedServicePoint();
            if (ancestor__ != null) {
                PedServices_xjal servicesOwner = ancestor__.get_PedServices_xjal();
                if (servicesOwner != null) {
                    return servicesOwner;
                }
            }

            PedQueue ancestor___ = this.get_PedQueue();
            if (ancestor___ != null) {
                PedServices_xjal owner__ = ancestor___.get_PedServices_xjal();
                if (owner__ != null) {
                    return owner__;
                }
            }

            return null;
        }
    }

    /**
     * Only a PedWait owner can supply it; otherwise the result is null.
     */
    public PedGroupAssemble get_PedGroupAssemble() {
        PedWait ancestor_ = this.get_PedWait();
        if (ancestor_ != null) {
            PedGroupAssemble owner = ancestor_.get_PedGroupAssemble();
            if (owner != null) {
                return owner;
            }
        }

        return null;
    }

    /**
     * Asks PedWait, PedServicePoint, PedQueue and PedServices_xjal ancestors in that order and
     * returns the first non-null ground; get_PedSettings below follows the same order.
     */
    public PedGround_xjal get_PedGround_xjal() {
        PedWait ancestor_ = this.get_PedWait();
        if (ancestor_ != null) {
            PedGround_xjal owner = ancestor_.get_PedGround_xjal();
            if (owner != null) {
                return owner;
            }
        }

        PedServicePoint ancestor__ = this.get_PedServicePoint();
        if (ancestor__ != null) {
            PedGround_xjal owner_ = ancestor__.get_PedGround_xjal();
            if (owner_ != null) {
                return owner_;
            }
        }

        PedQueue ancestor___ = this.get_PedQueue();
        if (ancestor___ != null) {
            PedGround_xjal owner__ = ancestor___.get_PedGround_xjal();
            if (owner__ != null) {
                return owner__;
            }
        }

        PedServices_xjal ancestor____ = this.get_PedServices_xjal();
        if (ancestor____ != null) {
            PedGround_xjal owner___ = ancestor____.get_PedGround_xjal();
            if (owner___ != null) {
                return owner___;
            }
        }

        return null;
    }

    public PedSettings get_PedSettings() {
        PedWait ancestor_ = this.get_PedWait();
        if (ancestor_ != null) {
            PedSettings owner = ancestor_.get_PedSettings();
            if (owner != null) {
                return owner;
            }
        }

        PedServicePoint ancestor__ = this.get_PedServicePoint();
        if (ancestor__ != null) {
            PedSettings owner_ = ancestor__.get_PedSettings();
            if (owner_ != null) {
                return owner_;
            }
        }

        PedQueue ancestor___ = this.get_PedQueue();
        if (ancestor___ != null) {
            PedSettings owner__ = ancestor___.get_PedSettings();
            if (owner__ != null) {
                return owner__;
            }
        }

        PedServices_xjal ancestor____ = this.get_PedServices_xjal();
        if (ancestor____ != null) {
            PedSettings owner___ = ancestor____.get_PedSettings();
            if (owner___ != null) {
                return owner___;
            }
        }

        return null;
    }

    /**
     * Both service-collection lookups go through a PedServicePoint owner only, and the two
     * queue-collection lookups go through a PedQueue owner.
     */
    public PedServiceCollectionEntry_xjal get_PedServiceCollectionEntry_xjal() {
        PedServicePoint ancestor_ = this.get_PedServicePoint();
        if (ancestor_ != null) {
            PedServiceCollectionEntry_xjal owner = ancestor_.get_PedServiceCollectionEntry_xjal();
            if (owner != null) {
                return owner;
            }
        }

        return null;
    }

    public PedServiceCollection_xjal get_PedServiceCollection_xjal() {
        PedServicePoint ancestor_ = this.get_PedServicePoint();
        if (ancestor_ != null) {
            PedServiceCollection_xjal owner = ancestor_.get_PedServiceCollection_xjal();
            if (owner != null) {
                return owner;
            }
        }

        return null;
    }

    public PedQueueCollectionEntry_xjal get_PedQueueCollectionEntry_xjal() {
        PedQueue ancestor_ = this.get_PedQueue();
        if (ancestor_ != null) {
            PedQueueCollectionEntry_xjal owner = ancestor_.get_PedQueueCollectionEntry_xjal();
            if (owner != null) {
                return owner;
            }
        }

        return null;
    }

    public PedQueueCollection_xjal get_PedQueueCollection_xjal() {
        PedQueue ancestor_ = this.get_PedQueue();
        if (ancestor_ != null) {
            PedQueueCollection_xjal owner = ancestor_.get_PedQueueCollection_xjal();
            if (owner != null) {
                return owner;
            }
        }

        return null;
    }

    /**
     * Starts from the superclass list, or a new list when that is null, and appends the four
     * blocks in declaration order.
     */
    public List<Object> getEmbeddedObjects() {
        List<Object> result = super.getEmbeddedObjects();
        if (result == null) {
            result = new LinkedList();
        }

        ((List)result).add(this.processBlock);
        ((List)result).add(this.cancelBlock);
        ((List)result).add(this.exitBlock);
        ((List)result).add(this.freeBlock);
        return result;
    }

    public AgentList<? extends PedGoTo_xjal> getPopulation() {
        return (AgentList)super.getPopulation();
    }

    public List<? extends PedGoTo_xjal> agentsInRange(double range) {
        return (List<? extends PedGoTo_xjal>) super.agentsInRange(range);
    }

    /**
     * Tears down the timer, the four ports and the four blocks before the superclass.
     */
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        this.stepEvent.onDestroy();
        this.out.onDestroy();
        this.ccl.onDestroy();
        this.in.onDestroy();
        this.fre.onDestroy();
        this.processBlock.onDestroy();
        this.cancelBlock.onDestroy();
        this.exitBlock.onDestroy();
        this.freeBlock.onDestroy();
        super.onDestroy();
    }

    static {
        // Font style 1 is bold, and the four label fonts share one Font instance.
        _ParametersLabel_Font = _FunctionsLabel_Font = _VariablesLabel_Font = _EventsLabel_Font = new Font("SansSerif", 1, 16);
        _text_Font = new Font("SansSerif", 1, 14);
        // The int packs ARGB, and the true flag makes its alpha byte count.
        _roundRectangle_Fill_Color = new Color(1838861618, true);
        _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{7, 8, 9, 10, 14});
        _polyline2_pointsDX = _polyline2_pointsDX_xjal();
        _polyline2_pointsDY = _polyline2_pointsDY_xjal();
        _polyline3_pointsDX = _polyline3_pointsDX_xjal();
        _polyline3_pointsDY = _polyline3_pointsDY_xjal();
    }

    /**
     * Listens to group events, and every callback except onGroupEnded is empty. Ending a group
     * drops its cached route, so a later entry of that group recomputes it.
     */
    private final class GroupListener implements PedGroupListener, Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The enclosing block, captured at construction.
         */
        private PedGoTo_xjal owner_;

        private GroupListener() {
            this.owner_ = PedGoTo_xjal.this;
        }

        @Override
        public final void onMemberJoined(PedGroup group, Agent member) {
        }

        @Override
        public final void onMemberLeft(PedGroup group, Agent member) {
        }

        @Override
        public final void onLeaderChanged(PedGroup group, Agent previousLeader, Agent newLeader) {
        }

        @Override
        public final void onSegmentChanged(PedGroup group, PedFormation previous, PedFormation current) {
        }

        @Override
        public final void onGroupStarted(PedGroup group) {
        }

        @Override
        public final void onGroupEnded(PedGroup group) {
            this.owner_.groupPaths.remove(group);
        }
    }

    /**
     * Result of decideStep: GoToCurrent keeps the current segment, GoToNext advances the activity,
     * Finish stops the delay and ResolveBlocking triggers replanRoute.
     */
    private enum StepAction {
        GoToCurrent,
        GoToNext,
        Finish,
        ResolveBlocking
    }
}
