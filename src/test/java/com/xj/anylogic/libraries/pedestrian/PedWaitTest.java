/*
 * Drives the wait example event by event and checks the wait block in several cases: timed waits
 * in the area, manual release with free and freeAll, the FREE, RANDOM and CUSTOM attractor
 * choices, a capacity limit that is raised at run time, cancellation through the ccl port, and the
 * error for a negative capacity. Each test builds a Waits model, or an anonymous subclass that
 * overrides one configure or instantiate hook. It starts the model with started(), advances it
 * with walk(until) and then reads the begin and end maps that the wait callbacks fill. A
 * pedestrian found in begin with no entry in end is still waiting.
 */
package com.xj.anylogic.libraries.pedestrian;

import static model.WaitExample.AREA_SIZE;
import static model.WaitExample.AREA_X;
import static model.WaitExample.AREA_Y;
import static model.WaitExample.ATTRACTORS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Attractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import model.WaitExample;

/** PedWait in the example's wait flowchart (PedSource -> PedWait -> PedGoTo -> PedSink), run behind the edition check. */
class PedWaitTest {

	/** Tolerance (px) of a reached target: the block's default targetReachTolerance of 0.25 m. */
	static final double REACH = 2.5;

	/** The wait example behind the check, recording where and when each wait began and ended. */
	static class Waits extends WaitExample {
		private static final long serialVersionUID = 1L;
		/**
		 * For each pedestrian: its x and y (px) and the model time at the moment its wait began.
		 */
		final Map<Agent, double[]> begin = new HashMap<>();
		/**
		 * Model time at which each wait ended, whether by timeout, free or freeAll; a cancelled
		 * pedestrian gets no entry here, as the cancel test asserts.
		 */
		final Map<Agent, Double> end = new HashMap<>();

		Waits(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			// Uses BehindCheck's settings block in place of the example's own; the space-wide
			// counts in the tests are read from it.
			return new BehindCheck.Settings(getEngine(), this);
		}

		@Override
		protected void onPedBeginWait(Agent ped) {
			// Records the position at the moment the wait begins, so the area and attractor checks
			// can test where the pedestrian stood.
			begin.put(ped, new double[] { ped.getX(), ped.getY(), time() });
		}

		@Override
		protected void onPedEndWait(Agent ped) {
			end.put(ped, time());
		}

		/**
		 * The empty override keeps the example's own arrival handler from running; these tests
		 * need no arrival record.
		 */
		@Override
		protected void onPedArrived(Agent ped) {
		}

		<M extends Waits> M started() {
			getEngine().start(this);
			// The unchecked cast lets started() be chained on an anonymous or local subclass and
			// keep that subclass type, e.g. WithCancelSink m = new WithCancelSink().started().
			@SuppressWarnings("unchecked") M m = (M) this;
			return m;
		}

		/** Runs event by event to {@code until}, running {@code check} after each event. */
		Waits walk(double until, Runnable check) {
			// A no-op event at the target time puts an event in the queue at exactly until, so the
			// loop below stops at until and does not overshoot to the next real event; e.g.
			// walk(60) from time 0 schedules it 60 s ahead.
			getEngine().schedule(until - time(), null, () -> {});
			while (time() < until && getEngine().step()) check.run();
			return this;
		}

		Waits walk(double until) {
			return walk(until, () -> {});
		}

		void at(double t, Runnable action) {
			// The delay is relative, so t - time() converts the absolute time t; at(100, ...)
			// called right after walk(100) schedules with zero delay.
			getEngine().schedule(t - time(), null, action);
		}
	}

	/** Index of the attractor within REACH of (x, y) px; fails if there is none. */
	static int attractorAt(double x, double y) {
		// Returns the first attractor, in array order, whose centre lies within REACH by
		// straight-line distance.
		for (int i = 0; i < ATTRACTORS.length; i++)
			if (Math.hypot(x - ATTRACTORS[i][0], y - ATTRACTORS[i][1]) <= REACH) return i;
		throw new AssertionError("no attractor at " + x + ", " + y);
	}

