/*
 * Draws debugging overlays for a pedestrian navigation mesh onto the animation of the agent that
 * hosts the mesh's ground. The overlays are filled contour polygons with obstacle-offset circles
 * and dotted constraint edges, centroid relation lines, the mesh's spatial grid, and single
 * pedestrian paths. Each overlay is a ShapeGroup built on demand by a show method and added to the
 * host's top-level presentation group. The group is kept in a field, or in pathAnimations for
 * paths, so a repeated show with true does nothing and show with false removes exactly what was
 * added. All geometry comes in model units and passes through toAnimationUnits, so navigationMesh
 * and its ground must be set before any show call; the rest is agent plumbing for the parameter,
 * three hidden label texts, shape-id lookups and owner accessors.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.internal.mesh.impl.MMeshGrid;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.pedestrian.PedGroundNavigationMesh_xjal.PedNavEdge;
import com.xj.anylogic.libraries.pedestrian.PedGroundNavigationMesh_xjal.PedNavVertex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the mesh being drawn plus one group reference per overlay. A null group field means that
 * overlay is hidden, and a non-null one means its group is currently inside the host's top-level
 * group.
 */
public class PedGroundNavigationMeshAnimator_xjal extends Agent {

	/**
	 * Source of all drawn geometry, read only while a group is built. Groups already on screen
	 * keep the shapes of the mesh they were built from until they are hidden and shown again.
	 */
	public PedGroundNavigationMesh_xjal navigationMesh;
	
	// Shapes

	private ShapeGroup navigationMeshGroup;
	/**
	 * Holds centroid squares and relation lines, and is shown and hidden independently of the
	 * contour group.
	 */
	private ShapeGroup navigationMeshRelationsGroup;
	
	/**
	 * Holds the grid cell boundary lines, null while the grid is hidden.
	 */
	private ShapeGroup gridGroup;
	
	// Colors
	
	private static final Color meshOutlineColor = new Color(100, 150, 240, 100);
	/**
	 * An alpha of 100 out of 255 makes fills about 39% opaque, so shapes that overlap, such as the
	 * inner and outer obstacle circles, look darker where they stack.
	 */
	private static final Color meshFillColor = new Color(65, 105, 255, 100);
	
	private static Color highlightColor = new Color(255, 0, 0, 100);
	private static final Color relationLineColor = new Color(255, 0, 0, 100);
	private static final Color centroidColor = new Color(255, 0, 0, 100);
	private static final Color pathColor = new Color(255, 0, 0, 100);
	private static final Color pathStartColor = new Color(65, 105, 255, 100);
	private static final Color pathEndColor = new Color(255, 0, 0, 100);
	/**
	 * Alpha 150 makes grid lines about 59% opaque, stronger than the other overlay colors at 100.
	 */
	private static final Color gridColor = new Color(255, 0, 0, 150);
	private static final Color edgeColor = new Color(255, 0, 0, 100);
	
	/**
	 * Maps each shown path to its group. HashMap lookup uses PedPath's equals and hashCode, so a
	 * path equal to one already shown counts as shown.
	 */
	public HashMap<PedPath, ShapeGroup> pathAnimations = new HashMap<PedPath, ShapeGroup>();
					
	// Parameters
	
	@AnyLogicInternalCodegenAPI
	public PedGroundNavigationMesh_xjal _navigationMesh_DefaultValue_xjal( ) {
		return null;
	}

	/**
	 * Passing the same reference returns before onChange. Any other value, null included, is
	 * stored and onChange runs, but no overlay group is rebuilt here.
	 */
	public void set_navigationMesh( PedGroundNavigationMesh_xjal value ) {
		if ( value == navigationMesh ) {
			return;
		}
		
		navigationMesh = value;
		onChange( );
	}
	
