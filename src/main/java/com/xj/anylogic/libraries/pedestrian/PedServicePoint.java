/*
 * Models a pedestrian service point or passage as a flowchart of inner process blocks that
 * create() wires together. A pedestrian enters through enterBlock, where its targets are stored in
 * entries. It then passes a self-blocking hold, walks to its service target, waits out the service
 * delay and leaves the restricted area at exitRA. selectOutput then sends it straight to exitBlock
 * for POINT, or through pedGoToExit for PASSAGE. Cancelled pedestrians reach cancelBlock, and both
 * exits drop the entry. A RelaxationTimer reopens the hold, and the service locations are rebuilt
 * from the markup when settings or markup change.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.DynamicEvent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.AbstractGroundMarkup;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.ServiceLine;
import com.xj.anylogic.engine.markup.ServicePoint;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Hold;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaEnd;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This block represents a ServicePoint from the Pedestrian library.
 */
public class PedServicePoint<T extends Agent> extends PedBlock_xjal {
    /**
     * The service type of the element
     */
    public PedConstants.ServiceType serviceType;

    /**
     * The service point markup
     */
    public ServicePoint servicePoint;

    /**
     * The service line markup
     */
    public ServiceLine serviceLine;

    /**
     * If true, the recovery delay starts only after the pedestrian has exited.
     */
    public boolean waitForPedToExit;

    /**
     * The distance within which a pedestrian is considered to have reached its target.
     */
    public double targetReachTolerance;

    /**
     * Service location for POINT type, and entrance location for passages
     */
    ServiceLocation forwardLocation;

    /**
     * Exit location for POINT type, and exit location for passages
     */
    ServiceLocation reverseLocation;

    /**
     * Service type point
     */
    public static final PedConstants.ServiceType SERVICE_POINT = PedConstants.ServiceType.POINT;

    /**
     * Service type passage
     */
    public static final PedConstants.ServiceType SERVICE_PASSAGE = PedConstants.ServiceType.PASSAGE;

    /**
     * Set when a pedestrian enters the hold; cleared when the recovery timer fires.
     */
    public boolean idle;

    /**
     * Stores information about pedestrians at this service point.
     */
    HashMap<T, PedServiceEntry> entries = new HashMap<T, PedServiceEntry>();

    /**
     * Service data of a single pedestrian.
     */
    private static final class PedServiceEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Target sampled at the location where service happens when the entry is created; both the
         * walk to service and the wait aim at this same object.
         */
        private PathSegment startTarget;
        /**
         * Target sampled at the opposite location from the start target; only the exit walk, which
         * passages use, reads it.
         */
        private PathSegment endTarget;
        /**
         * Orientation copied from the start target's ServiceLocation at creation time and used as
         * the pedestrian's animation rotation while it waits.
         */
        private double orientation;
        /**
         * Flag that lets serviceDelay return zero, so a pedestrian flagged by freeAll before
         * reaching the wait passes through it without delay.
         */
        private boolean serviced;

        /**
         * Creates a new entry.
         */
        protected PedServiceEntry(PathSegment aStartTarget, PathSegment aEndTarget, double orientation) {
            startTarget = aStartTarget;
            endTarget = aEndTarget;
            this.orientation = orientation;
            // A new entry always starts unserviced, so the full delay applies unless freeAll flags
            // it before the pedestrian starts waiting.
            serviced = false;
        }

        /**
         * Returns the start target.
         */
        protected final PathSegment getStartTarget() {
            return startTarget;
        }

        /**
         * Returns the end target.
         */
        protected final PathSegment getEndTarget() {
            return endTarget;
        }

        /**
         * Marks the pedestrian as serviced.
         */
        protected final void markServiced(boolean aServiced) {
            // Nothing in this class clears the flag again; the whole entry is discarded at
            // exitBlock or cancelBlock instead.
            serviced = true;
        }

        /**
         * If the pedestrian has been serviced.
         */
        protected final boolean isServiced() {
            return serviced;
        }

