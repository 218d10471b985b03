/*
 * Runs a pedestrian wait block as a small flowchart of inner blocks: a pedestrian enters a
 * restricted area, walks to a target picked for it, waits there, and leaves through either the out
 * or the ccl port. On entry, onPedEnter builds a target region and a sampled point from the
 * location parameters and records them in entries. Members of one group share a single target
 * through groupTargets. The inner go-to and wait blocks read that record back through the nested
 * delegate classes. A timed wait is a DelayEvent whose execute calls free, and leaving by either
 * exit removes the entry and releases any attractor queued for FREE choice; the rest of the class
 * draws the icon and the editor view and handles clicks on them.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.DynamicEvent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Attractor;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeCurve;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaEnd;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The outer ports in, out and ccl are mapped in create onto enterBlock.in, exitBlock.out and
 * cancelBlock.out, so pedestrians never sit in this agent itself, only in the five inner blocks.
 * Per-pedestrian state lives in entries, and per-group state lives in groupTargets.
 */
public class PedWait<T extends Agent> extends PedBlock_xjal
    implements ResourceCompatibleBlock {

    /**
     * POINT takes the target from locationX/locationY, LINE from locationLine and AREA from
     * locationArea. The value is read when each pedestrian enters, so targets already stored are
     * not affected by a later change.
     */
    public PedConstants.LocationType locationType;
    /**
     * Per-pedestrian hook. The default null makes onPedEnter report that locationArea is not
     * specified whenever locationType is AREA.
     */
    public AreaNode locationArea(T agent) { return null; }
    /**
     * Per-pedestrian hook. The default null makes onPedEnter report that locationLine is not
     * specified whenever locationType is LINE.
     */
    public TargetLine locationLine(T agent) { return null; }
    /**
     * Coordinates are given in presentation units; onPedEnter passes both through the shape
     * manager's toModel before building a fixed-point region on the pedestrian's ground.
     */
    public double locationX(T agent) { return 0; }
    public double locationY(T agent) { return 0; }
    /**
     * With NONE the whole area descriptor's location is the target. RANDOM, FREE and CUSTOM pick
     * an attractor, but only when the area's position choice mode is by attractors; other
     * non-arranged modes fall back to the whole area.
     */
    public PedConstants.AttractorChoice attractorChoice;
    /**
     * Called only for CUSTOM choice. The default delegates to getRandomAttractor, so it yields
     * null, and therefore an error, unless locationType is AREA.
     */
    public Attractor attractor(AreaNode areaNode, T agent) { return getRandomAttractor(areaNode); }
    public PedConstants.DelayType delayType;
    /**
     * Read by activate when a timed wait starts. The default draws uniformly between 0.5 and 1.0
     * seconds of model time, e.g. 0.73 s. A negative result is reported as an error before any
     * DelayEvent is created.
     */
    public double delayTimeout(T agent) { return uniform(0.5 * second(), 1.0 * second()); }
    /**
     * Only matters for TIMEOUT: the delay starts when the pedestrian enters the inner go-to block,
     * when it enters the inner wait block, or only when activate is called from outside.
     */
    public PedConstants.DelayStartsWhen delayStartsWhen;
    /**
     * When true, the enter block's capacity is Integer.MAX_VALUE and capacity is ignored, both in
     * create and in the setters.
     */
    public boolean maximumCapacity;
    /**
     * Passed to the enter block only when maximumCapacity is false. Negative values are reported
     * by applyCapacity and by loadSettings.
     */
    public int capacity;
    /**
     * Passed as the tolerance of every PathSegment built on entry. Negative values are reported by
     * set_targetReachTolerance and by loadSettings.
     */
    public double targetReachTolerance;
    /**
     * Called by onPedEnter before the target is computed, so it runs even when target selection
     * then reports a missing parameter.
     */
    public void onEnter(T agent) {}
    /**
     * Called from activate for timed waits and from beginWaitForPed for manual waits. With
     * SINCE_ENTER_BLOCK it therefore fires when the pedestrian enters the go-to block, before it
     * has walked anywhere.
     */
    public void onBeginWait(T agent) {}
    /**
     * Called after the pedestrian's entry has been removed, so size() and contains() already
     * exclude it here.
     */
    public void onExit(T agent) {}
    /**
     * Called after the entry has been removed and any FREE attractor queue place released,
     * mirroring onExit.
     */
    public void onCancel(T agent) {}

    /**
     * Default factory methods used by setParametersToDefaultValues; the location type defaults to
     * AREA.
     */
    @AnyLogicInternalCodegenAPI
    public PedConstants.LocationType _locationType_DefaultValue_xjal() {return PedWait.LOCATION_AREA;}
    public static final PedConstants.LocationType LOCATION_POINT = PedConstants.LocationType.POINT; 
    public static final PedConstants.LocationType LOCATION_LINE = PedConstants.LocationType.LINE; 
    /**
     * LOCATION_AREA is the only value for which getRandomAttractor and getFreeAttractor return
     * anything other than null.
     */
    public static final PedConstants.LocationType LOCATION_AREA = PedConstants.LocationType.AREA;

    @AnyLogicInternalCodegenAPI
    public PedConstants.AttractorChoice _attractorChoice_DefaultValue_xjal() {return PedWait.ATTRACTOR_CHOICE_NONE;}

    /**
     * Timed delay is the default, so with no other settings each pedestrian waits the delayTimeout
     * once it reaches the inner wait block.
     */
    @AnyLogicInternalCodegenAPI
    public PedConstants.DelayType _delayType_DefaultValue_xjal() {return PedWait.DELAY_TIMEOUT;}
    public static final PedConstants.DelayType DELAY_TIMEOUT = PedConstants.DelayType.TIMEOUT; 
    public static final PedConstants.DelayType DELAY_MANUAL = PedConstants.DelayType.MANUAL;
    /**
     * A single listener instance is kept so that dispose removes exactly the object that
     * loadSettings registered with the group manager.
     */
    private final PedWait.GroupListener groupListener = new PedWait.GroupListener();
    // Drops the shared group target once a group is gone
    private final class GroupListener implements PedGroupListener, Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Holds the enclosing block as an explicit field; onGroupEnded goes through it to reach
         * the private removeGroupTarget.
         */
        private PedWait owner = PedWait.this;
        private GroupListener() {}
        @Override
        public final void onMemberJoined(PedGroup group, Agent agent) {}
        @Override
        public final void onMemberLeft(PedGroup group, Agent agent) {}
        @Override
        public final void onLeaderChanged(PedGroup group, Agent oldLeader, Agent newLeader) {}
        @Override
        public final void onSegmentChanged(PedGroup group, PedFormation oldSegment, PedFormation newSegment) {}

        @Override
        public final void onGroupStarted(PedGroup group) {
        }

        @Override
        public final void onGroupEnded(PedGroup group) {
            // Without this removal the ended group would stay a key of groupTargets, and its
            // segment would remain reachable for as long as the block lives.
            owner.removeGroupTarget(group);
        }
    }

    /**
     * Validates and pushes the capacity to the enter block. The value finally set is
     * Integer.MAX_VALUE when maximumCapacity is true, otherwise capacity; e.g. false and 4 give 4.
     * The check for negative capacity runs even when maximumCapacity makes the value irrelevant.
     */
    @AnyLogicInternalCodegenAPI
    private void applyCapacity() { if (capacity < 0) error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("capacity", 0)); enterBlock.set_capacity(capacity);enterBlock.set_capacity(maximumCapacity ? Integer.MAX_VALUE : capacity); }

    @AnyLogicInternalCodegenAPI
    public PedConstants.DelayStartsWhen _delayStartsWhen_DefaultValue_xjal() {return PedWait.DELAY_STARTS_SINCE_BEGIN_WAIT;}
    public static final PedConstants.DelayStartsWhen DELAY_STARTS_SINCE_ENTER_BLOCK = PedConstants.DelayStartsWhen.SINCE_ENTER_BLOCK; 
    public static final PedConstants.DelayStartsWhen DELAY_STARTS_SINCE_BEGIN_WAIT = PedConstants.DelayStartsWhen.SINCE_BEGIN_WAIT; 
    public static final PedConstants.DelayStartsWhen DELAY_STARTS_SINCE_MANUAL_CALL = PedConstants.DelayStartsWhen.SINCE_MANUAL_CALL;

    @AnyLogicInternalCodegenAPI
    public boolean _maximumCapacity_DefaultValue_xjal() {return true;}

    @AnyLogicInternalCodegenAPI
    public int _capacity_DefaultValue_xjal() {return 1;}

    @AnyLogicInternalCodegenAPI
    public double _targetReachTolerance_DefaultValue_xjal() {return 0.25;}
    /**
     * Read-only live view over the keys of entries. It is transient, so initPeds and
     * readCustomData rebuild it after creation and after deserialization.
     */
    private transient Set<T> peds;
    public static final PedConstants.AttractorChoice ATTRACTOR_CHOICE_NONE = PedConstants.AttractorChoice.NONE; 
    public static final PedConstants.AttractorChoice ATTRACTOR_CHOICE_RANDOM = PedConstants.AttractorChoice.RANDOM; 
    public static final PedConstants.AttractorChoice ATTRACTOR_CHOICE_FREE = PedConstants.AttractorChoice.FREE; 
    public static final PedConstants.AttractorChoice ATTRACTOR_CHOICE_CUSTOM = PedConstants.AttractorChoice.CUSTOM;
    /**
     * One record per pedestrian currently inside, added when it passes the enter block and removed
     * when it reaches the exit or cancel block. The go-to and wait delegates look targets up here,
     * so both lookups depend on onPedEnter having run for that pedestrian.
     */
    HashMap<T, PedWait.WaitEntry> entries = new HashMap();
    /**
     * Target shared by the members of a group. The first member to enter computes it, later
     * members reuse the same object, and the group listener removes it when the group ends.
     */
    public HashMap<PedGroup, PathSegment> groupTargets = new HashMap();

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
    /**
     * Inner wait block, created as a WaitTargetDelegate so that its target and animation rotation
     * come from this block's entries.
     */
    public PedWait_xjal<T> pedWaitInternal;

    /**
     * Each instantiate method passes this block twice: once as the bound element the delegate
     * calls back into, and once as the inner block's owner agent.
     */
    protected PedWait_xjal<T> instantiate_pedWaitInternal_xjal() {return new PedWait.WaitTargetDelegate(this, getEngine(), this, null);}
    /**
     * Sets the inner wait block to manual delay, so timed release is driven from here by
     * DelayEvent calling free. Its capacity settings come from the inner block's own defaults, not
     * from this block's parameters.
     */
    private static void configurePedWait(PedWait_xjal ped) {
        ped.delayType=PedWait_xjal.DELAY_MANUAL;
        ped.maximumCapacity=ped._maximumCapacity_DefaultValue_xjal();
        ped.capacity=ped._capacity_DefaultValue_xjal();}
    private static void createPedWait(PedWait_xjal ped) {ped.create();}
    /**
     * Inner go-to block that walks each pedestrian to the target stored in entries.
     */
    public PedGoTo_xjal<T> pedGoToInternal;

    protected PedGoTo_xjal<T> instantiate_pedGoToInternal_xjal() {return new PedWait.WaitGoToDelegate(this, getEngine(), this, null);}
    /**
     * Group paths are turned off in the inner go-to block; members of a group instead walk to the
     * one PathSegment shared through groupTargets.
     */
    private static void configurePedGoTo(PedGoTo_xjal ped) {
        ped.pathChoice=ped._pathChoice_DefaultValue_xjal();
        ped.ignoreObstacles=ped._ignoreObstacles_DefaultValue_xjal();
        ped.disableGroupPaths=true;}
    private static void createPedGoTo(PedGoTo_xjal ped) {ped.create();}
    /**
     * Exit for pedestrians that finished waiting. Its restrictedAreaStart is enterBlock, which
     * pairs the two ends of the restricted area.
     */
    public RestrictedAreaEnd<T> exitBlock;

    protected RestrictedAreaEnd<T> instantiate_exitBlock_xjal() {return new PedWait.WaitAreaStartDelegate(this, getEngine(), this, null);}
    private static void initExitBlockDefaults() {}
    private static void createExitBlock(RestrictedAreaEnd block) {block.create();}
    /**
     * Entry of the restricted area; it is the only block wired to the outer in port, and its
     * onEnter triggers target selection.
     */
    public RestrictedAreaStart<T> enterBlock;

    protected RestrictedAreaStart<T> instantiate_enterBlock_xjal() {return new PedWait.WaitAreaStartHandler(this, getEngine(), this, null);}
    /**
     * Runs in create before the enter block's own create and writes the field directly. For
     * example, maximumCapacity false with capacity 3 gives 3, while maximumCapacity true gives
     * Integer.MAX_VALUE.
     */
    private void applyEnterCapacity(RestrictedAreaStart<T> block) {
        block.capacity=maximumCapacity ? Integer.MAX_VALUE : capacity;}
    private static void createEnterBlock(RestrictedAreaStart block) {block.create();}
    /**
     * Exit for cancelled pedestrians. The ccl ports of both the go-to and the wait block lead
     * here, and it is paired with enterBlock as well.
     */
    public RestrictedAreaEnd<T> cancelBlock;

    protected RestrictedAreaEnd<T> instantiate_cancelBlock_xjal() {return new PedWait.WaitAreaEndDelegate(this, getEngine(), this, null);}
    private static void initCancelBlockDefaults() {}
    private static void createCancelBlock(RestrictedAreaEnd block) {block.create();}
    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font = PedWait._ParametersLabel_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font = PedWait._ParametersLabel_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _textInCount_Font = new Font("SansSerif", Font.PLAIN, 8);
    @AnyLogicInternalCodegenAPI
    protected static final Font _textCancelCount_Font = PedWait._textInCount_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _textOutCount_Font = PedWait._textInCount_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _text16_Font = new Font("SansSerif", Font.BOLD, 14);
    @AnyLogicInternalCodegenAPI
    protected static final Font _textSizeCount_Font = PedWait._textInCount_Font;
    protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);
    /**
     * Shape identifiers 2 to 22 key the presentation switch methods below; _SHAPE_NEXT_ID_xjal is
     * one past the last of them.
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
    protected static final int _text16 = 10;
    @AnyLogicInternalCodegenAPI
    protected static final int _group10 = 11;
    protected static final int textSizeCount = 12;
    protected static final int clickSensitiveArea = 13;
    @AnyLogicInternalCodegenAPI
    protected static final int _line = 14;
    @AnyLogicInternalCodegenAPI
    protected static final int _line1 = 15;
    @AnyLogicInternalCodegenAPI
    protected static final int _curve = 16;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline1 = 17;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval1 = 18;
    protected static final int line4 = 19;
    protected static final int line5 = 20;
    @AnyLogicInternalCodegenAPI
    protected static final int _portError1 = 21;
    @AnyLogicInternalCodegenAPI
    protected static final int _portError2 = 22;
    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 23;
    /**
     * The editor view is the inherited content plus ids 2, 3, 4 and 11: the three column labels
     * and the hidden flowchart group.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = PedWait.<int[]>joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{2, 3, 4, 11});
    /**
     * Persistent shapes, created in initShapes and initFlowchartGroup and returned by id through
     * getPersistentShape.
     */
    private ShapeText _ParametersLabel_Shape;
    private ShapeText _FunctionsLabel_Shape;
    private ShapeText _VariablesLabel_Shape;
    private ShapeRoundedRectangle _roundRectangle1_Shape;
    private ShapeRoundedRectangle _roundRectangle_Shape;
    private ShapeText _text16_Shape;
    private ShapeGroup _group10_Shape;
    private ShapeLine _line_Shape;
    private ShapeLine _line1_Shape;
    private ShapeCurve _curve_Shape;
    private ShapePolyLine _polyline1_Shape;
    private ShapeOval _oval1_Shape;
    private ShapeOval _portError1_Shape;
    private ShapeOval _portError2_Shape;
    /**
     * Outer ports; create maps them onto the inner enter, exit and cancel ports rather than
     * handling pedestrians itself.
     */
    public Port<Object, Object> in;
    public Port<Object, Object> out;
    public Port<Object, Object> ccl;
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -8457607027401796583L;

    /**
     * An equal value returns early, so onChange fires only on a real change. The new type applies
     * from the next entering pedestrian.
     */
    public void set_locationType(PedConstants.LocationType new_value) {
        if (new_value == this.locationType) return;
        this.locationType=new_value;
        onChange();}
    private void getRootAgent() {}
    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookG() {}

    /**
     * Same early-return rule. Pedestrians already holding a FREE attractor are released by
     * removeEntry according to the choice in force when they leave.
     */
    public void set_attractorChoice(PedConstants.AttractorChoice new_value) {
        if (new_value == this.attractorChoice) return;
        this.attractorChoice=new_value;
        onChange();}
    private void resetState() {}
    @AnyLogicInternalCodegenAPI
    private static void getTopBlock() {}

    /**
     * The value is stored first and then rejectDelayTypeChange reports that delayType cannot be
     * changed dynamically. That only happens when the value differs; setParameter with
     * callOnChange false assigns the field without the check.
     */
    public void set_delayType(PedConstants.DelayType new_value) {
        if (new_value == this.delayType) return;
        this.delayType=new_value;
        rejectDelayTypeChange();
        onChange();}
    /**
     * Performs the same rejection as the setter, without changing any state.
     */
    private void validateDelayType() {rejectDelayTypeChange();}
    @AnyLogicInternalCodegenAPI
    private void rejectDelayTypeChange() {error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("delayType"));}

    /**
     * Like set_delayType: a differing value is stored and then reported as a parameter that cannot
     * be changed dynamically.
     */
    public void set_delayStartsWhen(PedConstants.DelayStartsWhen new_value) {
        if (new_value == this.delayStartsWhen) return;
        this.delayStartsWhen=new_value;
        rejectDelayStartsWhenChange();
        onChange();}
    private void validateDelayStartsWhen() {rejectDelayStartsWhenChange();}
    @AnyLogicInternalCodegenAPI
    private void rejectDelayStartsWhenChange() {error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("delayStartsWhen"));}

    /**
     * After storing, applyCapacity reports a negative value and updates the enter block. For
     * example, with maximumCapacity false, changing capacity from 1 to 3 lets the enter block
     * admit 3.
     */
    public void set_capacity(int new_value) {
        if (new_value == this.capacity) return;
        this.capacity=new_value;
        applyCapacity();
        onChange();}
    private void validateCapacity() {applyCapacity();}

    /**
     * Toggling to true raises the enter block's capacity to Integer.MAX_VALUE; toggling back
     * restores capacity.
     */
    public void set_maximumCapacity(boolean new_value) {
        if (new_value == this.maximumCapacity) return;
        this.maximumCapacity=new_value;
        applyMaximumCapacity();
        onChange();}
    private void validateMaximumCapacity() {applyMaximumCapacity();}
    @AnyLogicInternalCodegenAPI
    private void applyMaximumCapacity() {enterBlock.set_capacity(maximumCapacity ? Integer.MAX_VALUE : capacity);}

    /**
     * The new tolerance only affects targets built after the call; segments already stored in
     * entries or groupTargets keep the tolerance they were built with.
     */
    public void set_targetReachTolerance(double new_value) {
        if (new_value == this.targetReachTolerance) return;
        this.targetReachTolerance=new_value;
        checkTargetReachTolerance();
        onChange();}
    private void validateTargetReachTolerance() {checkTargetReachTolerance();}
    @AnyLogicInternalCodegenAPI
    private void checkTargetReachTolerance() {if (targetReachTolerance < 0) error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("targetReachTolerance", 0));}

    /**
     * Resets to AREA, NONE, TIMEOUT, SINCE_BEGIN_WAIT, unlimited capacity, capacity 1 and
     * tolerance 0.25, all by direct assignment, so no setter checks or onChange calls run.
     */
    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        this.locationType=_locationType_DefaultValue_xjal();
        this.attractorChoice=_attractorChoice_DefaultValue_xjal();
        this.delayType=_delayType_DefaultValue_xjal();
        this.delayStartsWhen=_delayStartsWhen_DefaultValue_xjal();
        this.maximumCapacity=_maximumCapacity_DefaultValue_xjal();
        this.capacity=_capacity_DefaultValue_xjal();
        this.targetReachTolerance=_targetReachTolerance_DefaultValue_xjal();}

    /**
     * Matches the name against the seven parameters. With callOnChange the matching setter runs
     * together with its checks; otherwise the field is assigned directly. Numbers are converted
     * with intValue and doubleValue, so a capacity of 2.7 becomes 2. Any other name goes to the
     * superclass.
     */
    @Override
    public boolean setParameter(String name, Object value, boolean callOnChange) {
        if ("locationType".equals(name)) {
            if (callOnChange) set_locationType((PedConstants.LocationType) value);
            else this.locationType=(PedConstants.LocationType) value;
            return true;}
        if ("attractorChoice".equals(name)) {
            if (callOnChange) set_attractorChoice((PedConstants.AttractorChoice) value);
            else this.attractorChoice=(PedConstants.AttractorChoice) value;
            return true;}
        if ("delayType".equals(name)) {
            if (callOnChange) set_delayType((PedConstants.DelayType) value);
            else this.delayType=(PedConstants.DelayType) value;
            return true;}
        if ("delayStartsWhen".equals(name)) {
            if (callOnChange) set_delayStartsWhen((PedConstants.DelayStartsWhen) value);
            else this.delayStartsWhen=(PedConstants.DelayStartsWhen) value;
            return true;}
        if ("maximumCapacity".equals(name)) {
            if (callOnChange) set_maximumCapacity((Boolean) value);
            else this.maximumCapacity=(Boolean) value;
            return true;}
        if ("capacity".equals(name)) {
            if (callOnChange) set_capacity(((Number) value).intValue());
            else this.capacity=((Number) value).intValue();
            return true;}
        if ("targetReachTolerance".equals(name)) {
            if (callOnChange) set_targetReachTolerance(((Number) value).doubleValue());
            else this.targetReachTolerance=((Number) value).doubleValue();
            return true;}
        return super.setParameter(name, value, callOnChange);}
    /**
     * Builds the event with the pedestrian and the delay. activate discards the returned object,
     * so the event is expected to be registered with its owner when it is constructed.
     */
    public DelayEvent create_DelayEvent(double time, T ped) {
        return new PedWait.DelayEvent<>(this, time, ped);}
    /**
     * One event per timed wait. Cancelling a pedestrian does not remove its event here, so execute
     * may later call free for a pedestrian that has already left.
     */
    public static class DelayEvent<T extends Agent> extends DynamicEvent {
        public T ped;
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = -8457606816885764003L;
    
        /**
         * The owner passed here is the block whose on_DelayEvent_xjal runs when the event fires.
         */
        public DelayEvent(PedWait owner, double time, T ped) {
            super(owner, time);
            this.ped=ped;}
        
        @Override
        @AnyLogicInternalCodegenAPI
        public void execute() {
            // The base execution runs first, then the owning block frees the pedestrian.
            super.execute();
            ((PedWait)getAgent()).on_DelayEvent_xjal(ped);}}
    
    /**
     * A fired timeout simply frees the pedestrian, the same call user code makes for manual waits.
     */
    @AnyLogicInternalCodegenAPI
    public void on_DelayEvent_xjal(T ped) {free(ped);}

    /**
     * Names the five inner blocks by reference equality; any other agent is resolved by the
     * superclass.
     */
    @Override
    public String getNameOf(Agent agent) {
        if (agent == this.pedWaitInternal) return "pedWaitInternal";
        if (agent == this.pedGoToInternal) return "pedGoToInternal";
        if (agent == this.exitBlock) return "exitBlock";
        if (agent == this.enterBlock) return "enterBlock";
        if (agent == this.cancelBlock) return "cancelBlock";
        return super.getNameOf(agent);}
    
    @Override
    public String getNameOf(AgentList<?> list) {
        return super.getNameOf(list);}
    /**
     * Per-pedestrian record holding the shared or individual target segment and a value later used
     * as the wait block's animation rotation.
     */
    private final class WaitEntry implements Serializable {
        private static final long serialVersionUID = 1;
        private PathSegment target;
        /**
         * The attractor point's weight when the target region is an AttractorPoint, otherwise NaN.
         */
        private double targetTime;
        private PedWait owner;
    
        public WaitEntry(PathSegment target, double targetTime) {
            this.target=target;
            this.targetTime=targetTime;}

        public final PathSegment getTarget() {
            return target;}

        public final double getTargetTime() {
            return targetTime;}}

    @AnyLogicInternalCodegenAPI
    private static void noOpStaticZ() {}

    /**
     * Used by the wait delegate. It assumes an entry exists: a pedestrian that bypassed onPedEnter
     * would make get return null.
     */
    private PathSegment getTarget(T ped) {
        return entries.get(ped).getTarget();}

    private double getTargetTime(T ped) {
        return entries.get(ped).getTargetTime();}

    /**
     * TIMEOUT with SINCE_BEGIN_WAIT starts the delay now, and activate calls onBeginWait. MANUAL
     * only calls onBeginWait and waits for free. TIMEOUT with SINCE_ENTER_BLOCK was started on
     * go-to entry, and SINCE_MANUAL_CALL waits for activate, so both do nothing here.
     */
    private void beginWaitForPed(T ped) {
        if(delayType == PedWait.DELAY_TIMEOUT && delayStartsWhen == PedWait.DELAY_STARTS_SINCE_BEGIN_WAIT) activate(ped);
        else if (delayType == PedWait.DELAY_MANUAL) onBeginWait(ped);}

    /**
     * Used by the go-to delegate; it reads the same entry as getTarget, so walking and waiting use
     * one segment.
     */
    private PathSegment getTargetForPed(T ped) {
        return entries.get(ped).getTarget();}

    /**
     * Starts the timer as soon as the pedestrian enters the go-to block, so walking time counts
     * against the timeout; e.g. a 1 s timeout with a 3 s walk frees the pedestrian mid-walk, and
     * the go-to block sends it to the exit.
     */
    private void startDelayOnEnter(T ped) {
        if (delayType == PedWait.DELAY_TIMEOUT 
            && delayStartsWhen == PedWait.DELAY_STARTS_SINCE_ENTER_BLOCK) activate(ped);}

    /**
     * Returned to the exit delegate as its restricted-area start.
     */
    private RestrictedAreaStart getEnterBlock() {
        return enterBlock;}

    /**
     * The entry is removed before the hook runs, so onExit sees the pedestrian already gone from
     * getPeds().
     */
    private void onPedExit(T ped) {
        removeEntry(ped);
        onExit(ped);}

    /**
     * Runs when a pedestrian passes the enter block. It calls onEnter, then finds or builds the
     * target segment, queues the pedestrian on a FREE attractor, and stores the WaitEntry that
     * both inner blocks read. The go-to block can only start after this entry exists.
     */
    private void onPedEnter(T ped) {
        onEnter(ped);
        PedWait<T> target = this;
        PathSegment seg = null;
        double tol = targetReachTolerance;
        // The group comes from the pedestrian's extension; null means the pedestrian walks alone.
        PedGroup group = PedAgentAccess.getPedExtension(ped).getGroup();
        // A new target is computed only for a lone pedestrian or for the first member of a group.
        // For a group of three, the first member builds and stores the segment and the other two
        // reuse that exact object, i.e. the same region and the same sampled point.
        if(group == null || null == (seg = target.groupTargets.get(group))) {
            PedRegion location;
            switch (target.locationType) {
                // Point target: the two coordinates are converted to model units and pinned to the
                // pedestrian's own ground.
                case POINT: 
                    PedShapeManager_xjal manager = target.getSettings().getShapeManager();
                    PlanarPoint pos = new PlanarPoint(
                        manager.toModel(target.locationX(ped)), 
                        manager.toModel(target.locationY(ped)));
                    location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), pos);
                    break;
                // Line target: the shape manager turns the TargetLine into a region. A null line
                // is reported as an unspecified parameter.
                case LINE: 
                    TargetLine locationLine = target.locationLine(ped);
                    if (locationLine == null) target.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                    location = target.getSettings().getShapeManager().getLocation(locationLine);
                    break;
                // Area target: a null area is reported first, then the attractor choice and the
                // area's position mode decide between the whole area and one attractor.
                case AREA: 
                    AreaNode node = target.locationArea(ped);
                    if (node == null) target.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                    Attractor a = null;
                    // With no attractor choice, the position mode is not consulted and the whole
                    // area's location is used.
                    if (target.attractorChoice == PedWait.ATTRACTOR_CHOICE_NONE) {
                        PedAreaDescriptor area = target.getSettings().getAreaDescriptor(node);
                        location = area.getAreaLocation();} 
                    else switch (node.getPositionChoiceMode()) {
                            // Arranged positioning is not handled here; it raises a
                            // RuntimeException with no message.
                            case POSITION_CHOICE_ARRANGED: throw new RuntimeException();
                            case POSITION_CHOICE_BY_ATTRACTORS: 
                                switch (target.attractorChoice) {
                                    case CUSTOM: 
                                        a = target.attractor(node, ped);
                                        break;
                                    case RANDOM: 
                                        a = target.getRandomAttractor(node);
                                        break;
                                    case FREE: 
                                        // FREE falls back to a random attractor when
                                        // findFreeAttractor gives none. Only if that is null
                                        // too is an error reported.
                                        a = target.getFreeAttractor(node);
                                        if (a == null) a = target.getRandomAttractor(node);
                                        break;
                                }
                                // All three choices can end with null, e.g. a CUSTOM hook
                                // returning null; that is reported as an unspecified attractor.
                                if (a == null) target.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("attractor"));
                                location = target.getSettings().getShapeManager().getLocation(a);
                                break;
                            // Position modes other than arranged and by-attractors ignore the
                            // attractor choice and use the whole area.
                            default: 
                                PedAreaDescriptor area = target.getSettings().getAreaDescriptor(node);
                                location = area.getAreaLocation();
                                break;
                        };

                    break;
                default: 
                    location = null;
                    break;
            };
            PedRegion location_ = location;
            // One concrete point is sampled from the region here; for a group this single sample
            // is shared by every member.
            PlanarPoint pos = location.sample(this.getSettings());
            seg = new PathSegment(location_, pos, tol);
            // Only the group case is cached; lone pedestrians get a fresh segment each time.
            if(group != null) groupTargets.put(group,  seg);
        }
        
        
        // NaN stays when the target is not an attractor point.
        double aTime = Double.NaN;
        if (seg.getRegion() instanceof AttractorPoint){
            AttractorPoint p = (AttractorPoint) seg.getRegion();
            aTime = p.getWeight();
            // For FREE choice every pedestrian is queued on the attractor, including group members
            // reusing a shared segment; removeEntry takes each one off again.
            if(attractorChoice == PedWait.ATTRACTOR_CHOICE_FREE){
                Attractor a = p.getAttractor();
                PedAreaDescriptor area = getSettings().getAreaDescriptor((AreaNode) (Object) a.getOwner());
                area.addToAttractorQueue(a, ped);};}

        // A repeated entry for the same pedestrian would replace the earlier record without
        // dequeuing its attractor.
        entries.put(ped, new PedWait.WaitEntry(seg, aTime));}

    /**
     * Returned to the cancel delegate as its restricted-area start.
     */
    private RestrictedAreaStart getEnterBlockRef() {
        return enterBlock;}

    /**
     * The entry is removed and any FREE attractor queue place released before the user's onCancel
     * hook runs.
     */
    private void onPedCancel(T ped) {
        removeEntry(ped);
        onCancel(ped);}

    /**
     * Performs the same location selection as onPedEnter for one pedestrian, but returns only the
     * region: it samples no point, consults no group cache and stores nothing.
     */
    private PedRegion computeLocation(T ped) {
        PedRegion location;
        switch (locationType) {
            case POINT: 
                PedShapeManager_xjal manager = getSettings().getShapeManager();
                PlanarPoint pos = new PlanarPoint(
                    manager.toModel(locationX(ped)), 
                    manager.toModel(locationY(ped)));
                location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), pos);
                break;
            case LINE: 
                TargetLine locationLine = locationLine(ped);
                if (locationLine == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                location = getSettings().getShapeManager().getLocation(locationLine);
                break;
            case AREA: 
                AreaNode node = locationArea(ped);
                if (node == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                Attractor a = null;
                if (attractorChoice == PedWait.ATTRACTOR_CHOICE_NONE) {
                    PedAreaDescriptor area = getSettings().getAreaDescriptor(node);
                    location = area.getAreaLocation();} 
                else switch (node.getPositionChoiceMode()) {
                        case POSITION_CHOICE_ARRANGED: throw new RuntimeException();
                        case POSITION_CHOICE_BY_ATTRACTORS: 
                            switch (attractorChoice) {
                                case CUSTOM: 
                                    a = attractor(node, ped);
                                    break;
                                case RANDOM: 
                                    a = getRandomAttractor(node);
                                    break;
                                case FREE: 
                                    a = getFreeAttractor(node);
                                    if (a == null) a = getRandomAttractor(node);
                                    break;
                            }
                            if (a == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("attractor"));
                            location = getSettings().getShapeManager().getLocation(a);
                            break;
                        default: 
                            PedAreaDescriptor area = getSettings().getAreaDescriptor(node);
                            location = area.getAreaLocation();
                            break;
                    };

                break;
            default: 
                location = null;
                break;
        };
        return location;}

    /**
     * The LINE branch of the location selection on its own; a null line is reported before the
     * shape manager lookup.
     */
    private PedRegion computeLineLocation(T ped) {
        PedRegion location;
        TargetLine locationLine = locationLine(ped);
        if (locationLine == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
        location = getSettings().getShapeManager().getLocation(locationLine);
        return location;}

    /**
     * The POINT branch: both coordinates are converted with toModel and the point is tied to the
     * pedestrian's ground.
     */
    private PedRegion computePointLocation(T ped) {
        PedShapeManager_xjal manager = getSettings().getShapeManager();
        PlanarPoint pos = new PlanarPoint(
            manager.toModel(locationX(ped)), 
            manager.toModel(locationY(ped)));
        PedRegion location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), pos);
        return location;}

    /**
     * The AREA branch on its own, including the arranged-mode exception and the fallback of FREE
     * to a random attractor.
     */
    private PedRegion computeAreaLocation(T ped) {
        AreaNode node = locationArea(ped);
        PedRegion location;
        Attractor a = null;
        if (node == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
        if (attractorChoice == PedWait.ATTRACTOR_CHOICE_NONE) {
            PedAreaDescriptor area = getSettings().getAreaDescriptor(node);
            location = area.getAreaLocation();} 
        else switch (node.getPositionChoiceMode()) {
                case POSITION_CHOICE_ARRANGED: throw new RuntimeException();
                case POSITION_CHOICE_BY_ATTRACTORS: 
                    switch (attractorChoice) {
                        case CUSTOM: 
                            a = attractor(node, ped);
                            break;
                        case RANDOM: 
                            a = getRandomAttractor(node);
                            break;
                        case FREE: 
                            a = getFreeAttractor(node);
                            if (a == null) a = getRandomAttractor(node);
                            break;
                    }
                    if (a == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("attractor"));
                    location = getSettings().getShapeManager().getLocation(a);
                    break;
                default: 
                    PedAreaDescriptor area = getSettings().getAreaDescriptor(node);
                    location = area.getAreaLocation();
                    break;
            };

        return location;}

    /**
     * Returns a group's cached segment when one exists. Otherwise it builds a segment as
     * onPedEnter does and caches it for a group, but it writes no entry and queues no attractor.
     */
    private PathSegment computeTarget(T ped) {
        PathSegment seg = null;
        double tol = targetReachTolerance;
        PedGroup group = PedAgentAccess.getPedExtension(ped).getGroup();
        // The && form is the negation of onPedEnter's condition: only a group with a stored
        // segment takes the early return.
        if(group != null && null != (seg = groupTargets.get(group))) return seg;
        PedRegion location;
        switch (locationType) {
            case POINT: 
                PedShapeManager_xjal manager = getSettings().getShapeManager();
                PlanarPoint pos = new PlanarPoint(
                    manager.toModel(locationX(ped)), 
                    manager.toModel(locationY(ped)));
                location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), pos);
                break;
            case LINE: 
                TargetLine locationLine = locationLine(ped);
                if (locationLine == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                location = getSettings().getShapeManager().getLocation(locationLine);
                break;
            case AREA: 
                AreaNode node = locationArea(ped);
                if (node == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                Attractor a = null;
                if (attractorChoice == PedWait.ATTRACTOR_CHOICE_NONE) {
                    PedAreaDescriptor area = getSettings().getAreaDescriptor(node);
                    location = area.getAreaLocation();} 
                else switch (node.getPositionChoiceMode()) {
                        case POSITION_CHOICE_ARRANGED: throw new RuntimeException();
                        case POSITION_CHOICE_BY_ATTRACTORS: 
                            switch (attractorChoice) {
                                case CUSTOM: 
                                    a = attractor(node, ped);
                                    break;
                                case RANDOM: 
                                    a = getRandomAttractor(node);
                                    break;
                                case FREE: 
                                    a = getFreeAttractor(node);
                                    if (a == null) a = getRandomAttractor(node);
                                    break;
                            }
                            if (a == null) error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("attractor"));
                            location = getSettings().getShapeManager().getLocation(a);
                            break;
                        default: 
                            PedAreaDescriptor area = getSettings().getAreaDescriptor(node);
                            location = area.getAreaLocation();
                            break;
                    };

                break;
            default: 
                location = null;
                break;
        };
        seg = new PathSegment(location, location.sample(this.getSettings()), tol);
        if(group != null) groupTargets.put(group,  seg);
        return seg;}

    /**
     * Frees the pedestrian in both inner blocks, since it may still be walking or already waiting.
     * A walking pedestrian leaves the go-to block through fre, which is wired to exitBlock, so
     * either way it ends at out.
     */
    public void free(T ped) {
        pedGoToInternal.free(ped);
        pedWaitInternal.free(ped);}

    /**
     * Releases every pedestrian in both inner blocks; walking ones reach the exit through the
     * go-to block's fre port.
     */
    public void freeAll() {
        pedGoToInternal.freeAll();
        pedWaitInternal.freeAll();}

    /**
     * The same target computation and entry storage as onPedEnter, but without calling the onEnter
     * hook.
     */
    private void storeTarget(T ped) {
        PathSegment seg = null;
        PedWait<T> target = this;
        double tol = target.targetReachTolerance;
        PedGroup group = PedAgentAccess.getPedExtension(ped).getGroup();
        if(group == null || null == (seg = target.groupTargets.get(group))) {
            PedRegion location;
            switch (target.locationType) {
                case POINT: 
                    PedShapeManager_xjal manager = target.getSettings().getShapeManager();
                    PlanarPoint pos = new PlanarPoint(
                        manager.toModel(target.locationX(ped)), 
                        manager.toModel(target.locationY(ped)));
                    location = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), pos);
                    break;
                case LINE: 
                    TargetLine locationLine = target.locationLine(ped);
                    if (locationLine == null) target.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationLine"));
                    location = target.getSettings().getShapeManager().getLocation(locationLine);
                    break;
                case AREA: 
                    AreaNode node = target.locationArea(ped);
                    if (node == null) target.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
                    Attractor a = null;
                    if (target.attractorChoice == PedWait.ATTRACTOR_CHOICE_NONE) {
                        PedAreaDescriptor area = target.getSettings().getAreaDescriptor(node);
                        location = area.getAreaLocation();} 
                    else switch (node.getPositionChoiceMode()) {
                            case POSITION_CHOICE_ARRANGED: throw new RuntimeException();
                            case POSITION_CHOICE_BY_ATTRACTORS: 
                                switch (target.attractorChoice) {
                                    case CUSTOM: 
                                        a = target.attractor(node, ped);
                                        break;
                                    case RANDOM: 
                                        a = target.getRandomAttractor(node);
                                        break;
                                    case FREE: 
                                        a = target.getFreeAttractor(node);
                                        if (a == null) a = target.getRandomAttractor(node);
                                        break;
                                }
                                if (a == null) target.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("attractor"));
                                location = target.getSettings().getShapeManager().getLocation(a);
                                break;
                            default: 
                                PedAreaDescriptor area = target.getSettings().getAreaDescriptor(node);
                                location = area.getAreaLocation();
                                break;
                        };

                    break;
                default: 
                    location = null;
                    break;
            };
            PedRegion location_ = location;
            PlanarPoint pos = location.sample(target.getSettings());
            seg = new PathSegment(location_, pos, tol);
            if(group != null) target.groupTargets.put(group,  seg);
        }
        
        
        double aTime = Double.NaN;
        if (seg.getRegion() instanceof AttractorPoint){
            AttractorPoint p = (AttractorPoint) seg.getRegion();
            aTime = p.getWeight();
            if(attractorChoice == PedWait.ATTRACTOR_CHOICE_FREE){
                Attractor a = p.getAttractor();
                PedAreaDescriptor area = getSettings().getAreaDescriptor((AreaNode) (Object) a.getOwner());
                area.addToAttractorQueue(a, ped);};}

        entries.put(ped, new PedWait.WaitEntry(seg, aTime));}

    /**
     * Removes the record and, for FREE choice with an attractor-point target, dequeues the
     * pedestrian from that attractor. It requires an existing entry; a second call for the same
     * pedestrian would get null back from remove.
     */
    final void removeEntry(T ped) {
        PedWait.WaitEntry entry = entries.remove(ped);
        PathSegment target = entry.getTarget();
        // The test uses the attractorChoice in force now, not the one in force when the pedestrian
        // entered.
        if(target.getRegion() instanceof AttractorPoint && attractorChoice == PedWait.ATTRACTOR_CHOICE_FREE){
            Attractor a = ((AttractorPoint) target.getRegion()).getAttractor();
            PedAreaDescriptor area = getSettings().getAreaDescriptor((AreaNode) (Object) a.getOwner());
            area.removeFromAttractorQueue(a, ped);};}

    /**
     * Cancels in both inner blocks. Both ccl ports lead to cancelBlock, so the pedestrian ends at
     * ccl whether it was walking or waiting.
     */
    public void cancel(T ped) {
        pedGoToInternal.cancel(ped);
        pedWaitInternal.cancel(ped);}

    /**
     * Cancels every pedestrian in both inner blocks; all of them arrive at cancelBlock and then
     * leave through ccl.
     */
    public void cancelAll() {
        pedGoToInternal.cancelAll();
        pedWaitInternal.cancelAll();}

    /**
     * Validates tolerance and capacity (capacity only when it is not maximal), registers the group
     * listener, then loads the settings of the two inner pedestrian blocks. The listener must be
     * registered before any group member enters, or ended groups would not be cleared from
     * groupTargets.
     */
    @Override
    final void loadSettings() {
        super.loadSettings();
        if (this.targetReachTolerance < 0.0D) this.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("targetReachTolerance", "0"));
        if (!this.maximumCapacity && this.capacity < 0) this.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("capacity", 0));
        this.getSettings().getGroupManager().addListener(this.groupListener);
        this.pedGoToInternal.loadSettings();
        this.pedWaitInternal.loadSettings();}

    /**
     * Unregisters the listener loadSettings added before the superclass disposal runs.
     */
    @Override
    protected void dispose() {
        this.getSettings().getGroupManager().removeListener(this.groupListener);
        super.dispose();}
    /**
     * Called only by the group listener when a group ends; later members of a new group get a
     * fresh target.
     */
    private void removeGroupTarget(PedGroup group) {
        groupTargets.remove(group);}

    /**
     * Returns null unless locationType is AREA; otherwise the area descriptor picks one of the
     * area's attractors at random.
     */
    public Attractor getRandomAttractor(AreaNode area) {
        if (locationType != PedWait.LOCATION_AREA) return null;
        return getSettings().getAreaDescriptor(area).pickRandomAttractor();}

    /**
     * The live read-only view built by initPeds; it reflects additions and removals in entries
     * without copying.
     */
    public Set<T> getPeds() {
        return peds;}

    /**
     * Membership test on the live view, i.e. whether the pedestrian currently has an entry.
     */
    public boolean contains(T ped) {
        return getPeds().contains(ped);}

    /**
     * Number of pedestrians between the enter block and either exit, whether walking or waiting;
     * the icon counter shows it only when it is positive.
     */
    public int size() {
        return getPeds().size();}

    /**
     * Total that has left so far: for example 12 through out and 3 through ccl give 15.
     * Pedestrians still inside are not counted.
     */
    public long countPeds() {
        return this.exitBlock.out.count() + this.cancelBlock.out.count();}

    /**
     * Starts a timed wait: calls onBeginWait, evaluates delayTimeout once, reports a negative
     * result, then creates the DelayEvent that frees the pedestrian. With SINCE_MANUAL_CALL this
     * is the only path that starts the timer.
     */
    public void activate(T ped) {
        onBeginWait(ped);
        double delayTimeout = delayTimeout(ped);
        // A timeout of 0 is accepted and fires at the current model time.
        if(delayTimeout < 0.0D) error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("delayTimeout", Integer.valueOf(0)));
        create_DelayEvent(delayTimeout, ped);}

    /**
     * Rebuilds the transient peds view after deserialization; the stream itself is not read.
     */
    public void readCustomData(ObjectInputStream in) {
        peds = Collections.unmodifiableSet(entries.keySet());
    }


    /**
     * Builds a one-text summary: name, entered, exited and cancelled counts, current size,
     * attractor choice and delay type; it appends the start rule only for TIMEOUT, the capacity
     * only when limited, and always the tolerance.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(PedEnums.ParameterName.WAIT.formatMessage(this.getFullName(), PedWait.this.enterBlock.in.count(), PedWait.this.exitBlock.out.count(), PedWait.this.cancelBlock.out.count(), this.size(), this.attractorChoice.getLabel(), this.delayType.getLabel()));
        if(this.delayType == PedWait.DELAY_TIMEOUT) sb.append(PedEnums.ParameterName.WAIT_DELAY_STARS_WHEN.formatMessage(this.delayStartsWhen.getLabel()));

        if(!this.maximumCapacity) sb.append(PedEnums.ParameterName.WAIT_CAPACITY.formatMessage(this.capacity));

        sb.append(PedEnums.ParameterName.WAIT_TOUCH_TOLERANCE.formatMessage(this.targetReachTolerance));

        return sb.toString();}
    /**
     * Queues the pedestrian on the attractor in the descriptor of the area that owns the
     * attractor, as the FREE branch of onPedEnter does inline.
     */
    private void reserveAttractor(Attractor a, T ped) {
        PedAreaDescriptor area = getSettings().getAreaDescriptor((AreaNode) (Object) a.getOwner());
        area.addToAttractorQueue(a, ped);}

    /**
     * Counterpart of reserveAttractor, taking the pedestrian off that attractor's queue.
     */
    private void releaseAttractor(Attractor a, T ped) {
        PedAreaDescriptor area = getSettings().getAreaDescriptor((AreaNode) (Object) a.getOwner());
        area.removeFromAttractorQueue(a, ped);}

    /**
     * Returns null unless locationType is AREA. Otherwise it returns the area descriptor's
     * findFreeAttractor result, which may be null; onPedEnter then falls back to a random
     * attractor.
     */
    public Attractor getFreeAttractor(AreaNode area) {
        // The descriptor searches for an attractor with no pedestrians queued; FREE choice in
        // onPedEnter depends on pedestrians being queued and dequeued consistently for this to
        // work.
        if (locationType != PedWait.LOCATION_AREA) return null;
        return getSettings().getAreaDescriptor(area).findFreeAttractor();}

    /**
     * For the outer out and ccl ports, and for any port the exit or cancel block reports an InPort
     * for, it returns the InPort that the enter block gives for its own out port. Any other port
     * yields null.
     */
    public InPort getInPort(Port<?,?> port) {
        if(port == this.out || port == this.ccl 
            || this.exitBlock.getInPort(port) != null || this.cancelBlock.getInPort(port) != null) return this.enterBlock.getInPort((Port) this.enterBlock.out);
        return null;}

    /**
     * The curve has 9 points, matching the point count 9 passed to its constructor in initShapes;
     * offsets are relative to the curve's origin.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _curve_pointsDX_xjal() {return new double[]{0.0d, 5.5d, 18.875d, 18.875d, 18.875d, 6.5d, 0.875d, 0.875d, 5.0d};}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _curve_pointsDY_xjal() {return new double[]{0.0d, -9.5d, -5.375d, 4.625d, 14.625d, 18.0d, 10.625d, 6.625d, -6.0d};}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _curve_pointsDZ_xjal() {return new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};}

    /**
     * The polyline has 12 points, matching the count 12 given in initShapes; all z offsets are 0,
     * so it lies flat.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDX_xjal() {return new double[]{0.0d, 2.0d, 3.0d, 1.0d, 1.0d, 0.0d, -2.0d, -3.0d, -3.0d, -5.0d, -4.0d, -2.0d};}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDY_xjal() {return new double[]{0.0d, 2.0d, 5.0d, 6.0d, 9.0d, 10.0d, 10.0d, 9.0d, 6.0d, 5.0d, 2.0d, 0.0d};}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDZ_xjal() {return new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};}

    /**
     * A click on the icon's sensitive rectangle is consumed here and goes no further; other ids go
     * to the superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onShapeClick(int id, int index, double x, double y) {
        switch ( id ) {
            case clickSensitiveArea:
                return true;}
        return super.onShapeClick(id, index, x, y);}

    /**
     * Group id 0 is the top-level presentation; it returns the joined id list built in
     * _presentation_content.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int id) {
        switch ( id ) {
            case 0:
                return _presentation_content;}
        return super.getShapeGroupContent(id);}

    /**
     * Only the icon shapes addressed by public ids get names here; persistent shapes are named by
     * getNameOfShape_xjal.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape(int id) {
        switch ( id ) {
            case textInCount:
                return "textInCount";
        case textCancelCount:
                return "textCancelCount";
        case textOutCount:
                return "textOutCount";
        case textSizeCount:
                return "textSizeCount";
        case clickSensitiveArea:
                return "clickSensitiveArea";
        case line4:
                return "line4";
        case line5:
                return "line5";}
        return super.getNameOfShape(id);}

    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int id) {
        // Four counters are text shapes, the click area is a rounded rectangle, and line4/line5
        // are lines.
        switch ( id ) {
            case textInCount:
                return SHAPE_TEXT;
        case textCancelCount:
                return SHAPE_TEXT;
        case textOutCount:
                return SHAPE_TEXT;
        case textSizeCount:
                return SHAPE_TEXT;
        case clickSensitiveArea:
                return SHAPE_ROUNDED_RECTANGLE;
        case line4:
                return SHAPE_LINE;
        case line5:
                return SHAPE_LINE;}
        return super.getShapeType(id);}

    /**
     * The current-size counter is hidden while the block is empty.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isShapeVisible(int id) {
        switch ( id ) {
            case textSizeCount:
                return (this.size() > 0);}
        return super.isShapeVisible(id);}

    /**
     * The icon sits around x 250–300, y −265 to −236: inputs count on the left, output and cancel
     * counts on the right.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeX(int id, int index) {
        switch ( id ) {
            case textInCount:
                return 252.0d;
        case textCancelCount:
                return 288.0d;
        case textOutCount:
                return 298.0d;
        case textSizeCount:
                return 275.0d;
        case clickSensitiveArea:
                return 255.0d;
        case line4:
                return 275.0d;
        case line5:
                return 279.0d;}
        return super.getShapeX(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeY(int id, int index) {
        switch ( id ) {
            case textInCount:
                return -246.0d;
        case textCancelCount:
                return -236.0d;
        case textOutCount:
                return -246.0d;
        case textSizeCount:
                return -240.0d;
        case clickSensitiveArea:
                return -265.0d;
        case line4:
                return -249.0d;
        case line5:
                return -249.0d;}
        return super.getShapeY(id, index);}

    /**
     * The click area's outline turns red only while the block is in error status; otherwise no
     * line color is set.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeLineColor(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return this.errorStatus ? UtilitiesColor.red : null;
        case line4:
                return UtilitiesColor.black;
        case line5:
                return UtilitiesColor.black;}
        return super.getShapeLineColor(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeFillColor(int id, int index) {
        switch ( id ) {
            case textInCount:
                return UtilitiesColor.royalBlue;
        case textCancelCount:
                return UtilitiesColor.royalBlue;
        case textOutCount:
                return UtilitiesColor.royalBlue;
        case textSizeCount:
                return UtilitiesColor.royalBlue;}
        return super.getShapeFillColor(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public LineStyle getShapeLineStyle(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return LINE_STYLE_SOLID;
        case line4:
                return LINE_STYLE_SOLID;
        case line5:
                return LINE_STYLE_SOLID;}
        return super.getShapeLineStyle(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeLineWidth(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return 2.0d;}
        return super.getShapeLineWidth(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeLineDx(int id, int index) {
        // line4 runs from (275, −249) by (2, −7) and line5 from (279, −249) by (−5, −1).
        switch ( id ) {
            case line4:
                return 2.0d;
        case line5:
                return -5.0d;}
        return super.getShapeLineDx(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeLineDy(int id, int index) {
        switch ( id ) {
            case line4:
                return -7.0d;
        case line5:
                return -1.0d;}
        return super.getShapeLineDy(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeWidth(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return 40.0d;}
        return super.getShapeWidth(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeHeight(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return 30.0d;}
        return super.getShapeHeight(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusX(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return 5.0d;}
        return super.getShapeRadiusX(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusY(int id, int index) {
        switch ( id ) {
            case clickSensitiveArea:
                return 5.0d;}
        return super.getShapeRadiusY(id, index);}

    /**
     * The counters show arrivals at the enter, cancel and exit blocks and the current size; the
     * out count is taken at the exit block's in port, so it rises when a pedestrian reaches that
     * block.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getShapeText(int id, int index) {
        switch ( id ) {
            case textInCount:
                return this.format(this.enterBlock.in.count());
        case textCancelCount:
                return this.format(this.cancelBlock.in.count());
        case textOutCount:
                return this.format(this.exitBlock.in.count());
        case textSizeCount:
                return this.format(this.size());}
        return super.getShapeText(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public Font getShapeFont(int id, int index) {
        switch ( id ) {
            case textInCount:
                return PedWait._textInCount_Font;
        case textCancelCount:
                return PedWait._textCancelCount_Font;
        case textOutCount:
                return PedWait._textOutCount_Font;
        case textSizeCount:
                return PedWait._textSizeCount_Font;}
        return super.getShapeFont(id, index);}

    @Override
    @AnyLogicInternalCodegenAPI
    public TextAlignment getShapeTextAlignment(int id, int index) {
        // The entered count is right-aligned so it grows leftwards away from the icon; the out and
        // cancel counts grow rightwards.
        switch ( id ) {
            case textInCount:
                return ALIGNMENT_RIGHT;
        case textCancelCount:
                return ALIGNMENT_LEFT;
        case textOutCount:
                return ALIGNMENT_LEFT;
        case textSizeCount:
                return ALIGNMENT_CENTER;}
        return super.getShapeTextAlignment(id, index);}

    /**
     * The three icon parts are filled yellow-green while anyone is inside and have no fill when
     * the block is empty.
     */
    @AnyLogicInternalCodegenAPI
    private void updateCurveFill(ShapeCurve shape) {
        shape.setFillColor(this.size() == 0 ? null : UtilitiesColor.yellowGreen);}

    @AnyLogicInternalCodegenAPI
    private void updatePolylineFill(ShapePolyLine shape) {
        shape.setFillColor(this.size() == 0 ? null : UtilitiesColor.yellowGreen);}

    @AnyLogicInternalCodegenAPI
    private void updateOvalFill(ShapeOval shape) {
        shape.setFillColor(this.size() == 0 ? null : UtilitiesColor.yellowGreen);}

    /**
     * The ring over the out port is red while the exit block's out port reports an error.
     */
    @AnyLogicInternalCodegenAPI
    private void updateExitOvalLine(ShapeOval shape) {
        shape.setLineColor(this.exitBlock.out.isError() ? UtilitiesColor.red : null);}

    /**
     * The ring over the ccl port is red while the cancel block's out port reports an error.
     */
    @AnyLogicInternalCodegenAPI
    private void updateCancelOvalLine(ShapeOval shape) {
        shape.setLineColor(this.cancelBlock.out.isError() ? UtilitiesColor.red : null);}

    /**
     * Builds every persistent shape. The three flowchart-frame shapes start hidden, and the icon
     * parts override updateDynamicProperties to refresh their colors before the base update.
     */
    @AnyLogicInternalCodegenAPI
    private void initShapes() {
        this._ParametersLabel_Shape=new ShapeText(SHAPE_DRAW_2D,false,70.0d,60.0d,0.0d,0.0d,UtilitiesColor.gray,"Parameters",PedWait._ParametersLabel_Font,ALIGNMENT_LEFT);
        this._FunctionsLabel_Shape=new ShapeText(SHAPE_DRAW_2D,false,670.0d,60.0d,0.0d,0.0d,UtilitiesColor.gray,"Functions",PedWait._FunctionsLabel_Font,ALIGNMENT_LEFT);
        this._VariablesLabel_Shape=new ShapeText(SHAPE_DRAW_2D,false,370.0d,60.0d,0.0d,0.0d,UtilitiesColor.gray,"Variables",PedWait._VariablesLabel_Font,ALIGNMENT_LEFT);
        // The header strip and the frame are both 450 wide; the frame is 280 tall and the header
        // 30, both anchored at (−350, −190).
        this._roundRectangle1_Shape=new ShapeRoundedRectangle(true,-350.0d,-190.0d,0.0d,null,UtilitiesColor.oliveDrab,450.0d,30.0d,10.0d,1.0d,LINE_STYLE_SOLID);
        this._roundRectangle1_Shape.setVisible(false);
        this._roundRectangle_Shape=new ShapeRoundedRectangle(true,-350.0d,-190.0d,0.0d,UtilitiesColor.black,PedWait._roundRectangle_Fill_Color,450.0d,280.0d,10.0d,1.0d,LINE_STYLE_SOLID);
        this._roundRectangle_Shape.setVisible(false);
        this._text16_Shape=new ShapeText(SHAPE_DRAW_2D,true,-340.0d,-184.0d,0.0d,0.0d,UtilitiesColor.white,"Flowchart",PedWait._text16_Font,ALIGNMENT_LEFT);
        this._text16_Shape.setVisible(false);
        this._line_Shape=new ShapeLine(SHAPE_DRAW_2D,true,285.0d,-250.0d,0.0d,UtilitiesColor.darkOliveGreen,11.0d,0.0d,0.0d,1.0d,10.0d,LINE_STYLE_SOLID);
        this._line1_Shape=new ShapeLine(SHAPE_DRAW_2D,true,254.0d,-250.0d,0.0d,UtilitiesColor.darkOliveGreen,8.0d,0.0d,0.0d,1.0d,10.0d,LINE_STYLE_SOLID);
        // Icon parts are filled only while someone waits; port rings turn red on port errors
        this._curve_Shape=new ShapeCurve(true,266.125d,-254.625d,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,9,true,PedWait.<double[]>_curve_pointsDX_xjal(),PedWait.<double[]>_curve_pointsDY_xjal(),false,1.0d,LINE_STYLE_SOLID) {
            @Override
            public void updateDynamicProperties() {
                updateCurveFill(this);
                super.updateDynamicProperties();}};
        this._polyline1_Shape=new ShapePolyLine(SHAPE_DRAW_2D, true,266.0d,-252.0d,0.0d,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,12,PedWait.<double[]>_polyline1_pointsDX_xjal(),PedWait.<double[]>_polyline1_pointsDY_xjal(),PedWait.<double[]>_polyline1_pointsDZ_xjal(),false,10.0d,1.0d,LINE_STYLE_SOLID) {
            @Override
            public void updateDynamicProperties() {
                updatePolylineFill(this);
                super.updateDynamicProperties();}};
        this._oval1_Shape=new ShapeOval(SHAPE_DRAW_2D, true,265.0d,-253.0d,0.0d,0.0d,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,2.0d,2.0d,10.0d,1.0d,LINE_STYLE_SOLID) {
            @Override
            public void updateDynamicProperties() {
                updateOvalFill(this);
                super.updateDynamicProperties();}};
        // The two rings sit at (300, −250) and (290, −240), the same positions at which drawPorts
        // draws out and ccl.
        this._portError1_Shape=new ShapeOval(SHAPE_DRAW_2D, true,300.0d,-250.0d,0.0d,0.0d,null,null,7.5d,7.5d,10.0d,2.0d,LINE_STYLE_SOLID) {
            @Override
            public void updateDynamicProperties() {
                updateExitOvalLine(this);
                super.updateDynamicProperties();}};
        this._portError2_Shape=new ShapeOval(SHAPE_DRAW_2D, true,290.0d,-240.0d,0.0d,0.0d,null,null,7.5d,7.5d,10.0d,2.0d,LINE_STYLE_SOLID) {
            @Override
            public void updateDynamicProperties() {
                updateCancelOvalLine(this);
                super.updateDynamicProperties();}};}

    /**
     * Must run after initShapes, since the group wraps the two rectangles and the text already
     * built there; the group is hidden, keeping the flowchart frame out of view.
     */
    @AnyLogicInternalCodegenAPI
    private void initFlowchartGroup() {
        this._group10_Shape=new ShapeGroup(this, SHAPE_DRAW_2D, false,400.0d,-140.0d,0.0d,0.0d,new Object[]{this._roundRectangle1_Shape,this._roundRectangle_Shape,this._text16_Shape});
        this._group10_Shape.setVisible(false);}

    /**
     * Maps each persistent id to its shape object; unknown ids go to the superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int id) {
        switch ( id ) {
            case _ParametersLabel:
                return _ParametersLabel_Shape;
            case _FunctionsLabel:
                return _FunctionsLabel_Shape;
            case _VariablesLabel:
                return _VariablesLabel_Shape;
            case _roundRectangle1:
                return _roundRectangle1_Shape;
            case _roundRectangle:
                return _roundRectangle_Shape;
            case _text16:
                return _text16_Shape;
            case _group10:
                return _group10_Shape;
            case _line:
                return _line_Shape;
            case _line1:
                return _line1_Shape;
            case _curve:
                return _curve_Shape;
            case _polyline1:
                return _polyline1_Shape;
            case _oval1:
                return _oval1_Shape;
            case _portError1:
                return _portError1_Shape;
            case _portError2:
                return _portError2_Shape;}
        return super.getPersistentShape(id);}

    /**
     * Tries each persistent shape in turn and returns the first name that matches. Any exception
     * during the checks yields null rather than falling through to the superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object shape) {
        if(shape==null) return null;
        try{
            String n=null;
            if((n=checkNameOfShape_xjal(shape,_ParametersLabel_Shape,"ParametersLabel"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_FunctionsLabel_Shape,"FunctionsLabel"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_VariablesLabel_Shape,"VariablesLabel"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_roundRectangle1_Shape,"roundRectangle1"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_roundRectangle_Shape,"roundRectangle"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_text16_Shape,"text16"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_group10_Shape,"group10"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_line_Shape,"line"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_line1_Shape,"line1"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_curve_Shape,"curve"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_polyline1_Shape,"polyline1"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_oval1_Shape,"oval1"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_portError1_Shape,"portError1"))!=null) return n;
            if((n=checkNameOfShape_xjal(shape,_portError2_Shape,"portError2"))!=null) return n;}catch(Exception e){return null;}
        return super.getNameOfShape_xjal(shape);}

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined(){
        return super.isPublicPresentationDefined();}

    /**
     * Skipped when both flags are set. in is drawn at (250, −250), out at (300, −250) and ccl at
     * (290, −240), all three of size 10.
     */
    @AnyLogicInternalCodegenAPI
    private void drawPorts(Panel g, Graphics2D gr, boolean isSource, boolean noDraggingPort)
    {
        if(noDraggingPort && isSource)
            return;
            drawPort(g,gr,250,-250,10,0,null,in);
            drawPort(g,gr,300,-250,10,0,null,out);
            drawPort(g,gr,290,-240,10,0,null,ccl);
    }

    /**
     * Draws the parameter column at x 100, one row per parameter. Value parameters show their
     * current value; the function-like hooks pass null with a flag of 4096. Nothing is drawn for
     * the public-only view.
     */
    @AnyLogicInternalCodegenAPI
    private void drawErrorStatus(Panel g, Graphics2D gr, boolean isSource)
    {
        if(!isSource) {
            drawParameter(g,gr,100,100,10,0,"locationType",locationType,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,180,10,0,"locationArea",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,200,10,0,"attractorChoice",attractorChoice,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,220,10,0,"attractor",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,160,10,0,"locationLine",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,120,10,0,"locationX",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,140,10,0,"locationY",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,250,10,0,"delayType",delayType,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,270,10,0,"delayTimeout",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,290,10,0,"delayStartsWhen",delayStartsWhen,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,320,10,0,"maximumCapacity",maximumCapacity,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,340,10,0,"capacity",capacity,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,370,10,0,"targetReachTolerance",targetReachTolerance,0);
        }
        if(!isSource) {
            drawParameter(g,gr,100,400,10,0,"onEnter",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,420,10,0,"onBeginWait",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,440,10,0,"onExit",null,4096);
        }
        if(!isSource) {
            drawParameter(g,gr,100,460,10,0,"onCancel",null,4096);
        }
    }

    /**
     * Draws the twelve constants in the column at x 400, skipped for the public-only view.
     */
    @AnyLogicInternalCodegenAPI
    private void drawPlainVariables(Panel g, Graphics2D gr, boolean isSource)
    {
        if(!isSource) {
            drawPlainVariable(g,gr,400,120,10,0,"LOCATION_POINT",LOCATION_POINT,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,140,10,0,"LOCATION_LINE",LOCATION_LINE,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,100,10,0,"LOCATION_AREA",LOCATION_AREA,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,170,10,0,"DELAY_TIMEOUT",DELAY_TIMEOUT,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,190,10,0,"DELAY_MANUAL",DELAY_MANUAL,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,220,10,0,"DELAY_STARTS_SINCE_ENTER_BLOCK",DELAY_STARTS_SINCE_ENTER_BLOCK,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,240,10,0,"DELAY_STARTS_SINCE_BEGIN_WAIT",DELAY_STARTS_SINCE_BEGIN_WAIT,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,260,10,0,"DELAY_STARTS_SINCE_MANUAL_CALL",DELAY_STARTS_SINCE_MANUAL_CALL,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,290,10,0,"ATTRACTOR_CHOICE_NONE",ATTRACTOR_CHOICE_NONE,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,310,10,0,"ATTRACTOR_CHOICE_RANDOM",ATTRACTOR_CHOICE_RANDOM,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,330,10,0,"ATTRACTOR_CHOICE_FREE",ATTRACTOR_CHOICE_FREE,true);
        }
        if(!isSource) {
            drawPlainVariable(g,gr,400,350,10,0,"ATTRACTOR_CHOICE_CUSTOM",ATTRACTOR_CHOICE_CUSTOM,true);
        }
    }

    /**
     * Draws the eleven public functions in the column at x 700.
     */
    @AnyLogicInternalCodegenAPI
    private void drawFunctions(Panel g, Graphics2D gr, boolean isSource)
    {
        if(!isSource) {
            drawFunction(g,gr,700,150,10,0,"free");
        }
        if(!isSource) {
            drawFunction(g,gr,700,170,10,0,"freeAll");
        }
        if(!isSource) {
            drawFunction(g,gr,700,230,10,0,"cancel");
        }
        if(!isSource) {
            drawFunction(g,gr,700,250,10,0,"cancelAll");
        }
        if(!isSource) {
            drawFunction(g,gr,700,330,10,0,"getRandomAttractor");
        }
        if(!isSource) {
            drawFunction(g,gr,700,280,10,0,"getPeds");
        }
        if(!isSource) {
            drawFunction(g,gr,700,300,10,0,"contains");
        }
        if(!isSource) {
            drawFunction(g,gr,700,100,10,0,"size");
        }
        if(!isSource) {
            drawFunction(g,gr,700,120,10,0,"countPeds");
        }
        if(!isSource) {
            drawFunction(g,gr,700,200,10,0,"activate");
        }
        if(!isSource) {
            drawFunction(g,gr,700,350,10,0,"getFreeAttractor");
        }
    }

    /**
     * The superclass is always drawn as a successor. publicOnly is passed on as isSource and
     * isSuccessor as noDraggingPort.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
    {
        super.drawModelElements(panel,g,publicOnly,true);
        drawPorts(panel,g,publicOnly,isSuccessor);
        drawErrorStatus(panel,g,publicOnly);
        drawPlainVariables(panel,g,publicOnly);
        drawFunctions(panel,g,publicOnly);
    }

    /**
     * Only the seven value parameters open an inspector; the hook rows drawn in drawErrorStatus
     * are not clickable here.
     */
    @AnyLogicInternalCodegenAPI
    private boolean clickErrorStatus(Panel g, double x, double y, boolean isSource)
    {
        if(isSource) return false;
        if (modelElementContains(x,y,100.0d,100.0d)) {
            g.addInspect(100.0d,100.0d,this,"locationType");
            return true;
        }
        if (modelElementContains(x,y,100.0d,200.0d)) {
            g.addInspect(100.0d,200.0d,this,"attractorChoice");
            return true;
        }
        if (modelElementContains(x,y,100.0d,250.0d)) {
            g.addInspect(100.0d,250.0d,this,"delayType");
            return true;
        }
        if (modelElementContains(x,y,100.0d,290.0d)) {
            g.addInspect(100.0d,290.0d,this,"delayStartsWhen");
            return true;
        }
        if (modelElementContains(x,y,100.0d,320.0d)) {
            g.addInspect(100.0d,320.0d,this,"maximumCapacity");
            return true;
        }
        if (modelElementContains(x,y,100.0d,340.0d)) {
            g.addInspect(100.0d,340.0d,this,"capacity");
            return true;
        }
        if (modelElementContains(x,y,100.0d,370.0d)) {
            g.addInspect(100.0d,370.0d,this,"targetReachTolerance");
            return true;
        }
        return false;
    }

    /**
     * Checks the twelve constant rows in the x 400 column; the first hit opens its inspector.
     */
    @AnyLogicInternalCodegenAPI
    private boolean inspectVariables(Panel g, double x, double y, boolean isSource)
    {
        if(isSource) return false;
        if (modelElementContains(x,y,400.0d,120.0d)) {
            g.addInspect(400.0d,120.0d,this,"LOCATION_POINT");
            return true;
        }
        if (modelElementContains(x,y,400.0d,140.0d)) {
            g.addInspect(400.0d,140.0d,this,"LOCATION_LINE");
            return true;
        }
        if (modelElementContains(x,y,400.0d,100.0d)) {
            g.addInspect(400.0d,100.0d,this,"LOCATION_AREA");
            return true;
        }
        if (modelElementContains(x,y,400.0d,170.0d)) {
            g.addInspect(400.0d,170.0d,this,"DELAY_TIMEOUT");
            return true;
        }
        if (modelElementContains(x,y,400.0d,190.0d)) {
            g.addInspect(400.0d,190.0d,this,"DELAY_MANUAL");
            return true;
        }
        if (modelElementContains(x,y,400.0d,220.0d)) {
            g.addInspect(400.0d,220.0d,this,"DELAY_STARTS_SINCE_ENTER_BLOCK");
            return true;
        }
        if (modelElementContains(x,y,400.0d,240.0d)) {
            g.addInspect(400.0d,240.0d,this,"DELAY_STARTS_SINCE_BEGIN_WAIT");
            return true;
        }
        if (modelElementContains(x,y,400.0d,260.0d)) {
            g.addInspect(400.0d,260.0d,this,"DELAY_STARTS_SINCE_MANUAL_CALL");
            return true;
        }
        if (modelElementContains(x,y,400.0d,290.0d)) {
            g.addInspect(400.0d,290.0d,this,"ATTRACTOR_CHOICE_NONE");
            return true;
        }
        if (modelElementContains(x,y,400.0d,310.0d)) {
            g.addInspect(400.0d,310.0d,this,"ATTRACTOR_CHOICE_RANDOM");
            return true;
        }
        if (modelElementContains(x,y,400.0d,330.0d)) {
            g.addInspect(400.0d,330.0d,this,"ATTRACTOR_CHOICE_FREE");
            return true;
        }
        if (modelElementContains(x,y,400.0d,350.0d)) {
            g.addInspect(400.0d,350.0d,this,"ATTRACTOR_CHOICE_CUSTOM");
            return true;
        }
        return false;
    }

    /**
     * Uses the same three port positions as drawPorts, with the same skip when both flags are set.
     */
    @AnyLogicInternalCodegenAPI
    private boolean inspectPorts(Panel g, double x, double y, boolean isSource, boolean noDraggingPort)
    {
        if(noDraggingPort && isSource)
            return false;
        if (modelElementContains(x,y,250.0d,-250.0d)) {
            g.addInspect(250.0d,-250.0d,this,"in");
            return true;
        }
        if (modelElementContains(x,y,300.0d,-250.0d)) {
            g.addInspect(300.0d,-250.0d,this,"out");
            return true;
        }
        if (modelElementContains(x,y,290.0d,-240.0d)) {
            g.addInspect(290.0d,-240.0d,this,"ccl");
            return true;
        }
        return false;
    }

    /**
     * The || chain stops at the first handler that opens an inspector; only when none does is the
     * click passed to the superclass as a successor.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        boolean ret = false;
        ret = clickErrorStatus(panel,x,y,publicOnly)
            || inspectVariables(panel,x,y,publicOnly)
            || inspectPorts(panel,x,y,publicOnly,isSuccessor);
        if(ret)
            return true;
        return super.onClickModelAt(panel,x,y,clickCount,publicOnly,true);}

    /**
     * Names the three outer ports by reference equality; any other port goes to the superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> port) {
        if(port == this.in ) return "in";
        if(port == this.out ) return "out";
        if(port == this.ccl ) return "ccl";
        return super.getNameOf(port);}

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();}
    /**
     * Inner blocks are instantiated here only when PedWait itself is the concrete class, so a
     * subclass can instantiate them once from its own constructor.
     */
    public PedWait(Engine engine, Agent owner, AgentList<? extends PedWait> population) {
        super(engine, owner, population);
        initShapes();
        this.in=new Port(this);
        this.out=new Port(this);
        this.ccl=new Port(this);
        if(isTopLevelClass_xjal(PedWait.class)) instantiateBaseStructure_xjal();}

    /**
     * Order matters only in that all five blocks must exist before create wires their ports.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
        this.pedWaitInternal=instantiate_pedWaitInternal_xjal();
        this.pedGoToInternal=instantiate_pedGoToInternal_xjal();
        this.exitBlock=instantiate_exitBlock_xjal();
        this.enterBlock=instantiate_enterBlock_xjal();
        this.cancelBlock=instantiate_cancelBlock_xjal();}

    /**
     * Builds shapes and ports but no inner blocks; instantiateBaseStructure_xjal must run before
     * create.
     */
    public PedWait() {
        initShapes();
        this.in=new Port(this);
        this.out=new Port(this);
        this.ccl=new Port(this);}

    /**
     * markParametersAreSet is called before the seven parameters are assigned directly, so no
     * setter checks run.
     */
    public PedWait(PedConstants.LocationType locationType, PedConstants.AttractorChoice attractorChoice, PedConstants.DelayType delayType, PedConstants.DelayStartsWhen delayStartsWhen, boolean maximumCapacity, int capacity, double targetReachTolerance) {
        initShapes();
        this.in=new Port(this);
        this.out=new Port(this);
        this.ccl=new Port(this);
        markParametersAreSet();
        this.locationType=locationType;
        this.attractorChoice=attractorChoice;
        this.delayType=delayType;
        this.delayStartsWhen=delayStartsWhen;
        this.maximumCapacity=maximumCapacity;
        this.capacity=capacity;
        this.targetReachTolerance=targetReachTolerance;}

    /**
     * Sets up the peds view and the shapes, configures and creates the inner blocks, then wires
     * the flow. Enter leads to go-to and go-to to wait, and wait leads to exit; both ccl ports
     * lead to cancel, and go-to's fre port leads to exit. Enter capacity must be applied before
     * the enter block's create, and onCreate runs only for the concrete PedWait class.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        initPeds();
        this.initFlowchartGroup();
        iconShape.initialize_xjal(true,true,new Object[]{textInCount,textCancelCount,textOutCount,textSizeCount,clickSensitiveArea,_line_Shape,_line1_Shape,_curve_Shape,_polyline1_Shape,_oval1_Shape,line4,line5,_portError1_Shape,_portError2_Shape});
        configurePedWait(pedWaitInternal);
        createPedWait(pedWaitInternal);
        configurePedGoTo(pedGoToInternal);
        createPedGoTo(pedGoToInternal);
        PedWait.createExitBlock(exitBlock);
        applyEnterCapacity(enterBlock);
        PedWait.createEnterBlock(enterBlock);
        PedWait.createCancelBlock(cancelBlock);
        in.map((Port) enterBlock.in);
        enterBlock.out.connect(pedGoToInternal.in);
        pedGoToInternal.out.connect(pedWaitInternal.in);
        pedGoToInternal.ccl.connect((Port) cancelBlock.in);
        pedWaitInternal.out.connect((Port) exitBlock.in);
        out.map((Port) exitBlock.out);
        ccl.map((Port) cancelBlock.out);
        pedWaitInternal.ccl.connect((Port) cancelBlock.in);
        pedGoToInternal.fre.connect((Port) exitBlock.in);
        setupInitialConditions_xjal(PedWait.class);
        if(isTopLevelClass_xjal(PedWait.class)) {
            onCreate();}}

    /**
     * Starts the inner blocks after the superclass; onStartup runs only when PedWait is the
     * concrete class.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        pedWaitInternal.start();
        pedGoToInternal.start();
        exitBlock.start();
        enterBlock.start();
        cancelBlock.start();
        if(isTopLevelClass_xjal(PedWait.class)) onStartup();}

    /**
     * Rebuilds the transient peds view alongside the other plain variables.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        initPeds();}
    /**
     * Wraps the live key set of entries; the view must be rebuilt whenever entries is replaced or
     * restored.
     */
    @AnyLogicInternalCodegenAPI
    private void initPeds() {
        peds=Collections.unmodifiableSet(entries.keySet());}

    /**
     * Returns the owner when it is a PedGroupAssemble, otherwise null.
     */
    public PedGroupAssemble get_PedGroupAssemble() {
        Agent owner = getOwner();
        if (owner instanceof PedGroupAssemble) return (PedGroupAssemble) owner;
        return null;}

    /**
     * Returns the owner only when it is a PedServices_xjal; the ground and settings accessors
     * below go through it.
     */
    public PedServices_xjal get_PedServices_xjal() {
        Agent owner = getOwner();
        if (owner instanceof PedServices_xjal) return (PedServices_xjal) owner;
        return null;}

    /**
     * Null when the owner provides no services or the services provide no ground.
     */
    public PedGround_xjal get_PedGround_xjal() {
        PedServices_xjal services = get_PedServices_xjal();
        PedGround_xjal ground;
        if (services != null && (ground = services.get_PedGround_xjal()) != null) return ground;
        return null;}

    /**
     * Null when the owner provides no services or the services provide no settings.
     */
    public PedSettings get_PedSettings() {
        PedServices_xjal services = get_PedServices_xjal();
        PedSettings settings;
        if (services != null && (settings = services.get_PedSettings()) != null) return settings;
        return null;}

    /**
     * Appends the five inner blocks to the superclass list, starting from a new list when the
     * superclass returns null.
     */
    @Override
    public List<Object> getEmbeddedObjects() {
        List<Object> list = super.getEmbeddedObjects();
        if (list == null) list = new LinkedList<>();
        list.add(pedWaitInternal);
        list.add(pedGoToInternal);
        list.add(exitBlock);
        list.add(enterBlock);
        list.add(cancelBlock);
        return list;}

    @Override
    public AgentList<? extends PedWait> getPopulation() {
        return (AgentList<? extends PedWait>) super.getPopulation();}

    @Override
    public List<? extends PedWait> agentsInRange(double distance) {
        return (List<? extends PedWait>) super.agentsInRange(distance);}

    /**
     * Destroys the outer ports first, then the five inner blocks, then the agent itself.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        in.onDestroy();
        out.onDestroy();
        ccl.onDestroy();
        pedWaitInternal.onDestroy();
        pedGoToInternal.onDestroy();
        exitBlock.onDestroy();
        enterBlock.onDestroy();
        cancelBlock.onDestroy();
        super.onDestroy();}

    // Internal wait block: reads the stored target and starts the wait
    public static class WaitTargetDelegate<T extends Agent> extends PedWait_xjal<T> {
        /**
         * The outer block whose entries supply the target and rotation.
         */
        PedWait<T> owner;
    
        public WaitTargetDelegate(PedWait boundElement, Engine engine, Agent owner, AgentList population) {
            super(engine, owner, population);
            this.owner=boundElement;}
        
        /**
         * Hands the wait start to beginWaitForPed, which decides from delayType and
         * delayStartsWhen whether to start a timer or call onBeginWait.
         */
        public void onEnter(T p) {
            owner.beginWaitForPed(p);}
        
        /**
         * Reads the segment stored by onPedEnter, the same one the go-to block walked to.
         */
        public PathSegment target(T p) {
            return owner.getTarget(p);}
        
        /**
         * The rotation is the stored attractor point weight, or NaN for targets that are not
         * attractor points.
         */
        public double animationRotation(T p) {
            return owner.getTargetTime(p);}}

    // Entry of the restricted area: chooses and stores the target of each entering pedestrian
    public static class WaitAreaStartHandler<T extends Agent> extends RestrictedAreaStart<T> {
        /**
         * The outer block whose onPedEnter chooses and stores each pedestrian's target.
         */
        public PedWait<T> owner;
    
        public WaitAreaStartHandler(PedWait boundElement, Engine engine, Agent owner, AgentList population) {
            super(engine, owner, population);
            this.owner=boundElement;}
        
        /**
         * Runs as the pedestrian passes the enter block, before the go-to block asks for its
         * target.
         */
        public void onEnter(T p) {
            owner.onPedEnter(p);}}

    // Exit of the restricted area for pedestrians that finished waiting
    public static class WaitAreaStartDelegate<T extends Agent> extends RestrictedAreaEnd<T> {
        /**
         * The outer block, which supplies the paired enter block and handles the exit.
         */
        public PedWait<T> owner;
    
        public WaitAreaStartDelegate(PedWait topBlock, Engine engine, Agent owner, AgentList population) {
            super(engine, owner, population);
            this.owner=topBlock;}
        
        /**
         * Pairs this exit with the outer block's enter block.
         */
        public RestrictedAreaStart restrictedAreaStart() {
            return owner.getEnterBlock();}
        
        /**
         * Removes the pedestrian's entry and then calls the user's onExit hook.
         */
        public void onEnter(T ped) {
            owner.onPedExit(ped);}}

    // Exit of the restricted area for cancelled pedestrians
    public static class WaitAreaEndDelegate<T extends Agent> extends RestrictedAreaEnd<T> {
        /**
         * The outer block, which supplies the paired enter block and handles the cancellation.
         */
        public PedWait<T> owner;
    
        public WaitAreaEndDelegate(PedWait boundElement, Engine engine, Agent owner, AgentList population) {
            super(engine, owner, population);
            this.owner=boundElement;}
        
        /**
         * Pairs this exit with the same enter block as the normal exit.
         */
        public RestrictedAreaStart restrictedAreaStart() {
            return owner.getEnterBlockRef();}
        
        /**
         * Removes the pedestrian's entry and then calls the user's onCancel hook.
         */
        public void onEnter(T p) {
            owner.onPedCancel(p);}}

    // Internal go-to block: walks each pedestrian to its stored target
    public static class WaitGoToDelegate<T extends Agent> extends PedGoTo_xjal<T> {
        /**
         * The outer block whose entries supply each pedestrian's target.
         */
        public PedWait<T> owner;
    
        public WaitGoToDelegate(PedWait parent, Engine engine, Agent owner, AgentList population) {
            super(engine, owner, population);
            this.owner=parent;}
        
        /**
         * Reads the segment stored on entry; for group members this is the shared segment from
         * groupTargets.
         */
        public PathSegment target(T p) {
            return owner.getTargetForPed(p);}
        
        /**
         * Starts the timeout here only for TIMEOUT with SINCE_ENTER_BLOCK; every other mode does
         * nothing on go-to entry.
         */
        public void onEnter(T p) {
            owner.startDelayOnEnter(p);}}}