	private void initInstanceDefaults( ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private static void initStaticDefaults( ) {
	}

	@Override
	public void setParametersToDefaultValues( ) {
		super.setParametersToDefaultValues( );
		// The default is null, which leaves the animator without a mesh until one is set.
		navigationMesh = _navigationMesh_DefaultValue_xjal( );
	}

	@Override
	public boolean setParameter( String _pathName, Object _value, boolean _notify ) {
		// Only navigationMesh is handled here. With _notify false the field is assigned without
		// running onChange, and any other name goes to the superclass, whose answer is returned.
		if ( "navigationMesh".equals( _pathName ) ) {
			if ( _notify ) {
				set_navigationMesh( (PedGroundNavigationMesh_xjal) _value );
			}
			else {
				navigationMesh = (PedGroundNavigationMesh_xjal) _value;
			}
			
			return true;
		}
		else {
			return super.setParameter( _pathName, _value, _notify );
		}
	}
	
	
	// Navigation Triangles
	
	private void buildNavigationMeshShape() {
		if ( navigationMeshGroup != null ) {
			return;
		}
		
		navigationMeshGroup = new ShapeGroup( getPresentationOwner() );
		
		// contours
		Set<MPoint> obstaclePoints = new LinkedHashSet<MPoint>();
		for ( PedNavVertex node : navigationMesh.getGraph2().getVertices() ) {
			List<MPoint> contour = node.getContour();
			obstaclePoints.addAll( contour );
			Shape shape = createContourShape( contour );
			navigationMeshGroup.add( shape );
		}
		
		// obstacle ovals
		for ( MPoint point : obstaclePoints ) {
			Shape shape = createObstacleOval( point, true );
			navigationMeshGroup.add( shape );
			
			shape = createObstacleOval( point, false );
			navigationMeshGroup.add( shape );
		}
		
		// edges
		for ( PedNavEdge edge : navigationMesh.getGraph2().getEdges() ) {
			Segment edgeSegment = edge.getConstraintLine();
			PlanarPoint fromPoint = edgeSegment.getEndpoint( 0 );
			PlanarPoint toPoint = edgeSegment.getEndpoint( 1 );
			Shape shape = createDottedLine( fromPoint, toPoint );
			navigationMeshGroup.add( shape );
 		}

		getTopLevelGroup().add( navigationMeshGroup );
	}

	private void buildNavigationMeshRelationsShape() {
		if ( navigationMeshRelationsGroup != null ) {
			return;
		}
		
		navigationMeshRelationsGroup = new ShapeGroup( getPresentationOwner() );
		
		for ( PedNavVertex node : navigationMesh.getGraph2().getVertices() ) {
			List<PedNavEdge> edges = node.getOutcomingEdges();
			if ( edges.size() < 2 ) {
				continue;
			}
			
			for ( int i = 0; i < edges.size(); i++ ) {
				MPoint point = edges.get( i ).getCentroid();
				
				// add centroid shape
				Shape shape = createCentroidRectangle( point );
				navigationMeshRelationsGroup.add( shape );
				
				// add relations lines
				for ( int j = i + 1; j < edges.size(); j++ ) {
					MPoint centroid2 = edges.get( j ).getCentroid();
					shape = createRelationLine( point, centroid2 );
					navigationMeshRelationsGroup.add( shape );
				}
			}			
		}
		
		getTopLevelGroup().add( navigationMeshRelationsGroup );
	}
	
	
	private void removeNavigationMeshShape() {
		if ( navigationMeshGroup == null ) {
			return;
		}
		
		getTopLevelGroup().remove( navigationMeshGroup );
		navigationMeshGroup = null;
	}
	
	private void removeNavigationMeshRelationsShape() {
		if ( navigationMeshRelationsGroup == null ) {
			return;
		}
		
		getTopLevelGroup().remove( navigationMeshRelationsGroup );
		navigationMeshRelationsGroup = null;
	}
	
	
	/**
	 * With true, builds the contour overlay once and adds it to the host's top-level group;
	 * another true is ignored while the group exists. With false, removes and clears the group,
	 * and does nothing if none is shown.
	 */
	protected void showNavigationMesh( boolean value ) {
		if ( value ) {
			// navigation mesh
			
			if ( navigationMeshGroup != null ) {
				return;
			}
			
			navigationMeshGroup = new ShapeGroup( getPresentationOwner() );
			
			// contours
			Set<MPoint> obstaclePoints = new LinkedHashSet<MPoint>();
			// Adds one filled polygon per navigation vertex, in the order getVertices returns
			// them.
			for ( PedNavVertex node : navigationMesh.getGraph2().getVertices() ) {
				List<MPoint> contour = node.getContour();
				obstaclePoints.addAll( contour );
				Shape shape = createContourShape( contour );
				navigationMeshGroup.add( shape );
			}
			
			// obstacle ovals
			for ( MPoint point : obstaclePoints ) {
				// Each point gets two filled circles without an outline, one with radius
				// obstacleMinOffset and one with obstacleDefaultOffset. Both are translucent, so
				// the area inside the smaller radius is covered twice.
				Shape shape = createObstacleOval( point, true );
				navigationMeshGroup.add( shape );
				
				shape = createObstacleOval( point, false );
				navigationMeshGroup.add( shape );
			}
			
			// edges
			for ( PedNavEdge edge : navigationMesh.getGraph2().getEdges() ) {
				// The dotted line runs from endpoint 0 of the edge's constraint line to endpoint
				// 1.
				Segment edgeSegment = edge.getConstraintLine();
				PlanarPoint fromPoint = edgeSegment.getEndpoint( 0 );
				PlanarPoint toPoint = edgeSegment.getEndpoint( 1 );
				Shape shape = createDottedLine( fromPoint, toPoint );
				navigationMeshGroup.add( shape );
	 		}
			
			// The group joins the top-level group only after it holds every shape.
			getTopLevelGroup().add( navigationMeshGroup );
			
		}
		else {
			if ( navigationMeshGroup != null ) {
				getTopLevelGroup().remove( navigationMeshGroup );
				navigationMeshGroup = null;
			}
		}
	}
	
	/**
	 * Follows the same show and hide contract as showNavigationMesh, for centroid squares and
	 * dashed relation lines.
	 */
	protected void showNavigationMeshRelations( boolean value ) {
		if ( value ) {
			if ( navigationMeshRelationsGroup != null ) {
				return;
			}
			
			navigationMeshRelationsGroup = new ShapeGroup( getPresentationOwner() );
			
			for ( PedNavVertex node : navigationMesh.getGraph2().getVertices() ) {
				List<PedNavEdge> edges = node.getOutcomingEdges();
				// A vertex with fewer than two outgoing edges has no pair to connect, so it adds
				// nothing, not even a centroid square.
				if ( edges.size() < 2 ) {
					continue;
				}
				
				// For n outgoing edges this adds n squares and n*(n-1)/2 dashed lines, one per
				// unordered pair, because j starts at i+1. For example, 4 edges give 4 squares and
				// 6 lines.
				for ( int i = 0; i < edges.size(); i++ ) {
					MPoint point = edges.get( i ).getCentroid();
					
					// add centroid shape
					Shape shape = createCentroidRectangle( point );
					navigationMeshRelationsGroup.add( shape );
					
					// add relations lines
					for ( int j = i + 1; j < edges.size(); j++ ) {
						MPoint centroid2 = edges.get( j ).getCentroid();
						shape = createRelationLine( point, centroid2 );
						navigationMeshRelationsGroup.add( shape );
					}
				}			
			}
			
			getTopLevelGroup().add( navigationMeshRelationsGroup );
		}
		else {
			if ( navigationMeshRelationsGroup != null ) {
				getTopLevelGroup().remove( navigationMeshRelationsGroup );
				navigationMeshRelationsGroup = null;
			}
		}
	}
	
	private PedSettings getGroundSettings() {
		return navigationMesh.ground.getSettings();
	}
	
	/**
	 * Converts model coordinates and lengths through the settings' shape manager. Callers take differences in
	 * model units first and convert the result, as in setDx(toAnimationUnits(x2 - x1)).
	 */
	private double toAnimationUnits( double modelCord ) {
		return navigationMesh.ground.getSettings().getShapeManager().toAnimation( modelCord );
	}
	
	/**
	 * Asks the hosting agent, not this animator, for its persistent shape with id presentation
	 * (0), then casts it. Every overlay is added to and removed from this group, so the host must
	 * be the same at show and at hide.
	 */
	private ShapeTopLevelPresentationGroup getTopLevelGroup() {
		return (ShapeTopLevelPresentationGroup)getPresentationOwner().getPersistentShape( presentation );
	}
	
	private Presentable getPresentationOwner() {
		return navigationMesh.ground.ground.getOwner(); // agent hosting the ground, where the animation is displayed
	}
	
	/**
	 * Converts every contour point into parallel x and y arrays in animation units. Builds one
	 * polyline with the outline and fill colors and a line width of 0.25 model units after
	 * conversion, with the point count taken from the list size.
	 */
	private Shape createContourShape( List<MPoint> points ) {
		double[] xx = new double[ points.size() ];
		double[] yy = new double[ points.size() ];
		
		for ( int i = 0; i < points.size(); i++ ) {
			xx[ i ] = toAnimationUnits( points.get( i ).getX() );
			yy[ i ] = toAnimationUnits( points.get( i ).getY() );
		}
		
		ShapePolyLine shape = new ShapePolyLine( true, 0, 0, meshOutlineColor, meshFillColor, points.size(), xx, yy, true, toAnimationUnits( 0.25 ), LINE_STYLE_SOLID );
		return shape;
	}
	
	/**
	 * Centers the circle on the point. isInner picks obstacleMinOffset as the radius, otherwise
	 * obstacleDefaultOffset, and both are read from the mesh when the shape is built.
	 */
	private Shape createObstacleOval( MPoint point, boolean isInner ) {
		ShapeOval shape = new ShapeOval();
		double radius = isInner ? navigationMesh.obstacleMinOffset : navigationMesh.obstacleDefaultOffset;
		shape.setRadius( toAnimationUnits( radius ) );
		shape.setFillColor( meshFillColor );
		shape.setLineColor( null );
		shape.setX( toAnimationUnits( point.getX() ) );
		shape.setY( toAnimationUnits( point.getY() ) );
		return shape;
	}
	
	/**
	 * Moves the corner back 0.12 model units on each axis for a 0.25 square, so the square spans
	 * x-0.12 to x+0.13 and the centroid sits 0.005 off its exact center.
	 */
	private Shape createCentroidRectangle( MPoint point ) {
		double shapeSize = 0.25;
		ShapeRectangle shape = new ShapeRectangle();
		shape.setFillColor( centroidColor );
		shape.setLineColor( centroidColor );
		shape.setX( toAnimationUnits( point.getX() - 0.12 ) );
		shape.setY( toAnimationUnits( point.getY() - 0.12 ) );
		shape.setWidth( toAnimationUnits( shapeSize ) );
		shape.setHeight( toAnimationUnits( shapeSize ) );
		return shape;
	}
	
	private Shape createVertexRectangle( MPoint point ) {
		double shapeSize = 0.25;
		ShapeRectangle shape = new ShapeRectangle();
		shape.setFillColor( centroidColor );
		shape.setLineColor( centroidColor );
		shape.setX( toAnimationUnits( point.getX() - 0.12 ) );
		shape.setY( toAnimationUnits( point.getY() - 0.12 ) );
		shape.setWidth( toAnimationUnits( shapeSize ) );
		shape.setHeight( toAnimationUnits( shapeSize ) );
		return shape;
	}
	
	/**
	 * The line is anchored at point1, and dx and dy are model-unit differences. For example, (2,3)
	 * to (5,7) gives dx 3 and dy 4 before conversion, at a width of 0.1 model units.
	 */
	private Shape createRelationLine( MPoint point1, MPoint point2 ) {
		ShapeLine shape = new ShapeLine();
		shape.setColor( relationLineColor );
		shape.setLineStyle( LINE_STYLE_DASHED );
		shape.setLineWidth( toAnimationUnits( 0.1 ) );
		shape.setX( toAnimationUnits( point1.getX() ) );
		shape.setY( toAnimationUnits( point1.getY() ) );
		shape.setDx( toAnimationUnits( point2.getX() - point1.getX() ) );
		shape.setDy( toAnimationUnits( point2.getY() - point1.getY() ) );
		return shape;
	}
	
	private void buildPathShape( PedPath path ) {
		if ( pathAnimations.containsKey( path ) ) {
			return;
		}
		
		Iterator<PathSegment> iterator = path.iterator();
		if ( !iterator.hasNext() ) {
			return;
		}

		ShapeGroup group = new ShapeGroup( getPresentationOwner() );
		
		// start point
		PathSegment prevSegment = iterator.next();
		PlanarPoint fromPoint = prevSegment.getTarget();
		group.add( createPathPointOval( fromPoint ) );
		PlanarPoint toPoint = null;
		
		// seg point
		Shape segShape = createPathElementShape( prevSegment );
		group.add( segShape );
		
		// segments
		while ( iterator.hasNext() ) {
			PathSegment segment = iterator.next();
			
			// segment line
			fromPoint = prevSegment.getTarget();
			toPoint = segment.getTarget();
			Shape shape = createPathSegmentLine( fromPoint, toPoint );
			group.add( shape );
			
			// segment point
			shape = createPathPointOval( toPoint );
			group.add( shape );
			
			// seg point
			segShape = createPathElementShape( segment );
			group.add( segShape );
			
			// area proj shapes
			if ( segment.getRegion() instanceof PedLineRegion ) {
				PedLineRegion seg = (PedLineRegion) segment.getRegion();
				
				ShapeOval pojShape = new ShapeOval();
				pojShape.setFillColor( pathStartColor );
				pojShape.setRadius( 3.0 );
				pojShape.setX( toAnimationUnits( seg.getSegment().getEndpoint( 0 ).x ) );
				pojShape.setY( toAnimationUnits( seg.getSegment().getEndpoint( 0 ).y ) );
				group.add( pojShape );
				
				pojShape = new ShapeOval();
				pojShape.setFillColor( pathEndColor );
				pojShape.setRadius( 3.0 );
				pojShape.setX( toAnimationUnits( seg.getSegment().getEndpoint( 1 ).x ) );
				pojShape.setY( toAnimationUnits( seg.getSegment().getEndpoint( 1 ).y ) );
				group.add( pojShape );						
			}
			
			prevSegment = segment;
		}
		
		getTopLevelGroup().add( group );
		pathAnimations.put( path, group );
	}

	private void removePathShape( PedPath path ) {
		Shape shape = pathAnimations.get( path );
		if ( shape == null ) {
			return;
		}
		
		getTopLevelGroup().remove( shape );
		pathAnimations.remove( path );
	}

	/**
	 * With true, draws the path once and records it in pathAnimations. An empty path returns
	 * before any group is made and is never recorded, so a later call tries again. With false,
	 * removes the recorded group if there is one.
	 */
	protected void showPath( PedPath path, boolean value ) {
		if ( value ) {
			if ( pathAnimations.containsKey( path ) ) {
				return;
			}
			
			Iterator<PathSegment> iterator = path.iterator();
			if ( !iterator.hasNext() ) {
				return;
			}

			ShapeGroup group = new ShapeGroup( getPresentationOwner() );
			
			// start point
			PathSegment prevSegment = iterator.next();
			PlanarPoint fromPoint = prevSegment.getTarget();
			group.add( createPathPointOval( fromPoint ) );
			PlanarPoint toPoint = null;
			
			// seg point
			Shape segShape = createPathElementShape( prevSegment );
			group.add( segShape );
			
			// segments
			while ( iterator.hasNext() ) {
				PathSegment segment = iterator.next();
				
				// segment line
				fromPoint = prevSegment.getTarget();
				toPoint = segment.getTarget();
				Shape shape = createPathSegmentLine( fromPoint, toPoint );
				group.add( shape );
				
				// segment point
				shape = createPathPointOval( toPoint );
				group.add( shape );
				
				// seg point
				segShape = createPathElementShape( segment );
				group.add( segShape );
								
				// area proj shapes
				if ( segment.getRegion() instanceof PedLineRegion ) {
					PedLineRegion seg = (PedLineRegion) segment.getRegion();
					
					ShapeOval pojShape = new ShapeOval();
					pojShape.setFillColor( pathStartColor );
					pojShape.setRadius( 3.0 );
					pojShape.setX( toAnimationUnits( seg.getSegment().getEndpoint( 0 ).x ) );
					pojShape.setY( toAnimationUnits( seg.getSegment().getEndpoint( 0 ).y ) );
					group.add( pojShape );
					
					pojShape = new ShapeOval();
					pojShape.setFillColor( pathEndColor );
					pojShape.setRadius( 3.0 );
					pojShape.setX( toAnimationUnits( seg.getSegment().getEndpoint( 1 ).x ) );
					pojShape.setY( toAnimationUnits( seg.getSegment().getEndpoint( 1 ).y ) );
					group.add( pojShape );						
				}
				
				prevSegment = segment;
			}
			
			getTopLevelGroup().add( group );
			// The path is recorded only after its group is in the top-level group, so the map
			// holds just what is on screen.
			pathAnimations.put( path, group );
		}
		else {
			Shape shape = pathAnimations.get( path );
			if ( shape != null ) {
				getTopLevelGroup().remove( shape );
				pathAnimations.remove( path );
			}
		}
	}
	
	private Shape createPathSegmentLine( PlanarPoint fromPoint, PlanarPoint toPoint ) {
		ShapeLine shape = new ShapeLine();
		shape.setColor( pathColor );
		shape.setLineStyle( LINE_STYLE_SOLID );
		shape.setLineWidth( toAnimationUnits( 0.35 ) );
		shape.setX( toAnimationUnits( fromPoint.getX() ) );
		shape.setY( toAnimationUnits( fromPoint.getY() ) );
		shape.setDx( toAnimationUnits( toPoint.getX() - fromPoint.getX() ) );
		shape.setDy( toAnimationUnits( toPoint.getY() - fromPoint.getY() ) );
		return shape;
	}
	
	/**
	 * Draws a filled dot with a radius of 0.75 model units at the point.
	 */
	private Shape createPathPointOval( PlanarPoint point ) {
		ShapeOval shape = new ShapeOval();
		shape.setFillColor( pathColor );
		shape.setX( toAnimationUnits( point.getX() ) );
		shape.setY( toAnimationUnits( point.getY() ) );
		shape.setRadius( toAnimationUnits( 0.75 ) );
		return shape;
	}
	
	private Shape createDashedPathLine( PathSegment pathSegment ) {
		PedLineRegion lineRegion = (PedLineRegion) pathSegment.getRegion();
		Segment projectionLine = lineRegion.getSegment();
		
		PlanarPoint p1 = projectionLine.getEndpoint( 0 );
		PlanarPoint p2 = projectionLine.getEndpoint( 1 );
		
		ShapeLine shape = new ShapeLine();
		shape.setColor( pathColor );
		shape.setLineStyle( LINE_STYLE_DASHED );
		shape.setLineWidth( toAnimationUnits( pathSegment.getOffset() ) );
		shape.setX( toAnimationUnits( p1.getX() ) );
		shape.setY( toAnimationUnits( p1.getY() ) );
		shape.setDx( toAnimationUnits( p2.getX() - p1.getX() ) );
		shape.setDy( toAnimationUnits( p2.getY() - p1.getY() ) );
		return shape;
	}

	/**
	 * Picks a shape by the region's runtime type, first match wins: an EdgePointSampler gives a
	 * dashed line along its edge, a PedFixedPointRegion a filled circle at its point, and a
	 * PedLineRegion a dashed line along its segment. Any other region gives null. The line width
	 * or the radius is the segment's offset, so an offset of zero gives a zero-width line or a
	 * zero-radius circle.
	 */
	private Shape createPathElementShape( PathSegment pathSegment ) {
		PedRegion region = pathSegment.getRegion();
		
		if ( region instanceof EdgePointSampler ) {			
			EdgePointSampler edgePointSampler = (EdgePointSampler) pathSegment.getRegion();
			Segment edgeSegment = edgePointSampler.getEdge();
			
			PlanarPoint p1 = edgeSegment.getEndpoint( 0 );
			PlanarPoint p2 = edgeSegment.getEndpoint( 1 );
			
			ShapeLine shape = new ShapeLine();
			shape.setColor( pathColor );
			shape.setLineStyle( LINE_STYLE_DASHED );
			shape.setLineWidth( toAnimationUnits( pathSegment.getOffset() ) );
			shape.setX( toAnimationUnits( p1.getX() ) );
			shape.setY( toAnimationUnits( p1.getY() ) );
			shape.setDx( toAnimationUnits( p2.getX() - p1.getX() ) );
			shape.setDy( toAnimationUnits( p2.getY() - p1.getY() ) );
			return shape;
		}
		else if ( region instanceof PedFixedPointRegion ) {
			PedFixedPointRegion pp = (PedFixedPointRegion) pathSegment.getRegion();
			PlanarPoint p = pp.getPoint();
			
			ShapeOval shape = new ShapeOval();
			shape.setFillColor( pathColor );
			shape.setLineStyle( LINE_STYLE_DASHED );
			shape.setRadius( toAnimationUnits( pathSegment.getOffset() ) );
			shape.setX( toAnimationUnits( p.getX() ) );
			shape.setY( toAnimationUnits( p.getY() ) );		
			return shape;
		}
		else if ( region instanceof PedLineRegion ) {
			PedLineRegion pp = (PedLineRegion) pathSegment.getRegion();
			Segment projectionLine = pp.getSegment();
			
			PlanarPoint p1 = projectionLine.getEndpoint( 0 );
			PlanarPoint p2 = projectionLine.getEndpoint( 1 );
			
			ShapeLine shape = new ShapeLine();
			shape.setColor( pathColor );
			shape.setLineStyle( LINE_STYLE_DASHED );
			shape.setLineWidth( toAnimationUnits( pathSegment.getOffset() ) );
			shape.setX( toAnimationUnits( p1.getX() ) );
			shape.setY( toAnimationUnits( p1.getY() ) );
			shape.setDx( toAnimationUnits( p2.getX() - p1.getX() ) );
			shape.setDy( toAnimationUnits( p2.getY() - p1.getY() ) );
			return shape;
		}
		else {
			return null;
		}
	}
	
	private Shape createPathCircle( PathSegment pathSegment ) {
		PedFixedPointRegion pp = (PedFixedPointRegion) pathSegment.getRegion();
		PlanarPoint p = pp.getPoint();
		
		ShapeOval shape = new ShapeOval();
		shape.setFillColor( pathColor );
		shape.setLineStyle( LINE_STYLE_DASHED );
		shape.setRadius( toAnimationUnits( pathSegment.getOffset() ) );
		shape.setX( toAnimationUnits( p.getX() ) );
		shape.setY( toAnimationUnits( p.getY() ) );		
		return shape;
	}
		
	private void buildGridShape() {
		if ( gridGroup != null ) {
			return;
		}
		gridGroup = new ShapeGroup( getPresentationOwner() );
		
		MMeshGrid grid = navigationMesh.getGraph2().getGrid();
		
		// vertical lines
		for ( int i = 0; i <= grid.getXCount(); i++ ) {
			Shape line = createGridLine( grid.getMinX() + i * grid.getCellSize(), grid.getMinY(), grid.getMinX() + i * grid.getCellSize(), grid.getMaxY() );
			gridGroup.add( line );
		}

		// horizontal lines
		for ( int i = 0; i <= grid.getYCount(); i++ ) {
			Shape line = createGridLine( grid.getMinX(), grid.getMinY() + i * grid.getCellSize(), grid.getMaxX(), grid.getMinY() + i * grid.getCellSize() );
			gridGroup.add( line );
		}

		getTopLevelGroup().add( gridGroup );
	}

	private void removeGridShape() {
		if ( gridGroup == null ) {
			return;
		}
		
		getTopLevelGroup().remove( gridGroup );
		gridGroup = null;
	}
	
	/**
	 * Follows the same show and hide contract as the other overlays, for the boundaries of the
	 * mesh grid's cells.
	 */
	protected void showNavigationMeshGrid( boolean value ) {
		if ( value ) {
			// grid
			
			if ( gridGroup != null ) {
				return;
			}
			
			gridGroup = new ShapeGroup( getPresentationOwner() );
			
			MMeshGrid grid = navigationMesh.getGraph2().getGrid();
			
			// vertical lines
			for ( int i = 0; i <= grid.getXCount(); i++ ) {
				Shape line = createGridLine( grid.getMinX() + i * grid.getCellSize(), grid.getMinY(), grid.getMinX() + i * grid.getCellSize(), grid.getMaxY() );
				gridGroup.add( line );
			}

			// horizontal lines
			for ( int i = 0; i <= grid.getYCount(); i++ ) {
				Shape line = createGridLine( grid.getMinX(), grid.getMinY() + i * grid.getCellSize(), grid.getMaxX(), grid.getMinY() + i * grid.getCellSize() );
				gridGroup.add( line );
			}

			getTopLevelGroup().add( gridGroup );
		}
		else {
			if ( gridGroup != null ) {
				getTopLevelGroup().remove( gridGroup );
				gridGroup = null;
			}
		}
	}	
	
	/**
	 * Takes model coordinates and expresses the end as dx and dy from the start, so it works for
	 * horizontal and vertical lines alike, at 0.1 model units wide.
	 */
	private Shape createGridLine( double fromX, double fromY, double toX, double toY ) {
		ShapeLine shape = new ShapeLine();
		shape.setColor( gridColor );
		shape.setLineStyle( LINE_STYLE_SOLID );
		shape.setLineWidth( toAnimationUnits( 0.1 ) );
		shape.setX( toAnimationUnits( fromX ) );
		shape.setY( toAnimationUnits( fromY ) );
		shape.setDx( toAnimationUnits( toX - fromX ) );
		shape.setDy( toAnimationUnits( toY - fromY ) );
		return shape;
	}
	
	private Shape createDashedSegmentLine( PathSegment pathSegment ) {
		EdgePointSampler edgePointSampler = (EdgePointSampler) pathSegment.getRegion();
		Segment edgeSegment = edgePointSampler.getEdge();
		
		PlanarPoint p1 = edgeSegment.getEndpoint( 0 );
		PlanarPoint p2 = edgeSegment.getEndpoint( 1 );
		
		ShapeLine shape = new ShapeLine();
		shape.setColor( pathColor );
		shape.setLineStyle( LINE_STYLE_DASHED );
		shape.setLineWidth( toAnimationUnits( pathSegment.getOffset() ) );
		shape.setX( toAnimationUnits( p1.getX() ) );
		shape.setY( toAnimationUnits( p1.getY() ) );
		shape.setDx( toAnimationUnits( p2.getX() - p1.getX() ) );
		shape.setDy( toAnimationUnits( p2.getY() - p1.getY() ) );
		return shape;
	}

	/**
	 * Draws the line in the dotted style with edgeColor, 0.1 model units wide, anchored at p1.
	 */
	private Shape createDottedLine( PlanarPoint p1, PlanarPoint p2 ) {
		ShapeLine shape = new ShapeLine();
		shape.setColor( edgeColor );
		shape.setLineStyle( LineStyle.LINE_STYLE_DOTTED );
		shape.setLineWidth( toAnimationUnits( 0.1 ) );
		shape.setX( toAnimationUnits( p1.getX() ) );
		shape.setY( toAnimationUnits( p1.getY() ) );
		shape.setDx( toAnimationUnits( p2.getX() - p1.getX() ) );
		shape.setDy( toAnimationUnits( p2.getY() - p1.getY() ) );
		return shape;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 4;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font( "SansSerif", Font.BOLD, 16 ); //$NON-NLS-1$
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	/**
	 * Lists the label ids 1 to 3 that make up shape group presentation; getShapeGroupContent
	 * returns this array for that id.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = new int[] {
			_ParametersLabel,
			_FunctionsLabel,
			_VariablesLabel
	};
	/**
	 * presentation (0) is also the id getTopLevelGroup asks the host for; presentation and icon
	 * (-1) are both reported as groups by getShapeType.
	 */
	protected static final int presentation = 0;
	protected static final int icon = -1;
	
	private ShapeText parametersLabelShape;
	private ShapeText functionsLabelShape;
	private ShapeText variablesLabelShape;
	
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined( ) {
		return false;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent( int sgid ) {
		switch ( sgid ) {
		case presentation:
			return _presentation_content;
		default:
			return super.getShapeGroupContent( sgid );
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType( int id ) {
		switch ( id ) {
		case presentation:
			return SHAPE_GROUP;
		case icon:
			return SHAPE_GROUP;
		default:
			return super.getShapeType( id );
		}
	}
	
	@AnyLogicInternalCodegenAPI
	private void createLabelShapes( ) {
		// Creates three gray texts, invisible from the start, at y 60 and x 70, 670 and 370;
		// getPersistentShape returns them for ids 1 to 3.
		parametersLabelShape = new ShapeText( SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT );
		parametersLabelShape.setVisible( false );
		functionsLabelShape = new ShapeText( SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT );
		functionsLabelShape.setVisible( false );
		variablesLabelShape = new ShapeText( SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT );
		variablesLabelShape.setVisible( false );
	}
	
	@AnyLogicInternalCodegenAPI
	private static void initStaticShapes( ) {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape( int shapeId ) {
		switch ( shapeId ) {
		case presentation:
			// The presentation id maps to null here, because the overlays live in the host's
			// top-level group and not in this agent's.
			return null;
		case _ParametersLabel:
			return parametersLabelShape;
		case _FunctionsLabel:
			return functionsLabelShape;
		case _VariablesLabel:
			return variablesLabelShape;
		default:
			return super.getPersistentShape( shapeId );
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal( Object shape ) {
		// A null shape yields null, and a shape that matches one of the three labels yields its
		// name. An exception while checking yields null, and any other shape goes to the
		// superclass.
		if ( shape == null ) {
			return null;
		}
		

		try {
			String res;
			if ( ( res = checkNameOfShape_xjal( shape, parametersLabelShape, "ParametersLabel" ) ) != null ) {
				return res;
			}
			if ( ( res = checkNameOfShape_xjal( shape, functionsLabelShape, "FunctionsLabel" ) ) != null ) {
				return res;
			}
			if ( ( res = checkNameOfShape_xjal( shape, variablesLabelShape, "VariablesLabel" ) ) != null ) {
				return res;
			}
		}
		catch ( Exception e ) {
			return null;
		}
		
		return super.getNameOfShape_xjal( shape );
	}
	
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements( Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor ) {
		// isSuccessor is always passed on as true, whatever the caller gives.
		super.drawModelElements( panel, g, publicOnly, true );
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt( Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor ) {
		// isSuccessor is always passed on as true, whatever the caller gives.
		return super.onClickModelAt( panel, x, y, clickCount, publicOnly, true );
	}

	/**
	 * Label shapes are created first; the base structure is instantiated only when
	 * isTopLevelClass_xjal reports this class.
	 */
	public PedGroundNavigationMeshAnimator_xjal( Engine engine, Agent _owner, AgentList<? extends PedGroundNavigationMeshAnimator_xjal> _population ) {
		super( engine, _owner, _population );
		createLabelShapes( );
		if ( isTopLevelClass_xjal( PedGroundNavigationMeshAnimator_xjal.class ) ) {
			instantiateBaseStructure_xjal( );
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal( ) {
		super.onOwnerChanged_xjal( );
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal( ) {
		super.instantiateBaseStructure_xjal( );
	}
	
	@AnyLogicInternalCodegenAPI
	private static void initStaticLayout( ) {
	}
	
	/**
	 * Creates only the label shapes, so navigationMesh stays null until it is set.
	 */
	public PedGroundNavigationMeshAnimator_xjal( ) {
		createLabelShapes( );
	}
	
	/**
	 * Marks parameters as set and stores the mesh directly, so onChange does not run.
	 */
	public PedGroundNavigationMeshAnimator_xjal( PedGroundNavigationMesh_xjal _navigationMesh ) {
		createLabelShapes( );
		markParametersAreSet( );
		navigationMesh = _navigationMesh;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void create( ) {
		super.create( );
		// Initial conditions are set up first; onCreate then runs only when isTopLevelClass_xjal
		// reports this class.
		setupInitialConditions_xjal( PedGroundNavigationMeshAnimator_xjal.class );
		if ( isTopLevelClass_xjal( PedGroundNavigationMeshAnimator_xjal.class ) ) {
			onCreate( );
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void start( ) {
		super.start( );
		// After the superclass starts, onStartup runs only when isTopLevelClass_xjal reports this
		// class.
		if ( isTopLevelClass_xjal( PedGroundNavigationMeshAnimator_xjal.class ) ) {
			onStartup( );
		}
	}
	
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal( ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private static void initStaticPresentation( ) {
	}
	
	/**
	 * Returns the owner only when it is a PedGroundNavigationMesh_xjal and null otherwise, without
	 * reading the navigationMesh field.
	 */
	public PedGroundNavigationMesh_xjal get_PedGroundNavigationMesh_xjal( ) {
		Agent owner;
		if ( ( owner = getOwner() ) instanceof PedGroundNavigationMesh_xjal ) {
			return (PedGroundNavigationMesh_xjal) owner;
		}
		return null;
	}
	
	public PedGround_xjal get_PedGround_xjal( ) {
		PedGroundNavigationMesh_xjal owner;
		PedGround_xjal result;
		// Null when there is no mesh owner or when the mesh owner returns no ground; otherwise
		// that ground.
		if ( ( owner = get_PedGroundNavigationMesh_xjal() ) != null && ( result = owner.get_PedGround_xjal() ) != null ) {
			return result;
		}
		return null;
	}
	
	public PedSettings get_PedSettings( ) {
		PedGroundNavigationMesh_xjal owner;
		PedSettings result;
		// Null when there is no mesh owner or when the mesh owner returns no settings; otherwise
		// those settings.
		if ( ( owner = get_PedGroundNavigationMesh_xjal() ) != null && ( result = owner.get_PedSettings() ) != null ) {
			return result;
		}
		return null;
	}
	
	@SuppressWarnings( "unchecked" )
	@Override
	public AgentList<? extends PedGroundNavigationMeshAnimator_xjal> getPopulation( ) {
		// Narrows the superclass result by an unchecked cast to this agent type's list.
		return (AgentList<? extends PedGroundNavigationMeshAnimator_xjal>)super.getPopulation( );
	}
	
	@SuppressWarnings( "unchecked" )
	@Override
	public List<? extends PedGroundNavigationMeshAnimator_xjal> agentsInRange( double radius ) {
		return (List<? extends PedGroundNavigationMeshAnimator_xjal>)super.agentsInRange( radius );
	}

	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3028821518841668524L;
}
