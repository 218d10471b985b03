/*
 * Tracks which pedestrian agents are inside one marked area and changes how they move while there:
 * it scales comfort speed, caps speed, flattens speed on slopes, adds the area's own drift
 * velocity and holds newcomers still until a rate-limited queue releases them. initFields must
 * first create the queue, drift vector and observer. loadSettings then binds the area to its
 * ground and sampler, computes the slope direction and drift, sets the queue rate, builds boundary
 * obstacle segments and creates one queue per attractor. updatePeds sorts every ground agent in or
 * out by position, attaching the AgentBehavior observer on entry, and then lets the queue release
 * agents by elapsed time. The remaining code supplies the block's icon, whose fills show
 * occupancy, and its clickable parameter panel.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Attractor;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.engine.markup.Slope;
import com.xj.anylogic.engine.markup.SlopeType;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Parameters are public fields that can be written directly or through the set_ methods. Only the
 * setters validate the value, apply it and call onChange.
 */
public class PedAreaDescriptor<T extends Agent> extends PedBlock_xjal {

	////////////////////////////////////////////////////////////
	// Public section of Parameters.
	////////////////////////////////////////////////////////////

	/**
	 * Location area
	 */
	public AreaNode locationArea;

	/**
	 * Whether speed is limited
	 */
	public boolean speedIsLimited;

	/**
	 * Maximum speed
	 */
	public double maximumSpeed;

	/**
	 * Whether speed is multiplied
	 */
	public boolean speedIsMultiplied;

	/**
	 * Speed factor
	 */
	public double speedFactor;

	/**
	 * Whether the area is moving
	 */
	public boolean isMoving;

	/**
	 * Moving speed
	 */
	public double movingSpeed;

	/**
	 * Whether access control is enabled
	 */
	public boolean enableAccessControl;

	/**
	 * Area throughput
	 */
	public double throughput;


	/**
	 * Location of the area
	 */
	private PedAreaSampler location;

	/**
	 * Unit slope direction, turned by the rotation of a rectangular area. All three stay 0 when
	 * the area has no slope, so the drift velocity built from them is zero as well.
	 */
	private double dirX;
	private double dirY;
	/**
	 * Vertical share of the slope direction; updateAgentMotion uses its absolute value to shrink
	 * horizontal speed.
	 */
	private double dirZ;

	/**
	 * Throughput queue. Each entering agent is enqueued and held motionless by updateAgentMotion
	 * until update releases it at the rate given by throughput.
	 */
	private ServiceQueue limiter;
	/**
	 * Read-only view that wraps the current peds instance, so it has to be rebuilt whenever peds
	 * is replaced.
	 */
	private transient Set<T> pedsView;
	/**
	 * Set to true in initFields; the state decides whether boundary obstacles weigh 0 (open) or 1
	 * (closed).
	 */
	private boolean open;
	/**
	 * Horizontal drift added to each member's velocity when isMoving is on; applyVelocity
	 * recomputes it from movingSpeed and the slope direction.
	 */
	private Vector2 velocity;

	/**
	 * A single observer shared by all members. It is attached to an agent's movement on entry and
	 * detached on exit.
	 */
	private AgentBehavior behavior;


	////////////////////////////////////////////////////////////
	// Initialization of parameters.
	////////////////////////////////////////////////////////////


	/**
	 * Default value of the 'locationArea' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public AreaNode _locationArea_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Setter for the 'locationArea' parameter.
	 * @param locationArea
	 */
	public void set_locationArea(AreaNode locationArea) {
		// Passing the same reference returns at once, so no validation, loadSettings or onChange
		// runs.
		if (locationArea == this.locationArea) {
			return;
		}

		AreaNode oldValue = this.locationArea;
		this.locationArea = locationArea;

		// The previous value is validated, so replacing an already-bound area is reported as not
		// changeable at run time. A null new area is reported too, and then loadSettings runs with
		// the new field value.
		validateLocationArea(oldValue);

		onChange();
	}
	
	private void checkLocationArea() {
		validateLocationArea(locationArea);
	}

	@AnyLogicInternalCodegenAPI
	private void validateLocationArea(AreaNode oldValue) {
		if (oldValue != null) {
			error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("locationArea"));
		}
		if (locationArea == null) {
			error(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("locationArea"));
		}
		
