package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

import java.io.Serializable;

/**
 * A path segment built on a line, caching its direction and length.
 * Subclasses may override the weight given to an agent.
 */
class PedPathSegment implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// -------------------------------------------------------------------------------------
	// Private fields
	// -------------------------------------------------------------------------------------
	
	/** The line this segment is built on */
	private Segment path;
	
	/** Vector between the endpoints of this path, divided by its length */
	private Vector2 line;
	
	/** This path's length */
	private double length;
	
	// -------------------------------------------------------------------------------------
	// Protected constructor
	// -------------------------------------------------------------------------------------
	
	protected PedPathSegment(Segment path) {
		this.path = path;
		// The length is read once and cached. If the line's endpoints change afterwards, length
		// and line no longer match it.
		this.length = path.getLength();
		this.line = new Vector2();
		// The direction runs from endpoint 0 to endpoint 1, so swapping the endpoints reverses
		// line.
		line.setFromPoints(path.getEndpoint(0), path.getEndpoint(1));
		// Dividing by the length makes line a unit direction. Endpoints (0,0) and (3,4) give a
		// length of 5 and a direction of (0.6,0.8).
		line.divideInPlace(length);
	}
	
	// -------------------------------------------------------------------------------------
	// Getter methods
	// -------------------------------------------------------------------------------------
	
	/** Gets the object that represents this path. */
	protected final Segment getPath() { return path; }
	
	/** Gets a point in space that is the start/endpoint of the path. */
	final PlanarPoint getPoint(int i) { return path.getEndpoint(i); }
	
	/** Gets the endpoints of the path. */
	private PlanarPoint[] getPoints() { return path.getEndpoints(); }
	
	/** Gets the vector between the endpoints, divided by the length. */
	final Vector2 getLine() { return this.line; }
	
	/** Gets the length of this path. */
	final double getLength()     { return this.length; }
	
	// -------------------------------------------------------------------------------------
	// Weight
	// -------------------------------------------------------------------------------------
	
	/** Gets the weight of this path for the given agent. Base class implementation returns 1. */
	protected double getWeight(Agent ped) { return 1.0; }
	
	// -------------------------------------------------------------------------------------
	// Overridden toString() function
	// -------------------------------------------------------------------------------------

	/** Returns the path's string representation */
	@Override
	public String toString() {
		// This delegates to the underlying line, so two segments on the same line print the same.
		return path.toString();
	}
	
} //~ Path segment class end
