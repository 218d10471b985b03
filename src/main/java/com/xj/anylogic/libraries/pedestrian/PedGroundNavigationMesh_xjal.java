/*
 * Builds a navigation mesh over a pedestrian ground's layout constraints and answers path queries
 * across it. buildMesh runs the constraint builder in animation units and converts all geometry to
 * model units. It then derives each edge's clearance line and endpoint samplers, lays a density
 * grid over the mesh and creates the A* finder. findPath runs A*, string-pulls the vertex chain
 * through a funnel and emits path segments, with edge costs that grow with crowd density read at
 * the current model time. The finder is transient, so buildMesh or readCustomData must run before
 * any path query.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.internal.mesh.IMMeshFactory;
import com.xj.anylogic.engine.internal.mesh.builders.MConstraintMeshBuilder;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractMesh;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;
import com.xj.anylogic.engine.internal.mesh.impl.MMeshGrid;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;
import com.xj.anylogic.engine.internal.mesh.pathfinding.astar.MAStar;
import com.xj.anylogic.engine.internal.mesh.pathfinding.astar.MAStarCosts;
import com.xj.anylogic.engine.internal.mesh.pathfinding.funnel.MFunnel;
import com.xj.anylogic.engine.internal.mesh.pathfinding.funnel.MFunnelChannel;
import com.xj.anylogic.engine.internal.mesh.pathfinding.funnel.MFunnelPath;
import com.xj.anylogic.engine.internal.mesh.pathfinding.funnel.MFunnelTarget;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Agent holding the mesh parameters, the built mesh and its path finder; its lifecycle methods
 * forward create, start and destroy to the single embedded animator.
 */
public class PedGroundNavigationMesh_xjal extends Agent {
	/**
	 * Pedestrian Ground object that contains this Navigation Mesh.
	 */
	public PedGround_xjal ground;

	@AnyLogicInternalCodegenAPI
	public PedGround_xjal _ground_DefaultValue_xjal() { return null;}

