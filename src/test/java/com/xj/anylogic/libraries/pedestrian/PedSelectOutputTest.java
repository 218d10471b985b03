package com.xj.anylogic.libraries.pedestrian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.ShapeLineFill;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import model.SelectOutputExample;

/** The select-output variant of the example model (PedSource -> PedSelectOutput -> two PedGoTo -> two PedSinks), behind the check. */
class PedSelectOutputTest {

	/** The variant behind the check; records each exit taken (with the pedestrian's id then) and each arrival. */
	static class Routes extends SelectOutputExample {
		private static final long serialVersionUID = 1L;
		final Map<Agent, Integer> exit = new HashMap<>();
		final List<int[]> exits = new ArrayList<>();
		final Map<Agent, double[]> arrival = new HashMap<>();

		Routes(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			return new BehindCheck.Settings(getEngine(), this);
		}

		@Override
		protected void onPedRouted(Agent ped, int exit) {
			this.exit.put(ped, exit);
			exits.add(new int[] { exit, BehindCheck.ped(ped).getId() });
		}

		@Override
		protected void onPedArrived(Agent ped) {
			arrival.put(ped, new double[] { ped.getX(), ped.getY() });
		}

		Routes run(double until) {
			getEngine().start(this);
			getEngine().run(until);
			return this;
		}

		long count(int exit) {
			return exits.stream().filter(e -> e[0] == exit).count();
		}

		/** The icon shape of pedSelectOutput with this id, updated as the animation would. */
		ShapeLineFill icon(int shapeId) {
			ShapeLineFill s = (ShapeLineFill) pedSelectOutput.getPersistentShape(shapeId);
			s.updateDynamicProperties(false);
			return s;
		}
	}

	/** Every pedestrian that left through out1 arrived at lineOut (x 380), every one through out2 at lineOutB (x 120). */
	static void assertArrivedWhereRouted(Routes m) {
		assertEquals(m.exit.keySet(), m.arrival.keySet());
		for (Map.Entry<Agent, double[]> e : m.arrival.entrySet())
			assertEquals(m.exit.get(e.getKey()) == 1 ? 380 : 120, e.getValue()[0], 3, "arrived off its line");
	}

	@Test
	void byConditionsEvenIdsTakeOut1AndOddIdsOut2() {
		Routes m = new Routes(1).run(SelectOutputExample.STOP_TIME);
		assertEquals(40, m.pedSource.countPeds());
		assertEquals(20, m.pedSink.countPeds());
		assertEquals(20, m.pedSinkB.countPeds());
		assertEquals(20, m.count(1));
		assertEquals(20, m.count(2));
		assertEquals(20, m.pedSelectOutput.outBlock1.out.count());
		assertEquals(20, m.pedSelectOutput.outBlock2.out.count());
		// the first true condition wins: even ids meet condition1 and condition2 alike
		for (int[] e : m.exits)
			assertEquals(e[1] % 2 == 0 ? 1 : 2, e[0], "id " + e[1]);
		assertArrivedWhereRouted(m);
		assertEquals(0, m.pedSettings.countPeds());
		// the icon: arrow and entry dot filled once someone has passed, no exit ring red
		assertEquals(UtilitiesColor.yellowGreen, m.icon(PedSelectOutput._polyline4).getFillColor());
		assertEquals(UtilitiesColor.yellowGreen, m.icon(PedSelectOutput._oval2).getFillColor());
		for (int ring = PedSelectOutput._portError1; ring <= PedSelectOutput._portError5; ring++)
			assertNull(m.icon(ring).getLineColor());
	}

	@Test
	void byProbabilitiesAllArriveSplitAroundTheWeights() {
		Routes m = new Routes(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedSelectOutput_xjal(PedSelectOutput<Agent> self) {
				super.configure_pedSelectOutput_xjal(self);
				self.useConditions = false;
			}
		}.run(SelectOutputExample.STOP_TIME);
		assertEquals(40, m.pedSink.countPeds() + m.pedSinkB.countPeds());
		assertEquals(40, m.exits.size());
		// weights 0.7 : 0.3 (0 for out3 to out5) of 40: 28 expected through out1, sd 2.9
		assertTrue(m.count(1) >= 20 && m.count(1) <= 36, "out1 took " + m.count(1));
		assertEquals(m.count(1), m.pedSink.countPeds());
		assertArrivedWhereRouted(m);
	}

	@Test
	void groupMembersFollowTheirGroupsChoice() {
		Map<PedGroup, Integer> groupExit = new HashMap<>();
		Routes m = new Routes(3) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.createGroups = true;
				self.maxArrivals = 10;
			}

			@Override
			protected void configure_pedSelectOutput_xjal(PedSelectOutput<Agent> self) {
				super.configure_pedSelectOutput_xjal(self);
				self.useConditions = false;
			}

			@Override
			protected void onPedRouted(Agent ped, int exit) {
				super.onPedRouted(ped, exit);
				assertEquals(groupExit.computeIfAbsent(BehindCheck.ped(ped).getGroup(), g -> exit), exit);
			}
		}.run(SelectOutputExample.STOP_TIME);
		assertEquals(10, m.pedSource.countGroups());
		assertEquals(10, groupExit.size());
		assertEquals(m.pedSource.countPeds(), m.pedSink.countPeds() + m.pedSinkB.countPeds());
		assertTrue(groupExit.containsValue(1) && groupExit.containsValue(2));
		// each group's choice is forgotten when the group ends
		assertTrue(m.pedSelectOutput.groupOutputs.isEmpty());
	}

	@Test
	void allWeightsZeroSendEveryoneToOut5WhichIsUnconnected() {
		Routes m = new Routes(4) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedSelectOutput<Agent> instantiate_pedSelectOutput_xjal() {
				return new PedSelectOutput<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public double probability1(Agent ped) { return 0; }

					@Override
					public double probability2(Agent ped) { return 0; }

					@Override
					public double probability3(Agent ped) { return 0; }

					@Override
					public double probability4(Agent ped) { return 0; }

					@Override
					public double probability5(Agent ped) { return 0; }
				};
			}

			@Override
			protected void configure_pedSelectOutput_xjal(PedSelectOutput<Agent> self) {
				super.configure_pedSelectOutput_xjal(self);
				self.useConditions = false;
			}
		}.run(60);
		PedSelectOutput<Agent> so = m.pedSelectOutput;
		// nobody passes: all created pedestrians wait in the space before the block
		assertEquals(40, m.pedSource.countPeds());
		assertEquals(40, m.pedSettings.countPeds());
		assertEquals(0, so.inBlock.in.count());
		assertTrue(so.outBlock5.out.isError());
		assertFalse(so.outBlock1.out.isError() || so.outBlock2.out.isError());
		// the icon shows the error on ring 5 only, the arrow stays unfilled
		assertEquals(UtilitiesColor.red, m.icon(PedSelectOutput._portError5).getLineColor());
		for (int ring = PedSelectOutput._portError1; ring < PedSelectOutput._portError5; ring++)
			assertNull(m.icon(ring).getLineColor());
		assertNull(m.icon(PedSelectOutput._polyline4).getFillColor());
	}
}
