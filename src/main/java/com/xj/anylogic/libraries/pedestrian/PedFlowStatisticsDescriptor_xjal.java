/*
 * Counts pedestrians that cross a line region on a pedestrian ground and turns those counts into
 * an hourly rate and a rate per unit of line length. loadSettings resolves the line from the flow
 * statistics markup, derives a unit normal for one-sided counting and collects the grid cells
 * around the line. stepEvent then scans the agents in those cells every simulation time step,
 * counting an agent at most once while it stays within the line's margin. tickEvent closes a
 * 10-second interval in the CrossingCounter, and traffic and intensity read the rate it keeps over
 * the last 30 intervals. initVariables must run before loadSettings, and loadSettings before the
 * first stepEvent action, because each fills fields the later step reads.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.PedFlowStatisticsDataSource;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PedFlowStatisticsDescriptor_xjal extends PedBlock_xjal implements PedFlowStatisticsDataSource {
    /**
     * Markup element that supplies the counting line's endpoints and direction setting;
     * loadSettings dereferences it, so it must be non-null by then, and it receives this block as
     * its data source.
     */
    public PedFlowStatistics flowStatistics;
    /**
     * Line region resolved from flowStatistics by the shape manager; its margin test decides
     * whether a pedestrian is on the line.
     */
    private PedLineRegion flowLocation;
    /**
     * Length of the counting segment, used as the divisor in intensity.
     */
    private double area;
    /**
     * Grid cells crossed by the line plus their direct neighbours; only agents in these cells are
     * examined on each step.
     */
    private GridCell[] cells;
    /**
     * Rolling-window crossing counter fed by stepEvent and closed off by tickEvent.
     */
    private CrossingCounter counter;
    /**
     * Running total of counted crossings since initVariables; reset does not clear it.
     */
    public long pedCount;
    /**
     * Unit normal of the line for one-sided counting; it is set only for the right and left
     * directions and is compared with velocities through a dot product.
     */
    private Vector2 flowDirection;
    /**
     * Reusable iterator over the agents of the cells in cells; it is transient, so readCustomData
     * builds a new one after a restore.
     */
    private transient PedGroundGridManager_xjal.CellPedIterator gridIterator;
    /**
     * Agents already counted and still on the line, so a pedestrian lingering within the margin
     * over several steps adds only one crossing; readObject starts it empty.
     */
    @AnyLogicCustomSerialization
    private transient HashSet<Agent> countedAgents = new HashSet<>();
    /**
     * Cyclic event that closes a counting interval every 10 seconds.
     */
    public EventTimeout tickEvent = new EventTimeout(this);
    /**
     * Cyclic event that scans for new crossings once per pedestrian time step.
     */
    public EventTimeout stepEvent = new EventTimeout(this);

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _EventsLabel_Font;

    /**
     * These constants, from 2 through 23, are the part IDs that the shape dispatch methods below
     * switch on; _SHAPE_NEXT_ID_xjal is the first ID after them.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _ParametersLabel = 2;

    @AnyLogicInternalCodegenAPI
    protected static final int _FunctionsLabel = 3;

    @AnyLogicInternalCodegenAPI
    protected static final int _VariablesLabel = 4;

    @AnyLogicInternalCodegenAPI
    protected static final int _EventsLabel = 5;
    protected static final int polyline2 = 6;

    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle = 7;

    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle1 = 8;

    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle2 = 9;

    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle3 = 10;
    protected static final int polyLine31 = 11;
    protected static final int polyLine30 = 12;
    protected static final int polyLine28 = 13;
    protected static final int polyLine27 = 14;
    protected static final int oval10 = 15;
    protected static final int polyLine29 = 16;
    protected static final int polyLine32 = 17;
    protected static final int polyLine33 = 18;
    protected static final int polyLine34 = 19;
    protected static final int polyLine35 = 20;
    protected static final int oval11 = 21;
    protected static final int polyLine36 = 22;

    @AnyLogicInternalCodegenAPI
    protected static final int _polyline = 23;

    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 24;

    /**
     * Group 0 content: the parent block's parts followed by the four hidden section labels with
     * IDs 2 to 5.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = joinArrays_xjal(false, false,
            PedBlock_xjal._presentation_content, new int[]{2, 3, 4, 5});

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine31_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine31_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine30_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine30_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine28_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine28_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine27_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine27_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine29_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine29_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine32_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine32_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine33_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine33_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine34_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine34_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine35_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine35_pointsDY;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine36_pointsDX;

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine36_pointsDY;
    private ShapeText parametersLabel;
    private ShapeText functionsLabel;
    private ShapeText variablesLabel;
    private ShapeText eventsLabel;
    private ShapeRectangle cyanRectangle;
    private ShapeRectangle yellowRectangle;
    private ShapeRectangle redRectangle;
    private ShapeRectangle orangeRectangle;
    private ShapePolyLine arrowShape;

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6296019538825351871L;

    /**
     * Keeps the last windowSize interval counts in a FIFO list together with their sum, so the
     * rate is updated in constant time per interval instead of re-adding the whole list.
     */
    private static final class CrossingCounter implements Serializable {
        private static final long serialVersionUID = 1;
        /**
         * Closed interval counts, oldest first; it holds at most windowSize entries after each
         * endInterval.
         */
        private LinkedList<Integer> counts;
        /**
         * Crossings seen since the last endInterval; they are not yet part of windowTotal or rate.
         */
        private int pendingCount;
        /**
         * Number of intervals kept; 30 intervals of 10 seconds from tickEvent make up the
         * five-minute window behind the rate.
         */
        private int windowSize;
        /**
         * Sum of the entries in counts, kept in step with every add and removeFirst.
         */
        private int windowTotal;
        /**
         * Last computed hourly rate; it changes only in endInterval, recalculateRate and
         * resetCounts, so crossings still pending do not show until the interval closes.
         */
        private double rate;

        private CrossingCounter() {
            this.counts = new LinkedList<>();
            resetCounts();
        }

        /**
         * Called once per counted crossing; the count stays pending until the next endInterval.
         */
        private void addCrossing() {
            this.pendingCount++;
        }

        /**
         * Moves the pending count into the window and refreshes the rate. For example, if
         * windowTotal is 6 and 1 crossing is pending, the total becomes 7 and the rate is 7 * 60 /
         * 5 = 84. That integer expression is exact because 60 is a multiple of 5.
         */
        private void endInterval() {
            this.counts.add(Integer.valueOf(this.pendingCount));
            this.windowTotal += this.pendingCount;
            // Once the 31st interval is added, the oldest one is dropped and subtracted, so the
            // window always covers the latest 30 intervals.
            if (this.counts.size() > this.windowSize) {
                this.windowTotal -= this.counts.removeFirst().intValue();
            }
            this.pendingCount = 0;
            // total of the counting window, scaled from five minutes to one hour
            this.rate = this.windowTotal * 60 / 5;
        }

        /**
         * Recomputes the rate from the current window total without closing an interval, so
         * pending crossings are left out.
         */
        private void recalculateRate() {
            this.rate = this.windowTotal * 60 / 5;
        }

        private double getRate() {
            return this.rate;
        }

        /**
         * Empties the window and pending count, sets the rate to 0 and restores the window size of
         * 30; the constructor uses it for the initial state.
         */
        protected final void resetCounts() {
            this.pendingCount = 0;
            this.counts.clear();
            this.windowSize = 30;
            this.windowTotal = 0;
            this.rate = 0.0d;
        }
    }

    /**
     * The flowStatistics parameter defaults to null, so a value has to be supplied before
     * loadSettings runs.
     */
    @AnyLogicInternalCodegenAPI
    public PedFlowStatistics _flowStatistics_DefaultValue_xjal() {
        return null;
    }

    /**
     * Compares by reference, so passing the object already held skips onChange; any other object,
     * null included, is stored and triggers onChange.
     */
    public void set_flowStatistics(PedFlowStatistics flowStatistics) {
        if (flowStatistics == this.flowStatistics) {
            return;
        }
        this.flowStatistics = flowStatistics;
        onChange();
    }

    private void emptyInstanceHook() {
    }

    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookG() {
    }

    /**
     * Lets the parent reset its own parameters first, then clears flowStatistics to its null
     * default.
     */
    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        this.flowStatistics = _flowStatistics_DefaultValue_xjal();
    }

    /**
     * Sets a parameter by name; callOnChange chooses between the setter, which may fire onChange,
     * and a direct field write. It returns true only for flowStatistics and leaves every other
     * name to the parent block.
     */
    @Override
    public boolean setParameter(String str, Object obj, boolean callOnChange) {
        if ("flowStatistics".equals(str)) {
            if (callOnChange) {
                set_flowStatistics((PedFlowStatistics) obj);
            } else {
                this.flowStatistics = (PedFlowStatistics) obj;
            }
            return true;
        }
        return super.setParameter(str, obj, callOnChange);
    }

    /**
     * The engine identifies events by reference; any event that is not one of this block's two
     * goes to the parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(EventTimeout t) {
        if (t == this.tickEvent) {
            return "tickEvent";
        }
        if (t == this.stepEvent) {
            return "stepEvent";
        }
        return super.getNameOf(t);
    }

    /**
     * Both events repeat, each rescheduling itself after every occurrence.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf(EventTimeout t) {
        if (t == this.tickEvent) {
            return EVENT_TIMEOUT_MODE_CYCLIC;
        }
        if (t == this.stepEvent) {
            return EVENT_TIMEOUT_MODE_CYCLIC;
        }
        return super.getModeOf(t);
    }

    /**
     * Both events first fire at model time 0, so counting starts with the run.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime(EventTimeout t) {
        if (t == this.tickEvent) {
            return 0.0d;
        }
        if (t == this.stepEvent) {
            return 0.0d;
        }
        return super.getFirstOccurrenceTime(t);
    }

    /**
     * The tick period is fixed at 10 seconds, and the step period follows the pedestrian settings'
     * timeStep; second() converts seconds into model time units.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf(EventTimeout t) {
        if (t == this.tickEvent) {
            return 10.0d * second();
        }
        if (t == this.stepEvent) {
            return getSettings().timeStep * second();
        }
        return super.evaluateTimeoutOf(t);
    }

    /**
     * The tick branch closes a counting interval. The step branch checks every agent in the cached
     * cells against the line and counts those that newly reach it in the allowed direction.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void executeActionOf(EventTimeout t) {
        if (t == this.tickEvent) {
            // Closes the interval; crossings found from here on count toward the next one.
            this.counter.endInterval();
            return;
        }
        if (t == this.stepEvent) {
            PedFlowStatisticsDescriptor_xjal descriptor = this;
            // Starts as a copy of every counted agent, and agents still found on the line are
            // taken out, so what remains are counted agents that the scan did not see this step.
            Set<Agent> toRemove = new LinkedHashSet<>(descriptor.countedAgents);
            // Points the iterator at the cell set computed in loadSettings; it must be reset on
            // each step before iterating.
            descriptor.gridIterator.reset(descriptor.cells);
            while (descriptor.gridIterator.hasNext()) {
                Agent agent = descriptor.gridIterator.next();
                PedExtension pedExt = PedAgentAccess.getPedExtension(agent);
                // An agent within 0.25 of the line counts as on it, so a pedestrian who steps over
                // the line between two scans can still be caught on one of them.
                if (descriptor.flowLocation.containsWithMargin(pedExt.getPosition(), 0.25d)) {
                    // Only agents not yet counted can add a crossing, which keeps one pass over
                    // the line from counting once per step.
                    if (!descriptor.countedAgents.contains(agent)) {
                        // For a line from (0,0) to (10,0) with direction right, flowDirection is
                        // (0,1): a velocity of (0,1.2) gives 1.2 and counts, while (0,-1) or a
                        // parallel (1,0) gives 0 or less and is skipped.
                        Vector2 velocity = pedExt.getVelocityVector();
                        // only movement along the configured direction counts
                        if (descriptor.flowStatistics.getDirection() != FLOW_STATISTICS_BOTH && (descriptor.flowDirection.x * velocity.x) + (descriptor.flowDirection.y * velocity.y) <= 0.0d) {
                            // The skipped agent is not added to countedAgents, so it is checked
                            // again on the next step and counted if it then moves the right way
                            // while still near the line.
                            continue;
                        }
                        descriptor.counter.addCrossing();
                        descriptor.pedCount++;
                        descriptor.countedAgents.add(agent);
                    }
                    // Keeps this on-line agent in countedAgents through the final removeAll.
                    toRemove.remove(agent);
                } else {
                    // Leaving the margin clears the mark, so the same pedestrian is counted again
                    // if it comes back to the line later.
                    descriptor.countedAgents.remove(agent);
                }
            }
            // Drops counted agents that did not turn up in any scanned cell, for example those
            // that have moved beyond the neighbour ring.
            descriptor.countedAgents.removeAll(toRemove);
            return;
        }
        super.executeActionOf(t);
    }

    /**
     * Hourly rate from the last closed window; it reads 0 until the first endInterval after a
     * reset.
     */
    public double traffic() {
        return this.counter.getRate();
    }

    public double intensity() {
        return traffic() / this.area;
    }

    /**
     * Clears only the rolling window; pedCount and countedAgents are left unchanged, so an agent
     * still on the line is not counted again.
     */
    public void reset() {
        this.counter.resetCounts();
    }

    /**
     * Resolves the line, its length, the counting normal and the cell set, then registers itself
     * with flowStatistics. flowDirection must already exist from initVariables, because it is
     * modified in place.
     */
    @Override
    final void loadSettings() {
        super.loadSettings();
        // The shape manager maps the markup element to its runtime region, which is cast to a line
        // region here.
        this.flowLocation = (PedLineRegion) getSettings().getShapeManager().getLocation(this.flowStatistics);
        this.area = this.flowLocation.getSegment().getLength();
        PedFlowStatisticsDescriptor_xjal descriptor = this;
        // Right and left use the two perpendiculars of the line vector (dX, dY), rotated and
        // divided by its length. For start (0,0) and end (3,4), the length is 5, right gives
        // (-0.8, 0.6) and left gives (0.8, -0.6).
        switch (descriptor.flowStatistics.getDirection()) {
            case FLOW_STATISTICS_RIGHT:
                double dX = descriptor.flowStatistics.getEndX() - descriptor.flowStatistics.getStartX();
                double dY = descriptor.flowStatistics.getEndY() - descriptor.flowStatistics.getStartY();
                double length = getLength(dX, dY);
                descriptor.flowDirection.setXY(-dY, dX);
                descriptor.flowDirection.divideInPlace(length);
                break;
            case FLOW_STATISTICS_LEFT:
                double dX2 = descriptor.flowStatistics.getEndX() - descriptor.flowStatistics.getStartX();
                double dY2 = descriptor.flowStatistics.getEndY() - descriptor.flowStatistics.getStartY();
                double length2 = getLength(dX2, dY2);
                descriptor.flowDirection.setXY(dY2, -dX2);
                descriptor.flowDirection.divideInPlace(length2);
                break;
            // For the two-way setting flowDirection is not touched; the direction check in the
            // step action short-circuits before reading it.
            default:
                break;
        }
        PedGround_xjal ground = descriptor.flowLocation.getGround();
        Segment segment = descriptor.flowLocation.getSegment();
        // Cells of the top block's grid that the segment between its two endpoints passes through.
        Set set = ground.getTopBlock().getCellGrid().getCellsIntersecting(segment.getEndpoint(0).getX(), segment.getEndpoint(0).getY(), segment.getEndpoint(1).getX(), segment.getEndpoint(1).getY());
        // widen the cells crossed by the line by their neighbours
        for (GridCell cell : (GridCell[]) set.toArray(new GridCell[set.size()])) {
            // Loops over an array copy so that neighbours can be added to the set without changing
            // it under its own iteration; only one ring is added, because neighbours added here
            // are not expanded again.
            for (GridCell newCell : cell.getNeighbors()) {
                set.add(newCell);
            }
        }
        // Stored as an array for the iterator reset on every step; it is computed once here, so
        // the cells do not follow the line if it moves later.
        descriptor.cells = (GridCell[]) set.toArray(new GridCell[set.size()]);
        // From here on the markup element reads its figures through this block's data source
        // methods.
        this.flowStatistics.setDataSource(this);
    }

    /**
     * Same lookup as at the start of loadSettings, without the cast result being stored.
     */
    private PedLineRegion lookupFlowLocation() {
        return (PedLineRegion) getSettings().getShapeManager().getLocation(this.flowStatistics);
    }

    /**
     * Same scan as the stepEvent action, working on this block's fields directly.
     */
    private void updateCrossings() {
        Set<Agent> toRemove = new LinkedHashSet<>(this.countedAgents);
        this.gridIterator.reset(this.cells);
        while (this.gridIterator.hasNext()) {
            Agent agent = this.gridIterator.next();
            PedExtension pedExt = PedAgentAccess.getPedExtension(agent);
            if (this.flowLocation.containsWithMargin(pedExt.getPosition(), 0.25d)) {
                if (!this.countedAgents.contains(agent)) {
                    Vector2 velocity = pedExt.getVelocityVector();
                    if (this.flowStatistics.getDirection() != FLOW_STATISTICS_BOTH && (this.flowDirection.x * velocity.x) + (this.flowDirection.y * velocity.y) <= 0.0d) {
                        continue;
                    }
                    this.counter.addCrossing();
                    this.pedCount++;
                    this.countedAgents.add(agent);
                }
                toRemove.remove(agent);
            } else {
                this.countedAgents.remove(agent);
            }
        }
        this.countedAgents.removeAll(toRemove);
    }

    /**
     * Same normal computation as the switch in loadSettings; for the two-way setting it leaves
     * flowDirection as it is.
     */
    private void updateFlowDirection() {
        switch (this.flowStatistics.getDirection()) {
            case FLOW_STATISTICS_RIGHT:
                double dX = this.flowStatistics.getEndX() - this.flowStatistics.getStartX();
                double dY = this.flowStatistics.getEndY() - this.flowStatistics.getStartY();
                double length = getLength(dX, dY);
                this.flowDirection.setXY(-dY, dX);
                this.flowDirection.divideInPlace(length);
                return;
            case FLOW_STATISTICS_LEFT:
                double dX2 = this.flowStatistics.getEndX() - this.flowStatistics.getStartX();
                double dY2 = this.flowStatistics.getEndY() - this.flowStatistics.getStartY();
                double length2 = getLength(dX2, dY2);
                this.flowDirection.setXY(dY2, -dX2);
                this.flowDirection.divideInPlace(length2);
                return;
            default:
                return;
        }
    }

    /**
     * Total crossings counted since the variables were last initialised, in both directions for
     * the two-way setting.
     */
    public long countPeds() {
        long j = this.pedCount;
        return j;
    }

    /**
     * Falls back to the startup configuration's settings while the parent has none, so the timeout
     * and loadSettings still find a timeStep and a shape manager.
     */
    @Override
    public PedSettings getSettings() {
        if (super.getSettings() == null) {
            return getStartupConfig().getSettings();
        }
        return super.getSettings();
    }

    /**
     * Same cell collection as in loadSettings: the cells crossed by the line plus one ring of
     * neighbours.
     */
    private void updateCells() {
        PedGround_xjal ground = this.flowLocation.getGround();
        Segment segment = this.flowLocation.getSegment();
        Set set = ground.getTopBlock().getCellGrid().getCellsIntersecting(segment.getEndpoint(0).getX(), segment.getEndpoint(0).getY(), segment.getEndpoint(1).getX(), segment.getEndpoint(1).getY());
        for (GridCell cell : (GridCell[]) set.toArray(new GridCell[set.size()])) {
            for (GridCell newCell : cell.getNeighbors()) {
                set.add(newCell);
            }
        }
        this.cells = (GridCell[]) set.toArray(new GridCell[set.size()]);
    }

    /**
     * Rebuilds the transient iterator after a restore; the cells it walks are taken from the cells
     * field on the next reset.
     */
    public void readCustomData(ObjectInputStream stream) {
        this.gridIterator = new PedGroundGridManager_xjal.CellPedIterator();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return super.isPublicPresentationDefined();
    }

    /**
     * Point offsets for the closed six-point outline with part ID 6, relative to the position that
     * getShapeX and getShapeY give; the array of X offsets pairs with the array of Y offsets by
     * index.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDX_xjal() {
        double[] v = new double[6];
        v[0] = 0.0d;
        v[1] = -5.0d;
        v[2] = 0.0d;
        v[3] = 30.0d;
        v[4] = 35.0d;
        v[5] = 30.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline2_pointsDY_xjal() {
        double[] v = new double[6];
        v[0] = 0.0d;
        v[1] = 10.0d;
        v[2] = 20.0d;
        v[3] = 20.0d;
        v[4] = 10.0d;
        v[5] = 0.0d;
        return v;
    }

    /**
     * The three-point and two-point polylines with IDs 11 to 14, 16 and 17 to 20, 22 form two
     * identical figures; the second set sits 5 units left and 3 units up, per getShapeX and
     * getShapeY.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine31_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 2.0d;
        v[2] = 2.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine31_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 3.0d;
        v[2] = 6.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine30_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = -1.0d;
        v[2] = -2.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine30_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 3.0d;
        v[2] = 6.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine28_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = -2.0d;
        v[2] = -3.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine28_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 2.0d;
        v[2] = 4.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine27_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 1.0d;
        v[2] = 2.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine27_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 2.0d;
        v[2] = 4.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine29_pointsDX_xjal() {
        double[] v = new double[2];
        v[0] = 0.0d;
        v[1] = -1.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine29_pointsDY_xjal() {
        double[] v = new double[2];
        v[0] = 0.0d;
        v[1] = 4.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine32_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 2.0d;
        v[2] = 2.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine32_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 3.0d;
        v[2] = 6.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine33_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = -1.0d;
        v[2] = -2.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine33_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 3.0d;
        v[2] = 6.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine34_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = -2.0d;
        v[2] = -3.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine34_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 2.0d;
        v[2] = 4.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine35_pointsDX_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 1.0d;
        v[2] = 2.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine35_pointsDY_xjal() {
        double[] v = new double[3];
        v[0] = 0.0d;
        v[1] = 2.0d;
        v[2] = 4.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine36_pointsDX_xjal() {
        double[] v = new double[2];
        v[0] = 0.0d;
        v[1] = -1.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyLine36_pointsDY_xjal() {
        double[] v = new double[2];
        v[0] = 0.0d;
        v[1] = 4.0d;
        return v;
    }

    /**
     * The arrow polyline has four points, and the last one returns to the first; its Z offsets are
     * all 0, so it lies flat.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDX_xjal() {
        double[] v = new double[4];
        v[0] = 0.0d;
        v[1] = 4.0d;
        v[2] = 0.0d;
        v[3] = 0.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDY_xjal() {
        double[] v = new double[4];
        v[0] = 0.0d;
        v[1] = 3.0d;
        v[2] = 6.0d;
        v[3] = 0.0d;
        return v;
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDZ_xjal() {
        double[] v = new double[4];
        v[0] = 0.0d;
        v[1] = 0.0d;
        v[2] = 0.0d;
        v[3] = 0.0d;
        return v;
    }

    /**
     * A click on the outline with ID 6 is reported as handled with no action; every other part
     * goes to the parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onShapeClick(int partID, int index, double x, double y) {
        switch (partID) {
            case 6:
                return true;
            default:
                return super.onShapeClick(partID, index, x, y);
        }
    }

    /**
     * Group 0 lists this block's presentation parts; other group IDs are resolved by the parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int groupId) {
        switch (groupId) {
            case 0:
                return _presentation_content;
            default:
                return super.getShapeGroupContent(groupId);
        }
    }

    /**
     * Names are returned only for the numbered parts; the persistent shapes are named by
     * getNameOfShape_xjal instead.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape(int partID) {
        switch (partID) {
            case 6:
                return "polyline2";
            case 11:
                return "polyLine31";
            case 12:
                return "polyLine30";
            case 13:
                return "polyLine28";
            case 14:
                return "polyLine27";
            case 15:
                return "oval10";
            case 16:
                return "polyLine29";
            case 17:
                return "polyLine32";
            case 18:
                return "polyLine33";
            case 19:
                return "polyLine34";
            case 20:
                return "polyLine35";
            case 21:
                return "oval11";
            case 22:
                return "polyLine36";
            default:
                return super.getNameOfShape(partID);
        }
    }

    /**
     * IDs 15 and 21 are the two ovals, and the remaining numbered parts are polylines.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int partID) {
        switch (partID) {
            case 6:
                return SHAPE_POLYLINE;
            case 11:
                return SHAPE_POLYLINE;
            case 12:
                return SHAPE_POLYLINE;
            case 13:
                return SHAPE_POLYLINE;
            case 14:
                return SHAPE_POLYLINE;
            case 15:
                return SHAPE_OVAL;
            case 16:
                return SHAPE_POLYLINE;
            case 17:
                return SHAPE_POLYLINE;
            case 18:
                return SHAPE_POLYLINE;
            case 19:
                return SHAPE_POLYLINE;
            case 20:
                return SHAPE_POLYLINE;
            case 21:
                return SHAPE_OVAL;
            case 22:
                return SHAPE_POLYLINE;
            default:
                return super.getShapeType(partID);
        }
    }

    /**
     * One fixed X position per part ID, ignoring the point index; unknown IDs fall through to the
     * parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeX(int partID, int point) {
        double v;
        switch (partID) {
            case 6:
                v = -15.0d;
                break;
            case 11:
                v = -8.0d;
                break;
            case 12:
                v = -8.0d;
                break;
            case 13:
                v = -7.0d;
                break;
            case 14:
                v = -7.0d;
                break;
            case 15:
                v = -7.0d;
                break;
            case 16:
                v = -7.0d;
                break;
            case 17:
                v = -13.0d;
                break;
            case 18:
                v = -13.0d;
                break;
            case 19:
                v = -12.0d;
                break;
            case 20:
                v = -12.0d;
                break;
            case 21:
                v = -12.0d;
                break;
            case 22:
                v = -12.0d;
                break;
            default:
                return super.getShapeX(partID, point);
        }
        return v;
    }

    /**
     * One fixed Y position per part ID, ignoring the point index.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeY(int partID, int point) {
        double v;
        switch (partID) {
            case 6:
                v = -10.0d;
                break;
            case 11:
                v = 2.0d;
                break;
            case 12:
                v = 2.0d;
                break;
            case 13:
                v = -1.0d;
                break;
            case 14:
                v = -1.0d;
                break;
            case 15:
                v = -3.0d;
                break;
            case 16:
                v = -2.0d;
                break;
            case 17:
                v = -2.0d;
                break;
            case 18:
                v = -2.0d;
                break;
            case 19:
                v = -5.0d;
                break;
            case 20:
                v = -5.0d;
                break;
            case 21:
                v = -7.0d;
                break;
            case 22:
                v = -6.0d;
                break;
            default:
                return super.getShapeY(partID, point);
        }
        return v;
    }

    /**
     * Every part this block draws uses the same dark olive green outline.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeLineColor(int partID, int state) {
        Color c;
        switch (partID) {
            case 6:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 11:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 12:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 13:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 14:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 15:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 16:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 17:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 18:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 19:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 20:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 21:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 22:
                c = UtilitiesColor.darkOliveGreen;
                break;
            default:
                return super.getShapeLineColor(partID, state);
        }
        return c;
    }

    /**
     * Only the outline with ID 6 and the two ovals are filled; other IDs take the parent's fill.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeFillColor(int partID, int state) {
        Color c;
        switch (partID) {
            case 6:
                c = UtilitiesColor.yellowGreen;
                break;
            case 15:
                c = UtilitiesColor.darkOliveGreen;
                break;
            case 21:
                c = UtilitiesColor.darkOliveGreen;
                break;
            default:
                return super.getShapeFillColor(partID, state);
        }
        return c;
    }

    /**
     * All of this block's numbered parts use a solid line.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public LineStyle getShapeLineStyle(int partID, int state) {
        LineStyle s;
        switch (partID) {
            case 6:
                s = LINE_STYLE_SOLID;
                break;
            case 11:
                s = LINE_STYLE_SOLID;
                break;
            case 12:
                s = LINE_STYLE_SOLID;
                break;
            case 13:
                s = LINE_STYLE_SOLID;
                break;
            case 14:
                s = LINE_STYLE_SOLID;
                break;
            case 15:
                s = LINE_STYLE_SOLID;
                break;
            case 16:
                s = LINE_STYLE_SOLID;
                break;
            case 17:
                s = LINE_STYLE_SOLID;
                break;
            case 18:
                s = LINE_STYLE_SOLID;
                break;
            case 19:
                s = LINE_STYLE_SOLID;
                break;
            case 20:
                s = LINE_STYLE_SOLID;
                break;
            case 21:
                s = LINE_STYLE_SOLID;
                break;
            case 22:
                s = LINE_STYLE_SOLID;
                break;
            default:
                return super.getShapeLineStyle(partID, state);
        }
        return s;
    }

    /**
     * The two ovals are 2 units wide; polylines have no width here and use the parent's value.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeWidth(int partID, int state) {
        double v;
        switch (partID) {
            case 15:
                v = 2.0d;
                break;
            case 21:
                v = 2.0d;
                break;
            default:
                return super.getShapeWidth(partID, state);
        }
        return v;
    }

    /**
     * The ovals are 2 units high, matching their width.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeHeight(int partID, int state) {
        double v;
        switch (partID) {
            case 15:
                v = 2.0d;
                break;
            case 21:
                v = 2.0d;
                break;
            default:
                return super.getShapeHeight(partID, state);
        }
        return v;
    }

    /**
     * Radius 1 is half the 2-unit width and height set above.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusX(int partID, int state) {
        double v;
        switch (partID) {
            case 15:
                v = 1.0d;
                break;
            case 21:
                v = 1.0d;
                break;
            default:
                return super.getShapeRadiusX(partID, state);
        }
        return v;
    }

    /**
     * Reuses the X radius, so the ovals stay circular if that value changes.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusY(int partID, int state) {
        double v;
        switch (partID) {
            case 15:
                v = getShapeRadiusX(partID, state);
                break;
            case 21:
                v = getShapeRadiusX(partID, state);
                break;
            default:
                return super.getShapeRadiusY(partID, state);
        }
        return v;
    }

    /**
     * Point counts must match the lengths of the offset arrays returned by getShapePointsDx and
     * getShapePointsDy for each ID.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public int getShapeNPoints(int partID, int state) {
        switch (partID) {
            case 6:
                return 6;
            case 11:
                return 3;
            case 12:
                return 3;
            case 13:
                return 3;
            case 14:
                return 3;
            case 16:
                return 2;
            case 17:
                return 3;
            case 18:
                return 3;
            case 19:
                return 3;
            case 20:
                return 3;
            case 22:
                return 2;
            default:
                return super.getShapeNPoints(partID, state);
        }
    }

    /**
     * Only the outline with ID 6 is closed; every other polyline stays open unless the parent says
     * otherwise.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isShapeClosed(int partID, int state) {
        boolean z;
        switch (partID) {
            case 6:
                z = true;
                break;
            default:
                return super.isShapeClosed(partID, state);
        }
        return z;
    }

    /**
     * Returns the shared static arrays built once in the static initialiser, so callers receive
     * the same array instance on every call.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double[] getShapePointsDx(int partID, int state) {
        double[] dArr;
        switch (partID) {
            case 6:
                dArr = _polyline2_pointsDX;
                break;
            case 11:
                dArr = _polyLine31_pointsDX;
                break;
            case 12:
                dArr = _polyLine30_pointsDX;
                break;
            case 13:
                dArr = _polyLine28_pointsDX;
                break;
            case 14:
                dArr = _polyLine27_pointsDX;
                break;
            case 16:
                dArr = _polyLine29_pointsDX;
                break;
            case 17:
                dArr = _polyLine32_pointsDX;
                break;
            case 18:
                dArr = _polyLine33_pointsDX;
                break;
            case 19:
                dArr = _polyLine34_pointsDX;
                break;
            case 20:
                dArr = _polyLine35_pointsDX;
                break;
            case 22:
                dArr = _polyLine36_pointsDX;
                break;
            default:
                return super.getShapePointsDx(partID, state);
        }
        return dArr;
    }

    /**
     * Y offsets, paired by index with the X offsets for the same ID.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public double[] getShapePointsDy(int partID, int state) {
        double[] dArr;
        switch (partID) {
            case 6:
                dArr = _polyline2_pointsDY;
                break;
            case 11:
                dArr = _polyLine31_pointsDY;
                break;
            case 12:
                dArr = _polyLine30_pointsDY;
                break;
            case 13:
                dArr = _polyLine28_pointsDY;
                break;
            case 14:
                dArr = _polyLine27_pointsDY;
                break;
            case 16:
                dArr = _polyLine29_pointsDY;
                break;
            case 17:
                dArr = _polyLine32_pointsDY;
                break;
            case 18:
                dArr = _polyLine33_pointsDY;
                break;
            case 19:
                dArr = _polyLine34_pointsDY;
                break;
            case 20:
                dArr = _polyLine35_pointsDY;
                break;
            case 22:
                dArr = _polyLine36_pointsDY;
                break;
            default:
                return super.getShapePointsDy(partID, state);
        }
        return dArr;
    }

    /**
     * Builds the objects behind the persistent part IDs. The four section labels start hidden, and
     * the rectangles and the arrow feed the icon set up in create.
     */
    @AnyLogicInternalCodegenAPI
    private void createShapes() {
        this.parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0d, 60.0d, 0.0d, 0.0d, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
        this.parametersLabel.setVisible(false);
        this.functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0d, 60.0d, 0.0d, 0.0d, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
        this.functionsLabel.setVisible(false);
        this.variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0d, 60.0d, 0.0d, 0.0d, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
        this.variablesLabel.setVisible(false);
        this.eventsLabel = new ShapeText(SHAPE_DRAW_2D, false, 980.0d, 60.0d, 0.0d, 0.0d, UtilitiesColor.gray, "Events", _EventsLabel_Font, ALIGNMENT_LEFT);
        this.eventsLabel.setVisible(false);
        // Four small filled rectangles of equal width in cyan, yellow, red and dark orange, with
        // heights 4, 7, 12 and 9, outlined in dark olive green.
        this.cyanRectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, 2.0d, 4.0d, 0.0d, 0.0d, UtilitiesColor.darkOliveGreen, UtilitiesColor.cyan, 3.0d, 4.0d, 10.0d, 1.0d, LINE_STYLE_SOLID);
        this.yellowRectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, 5.0d, 1.0d, 0.0d, 0.0d, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellow, 3.0d, 7.0d, 10.0d, 1.0d, LINE_STYLE_SOLID);
        this.redRectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, 8.0d, -4.0d, 0.0d, 0.0d, UtilitiesColor.darkOliveGreen, UtilitiesColor.red, 3.0d, 12.0d, 10.0d, 1.0d, LINE_STYLE_SOLID);
        this.orangeRectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, 11.0d, -1.0d, 0.0d, 0.0d, UtilitiesColor.darkOliveGreen, UtilitiesColor.darkOrange, 3.0d, 9.0d, 10.0d, 1.0d, LINE_STYLE_SOLID);
        // Black arrow made from the four-point offset arrays, drawn as an open polyline.
        this.arrowShape = new ShapePolyLine(SHAPE_DRAW_2D, true, -3.0d, -3.0d, 0.0d, UtilitiesColor.black, UtilitiesColor.black, 4, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), false, 10.0d, 1.0d, LINE_STYLE_SOLID);
    }

    @AnyLogicInternalCodegenAPI
    private static void emptyStaticHook2() {
    }

    /**
     * Maps persistent part IDs to the objects made in createShapes; before createShapes runs,
     * these fields are null.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int featureID) {
        switch (featureID) {
            case 2:
                return this.parametersLabel;
            case 3:
                return this.functionsLabel;
            case 4:
                return this.variablesLabel;
            case 5:
                return this.eventsLabel;
            case 7:
                return this.cyanRectangle;
            case 8:
                return this.yellowRectangle;
            case 9:
                return this.redRectangle;
            case 10:
                return this.orangeRectangle;
            case 23:
                return this.arrowShape;
            default:
                return super.getPersistentShape(featureID);
        }
    }

    /**
     * Each check returns the name only when s is the given shape. The names used for the
     * rectangles and the arrow are the ones listed here, which differ from the field names.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object s) {
        if (s == null) {
            return null;
        }
        try {
            String name;
            if ((name = checkNameOfShape_xjal(s, this.parametersLabel, "ParametersLabel")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.functionsLabel, "FunctionsLabel")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.variablesLabel, "VariablesLabel")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.eventsLabel, "EventsLabel")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.cyanRectangle, "rectangle")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.yellowRectangle, "rectangle1")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.redRectangle, "rectangle2")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.orangeRectangle, "rectangle3")) != null) {
                return name;
            }
            if ((name = checkNameOfShape_xjal(s, this.arrowShape, "polyline")) != null) {
                return name;
            }
        } catch (Exception e) {
            // Any failure during the checks is reported as no name rather than passed to the
            // caller.
            return null;
        }
        return super.getNameOfShape_xjal(s);
    }

    /**
     * Draws the pedCount value on the model diagram at (-800, 150), skipping the inspect pass.
     */
    @AnyLogicInternalCodegenAPI
    private void drawPedCount(Panel panel, Graphics2D g, boolean inspect) {
        if (!inspect) {
            drawPlainVariable(panel, g, -800, 150, 10, 0, "pedCount", this.pedCount, false);
        }
    }

    /**
     * Draws the countPeds function entry on the model diagram at (700, 160).
     */
    @AnyLogicInternalCodegenAPI
    private void drawCountPeds(Panel panel, Graphics2D g, boolean inspect) {
        if (!inspect) {
            drawFunction(panel, g, 700, 160, 10, 0, "countPeds");
        }
    }

    /**
     * The parent is always drawn as a successor. Inside the branches publicOnly is false, so the
     * helpers receive false as their inspect flag and draw.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        super.drawModelElements(panel, g, publicOnly, true);
        if (!publicOnly) {
            drawPedCount(panel, g, publicOnly);
        }
        if (!publicOnly) {
            drawCountPeds(panel, g, publicOnly);
        }
    }

    /**
     * Opens an inspector for pedCount at its diagram position on a single click that lands on it;
     * a double click or a miss returns false.
     */
    @AnyLogicInternalCodegenAPI
    private boolean clickPedCount(Panel panel, double x, double y, boolean doubleclick) {
        if (doubleclick || !modelElementContains(x, y, -800.0d, 150.0d)) {
            return false;
        }
        panel.addInspect(-800.0d, 150.0d, this, "pedCount");
        return true;
    }

    /**
     * publicOnly is passed where clickPedCount expects its double-click flag, so a publicOnly call
     * does not open the pedCount inspector; misses are handed on to the parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        boolean found = false;
        if (clickPedCount(panel, x, y, publicOnly)) {
            found = true;
        }
        if (found) {
            return true;
        }
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    /**
     * Shapes are built before the base structure, which only the most-derived class instantiates,
     * so a subclass does not do it twice.
     */
    public PedFlowStatisticsDescriptor_xjal(Engine _context, Agent _owner, AgentList<? extends PedFlowStatisticsDescriptor_xjal> _population) {
        super(_context, _owner, _population);
        createShapes();
        if (isTopLevelClass_xjal(PedFlowStatisticsDescriptor_xjal.class)) {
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
    }

    @AnyLogicInternalCodegenAPI
    private static void emptyStaticHook3() {
    }

    /**
     * Builds the shapes only; variables and the cell set come later from create and loadSettings.
     */
    public PedFlowStatisticsDescriptor_xjal() {
        createShapes();
    }

    /**
     * Marks the parameters as set so that defaults do not replace the supplied flowStatistics.
     */
    public PedFlowStatisticsDescriptor_xjal(PedFlowStatistics _flowStatistics) {
        createShapes();
        markParametersAreSet();
        this.flowStatistics = _flowStatistics;
    }

    /**
     * initVariables runs before the icon is set up and before initial conditions, so the counter
     * and iterator exist when the events start.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        initVariables();
        // The icon mixes numbered part IDs with persistent shape objects, so createShapes must
        // already have run.
        this.iconShape.initialize_xjal(false, true, new Object[]{6, this.cyanRectangle, this.yellowRectangle, this.redRectangle, this.orangeRectangle, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, this.arrowShape});
        setupInitialConditions_xjal(PedFlowStatisticsDescriptor_xjal.class);
        if (isTopLevelClass_xjal(PedFlowStatisticsDescriptor_xjal.class)) {
            onCreate();
        }
    }

    /**
     * Starts both cyclic events once the parent has started; onStartup runs only in the
     * most-derived class.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        this.tickEvent.start();
        this.stepEvent.start();
        if (isTopLevelClass_xjal(PedFlowStatisticsDescriptor_xjal.class)) {
            onStartup();
        }
    }

    /**
     * Reinitialises the counter, pedCount, flowDirection and iterator, so any earlier counts are
     * lost.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        initVariables();
    }

    /**
     * Creates fresh counting state. flowDirection must exist here because loadSettings modifies it
     * rather than replacing it.
     */
    @AnyLogicInternalCodegenAPI
    private void initVariables() {
        this.counter = new CrossingCounter();
        this.pedCount = 0L;
        this.flowDirection = new Vector2();
        this.gridIterator = new PedGroundGridManager_xjal.CellPedIterator();
    }

    /**
     * Returns the owning ground, or null when the owner is missing or of another type.
     */
    public PedGround_xjal get_PedGround_xjal() {
        Agent owner = getOwner();
        if (owner instanceof PedGround_xjal) {
            return (PedGround_xjal) owner;
        }
        return null;
    }

    /**
     * Returns null when there is no owning ground or the ground has no settings.
     */
    public PedSettings get_PedSettings() {
        PedSettings settings;
        PedGround_xjal ground = get_PedGround_xjal();
        if (ground == null || (settings = ground.get_PedSettings()) == null) {
            return null;
        }
        return settings;
    }

    /**
     * Narrows the parent's population to this block type for callers.
     */
    @Override
    public AgentList<? extends PedFlowStatisticsDescriptor_xjal> getPopulation() {
        return (AgentList<? extends PedFlowStatisticsDescriptor_xjal>) super.getPopulation();
    }

    @Override
    public List<? extends PedFlowStatisticsDescriptor_xjal> agentsInRange(double x) {
        return (List<? extends PedFlowStatisticsDescriptor_xjal>) super.agentsInRange(x);
    }

    /**
     * Stops both events before the parent tears down the rest of the block.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        this.tickEvent.onDestroy();
        this.stepEvent.onDestroy();
        super.onDestroy();
    }

    /**
     * Restores the default fields and then starts countedAgents empty, so agents standing on the
     * line at restore time are treated as new arrivals on the next step.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        this.countedAgents = new HashSet<>();
    }

    static {
        // One bold 16-point SansSerif font object is shared by all four section labels.
        _ParametersLabel_Font = new Font("SansSerif", 1, 16);
        _FunctionsLabel_Font = _ParametersLabel_Font;
        _VariablesLabel_Font = _ParametersLabel_Font;
        _EventsLabel_Font = _ParametersLabel_Font;
        // The point arrays are built once at class load and shared by every instance through the
        // getShapePointsDx and getShapePointsDy methods.
        _polyline2_pointsDX = _polyline2_pointsDX_xjal();
        _polyline2_pointsDY = _polyline2_pointsDY_xjal();
        _polyLine31_pointsDX = _polyLine31_pointsDX_xjal();
        _polyLine31_pointsDY = _polyLine31_pointsDY_xjal();
        _polyLine30_pointsDX = _polyLine30_pointsDX_xjal();
        _polyLine30_pointsDY = _polyLine30_pointsDY_xjal();
        _polyLine28_pointsDX = _polyLine28_pointsDX_xjal();
        _polyLine28_pointsDY = _polyLine28_pointsDY_xjal();
        _polyLine27_pointsDX = _polyLine27_pointsDX_xjal();
        _polyLine27_pointsDY = _polyLine27_pointsDY_xjal();
        _polyLine29_pointsDX = _polyLine29_pointsDX_xjal();
        _polyLine29_pointsDY = _polyLine29_pointsDY_xjal();
        _polyLine32_pointsDX = _polyLine32_pointsDX_xjal();
        _polyLine32_pointsDY = _polyLine32_pointsDY_xjal();
        _polyLine33_pointsDX = _polyLine33_pointsDX_xjal();
        _polyLine33_pointsDY = _polyLine33_pointsDY_xjal();
        _polyLine34_pointsDX = _polyLine34_pointsDX_xjal();
        _polyLine34_pointsDY = _polyLine34_pointsDY_xjal();
        _polyLine35_pointsDX = _polyLine35_pointsDX_xjal();
        _polyLine35_pointsDY = _polyLine35_pointsDY_xjal();
        _polyLine36_pointsDX = _polyLine36_pointsDX_xjal();
        _polyLine36_pointsDY = _polyLine36_pointsDY_xjal();
    }
}
