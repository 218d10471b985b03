// Stand-in for the simulation engine's ExtEntityDelegate (host program, not rebuilt): an agent entity extension that
// installs itself as the agent's ExtEntity / ExtDefaultAnimationProvider and forwards every method to the entity that was
// installed before it (initially the engine's default entity, the nested Default class).
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Color;

public abstract class ExtEntityDelegate<E extends AgentExtension> implements ExtEntity, ExtDefaultAnimationProvider {
	private final Agent agent;
	private final ExtEntityDelegate<?> target;

	protected ExtEntityDelegate(Agent agent, Class<E> key) {
		this.agent = agent;
		this.target = agent.entity();
		agent.installEntity(this);
	}

	/** For the engine's default entity: forwards nowhere and installs nothing. */
	ExtEntityDelegate(Agent agent) {
		this.agent = agent;
		this.target = null;
	}

	public Agent getAgent() {
		return agent;
	}

	public ShapeTopLevelPresentationGroup createDefaultAnimation() {
		return target.createDefaultAnimation();
	}

	public boolean onClick() {
		return target.onClick();
	}

	public Color getColor() {
		return target.getColor();
	}

	public double getAnimationX() {
		return target.getAnimationX();
	}

	public double getAnimationY() {
		return target.getAnimationY();
	}

	public Position getAnimationPosition(Position result) {
		return target.getAnimationPosition(result);
	}

	public double getTargetX() {
		return target.getTargetX();
	}

	public double getTargetY() {
		return target.getTargetY();
	}

	public double getTargetZ() {
		return target.getTargetZ();
	}

	public void jumpTo(double x, double y) {
		target.jumpTo(x, y);
	}

	public void jumpTo(double x, double y, double z) {
		target.jumpTo(x, y, z);
	}

	public void jumpTo(Point p) {
		target.jumpTo(p);
	}

	public void moveTo(double x, double y) {
		target.moveTo(x, y);
	}

	public void moveTo(double x, double y, double z) {
		target.moveTo(x, y, z);
	}

	public void moveTo(double x, double y, Path2D path) {
		target.moveTo(x, y, path);
	}

	public void moveTo(double x, double y, double z, Path3D path) {
		target.moveTo(x, y, z, path);
	}

	public void moveTo(Point p) {
		target.moveTo(p);
	}

	public void moveTo(Point p, Path3D path) {
		target.moveTo(p, path);
	}

	public void moveToNearestAgent(Iterable<? extends Agent> agents) {
		target.moveToNearestAgent(agents);
	}

	public double getVelocity() {
		return target.getVelocity();
	}

	public void setVelocity(double velocity) {
		target.setVelocity(velocity);
	}

	public void setSpace(Agent space) {
		target.setSpace(space);
	}

	/**
	 * The engine's own entity: the agent's position (kept in Agent), straight-line movement at a set speed (model
	 * time, animation units per second; paths are not followed), no colour of its own, no default animation content.
	 */
	static final class Default extends ExtEntityDelegate<ExtEntity> {
		private double speed = 10;
		private double fromX, fromY, fromZ, toX, toY, toZ, t0, t1;
		private Engine.Event arrival;

		Default(Agent agent) {
			super(agent);
		}

		private boolean moving() {
			return arrival != null && arrival.isPending();
		}

		private double part() {
			double now = getAgent().time();
			return t1 > t0 ? Math.min(1, Math.max(0, (now - t0) / (t1 - t0))) : 1;
		}

		double x() {
			return moving() ? fromX + (toX - fromX) * part() : getAgent().posX;
		}

		double y() {
			return moving() ? fromY + (toY - fromY) * part() : getAgent().posY;
		}

		double z() {
			return moving() ? fromZ + (toZ - fromZ) * part() : getAgent().posZ;
		}

		/** Ends a movement where the agent currently is. */
		private void stop() {
			if (!moving()) return;
			Agent a = getAgent();
			double x = x(), y = y(), z = z();
			arrival.cancel();
			arrival = null;
			a.posX = x;
			a.posY = y;
			a.posZ = z;
		}

		@Override
		public ShapeTopLevelPresentationGroup createDefaultAnimation() {
			return new ShapeTopLevelPresentationGroup(getAgent(), true, 0, 0, 0, 0);
		}

		@Override
		public boolean onClick() {
			return false;
		}

		@Override
		public Color getColor() {
			return null;
		}

		@Override
		public double getAnimationX() {
			return x();
		}

		@Override
		public double getAnimationY() {
			return y();
		}

		@Override
		public Position getAnimationPosition(Position result) {
			Position p = result != null ? result : new Position();
			p.x = x();
			p.y = y();
			p.z = z();
			p.setRotation(getAgent().rotation);
			return p;
		}

		@Override
		public double getTargetX() {
			return moving() ? toX : x();
		}

		@Override
		public double getTargetY() {
			return moving() ? toY : y();
		}

		@Override
		public double getTargetZ() {
			return moving() ? toZ : z();
		}

		@Override
		public void jumpTo(double x, double y) {
			jumpTo(x, y, z());
		}

		@Override
		public void jumpTo(double x, double y, double z) {
			stop();
			Agent a = getAgent();
			a.posX = x;
			a.posY = y;
			a.posZ = z;
		}

		@Override
		public void jumpTo(Point p) {
			jumpTo(p.x, p.y, p.z);
		}

		@Override
		public void moveTo(double x, double y) {
			moveTo(x, y, z());
		}

		@Override
		public void moveTo(double x, double y, double z) {
			stop();
			Agent a = getAgent();
			fromX = a.posX;
			fromY = a.posY;
			fromZ = a.posZ;
			toX = x;
			toY = y;
			toZ = z;
			double d = Math.sqrt((x - fromX) * (x - fromX) + (y - fromY) * (y - fromY) + (z - fromZ) * (z - fromZ));
			if (d == 0 || !(speed > 0)) return;
			if (x != fromX || y != fromY) a.rotation = Math.atan2(y - fromY, x - fromX);
			t0 = a.time();
			t1 = t0 + d / speed;
			arrival = a.getEngine().schedule(d / speed, a, () -> {
				arrival = null;
				a.posX = toX;
				a.posY = toY;
				a.posZ = toZ;
			});
		}

		@Override
		public void moveTo(double x, double y, Path2D path) {
			moveTo(x, y);
		}

		@Override
		public void moveTo(double x, double y, double z, Path3D path) {
			moveTo(x, y, z);
		}

		@Override
		public void moveTo(Point p) {
			moveTo(p.x, p.y, p.z);
		}

		@Override
		public void moveTo(Point p, Path3D path) {
			moveTo(p.x, p.y, p.z);
		}

		@Override
		public void moveToNearestAgent(Iterable<? extends Agent> agents) {
			Agent self = getAgent(), best = null;
			double bestD = Double.POSITIVE_INFINITY, x = x(), y = y(), z = z();
			for (Agent b : agents) {
				if (b == self) continue;
				double dx = b.getX() - x, dy = b.getY() - y, dz = b.getZ() - z;
				double d = dx * dx + dy * dy + dz * dz;
				if (d < bestD) {
					bestD = d;
					best = b;
				}
			}
			if (best != null) moveTo(best.getX(), best.getY(), best.getZ());
		}

		@Override
		public double getVelocity() {
			return speed;
		}

		@Override
		public void setVelocity(double velocity) {
			boolean wasMoving = moving();
			speed = velocity;
			if (wasMoving) moveTo(toX, toY, toZ);
		}

		@Override
		public void setSpace(Agent space) {
			getAgent().joinSpace(space);
		}
	}
}
