/*
 * Attaches pedestrian state to an agent and keeps it in step with the agent's own position and
 * animation. Setters such as setXY2 write each new location twice: to the agent in animation units
 * through settings.toAnimationUnits, and to the PedPose in model units. They then turn the agent
 * toward its fixed heading or its route target. Animation getters push the PedPose forward by the
 * displacement for the part of a step that has passed, and cache one result per model time. While
 * settings is set, the agent's own move, jump and velocity calls are refused; with settings null,
 * these and the position overrides fall back to the base class.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalAPI;
import com.xj.anylogic.engine.ExtEntity;
import com.xj.anylogic.engine.ExtEntityDelegate;
import com.xj.anylogic.engine.Path2D;
import com.xj.anylogic.engine.Path3D;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.Position;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Color;
import java.io.Serializable;

/**
 * Pedestrian data lives here, not on the agent. getX, getY and getZ read the agent and so return
 * animation units, while getPosition returns model units.
 */
public final class PedExtension extends ExtEntityDelegate<ExtEntity> implements IPedestrian, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setSettings runs. Most overrides test it to choose between pedestrian behaviour
	 * and the base class.
	 */
	@AnyLogicCustomSerialization
	private transient PedSettings settings;
	
	/**
	 * Stays -1 until setId assigns an id.
	 */
	private int pedId = -1;
	
	/**
	 * While this is unset, getGround returns null.
	 */
	@AnyLogicCustomSerialization
	private transient PedGround_xjal pedGround;
	
	@AnyLogicCustomSerialization
	private transient GridCell cell;
	
	@AnyLogicCustomSerialization
	private transient PedGroup group;
	
	/**
	 * Defaults to true; only the _xjal accessors read or change it.
	 */
	private boolean groupFormationEnabled = true;
	
	private double diameter;
	
	/**
	 * Default mass, changed only through setMass.
	 */
	private double mass = 80;
	
	private double relaxationTime = 0.5;
	
	/**
	 * NaN means no fixed heading, and updateRotation then faces the route target instead.
	 */
	private double heading = Double.NaN;
	
	/**
	 * Position in model units. Its heading slot carries the z coordinate, as setVector3 and setZ
	 * both store z there.
	 */
	private final PedPose position;
	
	private double comfortableSpeed;
	
	private final Vector2 velocity;
	
	private final Vector2 acceleration;
	
	private final AgentListeners movement;
	
	private final CommandList routeState;
	
	/**
	 * Movement over one step. updateAnimation scales it by the part of the step that has passed to
	 * move the drawn position forward.
	 */
	private final PedPose displacement;
	
	/**
	 * Starts at NONE until setStopReason changes it.
	 */
	private PedConstants.StopReason stopReason = PedConstants.StopReason.NONE;
	
	PedExtension(final Agent agent) {
		// The position, motion and route objects are created once here and, being final, are
		// reused for the agent's whole life.
		super(agent, ExtEntity.class);
		
		position     = new PedPose();
		velocity     = new Vector2();
		acceleration = new Vector2();
		movement     = new AgentListeners(getAgent());
		routeState   = new CommandList();
		
		displacement = new PedPose();
	}
	
	public final PedSettings getSettings() {
		return settings;
	}
	
	final void setSettings(final PedSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public final int getId() {
		return pedId;
	}
	
	final void setId(final int pedId) {
		this.pedId = pedId;
	}
	
	final PedGround_xjal getPedGround() {
		return pedGround;
	}
	
	final void setPedGround(final PedGround_xjal pedGround) {
		this.pedGround = pedGround;
	}
	
	final GridCell getCell() {
		return cell;
	}
	
	final void setCell(final GridCell cell) {
		this.cell = cell;
	}
	
	@Override
	public final Ground getGround() {
		// Returns null when no pedestrian ground is set; otherwise returns that ground's ground
		// field.
		return pedGround == null ? null : pedGround.ground;
	}
	
	@Override
	public final PedGroup getGroup() {
		return group;
	}
	
	final void setGroup(final PedGroup group) {
		this.group = group;
	}
	
	public final boolean isGroupFormationEnabled_xjal() {
		return groupFormationEnabled;
	}
	
	public final void setGroupFormationEnabled_xjal(final boolean groupFormationEnabled) {
		this.groupFormationEnabled = groupFormationEnabled;
	}
	
	@Override
	public final double getDiameter() {
		return diameter;
	}
	
	@Override
	public final void setDiameter(final double diameter) {
		this.diameter = diameter;
	}
	
	@Override
	public final double getRadius() {
		// Only the diameter is stored. A diameter of 0.5 gives a radius of 0.25.
		return diameter * 0.5;
	}
	
	@Override
	public final void setRadius(final double radius) {
		// setRadius(0.25) stores a diameter of 0.5.
		this.diameter = radius * 2;
	}
	
	public final double getMass() {
		return mass;
	}
	
	public final void setMass(final double mass) {
		this.mass = mass;
	}
	
	public final double getRelaxationTime() {
		return relaxationTime;
	}
	
	public final void setRelaxationTime(final double relaxationTime) {
		this.relaxationTime = relaxationTime;
	}
	
	/**
	 * Pass NaN to go back to facing the route target.
	 */
	final void setHeading(final double rotation) {
		this.heading = rotation;
	}
	
	final double getHeading() {
		return heading;
	}
	
	final PedPose getDisplacement() {
		return displacement;
	}
	
	/**
	 * A fixed heading wins. Otherwise the angle points from the agent to its target: a target 3
	 * right and 3 up gives atan2(3, 3) = π/4. With no target, getTargetX/Y return the current x
	 * and y, so atan2(0, 0) yields 0.
	 */
	private void updateRotation() {
		if (!Double.isNaN(heading)) {
			getAgent().setRotation(heading);
		} else {
			final double dx = getTargetX() - getX();
			final double dy = getTargetY() - getY();
			getAgent().setRotation(Math.atan2(dy, dx));
		}
	}
	
	@Override
	public final double getComfortableSpeed() {
		return comfortableSpeed;
	}
	
	@Override
	public final void setComfortableSpeed(final double comfortableSpeed) {
		this.comfortableSpeed = comfortableSpeed;
	}
	
	final Vector2 getVelocityVector() {
		return velocity;
	}
	
	final Vector2 getAccelerationVector() {
		return acceleration;
	}
	
	final AgentListeners getMovement() {
		return movement;
	}
	
	final CommandList getRouteState() {
		return routeState;
	}
	
	final PedConstants.StopReason getStopReason() {
		return stopReason;
	}
	
	final void setStopReason(final PedConstants.StopReason stopReason) {
		this.stopReason = stopReason;
	}
	
	/**
	 * Gives the last target in the route state, or null when there is none; hasTarget tests the
	 * same value.
	 */
	final PathSegment getTargetPoint() {
		return routeState.getLastTarget();
	}
	
	final boolean hasTarget() {
		return routeState.getLastTarget() != null;
	}
	
	final PedPose getPosition() {
		return position;
	}
	
	/**
	 * The agent is moved before updateRotation runs, because updateRotation reads the new location
	 * back through getX and getY.
	 */
	final void setXY2(final double x, final double y) {
		getAgent().setXY(settings.toAnimationUnits(x), settings.toAnimationUnits(y));
		position.setXY(x, y);
		updateRotation();
	}
	
	/**
	 * z is converted too and lands in the pose's heading slot.
	 */
	private void setXYZ2(final double x, final double y, final double z) {
		getAgent().setXYZ(settings.toAnimationUnits(x), settings.toAnimationUnits(y), settings.toAnimationUnits(z));
		position.set(x, y, z);
		updateRotation();
	}
	
	final void setPointXY(final PlanarPoint point) {
		getAgent().setXY(settings.toAnimationUnits(point.x), settings.toAnimationUnits(point.y));
		position.copyFrom(point);
		updateRotation();
	}
	
	/**
	 * The pose's heading is used as z for both the agent and the stored position.
	 */
	final void setVector3(final PedPose vector) {
		getAgent().setXYZ(
			settings.toAnimationUnits(vector.x),
			settings.toAnimationUnits(vector.y),
			settings.toAnimationUnits(vector.heading)
		);
		position.set(vector.getX(), vector.getY(), vector.getHeading());
		updateRotation();
	}
	
	/**
	 * Model time of the cached animation position. It starts at -1, so the first call computes a
	 * value.
	 */
	private double lastAnimationTime = -1;
	
	/**
	 * Cached result shared by all animation getters.
	 */
	private Position animationPosition = new Position();
	
	/**
	 * Keeps the agent's x and y as they are. They are already in animation units, so only z is
	 * converted.
	 */
	final void setZ(final double z) {
		getAgent().setXYZ(getX(), getY(), settings.toAnimationUnits(z));
		position.setHeading(z);
	}
	
	// Recomputes the animated position once per model time: position plus the displacement scaled by the elapsed part of the step
	private void updateAnimation() {
		// Nothing is recomputed when settings is null or the cache already matches the current
		// model time.
		if (settings == null || settings.time() == lastAnimationTime) {
			return;
		}

		lastAnimationTime	= getSettings().time();
		// Example: time 10.25, resetState 10, second() 1 and timeStep 0.5 give t = 0.5, so x
		// becomes position.x plus half of displacement.x.
		final double t		= getAnimationTime();
		animationPosition.x	= settings.toAnimationUnits(position.x + displacement.x * t);
		animationPosition.y	= settings.toAnimationUnits(position.y + displacement.y * t);
		// z comes from the heading slot, matching how setVector3 and setZ store it.
		animationPosition.z	= settings.toAnimationUnits(position.heading + displacement.heading * t);
	}
	
	@Override
	public final double getAnimationX() {
		if (settings == null) {
			return super.getAnimationX();
		}
		updateAnimation();
		return animationPosition.x;
	}
	
	@Override
	public final double getAnimationY() {
		if (settings == null) {
			return super.getAnimationY();
		}
		updateAnimation();
		return animationPosition.y;
	}
	
	public final double getAnimationZ() {
		if (settings == null) {
			return super.getAnimationPosition(new Position()).z;
		}
		updateAnimation();
		return animationPosition.z;
	}
	
	@Override
	public final Position getAnimationPosition(final Position result) {
		if (settings == null) {
			return super.getAnimationPosition(result);
		}
		updateAnimation();
		final Position p = super.getAnimationPosition(result);
		p.x = animationPosition.x;
		p.y = animationPosition.y;
		p.z = animationPosition.z;
		return p;
	}
	
	/**
	 * Part of a step passed since resetState: the time offset divided by the step length in model
	 * time, second() times timeStep. settings must be non-null.
	 */
	private double getAnimationTime() {
		return (settings.time() - settings.resetState()) / (settings.second() * settings.timeStep);
	}
	
	@Override
	public final double getTargetX() {
		if (settings == null) {
			return super.getTargetX();
		}
		if (routeState.getLastTarget() == null) {
			return getX();
		}
		return settings.toAnimationUnits(routeState.getLastTarget().getTarget().x);
	}
	
	@Override
	public final double getTargetY() {
		if (settings == null) {
			return super.getTargetY();
		}
		if (routeState.getLastTarget() == null) {
			return getY();
		}
		return settings.toAnimationUnits(routeState.getLastTarget().getTarget().y);
	}
	
	@Override
	public final double getTargetZ() {
		if (settings == null) {
			return super.getTargetZ();
		}
		return getZ();
	}
	
	@Override
	public final double getVelocity() {
		if (settings == null) {
			return super.getVelocity();
		}
		return settings.toAnimationUnits(velocity.length());
	}
	
	@Override
	public final void setVelocity(final double velocity) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.setVelocity(velocity);
	}
	
	@Override
	public final void moveTo(final double x, final double y) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveTo(x, y);
	}
	
	@Override
	public final void moveTo(final double x, final double y, final double z) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveTo(x, y, z);
	}
	
	@Override
	public final void moveTo(final double x, final double y, final double z, final Path3D path) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveTo(x, y, z, path);
	}
	
	@Override
	public final void moveTo(final double x, final double y, final Path2D path) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveTo(x, y, path);
	}
	
	@Override
	public final void moveTo(final Point p) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveTo(p);
	}
	
	@Override
	public final void moveTo(final Point p, final Path3D path) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveTo(p, path);
	}
	
	@Override
	public final void moveToNearestAgent(final Iterable<? extends Agent> nearbyAgents) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.moveToNearestAgent(nearbyAgents);
	}
	
	@Override
	public final void jumpTo(final double x, final double y) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.jumpTo(x, y);
	}
	
	@Override
	public final void jumpTo(final double x, final double y, final double z) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.jumpTo(x, y, z);
	}
	
	@Override
	public final void jumpTo(final Point p) {
		if (settings != null) {
			throw new UnsupportedOperationException();
		}
		super.jumpTo(p);
	}
	
	@Override
	public final Color getColor() {
		return group == null || group.getLeader() == getAgent() ? super.getColor() : group.getLeader().getColor();
	}
	
	@AnyLogicInternalAPI
	public final ShapeTopLevelPresentationGroup createDefaultAnimation() {
		return new ShapeTopLevelPresentationGroup(getAgent(), true, 0, 0, 0, 0, new Object[] {
			new PedShape3D(getAgent())
		});
	}
	
	@AnyLogicInternalAPI
	public final boolean onClick() {
		if (getSettings().allowPedestrianSelectionByClick) {
			getSettings().selectPed(getAgent());
			return true;
		}
		return false;
	}
	
	@Override
	public final double getX() {
		return getAgent().getX();
	}
	
	@Override
	public final double getY() {
		return getAgent().getY();
	}
	
	@Override
	public final double getZ() {
		return getAgent().getZ();
	}
}