	/**
	 * Reference comparison: assigning the same ground again returns early, so onChange runs only
	 * when the reference actually changes.
	 */
	public void set_ground(PedGround_xjal value) {
	  if(value == ground) {
	    return;
	  }
	  this.ground = value;
	  onChange();
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpGroundStatic() { }

	private void onGroundChanged() {
	  
	}

	/**
	 * Minimal offset from obstacles, converted to animation units and passed to the mesh builder.
	 */
	public double obstacleMinOffset;

	@AnyLogicInternalCodegenAPI
	public double _obstacleMinOffset_DefaultValue_xjal() { return 0.5d;}

	public void set_obstacleMinOffset(double value) {
	  // Plain == on doubles: setting NaN always counts as a change because NaN never equals
	  // itself, while positive infinity does equal itself.
	  if(value == obstacleMinOffset) {
	    return;
	  }
	  this.obstacleMinOffset = value;
	  onChange();
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpObstacleMinOffsetStatic() { }

	private void onObstacleMinOffsetChanged() {
	  
	}

	/**
	 * Default offset from obstacles, passed to the mesh builder and used to
	 * shift the free endpoints of mesh edges.
	 */
	public double obstacleDefaultOffset;

	@AnyLogicInternalCodegenAPI
	public double _obstacleDefaultOffset_DefaultValue_xjal() { return 1.0d;}

	public void set_obstacleDefaultOffset(double value) {
	  if(value == obstacleDefaultOffset) {
	    return;
	  }
	  this.obstacleDefaultOffset = value;
	  onChange();
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpObstacleDefaultOffsetStatic() { }

	private void onObstacleDefaultOffsetChanged() {
	  
	}

	/**
	 * Decompression value, converted to animation units and passed to the mesh builder.
	 */
	public double decompression;

	/**
	 * Positive infinity is the default; buildMesh still passes it through toAnimationUnits like
	 * the other distances.
	 */
	@AnyLogicInternalCodegenAPI
	public double _decompression_DefaultValue_xjal() { return Double.POSITIVE_INFINITY;}

	public void set_decompression(double value) {
	  if(value == decompression) {
	    return;
	  }
	  this.decompression = value;
	  onChange();
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpDecompressionStatic() { }

	private void onDecompressionChanged() {
	  
	}

	/**
	 * Cell size of the density grid generated over the mesh.
	 */
	public double gridCellSize;

	/**
	 * The default of 10 is passed to generateGrid in buildMesh without any unit conversion, unlike
	 * the three obstacle distances.
	 */
	@AnyLogicInternalCodegenAPI
	public double _gridCellSize_DefaultValue_xjal() { return 10d;}

	public void set_gridCellSize(double value) {
	  if(value == gridCellSize) {
	    return;
	  }
	  this.gridCellSize = value;
	  onChange();
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpGridCellSizeStatic() { }

	private void onGridCellSizeChanged() {
	  
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParametersToDefaultValues() {
	  // Base class defaults are applied first, then this class writes its own five fields
	  // directly, without setters, so no onChange fires.
	  super.setParametersToDefaultValues();

	  ground = _ground_DefaultValue_xjal();
	  obstacleMinOffset = _obstacleMinOffset_DefaultValue_xjal();
	  obstacleDefaultOffset = _obstacleDefaultOffset_DefaultValue_xjal();
	  decompression = _decompression_DefaultValue_xjal();
	  gridCellSize = _gridCellSize_DefaultValue_xjal();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setParameter(String parameterName, Object parameterValue, boolean runOnChangeEvents) {
	  // Names are matched exactly. With runOnChangeEvents the setter is used, so an unchanged
	  // value fires nothing; otherwise the field is written directly. Numeric values go through
	  // Number, so an Integer 2 becomes 2.0; a non-number throws ClassCastException and null
	  // throws NullPointerException. Unmatched names go to the superclass.
	  if("ground".equals(parameterName)) {
	    if(runOnChangeEvents) {
	      this.set_ground((PedGround_xjal) parameterValue);
	    } else {
	      this.ground = (PedGround_xjal) parameterValue;
	    }
	    return true;
	  } else if("obstacleMinOffset".equals(parameterName)) {
	    if(runOnChangeEvents) {
	      this.set_obstacleMinOffset(((Number) parameterValue).doubleValue());
	    } else {
	      this.obstacleMinOffset = ((Number) parameterValue).doubleValue();
	    }
	    return true;
	  } else if("obstacleDefaultOffset".equals(parameterName)) {
	    if(runOnChangeEvents) {
	      this.set_obstacleDefaultOffset(((Number) parameterValue).doubleValue());
	    } else {
	      this.obstacleDefaultOffset = ((Number) parameterValue).doubleValue();
	    }
	    return true;
	  } else if("decompression".equals(parameterName)) {
	    if(runOnChangeEvents) {
	      this.set_decompression(((Number) parameterValue).doubleValue());
	    } else {
	      this.decompression = ((Number) parameterValue).doubleValue();
	    }
	    return true;
	  } else if("gridCellSize".equals(parameterName)) {
	    if(runOnChangeEvents) {
	      this.set_gridCellSize(((Number) parameterValue).doubleValue());
	    } else {
	      this.gridCellSize = ((Number) parameterValue).doubleValue();
	    }
	    return true;
	  } else {
	    return super.setParameter(parameterName, parameterValue, runOnChangeEvents);
	  }
	}

	/**
	 * Returns the name of the given embedded agent, or asks the superclass.
	 */
	@Override
	public String getNameOf(Agent agent) {
	  // The animator is the only embedded agent this class names; any other agent is resolved by
	  // the superclass.
	  if (agent == animator_xjal) {
	    return "animator_xjal";
	  } else {
	    return super.getNameOf(agent);
	  }
	} 

	/**
	 * Returns the name of the given embedded list, as defined by the superclass.
	 */
	@Override
	public String getNameOf(AgentList<?> list) {
	  return super.getNameOf(list);
	}

	/**
	 * No-argument constructor.
	 */
	public PedGroundNavigationMesh_xjal() {
	  createLabels();
	}

	/**
	 * instantiateBaseStructure_xjal, which creates the animator, runs here only when
	 * isTopLevelClass_xjal holds for this class.
	 */
	public PedGroundNavigationMesh_xjal(Engine engine, Agent owner, AgentList<? extends PedGroundNavigationMesh_xjal> ownerPopulation) {
	  super(engine, owner, (AgentList) ownerPopulation);
	  createLabels();
	  if(isTopLevelClass_xjal(PedGroundNavigationMesh_xjal.class)) {
	    instantiateBaseStructure_xjal();
	  }
	}

	/**
	 * A constructor for defining custom initial values.
	 * 
	 * @param ground pedestrian ground object to which this navigation mesh is attached
	 * @param obstacleMinOffset minimal offset from obstacles
	 * @param obstacleDefaultOffset default offset from obstacles
	 * @param decompression decompression value passed to the mesh builder
	 * @param gridCellSize cell size of the density grid
	 */
	public PedGroundNavigationMesh_xjal(
	      PedGround_xjal ground,
	      double obstacleMinOffset, 
	      double obstacleDefaultOffset, 
	      double decompression, 
	      double gridCellSize) {
	  // Fields are assigned directly, bypassing the setters, so no onChange fires; this
	  // constructor takes no engine or owner and does not create the animator.
	  createLabels();
	  markParametersAreSet();

	  this.ground = ground;
	  this.obstacleMinOffset = obstacleMinOffset;
	  this.obstacleDefaultOffset = obstacleDefaultOffset;
	  this.decompression = decompression;
	  this.gridCellSize = gridCellSize;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
	  super.instantiateBaseStructure_xjal();
	  // The animator must exist before create(), which dereferences it and wires its
	  // navigationMesh back to this agent.
	  animator_xjal = instantiate_animator_xjal_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {

	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
	  super.create();

	  // The back reference is set before the animator's own create runs.
	  animator_xjal.navigationMesh = this;
	  animator_xjal.create();
	  setupInitialConditions_xjal(PedGroundNavigationMesh_xjal.class);
	  if(isTopLevelClass_xjal(PedGroundNavigationMesh_xjal.class)) {
	    onCreate();
	  }
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
	  super.start();
	  animator_xjal.start();
	  if(isTopLevelClass_xjal(PedGroundNavigationMesh_xjal.class)) {
	    onStartup();
	  }
	}

	/**
	 * Data structure required for path planning tasks.
	 */
	private PedNavMesh graph;

	private transient MAStar pathFinder;

	private transient MAStarCosts costs;

	/**
	 * Returns the owner only when it is a ground; this can differ from the ground field, which is
	 * set separately and is what buildMesh reads.
	 */
	public PedGround_xjal get_PedGround_xjal() {
	  Agent owner = getOwner();
	  if (owner instanceof PedGround_xjal) {
	    return (PedGround_xjal) owner;
	  }
	  return null;
	}

	/**
	 * Null when the owner is not a ground or that ground has no settings.
	 */
	public PedSettings get_PedSettings() {
	  PedGround_xjal groundOwner = get_PedGround_xjal();
	  if (groundOwner != null) {
	    PedSettings settings = groundOwner.get_PedSettings();
	    if (settings != null) {
	      return settings;
	    }
	  }
	  return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public AgentList<? extends PedGroundNavigationMesh_xjal> getPopulation() {
	  return super.getPopulation();
	}

	@Override
	public List<? extends PedGroundNavigationMesh_xjal> agentsInRange(double range) {
	  //noinspection unchecked
	  return (List<? extends PedGroundNavigationMesh_xjal>) super.agentsInRange(range);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
	  // The embedded animator is destroyed before this agent's own destruction.
	  animator_xjal.onDestroy();
	  super.onDestroy();
	}

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	public PedGroundNavigationMeshAnimator_xjal animator_xjal;

	final PedGroundNavigationMeshAnimator_xjal getAnimator() {
	  return animator_xjal;
	}

	protected PedGroundNavigationMeshAnimator_xjal instantiate_animator_xjal_xjal() {
	  return new PedGroundNavigationMeshAnimator_xjal(getEngine(), this, null);
	}

	private static void createAnimator(PedGroundNavigationMeshAnimator_xjal animator_xjal) {
	  animator_xjal.create();
	}

	private void bindAnimator(PedGroundNavigationMeshAnimator_xjal animator_xjal) {
	  animator_xjal.navigationMesh = this;
	}

	@Override
	public List<Object> getEmbeddedObjects() {
	  List<Object> embeddedObjects = super.getEmbeddedObjects();
	  // The superclass may return null, in which case a fresh list is used; the animator is always
	  // appended.
	  if (embeddedObjects==null) embeddedObjects = new LinkedList<Object>();
	  embeddedObjects.add(animator_xjal);
	  return embeddedObjects;
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpConstructorStatic() { }

	@AnyLogicInternalCodegenAPI
	private static void noOpCreateStatic() { }

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	/**
	 * Shape ids: 1 to 3 are the three hidden labels and 4 is the next free id.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int
	    _ParametersLabel = 1,
	    _FunctionsLabel = 2,
	    _VariablesLabel = 3,
	    _SHAPE_NEXT_ID_xjal = 4;

	@AnyLogicInternalCodegenAPI
	protected static final int _presentation_content[] = {
	    _ParametersLabel,
	    _FunctionsLabel,
	    _VariablesLabel};

	/**
	 * Group ids: 0 is the presentation group holding the three labels and -1 is the icon; both
	 * report SHAPE_GROUP.
	 */
	protected static final int presentation = 0, icon = -1;

	@AnyLogicInternalCodegenAPI
	@Override
	public int[] getShapeGroupContent(int gid) {
	    switch (gid) {
	        case presentation: return _presentation_content;
	    }
	    return super.getShapeGroupContent(gid);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public ShapeType getShapeType(int sid) {
	    switch (sid) {
	        case icon: return SHAPE_GROUP;
	        case presentation: return SHAPE_GROUP;
	    }
	    return super.getShapeType(sid);
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);

	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;

	private ShapeText parametersLabel;

	private ShapeText functionsLabel;

	private ShapeText variablesLabel;

	@AnyLogicInternalCodegenAPI
	private void createLabels() {
		// All three labels are created hidden, at x 70, 370 and 670 on one row at y 60.
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0,UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0,UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0,UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpLabelsStatic() { }

	@AnyLogicInternalCodegenAPI
	@Override
	public Object getPersistentShape(int sid) {
	    switch (sid) {
	        // The presentation group has no persistent shape object of its own, so null is
	        // returned for it.
	        case presentation: return null;
	        case _ParametersLabel: return parametersLabel;
	        case _FunctionsLabel: return functionsLabel;
	        case _VariablesLabel: return variablesLabel;
	    }
	    return super.getPersistentShape(sid);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOfShape_xjal(Object shape) {
	    // A null shape has no name; any exception from the name checks also yields null instead of
	    // reaching the superclass.
	    if (shape==null) return null;
	    String shapeName;
	    try {
		    if ((shapeName=checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel"))!=null) return shapeName;
		    if ((shapeName=checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel"))!=null) return shapeName;
		    if ((shapeName=checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel"))!=null) return shapeName;
	    } catch (Exception e) {
	        return null;
	    }
	    return super.getNameOfShape_xjal(shape);
	}

	/**
	* Setup of embedded objects' animation
	*/
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// isSuccessor is always passed as true to the superclass, whatever the caller supplied.
		super.drawModelElements(panel, g, publicOnly, true);
	}

	/**
	* Setup of embedded objects' animation (with mouse-click capability)
	*/
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		// As in drawModelElements, isSuccessor is forced to true.
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6914675707707240741L;

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
	  super.onOwnerChanged_xjal();
	}

	/**
	 * Builds the navigation mesh from the ground's constraints, converts its geometry
	 * to model units, builds the edge sides, generates the density grid and
	 * initializes the path finder.
	 */
	final void buildMesh() {
	  // Requires ground with a layout manager and settings. The steps run in a fixed order: build
	  // in animation units, convert to model units, then build edge sides, grid and finder, since
	  // these later steps work on model-unit coordinates.
	  List constraints = ground.getLayoutManager().getConstraints();
	  PedNavMeshFactory factory = new PedNavMeshFactory(this);
	  // Each call replaces the previous mesh with a new one bound to this agent.
	  this.graph = factory.createGraph();

	  // Build the constrained mesh
	  MConstraintMeshBuilder meshBuilder = new MConstraintMeshBuilder(constraints);
	  // The three distances are converted to animation units because the mesh is built in those
	  // units; its geometry is converted to model units right after.
	  meshBuilder.build(graph, factory, 
	      ground.getSettings().toAnimationUnits(obstacleMinOffset),
	      ground.getSettings().toAnimationUnits(obstacleDefaultOffset),
	      ground.getSettings().toAnimationUnits(decompression));

	  // Convert geometry to model units
	  PedShapeManager_xjal pedSettings = ground.getSettings().getShapeManager();
	  // Mesh points, vertex centroids and each edge's centroid, left and right points are
	  // converted in place from animation to model units.
	  for (MPoint point : graph.getPoints()) {
	    point.setX(pedSettings.toModel(point.getX()));
	    point.setY(pedSettings.toModel(point.getY()));
	  }
	  for (PedNavVertex vertex : graph.getVertices()) {
	    MPoint centroid = vertex.getCentroid();
	    centroid.setX(pedSettings.toModel(centroid.getX()));
	    centroid.setY(pedSettings.toModel(centroid.getY()));
	  }
	  for (PedNavEdge edge : graph.getEdges()) {
	    MPoint centroid = edge.getCentroid();
	    centroid.setX(pedSettings.toModel(centroid.getX()));
	    centroid.setY(pedSettings.toModel(centroid.getY()));
	    MPoint left = edge.getLeft();
	    left.setX(pedSettings.toModel(left.getX()));
	    left.setY(pedSettings.toModel(left.getY()));
	    MPoint right = edge.getRight();
	    right.setX(pedSettings.toModel(right.getX()));
	    right.setY(pedSettings.toModel(right.getY()));
	  }

	  // Runs only after every coordinate is in model units, because buildSides shifts free
	  // endpoints by obstacleDefaultOffset, which it uses unconverted.
	  for (PedNavEdge edge : graph.getEdges()) {
	    edge.buildSides();
	  }

	  // Construct grid of agent density
	  graph.generateGrid(gridCellSize, 1);

	  // Initialize the pathfinding algorithm
	  initPathFinder();
	}

	/**
	 * Delegates unchanged to findPath.
	 */
	protected PedPath getPath(PlanarPoint from, PlanarPoint to) {
	  return findPath(from, to);
	}

	/**
	 * Calculates the current density-adjusted path between two arbitrary points on the mesh.<br>
	 * 
	 * @param from The point at which the path starts
	 * @param to The point at which the path ends
	 */
	protected PedPath findPath(PlanarPoint from, PlanarPoint to) {
	  MPoint start = new MPoint(from.x, from.y);
	  MPoint end = new MPoint(to.x, to.y);
	  // pathFinder is null until buildMesh or readCustomData has run, so a query before either
	  // throws NullPointerException.
	  List<PedNavVertex> points = pathFinder.compute(start, end);

	  // A null vertex list means A* found no route, and the caller gets null rather than an empty
	  // path.
	  if (points == null) {
	    return null;
	  }

	  List<PathSegment> segments = new LinkedList<PathSegment>();

	  // An empty vertex list yields an empty PedPath, which is distinct from the null no-route
	  // result.
	  if (points.isEmpty()) {
	    return new PedPath(segments);
	  }

	  // For n vertices this yields n-1 edges, one between each consecutive pair; together they
	  // form the funnel's channel.
	  List<PedNavEdge> edges = pathEdges(points);
	  MFunnelChannel channel = new MFunnelChannel(points, edges);
	  MFunnel funnel = new MFunnel(channel, start, end);

	  // String pulling through the channel between the exact start and end points gives the corner
	  // targets of the path.
	  MFunnelPath funnelPath = funnel.stringPull();

	  for (MFunnelTarget target : funnelPath.getChannelTargets()) {
	    PedNavVertex vertex = (PedNavVertex) target.getVertex();
	    PedNavEdge edge = (PedNavEdge) target.getGate();
	    MPoint point = target.getPoint();
	    // Each target becomes a segment from the sampler at the target vertex's end of its gate
	    // edge to the target point, with a fixed 0.5 argument; endpointAt returns null when the
	    // vertex is neither end of that edge.
	    segments.add(new PathSegment(edge.endpointAt(vertex), new PlanarPoint(point.getX(), point.getY()), 0.5));
	  }

	  return new PedPath(segments);
	}

	/**
	 * Returns null until buildMesh has run.
	 */
	final PedNavMesh getGraph2() {
	  return graph;
	}

	/**
	 * Creates the cost function and the A* path finder for the current mesh.
	 */
	private void initPathFinder() {
	  // A new cost function and finder are created over the current graph on each call, both from
	  // buildMesh and after deserialization.
	  costs = new PedCostFunction();
	  pathFinder = new MAStar(graph, costs);
	}

	/**
	 * A* cost function that raises each edge's base cost by the crowd density at its starting
	 * vertex.
	 */
	static final class PedCostFunction extends MAStarCosts<PedNavMesh, PedNavVertex, PedNavEdge> {
	  protected PedCostFunction() {}

	  @Override
	  public final double getEdgeGCost(MAbstractVertex fromVertex, MAbstractVertex toVertex, MAbstractEdge MAbstractEdgeEdge, MPoint goal, Map gScores, Map localGoal) {
	    PedNavVertex from = (PedNavVertex) fromVertex;
	    PedNavVertex to = (PedNavVertex) toVertex;
	    PedNavEdge edge = (PedNavEdge) MAbstractEdgeEdge;
	    // Path is skewed by density
	    return densityAdjustedCost(from, to, edge, goal, gScores, localGoal);
	  }

	  private double densityAdjustedCost(PedNavVertex from, PedNavVertex to, PedNavEdge edge, MPoint goal, Map<PedNavVertex, Double> gScores, Map<PedNavVertex, PedNavVertex> localGoal) {
	    // Cost is distance times one plus the from vertex's density cost at the current engine
	    // time. Example: base distance 10 and density 0.5 give a density cost of about 0.143, so
	    // the edge costs about 11.43; density of 1.5 or more gives 3, so the edge costs 40.
	    double distance = super.getEdgeGCost(from, to, edge, goal, gScores, localGoal);
	    return distance + distance * ((PedNavVertex) from).densityCost(((PedNavMesh) from.getGraph()).getNavigationMesh().getEngine().time());
	  }
	}

	/**
	 * Restores the transient path finder after deserialization.
	 */
	public void readCustomData(ObjectInputStream ois) {
	  initPathFinder();
	}

	/** Returns the edges connecting consecutive vertices of the given list */
	private static List<PedNavEdge> pathEdges(List<PedNavVertex> points) {
	  // Capacity is one slot per vertex, one more than the edges needed.
	  List<PedNavEdge> edges = new ArrayList<>(points.size());

	  Iterator<PedNavVertex> it1 = points.iterator();
	  Iterator<PedNavVertex> it2 = points.iterator();
	  // An empty list returns no edges; a single vertex also returns none because the loop never
	  // runs. For [a, b, c] the result is the edges a to b and b to c.
	  if (!it2.hasNext()) {
	    return edges;
	  }
	  // The second iterator runs one vertex ahead of the first
	  it2.next();
	  while (it2.hasNext()) {
	    PedNavVertex vertex1 = it1.next();
	    PedNavVertex vertex2 = it2.next();
	    edges.add((PedNavEdge) vertex1.findOutcomingEdge(vertex2));
	  }
	  return edges;
	}

	static final class PedNavVertex extends MAbstractVertex<PedNavMesh, PedNavVertex, PedNavEdge> {
	  private static final long serialVersionUID = 1L;
	  /**
	   * Density cost cached for the model time stored in lastDensityInput.
	   */
	  private double cost;
	  /**
	   * Starts at the smallest positive double rather than 0, so a first call at model time 0
	   * still computes the cost.
	   */
	  private double lastDensityInput = Double.MIN_VALUE;

	  private double currentDensity() {
	    // Reads the grid density at this vertex's centroid, which buildMesh has already converted
	    // to model units.
	    return ((PedNavMesh) getGraph()).getGridManager().getDensity(this.centroid.getX(), this.centroid.getY());
	  }

	  /** Returns the density cost at the centroid, recomputed at most once per model time. */
	  private double densityCost(double time) {
	    // The grid is read only when the time differs from the last one used, so all edges leaving
	    // this vertex at one model time share one density read.
	    if (time != this.lastDensityInput) {
	      double density = ((PedNavMesh) this.getGraph()).getGridManager().getDensity(this.centroid.getX(), this.centroid.getY());

	      // Maps density to an extra cost factor. Zero density gives 0. For example, 0.5 gives
	      // 1/0.875 - 1, about 0.14, and 1.0 gives 1/0.5 - 1 = 1. The first range takes
	      // values up to 1, so the second formula applies only above 1 and below 1.5. Every
	      // other value gives 3, including 1.5 and above, negative values and NaN.
	      if (density == 0) {
	        this.cost = 0;
	      } else if (density > 0 && density <= 1) {
	        this.cost = 1.0 / ((-0.5 * density * density) + 1.0) - 1;
	      } else if (density > 1 && density < 1.5) {
	        // At density 1.2 the denominator is 0.72 - 2.4 + 2 = 0.32, giving 2.125. The formula
	        // gives 1 at density 1, matching the end of the first range, and nears 1/0.125 - 1 = 7
	        // close to 1.5 before the fallback of 3 applies.
	        this.cost = 1.0 / ((0.5 * density * density) - (2 * density) + 2) - 1;
	      } else {
	        this.cost = 3;
	      }

	      // Recording the time makes further calls at the same time return the cached cost.
	      this.lastDensityInput = time;
	    }

	    return this.cost;
	  }

	  /**
	   * Refreshes the cached cost with the same mapping and time check as densityCost but returns
	   * nothing.
	   */
	  private void setDensityCost(double time) {
	    if (time != this.lastDensityInput) {
	      double density = ((PedNavMesh) this.getGraph()).getGridManager().getDensity(this.centroid.getX(), this.centroid.getY());

	      if (density == 0) {
	        this.cost = 0;
	      } else if (density > 0 && density <= 1) {
	        this.cost = 1.0 / ((-0.5 * density * density) + 1.0) - 1;
	      } else if (density > 1 && density < 1.5) {
	        this.cost = 1.0 / ((0.5 * density * density) - (2 * density) + 2) - 1;
	      } else {
	        this.cost = 3;
	      }

	      this.lastDensityInput = time;
	    }
	  }
	}

	/**
	 * Mesh edge that also holds a clearance-adjusted line and one endpoint sampler per end vertex,
	 * all set by buildSides.
	 */
	static final class PedNavEdge extends MAbstractEdge<PedNavMesh, PedNavVertex, PedNavEdge> {
	  private static final long serialVersionUID = 1L;
	  // Line between the clearance-adjusted endpoints of the edge
	  private Segment constraintLine;
	  private EdgePointSampler sourceEndpoint;
	  private EdgePointSampler targetEndpoint;

	  protected final void buildSides() {
	    // Constraint endpoints are used as they are; free endpoints are
	    // shifted relative to the opposite endpoint by the default obstacle offset
	    PlanarPoint leftPoint = null;

	    if (left.isConstraint()) {
	      leftPoint = new PlanarPoint(left.getX(), left.getY());
	    } else {
	      // The offset is read from the owning agent's obstacleDefaultOffset at call time and
	      // negated before being passed to pointBetweenRaw.
	      leftPoint = PedGeometry.pointBetweenRaw(left.getX(), left.getY(), right.getX(), right.getY(), -((PedNavMesh) getGraph()).getNavigationMesh().obstacleDefaultOffset);
	    }

	    PlanarPoint rightPoint = null;

	    if (right.isConstraint()) {
	      rightPoint = new PlanarPoint(right.getX(), right.getY());
	    } else {
	      rightPoint = PedGeometry.pointBetweenRaw(right.getX(), right.getY(), left.getX(), left.getY(), -((PedNavMesh) getGraph()).getNavigationMesh().obstacleDefaultOffset);
	    }

	    // getConstraintLine returns null until this line has run.
	    constraintLine = new Segment(leftPoint, rightPoint);

	    // Create EdgePointSamplers
	    this.sourceEndpoint = new EdgePointSampler(((PedNavMesh) getGraph()).getGround(), (PedNavVertex) this.getSource(), this);
	    this.targetEndpoint = new EdgePointSampler(((PedNavMesh) getGraph()).getGround(), (PedNavVertex) this.getTarget(), this);
	  }

	  /** Returns the clearance-adjusted line of this edge */
	  protected final Segment getConstraintLine() {
	    return constraintLine;
	  }

	  /**
	   * Returns a sampler that maps directly to one of the endpoints of the edge
	   *
	   * @param point Either the source or the target of the edge
	   * @return The sampler that maps to the provided point
	   */
	  protected final EdgePointSampler endpointAt(PedNavVertex point) {
	    // Vertices are compared by reference, so only the exact source or target object matches;
	    // any other vertex yields null.
	    if (this.getSource() == point) {
	      return sourceEndpoint;
	    }

	    if (this.getTarget() == point) {
	      return targetEndpoint;
	    }

	    return null;
	  }
	}

	/**
	 * Factory the constraint builder uses to create a mesh bound to the given agent, plus plain
	 * vertices and edges.
	 */
	static final class PedNavMeshFactory implements IMMeshFactory<PedNavMesh, PedNavVertex, PedNavEdge> {
	  @Override
	  public final PedNavMesh createGraph() {
	    // Returns a new mesh on every call.
	    return new PedNavMesh(navigationMesh);
	  }
	  private static PedNavVertex newVertex() {
	    return new PedNavVertex();
	  }
	  private static PedNavEdge newEdge() {
	    return new PedNavEdge();
	  }
	  private PedGroundNavigationMesh_xjal navigationMesh;
	  protected PedNavMeshFactory(PedGroundNavigationMesh_xjal navigationMesh) {
	    this.navigationMesh = navigationMesh;
	  }
	  @Override
	  public final MAbstractVertex createVertex() {
	    return newVertex();
	  }
	  @Override
	  public final MAbstractEdge createEdge() {
	    return newEdge();
	  }
	}

	/**
	 * Mesh keeping a back reference to its agent, so vertices and edges can reach the ground, grid
	 * manager, offset and engine time.
	 */
	static final class PedNavMesh extends MAbstractMesh<PedNavMesh, PedNavVertex, PedNavEdge> {
	  private static final long serialVersionUID = 1L;
	  private PedGroundNavigationMesh_xjal navigationMesh;
	  protected PedNavMesh(PedGroundNavigationMesh_xjal navigationMesh) {
	    this.navigationMesh = navigationMesh;
	  }
	  private PedGroundNavigationMesh_xjal getNavigationMesh() {
	    return navigationMesh;
	  }
	  protected final PedGround_xjal getGround() {
	    // Reads the agent's ground field at call time, so it follows any later change to that
	    // field.
	    return navigationMesh.ground;
	  }
	  protected final PedGroundGridManager_xjal getGridManager() {
	    // The density grid manager is the ground's top block; vertices query it for density at
	    // their centroids.
	    return navigationMesh.ground.getTopBlock();
	  }
	  protected final void initializeGrid() {
	    // Replaces any existing grid with a new one built over this mesh.
	    this.grid = new MMeshGrid<PedNavMesh, PedNavVertex, PedNavEdge>(this);
	  }
	  public final MMeshGrid<PedNavMesh, PedNavVertex, PedNavEdge> getGrid() {
	    return this.grid;
	  }
	}

}