	@Test
	void pedestriansWaitInTheAreaForTheTimeout() {
		Waits m = new Waits(1).started();
		// By 60 s some pedestrians are inside the area, and size() agrees with the list getPeds()
		// returns.
		m.walk(60);
		assertTrue(m.pedWait.size() > 0 && m.pedWait.size() == m.pedWait.getPeds().size());
		for (Agent p : m.pedWait.getPeds()) assertTrue(m.pedWait.contains(p));
		m.walk(Waits.STOP_TIME);
		assertEquals(10, m.begin.size());
		for (Map.Entry<Agent, double[]> e : m.begin.entrySet()) {
			double[] b = e.getValue();
			// The area square is widened by REACH on every side, because a pedestrian counts as
			// arrived within that tolerance of its target.
			assertTrue(b[0] >= AREA_X - REACH && b[0] <= AREA_X + AREA_SIZE + REACH && b[1] >= AREA_Y - REACH
					&& b[1] <= AREA_Y + AREA_SIZE + REACH, "began to wait at " + b[0] + ", " + b[1]);
			// The default timeout: every wait lasts exactly 5 s of model time.
			assertEquals(5.0, m.end.get(e.getKey()) - b[2], 1e-9);
		}
		// countPeds counts every pedestrian that has passed through, while size counts only those
		// inside now; 0 in the settings means nobody is left in the space.
		assertEquals(10, m.pedWait.countPeds());
		assertEquals(0, m.pedWait.size());
		assertEquals(10, m.pedGoTo.countPeds());
		assertEquals(10, m.pedSink.countPeds());
		assertEquals(0, m.pedSettings.countPeds());
	}

	@Test
	void manualWaitsEndWithFreeAndFreeAll() {
		Waits m = new Waits(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedWait_xjal(PedWait<Agent> self) {
				super.configure_pedWait_xjal(self);
				// With a manual delay, a wait ends only on free or freeAll.
				self.delayType = PedWait.DELAY_MANUAL;
			}

			@Override
			protected void onPedBeginWait(Agent ped) {
				super.onPedBeginWait(ped);
				// super puts the pedestrian into begin first, so begin.size() is 1 to 3 for the
				// first three; only they get a release event 3 s later.
				if (begin.size() <= 3) at(time() + 3, () -> pedWait.free(ped));
			}
		}.started();
		// a pedestrian freed on its way to the area leaves at once, without beginning to wait
		m.walk(8);
		// Picks a pedestrian that is in the block but has not yet begun waiting, that is, one
		// still walking to the area at 8 s; orElseThrow fails the test if there is none.
		Agent walker = m.pedWait.getPeds().stream().filter(p -> !m.begin.containsKey(p)).findFirst().orElseThrow();
		m.pedWait.free(walker);
		assertFalse(m.pedWait.contains(walker));
		// Its wait ends at 8 s, the time of free, without any begin entry.
		assertEquals(8, m.end.get(walker), 1e-9);
		m.walk(100);
		assertEquals(6, m.pedWait.size(), "all but the walker and the three freed wait in the area");
		// time() is already 100, so freeAll runs as an event at 100 for all 6 pedestrians still
		// waiting.
		m.at(100, () -> m.pedWait.freeAll());
		m.walk(Waits.STOP_TIME);
		assertFalse(m.begin.containsKey(walker));
		int three = 0;
		for (Map.Entry<Agent, double[]> e : m.begin.entrySet()) {
			// A gap of 3 s marks one of the self-released pedestrians; every other wait must have
			// ended at 100 through freeAll.
			double gap = m.end.get(e.getKey()) - e.getValue()[2];
			if (Math.abs(gap - 3) < 1e-9) three++;
			else assertEquals(100, m.end.get(e.getKey()), 1e-9);
		}
		assertEquals(3, three);
		assertEquals(10, m.pedWait.countPeds());
		assertEquals(10, m.pedSink.countPeds());
	}

