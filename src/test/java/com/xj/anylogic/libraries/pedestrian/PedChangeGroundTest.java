package com.xj.anylogic.libraries.pedestrian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.TargetLine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import model.ChangeGroundExample;

/** The change-ground flowchart of the example (PedSource -> PedChangeGround -> PedGoTo -> PedSink), behind the check. */
class PedChangeGroundTest {

	/** One callback or arrival: the pedestrian, the ground passed, its own ground then, x, y, z (px), time. */
	record Seen(Agent ped, Ground passed, Ground on, double x, double y, double z, double t) {
	}

	/** The example behind the check (same lines), recording the ground callbacks, cancels and arrivals at the sink. */
	static class Levels extends ChangeGroundExample {
		private static final long serialVersionUID = 1L;
		final List<Seen> exits = new ArrayList<>(), entries = new ArrayList<>(), arrivals = new ArrayList<>();
		final List<Agent> cancelled = new ArrayList<>();
		final Set<Agent> crossed = new HashSet<>();
		int mostOnGround1, mostOnGround2;
		/** The least distance (m) at landing to another pedestrian on ground 2, less both radii. */
		double leastClearance = Double.POSITIVE_INFINITY;

		Levels(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			return new BehindCheck.Settings(getEngine(), this);
		}

		@Override
		protected PedChangeGround<Agent> instantiate_pedChangeGround_xjal() {
			return new PedChangeGround<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public TargetLine exitLine(Agent ped) {
					return lineOut;
				}

				@Override
				public TargetLine entryLine(Agent ped) {
					return lineIn2;
				}

				@Override
				public void onExitGround(Agent ped, Ground ground) {
					exits.add(seen(ped, ground));
				}

				@Override
				public void onEnterGround(Agent ped, Ground ground) {
					entries.add(seen(ped, ground));
					crossed.add(ped);
					PedExtension p = BehindCheck.ped(ped);
					for (Agent a : ground.getPeds()) {
						PedExtension o = BehindCheck.ped(a);
						if (a != ped) leastClearance = Math.min(leastClearance, PedGeometry.distance(p.getPosition(), o.getPosition()) - p.getRadius() - o.getRadius());
					}
				}

				@Override
				public void onCancel(Agent ped) {
					cancelled.add(ped);
				}
			};
		}

		@Override
		protected void onPedArrived(Agent ped) {
			arrivals.add(seen(ped, null));
		}

		Seen seen(Agent ped, Ground passed) {
			return new Seen(ped, passed, BehindCheck.ped(ped).getGround(), ped.getX(), ped.getY(), ped.getZ(), time());
		}

		Levels started() {
			getEngine().start(this);
			return this;
		}

