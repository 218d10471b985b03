/*
 * Runs the walking example, in which pedestrians appear, walk through a door in a wall to a target
 * line and leave at a sink, and checks the source, go-to, sink and settings blocks against it.
 * Walks.walk advances the engine one event at a time. After each event it checks every pedestrian
 * in the space: it must stay on the 400 by 100 px ground, cross the wall only between DOOR_Y1 and
 * DOOR_Y2, and be accounted for as either in the space or gone. walk also fills start, which the
 * speed test pairs with the arrival record from onPedArrived. Tests vary one block by overriding a
 * hook, and positions are px at 10 px per metre.
 */
package com.xj.anylogic.libraries.pedestrian;

import static model.Main.DOOR_Y1;
import static model.Main.DOOR_Y2;
import static model.Main.WALL_X;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.Schedule;
import com.xj.anylogic.engine.markup.Obstacle;
import com.xj.anylogic.engine.markup.Pathway;
import com.xj.anylogic.engine.markup.TargetLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The jobs of the example model (PedSource -> PedGoTo -> PedSink), run behind the edition check. */
class PedestriansWalkTest {

	/** Where each pedestrian appeared (x, y px, time) and the walks that ended at the sink. */
	static class Walks extends BehindCheck.Model {
		private static final long serialVersionUID = 1L;
		/**
		 * Position and time at the first event after which walk saw the pedestrian, which may come
		 * later than its creation.
		 */
		final Map<Agent, double[]> start = new HashMap<>();
		final Map<Agent, double[]> arrival = new HashMap<>();
		/**
		 * Position at the previous event, used to detect a wall crossing between two events.
		 */
		private final Map<Agent, double[]> last = new HashMap<>();

		Walks(long seed) {
			super(seed);
		}

		@Override
		protected void onPedArrived(Agent ped) {
			arrival.put(ped, new double[] { ped.getX(), ped.getY(), time() });
		}

		/**
		 * Runs event by event to {@code until}; after each event checks that no pedestrian left the
		 * ground or crossed the wall outside the door, and that every pedestrian created is either
		 * in the space or on its way out through the sink.
		 */
		Walks walk(double until) {
			engine().schedule(until - time(), null, () -> {});
			while (time() < until && engine().step()) {
				for (Agent a : pedSettings.getPeds()) {
					double x = a.getX(), y = a.getY();
					assertTrue(x > 0 && x < 400 && y > 0 && y < 100, "off the ground: " + x + ", " + y);
					start.putIfAbsent(a, new double[] { x, y, time() });
					double[] p = last.put(a, new double[] { x, y });
					// Offsets from WALL_X with opposite signs mean the straight step from the
					// previous position to this one crosses the wall.
					if (p != null && (p[0] - WALL_X) * (x - WALL_X) < 0) {
						// Linear interpolation at x = WALL_X: a step from 10 px left of the wall
						// at y 40 to 10 px right of it at y 60 crosses at y 50.
						double yAtWall = p[1] + (y - p[1]) * (WALL_X - p[0]) / (x - p[0]);
						assertTrue(yAtWall > DOOR_Y1 && yAtWall < DOOR_Y2, "crossed the wall at y = " + yAtWall);
					}
				}
				// Every pedestrian the source created is either still in the settings' space or
				// gone through a sink.
				assertEquals(pedSource.countPeds(), pedSettings.countPeds() + gone());
			}
			return this;
		}

		/** Pedestrians that left the space through the sink(s): counted there or on their way. */
		long gone() {
			return pedSink.pedExit.size() + pedSink.countPeds();
		}
	}

	/** Length (m) of the shortest way from (x1, y1) to (x2, y2) through the door (px). */
	static double wayThroughDoor(double x1, double y1, double x2, double y2) {
		// The straight line's crossing height is clamped to the door span, so a line meeting the
		// wall outside the door bends through the nearer door edge; dividing by 10 converts px to
		// m.
		double y = Math.max(DOOR_Y1, Math.min(DOOR_Y2, y1 + (y2 - y1) * (WALL_X - x1) / (x2 - x1)));
		return (Math.hypot(WALL_X - x1, y - y1) + Math.hypot(x2 - WALL_X, y2 - y)) / 10;
	}

	@Test
	void tenPedestriansWalkThroughTheDoorToTheSink() {
		Walks m = new Walks(1).started();
		m.walk(Walks.STOP_TIME);
		assertEquals(10, m.pedSource.countPeds());
		assertEquals(10, m.pedSink.countPeds());
		assertEquals(0, m.pedSettings.countPeds());
		assertEquals(10, m.pedGoTo.countPeds());
		// Top speed of the social-force process, which gives the lower bound on any walk time.
		double top = m.pedSettings.algorithmSFMProcess_xjal.maxVelocity;
		for (Map.Entry<Agent, double[]> e : m.arrival.entrySet()) {
			double[] s = m.start.get(e.getKey()), a = e.getValue();
			assertEquals(380, a[0], 3, "arrived off the target line");
			double way = wayThroughDoor(s[0], s[1], a[0], a[1]), time = a[2] - s[2];
			double comfortable = BehindCheck.ped(e.getKey()).getComfortableSpeed();
			// The walk time is bounded below by the shortest way at top speed and above by three
			// times that way at the pedestrian's comfortable speed, which leaves room for detours
			// and crowding.
			assertTrue(time >= way / top && time <= 3 * way / comfortable, "walked " + way + " m in " + time + " s");
		}
	}