	@Test
	void attractorChoices() {
		// FREE: every pedestrian waits at an attractor nobody else is waiting at (3 at most inside, 3 attractors)
		Waits free = new Waits(3) {
			private static final long serialVersionUID = 1L;
			// Attractor indices occupied right now: added when a wait begins and removed when it
			// ends, so a false from add means two pedestrians share one attractor.
			final Set<Integer> taken = new HashSet<>();
			final Map<Agent, Integer> at = new HashMap<>();

			@Override
			protected void configure_pedWait_xjal(PedWait<Agent> self) {
				super.configure_pedWait_xjal(self);
				self.attractorChoice = PedWait.ATTRACTOR_CHOICE_FREE;
				// maximumCapacity false makes the numeric capacity take effect.
				self.maximumCapacity = false;
				self.capacity = 3;
			}

			@Override
			protected void onPedBeginWait(Agent ped) {
				super.onPedBeginWait(ped);
				int i = attractorAt(ped.getX(), ped.getY());
				assertTrue(taken.add(i), "attractor " + i + " is taken");
				at.put(ped, i);
			}

			@Override
			protected void onPedEndWait(Agent ped) {
				super.onPedEndWait(ped);
				taken.remove(at.get(ped));
			}
		}.started();
		free.walk(Waits.STOP_TIME);
		assertEquals(10, free.begin.size());
		assertEquals(10, free.pedSink.countPeds());

		// RANDOM: every pedestrian waits at one of the attractors, not always the same
		Waits random = new Waits(4) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedWait_xjal(PedWait<Agent> self) {
				super.configure_pedWait_xjal(self);
				self.attractorChoice = PedWait.ATTRACTOR_CHOICE_RANDOM;
			}
		}.started();
		random.walk(Waits.STOP_TIME);
		Set<Integer> used = new HashSet<>();
		// Maps each begin position back to its attractor index; more than one distinct index shows
		// that the random choice varies.
		for (double[] b : random.begin.values()) used.add(attractorAt(b[0], b[1]));
		assertEquals(10, random.begin.size());
		assertTrue(used.size() > 1);

		// CUSTOM: the attractor the model gives, here by the pedestrian's id; waiting there, it takes the attractor's orientation
		Waits custom = new Waits(5) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedWait<Agent> instantiate_pedWait_xjal() {
				return new WaitBlock() {
					private static final long serialVersionUID = 1L;

					@Override
					public Attractor attractor(AreaNode area, Agent ped) {
						// The index is the pedestrian's id modulo 3, e.g. id 7 waits at attractor
						// 1.
						return area.getAttractors().get(BehindCheck.ped(ped).getId() % 3);
					}
				};
			}