		// apply change
		loadSettings();
	}

	/**
	 * Default value of the 'speedIsLimited' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public boolean _speedIsLimited_DefaultValue_xjal() {
		return false;
	}

	/**
	 * Setter for the 'speedIsLimited' parameter.
	 * @param speedIsLimited
	 */
	public void set_speedIsLimited(boolean speedIsLimited) {
		// Equal values return early here and in the other setters, so onChange fires only on a
		// real change.
		if (speedIsLimited == this.speedIsLimited) {
			return;
		}

		this.speedIsLimited = speedIsLimited;

		onChange();
	}
	
	private void onSpeedIsLimitedChanged() {
		
	}

	@AnyLogicInternalCodegenAPI
	private static void onSpeedIsLimitedReset() {
	}

	/**
	 * Default value of the 'maximumSpeed' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public double _maximumSpeed_DefaultValue_xjal() {
		return 1;
	}

	/**
	 * Setter for the 'maximumSpeed' parameter.
	 * @param maximumSpeed
	 */
	public void set_maximumSpeed(double maximumSpeed) {
		if (maximumSpeed == this.maximumSpeed) {
			return;
		}

		this.maximumSpeed = maximumSpeed;

		// Validation runs after the field has been assigned, so a reported value is already
		// stored.
		validateMaximumSpeed();

		onChange();
	}
	
	private void checkMaximumSpeed() {
		validateMaximumSpeed();
	}
	
	@AnyLogicInternalCodegenAPI
	private void validateMaximumSpeed() {
		// Negative values are reported, while zero is accepted; with speedIsLimited, a zero
		// maximum scales every member's velocity to 0.
		if (maximumSpeed < 0) {
			error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("maximumSpeed", 0));
		}
	}

	/**
	 * Default value of the 'speedIsMultiplied' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public boolean _speedIsMultiplied_DefaultValue_xjal() {
		return false;
	}

	/**
	 * Setter for the 'speedIsMultiplied' parameter.
	 * @param speedIsMultiplied
	 */
	public void set_speedIsMultiplied(boolean speedIsMultiplied) {
		if (speedIsMultiplied == this.speedIsMultiplied) {
			return;
		}

		this.speedIsMultiplied = speedIsMultiplied;

		onChange();
	}
	
	private void onSpeedIsMultipliedChanged() {
		
	}

	@AnyLogicInternalCodegenAPI
	private static void onSpeedIsMultipliedReset() {
	}

	/**
	 * Default value of the 'speedFactor' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public double _speedFactor_DefaultValue_xjal() {
		return 1;
	}

	/**
	 * Setter for the 'speedFactor' parameter.
	 * @param speedFactor
	 */
	public void set_speedFactor(double speedFactor) {
		if (speedFactor == this.speedFactor) {
			return;
		}

		this.speedFactor = speedFactor;

		validateSpeedFactor();

		onChange();
	}
	
	private void checkSpeedFactor() {
		validateSpeedFactor();
	}
	
	@AnyLogicInternalCodegenAPI
	private void validateSpeedFactor() {
		// Only exactly zero is rejected, since restoreSpeed divides comfort speed by this factor;
		// negative factors are not checked here.
		if (speedFactor == 0) {
			error(PedEnums.ErrorMessage.PARAMETER_SHOULD_NOT_BE.formatMessage("speedFactor", 0));
		}
	}

	/**
	 * Default value of the 'isMoving' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public boolean _isMoving_DefaultValue_xjal() {
		return false;
	}

	/**
	 * Setter for the 'isMoving' parameter.
	 * @param isMoving
	 */
	public void set_isMoving(boolean isMoving) {
		if (isMoving == this.isMoving) {
			return;
		}

		this.isMoving = isMoving;

		onChange();
	}
	
	private void onIsMovingChanged() {
		
	}

	@AnyLogicInternalCodegenAPI
	private static void onIsMovingReset() {
	}

	/**
	 * Default value of the 'movingSpeed' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public double _movingSpeed_DefaultValue_xjal() {
		return 1;
	}

	/**
	 * Setter for the 'movingSpeed' parameter.
	 * @param movingSpeed
	 */
	public void set_movingSpeed(double movingSpeed) {
		if (movingSpeed == this.movingSpeed) {
			return;
		}

		this.movingSpeed = movingSpeed;

		// apply change
		applyMovingSpeed();

		onChange();
	}
	
	private void checkMovingSpeed() {
		applyMovingSpeed();
	}
	
	@AnyLogicInternalCodegenAPI
	private void applyMovingSpeed() {
		applyVelocity();
	}

	/**
	 * Default value of the 'enableAccessControl' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public boolean _enableAccessControl_DefaultValue_xjal() {
		return false;
	}

	/**
	 * Setter for the 'enableAccessControl' parameter.
	 * @param enableAccessControl
	 */
	public void set_enableAccessControl(boolean enableAccessControl) {
		if (enableAccessControl == this.enableAccessControl) {
			return;
		}

		this.enableAccessControl = enableAccessControl;

		// apply change
		applyAccessControl();

		onChange();
	}
	
	private void checkAccessControl() {
		applyAccessControl();
	}
	
	@AnyLogicInternalCodegenAPI
	private void applyAccessControl() {
		// Enabling registers every boundary segment with the top block of the area's ground, and
		// disabling removes them. location must already be set by loadSettings. The setter's
		// equality check keeps repeated identical values from registering the segments twice.
		if (enableAccessControl) {
			addObstacles();
		} else {
			PedGround_xjal ground = location.getGround();
			for (ObstacleSegment obst : obstacles) {
				ground.getTopBlock().removeObstacle(obst);
			}
		}
	}

	/**
	 * Default value of the 'throughput' parameter.
	 * @return 
	 */
	@AnyLogicInternalCodegenAPI
	public double _throughput_DefaultValue_xjal() {
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Setter for the 'throughput' parameter.
	 * @param throughput
	 */
	public void set_throughput(double throughput) {
		if (throughput == this.throughput) {
			return;
		}

		this.throughput = throughput;

		// apply change
		applyThroughput();

		onChange();
	}
	
	private void checkThroughput() {
		applyThroughput();
	}
	
	@AnyLogicInternalCodegenAPI
	private void applyThroughput() {
		// Negative rates are reported. The default of positive infinity makes the queue release
		// every waiting agent on each update.
		if(throughput < 0) {
			error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("throughput", "0"));
		}
		limiter.setRate(throughput);
	}

	/**
	 * Called when agent enters area
	 */
	public void onEnter(T ped) {

	}

	/**
	 * Called when agent exits area
	 */
	public void onExit(T ped) {

	}

	@Override
	public void setParametersToDefaultValues() {
		// Writes each default straight into its field without using the setters, so no validation,
		// loading or onChange happens.
		super.setParametersToDefaultValues();
		locationArea = _locationArea_DefaultValue_xjal();
		speedIsLimited = _speedIsLimited_DefaultValue_xjal();
		maximumSpeed = _maximumSpeed_DefaultValue_xjal();
		speedIsMultiplied = _speedIsMultiplied_DefaultValue_xjal();
		speedFactor = _speedFactor_DefaultValue_xjal();
		isMoving = _isMoving_DefaultValue_xjal();
		movingSpeed = _movingSpeed_DefaultValue_xjal();
		enableAccessControl = _enableAccessControl_DefaultValue_xjal();
		throughput = _throughput_DefaultValue_xjal();
	}

	@Override
	public boolean setParameter(String parameterName, Object newValue, boolean indexedByName) {
		// With indexedByName the value goes through the setter, which validates, applies and calls
		// onChange; otherwise the field is written raw. A value of the wrong type fails the cast
		// with ClassCastException, and null for a boolean parameter fails on unboxing.
		if ("locationArea".equals(parameterName)) {
			if (indexedByName) {
				set_locationArea((AreaNode) newValue);
			} else {
				locationArea = (AreaNode) newValue;
			}
			return true;
		}
		if ("speedIsLimited".equals(parameterName)) {
			if (indexedByName) {
				set_speedIsLimited(((Boolean) newValue));
			} else {
				speedIsLimited = ((Boolean) newValue);
			}
			return true;
		}
		if ("maximumSpeed".equals(parameterName)) {
			if (indexedByName) {
				set_maximumSpeed(((Number) newValue).doubleValue());
			} else {
				maximumSpeed = ((Number) newValue).doubleValue();
			}
			return true;
		}
		if ("speedIsMultiplied".equals(parameterName)) {
			if (indexedByName) {
				set_speedIsMultiplied(((Boolean) newValue));
			} else {
				speedIsMultiplied = ((Boolean) newValue);
			}
			return true;
		}
		if ("speedFactor".equals(parameterName)) {
			if (indexedByName) {
				set_speedFactor(((Number) newValue).doubleValue());
			} else {
				speedFactor = ((Number) newValue).doubleValue();
			}
			return true;
		}
		if ("isMoving".equals(parameterName)) {
			if (indexedByName) {
				set_isMoving(((Boolean) newValue));
			} else {
				isMoving = ((Boolean) newValue);
			}
			return true;
		}
		if ("movingSpeed".equals(parameterName)) {
			if (indexedByName) {
				set_movingSpeed(((Number) newValue).doubleValue());
			} else {
				movingSpeed = ((Number) newValue).doubleValue();
			}
			return true;
		}
		if ("enableAccessControl".equals(parameterName)) {
			if (indexedByName) {
				set_enableAccessControl(((Boolean) newValue));
			} else {
				enableAccessControl = ((Boolean) newValue);
			}
			return true;
		}
		if ("throughput".equals(parameterName)) {
			if (indexedByName) {
				set_throughput(((Number) newValue).doubleValue());
			} else {
				throughput = ((Number) newValue).doubleValue();
			}
			return true;
		}
		
		// Names this block does not handle are passed to the superclass.
		return super.setParameter(parameterName, newValue, indexedByName);
	}

	@Override
	final void loadSettings() {
		super.loadSettings();

		// These checks repeat the setter validations, because the constructor or setParameter can
		// write the fields raw without them.
		if (locationArea == null) {
			error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
		}

		// speedIsMultiplied, speedIsLimited
		if (speedIsMultiplied && speedFactor == 0) {
			error(PedEnums.ErrorMessage.PARAMETER_SHOULD_NOT_BE.formatMessage("speedFactor", 0));
		}
		if (speedIsLimited && maximumSpeed < 0) {
			error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("maximumSpeed", 0));
		}

		// throughput 
		if (throughput < 0) {
			error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("throughput", 0));
		}

		// Gets the settings' ground for the area's ground and registers this descriptor under the
		// area node.
		PedGround_xjal ground = getSettings().getOrCreateGround(locationArea.getGround());
		ground.putAreaDescriptor(locationArea, this);

		// Find AreaLocation object
		location = (PedAreaSampler) getSettings().getShapeManager().getLocation(locationArea);

		// Compute linear slope direction
		Slope slope = locationArea.getSlope();
		if (slope != null) {
			double dx = slope.getDx();
			double dy = slope.getDy();
			double dz = slope.getDz();
			double x, y, z;
			if (slope.getType() == SlopeType.SLOPE_TYPE_LINE) {
				double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
				x = dx / len;
				y = dy / len;
				z = dz / len;
			} else {
				double gamma = slope.getHorizontalAngle();
				double beta = slope.getVerticalAngle();
				// With beta at zero, cos(beta) is 1 and sin(beta) is 0, so this gives the same
				// horizontal unit vector as the general branch, e.g. gamma 0 gives (1, 0, 0).
				if (beta == 0) {
					x = Math.cos(gamma);
					y = Math.sin(gamma);
					z = 0;
				} else {
					x = Math.cos(gamma) * Math.cos(beta);
					y = Math.sin(gamma) * Math.cos(beta);
					z = Math.sin(beta);
				}
			}
			dirX = x;
			dirY = y;
			dirZ = z;
			// A rotated rectangle turns the xy direction by its rotation about z, leaving dirZ
			// unchanged; e.g. (1, 0) with phi = pi/2 becomes (0, 1).
			if ((Object) locationArea instanceof RectangularNode) {
				RectangularNode node = (RectangularNode) (Object) locationArea;
				double phi = node.getRotation();
				if(phi != 0) {
					double prevX = dirX, prevY = dirY;
					double cphi = Math.cos(phi);
					double sphi = Math.sin(phi);
					dirX = prevX * cphi - prevY * sphi;
					dirY = prevX * sphi + prevY * cphi;
				}
			}
		}

		// Apply changed velocity
		applyVelocity();

		// Apply throughput
		limiter.setRate(throughput);

		// Build obstacles
		PedAreaSampler ll = location;
		// Builds one segment for each pair of consecutive points plus one from the first point to
		// the last to close the outline, so a 4-point shape yields 3 + 1 = 4 segments. pts[0]
		// requires at least one point.
		Polyline pl = ll.getShape();
		PlanarPoint[] pts = pl.getPoints();
		for (int i = 1; i < pts.length; i++) {
			Segment seg = new Segment(pts[i - 1], pts[i]);
			obstacles.add(this.new ObstacleSegment(seg));
		}
		obstacles.add(this.new ObstacleSegment(new Segment(pts[0], pts[pts.length - 1])));
		// Segments are always built but are only registered as obstacles while access control is
		// on; applyAccessControl adds or removes them later.
		if (enableAccessControl) {
			addObstacles();
		}

		// Setup queues of attractors
		List<Attractor> attrs = (List<Attractor>) (List) locationArea.getAttractors();
		for (Attractor attr : attrs) {
			attractorQueues.put(attr, new AttractorQueue());
		}
	}


	/**
	 * Moves each agent of the ground into or out of this area by its position
	 * and updates the throughput queue
	 */
	final void updatePeds() {
		PedRegion ll = location;
		PedGround_xjal ground = ll.getGround();
		Set<T> pops = (Set<T>)ground.getPeds();
		// Tests every agent on the ground, not just current members. enterAgent and exitAgent
		// ignore agents already on that side, so an agent whose position side is unchanged is left
		// as it was.
		for (T pop : pops) {
			PedExtension ped = PedAgentAccess.getPedExtension(pop);
			if(ll.contains(ped.getPosition())) {
				enterAgent(pop);
			} else {
				exitAgent(pop);
			}
		}
		// Releases waiting agents only after membership is settled, so agents that left this step
		// are already out of the queue.
		limiter.update(time());
	}

	/**
	 * When agent enter area
	 */
	private void enterAgent(T p) {
		// A false result from add means the agent is already a member, so the entry steps run once
		// per stay.
		if(!peds.add(p)) {
			return;
		} 
		PedExtension ped = PedAgentAccess.getPedExtension(p);
		// From here on the movement notifies the shared observer, whose callbacks adjust this
		// agent's speed and velocity.
		ped.getMovement().addListener(behavior);
		// The agent waits in the throughput queue, and updateAgentMotion keeps it still while it
		// is queued.
		limiter.enqueue(p);
		// Places the agent at the area's height for its x and y, converted to model units.
		double zNew = locationArea.getZ(p.getX(), p.getY());
		ped.setZ(getSettings().toModelUnits(zNew));
		onEnter(p);
	}

	/**
	 * When agent exits area
	 */
	private void exitAgent(T p) {
		// A false result from remove means the agent was not a member, so nothing further happens.
		if(!peds.remove(p)) {
			return;
		}
		PedExtension ped = PedAgentAccess.getPedExtension(p);
		ped.getMovement().removeListener(behavior);
		// Sets the height back to the ground's getGroundScale value on leaving.
		ped.setZ(location.getGround().getGroundScale());
		// Also covers an agent that leaves while still waiting; only an agent actually removed
		// from the queue triggers notification.
		limiter.removeAgent(p);
		onExit(p);
	}

	/**
	 * Find AreaLocation instance
	 */
	private PedAreaSampler findLocation(AreaNode additional) {
		return (PedAreaSampler) getSettings().getShapeManager().getLocation(additional);
	}

	/**
	 * Returns the location of the area
	 */
	final PedAreaSampler getAreaLocation() {
		return location;
	}

	/**
	 * Samples a point within the area
	 */
	private PlanarPoint createSpaceFor() {
		return location.sample(getSettings());
	}

	/**
	 * Returns immutable view of agents collection
	 */
	public Set<T> getPeds_2() {
		// Stays null until initFields or readCustomData has run.
		return pedsView;
	}

	/**
	 * Verifies whether agent is within the area
	 */
	public boolean contains(Agent p) {
		// Tests membership, not geometry: an agent inside the shape counts only after updatePeds
		// or enterIfInside has added it.
		return peds.contains(p);
	}

	/**
	 * Fills obstacle segments
	 */
	private void addObstacleSegments(PedRegion ll) {
		Polyline pl = ((PedAreaSampler) ll).getShape();
		PlanarPoint[] pts = pl.getPoints();
		for (int i = 1; i < pts.length; i++) {
			Segment seg = new Segment(pts[i - 1], pts[i]);
			obstacles.add(this.new ObstacleSegment(seg));
		}
		obstacles.add(this.new ObstacleSegment(new Segment(pts[0], pts[pts.length - 1])));
	}

	/**
	 * Returns area's block state
	 */
	private double getBlockFactor() {
		// Read by every ObstacleSegment, so an open area gives boundary segments weight 0 and a
		// closed one gives weight 1.
		if (open) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Open/close area
	 */
	public void setOpen(boolean open) {
		// Nothing is recomputed here; the obstacle segments read the new state on their next
		// weight query.
		this.open = open;
	}

	/**
	 * Verifies whether area is open
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * Adds obstacles
	 */
	private void addObstacles() {
		PedGround_xjal ground = location.getGround();
		for (ObstacleSegment obst : obstacles) {
			ground.getTopBlock().addObstacle(obst);
		}
	}

	/**
	 * Removes obstacles
	 */
	private void removeObstacles() {
		PedGround_xjal ground = location.getGround();
		for (ObstacleSegment obst : obstacles) {
			ground.getTopBlock().removeObstacle(obst);
		}
	}

	/**
	 * Returns area size
	 */
	public double area() {
		// Returns 0 before loadSettings has set location.
		if (location == null) {
			return 0.0;
		}
		return location.getExtent();
	}

	/**
	 * Returns density value
	 */
	public double density() {
		if (location == null) {
			return 0.0;
		}
		double area = location.getExtent();
		// Gives members per unit of extent, e.g. 10 agents in an extent of 20 give 0.5.
		return (double) peds.size() / area;
	}

	/**
	 * Applys moving speed to velocity vector
	 */
	private void applyVelocity() {
		// Only the horizontal parts are used, e.g. movingSpeed 2 with direction (0.6, 0, 0.8)
		// gives (1.2, 0).
		velocity.setXY(movingSpeed * dirX, movingSpeed * dirY);
	}


	/**
	 * Applys speed factor to agent that walk through area
	 */
	private void applyComfortableSpeed(Agent p) {
		// Called from the observer's onAgentAdded. It multiplies comfort speed by speedFactor,
		// e.g. 1.2 with a factor of 0.5 becomes 0.6, and leaves it unchanged unless
		// speedIsMultiplied is on.
		PedExtension ped = PedAgentAccess.getPedExtension(p);
		if (speedIsMultiplied) {
			double s = ped.getComfortableSpeed();
			ped.setComfortableSpeed(s * speedFactor);
		}
	}

	/**
	 * Called from the observer's onAgentUpdated. It adds the slope share back to the x and y
	 * velocity, divides comfort speed by speedFactor and subtracts the drift, each step only under
	 * the same setting that guards the matching step in applyComfortableSpeed or
	 * updateAgentMotion.
	 */
	private void restoreSpeed(Agent p) {
		PedExtension ped = PedAgentAccess.getPedExtension(p);
		Vector2 v = ped.getVelocityVector();
		if (locationArea.getSlope() != null) {
			v.x += v.x * Math.abs(dirZ);
			v.y += v.y * Math.abs(dirZ);
		}
		if (speedIsMultiplied) {
			double s = ped.getComfortableSpeed();
			ped.setComfortableSpeed(s / speedFactor);
		}
		if (isMoving) {
			v.subtract(velocity);
		}
	}

	/**
	 * Updates changed properties of agent
	 */
	private void updateAgentMotion(Agent p) {
		// Called from the observer's onAgentRemoved. The steps run in order: height, slope, speed
		// cap, drift, then the queue hold.
		PedExtension ped = PedAgentAccess.getPedExtension(p);
		Vector2 v = ped.getVelocityVector();
		Vector2 a = ped.getAccelerationVector();
		double zNew = locationArea.getZ(p.getX(), p.getY());
		ped.setZ(getSettings().toModelUnits(zNew));
		// Scales the x and y velocity by 1 - |dirZ|, e.g. a dirZ of 0.2 leaves 0.8 of each
		// component.
		if (locationArea.getSlope() != null) {
			// Reduce xy-components of speed by the slope's vertical share
			v.x = v.x - v.x * Math.abs(dirZ);
			v.y = v.y - v.y * Math.abs(dirZ);
		}
		// r is maximumSpeed divided by the current speed, and only r below 1 scales the velocity
		// down to exactly maximumSpeed and clears acceleration; e.g. speed 2 with maximum 1 gives
		// r = 0.5. A standing agent gives an infinite r, or NaN when the maximum is 0, and neither
		// is below 1.
		if (speedIsLimited) {
			// check for velocity and maximum speed relation
			double r = maximumSpeed / v.length();
			if (r < 1) {
				v.scale(r);
				a.setXY(0, 0);
			}
		}
		// The drift is added after the cap, so a member's speed can exceed maximumSpeed by the
		// area's velocity.
		if (isMoving) {
			// add area's velocity to agent's velocity
			v.add(velocity);
		}
		// Agents still waiting in the throughput queue get zero velocity and acceleration. This
		// runs last, so it overrides every earlier change until ServiceQueue.update releases them.
		if (limiter.contains2(p)) {
			a.setXY(0, 0);
			v.setXY(0, 0);
		}
	}

	/**
	 * Computes slope's direction vector
	 */
	private void computeSlopeDirection() {
		Slope slope = this.locationArea.getSlope();
		if (slope == null) {
			return;
		}

		double dx = slope.getDx();
		double dy = slope.getDy();
		double dz = slope.getDz();
		double x, y, z;
		if (slope.getType() == SlopeType.SLOPE_TYPE_LINE) {
			double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
			x = dx / len;
			y = dy / len;
			z = dz / len;
		} else {
			// Planar slope
			double gamma = slope.getHorizontalAngle();
			double beta = slope.getVerticalAngle();
			if (beta == 0) {
				x = Math.cos(gamma);
				y = Math.sin(gamma);
				z = 0;
			} else {
				x = Math.cos(gamma) * Math.cos(beta);
				y = Math.sin(gamma) * Math.cos(beta);
				z = Math.sin(beta);
			}
		}

		dirX = x;
		dirY = y;
		dirZ = z;
		//if locationArea type is RectangularNode
		if ((Object) this.locationArea instanceof RectangularNode) {
			RectangularNode node = (RectangularNode) (Object) this.locationArea;
			double phi = node.getRotation();
			if(phi != 0) {
				double prevX = dirX, prevY = dirY;
				double cphi = Math.cos(phi);
				double sphi = Math.sin(phi);
				dirX = prevX * cphi - prevY * sphi;
				dirY = prevX * sphi + prevY * cphi;
			}
		}
	}

	/**
	 * Creates a fixed-point region at a sampled point of the area
	 */
	final PedFixedPointRegion resetState() {
		// Returns a new fixed-point region on the area's ground at a random point sampled inside
		// the area; location must already be set.
		PedGround_xjal ground = location.getGround();
		return new PedFixedPointRegion(ground, location.sample(getSettings()));
	}

	/**
	 * Returns a random attractor of the area, or null if there is none
	 */
	final Attractor pickRandomAttractor() {
		// uniform_discr picks an index from 0 to size - 1; an empty list returns null before any
		// draw.
		List attractors = locationArea.getAttractors();
		if (attractors.isEmpty())
			return null;
		else
			return (Attractor) attractors.get(uniform_discr(0, attractors.size() - 1));
	}

	/**
	 * Restores the read-only view of the agent set
	 */
	public void readCustomData(ObjectInputStream stream) {
		// readObject replaces peds, so the view is wrapped again around the current set.
		pedsView = Collections.unmodifiableSet(peds);
	}

	/**
	 * Callback type stored by ServiceQueue.
	 */
	interface Listener<T> {

		void onTick();
	}


	/** 
	 *	Function inserts agent into area if it's inside
	 *
	 * @param p agent
	 */
	final void enterIfInside(T p) {
		PedExtension ped = PedAgentAccess.getPedExtension(p);
		// Only adds agents; an agent outside is not removed here, unlike in updatePeds.
		if (location.contains(ped.getPosition())) {
			enterAgent(p);
		}
	}

	/** 
	 *	Function removes agent from area
	 *
	 * @param agent agent
	 */
	final void removeAgent(T agent) {
		// Has no effect for an agent that is not a member.
		exitAgent(agent);
	}


	////////////////////////////////////////////////////////////
	// Other public methods
	////////////////////////////////////////////////////////////

	/**
	 * Returns description of the area as string
	 * @return
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Starts with the full name and member count. The speed cap, factor and moving speed
		// follow only when their flags are on, and throughput only when it differs from the
		// infinite default.
		sb.append(PedEnums.ParameterName.AREA_DESCRIPTOR.formatMessage(getFullName(), size()));
		if (speedIsLimited) {
			sb.append(PedEnums.ParameterName.AREA_DESCRIPTOR_MAXIMUM_SPEED.formatMessage(maximumSpeed));
		}
		if (speedIsMultiplied) {
			sb.append(PedEnums.ParameterName.AREA_DESCRIPTOR_SPEED_FACTOR.formatMessage(speedFactor));
		}
		if (isMoving) {
			sb.append(PedEnums.ParameterName.AREA_DESCRIPTOR_MOVING_SPEED.formatMessage(movingSpeed));
		}
		if (throughput != Double.POSITIVE_INFINITY) {
			sb.append(PedEnums.ParameterName.AREA_DESCRIPTOR_THROUGHPUT.formatMessage(throughput));
		}
		return sb.toString();
	}

	/**
	 * Returns current population size
	 */
	public int size() {
		return peds.size();
	}

	/**
	 * Adds agent to the queue of the given attractor
	 */
	final void addToAttractorQueue(Attractor attractor, T agent) {
		// The attractor needs a queue created in loadSettings; otherwise get returns null and the
		// call throws NullPointerException.
		attractorQueues.get(attractor).addAgent(agent);
	}

	/**
	 * Removes agent from the queue of the given attractor
	 */
	final void removeFromAttractorQueue(Attractor attractor, T agent) {
		attractorQueues.get(attractor).removeAgent(agent);
	}

	/**
	 * Returns the first attractor that has no agents, or null if there is none
	 */
	final Attractor findFreeAttractor() {
		// Iterates in insertion order from loadSettings, so the earliest-listed empty attractor
		// wins. Returns null when every queue has agents or the area has no attractors.
		for (Map.Entry<Attractor, AttractorQueue> entry : attractorQueues.entrySet()) {
			if (entry.getValue().hasNoAgents()) {
				return entry.getKey();
			}
		}
		return null;
	}


	////////////////////////////////////////////////////////////
	// INNER CLASSES
	////////////////////////////////////////////////////////////

	/**
	 * Obstacle segment, associated with given area.
	 * Weight depends on area state, i.e. whether it is open or closed
	 */
	final class ObstacleSegment extends PedPathSegment {

		private static final long serialVersionUID = 1L;
		/**
		 * Explicit reference to the enclosing descriptor, read on every weight query.
		 */
		private PedAreaDescriptor owner;

		protected ObstacleSegment(Segment seg) {
			super(seg);
			owner = PedAreaDescriptor.this;
		}

		@Override
		protected final double getWeight(Agent agent) {
			// The weight depends only on the area's current open state, so every agent sees the
			// same value.
			return owner.getBlockFactor();
		}

	}

	/**
	 * Proxy inner class, which serves for updating agent
	 * following changes in area properties
	 */
	final class AgentBehavior extends AgentObserver implements Serializable {

		private static final long serialVersionUID = 1L;
		private PedAreaDescriptor owner;

		/**
		 * Callbacks forward to the descriptor: an added agent gets its comfort speed scaled, a
		 * removed agent goes through updateAgentMotion, an updated agent through restoreSpeed, and
		 * reset does nothing.
		 */
		AgentBehavior() {
			super();
			owner = PedAreaDescriptor.this;
		}

		@Override
		protected final void onAgentAdded(Agent p) {
			owner.applyComfortableSpeed(p);
		}

		@Override
		protected final void onAgentRemoved(Agent p) {
			owner.updateAgentMotion(p);
		}

		@Override
		protected final void onAgentUpdated(Agent p) {
			owner.restoreSpeed(p);
		}

		@Override
		protected final void onReset() {
		}
	}

	/**
	 * Throughput manager
	 */
	final class ServiceQueue<T> implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Agents released per unit of time. Infinity releases everyone waiting on each update.
		 */
		private double rate;
		/**
		 * Time of the last release. It advances only when update gets past its early returns.
		 */
		private double lastTime;
		/**
		 * Releases agents first-in, first-out in the order they entered the area.
		 */
		private Queue<T> queue;
		private List<Listener<T>> listeners;

		public ServiceQueue() {
			rate = Double.POSITIVE_INFINITY;
			lastTime = 0;
			queue = new LinkedList<>();
			listeners = new ArrayList<>(0);
		}

		private double getRate() {
			return rate;
		}

		public final void setRate(double rate) {
			this.rate = rate;
		}

		public final void enqueue(T p) {
			queue.add(p);
		}

		public final void removeAgent(T p) {
			if (queue.remove(p)) {
				notifyListeners(p);
			}
		}

		public final boolean contains2(T p) {
			return queue.contains(p);
		}

		public final void update(double curTime) {
			// An empty queue returns before lastTime is updated, so time spent empty counts toward
			// the next batch.
			if (queue.isEmpty()) {
				return;
			}
			double diff = curTime - lastTime;
			// Counts how many agents the elapsed time pays for, e.g. rate 2 over 1.5 time units
			// gives 3. With no elapsed time nothing is released: a finite rate gives 0, and an
			// infinite rate gives NaN, which fails the loop test.
			double nbServed = rate * diff;
			// Below one agent nothing is released and lastTime is kept, so time accumulates. At
			// rate 0.5 an update after 1 time unit gives 0.5 and returns; one after 2 units gives
			// 1 and releases one agent.
			if (nbServed < 1) {    // unable to schedule
				return;
			}

			// Releases at most the whole part of nbServed: 3.0 runs i = 0, 1, 2 and 2.7 runs i =
			// 0, 1. The fraction is dropped once lastTime moves to curTime. With an infinite rate,
			// the loop ends at the empty-queue break.
			for (int i = 0; i <= nbServed - 1; i++) {
				T p = queue.poll();
				notifyListeners(p);

				if (queue.isEmpty()) {
					break;
				}
			}
			lastTime = curTime;
		}

		private void notifyListeners(T p) {
			for (Listener<T> listener : listeners) {
			}
		}

		private void addListener(Listener<T> l) {
			listeners.add(l);
		}

		private void removeListener(Listener<T> l) {
			listeners.remove(l);
		}

		private void clearListeners() {
			listeners.clear();
		}

	}

	/**
	 * Agents currently assigned to an attractor
	 */
	private final class AttractorQueue implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Agents in arrival order. Duplicates are kept, and removeAgent drops the first matching
		 * entry.
		 */
		private List<Agent> agents;

		AttractorQueue() {
			agents = new LinkedList<>();
		}

		final void addAgent(Agent p) {
			agents.add(p);
		}

		final void removeAgent(Agent p) {
			agents.remove(p);
		}

		final boolean hasNoAgents() {
			return agents.isEmpty();
		}
	}

	/**
	 * Boundary segments built in loadSettings, which exist whether or not access control is on.
	 */
	private ArrayList<ObstacleSegment> obstacles = new ArrayList<>();

	/**
	 * Queue per attractor, keyed by attractor in the area's attractor order.
	 */
	private LinkedHashMap<Attractor, AttractorQueue> attractorQueues = new LinkedHashMap<>();

	/**
	 * A set of agents contained within this area.
	 *
	 * @see #contains(Agent)
	 */
	@AnyLogicCustomSerialization
	private transient LinkedHashSet<T> peds = new LinkedHashSet<>();


	@AnyLogicInternalCodegenAPI
	protected final static short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel1_Font = new Font("SansSerif", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel1_Font = new Font("SansSerif", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _textSize_Font = new Font("SansSerif", Font.PLAIN, 8);
	protected static final Color _polyline_Fill_Color = new Color(0xFFE1F0BE, true);

	/**
	 * Shape ids are consecutive from 2: FunctionsLabel1 is 3, polyline 4, textSize 5,
	 * clickSensitiveArea 6, polyline1 7, oval1 8, and 9 is the next free id. The switch methods
	 * below match on these values.
	 */
	@AnyLogicInternalCodegenAPI
	protected final static int _ParametersLabel1 = 2;
	@AnyLogicInternalCodegenAPI
	protected final static int _FunctionsLabel1 = _ParametersLabel1 + 1;
	@AnyLogicInternalCodegenAPI
	protected final static int _polyline = _FunctionsLabel1 + 1;
	protected final static int textSize = _polyline + 1; 
	protected final static int clickSensitiveArea = textSize + 1; 
	@AnyLogicInternalCodegenAPI
	protected final static int _polyline1 = clickSensitiveArea + 1;
	@AnyLogicInternalCodegenAPI
	protected final static int _oval1 = _polyline1 + 1;
	@AnyLogicInternalCodegenAPI
	protected final static int _SHAPE_NEXT_ID_xjal = _oval1 + 1;
	/**
	 * Group 0 content combines the parent's content with the two label ids.
	 */
	@AnyLogicInternalCodegenAPI
	protected final static int _presentation_content[] = joinArrays_xjal(
		false, false, PedBlock_xjal._presentation_content, 
		new int [] {_ParametersLabel1, _FunctionsLabel1}
	);

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}

	/**
	 * Offsets of the boundary icon's 8 points, relative to the shape's position; the DX, DY and DZ
	 * arrays must stay the same length.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() {
		return new double[]{0.0, 1.0, 1.0, -21.0, -21.0, -10.0, -10.0, -8.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() {
		return new double[]{0.0, 0.0, 8.0, 8.0, -6.0, -6.0, 0.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal() {
		return new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDX_xjal() {
		// Offsets of the inner icon shape's 12 points; the DX, DY and DZ arrays must stay the same
		// length.
		return new double[]{0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDY_xjal() {
		return new double[]{0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDZ_xjal() {
		return new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int id, int linkIndex, double x, double y) {
		switch (id) {
			// Clicks on the click-sensitive rectangle are handled here; all other ids go to the
			// superclass.
			case clickSensitiveArea: return true;
		}
		return super.onShapeClick(id, linkIndex, x, y);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int id) {
		switch (id) {
			case 0: return _presentation_content;
		}
		return super.getShapeGroupContent(id);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int id) {
		switch (id) {
			case textSize: return "textSize"; 
			case clickSensitiveArea: return "clickSensitiveArea"; 
		}
		return super.getNameOfShape(id);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int id) {
		switch (id) {
			case textSize: return ShapeType.SHAPE_TEXT; 
			case clickSensitiveArea: return ShapeType.SHAPE_ROUNDED_RECTANGLE; 
		}
		return super.getShapeType(id);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeX(int id, int linkIndex) {
		switch (id) {
			case textSize: return 0; 
			case clickSensitiveArea: return -20; 
		}
		return super.getShapeX(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeY(int id, int linkIndex) {
		switch (id) {
			case textSize: return 10; 
			case clickSensitiveArea: return -15; 
		}
		return super.getShapeY(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeLineColor(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea:
				// The outline turns red only while errorStatus is set; otherwise no line color is
				// returned.
				if (errorStatus)
					return UtilitiesColor.red;
				return null;
		}
		return super.getShapeLineColor(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeFillColor(int id, int linkIndex) {
		switch (id) {
			case textSize:
				return UtilitiesColor.royalBlue;
		}
		return super.getShapeFillColor(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea: return LineStyle.LINE_STYLE_SOLID; 
		}
		return super.getShapeLineStyle(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineWidth(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea: return 2; 
		}
		return super.getShapeLineWidth(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeWidth(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea: return 40; 
		}
		return super.getShapeWidth(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeHeight(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea: return 30; 
		}
		return super.getShapeHeight(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusX(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea: return 5; 
		}
		return super.getShapeRadiusX(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusY(int id, int linkIndex) {
		switch (id) {
			case clickSensitiveArea: return 5; 
		}
		return super.getShapeRadiusY(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getShapeText(int id, int linkIndex) {
		switch (id) {
			// Shows the current member count as the icon label.
			case textSize: return format(peds.size()); 
		}
		return super.getShapeText(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Font getShapeFont(int id, int linkIndex) {
		switch (id) {
			case textSize: return _textSize_Font;
		}
		return super.getShapeFont(id, linkIndex);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public TextAlignment getShapeTextAlignment(int id, int linkIndex) {
		switch (id) {
			case textSize: return ALIGNMENT_CENTER; 
		}
		return super.getShapeTextAlignment(id, linkIndex);
	}

	@AnyLogicInternalCodegenAPI
	void updateBoundaryFill(ShapePolyLine polyline) {
		// Clears the boundary fill while the area is empty and uses the area color while it holds
		// agents; PedAreaBoundaryShape calls this before each refresh.
		polyline.setFillColor(size() == 0 ?
			null :
			com.xj.anylogic.libraries.pedestrian.PedConstants.areaColor);
	}

	@AnyLogicInternalCodegenAPI
	void updateInnerFill(ShapePolyLine polyline1) {
		// Same rule as the boundary fill, with yellow-green used when occupied.
		polyline1.setFillColor(size() == 0 ?
			null :
			UtilitiesColor.yellowGreen);
	}

	@AnyLogicInternalCodegenAPI
	void updateOvalFill(ShapeOval oval1) {
		oval1.setFillColor(size() == 0 ?
			null :
			UtilitiesColor.yellowGreen);
	}

	private ShapeText parametersLabel;
	private ShapeText functionsLabel;
	private ShapePolyLine boundaryShape;
	private ShapePolyLine innerShape;
	private ShapeOval ovalShape;

	@AnyLogicInternalCodegenAPI
	private void createShapes() {
		// Every constructor calls this, so the shape fields exist before create() hands them to
		// the icon.
		parametersLabel = new ShapeText(
			SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, 
			"Parameters", 
			_ParametersLabel1_Font, 
			ALIGNMENT_LEFT
		);
		functionsLabel = new ShapeText(
			SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, 
			"Functions", 
			_FunctionsLabel1_Font, 
			ALIGNMENT_LEFT
		);
		// Dashed boundary at offset (11, -1), drawn from the 8 point offsets above; its fill is
		// driven by updateBoundaryFill.
		boundaryShape = new PedAreaBoundaryShape(
			this, SHAPE_DRAW_2D, true, 11.0, -1.0, 0.0, UtilitiesColor.darkOliveGreen, 
			_polyline_Fill_Color, 
			8, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), false, 
			10.0, 1.0, 
			LineStyle.LINE_STYLE_DASHED
		);
		innerShape = new PedAreaInnerShape(
			this, SHAPE_DRAW_2D, true, 8.0, -5.0, 0.0, UtilitiesColor.darkOliveGreen, 
			UtilitiesColor.yellowGreen, 
			12, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 
			10.0, 1.0, 
			LineStyle.LINE_STYLE_SOLID
		);
		ovalShape = new PedAreaOvalShape(
			this, SHAPE_DRAW_2D, true, 7.0, -6.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, 
			UtilitiesColor.yellowGreen, 
			2.0, 2.0, 10.0, 1.0, 
			LineStyle.LINE_STYLE_SOLID
		);
	}

	@AnyLogicInternalCodegenAPI
	private static void onShapesCreated() {
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int id) {
		// Maps each persistent shape id to the instance built in createShapes; unknown ids go to
		// the superclass.
		switch (id) {
			case _ParametersLabel1: return parametersLabel;
			case _FunctionsLabel1: return functionsLabel;
			case _polyline: return boundaryShape;
			case _polyline1: return innerShape;
			case _oval1: return ovalShape;
		}
		return super.getPersistentShape(id);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape) {
		if (shape == null) {
			return null;
		}
		// Compares the shape with each persistent shape in turn. An exception during the checks
		// returns null instead of falling back to the superclass.
		try {
			String name;
			if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel1")) != null) {
				return name;
			}
			if ((name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel1")) != null) {
				return name;
			}
			if ((name = checkNameOfShape_xjal(shape, boundaryShape, "polyline")) != null) {
				return name;
			}
			if ((name = checkNameOfShape_xjal(shape, innerShape, "polyline1")) != null) {
				return name;
			}
			if ((name = checkNameOfShape_xjal(shape, ovalShape, "oval1")) != null) {
				return name;
			}
		} catch (Exception e) {
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	@AnyLogicInternalCodegenAPI
	private void drawErrorStatus(Panel panel, Graphics2D g, boolean hyperlinkMode) {
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 100, 10, 0, "locationArea", locationArea, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 130, 10, 0, "speedIsLimited", speedIsLimited, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 150, 10, 0, "maximumSpeed", maximumSpeed, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 180, 10, 0, "speedIsMultiplied", speedIsMultiplied, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 200, 10, 0, "speedFactor", speedFactor, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 280, 10, 0, "isMoving", isMoving, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 300, 10, 0, "movingSpeed", movingSpeed, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 230, 10, 0, "enableAccessControl", enableAccessControl, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 250, 10, 0, "throughput", throughput, 0);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 330, 10, 0, "onEnter", null, 4096);
		}
		if (!hyperlinkMode) {
			drawParameter(panel, g, 100, 350, 10, 0, "onExit", null, 4096);
		}
	}

	@AnyLogicInternalCodegenAPI
	private void drawFunctions(Panel panel, Graphics2D g, boolean hyperlinkMode) {
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 130, 10, 0, "getPeds");
		}
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 150, 10, 0, "contains");
		}
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 180, 10, 0, "setOpen");
		}
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 200, 10, 0, "isOpen");
		}
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 230, 10, 0, "area");
		}
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 250, 10, 0, "density");
		}
		if (!hyperlinkMode) {
			drawFunction(panel, g, 400, 100, 10, 0, "size");
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// The superclass draws with isSuccessor set to true. The parameter and function rows are
		// drawn only when publicOnly is false, at fixed positions that onClickModelAt tests again.
		super.drawModelElements(panel, g, publicOnly, true);
		if (!publicOnly) {
			drawParameter(panel, g, 100, 100, 10, 0, "locationArea", locationArea, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 130, 10, 0, "speedIsLimited", speedIsLimited, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 150, 10, 0, "maximumSpeed", maximumSpeed, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 180, 10, 0, "speedIsMultiplied", speedIsMultiplied, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 200, 10, 0, "speedFactor", speedFactor, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 280, 10, 0, "isMoving", isMoving, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 300, 10, 0, "movingSpeed", movingSpeed, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 230, 10, 0, "enableAccessControl", enableAccessControl, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 250, 10, 0, "throughput", throughput, 0);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 330, 10, 0, "onEnter", null, 4096);
		}
		if (!publicOnly) {
			drawParameter(panel, g, 100, 350, 10, 0, "onExit", null, 4096);
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 130, 10, 0, "getPeds");
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 150, 10, 0, "contains");
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 180, 10, 0, "setOpen");
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 200, 10, 0, "isOpen");
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 230, 10, 0, "area");
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 250, 10, 0, "density");
		}
		if (!publicOnly) {
			drawFunction(panel, g, 400, 100, 10, 0, "size");
		}
	}

	@AnyLogicInternalCodegenAPI
	private boolean clickErrorStatus(Panel panel, double x, double y, boolean suppressNested) {
		if (!suppressNested && modelElementContains(x, y, 100.0, 100.0)) {
			panel.addInspect(100.0, 100.0, this, "locationArea"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 130.0)) {
			panel.addInspect(100.0, 130.0, this, "speedIsLimited"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 150.0)) {
			panel.addInspect(100.0, 150.0, this, "maximumSpeed"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 180.0)) {
			panel.addInspect(100.0, 180.0, this, "speedIsMultiplied"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 200.0)) {
			panel.addInspect(100.0, 200.0, this, "speedFactor"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 280.0)) {
			panel.addInspect(100.0, 280.0, this, "isMoving"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 300.0)) {
			panel.addInspect(100.0, 300.0, this, "movingSpeed"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 230.0)) {
			panel.addInspect(100.0, 230.0, this, "enableAccessControl"); //$NON-NLS-1$
			return true;
		}
		if (!suppressNested && modelElementContains(x, y, 100.0, 250.0)) {
			panel.addInspect(100.0, 250.0, this, "throughput"); //$NON-NLS-1$
			return true;
		}
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		boolean elementFound = false;
		// Each tested position must match the row drawn in drawModelElements, so moving a row
		// means changing both places. The first match opens an inspect on that parameter.
		if (!publicOnly && modelElementContains(x, y, 100.0, 100.0)) {
			panel.addInspect(100.0, 100.0, this, "locationArea"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 130.0)) {
			panel.addInspect(100.0, 130.0, this, "speedIsLimited"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 150.0)) {
			panel.addInspect(100.0, 150.0, this, "maximumSpeed"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 180.0)) {
			panel.addInspect(100.0, 180.0, this, "speedIsMultiplied"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 200.0)) {
			panel.addInspect(100.0, 200.0, this, "speedFactor"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 280.0)) {
			panel.addInspect(100.0, 280.0, this, "isMoving"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 300.0)) {
			panel.addInspect(100.0, 300.0, this, "movingSpeed"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 230.0)) {
			panel.addInspect(100.0, 230.0, this, "enableAccessControl"); //$NON-NLS-1$
			elementFound = true;
		} else if (!publicOnly && modelElementContains(x, y, 100.0, 250.0)) {
			panel.addInspect(100.0, 250.0, this, "throughput"); //$NON-NLS-1$
			elementFound = true;
		}
		if (elementFound)
			return true;
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	public PedAreaDescriptor(Engine engine_xjal, Agent owner_xjal, AgentList<? extends PedAreaDescriptor> list_xjal) {
		super(engine_xjal, owner_xjal, list_xjal);
		// Builds the shapes right after the superclass constructor.
		createShapes();
		if (isTopLevelClass_xjal(PedAreaDescriptor.class))
			instantiateBaseStructure_xjal();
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
	private static void onConstructed() {
	}

	public PedAreaDescriptor() {
		createShapes();
	}

	public PedAreaDescriptor(
			AreaNode locationArea,
			boolean speedIsLimited,
			double maximumSpeed,
			boolean speedIsMultiplied,
			double speedFactor,
			boolean isMoving,
			double movingSpeed,
			boolean enableAccessControl,
			double throughput) {
		createShapes();
		// Fields are written directly, so none of the setter validation, loadSettings call or
		// onChange runs; loadSettings repeats most of the checks.
		markParametersAreSet();
		this.locationArea = locationArea;
		this.speedIsLimited = speedIsLimited;
		this.maximumSpeed = maximumSpeed;
		this.speedIsMultiplied = speedIsMultiplied;
		this.speedFactor = speedFactor;
		this.isMoving = isMoving;
		this.movingSpeed = movingSpeed;
		this.enableAccessControl = enableAccessControl;
		this.throughput = throughput;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		super.create();
		// initFields runs before the icon and initial conditions are set up, creating the queue,
		// view, drift vector and observer that loadSettings uses.
		initFields();
		// Icon parts mix shape objects with the shape ids textSize and clickSensitiveArea.
		iconShape.initialize_xjal(false, true, 
			new Object[] { boundaryShape, textSize, clickSensitiveArea, innerShape, ovalShape });
		setupInitialConditions_xjal(PedAreaDescriptor.class);
		if (isTopLevelClass_xjal(PedAreaDescriptor.class))
			onCreate();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		super.start();
		if (isTopLevelClass_xjal(PedAreaDescriptor.class)) {
			onStartup();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		// Creates the same runtime fields as create() does.
		initFields();
	}

	@AnyLogicInternalCodegenAPI
	private void initFields() {
		limiter = new ServiceQueue<>();
		pedsView = Collections.unmodifiableSet(peds);
		// Areas start open, so boundary obstacles weigh 0 until setOpen(false).
		open = true;
		velocity = new Vector2();
		behavior = new AgentBehavior();
	}

	public PedGround_xjal get_PedGround_xjal() {
		// Returns null when the owner is not a ground, and get_PedSettings then returns null as
		// well.
		Agent owner = getOwner();
		if (owner instanceof PedGround_xjal) {
			return (PedGround_xjal) owner;
		}
		return null;
	}

	public PedSettings get_PedSettings() {
		PedGround_xjal ped_PedGround_xjal = get_PedGround_xjal();
		if (ped_PedGround_xjal != null) {
			PedSettings rootSettings_PedSettings = ped_PedGround_xjal.get_PedSettings();
			if (rootSettings_PedSettings != null) {
				return rootSettings_PedSettings;
			}
		}
		return null;
	}

	@Override
	public AgentList<? extends PedAreaDescriptor> getPopulation() {
		return (AgentList<? extends PedAreaDescriptor>) super.getPopulation();
	}

	@Override
	public List<? extends PedAreaDescriptor> agentsInRange(double r) {
		return (List<? extends PedAreaDescriptor>) super.agentsInRange(r);
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 182539893173443755L;

	/**
	 * Recreates the transient agent set after deserialization.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// peds is transient and replaced by an empty set, so membership is not restored. Agents
		// rejoin only through later updatePeds or enterIfInside calls, and pedsView must then be
		// rebuilt, as readCustomData does.
		ois.defaultReadObject();
		peds = new LinkedHashSet<>();
	}

}