	@Test
	void pedSourceArrivalTypesInjectAndLimit() {
		// INTERARRIVAL_TIME: one every 5 s, up to the limit of 10
		Walks m = new Walks(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedSource<Agent> instantiate_pedSource_xjal() {
				return new PedSource<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public TargetLine locationLine(Agent ped) {
						// Every new pedestrian is placed on lineIn.
						return lineIn;
					}

					@Override
					public double interarrivalTime() {
						return 5 * second();
					}
				};
			}
		}.started();
		m.pedSource.set_arrivalType(PedSource.INTERARRIVAL_TIME);
		m.walk(27);
		// Five by 27 s, with 5 s between arrivals: 5, 10, 15, 20 and 25 s.
		assertEquals(5, m.pedSource.countPeds());
		m.walk(120);
		// The limit of 10 stops further arrivals, however long the run.
		assertEquals(10, m.pedSource.countPeds());

		// ARRIVAL_SCHEDULE: 3 at the start, 2 more at 10 s
		m = new Walks(3) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.arrivalType = PedSource.ARRIVAL_SCHEDULE;
				self.arrivalSchedule = new Schedule<Integer>().set(0, 3).set(10, 2);
			}
		}.started();
		m.walk(5);
		assertEquals(3, m.pedSource.countPeds());
		m.walk(15);
		assertEquals(5, m.pedSource.countPeds());

		// RATE_SCHEDULE: no arrivals while the scheduled rate is 0
		m = new Walks(4) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.arrivalType = PedSource.RATE_SCHEDULE;
				// Rate 0 until 20 s, then 1 per second.
				self.rateSchedule = new Schedule<Number>().set(0, 0).set(20, 1);
			}
		}.started();
		m.walk(20);
		assertEquals(0, m.pedSource.countPeds());
		m.walk(60);
		assertTrue(m.pedSource.countPeds() > 0);

		// MANUAL: only injected pedestrians; the limit does not apply to them
		m = new Walks(5).started();
		m.pedSource.set_arrivalType(PedSource.MANUAL);
		m.walk(20);
		assertEquals(0, m.pedSource.countPeds());
		m.pedSource.inject(4);
		m.walk(21);
		assertEquals(4, m.pedSource.countPeds());
		m.pedSource.inject(8);
		m.walk(22);
		// 4 + 8 = 12 injected, above the limit of 10.
		assertEquals(12, m.pedSource.countPeds());

		// RATE with the limit lowered at run time
		m = new Walks(6).started();
		// Lowered after start: only 3 are created, and all 3 reach the sink.
		m.pedSource.set_maxArrivals(3);
		m.walk(120);
		assertEquals(3, m.pedSource.countPeds());
		assertEquals(3, m.pedSink.countPeds());
	}

	@Test
	void pedGoToCancelSendsThePedestrianToCcl() {
		// Extra sink on pedGoTo's ccl; gone() adds its pedestrians so that the balance check in
		// walk still holds.
		class WithCancelSink extends Walks {
			private static final long serialVersionUID = 1L;
			PedSink<Agent> cancelSink;
			final List<Agent> cancelled = new ArrayList<>();

			WithCancelSink() {
				super(7);
			}

			@Override
			protected PedGoTo<Agent> instantiate_pedGoTo_xjal() {
				return new PedGoTo<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public TargetLine locationLine(Agent ped) {
						return lineOut;
					}

					@Override
					public void onCancel(Agent ped) {
						cancelled.add(ped);
					}
				};
			}

			@Override
			public void create() {
				super.create();
				cancelSink = new PedSink<>(getEngine(), this, null);
				cancelSink.setParametersToDefaultValues();
				cancelSink.create();
				// Created and connected in create(), after the example's own blocks exist.
				pedGoTo.ccl.connect(cancelSink.in);
			}

			@Override
			public void start() {
				super.start();
				cancelSink.start();
			}

			@Override
			long gone() {
				return super.gone() + cancelSink.pedExit.size() + cancelSink.countPeds();
			}
		}
		WithCancelSink m = new WithCancelSink().started();
		m.walk(10);
		// Any pedestrian still walking at 10 s.
		Agent ped = m.pedGoTo.getPeds().iterator().next();
		m.pedGoTo.cancel(ped);
		m.walk(Walks.STOP_TIME);
		assertEquals(List.of(ped), m.cancelled);
		assertFalse(m.pedGoTo.contains(ped));
		// After reaching the cancel sink, the pedestrian has no settings.
		assertNull(BehindCheck.ped(ped).getSettings());
		assertEquals(1, m.cancelSink.countPeds());
		assertEquals(9, m.pedSink.countPeds());
		// The cancelled pedestrian still counts as having entered pedGoTo.
		assertEquals(10, m.pedGoTo.countPeds());
		assertEquals(0, m.pedSettings.countPeds());
	}

	@Test
	void pedGoToFollowsARouteAlongAPathway() {
		class AlongPathway extends Walks {
			private static final long serialVersionUID = 1L;
			Pathway pathway;

			AlongPathway() {
				super(8);
			}

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				// Three points along y 50 px: left of the wall, at the wall's x, and at 350 beyond
				// it.
				pathway = new Pathway(new Point(50, 50), new Point(WALL_X, 50), new Point(350, 50));
				ground.addPathway(pathway);
			}

			@Override
			protected PedGoTo<Agent> instantiate_pedGoTo_xjal() {
				return new PedGoTo<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public Pathway route(Agent ped) {
						return pathway;
					}
				};
			}

			@Override
			protected void configure_pedGoTo_xjal(PedGoTo<Agent> self) {
				super.configure_pedGoTo_xjal(self);
				// With FOLLOW_ROUTE the block walks the pathway from route() instead of to
				// lineOut.
				self.mode = PedGoTo.MODE_FOLLOW_ROUTE;
			}
		}
		AlongPathway m = new AlongPathway().started();
		m.walk(Walks.STOP_TIME);
		assertEquals(10, m.pedSink.countPeds());
		for (double[] a : m.arrival.values()) {
			// the walk ends on the last segment of the pathway, within the reach tolerance
			assertTrue(a[0] > WALL_X - 3 && a[0] < 353 && Math.abs(a[1] - 50) < 3, "arrived at " + a[0] + ", " + a[1]);
		}
	}

	@Test
	void pedestrianReadOutsFollowThePosition() {
		Walks m = new Walks(9).started();
		m.walk(20);
		// Simulation time step of the settings, in seconds.
		double step = m.pedSettings.timeStep;
		Map<Agent, double[]> before = new HashMap<>();
		for (Agent a : m.pedSettings.getPeds()) {
			IPedestrian p = BehindCheck.ped(a);
			PedPose pose = BehindCheck.ped(a).getPosition();
			assertEquals(a.getX(), p.getX());
			assertEquals(a.getY(), p.getY());
			// The pose is in metres: 10 times the pose gives px.
			assertEquals(10 * pose.x, p.getX(), 1e-9);
			assertEquals(10 * pose.y, p.getY(), 1e-9);
			// the target is the door on this side of the wall, the target line beyond it
			if (p.getX() < WALL_X - 5) {
				assertEquals(WALL_X, p.getTargetX(), 1e-6);
				assertTrue(p.getTargetY() > DOOR_Y1 && p.getTargetY() < DOOR_Y2);
			} else if (p.getX() > WALL_X + 5) {
				assertEquals(380, p.getTargetX(), 1e-6);
			}
			before.put(a, new double[] { p.getX(), p.getY(), p.getVelocity() });
		}
		assertFalse(before.isEmpty());
		// Advances by exactly one time step, so the displacement below covers one step.
		m.walk(20 + step);
		for (Map.Entry<Agent, double[]> e : before.entrySet()) {
			IPedestrian p = BehindCheck.ped(e.getKey());
			double[] b = e.getValue();
			// px/s: the distance walked in the next step over the step
			if (p.getGround() != null) assertEquals(b[2], Math.hypot(p.getX() - b[0], p.getY() - b[1]) / step, 1e-6);
		}
	}

	@Test
	void errorsTheCodeChecks() {
		RuntimeException twoSettings = assertThrows(RuntimeException.class, () -> new Walks(10) {
			private static final long serialVersionUID = 1L;

			@Override
			public void create() {
				super.create();
				// A second settings block in the same model must make start fail.
				new BehindCheck.Settings(getEngine(), this).create();
			}
		}.started());
		assertEquals(PedEnums.ErrorMessage.MORE_THAN_ONE_SETTINGS_ON_DIAGRAM.getMessage2(), twoSettings.getMessage());

		Walks closedDoor = new Walks(11) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				// An obstacle across the door seals the wall, so the target line beyond it cannot
				// be reached.
				ground.addObstacle(new Obstacle(new Point(WALL_X, DOOR_Y1), new Point(WALL_X, DOOR_Y2)));
			}
		}.started();
		// The error comes while walking, not at start.
		RuntimeException unreachable = assertThrows(RuntimeException.class, () -> closedDoor.walk(60));
		assertTrue(unreachable.getMessage().startsWith("Unreachable target"), unreachable.getMessage());
	}
}
