/*
 * Converts presentation shapes and pedestrian markup elements into model-space geometry and
 * regions, and caches each result per source object. Each source kind has a get/add/remove/create
 * group: get looks the key up and on a miss calls add, which calls create and stores the result,
 * while remove only evicts so the next get rebuilds from the source's current state. Every create
 * method reads settings.animationScale, so settings must be assigned before the first lookup.
 * Regions for markup elements are bound to a PedGround_xjal from settings.getOrCreateGround, while
 * regions built from plain presentation shapes get a null ground. The two pathway maps exist only
 * once create or setupPlainVariables_xjal has run initMaps.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Attractor;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.MarkupSegment;
import com.xj.anylogic.engine.markup.MarkupSegmentLine;
import com.xj.anylogic.engine.markup.MarkupShape;
import com.xj.anylogic.engine.markup.Obstacle;
import com.xj.anylogic.engine.markup.Pathway;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.PolygonalNode;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.engine.markup.ServiceLine;
import com.xj.anylogic.engine.markup.ServicePoint;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapePixel;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeType;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is part of the pedestrian library. Used to store mapping from the presentation space of on
 * shapes to the pedestrian model space.
 *
 */
public class PedShapeManager_xjal extends Agent {
    public PedShapeManager_xjal(Engine engine, Agent owner, AgentList<? extends PedShapeManager_xjal> population) {
        super(engine, owner, population);
        if(isTopLevelClass_xjal(PedShapeManager_xjal.class)) {
            instantiateBaseStructure_xjal();
        };
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        // initMaps runs between super.create and setupInitialConditions_xjal, so both pathway maps
        // exist before initial conditions and onCreate run. A later setupPlainVariables_xjal call
        // replaces them again and drops their cached entries.
        super.create();
        initMaps();
        setupInitialConditions_xjal(PedShapeManager_xjal.class);
        if(isTopLevelClass_xjal(PedShapeManager_xjal.class)) {
            onCreate();
        }
    }

    /**
     * The onStartup hook runs after the superclass start, and only when isTopLevelClass_xjal
     * accepts this class.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        if(isTopLevelClass_xjal(PedShapeManager_xjal.class)) {
            onStartup();
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
    }


    /**
     * @PublicFormalParameter
     */
    public PedSettings settings;



    //---------------------------------------------------------------------------------
    //                                                     end Formal parameters
    //---------------------------------------------------------------------------------

    private Map<Pathway, List<PedLineRegion>> pathwayLocations;
    /**
     * Like pathwayLocations above it, this map has no initializer and stays null until initMaps
     * runs, so getLines or getLocations for a pathway before create or setupPlainVariables_xjal
     * throws a NullPointerException.
     */
    private Map<Pathway, List<Segment>> pathwayLines;
    /**
     * Values are segments already divided by animationScale, so a cached entry reflects the shape
     * and the scale as they were when it was first requested.
     */
    private HashMap<Shape, Segment> shapeLines = new HashMap<>();
    /**
     * Can hold null values for shape kinds createLocation(Shape) does not handle; getLocation
     * treats a null as a miss, so such shapes are re-created on every call.
     */
    private HashMap<Shape, PedRegion> shapeLocations = new HashMap<>();
    /**
     * Shared by the ShapePolyLine and ShapeRectangle overloads, both keyed by the shape object
     * itself.
     */
    private HashMap<Shape, Polyline> shapePolylines = new HashMap<>();
    /**
     * Points stored here are also held by the fixed-point regions that createLocation(Shape)
     * builds for ShapePixel, because it fetches them through getPoint.
     */
    private HashMap<Shape, PlanarPoint> shapePoints = new HashMap<>();
    private HashMap<Obstacle, Segment> obstacleLines = new HashMap<>();
    /**
     * Shared by the TargetLine, PedFlowStatistics and AreaNode overloads; two of them only meet on
     * one key if the same markup object is passed to both.
     */
    private HashMap<MarkupShape, PedRegion> markupLocations = new HashMap<>();
    /**
     * Lines for PedFlowStatistics; the line regions in markupLocations are built from a fresh
     * createLine call, so they do not share these Segment objects.
     */
    private HashMap<MarkupShape, Segment> markupLines = new HashMap<>();
    /**
     * Holds polylines for TargetLine and AreaNode; the regions in markupLocations get their own
     * polylines from separate createPolyline calls, so evicting an entry here leaves those regions
     * unchanged.
     */
    private HashMap<MarkupShape, Polyline> markupPolylines = new HashMap<>();
    private HashMap<ServicePoint, PlanarPoint> servicePointPoints = new HashMap<>();
    private HashMap<ServiceLine, Segment> serviceLines = new HashMap<>();
    /**
     * Values are the AttractorPoint instances built by createLocation(Attractor), stored under
     * their PedFixedPointRegion type.
     */
    private HashMap<Attractor, PedFixedPointRegion> attractorLocations = new HashMap<>();
    private HashMap<QueuePath, ScaledPath> queueShapes = new HashMap<>();
    /**
     * Java arrays use identity for equals and hashCode, so a lookup hits only for the very same
     * Point[] instance. A new array holding equal points gets its own entry and its own Segment.
     */
    private HashMap<Point[], Segment> pointArrayLines = new HashMap<>();

