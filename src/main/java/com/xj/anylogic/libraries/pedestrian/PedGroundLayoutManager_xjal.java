/*
 * Keeps a layout manager agent for a pedestrian ground that derives the walkable area's bounding
 * box and the obstacle segments enclosing it. rebuildConstraints first scans the ground's markup
 * elements into a box widened by offset, then adds four border obstacles along that box and asks
 * MConstraintBuilder for constraint segments using segmentSize and snapDistance. The results fill
 * obstacleSet and constraintSegments, which callers see only through unmodifiable views rebuilt in
 * create, setupPlainVariables_xjal and readCustomData. A companion animator agent is built with
 * this manager and is created, started and destroyed along with it.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.internal.mesh.builders.MConstraintBuilder;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.Obstacle;
import com.xj.anylogic.engine.markup.Pathway;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.markup.ServiceBase;
import com.xj.anylogic.engine.markup.ServiceLine;
import com.xj.anylogic.engine.markup.ServicePoint;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PedGroundLayoutManager_xjal extends Agent {

	public PedGround_xjal ground;

	public double segmentSize;

	public double snapDistance;

	public double offset;

	/**
	 * Set by computeBounds; buildConstraints reads it, so it must be computed first on each
	 * rebuild.
	 */
	private BoundingBox bounds;
	/**
	 * LinkedHashSet keeps segments in build order and drops any that compare equal; cleared and
	 * refilled on every rebuild.
	 */
	private LinkedHashSet<PedPathSegment> obstacleSet = new LinkedHashSet();
	/**
	 * Read-only view over obstacleSet, so it follows each rebuild without being reassigned;
	 * transient, so it is null after deserialization until readCustomData recreates it.
	 */
	private transient Set<PedPathSegment> obstacles;

	/**
	 * Raw point arrays from the constraint builder, also cleared and refilled on every rebuild.
	 */
	private LinkedList<Point[]> constraintSegments = new LinkedList();
	private static Color highlightColor;

	static {
		new Color(255, 165, 0, 150);
	}

	/**
	 * Read-only view over constraintSegments, recreated the same way as obstacles.
	 */
	private transient List<Point[]> constraints;
	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
	public PedGroundLayoutAnimator_xjal animator_xjal;

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6914560629840295871L;

	@AnyLogicInternalCodegenAPI
	public PedGround_xjal _ground_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Returns early when the value is unchanged so onChange fires only on real changes.
	 */
	public void set_ground(PedGround_xjal value) {
		if(value == ground) return;
		ground = value;		
		onChange();
	}

	private void resetGround() {
	}

	@AnyLogicInternalCodegenAPI
	private static void initGroundDefaults() {
	}

	@AnyLogicInternalCodegenAPI
	public double _segmentSize_DefaultValue_xjal() {
		return 10.0;
	}

	public void set_segmentSize(double value) {
		// Because NaN never equals itself, setting NaN always passes this check and calls
		// onChange.
		if(value == segmentSize) return;
		segmentSize = value;		
		onChange();
	}

	private void resetSegmentSize() {
	}

	@AnyLogicInternalCodegenAPI
	private static void initSegmentDefaults() {
	}

	@AnyLogicInternalCodegenAPI
	public double _snapDistance_DefaultValue_xjal() {
		return 2.0;
	}

	public void set_snapDistance(double value) {
		if(value == snapDistance) return;
		snapDistance = value;		
		onChange();
	}

	private void resetSnapDistance() {
	}

	@AnyLogicInternalCodegenAPI
	private static void initSnapDefaults() {
	}

	@AnyLogicInternalCodegenAPI
	public double _offset_DefaultValue_xjal() {
		return 10.0;
	}

	public void set_offset(double value) {
		if(value == offset) return;
		offset = value;		
		onChange();
	}

	private void resetOffset() {
	}

	@AnyLogicInternalCodegenAPI
	private static void initOffsetDefaults() {
	}

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		ground = _ground_DefaultValue_xjal();
		segmentSize = _segmentSize_DefaultValue_xjal();
		snapDistance = _snapDistance_DefaultValue_xjal();
		offset = _offset_DefaultValue_xjal();
	}

	@Override
	public boolean setParameter(String parameterName, Object value, boolean notify) {
		if ("ground".equals(parameterName)) {
			if (notify) {
				set_ground((PedGround_xjal)value);
			} else {
				ground = (PedGround_xjal)value;
			}
			return true;
		}
		if ("segmentSize".equals(parameterName)) {
			if (notify) {
				set_segmentSize(((Number)value).doubleValue());
			} else {
				segmentSize = ((Number)value).doubleValue();
			}
			return true;
		}
		if ("snapDistance".equals(parameterName)) {
			if (notify) {
				set_snapDistance(((Number)value).doubleValue());
			} else {
				snapDistance = ((Number)value).doubleValue();
			}
			return true;
		}
		if ("offset".equals(parameterName)) {
			if (notify) {
				set_offset(((Number)value).doubleValue());
			} else {
				offset = ((Number)value).doubleValue();
			}
			return true;
		}
		return super.setParameter( parameterName, value, notify);
	}

	@Override
	public String getNameOf(Agent object) {
		if (object == animator_xjal) return "animator_xjal";
		return super.getNameOf(object);
	}

	@Override
	public String getNameOf(AgentList<?> list) {
		return super.getNameOf(list);
	}

	protected PedGroundLayoutAnimator_xjal instantiate_animator_xjal_xjal() {
		// Passes this manager as the parent; the animator's layoutManager link is set later in
		// create.
		return new PedGroundLayoutAnimator_xjal(getEngine(), this, null);
	}

	private void attachToAnimator(PedGroundLayoutAnimator_xjal agent) {
		agent.layoutManager = this;
	}

	private static void createAnimator(PedGroundLayoutAnimator_xjal agent) {
		agent.create();
	}

	protected Set<PedPathSegment> getObstacles() {
		return obstacles;
	}

	/**
	 * Order matters: buildConstraints encloses the layout with obstacles taken from the bounds
	 * that computeBounds has just stored.
	 */
	final void rebuildConstraints() {
		PedSettings settings = ground.getSettings();
		computeBounds(settings);
		buildConstraints(settings);
	}

	final BoundingBox getBounds() {
		return this.bounds;
	}

	public void readCustomData(ObjectInputStream objectinputstream) {
		// The stream content is not read here; only the transient views lost in serialization are
		// recreated over the restored collections.
		this.obstacles = Collections.unmodifiableSet(obstacleSet);
		this.constraints = Collections.unmodifiableList(constraintSegments);
	}

	final PedGroundLayoutAnimator_xjal getAnimator() {
		return animator_xjal;
	}

	protected List<Point[]> getConstraints() {
		return constraints;
	}

	@AnyLogicInternalCodegenAPI
	private static void initAnimatorDefaults() {
	}

	protected static final int presentation = 0;
	protected static final int icon = -1;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 1;
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 2;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = new int[] {_ParametersLabel, _FunctionsLabel, _VariablesLabel};

	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int id) {
		switch(id) {
		case presentation:
			return _presentation_content;
		default:
			return super.getShapeGroupContent(id);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int id) {
		switch(id) {
		case icon:
			return SHAPE_GROUP;
		case presentation:
			return SHAPE_GROUP;
		default:
			return super.getShapeType(id);
		}
	}

	@AnyLogicInternalCodegenAPI
	private static void initShapeDefaults() {
	}

	private ShapeText parametersLabel;
	private ShapeText functionsLabel;
	private ShapeText variablesLabel;

	@AnyLogicInternalCodegenAPI
	private void initShapes() {
		// Labels are built hidden, at x 70, 670 and 370 on the same row.
		parametersLabel = new ShapeText(SHAPE_DRAW_2D,false,70,60,0,0,UtilitiesColor.gray,"Parameters",_ParametersLabel_Font,ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D,false,670,60,0,0,UtilitiesColor.gray,"Functions",_FunctionsLabel_Font,ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D,false,370,60,0,0,UtilitiesColor.gray,"Variables",_VariablesLabel_Font,ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int id) {
		switch(id) {
		case presentation:
			// The presentation group has no persistent shape object of its own.
			return null;
		case _ParametersLabel:
			return parametersLabel;
		case _FunctionsLabel:
			return functionsLabel;
		case _VariablesLabel:
			return variablesLabel;
		default:
			return super.getPersistentShape(id);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape) {
		// Compares the shape with each label in turn; if any check throws, the result is null
		// instead of an error.
		if (shape == null) return null;
		try {
			String _result;
			_result = checkNameOfShape_xjal(shape, (parametersLabel), "ParametersLabel");
			if (_result != null) return _result;
			_result = checkNameOfShape_xjal(shape, (functionsLabel), "FunctionsLabel");
			if (_result != null) return _result;
			_result = checkNameOfShape_xjal(shape, (variablesLabel), "VariablesLabel");
			if (_result != null) return _result;
		} catch (Exception e) {
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// Always passes true as isSuccessor to the superclass, whatever the caller gave.
		super.drawModelElements(panel,g,publicOnly,true);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		if (super.onClickModelAt(panel, x, y, clickCount, publicOnly, true)) return true;
		return false;
	}

	public PedGroundLayoutManager_xjal(Engine engine, Agent p, AgentList<? extends PedGroundLayoutManager_xjal> owner) {
		super(engine,p,owner);
		initShapes();
		// Only the most-derived class builds the embedded structure, so a subclass does not
		// instantiate the animator twice.
		if (isTopLevelClass_xjal(PedGroundLayoutManager_xjal.class)) {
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
		animator_xjal = instantiate_animator_xjal_xjal();
	}

	public PedGroundLayoutManager_xjal() {
		super();
		initShapes();
	}

	/**
	 * Marks parameters as set, so the supplied values are kept, and assigns them directly without
	 * firing onChange.
	 */
	public PedGroundLayoutManager_xjal(PedGround_xjal ground_, double segmentSize_, double snapDistance_, double offset_) {
		super();
		initShapes();
		markParametersAreSet();
		this.ground = ground_;
		this.segmentSize = segmentSize_;
		this.snapDistance = snapDistance_;
		this.offset = offset_;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		super.create();		
		// Views are built before the animator is linked and created, so getObstacles and
		// getConstraints already return non-null collections during that step.
		initUnmodifiableViews();
		// The back-reference must be in place before the animator's own create runs.
		animator_xjal.layoutManager = this;
		animator_xjal.create();
		setupInitialConditions_xjal(PedGroundLayoutManager_xjal.class);
		if (isTopLevelClass_xjal(PedGroundLayoutManager_xjal.class)) {
			// onCreate runs only for the most-derived class, after initial conditions are set up.
			onCreate();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		super.start();
		animator_xjal.start();
		if (isTopLevelClass_xjal(PedGroundLayoutManager_xjal.class)) {
			onStartup();
		}
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		initUnmodifiableViews();
	}

	@AnyLogicInternalCodegenAPI
	private void initUnmodifiableViews() {
		this.obstacles = Collections.unmodifiableSet(obstacleSet);
		this.constraints = Collections.unmodifiableList(constraintSegments);
	}

	public PedGround_xjal get_PedGround_xjal() {
		// Relies on the owner agent rather than the ground field; the two are set independently.
		Agent o = getOwner();
		if (o instanceof PedGround_xjal) {
			return (PedGround_xjal)o;
		} else return null;
	}

	public PedSettings get_PedSettings() {
		PedGround_xjal owner;
		PedSettings result;
		owner = get_PedGround_xjal();
		if (owner != null) {
			// Returns the owner ground's settings, or null when there is no ground owner or it has
			// none.
			result = owner.get_PedSettings();
			if (result != null) return result;
		}
		return null;
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> _result = super.getEmbeddedObjects();
		// Starts a new list when the superclass reports no embedded objects, so the animator is
		// always included.
		if (_result == null) _result = new LinkedList();
		_result.add(animator_xjal);
		return _result;
	}

	@Override
	public AgentList<? extends PedGroundLayoutManager_xjal> getPopulation() {
		return (AgentList)super.getPopulation();
	}

	@Override
	public List<? extends PedGroundLayoutManager_xjal> agentsInRange(double range) {
		return super.agentsInRange(range);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// The animator is torn down before this agent's own destroy logic.
		animator_xjal.onDestroy();
		super.onDestroy();
	}

	// Grows the bounding box over all markup elements of the ground, then widens it by the offset
	private void computeBounds(PedSettings settings) {
		// Local Ground shadows the field of the same name; it is the markup ground held inside the
		// PedGround_xjal field.
		Ground ground = this.ground.ground;
		// Starts inverted (min at MAX_VALUE, max at -MAX_VALUE) so the first point processed sets
		// all four edges.
		this.bounds = new BoundingBox(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (AreaNode area : ground.getAreas()) {
			Polyline polyline = settings.getShapeManager().getPolyline(area);
			PlanarPoint[] p;
			for (int i = 0, n = (p = polyline.getPoints()).length; i < n; i++) {
				PlanarPoint point = p[i];
				// Each point can only widen the box: min edges shrink toward it and max edges grow
				// toward it.
				this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
			}
		}
		// Flow statistics lines add both endpoints of their segment.
		for (PedFlowStatistics statistics : ground.getPedFlowStatistics()) {
			Segment line = settings.getShapeManager().getLine(statistics);
			PlanarPoint[] p;
			for (int i = 0, n = (p = line.getEndpoints()).length; i < n; i++) {
				PlanarPoint point = p[i];
				this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
			}
		}
		for (TargetLine target : ground.getTargetLines()) {
			Polyline polyline = settings.getShapeManager().getPolyline(target);
			PlanarPoint[] p;
			for (int i = 0, n = (p = polyline.getPoints()).length; i < n; i++) {
				PlanarPoint point = p[i];
				this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
			}
		}
		for (Pathway path : ground.getPathways()) {
			// A pathway may give several segments; every endpoint of each counts.
			List<Segment> lines = settings.getShapeManager().getLines(path);
			for (Segment line : lines) {
				PlanarPoint[] p;
				for (int i = 0, n = (p = line.getEndpoints()).length; i < n; i++) {
					PlanarPoint point = p[i];
					this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
				}
			}
		}
		for (Obstacle obst : ground.getObstacles()) {
			Segment line = settings.getShapeManager().getLine(obst);
			PlanarPoint[] p;
			for (int i = 0, n = (p = line.getEndpoints()).length; i < n; i++) {
				PlanarPoint point = p[i];
				this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
			}
		}
		// Services add only queue paths and service points or lines; other queue or service kinds
		// are skipped.
		for (ServiceBase service : ground.getServices()) {
			List<QueueUnit> queues = service.getQueues();
			for (QueueUnit queue : queues) {
				if (queue instanceof QueuePath) {
					ScaledPath path = settings.getShapeManager().getQueuePath((QueuePath)queue);
					BoundingBox box = path.getBounds();
					// Queue paths contribute their whole bounding box instead of individual
					// points.
					this.bounds.setBounds(Math.min(this.bounds.getStartX(), box.getMinX()), Math.min(this.bounds.getStartY(), box.getMinY()),
							Math.max(this.bounds.getEndX(), box.getMaxX()), Math.max(this.bounds.getEndY(), box.getMaxY()));
				}
			}
			List<ServiceUnit> services = service.getServices();
			for (ServiceUnit sp : services) {
				if (sp instanceof ServicePoint) {
					PlanarPoint point = settings.getShapeManager().getPoint((ServicePoint)sp);
					this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
				} else if (sp instanceof ServiceLine) {
					Segment line = settings.getShapeManager().getLine((ServiceLine)sp);
					PlanarPoint[] p;
					for (int i = 0, n = (p = line.getEndpoints()).length; i < n; i++) {
						PlanarPoint point = p[i];
						this.bounds.setBounds(Math.min(this.bounds.getStartX(), point.getX()), Math.min(this.bounds.getStartY(), point.getY()), Math.max(this.bounds.getEndX(), point.getX()), Math.max(this.bounds.getEndY(), point.getY()));
					}
				}
			}
		}
		// no elements found: collapse to the origin
		if (this.bounds.getStartX() == Double.MAX_VALUE) {
			this.bounds.setBounds(0, 0, 0, 0);
		}
		// Pads every side by offset. Example: points (2,3) and (8,5) with offset 10 give (-8,-7)
		// to (18,15); with no elements the collapsed box becomes (-10,-10) to (10,10).
		this.bounds.setBounds(this.bounds.getMinX() - this.offset, this.bounds.getMinY() - this.offset, this.bounds.getMaxX() + this.offset, this.bounds.getMaxY() + this.offset);
	}

	private void buildConstraints(PedSettings settings) {
		// Clearing first keeps repeated rebuilds from accumulating segments from earlier layouts.
		obstacleSet.clear();
		constraintSegments.clear();
		PedShapeManager_xjal shapeManager = settings.getShapeManager();
		// Capacity leaves room for the ground's obstacles plus the four border edges; copying
		// keeps the ground's own obstacle list unchanged.
		List<Obstacle> boundedObstacles = new ArrayList<Obstacle>(ground.ground.getObstacles().size() + 4);
		boundedObstacles.addAll(ground.ground.getObstacles());
		// enclose the layout with four obstacles along the bounding box edges
		BoundingBox bounds = this.bounds;
		// Bounds are converted with toAnimationUnits because the Obstacle objects built below take
		// points in those units.
		double startX = settings.toAnimationUnits(bounds.getStartX());
		double startY = settings.toAnimationUnits(bounds.getStartY());
		double endX = settings.toAnimationUnits(bounds.getEndX());
		double endY = settings.toAnimationUnits(bounds.getEndY());
		Point p0 = new Point(startX, startY);
		Point p1 = new Point(endX, startY);
		Point p2 = new Point(endX, endY);
		Point p3 = new Point(startX, endY);
		// The four edges run p0 to p1 to p2 to p3 and back to p0, forming a closed rectangle
		// around the layout.
		boundedObstacles.add(new Obstacle(p0, p1));
		boundedObstacles.add(new Obstacle(p1, p2));
		boundedObstacles.add(new Obstacle(p2, p3));
		boundedObstacles.add(new Obstacle(p3, p0));
		MConstraintBuilder mConstraintBuilder = new MConstraintBuilder(boundedObstacles);
		// segmentSize is converted with toAnimationUnits like the bounds, while snapDistance is
		// passed unconverted.
		constraintSegments.addAll(mConstraintBuilder.build(this.ground.getSettings().toAnimationUnits(segmentSize), snapDistance));
		for (Point[] points : constraintSegments) {
			// Each point array from the builder is turned into a line by the shape manager and
			// wrapped as a path segment for the obstacle set.
			Segment line = shapeManager.getLine(points);
			PedPathSegment segment = new PedPathSegment(line);
			obstacleSet.add(segment);
		}
	}

}
