package com.xj.anylogic.libraries.pedestrian;

import static model.AreasExample.AREA_SIZE;
import static model.AreasExample.AREA_X;
import static model.AreasExample.BUSY_X;
import static model.AreasExample.BUSY_Y;
import static model.AreasExample.FLOW_X;
import static model.AreasExample.SPEED_LIMIT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.FlowStatisticsDirection;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.PedEnums.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.AreasExample;

import org.junit.jupiter.api.Test;

/** The area, density-map and flow-statistics read-outs of the example variant AreasExample, behind the edition check. */
class PedAreasDensityFlowTest {

	/** AreasExample behind the check; records the area's callbacks and the 10-s read-outs. */
	static class Areas extends AreasExample {
		private static final long serialVersionUID = 1L;
		final Map<Agent, Double> entered = new HashMap<>();
		final Map<Agent, Double> exited = new HashMap<>();
		final Set<Agent> inside = new HashSet<>();
		/** t, flowLine count, traffic, intensity, door density, door maximum density. */
		final List<double[]> readOuts = new ArrayList<>();

		Areas(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			return new BehindCheck.Settings(getEngine(), this);
		}

		@Override
		protected void onPedArrived(Agent ped) {
		}

		@Override
		protected void onPedEnteredArea(Agent ped) {
			assertTrue(inside.add(ped) && entered.put(ped, time()) == null, "entered twice");
		}

		@Override
		protected void onPedExitedArea(Agent ped) {
			assertTrue(inside.remove(ped) && exited.put(ped, time()) == null, "left without entering, or twice");
		}

		@Override
		protected void onReadOuts() {
			readOuts.add(new double[] { time(), flowLine.countPeds(), flowLine.traffic(), flowLine.intensity(),
					densityMap.currentDensity(BUSY_X, BUSY_Y), densityMap.maximumDensity(BUSY_X, BUSY_Y) });
		}

		Areas started() {
			getEngine().start(this);
			return this;
		}

		/** Runs event by event to {@code until}, calling {@code check} after each event. */
		Areas walk(double until, Runnable check) {
			getEngine().schedule(until - time(), null, () -> {});
			while (time() < until && getEngine().step()) check.run();
			return this;
		}

		Areas walk(double until) {
			return walk(until, () -> {});
		}
	}

	/** Position (m) of a pedestrian. */
	static PedPose pos(Agent a) {
		return BehindCheck.ped(a).getPosition();
	}

	@Test
	void areaLimitsTheSpeedThroughItAndKnowsWhoIsInside() {
		Areas m = new Areas(1).started();
		PedAreaDescriptor<Agent> area = m.pedAreaDescriptor;
		double x1 = AREA_X / 10, x2 = (AREA_X + AREA_SIZE) / 10;
		boolean[] fasterOutside = { false };
		m.walk(Areas.STOP_TIME, () -> {
			assertEquals(m.inside, area.getPeds_2());
			assertEquals(m.inside.size(), area.size());
			assertEquals(area.size() / 100.0, area.density(), 1e-12);
			for (Agent a : m.pedSettings.getPeds()) {
				double x = pos(a).x, v = BehindCheck.ped(a).getVelocity() / 10;
				if (Math.abs(x - x1) > 1e-9 && Math.abs(x - x2) > 1e-9) assertEquals(x > x1 && x < x2, area.contains(a), "at x = " + x);
				if (area.contains(a)) assertTrue(v <= SPEED_LIMIT + 1e-9, "walks at " + v + " m/s in the area");
				else fasterOutside[0] |= v > SPEED_LIMIT;
			}
		});
		assertEquals(100, area.area(), 1e-9);
		assertEquals(10, m.pedSink.countPeds());
		assertEquals(10, m.exited.size());
		assertTrue(fasterOutside[0]);
		// 10 m across at no more than the limit, but for the part of a step taken before the entry was seen
		for (Agent a : m.entered.keySet()) assertTrue(m.exited.get(a) - m.entered.get(a) >= (10 - 0.6) / SPEED_LIMIT);
		assertEquals(0, area.size());
		// a point 0.1 m before the area lies within a margin of 0.25 m of it, not in it
		PedRegion region = m.pedSettings.getShapeManager().getLocation(m.areaMid);
		PlanarPoint near = new PlanarPoint(x1 - 0.1, 5);
		assertTrue(region.containsWithMargin(near, 0.25));
		assertFalse(region.contains(near));
	}