    /**
     * Leaves settings null; it must be assigned before any create method runs, since each one
     * reads settings.animationScale.
     */
    public PedShapeManager_xjal() {
    }

    /**
     * markParametersAreSet is called before the given PedSettings is stored as the settings
     * parameter.
     */
    public PedShapeManager_xjal(PedSettings owner) {
        markParametersAreSet();
        this.settings = owner;
    }

    @AnyLogicInternalCodegenAPI
    public PedSettings _settings_DefaultValue_xjal() {return null;}
    /**
     * Nothing happens when the same instance is passed again; otherwise settings is replaced and
     * onChange runs. Cached geometry is not touched, so entries built earlier stay scaled by the
     * previous animationScale until removed and rebuilt.
     */
    public void set_settings(PedSettings _parameter) {
        if (_parameter == this.settings) return;
        this.settings = _parameter;
        onChange();
    }
    private void clearHook() {
    }
    @AnyLogicInternalCodegenAPI
    private static void staticHook() {
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return false;
    }

    /**
     * After the superclass resets its parameters, settings goes back to
     * _settings_DefaultValue_xjal, which is null.
     */
    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        this.settings = _settings_DefaultValue_xjal();
    }

    /**
     * Only the name settings is handled here. With callOnChange the value goes through
     * set_settings, so onChange runs unless the instance is unchanged; without it the field is
     * assigned directly. A value of another type throws ClassCastException. Any other name is
     * passed to the superclass.
     */
    @Override
    public boolean setParameter(String property, Object value, boolean callOnChange)  {
        if ("settings".equals(property)) {
            if (callOnChange) {
                set_settings((PedSettings) value);
            } else {
                this.settings = (PedSettings) value;
            }
            return true;
        }
        return super.setParameter(property, value, callOnChange);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6151202746018705654L;

    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 1;

    /**
     * The presentation group, id 0, has this empty content array; icon uses id -1.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = {};
    protected static final int presentation = 0;
    protected static final int icon = -1;

    /**
     * Only the presentation id is answered here, with the empty content array; any other id, icon
     * included, is resolved by the superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int groupId) {
        switch(groupId) {
            case presentation:
                return _presentation_content;
        }
        return super.getShapeGroupContent(groupId);
    }

    /**
     * The presentation group has no persistent shape, so null is returned for it; other ids go to
     * the superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int groupId) {
        switch(groupId) {
            case presentation:
                return null;
        }
        return super.getPersistentShape(groupId);
    }

    /**
     * Both icon and presentation are reported as shape groups; any other id is resolved by the
     * superclass.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int groupId) {
        switch(groupId) {
            case icon: return SHAPE_GROUP;
            case presentation: return SHAPE_GROUP;
        }

        return super.getShapeType(groupId);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        // The caller's isSuccessor flag is not passed on; true is always used.
        super.drawModelElements(panel, g, publicOnly, true);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        // The caller's isSuccessor flag is not passed on; true is always used.
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    @AnyLogicInternalCodegenAPI
    private static void staticHookTwo() {
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
    }

    /**
     * Rebuilds both pathway maps, which drops any cached pathway segments and regions.
     */
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        initMaps();
    }

    /**
     * Only the two pathway maps are reset; every other cache is created at declaration and keeps
     * its entries across this call.
     */
    @AnyLogicInternalCodegenAPI
    private void initMaps() {
        pathwayLocations = new HashMap<>();
        pathwayLines = new HashMap<>();
    }

    @Override
    public AgentList<? extends PedShapeManager_xjal> getPopulation() {
        return super.getPopulation();
    }

    @Override
    public List<? extends PedShapeManager_xjal> agentsInRange(double range) {
        return super.agentsInRange(range);
    }

    /**
     * Reads the owner, not the settings field: the enclosing agent is returned when it is a
     * PedSettings, and null otherwise, including when there is no owner.
     */
    public PedSettings get_PedSettings() {
        PedSettings user = null;
        Agent enclosingAgent = getOwner();
        if (enclosingAgent instanceof  PedSettings)
            user = (PedSettings) enclosingAgent;
        return user;
    }

    /**
     * addLine always builds a new segment and overwrites any entry for the shape, while getLine
     * builds only on a miss; the other add/get pairs work the same way.
     */
    protected Segment addLine(ShapeLine shape) {
        Segment line = createLine(shape);
        shapeLines.put(shape, line);
        return line;
    }

    /**
     * Only evicts the entry; segments already handed out keep their values, and the next getLine
     * reads the shape again.
     */
    protected void removeLine(ShapeLine shape) {
        shapeLines.remove(shape);
    }

    protected Segment getLine(ShapeLine shape) {
        Segment result = shapeLines.get(shape);
        if (result == null)
            result = addLine(shape);
        return result;
    }

    protected PedRegion addLocation(Shape shape) {
        PedRegion loc = createLocation(shape);
        shapeLocations.put(shape, loc);
        return loc;
    }

    protected void removeLocation(Shape shape) {
        shapeLocations.remove(shape);
    }

    protected PedRegion getLocation(Shape shape) {
        PedRegion result = shapeLocations.get(shape);
        if (result == null)
            result = addLocation(shape);
        return result;
    }

    /**
     * Inverse of toAnimation: with animationScale 10, toModel(50) is 5 and toAnimation(5) is 50. A
     * zero scale gives infinity or NaN under double arithmetic, not an exception.
     */
    protected double toModel(double toScale) {
        return toScale / settings.animationScale;
    }

    protected double toAnimation(double toScale) {
        return toScale * settings.animationScale;
    }

    protected Polyline addPolyline(ShapePolyLine shape) {
        Polyline line = createPolyline(shape);
        shapePolylines.put(shape, line);
        return line;
    }

    protected void removePolyline(ShapePolyLine shape) {
        shapePolylines.remove(shape);
    }

    protected Polyline getPolyline(ShapePolyLine shape) {
        Polyline result = shapePolylines.get(shape);
        if (result == null)
            result = addPolyline(shape);
        return result;
    }

    protected Polyline addPolyline(ShapeRectangle shape) {
        Polyline line = createPolyline(shape);
        shapePolylines.put(shape, line);
        return line;
    }

    protected void removePolyline(ShapeRectangle shape) {
        shapePolylines.remove(shape);
    }

    protected Polyline getPolyline(ShapeRectangle shape) {
        Polyline result = shapePolylines.get(shape);
        if (result == null)
            result = addPolyline(shape);
        return result;
    }

    protected PlanarPoint addPoint(ShapePixel shape) {
        PlanarPoint line = createPoint(shape);
        shapePoints.put(shape, line);
        return line;
    }

    protected void removePoint(ShapePixel shape) {
        shapePoints.remove(shape);
    }

    protected PlanarPoint getPoint(ShapePixel shape) {
        PlanarPoint result = shapePoints.get(shape);
        if (result == null)
            result = addPoint(shape);
        return result;
    }

    /**
     * Each create method follows this pattern: ShapeGeometry builds the geometry in presentation
     * coordinates, then both axes are scaled by f = 1/animationScale. With animationScale 20, a
     * pixel at (100, 40) becomes (5, 2).
     */
    protected PlanarPoint createPoint(ShapePixel shp) {
        PlanarPoint point = ShapeGeometry.pixelPoint(shp);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePoint(point, f, f);
        return point;
    }

    protected Segment createLine(ShapeLine shp) {
        Segment line = ShapeGeometry.lineShapeSegment(shp);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scaleSegment(line, f, f);
        return line;
    }

    protected Polyline createPolyline(ShapePolyLine shp) {
        Polyline polyline = ShapeGeometry.polyLineShape(shp);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePolyline(polyline, f, f);
        return polyline;
    }

    protected Polyline createPolyline(ShapeRectangle shp) {
        Polyline polyline = ShapeGeometry.rectangleShape(shp);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePolyline(polyline, f, f);
        return polyline;
    }

    /**
     * Dispatches on runtime type: ShapePixel gives a fixed-point region, ShapeLine a line region,
     * ShapePolyLine and ShapeRectangle a RouteSampler. The geometry comes from the cached getters,
     * so each region shares the object stored in shapePoints, shapeLines or shapePolylines. Ground
     * is null in every branch, and any other shape type yields null.
     */
    protected PedRegion createLocation(Shape shape) {
        PedRegion result = null;
        if (shape instanceof ShapePixel) {
            PlanarPoint point = getPoint((ShapePixel) shape);
            result = new PedFixedPointRegion(null, point);
        } else if (shape instanceof ShapeLine) {
            Segment line = getLine((ShapeLine) shape);
            result = new PedLineRegion(null, line);
        } else if (shape instanceof ShapePolyLine) {
            Polyline line = getPolyline((ShapePolyLine) shape);
            result = new RouteSampler(null, line);
        } else if (shape instanceof ShapeRectangle) {
            Polyline line = getPolyline((ShapeRectangle) shape);
            result = new RouteSampler(null, line);
        }

        return result;
    }

    /**
     * Obstacle endpoints are read straight from the obstacle's coordinate getters rather than
     * through ShapeGeometry, then scaled like the other lines.
     */
    protected Segment createLine(Obstacle shp) {
        Segment line = new Segment(shp.getX1(), shp.getY1(), shp.getX2(), shp.getY2());

        double f = 1 / settings.animationScale;
        ShapeGeometry.scaleSegment(line, f, f);
        return line;
    }

    protected Segment addLine(Obstacle shape) {
        Segment line = createLine(shape);
        obstacleLines.put(shape, line);
        return line;
    }

    protected void removeLine(Obstacle shape) {
        obstacleLines.remove(shape);
    }

    protected Segment getLine(Obstacle shape) {
        Segment result = obstacleLines.get(shape);
        if (result == null)
            result = addLine(shape);
        return result;
    }

    protected Polyline createPolyline(TargetLine targetLine) {
        Polyline polyline = ShapeGeometry.targetLineShape(targetLine);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePolyline(polyline, f, f);
        return polyline;
    }

    protected Polyline addPolyline(TargetLine shape) {
        Polyline line = createPolyline(shape);
        markupPolylines.put(shape, line);
        return line;
    }

    protected void removePolyline(TargetLine shape) {
        markupPolylines.remove(shape);
    }

    protected Polyline getPolyline(TargetLine shape) {
        Polyline result = markupPolylines.get(shape);
        if (result == null)
            result = addPolyline(shape);
        return result;
    }

    protected PedRegion addLocation(TargetLine shape) {
        PedRegion loc = createLocation(shape);
        markupLocations.put(shape, loc);
        return loc;
    }

    protected void removeLocation(TargetLine shape) {
        markupLocations.remove(shape);
    }

    protected PedRegion getLocation(TargetLine shape) {
        PedRegion result = markupLocations.get(shape);
        if (result == null)
            result = addLocation(shape);
        return result;
    }

    /**
     * Calls createPolyline directly, not getPolyline, so the RouteSampler has its own polyline
     * independent of markupPolylines. The region is placed on the ground that
     * settings.getOrCreateGround returns for the target line's ground.
     */
    protected PedRegion createLocation(TargetLine targetLine) {
        Polyline polyline = createPolyline(targetLine);

        Ground ground = targetLine.getGround();
        PedGround_xjal pedGround = settings.getOrCreateGround(ground);

        PedRegion location = new RouteSampler(pedGround, polyline);
        return location;
    }

    protected PedRegion addLocation(PedFlowStatistics shape) {
        PedRegion loc = createLocation(shape);
        markupLocations.put(shape, loc);
        return loc;
    }

    protected void removeLocation(PedFlowStatistics shape) {
        markupLocations.remove(shape);
    }

    protected PedRegion getLocation(PedFlowStatistics shape) {
        PedRegion result = markupLocations.get(shape);
        if (result == null)
            result = addLocation(shape);
        return result;
    }

    /**
     * Like the TargetLine version, builds a fresh segment with createLine instead of reusing
     * markupLines, and binds the line region to the ground of the statistics element.
     */
    protected PedRegion createLocation(PedFlowStatistics flowStatistics) {
        Segment line = createLine(flowStatistics);

        Ground ground = flowStatistics.getGround();
        PedGround_xjal pedGround = settings.getOrCreateGround(ground);

        PedRegion location = new PedLineRegion(pedGround, line);
        return location;
    }

    protected Segment addLine(PedFlowStatistics shape) {
        Segment line = createLine(shape);
        markupLines.put(shape, line);
        return line;
    }

    protected void removeLine(PedFlowStatistics shape) {
        markupLines.remove(shape);
    }

    protected Segment getLine(PedFlowStatistics shape) {
        Segment result = markupLines.get(shape);
        if (result == null)
            result = addLine(shape);
        return result;
    }

    protected Segment createLine(PedFlowStatistics fs) {
        Segment line = ShapeGeometry.flowStatisticsSegment(fs);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scaleSegment(line, f, f);
        return line;
    }

    protected Polyline addPolyline(AreaNode shape) {
        Polyline line = createPolyline(shape);
        markupPolylines.put(shape, line);
        return line;
    }

    protected void removePolyline(AreaNode shape) {
        markupPolylines.remove(shape);
    }

    protected Polyline getPolyline(AreaNode shape) {
        Polyline result = markupPolylines.get(shape);
        if (result == null)
            result = addPolyline(shape);
        return result;
    }

    /**
     * The ShapeGeometry converter is chosen by node kind, RectangularNode or PolygonalNode, before
     * the result is scaled.
     */
    protected Polyline createPolyline(AreaNode node) {
        Polyline polyline = null;
        if (node instanceof RectangularNode)
            polyline = ShapeGeometry.rectangularNodeShape((RectangularNode)node);
        else if (node instanceof PolygonalNode)
            polyline = ShapeGeometry.polygonalNodeShape((PolygonalNode)node);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePolyline(polyline, f, f);
        return polyline;
    }

    protected PedRegion addLocation(AreaNode shape) {
        PedRegion loc = createLocation(shape);
        markupLocations.put(shape, loc);
        return loc;
    }

    protected void removeLocation(AreaNode shape) {
        markupLocations.remove(shape);
    }

    protected PedRegion getLocation(AreaNode shape) {
        PedRegion result = markupLocations.get(shape);
        if (result == null)
            result = addLocation(shape);
        return result;
    }

    /**
     * The area sampler gets a polyline from createPolyline, not from markupPolylines, so removing
     * or rebuilding the cached polyline does not affect it.
     */
    protected PedRegion createLocation(AreaNode node) {
        Polyline polyline = createPolyline(node);

        Ground ground = node.getGround();
        PedGround_xjal pedGround = settings.getOrCreateGround(ground);

        PedRegion location = new PedAreaSampler(pedGround, polyline);
        return location;
    }

    protected List<PedLineRegion> addLocations(Pathway pathway) {
        List<PedLineRegion> locations = createLocations(pathway);
        pathwayLocations.put(pathway, locations);
        return locations;
    }

    /**
     * Evicts only the regions; pathwayLines keeps its segments, so a later getLocations builds new
     * regions over those same cached segments.
     */
    protected void removeLocations(Pathway pathway) {
        pathwayLocations.remove(pathway);
    }

    protected List<PedLineRegion> getLocations(Pathway pathway) {
        List<PedLineRegion> locations = pathwayLocations.get(pathway);
        if (locations == null) {
            locations = addLocations(pathway);
        }
        return locations;
    }

    /**
     * The lines come from getLines, so these regions share their Segment objects with
     * pathwayLines. There is one region per segment, in segment order, so index i of both lists
     * refers to the same segment.
     */
    protected List<PedLineRegion> createLocations(Pathway pathway) {
        // getLines may itself build and cache the segments, so the first call for a pathway fills
        // both pathway maps.
        List<Segment> lines = getLines(pathway);
        List<PedLineRegion> locations = new ArrayList<>(lines.size());

        Ground ground = pathway.getGround();
        PedGround_xjal pedGround = settings.getOrCreateGround(ground);

        for (Segment line : lines) {
            PedRegion location = new PedLineRegion(pedGround, line);
            locations.add((PedLineRegion)location);
        }

        return locations;
    }

    /**
     * ServiceLine and ServicePoint have cached geometry only, with no region wrapper built here;
     * callers receive the scaled segment or point itself.
     */
    protected Segment addLine(ServiceLine shape) {
        Segment line = createLine(shape);
        serviceLines.put(shape, line);
        return line;
    }

    protected void removeLine(ServiceLine shape) {
        serviceLines.remove(shape);
    }

    protected Segment getLine(ServiceLine shape) {
        Segment result = serviceLines.get(shape);
        if (result == null)
            result = addLine(shape);
        return result;
    }

    protected PlanarPoint addPoint(ServicePoint shape) {
        PlanarPoint line = createPoint(shape);
        servicePointPoints.put(shape, line);
        return line;
    }

    protected void removePoint(ServicePoint shape) {
        servicePointPoints.remove(shape);
    }

    protected PlanarPoint getPoint(ServicePoint shape) {
        PlanarPoint result = servicePointPoints.get(shape);
        if (result == null)
            result = addPoint(shape);
        return result;
    }

    protected PlanarPoint createPoint(ServicePoint servicePoint) {
        PlanarPoint point = ShapeGeometry.servicePointPoint(servicePoint);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePoint(point, f, f);
        return point;
    }

    protected Segment createLine(ServiceLine shp) {
        Segment line = ShapeGeometry.serviceLineSegment(shp);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scaleSegment(line, f, f);
        return line;
    }

    /**
     * The attractor's owner is cast to AreaNode to find its ground, so an attractor owned by
     * anything else throws ClassCastException. The point is scaled before it goes into the
     * AttractorPoint, which also keeps the attractor and its orientation.
     */
    protected PedFixedPointRegion createLocation(Attractor attractor) {
        PlanarPoint point = ShapeGeometry.attractorPoint(attractor);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scalePoint(point, f, f);

        Ground ground = ((AreaNode)attractor.getOwner()).getGround();
        PedGround_xjal pedGround = settings.getOrCreateGround(ground);

        AttractorPoint attractorPoint = new AttractorPoint(pedGround, point,
                attractor, attractor.getOrientation());
        return attractorPoint;
    }

    protected PedFixedPointRegion addLocation(Attractor attractor) {
        PedFixedPointRegion loc = createLocation(attractor);
        attractorLocations.put(attractor, loc);
        return loc;
    }

    protected void removeLocation(Attractor attractor) {
        attractorLocations.remove(attractor);
    }

    protected PedFixedPointRegion getLocation(Attractor attractor) {
        PedFixedPointRegion result = attractorLocations.get(attractor);
        if (result == null)
            result = addLocation(attractor);
        return result;
    }

    protected List<Segment> addLines(Pathway shape) {
        List<Segment> line = createLines(shape);
        pathwayLines.put(shape, line);
        return line;
    }

    /**
     * Evicts only the segments; regions already in pathwayLocations keep the old Segment objects
     * while the next getLines builds new ones, so the two lists no longer share segments until
     * removeLocations is also called.
     */
    protected void removeLines(Pathway shape) {
        pathwayLines.remove(shape);
    }

    protected List<Segment> getLines(Pathway shape) {
        List<Segment> result = pathwayLines.get(shape);
        if (result == null)
            result = addLines(shape);
        return result;
    }

    /**
     * Each markup segment is cast to MarkupSegmentLine, so a pathway holding any other segment
     * kind throws ClassCastException. Output keeps the pathway's segment order, one scaled Segment
     * per segment: from (0, 0) to (30, 40) at animationScale 10 becomes (0, 0) to (3, 4).
     */
    protected List<Segment> createLines(Pathway pathway) {
        List<Segment> lines = new ArrayList<>(pathway.getSegmentCount());

        for (MarkupSegment segment : pathway.getSegments()) {
            Segment line = ShapeGeometry.markupSegmentSegment((MarkupSegmentLine) segment);

            double f = 1 / settings.animationScale;
            ShapeGeometry.scaleSegment(line, f, f);
            lines.add(line);
        }

        return lines;
    }

    /**
     * Unlike the other create methods, this hands animationScale itself to ScaledPath instead of
     * applying 1/animationScale here.
     */
    protected ScaledPath createQueuePath(QueuePath queuePath) {
        ScaledPath path = new ScaledPath(queuePath, settings.animationScale);
        return path;
    }

    protected ScaledPath getQueuePath(QueuePath shape) {
        ScaledPath result = queueShapes.get(shape);
        if (result == null)
            result = addQueuePath(shape);
        return result;
    }

    protected ScaledPath addQueuePath(QueuePath shape) {
        ScaledPath line = createQueuePath(shape);
        queueShapes.put(shape, line);
        return line;
    }

    protected void removeQueuePath(QueuePath shape) {
        queueShapes.remove(shape);
    }

    protected Segment addLine(Point[] shape) {
        Segment line = createLine(shape);
        pointArrayLines.put(shape, line);
        return line;
    }

    protected void removeLine(Point[] shape) {
        pointArrayLines.remove(shape);
    }

    /**
     * Only the first two points serve as endpoints; extra points are ignored, and an array with
     * fewer than two throws ArrayIndexOutOfBoundsException.
     */
    protected Segment createLine(Point[] points) {
        Segment line = new Segment(points[0].x, points[0].y, points[1].x, points[1].y);

        double f = 1 / settings.animationScale;
        ShapeGeometry.scaleSegment(line, f, f);
        return line;
    }

    /**
     * A caller that builds a new Point[] on every call gets a new segment each time, and each one
     * stays in pointArrayLines until removeLine is called with that same array.
     */
    protected Segment getLine(Point[] shape) {
        Segment result = pointArrayLines.get(shape);
        if (result == null)
            result = addLine(shape);
        return result;
    }

}