        /**
         * Get the target orientation.
         *
         * @return The target orientation.
         */
        protected final double getOrientation() {
            return orientation;
        }
    }

    /**
     * Resets the base class parameters first, then this block's: POINT service, no markup, no
     * waiting for exit before recovery, and a reach tolerance of 0.25.
     */
    @Override
    public void setParametersToDefaultValues() {
        // The base reset runs first, so the values assigned below are final even if the base
        // touches shared state.
        super.setParametersToDefaultValues();
        this.serviceType = _serviceType_DefaultValue_xjal();
        this.servicePoint = _servicePoint_DefaultValue_xjal();
        this.serviceLine = _serviceLine_DefaultValue_xjal();
        this.waitForPedToExit = _waitForPedToExit_DefaultValue_xjal();
        this.targetReachTolerance = _targetReachTolerance_DefaultValue_xjal();
    }

    /**
     * Assigns a parameter by name and returns true when this class knows it; unknown names fall
     * through to the base class. With updateDefaults the setter runs, which ignores an equal value
     * and otherwise calls onChange and, for markup, rebuilds the locations; without it the field
     * is written directly with no side effects.
     */
    @Override
    public boolean setParameter(String name, Object value, boolean updateDefaults) {
        if ("serviceType".equals(name)) {
            if (updateDefaults)
                set_serviceType((PedConstants.ServiceType) value);
            else
                this.serviceType = (PedConstants.ServiceType) value;
            return true;
        } else if ("servicePoint".equals(name)) {
            if (updateDefaults)
                set_servicePoint((ServicePoint) value);
            else
                this.servicePoint = (ServicePoint) value;
            return true;
        } else if ("serviceLine".equals(name)) {
            if (updateDefaults)
                set_serviceLine((ServiceLine) value);
            else
                this.serviceLine = (ServiceLine) value;
            return true;
        } else if ("waitForPedToExit".equals(name)) {
            if (updateDefaults)
                set_waitForPedToExit((Boolean) value);
            else
                this.waitForPedToExit = (Boolean) value;
            return true;
        } else if ("targetReachTolerance".equals(name)) {
            // Any Number is accepted here, so an Integer 1 becomes a tolerance of 1.0 and a Float
            // keeps its value as a double.
            if (updateDefaults)
                set_targetReachTolerance(((Number) value).doubleValue());
            else
                this.targetReachTolerance = ((Number) value).doubleValue();
            return true;
        } else
            return super.setParameter(name, value, updateDefaults);
    }

    /**
     * Creates a RelaxationTimer event that occurs timeFromNow after the current time.
     *
     * @param timeFromNow the time will be timeFromNow plus the current time
     * @return a new dynamic event
     */
    public RelaxationTimer create_RelaxationTimer(double timeFromNow) {
        // The DynamicEvent constructor schedules the event relative to now, so a recoveryDelay of
        // 0 fires at the current model time and a delay of 5 fires five time units later.
        return new RelaxationTimer( this, timeFromNow);
    }

    /**
     * Ends a recovery period: clears idle, reopens the hold so the next pedestrian may walk to
     * service, and only then calls onBecomeIdle, so the hook runs with the hold already open.
     */
    @AnyLogicInternalCodegenAPI
    public void on_RelaxationTimer_xjal() {
        idle = false;
        hold.setBlocked(false);
        onBecomeIdle();
    }

    /**
     * The recovery timer of the service point; unblocks the hold when it fires.
     */
    public static class RelaxationTimer<T extends Agent> extends DynamicEvent {

        /**
         * Scheduling happens in the DynamicEvent constructor; create_RelaxationTimer is the caller
         * in this class and passes the recovery delay.
         */
        public RelaxationTimer(PedServicePoint agent, double timeFromNow){
            super(agent, timeFromNow);
        }

        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714215998426L;

        @Override
        @AnyLogicInternalCodegenAPI
        public void execute()
        {
            // Runs the base event handling first, then routes to the owning block, which must be a
            // PedServicePoint for the cast to succeed.
            super.execute();
            ( (PedServicePoint)getAgent()).on_RelaxationTimer_xjal();
        }
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    /**
     * Moves the pedestrian to the service location.
     */
    public PedGoTo_xjal<T> pedGoToService;

    /**
     * Factory for the walk to the service target; the block is configured later in create()
     * through initServiceGoTo and createServiceGoTo.
     */
    protected PedGoTo_xjal<T> instantiate_pedGoToService_xjal()
    { ServiceGoTo b = new ServiceGoTo(this.getEngine(), this, null); return b; }

    /**
     * Keeps the default path choice and obstacle handling of PedGoTo_xjal but turns group paths
     * off, so each pedestrian heads for its own sampled target.
     */
    private static void initServiceGoTo(PedGoTo_xjal b)
    {
        b.pathChoice = b._pathChoice_DefaultValue_xjal();
        b.ignoreObstacles = b._ignoreObstacles_DefaultValue_xjal();
        b.disableGroupPaths = true;
    }

    /**
     * Creates ServiceGoTo
     */
    private static void createServiceGoTo(PedGoTo_xjal b)
    { b.create(); }

    /**
     * Holds the pedestrian at the service location for the service delay.
     */
    public PedWait_xjal<T> pedWaitInternal;

    /**
     * Factory for the service wait; ServiceWait supplies the per-pedestrian target, delay and
     * rotation from entries.
     */
    protected PedWait_xjal<T> instantiate_pedWaitInternal_xjal()
    { ServiceWait b = new ServiceWait(this.getEngine(), this, null); return b; }

    /**
     * With maximumCapacity off, the default capacity limits how many pedestrians can be in service
     * at the same time.
     */
    private static void initServiceWait(PedWait_xjal b)
    {
        b.delayType = b._delayType_DefaultValue_xjal();
        b.maximumCapacity = false;
        b.capacity = b._capacity_DefaultValue_xjal();
    }

    /**
     * Creates ServiceWait
     */
    private static void createServiceWait(PedWait_xjal b)
    { b.create(); }

    /**
     * Ends the restricted area after service.
     */
    public RestrictedAreaEnd<T> exitRA;

    /**
     * No init step is needed for this end; ExitRestrictedAreaEnd names its paired start block
     * through restrictedAreaStart.
     */
    protected RestrictedAreaEnd<T> instantiate_exitRA_xjal()
    { ExitRestrictedAreaEnd b = new ExitRestrictedAreaEnd(this.getEngine(), this, null); return b; }

    private static void initExitRA() { }

    /**
     * Creates ExitRestrictedAreaEnd
     */
    private static void createExitRA(RestrictedAreaEnd b)
    { b.create(); }

    /**
     * Starts the restricted area and registers the entering pedestrian.
     */
    public RestrictedAreaStart<T> enterBlock;

    /**
     * Factory for the entrance; EnterRestrictedAreaStart registers each admitted pedestrian in
     * entries.
     */
    protected RestrictedAreaStart<T> instantiate_enterBlock_xjal()
    { EnterRestrictedAreaStart b = new EnterRestrictedAreaStart(this.getEngine(), this, null); return b; }

    /**
     * At most 100 pedestrians can be between enterBlock and the area ends that close it; a further
     * pedestrian is held back at the entrance until one of them passes exitRA or cancelRA.
     */
    private static void initEnterBlock(RestrictedAreaStart b)
    { b.capacity = 100; }

    /**
     * Creates EnterBlock
     */
    private static void createEnterBlock(RestrictedAreaStart b)
    { b.create(); }

    /**
     * Ends the restricted area for cancelled pedestrians.
     */
    public RestrictedAreaEnd<T> cancelRA;

    /**
     * Factory for the cancel-side area end, which is paired with enterBlock in the same way as
     * exitRA.
     */
    protected RestrictedAreaEnd<T> instantiate_cancelRA_xjal()
    { CancelRestrictedAreaEnd b = new CancelRestrictedAreaEnd(this.getEngine(), this, null); return b; }

    private static void initCancelRA() { }

    /**
     * Creates CancelRestrictedAreaEnd
     */
    private static void createCancelRA(RestrictedAreaEnd b)
    { b.create(); }

    /**
     * Blocks the entrance to the service point until the recovery timer fires.
     */
    public Hold<T> hold;

    protected Hold<T> instantiate_hold_xjal()
    { ServiceHold b = new ServiceHold(this.getEngine(), this, null); return b; }

    /**
     * In BLOCK_AFTER_N_ENTITIES mode the hold closes itself after the configured number of
     * pedestrians has passed; in this class only on_RelaxationTimer_xjal opens it again.
     */
    private static void initHold(Hold b)
    {
        b.mode = Hold.BLOCK_AFTER_N_ENTITIES;
        b.nEntitiesForSelfBlock = b._nEntitiesForSelfBlock_DefaultValue_xjal();
        b.initiallyBlocked = b._initiallyBlocked_DefaultValue_xjal();
    }

    /**
     * Creates Hold
     */
    private static void createHold(Hold b)
    { b.create(); }

    /**
     * Moves the pedestrian to the exit location.
     */
    public PedGoTo_xjal<T> pedGoToExit;

    protected PedGoTo_xjal<T> instantiate_pedGoToExit_xjal()
    { ExitGoTo b = new ExitGoTo(this.getEngine(), this, null); return b; }

    /**
     * Custom path choice with the null path from ExitGoTo.path and obstacles ignored: the
     * pedestrian walks from its service spot to its stored end target, which for a passage is the
     * other end of the line.
     */
    private static void initExitGoTo(PedGoTo_xjal b)
    {
        b.pathChoice = PedGoTo_xjal.PATH_CHOICE_CUSTOM;
        b.ignoreObstacles = true;
        b.disableGroupPaths = true;
    }

    /**
     * Creates ExitGoTo
     */
    private static void createExitGoTo(PedGoTo_xjal b)
    { b.create(); }

    /**
     * Sends the pedestrian directly to the exit unless the service is a passage.
     */
    public SelectOutput<T> selectOutput;

    protected SelectOutput<T> instantiate_selectOutput_xjal()
    { ExitSelectOutput b = new ExitSelectOutput(this.getEngine(), this, null); return b; }

    /**
     * A deterministic condition, so ExitSelectOutput.condition alone picks the port: true leads to
     * exitBlock, false to pedGoToExit.
     */
    private static void initSelectOutput(SelectOutput b)
    { b.conditionIsProbabilistic = false; }

    /**
     * Creates SelectOutput
     */
    private static void createSelectOutput(SelectOutput b)
    { b.create(); }

    /**
     * Exit of served pedestrians.
     */
    public PlainTransfer<T> exitBlock;

    protected PlainTransfer<T> instantiate_exitBlock_xjal()
    { ExitTransfer b = new ExitTransfer(this.getEngine(), this, null); return b; }

    private static void initExitBlock() { }

    /**
     * Creates ExitBlock
     */
    private static void createExitBlock(PlainTransfer b)
    { b.create(); }

    /**
     * Exit of cancelled pedestrians.
     */
    public PlainTransfer<T> cancelBlock;

    protected PlainTransfer<T> instantiate_cancelBlock_xjal()
    { CancelTransfer b = new CancelTransfer(this.getEngine(), this, null); return b; }

    private static void initCancelBlock() { }

    /**
     * Creates CancelBlock
     */
    private static void createCancelBlock(PlainTransfer b)
    { b.create(); }

    /**
     * Called when a pedestrian enters the block
     */
    public void onEnter(T pedestrian) {
    }

    /**
     * Called when a pedestrian exits the block
     */
    public void onExit(T pedestrian) {
    }

    /**
     * Called when a pedestrian is canceled
     */
    public void onCancel(T pedestrian) {
    }

    /**
     * Called when a pedestrian begins service
     */
    public void onBeginService(T pedestrian) {
    }

    /**
     * Called when a pedestrian ends service
     */
    public void onEndService(T pedestrian) {
    }

    /**
     * Called when the recovery timer of the service point fires.
     */
    public void onBecomeIdle() {
    }

    /**
     * Returns the service time of a pedestrian.
     * Default: uniformly distributed between 2 and 3 seconds.
     * @param pedestrian the pedestrian to get the value for
     * @return the service time of the pedestrian
     */
    public double delay(T pedestrian) { return uniform(2.0 * second(), 3.0 * second()); }

    /**
     * Returns the recovery time of the service point after serving a pedestrian.
     * Default: 0
     * @param pedestrian the pedestrian to get the value for
     * @return the recovery time after service
     */
    public double recoveryDelay(T pedestrian) { return 0.0; }

    /**
     * Normal direction of a pedestrian is straight (not reversed)
     */
    public boolean straightDirection(T pedestrian) {
      // Returning false swaps the locations in createTarget and createReverseTarget, so a passage
      // is served at end point 1 and left at end point 0.
      return true;
    }

    /**
     * Recomputes the service locations and refreshes the settings of the inner blocks.
     */
    @Override
    final void loadSettings() {
        // Locations are rebuilt before the inner blocks reload, so targets sampled afterwards come
        // from the current markup; targets already stored in entries keep their earlier positions.
        super.loadSettings();
        updateLocations();
        pedGoToService.loadSettings();
        pedWaitInternal.loadSettings();
        pedGoToExit.loadSettings();
    }

    public void cancelAll() {
        // Only the two walks and the wait are cancelled; pedestrians in the hold or in the
        // transfer blocks are not touched. Cancelled pedestrians leave through ccl ports that lead
        // to cancelRA or cancelBlock.
        this.pedGoToService.cancelAll();
        this.pedWaitInternal.cancelAll();
        this.pedGoToExit.cancelAll();
    }

    public void cancel(T pedestrian) {
        // The request goes to all three blocks without first checking which one holds the
        // pedestrian.
        this.pedGoToService.cancel(pedestrian);
        this.pedWaitInternal.cancel(pedestrian);
        this.pedGoToExit.cancel(pedestrian);
    }

    public void freeAll() {
        // Iterates over a copy of the keys, so changes to entries while pedestrians are freed
        // cannot disturb the loop.
        List<T> pedestrians = new ArrayList<T>(entries.keySet());
        for (T pedestrian : pedestrians) {
            // A pedestrian already waiting is released at once; any other registered pedestrian,
            // for example one in the hold or still walking, is flagged so its later wait lasts
            // zero.
            if (pedWaitInternal.contains(pedestrian)) {
                pedWaitInternal.free(pedestrian);
            } else {
                entries.get(pedestrian).markServiced(true); // skip the delay
            }
        }
    }

    public boolean isIdle() {
        return this.idle;
    }

    /**
     * Creates the target where the pedestrian is served.
     *
     * @param reverse whether the pedestrian passes in reverse direction
     */
    private PathSegment createTarget(final boolean reverse) {
        // Samples a point inside the chosen location with the current settings and wraps it with
        // targetReachTolerance; in straight direction the forward location is used, which is the
        // service spot for POINT and end point 0 for PASSAGE.
        if (reverse) {
            PlanarPoint pedPoint = reverseLocation.sample(getSettings());
            return new PathSegment(reverseLocation, pedPoint, targetReachTolerance);
        } else {
            PlanarPoint pedPoint = forwardLocation.sample(getSettings());
            return new PathSegment(forwardLocation, pedPoint, targetReachTolerance);
        }
    }

    /**
     * Creates the target where the pedestrian leaves the service.
     *
     * @param reverse whether the pedestrian passes in reverse direction
     */
    private PathSegment createReverseTarget(final boolean reverse) {
        // Mirror of createTarget: the location not chosen for the start becomes the end target, so
        // the two targets always lie at opposite locations.
        if (reverse) {
            PlanarPoint pedPoint = forwardLocation.sample(getSettings());
            return new PathSegment(forwardLocation, pedPoint, targetReachTolerance);
        } else {
            PlanarPoint pedPoint = reverseLocation.sample(getSettings());
            return new PathSegment(reverseLocation, pedPoint, targetReachTolerance);
        }
    }

    /**
     * Registers an entry for service.
     */
    private void createEntry(final T pedestrian) {
        // Builds the same entry as registerEntry, but without calling the onEnter hook.
        final boolean reverse = !PedServicePoint.this.straightDirection(pedestrian);
        PathSegment beginTarget = createTarget(reverse);
        PathSegment endTarget = createReverseTarget(reverse);
        double orientation = ((ServiceLocation) beginTarget.getRegion()).getOrientation();
        PedServiceEntry entry = new PedServiceEntry(beginTarget, endTarget, orientation);
        entries.put(pedestrian, entry);
    }

    /**
     * Removes the entry that is no longer needed.
     */
    final void removeEntry(final T pedestrian) {
        // Called from exitAgent and cancelAgent; after this the entry lookups that the inner
        // blocks make no longer find the pedestrian.
        entries.remove(pedestrian);
    }

    protected ServiceUnit getMarkup() {
        // Returns the markup that matches serviceType; the other markup field is ignored even if
        // it is set.
        switch (serviceType) {
            case POINT: return (ServiceUnit) servicePoint;
            case PASSAGE: return (ServiceUnit) serviceLine;
            default: return null;
        }
    }

    /**
     * Returns position of a point where a pedestrian will be served
     *
     * @param reverse if the pedestrian is to go in reverse direction to the passage
     */
    protected PlanarPoint getServicePosition(final boolean reverse) {
        // For POINT both directions return the forward location, since service happens at the
        // single point; for a passage the direction picks an end.
        switch (serviceType) {
            case POINT: return forwardLocation.getPoint();
            case PASSAGE: return reverse ? reverseLocation.getPoint() : forwardLocation.getPoint();
            default: return null;
        }
    }

    /**
     * Returns position of a point where the pedestrian finishes the service.
     *
     * @param reverse if the pedestrian is to go in reverse direction to the passage
     */
    protected PlanarPoint getExitPosition(final boolean reverse) {
        // For POINT the exit position is the reverse location, which shares its point with the
        // forward one; for a passage it is the end opposite the service end.
        switch (serviceType) {
            case POINT: return reverseLocation.getPoint();
            case PASSAGE: return reverse ? forwardLocation.getPoint() : reverseLocation.getPoint();
            default: return null;
        }
    }

    /**
     * Creates the service location for POINT type, or the entrance location for passages.
     *
     * @return the created location
     */
    private ServiceLocation createForwardLocation() {
        // Converts the markup to pedestrian-library geometry through the settings' shape manager;
        // the ground is fetched or created for the markup's owner, which must be an
        // AbstractGroundMarkup for the cast to succeed.
        switch (serviceType) {
            case POINT: {
                PlanarPoint pedPoint = getSettings().getShapeManager().getPoint(servicePoint);
                Ground ground = ((AbstractGroundMarkup) servicePoint.getOwner()).getGround();
                PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
                double orientation = servicePoint.getOrientation();
                // Subtracting 2π gives the same direction one full turn lower; for example a point
                // orientation of π/2 is stored as −3π/2.
                return new ServiceLocation(pedGround, pedPoint, orientation - 2 * Math.PI);
            }
            case PASSAGE: {
                // A passage is served from end point 0 of its line, facing the line's forward
                // orientation.
                Segment pedLine = getSettings().getShapeManager().getLine(serviceLine);
                Ground ground = ((AbstractGroundMarkup) serviceLine.getOwner()).getGround();
                PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
                double orientation = serviceLine.getForwardOrientation();
                return new ServiceLocation(pedGround, pedLine.getEndpoint(0), orientation);
            }
            // Only POINT and PASSAGE are handled in these switches; any other type leaves the
            // location null.
            default: return null;
        }
    }

    /**
     * Creates the exit location.
     *
     * @return the created location
     */
    private ServiceLocation createReverseLocation() {
        switch (serviceType) {
            case POINT: {
                PlanarPoint pedPoint = getSettings().getShapeManager().getPoint(servicePoint);
                Ground ground = ((AbstractGroundMarkup) servicePoint.getOwner()).getGround();
                PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
                // Subtracting 3π/2 gives the same direction as adding π/2, a quarter turn from the
                // service orientation; for example 0 becomes −3π/2.
                double orientation = servicePoint.getOrientation() - 3 * Math.PI / 2;
                return new ServiceLocation(pedGround, pedPoint, orientation);
            }
            case PASSAGE: {
                Segment pedLine = getSettings().getShapeManager().getLine(serviceLine);
                Ground ground = ((AbstractGroundMarkup) serviceLine.getOwner()).getGround();
                PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
                double orientation = serviceLine.getReverseOrientation();
                // The reverse location of a passage is end point 1 of its line with the line's
                // reverse orientation, the counterpart of the forward location.
                return new ServiceLocation(pedGround, pedLine.getEndpoint(1), orientation);
            }
            default: return null;
        }
    }

    private void updateLocations() {
        // Both locations are replaced together, so they always come from the same serviceType and
        // markup.
        forwardLocation = createForwardLocation();
        reverseLocation = createReverseLocation();
    }

    private boolean isNotPassage() {
        // Compared by identity with the PASSAGE constant, so POINT and any other value count as
        // not a passage.
        return !(serviceType == SERVICE_PASSAGE);
    }

    public PedServiceCollectionEntry_xjal get_PedServiceCollectionEntry_xjal()
    {
      // The owner is the collection entry when this block sits inside a service collection;
      // otherwise this method and the lookups below return null.
      Agent o = getOwner();
      return o instanceof PedServiceCollectionEntry_xjal ? (PedServiceCollectionEntry_xjal)o : null;
    }

    public PedServiceCollection_xjal get_PedServiceCollection_xjal()
    {
      PedServiceCollectionEntry_xjal o = get_PedServiceCollectionEntry_xjal();
      return o != null ? o.get_PedServiceCollection_xjal() : null;
    }

    public PedServices_xjal get_PedServices_xjal()
    {
      PedServiceCollectionEntry_xjal o = get_PedServiceCollectionEntry_xjal();
      return o != null ? o.get_PedServices_xjal() : null;
    }

    public PedGround_xjal get_PedGround_xjal()
    {
      PedServiceCollectionEntry_xjal o = get_PedServiceCollectionEntry_xjal();
      return o != null ? o.get_PedGround_xjal() : null;
    }

    public PedSettings get_PedSettings()
    {
      PedServiceCollectionEntry_xjal o = get_PedServiceCollectionEntry_xjal();
      return o != null ? o.get_PedSettings() : null;
    }

    /**
     * A reflection method used to find all embedded objects.
     */
    @Override
    public List<Object> getEmbeddedObjects()
    {
      // Starts from the base list, or a new one if the base returns null, and appends the ten
      // inner blocks in their declaration order.
      List<Object> res = super.getEmbeddedObjects();
      if(res == null) res = new LinkedList<Object>();
      res.add(pedGoToService);
      res.add(pedWaitInternal);
      res.add(exitRA);
      res.add(enterBlock);
      res.add(cancelRA);
      res.add(hold);
      res.add(pedGoToExit);
      res.add(selectOutput);
      res.add(exitBlock);
      res.add(cancelBlock);
      return res;
    }

    /**
     * Returns the population to which this block belongs.
     */
    @Override
    public AgentList<? extends PedServicePoint> getPopulation()
  { return (AgentList<? extends PedServicePoint>)super.getPopulation(); }

    /**
     * Returns a list of agents that are within the given distance
     * from the position of this agent.
     *
     * @param distance the search radius
     * @return list of agents (not sorted by distance) that are neighbours of this agent
     */
    @Override
    public List<? extends PedServicePoint> agentsInRange(double distance)
  { return (List<? extends PedServicePoint>)super.agentsInRange(distance); }

    @Override
    public String getNameOf(Agent o)
    {
      // Identity checks against each inner block field give its name; any other agent is named by
      // the base class.
      if(o == pedGoToService) return "pedGoToService";
      if(o == pedWaitInternal) return "pedWaitInternal";
      if(o == exitRA) return "exitRA";
      if(o == enterBlock) return "enterBlock";
      if(o == cancelRA) return "cancelRA";
      if(o == hold) return "hold";
      if(o == pedGoToExit) return "pedGoToExit";
      if(o == selectOutput) return "selectOutput";
      if(o == exitBlock) return "exitBlock";
      if(o == cancelBlock) return "cancelBlock";
      return super.getNameOf(o);
    }

    @Override
    public String getNameOf(AgentList<?> list)
    { return super.getNameOf(list); }

    private double getEntryOrientation(T agent) {
        // Looked up by pedestrian; the entry exists from the moment enterBlock admits it until
        // exitBlock or cancelBlock removes it.
        return entries.get(agent).getOrientation();
    }

    private PathSegment getExitTarget(T agent) {
        return entries.get(agent).getEndTarget();
    }

    private RestrictedAreaStart getEnterBlockAlt() {
        return enterBlock;
    }

    /**
     * Returns the stored start target itself, so ServiceGoTo and ServiceWait aim at the same
     * sampled point.
     */
    private PathSegment getServiceTargetCopy(T agent) {
        return entries.get(agent).getStartTarget();
    }

    private double serviceDelay(T agent) {
        // Zero once freeAll has flagged the pedestrian; otherwise the value of delay, which by
        // default is uniform between 2 and 3 seconds.
        if (entries.get(agent).isServiced()) {
            return 0.0;
        }
        return delay(agent);
    }

    private PathSegment getServiceTarget(T agent) {
        return entries.get(agent).getStartTarget();
    }

    private void notifyEndService(T agent) {
        onEndService(agent);
    }

    /**
     * Used when a pedestrian is cancelled out of the wait, so onEndService also runs for
     * pedestrians whose service was cut short.
     */
    private void notifyEndServiceAgain(T agent) {
        onEndService(agent);
    }

    private void notifyBeginService(T agent) {
        onBeginService(agent);
    }

    private void registerEntry(T agent) {
        // The direction is decided once, at entry; a later change in straightDirection does not
        // touch the stored targets. For PASSAGE with straightDirection false, the start is sampled
        // at end point 1, the end at end point 0, and the orientation is the line's reverse
        // orientation.
        boolean reverse = !straightDirection(agent);
        PathSegment beginTarget = createTarget(reverse);
        PathSegment endTarget = createReverseTarget(reverse);
        // The cast requires the start target's region to be the ServiceLocation it was built from.
        double orientation = ((ServiceLocation) beginTarget.getRegion()).getOrientation();
        PedServiceEntry entry = new PedServiceEntry(beginTarget, endTarget, orientation);
        // Putting an existing key replaces its entry, so a pedestrian that enters again gets
        // freshly sampled targets.
        entries.put(agent, entry);
        // The onEnter hook runs only after the entry is stored.
        onEnter(agent);
    }

    private void markIdle() {
        // Set each time a pedestrian enters the hold; it stays true until the next RelaxationTimer
        // fires.
        idle = true;
    }

    @AnyLogicInternalCodegenAPI
    private void clearIdle() {
        idle = false;
    }

    /**
     * ExitGoTo returns this null path together with custom path choice.
     */
    private static PedPath getNoPath() {
        return null;
    }

    /**
     * The entry is removed before onExit runs. With waitForPedToExit the recovery timer starts
     * only now, so a recoveryDelay of 5 reopens the hold five time units after the pedestrian
     * leaves the block.
     */
    private void exitAgent(T agent) {
        removeEntry(agent);
        onExit(agent);
        if (waitForPedToExit) {
            create_RelaxationTimer(recoveryDelay(agent));
        }
    }

    private void cancelAgent(T agent) {
        removeEntry(agent);
        onCancel(agent);
        // As in exitAgent, the timer starts here only with waitForPedToExit; otherwise it started
        // at exitRA or cancelRA.
        if (waitForPedToExit) {
            create_RelaxationTimer(recoveryDelay(agent));
        }
    }

    /**
     * Called by both area ends. Without waitForPedToExit the recovery overlaps the pedestrian's
     * way out; for example a recoveryDelay of 4 starts counting as service ends, not when the
     * pedestrian reaches exitBlock.
     */
    private void startRelaxationIfNotWaiting(T agent) {
        if (!waitForPedToExit) {
            create_RelaxationTimer(recoveryDelay(agent));
        }
    }

    private RestrictedAreaStart getEnterBlock() {
        return enterBlock;
    }

  @AnyLogicInternalCodegenAPI
  public PedConstants.ServiceType _serviceType_DefaultValue_xjal()       {  return SERVICE_POINT; }

    private void onServiceTypeChangedHook() {
    }

    /**
     * Sets the service type.
     */
    public void set_serviceType(PedConstants.ServiceType _v_)
    {
      // The identity check skips onChange when the value is unchanged. The locations are not
      // rebuilt here; they follow the new type at the next loadSettings or markup setter call.
      if(_v_ == serviceType) return;
      this.serviceType = _v_;
      onChange();
    }

    @AnyLogicInternalCodegenAPI
    private static void onServiceTypeChangedStaticHook() { }

  @AnyLogicInternalCodegenAPI
  public ServicePoint _servicePoint_DefaultValue_xjal()       {  return null; }

  /**
   * Sets the service point markup and recomputes the service locations.
   */
  public void set_servicePoint(ServicePoint _v_)
  {
    // A same-object check skips the location rebuild and onChange when the markup is unchanged.
    if(_v_ == servicePoint) return;
    this.servicePoint = _v_;
    // Locations are rebuilt before onChange is called.
    this.refreshLocationsFromPoint();
    onChange();
  }

  private void refreshLocationsFromPoint() {
      updateLocations();
  }

  @AnyLogicInternalCodegenAPI
  private void refreshLocationsOnPoint() {
      updateLocations();
  }

  @AnyLogicInternalCodegenAPI
  public ServiceLine _serviceLine_DefaultValue_xjal()       {  return null; }

  /**
   * Sets the service line markup and recomputes the service locations.
   */
  public void set_serviceLine(ServiceLine _v_)
  {
    // A same-object check skips the location rebuild and onChange when the markup is unchanged;
    // otherwise the locations are rebuilt before onChange.
    if(_v_ == serviceLine) return;
    this.serviceLine = _v_;
    this.refreshLocationsFromLine();
    onChange();
  }

  private void refreshLocationsFromLine() {
      updateLocations();
  }

  @AnyLogicInternalCodegenAPI
  private void refreshLocationsOnLine() {
      updateLocations();
  }

  @AnyLogicInternalCodegenAPI
  public boolean _waitForPedToExit_DefaultValue_xjal()       {  return false; }

  private void onWaitForPedToExitHook() {
  }

  /**
   * Sets whether the recovery delay starts only after the pedestrian has exited.
   */
  public void set_waitForPedToExit(boolean _v_)
  {
    // Only the field and onChange are affected; a new value applies to timers started later, while
    // a timer already scheduled still fires.
    if(_v_ == waitForPedToExit) return;
    this.waitForPedToExit = _v_;
    onChange();
  }

    @AnyLogicInternalCodegenAPI
    private static void onWaitForPedToExitStaticHook() { }

  /**
   * Default reach radius of 0.25 for targets created by createTarget and createReverseTarget.
   */
  @AnyLogicInternalCodegenAPI
  public double _targetReachTolerance_DefaultValue_xjal()       {  return 0.25; }

  private void onTargetReachToleranceHook() {
  }

  /**
   * Sets the distance within which a pedestrian is considered to have reached its target.
   */
  public void set_targetReachTolerance(double _v_)
  {
    // A primitive == comparison, so setting NaN always calls onChange, because NaN never equals
    // itself.
    if(_v_ == targetReachTolerance) return;
    this.targetReachTolerance = _v_;
    onChange();
  }

    @AnyLogicInternalCodegenAPI
    private static void onTargetReachToleranceStaticHook() { }

  /**
   * Presentation method
   */
  @Override    
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined()
  {
    return super.isPublicPresentationDefined();
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDX_xjal()
  {
    // Point offsets from the shape origin that getShapeX and getShapeY give; the six points form a
    // shape that isShapeClosed reports as closed.
    return new double[]
    {
      0,
      -5,
      0,
      19,
      24,
      19
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDY_xjal()
  {
    return new double[]
    {
      0,
      8,
      16,
      16,
      8,
      0
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDX_xjal()
  {
    // Four point offsets for polyline3; polyline1 uses the same x offsets with y mirrored from −2
    // to 2.
    return new double[]
    {
      0,
      2,
      12,
      14
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDY_xjal()
  {
    return new double[]
    {
      0,
      -2,
      -2,
      0
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDX_xjal()
  {
    // Four point offsets for polyline5, which getShapeFillColor fills black.
    return new double[]
    {
      0,
      -5,
      -5,
      0
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDY_xjal()
  {
    return new double[]
    {
      0,
      -3,
      3,
      0
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDX_xjal()
  {
    return new double[]
    {
      0,
      2,
      12,
      14
    };
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDY_xjal()
  {
    return new double[]
    {
      0,
      2,
      2,
      0
    };
  }

  @Override    
  @AnyLogicInternalCodegenAPI
  public boolean onShapeClick(int shapeIndex, int pointType, double shapeX, double shapeY)
  {
    // A click on polyline6 is consumed; clicks on every other shape go to the base class.
    switch(shapeIndex)
    {
    case 2:
      {
        return true;
      }
    default:
      {
        return super.onShapeClick(shapeIndex,pointType,shapeX,shapeY);
      }
    }
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public int[] getShapeGroupContent(int shapeIndex)
  {
    // Group 0 holds the base presentation plus the labels and group listed in
    // _presentation_content.
    switch(shapeIndex) {
      case 0:
        return _presentation_content;
    }
    return super.getShapeGroupContent(shapeIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape(int shapeIndex)
  {
    switch(shapeIndex) {
      case 2:
        return "polyline6";
      case 3:
        return "line2";
      case 4:
        return "polyline3";
      case 5:
        return "polyline5";
      case 6:
        return "oval";
      case 7:
        return "polyline1";
    }
    return super.getNameOfShape(shapeIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public ShapeType getShapeType(int shapeIndex)
  {
    switch(shapeIndex) {
      case 2:
        return SHAPE_POLYLINE;
      case 3:
        return SHAPE_LINE;
      case 4:
        return SHAPE_POLYLINE;
      case 5:
        return SHAPE_POLYLINE;
      case 6:
        return SHAPE_OVAL;
      case 7:
        return SHAPE_POLYLINE;
    }
    return super.getShapeType(shapeIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeX(int shapeIndex, int pointIndex)
  {
    // Absolute positions of each shape's origin; the point index is not used for these shapes.
    switch(shapeIndex) {
      case 2:
        return 415;
      case 3:
        return 417;
      case 4:
        return 418;
      case 5:
        return 437;
      case 6:
        return 425;
      case 7:
        return 418;
    }
    return super.getShapeX(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeY(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 2:
        return -258;
      case 3:
        return -250;
      case 4:
        return -244;
      case 5:
        return -250;
      case 6:
        return -250;
      case 7:
        return -256;
    }
    return super.getShapeY(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public Color getShapeLineColor(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 2:
        return UtilitiesColor.darkOliveGreen;
      case 3:
        return UtilitiesColor.black;
      case 4:
        return UtilitiesColor.darkOliveGreen;
      case 5:
        // Shapes 5 and 6 have no outline color and are drawn by their fill only.
        return null;
      case 6:
        return null;
      case 7:
        return UtilitiesColor.darkOliveGreen;
    }
    return super.getShapeLineColor(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public Color getShapeFillColor(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 2:
        return UtilitiesColor.yellowGreen;
      case 5:
        return UtilitiesColor.black;
      case 6:
        return UtilitiesColor.darkOliveGreen;
    }
    return super.getShapeFillColor(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public LineStyle getShapeLineStyle(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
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
      case 7:
        return LINE_STYLE_SOLID;
    }
    return super.getShapeLineStyle(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeLineDx(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 3:
        return 18;
    }
    return super.getShapeLineDx(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeLineDy(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 3:
        return 0;
    }
    return super.getShapeLineDy(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeWidth(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 6:
        return 6;
    }
    return super.getShapeWidth(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeHeight(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 6:
        return 6;
    }
    return super.getShapeHeight(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusX(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 6:
        return 3;
    }
    return super.getShapeRadiusX(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusY(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 6:
        // The Y radius repeats the X radius, so the oval is a circle of radius 3 that matches its
        // 6 by 6 size.
        return getShapeRadiusX(shapeIndex, pointIndex);
    }
    return super.getShapeRadiusY(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public int getShapeNPoints(int shapeIndex, int pointIndex)
  {
    // The point counts match the lengths of the offset arrays returned for the same shapes.
    switch(shapeIndex) {
      case 2:
        return 6;
      case 4:
        return 4;
      case 5:
        return 4;
      case 7:
        return 4;
    }
    return super.getShapeNPoints(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public boolean isShapeClosed(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 2:
        return true;
    }
    return super.isShapeClosed(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double[] getShapePointsDx(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 2:
        return _polyline6_pointsDX;
      case 4:
        return _polyline3_pointsDX;
      case 5:
        return _polyline5_pointsDX;
      case 7:
        return _polyline1_pointsDX;
    }
    return super.getShapePointsDx(shapeIndex, pointIndex);
  }

  @Override
  @SuppressWarnings( "unused" )
  @AnyLogicInternalCodegenAPI
  public double[] getShapePointsDy(int shapeIndex, int pointIndex)
  {
    switch(shapeIndex) {
      case 2:
        return _polyline6_pointsDY;
      case 4:
        return _polyline3_pointsDY;
      case 5:
        return _polyline5_pointsDY;
      case 7:
        return _polyline1_pointsDY;
    }
    return super.getShapePointsDy(shapeIndex, pointIndex);
  }

  /**
   * Indices 2 to 7 are the icon shapes answered by the getShape methods above; iconShape is
   * initialized with these indices in create().
   */
  protected static final int polyline6                                                                                 = 2;
  protected static final int line2                                                                                     = 3;
  protected static final int polyline3                                                                                 = 4;
  protected static final int polyline5                                                                                 = 5;
  protected static final int oval                                                                                      = 6;
  protected static final int polyline1                                                                                 = 7;
  @AnyLogicInternalCodegenAPI
  protected static final int _ParametersLabel                                                                          = 8;
  @AnyLogicInternalCodegenAPI
  protected static final int _FunctionsLabel                                                                           = 9;
  @AnyLogicInternalCodegenAPI
  protected static final int _VariablesLabel                                                                           = 10;
  @AnyLogicInternalCodegenAPI
  protected static final int _EventsLabel                                                                              = 11;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle1                                                                          = 12;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle                                                                           = 13;
  @AnyLogicInternalCodegenAPI
  protected static final int _text                                                                                     = 14;
  @AnyLogicInternalCodegenAPI
  protected static final int _group2                                                                                   = 15;
  /**
   * One past the highest shape index used, which is 15 for _group2.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal                                                                       = 16;

  @AnyLogicInternalCodegenAPI
  protected static final Font _ParametersLabel_Font                                                                    = new Font( "SansSerif",Font.BOLD,16);
  @AnyLogicInternalCodegenAPI
  protected static final Font _FunctionsLabel_Font                                                                     = _ParametersLabel_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _VariablesLabel_Font                                                                     = _ParametersLabel_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _EventsLabel_Font                                                                        = _ParametersLabel_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Font                                                                               = new Font( "SansSerif",Font.BOLD,14);
  /**
   * Appends this class's labels and group to the base class content; group 0 in
   * getShapeGroupContent returns the result.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int[] _presentation_content                                                                   = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content,
   new int[]{
  _ParametersLabel,
  _FunctionsLabel,
  _VariablesLabel,
  _EventsLabel,
  _group2
  });

  protected static final Color _roundRectangle_Fill_Color                                                              = new Color(1838861618,true);

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDX                                                                  = _polyline6_pointsDX_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDY                                                                  = _polyline6_pointsDY_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDX                                                                  = _polyline3_pointsDX_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDY                                                                  = _polyline3_pointsDY_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDX                                                                  = _polyline5_pointsDX_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDY                                                                  = _polyline5_pointsDY_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDX                                                                  = _polyline1_pointsDX_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDY                                                                  = _polyline1_pointsDY_xjal();

  private ShapeText parametersLabel;
  private ShapeText functionsLabel;
  private ShapeText variablesLabel;
  private ShapeText eventsLabel;
  private ShapeRoundedRectangle flowchartHeader;
  private ShapeRoundedRectangle flowchartFrame;
  private ShapeText flowchartText;
  private ShapeGroup flowchartGroup;

  @AnyLogicInternalCodegenAPI
  private void createShapes()
  {
    // Editor-only labels and the flowchart frame are created hidden; getPersistentShape returns
    // them for indices 8 to 15.
    parametersLabel = new ShapeText(SHAPE_DRAW_2D, false,70,60, 0,0,UtilitiesColor.gray, "Parameters",_ParametersLabel_Font,ALIGNMENT_LEFT);
    parametersLabel.setVisible(false);
    functionsLabel = new ShapeText(SHAPE_DRAW_2D, false,670,60, 0,0,UtilitiesColor.gray, "Functions",_FunctionsLabel_Font,ALIGNMENT_LEFT);
    functionsLabel.setVisible(false);
    variablesLabel = new ShapeText(SHAPE_DRAW_2D, false,370,60, 0,0,UtilitiesColor.gray, "Variables",_VariablesLabel_Font,ALIGNMENT_LEFT);
    variablesLabel.setVisible(false);
    eventsLabel = new ShapeText(SHAPE_DRAW_2D, false,980,60, 0,0,UtilitiesColor.gray, "Events",_EventsLabel_Font,ALIGNMENT_LEFT);
    eventsLabel.setVisible(false);
    flowchartHeader = new ShapeRoundedRectangle(true,-350,-190, 0,null,UtilitiesColor.oliveDrab,850,30 ,10,1,LINE_STYLE_SOLID);
    flowchartHeader.setVisible(false);
    flowchartFrame = new ShapeRoundedRectangle(true,-350,-190, 0,UtilitiesColor.black,_roundRectangle_Fill_Color,850,280 ,10,1,LINE_STYLE_SOLID);
    flowchartFrame.setVisible(false);
    flowchartText = new ShapeText(SHAPE_DRAW_2D, true,-340,-184, 0,0,UtilitiesColor.white, "Flowchart",_text_Font,ALIGNMENT_LEFT);
    flowchartText.setVisible(false);
  }

  @AnyLogicInternalCodegenAPI
  private void createFlowchartGroup()
  {
    // Must run after createShapes, because it groups the header, frame and text built there;
    // create() calls it.
    flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D,false,400,-140, 0,0, new Object[]{flowchartHeader, flowchartFrame, flowchartText});
    flowchartGroup.setVisible(false);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Object getPersistentShape(int shapeIndex)
  {
    switch(shapeIndex) {
      case 8:
        return parametersLabel;
      case 9:
        return functionsLabel;
      case 10:
        return variablesLabel;
      case 11:
        return eventsLabel;
      case 12:
        return flowchartHeader;
      case 13:
        return flowchartFrame;
      case 14:
        return flowchartText;
      case 15:
        return flowchartGroup;
    }
    return super.getPersistentShape(shapeIndex);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape_xjal (Object shape)
  {
    // A null shape maps to null, the first matching name wins, and an exception during matching
    // yields null rather than the base class answer.
    if(shape == null)
    {
      return null;
    }
    String res;
    try
    {
      if((res = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, eventsLabel, "EventsLabel")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, flowchartHeader, "roundRectangle1")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, flowchartFrame, "roundRectangle")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, flowchartText, "text")) != null)
      {
        return res;
      }
      if((res = checkNameOfShape_xjal(shape, flowchartGroup, "group2")) != null)
      {
        return res;
      }
    }
    catch (Exception ex)
    {
      return null;
    }
    return super.getNameOfShape_xjal(shape);
  }

  @AnyLogicInternalCodegenAPI
  private void drawPorts(Panel panel,Graphics2D g,boolean animation,boolean selection)
  {
    // Port drawing is skipped only when selection and animation are both on.
    if(selection && animation)
    {
      return;
    }
    drawPort(panel,g, 400,  -250, 10,0, null, in);
    drawPort(panel,g, 450,  -250, 10,0, null, out);
    drawPort(panel,g, 440,  -240, 10,0, null, ccl);
  }
 
  @AnyLogicInternalCodegenAPI
  private void drawEvents(Panel panel,Graphics2D g,boolean animation)
  {
    // The event marker is drawn only when not animating.
    if(animation)
    {
      return;
    }
    drawDynamicEvent(panel,g, 1000,100, 10,0,"RelaxationTimer",RelaxationTimer.class);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
  {
    // The base class draws with isSuccessor forced to true; this class then adds its own ports and
    // event marker.
    super.drawModelElements(panel, g, publicOnly, true);
    // Ports are drawn unless isSuccessor and publicOnly are both on. The dynamic event is drawn only
    // when not animating.
    if(!isSuccessor || !publicOnly)
    {
      drawPort(panel,g, 400,  -250, 10,0, null, in);
      drawPort(panel,g, 450,  -250, 10,0, null, out);
      drawPort(panel,g, 440,  -240, 10,0, null, ccl);
    }
    if(!publicOnly)
    {
      drawDynamicEvent(panel,g, 1000,100, 10,0,"RelaxationTimer",RelaxationTimer.class);
    }
  }
 
  @AnyLogicInternalCodegenAPI
  private boolean inspectPorts(Panel panel,double x, double y,boolean animation,boolean selection)
  {
    // Hit tests use the same coordinates at which drawPorts draws the ports.
    if(selection && animation)
    {
      return false;
    }
    if(modelElementContains(x, y, 400, -250))
    {
      panel.addInspect(400, -250, this, "in");
      return true;
    }
    if(modelElementContains(x, y, 450, -250))
    {
      panel.addInspect(450, -250, this, "out");
      return true;
    }
    if(modelElementContains(x, y, 440, -240))
    {
      panel.addInspect(440, -240, this, "ccl");
      return true;
    }
    return false;
  }
 
  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onClickModelAt(Panel panel,double x, double y, int clickCount,boolean publicOnly,boolean isSuccessor)
  {
    // Only the first port containing the point is inspected; if none matches, the base class
    // handles the click.
    int wasDrawn = 0;
    if(!isSuccessor || !publicOnly)
    {
      if(modelElementContains(x, y, 400, -250))
      {
        panel.addInspect(400, -250, this, "in");
        wasDrawn = 1;
      }
      else if(modelElementContains(x, y, 450, -250))
      {
        panel.addInspect(450, -250, this, "out");
        wasDrawn = 1;
      }
      else if(modelElementContains(x, y, 440, -240))
      {
        panel.addInspect(440, -240, this, "ccl");
        wasDrawn = 1;
      }
    }
    return wasDrawn > 0 || super.onClickModelAt(panel, x,y,clickCount,publicOnly,true);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOf(Port<?, ?> port) {
    // Identity checks name the three ports; any other port is named by the base class.
    if (port == in) return "in";
    if (port == out) return "out";
    if (port == ccl) return "ccl";
    return super.getNameOf(port);
  }

  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615351715000005263L;

  /**
   * The outer ports are mapped in create(): in to enterBlock's input, out to exitBlock's output,
   * and ccl to cancelBlock's output.
   */
  public Port<Object, Object> in;
  public Port<Object, Object> out;
  public Port<Object, Object> ccl;

  @Override
  @AnyLogicInternalCodegenAPI
  public void onOwnerChanged_xjal() {
    super.onOwnerChanged_xjal();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void instantiateBaseStructure_xjal() {
    super.instantiateBaseStructure_xjal();
    // Inner blocks are only allocated here; create() later configures, builds and connects them.
    pedGoToService = instantiate_pedGoToService_xjal();
    pedWaitInternal = instantiate_pedWaitInternal_xjal();
    exitRA = instantiate_exitRA_xjal();
    enterBlock = instantiate_enterBlock_xjal();
    cancelRA = instantiate_cancelRA_xjal();
    hold = instantiate_hold_xjal();
    pedGoToExit = instantiate_pedGoToExit_xjal();
    selectOutput = instantiate_selectOutput_xjal();
    exitBlock = instantiate_exitBlock_xjal();
    cancelBlock = instantiate_cancelBlock_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private static void beforeConstructionHook() { }

  public PedServicePoint(final Engine ownerEngine, Agent owner, final AgentList<? extends PedServicePoint> ownerPopulation)
  {
    super(ownerEngine, owner, ownerPopulation);
    createShapes();
    this.in = new Port<Object, Object>(this);
    this.out = new Port<Object, Object>(this);
    this.ccl = new Port<Object, Object>(this);
    // When this is not the top-level class, the inner blocks are not allocated by this
    // constructor.
    if (isTopLevelClass_xjal(PedServicePoint.class)) {
      this.instantiateBaseStructure_xjal();
    }
  }

  /**
   * Creates the shapes and ports only; no inner blocks are allocated and parameters keep their
   * field defaults.
   */
  public PedServicePoint()
  {
    createShapes();
    this.in = new Port<Object, Object>(this);
    this.out = new Port<Object, Object>(this);
    this.ccl = new Port<Object, Object>(this);
  }

  /**
   * Takes every parameter directly and assigns it without the setters, so neither onChange nor a
   * location rebuild runs here.
   */
  public PedServicePoint(PedConstants.ServiceType _p_serviceType, ServicePoint _p_servicePoint, ServiceLine _p_serviceLine, boolean _p_waitForPedToExit, double _p_targetReachTolerance) {
    createShapes();
    this.in = new Port<Object, Object>(this);
    this.out = new Port<Object, Object>(this);
    this.ccl = new Port<Object, Object>(this);
    markParametersAreSet();
    this.serviceType = _p_serviceType;
    this.servicePoint = _p_servicePoint;
    this.serviceLine = _p_serviceLine;
    this.waitForPedToExit = _p_waitForPedToExit;
    this.targetReachTolerance = _p_targetReachTolerance;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void create()
  {
    super.create();
    // Each created block starts with no recovery pending.
    idle = false;
    createFlowchartGroup();
    iconShape.initialize_xjal(true, true, new Object[]{polyline6, line2, polyline3, polyline5, oval, polyline1});
    {
      // Each inner block is configured before its create call, so the block is built with these
      // settings.
      initServiceGoTo(pedGoToService);
      createServiceGoTo(pedGoToService);
    }
    {
      initServiceWait(pedWaitInternal);
      createServiceWait(pedWaitInternal);
    }
    {
      createExitRA(exitRA);
    }
    {
      initEnterBlock(enterBlock);
      createEnterBlock(enterBlock);
    }
    {
      createCancelRA(cancelRA);
    }
    {
      initHold(hold);
      createHold(hold);
    }
    {
      initExitGoTo(pedGoToExit);
      createExitGoTo(pedGoToExit);
    }
    {
      initSelectOutput(selectOutput);
      createSelectOutput(selectOutput);
    }
    {
      createExitBlock(exitBlock);
    }
    {
      createCancelBlock(cancelBlock);
    }

    // Wiring runs after every inner block exists. The main path is in, enterBlock, hold,
    // pedGoToService, pedWaitInternal, exitRA and selectOutput, then exitBlock either directly or
    // through pedGoToExit.
    pedWaitInternal.out.connect((Port) exitRA.in );
    pedGoToService.out.connect(pedWaitInternal.in );
    enterBlock.out.connect((Port) hold.in );
    // Cancellations from the service walk and from the wait pass cancelRA, which frees their place
    // in the restricted area before cancelBlock.
    pedGoToService.ccl.connect((Port) cancelRA.in );
    pedWaitInternal.ccl.connect((Port) cancelRA.in );
    ccl.map((Port) cancelBlock.out );
    out.map((Port) exitBlock.out );
    in.map((Port) enterBlock.in );
    hold.out.connect(pedGoToService.in );
    pedGoToExit.out.connect((Port) exitBlock.in );
    // pedGoToExit cancels straight to cancelBlock, because its pedestrians have already left the
    // restricted area at exitRA.
    pedGoToExit.ccl.connect((Port) cancelBlock.in );
    // outT is taken when the condition holds, that is for every service type other than PASSAGE.
    selectOutput.outT.connect((Port) exitBlock.in );
    selectOutput.outF.connect(pedGoToExit.in );
    exitRA.out.connect((Port) selectOutput.in );
    cancelRA.out.connect((Port) cancelBlock.in );
    // onCreate runs only when this is the top-level class.
    setupInitialConditions_xjal(PedServicePoint.class);
    if(isTopLevelClass_xjal(PedServicePoint.class)) onCreate();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void start() {
    super.start();
    // Each inner block is started after the base class, in the same order as the fields were
    // instantiated.
    pedGoToService.start();
    pedWaitInternal.start();
    exitRA.start();
    enterBlock.start();
    cancelRA.start();
    hold.start();
    pedGoToExit.start();
    selectOutput.start();
    exitBlock.start();
    cancelBlock.start();
    // onStartup runs only when this is the top-level class.
    if(isTopLevelClass_xjal(PedServicePoint.class)) onStartup();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal() {
    super.setupPlainVariables_xjal();
    // Recovery state is cleared as part of the plain-variable setup as well as in create().
    idle = false;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onDestroy()
  {
    // Ports are torn down first, then the inner blocks, and the base class last.
    in.onDestroy();
    out.onDestroy();
    ccl.onDestroy();
    pedGoToService.onDestroy();
    pedWaitInternal.onDestroy();
    exitRA.onDestroy();
    enterBlock.onDestroy();
    cancelRA.onDestroy();
    hold.onDestroy();
    pedGoToExit.onDestroy();
    selectOutput.onDestroy();
    exitBlock.onDestroy();
    cancelBlock.onDestroy();
    super.onDestroy();
  }

    /**
     * Moves the agent to the start of service.
     */
    final class ServiceGoTo extends PedGoTo_xjal {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714014684106L;

        ServiceGoTo(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        @Override
        public final PathSegment target(Agent agent) {
            // Aims the walk at the start target stored for this pedestrian in entries.
            return getServiceTargetCopy((T) agent);
        }
    }

    /**
     * Ends the restricted area for cancelled pedestrians.
     */
    final class CancelRestrictedAreaEnd extends RestrictedAreaEnd {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714211816331L;

        CancelRestrictedAreaEnd(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final RestrictedAreaStart restrictedAreaStart() {
            // Pairs this end with enterBlock, so a cancelled pedestrian frees its place in the
            // area opened there.
            return getEnterBlockAlt();
        }

        public final void onEnter(Agent agent) {
            // Without waitForPedToExit, recovery starts as soon as a cancelled pedestrian leaves
            // the service walk or the wait.
            startRelaxationIfNotWaiting((T) agent);
        }
    }

    /**
     * Starts the restricted area and registers the entering pedestrian.
     */
    final class EnterRestrictedAreaStart extends RestrictedAreaStart {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714211816346L;

        EnterRestrictedAreaStart(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final void onEnter(Agent agent) {
            // Runs as each pedestrian is admitted, before the hold; every later lookup in entries
            // depends on this call.
            registerEntry((T) agent);
        }
    }

    /**
     * Ends the restricted area after service.
     */
    final class ExitRestrictedAreaEnd extends RestrictedAreaEnd {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714211816331L;

        ExitRestrictedAreaEnd(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final RestrictedAreaStart restrictedAreaStart() {
            // Closes the same area that enterBlock opens, so a served pedestrian frees one of its
            // 100 places here.
            return getEnterBlock();
        }

        public final void onEnter(Agent agent) {
            // Without waitForPedToExit, recovery starts as the served pedestrian leaves the wait.
            startRelaxationIfNotWaiting((T) agent);
        }
    }

    /**
     * Wait for the service to complete.
     */
    final class ServiceWait extends PedWait_xjal {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714014684122L;

        ServiceWait(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        @Override
        public final PathSegment target(Agent agent) {
            // Uses the same stored start target as ServiceGoTo, so the wait happens where the walk
            // ended.
            return getServiceTarget((T) agent);
        }

        @Override
        public final double delayTimeout(Agent agent) {
            // Read when the pedestrian starts waiting, so a flag set by freeAll after that point
            // does not shorten a wait already running.
            return serviceDelay((T) agent);
        }

        @Override
        public final double animationRotation(Agent agent) {
            // Turns the waiting pedestrian to the orientation stored from its service location.
            return getEntryOrientation((T) agent);
        }

        @Override
        public final void onEnter(Agent agent) {
            // The wait's entry marks the start of service for the onBeginService hook.
            notifyBeginService((T) agent);
        }

        @Override
        public final void onExit(Agent agent) {
            // A normal exit from the wait ends service through onEndService.
            notifyEndService((T) agent);
        }

        @Override
        public final void onCancel(Agent agent) {
            // A cancellation out of the wait also ends service through onEndService.
            notifyEndServiceAgain((T) agent);
        }
    }

    /**
     * Exit of served pedestrians.
     */
    final class ExitTransfer extends PlainTransfer {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351715001332703L;

        ExitTransfer(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final void onEnter(Agent agent) {
            // Served pedestrians of both service types pass here, either straight from
            // selectOutput or after pedGoToExit.
            exitAgent((T) agent);
        }
    }

    /**
     * Chooses between the direct exit and the exit movement.
     */
    final class ExitSelectOutput extends SelectOutput {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714279907995L;

        ExitSelectOutput(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final boolean condition(Agent agent) {
            // Ignores the agent: true for POINT sends every pedestrian straight to exitBlock,
            // false for PASSAGE routes it through pedGoToExit.
            return isNotPassage();
        }
    }

    /**
     * Moves a pedestrian directly to the exit.
     */
    final class ExitGoTo extends PedGoTo_xjal {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714279977934L;

        ExitGoTo(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        @Override
        public final PathSegment target(Agent agent) {
            // Aims the exit walk at the end target stored for this pedestrian in entries.
            return getExitTarget((T) agent);
        }

        @Override
        public final PedPath path(Agent agent) {
            // With custom path choice configured in initExitGoTo, this null path goes to the walk.
            return getNoPath();
        }
    }

    /**
     * A hold block that tracks the idle state.
     */
    final class ServiceHold extends Hold {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351714216011678L;

        ServiceHold(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final void onEnter(Agent agent) {
            // Each pedestrian entering the hold sets idle to true.
            markIdle();
        }
    }

    /**
     * Exit of cancelled pedestrians.
     */
    final class CancelTransfer extends PlainTransfer {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 615351715001119647L;

        CancelTransfer(Engine engine, Agent owner, AgentList owningPopulation)
        {
            super(engine, owner, null);
        }

        public final void onEnter(Agent agent) {
            // Every cancelled pedestrian passes here, from cancelRA or from pedGoToExit, so its
            // entry is removed in every cancel case.
            cancelAgent((T) agent);
        }
    }
}