		/**
		 * Runs event by event to {@code until}; after each event checks that each pedestrian in the
		 * space is on ground 1 until onEnterGround and on ground 2 after it, and that the grounds
		 * hold all of them.
		 */
		Levels run(double until) {
			getEngine().schedule(until - time(), null, () -> {});
			while (time() < until && getEngine().step()) {
				for (Agent a : pedSettings.getPeds()) {
					Ground on = BehindCheck.ped(a).getGround();
					assertSame(crossed.contains(a) ? ground2 : ground, on);
					assertTrue(on.getPeds().contains(a));
				}
				assertEquals(pedSettings.countPeds(), ground.getPeds().size() + ground2.getPeds().size());
				mostOnGround1 = Math.max(mostOnGround1, ground.getPeds().size());
				mostOnGround2 = Math.max(mostOnGround2, ground2.getPeds().size());
			}
			return this;
		}
	}

	@Test
	void fivePedestriansLeaveGround1AndArriveOnGround2() {
		Levels m = new Levels(1).started().run(ChangeGroundExample.STOP_TIME);
		assertEquals(5, m.pedSource.countPeds());
		assertEquals(5, m.exits.size());
		assertEquals(5, m.entries.size());
		for (int i = 0; i < 5; i++) {
			Seen exit = m.exits.get(i), entry = m.entries.get(i);
			// leaves ground 1 at its exit line (reach tolerance 0.25 m = 2.5 px) ...
			assertSame(m.ground, exit.passed());
			assertSame(m.ground, exit.on());
			assertEquals(380, exit.x(), 2.5);
			// ... and is put at once on lineIn2 on ground 2, one level up
			assertSame(exit.ped(), entry.ped());
			assertEquals(exit.t(), entry.t());
			assertSame(m.ground2, entry.passed());
			assertSame(m.ground2, entry.on());
			assertEquals(20, entry.x(), 1e-9);
			assertTrue(entry.y() >= 20 && entry.y() <= 80, "entered at y = " + entry.y());
			assertEquals(ChangeGroundExample.GROUND2_Z, entry.z(), 1e-9);
		}
		assertEquals(5, m.arrivals.size());
		for (Seen a : m.arrivals) {
			assertSame(m.ground2, a.on());
			assertEquals(380, a.x(), 3);
			assertEquals(ChangeGroundExample.GROUND2_Z, a.z(), 1e-9);
		}
		assertTrue(m.mostOnGround1 > 0 && m.mostOnGround2 > 0);
		assertEquals(5, m.pedChangeGround.countPeds());
		assertEquals(0, m.pedChangeGround.size());
		assertTrue(m.ground.getPeds().isEmpty());
		assertTrue(m.ground2.getPeds().isEmpty());
		assertEquals(0, m.pedSettings.countPeds());
		assertEquals(5, m.pedSink.countPeds());
	}

	@Test
	void aPedestrianWaitsAtTheExitUntilItsLandingPointIsClear() {
		// a 0.1 m entry line, so the landing points lie within 0.1 m of each other; five set off at once at 1 m/s
		Levels m = new Levels(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				lineIn2 = new TargetLine(20, 50, new double[] { 0, 0 }, new double[] { 0, 1 });
				ground2.addTargetLine(lineIn2);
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
						return 1;
					}
				};
			}

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.arrivalType = PedSource.MANUAL;
			}
		}.started();
		m.pedSource.inject(5);
		m.run(ChangeGroundExample.STOP_TIME);
		assertEquals(5, m.pedSink.countPeds());
		// some had to wait in pedWaitInternal; stepEvent freed them all later
		long waited = m.pedChangeGround.pedWaitInternal.processBlock.in.count();
		assertTrue(waited > 0, "nobody waited");
		assertEquals(waited, m.pedChangeGround.pedWaitInternal.processBlock.out.count());
		// each landed only when no one on ground 2 stood closer than the two radii together
		assertTrue(m.leastClearance >= 0, "landed too close: " + m.leastClearance);
		assertEquals(5, m.entries.stream().mapToDouble(Seen::t).distinct().count());
		for (Seen e : m.entries) assertEquals(50.5, e.y(), 0.5 + 1e-9);
	}

	@Test
	void aPedestrianOnTheEntryLineAlreadyKeepsItsPlace() {
		// the entry line on ground 2 lies where the exit line lies on ground 1
		Levels m = new Levels(4) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				lineIn2 = new TargetLine(380, 10, new double[] { 0, 0 }, new double[] { 0, 80 });
				ground2.addTargetLine(lineIn2);
			}
		}.started().run(ChangeGroundExample.STOP_TIME);
		assertEquals(5, m.entries.size());
		for (int i = 0; i < 5; i++) {
			Seen exit = m.exits.get(i), entry = m.entries.get(i);
			assertEquals(exit.x(), entry.x());
			assertEquals(exit.y(), entry.y());
			assertEquals(ChangeGroundExample.GROUND2_Z, entry.z(), 1e-9);
		}
	}

	@Test
	void cancelLeavesThroughCcl() {
		class WithCancelSink extends Levels {
			private static final long serialVersionUID = 1L;
			PedSink<Agent> cancelSink;

			WithCancelSink() {
				super(3);
			}

			@Override
			public void create() {
				super.create();
				cancelSink = new PedSink<>(getEngine(), this, null);
				cancelSink.setParametersToDefaultValues();
				cancelSink.create();
				pedChangeGround.ccl.connect(cancelSink.in);
			}

			@Override
			public void start() {
				super.start();
				cancelSink.start();
			}
		}
		WithCancelSink m = new WithCancelSink();
		m.started().run(10);
		assertEquals(5, m.pedChangeGround.size());
		Agent ped = m.pedChangeGround.getPeds().iterator().next();
		m.pedChangeGround.cancel(ped);
		assertEquals(List.of(ped), m.cancelled);
		assertFalse(m.pedChangeGround.contains(ped));
		assertEquals(4, m.pedChangeGround.size());
		m.run(ChangeGroundExample.STOP_TIME);
		assertEquals(1, m.cancelSink.countPeds());
		assertNull(BehindCheck.ped(ped).getSettings());
		assertTrue(m.exits.stream().noneMatch(e -> e.ped() == ped));
		// cancelled pedestrians are not counted as passed
		assertEquals(4, m.pedChangeGround.countPeds());
		assertEquals(4, m.pedSink.countPeds());
		assertTrue(m.ground.getPeds().isEmpty());
		assertEquals(0, m.pedSettings.countPeds());
	}

	@Test
	void errorsTheCodeChecks() {
		// no entry line: the pedestrian is refused at the entry of the block
		Levels noEntry = new Levels(5) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				lineIn2 = null;
			}
		}.started();
		RuntimeException e = assertThrows(RuntimeException.class, () -> noEntry.run(60));
		assertEquals(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("entryLine"), e.getMessage());
		assertEquals(0, noEntry.pedChangeGround.size());

		// a negative reach tolerance
		Levels m = new Levels(6).started();
		e = assertThrows(RuntimeException.class, () -> m.pedChangeGround.set_reachTolerance(-1));
		assertEquals(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("reachTolerance", "0"), e.getMessage());
	}
}