	@Test
	void closedAreaOrZeroThroughputStopsPedestriansAtItsBorder() {
		double border = AREA_X / 10;
		// closed: its edges are walls to everyone, until it is opened again
		Areas m = new Areas(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedAreaDescriptor_xjal(PedAreaDescriptor<Agent> self) {
				super.configure_pedAreaDescriptor_xjal(self);
				self.enableAccessControl = true;
			}
		}.started();
		m.pedAreaDescriptor.setOpen(false);
		m.walk(120, () -> {
			for (Agent a : m.pedSettings.getPeds()) assertTrue(pos(a).x < border, "went in to x = " + pos(a).x);
		});
		assertEquals(10, m.pedSource.countPeds());
		assertEquals(0, m.pedAreaDescriptor.size());
		m.pedAreaDescriptor.setOpen(true);
		m.walk(400);
		assertEquals(10, m.pedSink.countPeds());

		// throughput 0: whoever steps in is held there
		Areas z = new Areas(3) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedAreaDescriptor_xjal(PedAreaDescriptor<Agent> self) {
				super.configure_pedAreaDescriptor_xjal(self);
				self.throughput = 0;
			}
		}.started();
		z.walk(150);
		assertEquals(0, z.pedSink.countPeds());
		assertTrue(z.pedAreaDescriptor.size() > 0);
		for (Agent a : z.pedSettings.getPeds()) assertTrue(pos(a).x < border + 0.6, "went in to x = " + pos(a).x);
		for (Agent a : z.pedAreaDescriptor.getPeds_2()) assertEquals(0, BehindCheck.ped(a).getVelocity());
	}

	@Test
	void aThroughputOfOneAStepLetsOneInEachStep() {
		// steps of 0.25 s and 4 a second: one is due at each step
		Areas m = new Areas(8) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedSettings instantiate_pedSettings_xjal() {
				return new BehindCheck.Settings(getEngine(), this) {
					private static final long serialVersionUID = 1L;

					@Override
					public void create() {
						timeStep = 0.25;
						super.create();
					}
				};
			}

			@Override
			protected void configure_pedAreaDescriptor_xjal(PedAreaDescriptor<Agent> self) {
				super.configure_pedAreaDescriptor_xjal(self);
				self.throughput = 4 / second();
			}
		}.started();
		m.walk(Areas.STOP_TIME);
		assertEquals(10, m.pedSink.countPeds());
	}

	/** An area across the corridor lets one in every 4 s; pushed aside at the door, one is stuck at the wall until replanned. */
	@Test
	void aPedestrianPushedAgainstTheWallBesideTheDoorWalksOn() {
		Areas m = new Areas(25) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				areaMid = new RectangularNode(60, 0, 80, 100);
				ground.addArea(areaMid);
			}

			@Override
			protected PedSource<Agent> instantiate_pedSource_xjal() {
				return new PedSource<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public TargetLine locationLine(Agent ped) {
						return lineIn;
					}

					@Override
					public double comfortableSpeed(Agent ped) {
						return 1.2;
					}
				};
			}

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.rate = 2 / second();
			}

			@Override
			protected void configure_pedAreaDescriptor_xjal(PedAreaDescriptor<Agent> self) {
				super.configure_pedAreaDescriptor_xjal(self);
				self.speedIsLimited = false;
				self.throughput = 0.25 / second();
			}
		}.started();
		m.walk(200);
		assertEquals(10, m.pedSink.countPeds());
	}

	@Test
	void flowLineCountsEveryCrossingByDirection() {
		class TwoMore extends Areas {
			private static final long serialVersionUID = 1L;
			PedFlowStatistics left, right;

			TwoMore() {
				super(4);
			}

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				left = new PedFlowStatistics(FLOW_X, 0, FLOW_X, 100, FlowStatisticsDirection.FLOW_STATISTICS_LEFT);
				right = new PedFlowStatistics(FLOW_X, 0, FLOW_X, 100, FlowStatisticsDirection.FLOW_STATISTICS_RIGHT);
				ground.addPedFlowStatistics(left);
				ground.addPedFlowStatistics(right);
			}
		}
		TwoMore m = new TwoMore();
		m.started();
		Set<Agent> crossed = new HashSet<>();
		m.walk(Areas.STOP_TIME, () -> {
			for (Agent a : m.pedSettings.getPeds()) if (pos(a).x > FLOW_X / 10) crossed.add(a);
			assertTrue(m.flowLine.countPeds() >= crossed.size() - 1 && m.flowLine.countPeds() <= crossed.size() + 1);
		});
		assertEquals(10, m.flowLine.countPeds());
		// the walk goes from left to right across a line drawn downwards: to its left
		assertEquals(10, m.left.countPeds());
		assertEquals(0, m.right.countPeds());
		assertEquals(0, m.right.traffic());
		double last = 0;
		for (double[] r : m.readOuts) {
			assertTrue(r[1] >= last);
			last = r[1];
			// all crossings fall into the 5-minute window, closed at the tick just before
			assertEquals(12 * r[1], r[2], 1e-9, "at t = " + r[0]);
			assertEquals(r[2] / 10, r[3], 1e-9);
		}
		assertEquals(120, m.flowLine.traffic());
		// reset restarts the window only
		m.flowLine.reset();
		assertEquals(0, m.flowLine.traffic());
		assertEquals(10, m.flowLine.countPeds());
	}

	@Test
	void densityAtTheDoorRisesDuringTheWalkAndFallsToZero() {
		Areas m = new Areas(5).started();
		double[] peak = { 0 };
		m.walk(Areas.STOP_TIME, () -> {
			double d = m.densityMap.currentDensity(BUSY_X, BUSY_Y), max = m.densityMap.maximumDensity(BUSY_X, BUSY_Y);
			assertTrue(d >= 0 && d <= max, d + " over the maximum " + max);
			assertTrue(max >= peak[0]);
			peak[0] = Math.max(peak[0], d);
		});
		assertTrue(peak[0] > 0);
		assertEquals(0, m.pedSettings.countPeds());
		assertEquals(0, m.densityMap.currentDensity(BUSY_X, BUSY_Y));
		assertEquals(peak[0], m.densityMap.maximumDensity(BUSY_X, BUSY_Y));
		for (double[] r : m.readOuts) assertTrue(r[4] <= r[5]);
	}

	@Test
	void errorsTheCodeChecks() {
		Areas m = new Areas(6).started();
		RuntimeException outside = assertThrows(RuntimeException.class, () -> m.densityMap.currentDensity(1000, 50));
		assertEquals(ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(1000.0, 50.0, "ground"), outside.getMessage());

		RuntimeException zeroFactor = assertThrows(RuntimeException.class, () -> new Areas(7) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedAreaDescriptor_xjal(PedAreaDescriptor<Agent> self) {
				super.configure_pedAreaDescriptor_xjal(self);
				self.speedIsLimited = false;
				self.speedIsMultiplied = true;
				self.speedFactor = 0;
			}
		}.started());
		assertEquals(ErrorMessage.PARAMETER_SHOULD_NOT_BE.formatMessage("speedFactor", 0), zeroFactor.getMessage());
	}
}