			@Override
			protected void configure_pedWait_xjal(PedWait<Agent> self) {
				super.configure_pedWait_xjal(self);
				self.attractorChoice = PedWait.ATTRACTOR_CHOICE_CUSTOM;
			}
		}.started();
		Map<Agent, Integer> ids = new HashMap<>();
		custom.walk(Waits.STOP_TIME, () -> {
			// Ids are taken during the run, while each pedestrian is still in the block, for the
			// check after the run; putIfAbsent keeps the first id read.
			for (Agent p : custom.pedWait.getPeds()) ids.putIfAbsent(p, BehindCheck.ped(p).getId());
			// those standing at their attractor face the way it points
			for (Agent p : custom.pedWait.pedWaitInternal.getPeds_2()) assertEquals(Math.PI, BehindCheck.ped(p).getHeading());
		});
		assertEquals(10, custom.begin.size());
		for (Map.Entry<Agent, double[]> e : custom.begin.entrySet())
			assertEquals(ids.get(e.getKey()) % 3, attractorAt(e.getValue()[0], e.getValue()[1]));
	}

	@Test
	void capacityIsNeverExceeded() {
		Waits m = new Waits(6) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedWait_xjal(PedWait<Agent> self) {
				super.configure_pedWait_xjal(self);
				self.maximumCapacity = false;
				// Limit of 2 pedestrians inside; pedestrians beyond it are held back.
				self.capacity = 2;
			}
		}.started();
		int[] max = { 0 };
		m.walk(40, () -> {
			// Checked after every event, so even a momentary third occupant fails the test.
			assertTrue(m.pedWait.size() <= 2, "inside: " + m.pedWait.size());
			max[0] = Math.max(max[0], m.pedWait.size());
		});
		// The limit must actually be reached, not only respected.
		assertEquals(2, max[0]);
		// raised at run time: the waiting ones are let in up to the new limit
		m.pedWait.set_capacity(4);
		m.walk(Waits.STOP_TIME, () -> {
			assertTrue(m.pedWait.size() <= 4, "inside: " + m.pedWait.size());
			max[0] = Math.max(max[0], m.pedWait.size());
		});
		assertEquals(4, max[0]);
		assertEquals(10, m.pedWait.countPeds());
		assertEquals(10, m.pedSink.countPeds());
	}

	@Test
	void cancelledPedestriansLeaveThroughCcl() {
		// Adds a second sink wired to the wait block's ccl port, created, connected and started in
		// the same hook order as the example's own blocks.
		class WithCancelSink extends Waits {
			private static final long serialVersionUID = 1L;
			PedSink<Agent> cancelSink;
			final List<Agent> cancelled = new ArrayList<>();

			WithCancelSink() {
				super(7);
			}

			@Override
			protected PedWait<Agent> instantiate_pedWait_xjal() {
				return new WaitBlock() {
					private static final long serialVersionUID = 1L;

					@Override
					public void onCancel(Agent ped) {
						// By the time onCancel runs, the pedestrian is already out of the block.
						assertFalse(contains(ped));
						cancelled.add(ped);
					}
				};
			}

			@Override
			protected void createBlocks_xjal() {
				super.createBlocks_xjal();
				cancelSink = new PedSink<>(getEngine(), this, null);
				cancelSink.setParametersToDefaultValues();
				cancelSink.create();
			}

			@Override
			protected void connectBlocks_xjal() {
				super.connectBlocks_xjal();
				// Cancelled pedestrians leave through ccl into cancelSink instead of going on to
				// pedGoTo.
				pedWait.ccl.connect(cancelSink.in);
			}

			@Override
			protected void startBlocks_xjal() {
				super.startBlocks_xjal();
				// The extra sink is started along with the example's blocks.
				cancelSink.start();
			}
		}
		WithCancelSink m = new WithCancelSink().started();
		m.walk(50);
		// Those that began but have not ended are waiting in the area now.
		List<Agent> waiting = new ArrayList<>(m.begin.keySet());
		waiting.removeAll(m.end.keySet());
		Agent waiter = waiting.get(0);
		Agent walker = m.pedWait.getPeds().stream().filter(p -> !m.begin.containsKey(p)).findFirst().orElseThrow();
		// one cancelled while it waits, one on its way to the area
		m.pedWait.cancel(waiter);
		m.pedWait.cancel(walker);
		// onCancel runs inside each cancel call, so the list keeps the call order.
		assertEquals(List.of(waiter, walker), m.cancelled);
		m.walk(60);
		// Within the next 10 s both reach the cancel sink.
		assertEquals(2, m.cancelSink.countPeds());
		int inside = m.pedWait.size();
		assertTrue(inside > 0);
		// Cancels everyone still inside; each of them goes through onCancel and so joins the
		// cancelled list.
		m.pedWait.cancelAll();
		assertEquals(0, m.pedWait.size());
		assertEquals(2 + inside, m.cancelled.size());
		m.walk(Waits.STOP_TIME);
		// A cancelled wait never records an end.
		assertFalse(m.end.containsKey(waiter) || m.end.containsKey(walker));
		assertEquals(m.cancelled.size(), m.cancelSink.countPeds());
		// Each of the 10 pedestrians leaves by exactly one of the two sinks.
		assertEquals(10 - m.cancelled.size(), m.pedSink.countPeds());
		assertEquals(10, m.pedWait.countPeds());
		assertEquals(0, m.pedSettings.countPeds());
	}

	@Test
	void aNegativeCapacityInUseIsAnError() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> new Waits(8) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedWait_xjal(PedWait<Agent> self) {
				super.configure_pedWait_xjal(self);
				self.maximumCapacity = false;
				self.capacity = -1;
			}
		}.started());
		// The run fails at start with the block's message that capacity must be greater than 0.
		assertEquals(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("capacity", 0), e.getMessage());
	}
}
