/*
 * Runs the pedestrian groups example model under JUnit and checks how it forms, moves and ends
 * groups of pedestrians. The nested Groups model replaces the settings block and three group
 * blocks with subclasses whose callbacks append labelled strings to one shared list and write
 * per-group timestamps into small arrays. After each step event it also measures where
 * front-formation slots lie relative to the leader. walk advances the engine one event at a time
 * while tracking the peak group count. Each test then builds a variant, starts it, walks it to a
 * time and checks callback counts, block counters, slot geometry, grouping times, cancellation or
 * the thrown error messages.
 */
package com.xj.anylogic.libraries.pedestrian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation;
import com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.GroupsExample;

import org.junit.jupiter.api.Test;

/** Pedestrian groups (J10): the groups example (PedSource -> PedGroupAssemble -> ... -> PedSink) behind the check. */
class PedGroupsTest {

	/** The groups example behind the check; records the group callbacks of its blocks and of PedSettings. */
	static class Groups extends GroupsExample {
		private static final long serialVersionUID = 1L;
		/**
		 * Every callback appends one label here, and tests count exact strings, so a label's text
		 * and its " g<id>" suffix must match the asserted string character for character.
		 */
		final List<String> calls = new ArrayList<>();
		/** Per group: begin, last member added and end of grouping, formation change (model time); size at the end. */
		final Map<PedGroup, double[]> times = new HashMap<>();
		/**
		 * The assemble block's groupSize(ped) reads this field on every call, so changing it after
		 * start (errorsTheCodeChecks sets 0) affects every later grouping.
		 */
		int groupSize = 3;
		/**
		 * Filled in createMarkup_xjal once the markup exists; a subclass that leaves it null makes
		 * the assemble block fail with the "locationArea" error.
		 */
		AreaNode area;
		/**
		 * Returned both as the timeout and as the time gap, so one value drives whichever grouping
		 * mode is configured; it must be set before start.
		 */
		double groupingTime = 10;
		/**
		 * Peak of pedSettings.countGroups(), sampled by walk after every event.
		 */
		int maxGroups;
		/** Followers of a front formation in the left room: farthest and last distance from their slots (m). */
		double farthestFromSlot;
		/**
		 * Overwritten at each qualifying step, so after a run it holds each follower's distance at
		 * its last qualifying step rather than a minimum.
		 */
		final Map<Agent, Double> lastFromSlot = new HashMap<>();
		/** Each pedestrian's own comfortable speed (m/s) as it came to the assemble block. */
		final Map<Agent, Double> ownSpeed = new HashMap<>();

		/**
		 * Each model gets its own Engine seeded here, so runs with the same seed repeat the same
		 * arrivals.
		 */
		Groups(long seed) {
			super(new Engine(seed), null, null);
		}

		/**
		 * A null group gives the bare label; with group id 0, record("added", g) stores "added
		 * g0".
		 */
		void record(String what, PedGroup g) {
			calls.add(g == null ? what : what + " g" + g.getId());
		}

		/**
		 * Counts exact matches only, so a label recorded with a group suffix is not counted under
		 * its bare form.
		 */
		int count(String what) {
			return Collections.frequency(calls, what);
		}

		/**
		 * Creates a zero-filled array of five on first use: begin, last member added, end of
		 * grouping, formation change, size at end. A slot never written reads 0.
		 */
		double[] times(PedGroup g) {
			return times.computeIfAbsent(g, k -> new double[5]);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			// The settings subclass records every group callback and, after each step event, runs
			// the slot check.
			return new BehindCheck.Settings(getEngine(), this) {
				private static final long serialVersionUID = 1L;

				@Override
				public void executeActionOf(EventTimeout t) {
					// Headings are taken before super.executeActionOf runs the step, so checkSlots
					// compares slots with the direction the leader had when the step placed them;
					// velocity (3,4) gives (0.6,0.8), and a standing leader defaults to (1,0).
					Map<Agent, double[]> heading = new HashMap<>();
					for (PedGroup g : getGroups()) {
						Vector2 v = BehindCheck.ped(g.getLeader()).getVelocityVector();
						heading.put(g.getLeader(), v.length() > 0 ? new double[] { v.x / v.length(), v.y / v.length() } : new double[] { 1, 0 });
					}
					super.executeActionOf(t);
					// Other timeouts also pass through here, but only the step event triggers the
					// slot check.
					if (t == stepEvent) checkSlots(heading);
				}

				@Override
				public void onGroupAssembled(PedGroup g) {
					record("assembled", g);
				}

				@Override
				public void onGroupDisassembled(PedGroup g) {
					record("disassembled", g);
				}

				@Override
				public void onGroupFormationChanged(PedGroup g, GroupFormation from, GroupFormation to) {
					record(from + "->" + to, g);
				}

				@Override
				public void onGroupMemberAdded(PedGroup g, Agent ped) {
					record("added", g);
					// Overwritten on every addition, so index 1 ends as the time of the last
					// member added.
					times(g)[1] = time();
				}

				@Override
				public void onGroupMemberRemoved(PedGroup g, Agent ped) {
					record("removed", g);
				}

				@Override
				public void onGroupLeaderChanged(PedGroup g, Agent from, Agent to) {
					record("leader", g);
				}
			};
		}

		@Override
		protected PedGroupAssemble<Agent> instantiate_pedGroupAssemble_xjal() {
			return new PedGroupAssemble<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public AreaNode locationArea(Agent ped) {
					return area;
				}

				@Override
				public int groupSize(Agent ped) {
					return groupSize;
				}

				@Override
				public double groupingTimeout() {
					return groupingTime;
				}

				@Override
				public double groupingTimeGap() {
					return groupingTime;
				}

				@Override
				public void onEnter(Agent ped) {
					record("assemble.enter", null);
					// Stored at entry, before grouping can change the speed, so later tests can
					// compare the leader's group speed with each member's own.
					ownSpeed.put(ped, BehindCheck.ped(ped).getComfortableSpeed());
				}

				@Override
				public void onBeginGrouping(PedGroup g, Agent leader) {
					// The label carries whether the leader argument is the group's leader, so
					// "assemble.begin true" means they agree.
					record("assemble.begin " + (g.getLeader() == leader), g);
					times(g)[0] = time();
				}

				@Override
				public void onEndGrouping(PedGroup g, Agent leader) {
					// Records the size at the end and whether the leader is both the group's
					// leader and a member; index 4 keeps that size for the grouping-mode test.
					record("assemble.end " + g.size() + " " + (g.getLeader() == leader && g.contains(leader)), g);
					times(g)[2] = time();
					times(g)[4] = g.size();
				}

				@Override
				public void onExit(Agent ped) {
					// The exit label includes the group's current size, so "assemble.exit 3" means
					// the pedestrian left while its group of three was whole.
					PedGroup g = BehindCheck.ped(ped).getGroup();
					record("assemble.exit " + g.size(), g);
				}

				@Override
				public void onCancel(Agent ped) {
					record("assemble.cancel", null);
				}
			};
		}

		@Override
		protected PedGroupChangeFormation<Agent> instantiate_pedGroupChangeFormation_xjal() {
			return new PedGroupChangeFormation<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public void onEnter(Agent ped) {
					record("formation.enter", null);
				}

				@Override
				public void onChangeFormation(PedGroup g, GroupFormation f) {
					// Logs both the requested formation and the one the group reports at the
					// callback; "FRONT FRONT" shows the change has already been applied.
					record("formation.change " + f + " " + g.getFormation(), g);
					times(g)[3] = time();
				}

				@Override
				public void onExit(Agent ped) {
					record("formation.exit", null);
				}
			};
		}

		@Override
		protected PedGroupDisassemble<Agent> instantiate_pedGroupDisassemble_xjal() {
			return new PedGroupDisassemble<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public void onEnter(Agent ped) {
					record("disassemble.enter", null);
					PedGroup g = BehindCheck.ped(ped).getGroup();
					// Marks a follower entering before its leader; the chain walk expects this
					// never to happen.
					if (g != null && g.getLeader() != ped) record("disassemble.follower first", null);
				}

				@Override
				public void onBeforeDisassemble(PedGroup g) {
					// true means the leader is still a member when the disassembly callback fires.
					record("disassemble.before " + g.contains(g.getLeader()), g);
				}

				@Override
				public void onExit(Agent ped) {
					record("disassemble.exit", null);
				}
			};
		}

		@Override
		protected void createMarkup_xjal() {
			super.createMarkup_xjal();
			// Must follow super, which creates waitArea; subclasses may replace area afterwards.
			area = waitArea;
		}

		@Override
		protected void onPedArrived(Agent ped) {
		}

		Groups started() {
			// Starts the engine with this model as its root; nothing runs until walk steps it.
			getEngine().start(this);
			return this;
		}

		/**
		 * After a step: each front slot lies beside the leader, across the heading the leader had
		 * when the step set the slots; notes how far followers in the left room are from their
		 * slots (from 5 s after the change on, while the group is whole).
		 */
		void checkSlots(Map<Agent, double[]> heading) {
			// Only groups in FRONT formation are checked; others are skipped.
			for (PedGroup g : pedSettings.getGroups()) {
				if (g.getFormation() != GroupFormation.FRONT) continue;
				PedExtension leader = BehindCheck.ped(g.getLeader());
				double[] h = heading.get(g.getLeader());
				for (Agent a : g) {
					PedExtension f = BehindCheck.ped(a);
					if (a == g.getLeader()) continue;
					PlanarPoint slot = g.getPedFormation().getMember(a).getTarget();
					double ox = slot.x - leader.getPosition().x, oy = slot.y - leader.getPosition().y;
					// The slot must be at least leader radius + 0.75 + follower radius from the
					// leader, so two radii of 0.25 give at least 1.25 m, within a 1e-9 tolerance.
					assertTrue(Math.hypot(ox, oy) >= leader.getRadius() + 0.75 + f.getRadius() - 1e-9);
					// A zero dot product with the unit heading means the slot lies straight across
					// the heading, beside the leader rather than ahead of or behind it.
					assertEquals(0, ox * h[0] + oy * h[1], 1e-9);
					// Distances are noted only for followers at x ≤ 18, from 5 s after the
					// formation change on, and only while the group has groupSize members.
					if (f.getPosition().x > 18 || time() < times(g)[3] + 5 || g.size() < groupSize) continue;
					double d = Math.hypot(slot.x - f.getPosition().x, slot.y - f.getPosition().y);
					farthestFromSlot = Math.max(farthestFromSlot, d);
					lastFromSlot.put(a, d);
				}
			}
		}

		/** Runs event by event to {@code until}, noting the most groups counted at once. */
		Groups walk(double until) {
			// An empty event at until gives step() something to stop on exactly at that time; from
			// time 27, walk(35) schedules it 8 ahead.
			getEngine().schedule(until - time(), null, () -> {});
			while (time() < until && getEngine().step()) maxGroups = Math.max(maxGroups, pedSettings.countGroups());
			return this;
		}
	}

	@Test
	void sixPedestriansWalkInTwoGroupsOfThreeThatChangeFormationAndAreDisassembled() {
		Groups m = new Groups(1).started().walk(Groups.STOP_TIME);
		// The groups are the keys of times, that is, every group whose callbacks wrote a
		// timestamp.
		List<PedGroup> groups = new ArrayList<>(m.times.keySet());
		assertEquals(2, groups.size());
		for (PedGroup g : groups) {
			for (String call : new String[] { "assembled", "assemble.begin true", "assemble.end 3 true", "SWARM->FRONT",
					"formation.change FRONT FRONT", "disassemble.before true", "disassembled" })
				assertEquals(1, m.count(call + " g" + g.getId()), call);
			// Each group of three gets two "added" calls, so the member that begins the group does
			// not come through onGroupMemberAdded.
			assertEquals(2, m.count("added g" + g.getId()));
			// Three removals: all three members leave when the group is disassembled.
			assertEquals(3, m.count("removed g" + g.getId()));
			assertEquals(3, m.count("assemble.exit 3 g" + g.getId()));
			assertEquals(0, g.size());
			assertEquals(GroupFormation.FRONT, g.getFormation());
			// released as a whole once complete, and turned to the front formation as they leave
			assertEquals(m.times(g)[1], m.times(g)[2]);
			assertEquals(m.times(g)[2], m.times(g)[3]);
		}
		for (String call : new String[] { "assemble.enter", "formation.enter", "formation.exit", "disassemble.enter", "disassemble.exit" })
			assertEquals(6, m.count(call), call);
		// No leader changes happen during the normal run.
		assertEquals(0, m.count("leader g0") + m.count("leader g1"));
		assertEquals(6, m.pedSource.countPeds());
		assertEquals(2, m.pedGroupAssemble.countGroups());
		assertEquals(6, m.pedGroupAssemble.countPeds());
		assertEquals(0, m.pedGroupAssemble.size());
		assertEquals(2, m.pedGroupChangeFormation.countGroups());
		assertEquals(6, m.pedGroupChangeFormation.countPeds());
		assertEquals(2, m.pedGroupDisassemble.countGroups());
		assertEquals(6, m.pedGroupDisassemble.countPeds());
		assertEquals(6, m.pedSink.countPeds());
		assertEquals(2, m.maxGroups);
		assertEquals(0, m.pedSettings.countGroups());
		assertEquals(0, m.pedSettings.countPeds());
		// the followers close up on their slots beside the leader before the door
		assertEquals(4, m.lastFromSlot.size());
		assertTrue(m.farthestFromSlot < 1.6, "followers up to " + m.farthestFromSlot + " m from their slots");
		for (double d : m.lastFromSlot.values()) assertTrue(d < 0.6, "a follower " + d + " m from its slot");
	}

	@Test
	void followersKeepTheirSlotsOnAOneLegWalk() {
		// The same model is run once for each formation, with lineOut replaced by a new target
		// line on the ground.
		for (GroupFormation formation : new GroupFormation[] { GroupFormation.CHAIN, GroupFormation.FRONT }) {
			Groups m = new Groups(1) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void createMarkup_xjal() {
					super.createMarkup_xjal();
					lineOut = new TargetLine(180, 10, new double[] { 0, 0 }, new double[] { 0, 80 });
					ground.addTargetLine(lineOut);
				}

				@Override
				protected void configure_pedGroupChangeFormation_xjal(PedGroupChangeFormation<Agent> self) {
					super.configure_pedGroupChangeFormation_xjal(self);
					self.groupFormation = formation;
				}
			}.started().walk(Groups.STOP_TIME);
			assertEquals(6, m.pedSink.countPeds());
			// In a chain, the leader always enters the disassemble block before any follower.
			if (formation == GroupFormation.CHAIN) assertEquals(0, m.count("disassemble.follower first"));
			else {
				assertEquals(4, m.lastFromSlot.size());
				for (double d : m.lastFromSlot.values()) assertTrue(d < 0.6, "a follower " + d + " m from its slot");
			}
		}
	}

	@Test
	void groupsCreatedByPedSourcePassTheAssembleBlockAsTheyAre() {
		// The source creates the groups itself and arrivals come only from inject.
		Groups m = new Groups(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedSource<Agent> instantiate_pedSource_xjal() {
				return new PedSource<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public TargetLine locationLine(Agent ped) {
						return lineIn;
					}

					@Override
					public int groupSize(Agent ped) {
						return 3;
					}

					@Override
					public void onBeginGrouping(PedGroup g, Agent leader) {
						record("source.begin " + g.size() + " " + (g.getLeader() == leader), g);
					}

					@Override
					public void onEndGrouping(PedGroup g, Agent last) {
						record("source.end " + g.size() + " " + g.contains(last), g);
					}
				};
			}

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.arrivalType = PedSource.MANUAL;
				self.createGroups = true;
			}
		}.started();
		// Injecting 2 with groupSize 3 produces two groups of three, the six pedestrians checked
		// below.
		m.pedSource.inject(2);
		m.walk(Groups.STOP_TIME);
		assertEquals(2, m.pedSource.countGroups());
		assertEquals(6, m.pedSource.countPeds());
		for (int id = 0; id < 2; id++) {
			for (String call : new String[] { "source.begin 1 true", "source.end 3 true", "assembled", "SWARM->FRONT", "disassembled" })
				assertEquals(1, m.count(call + " g" + id), call);
			assertEquals(3, m.count("assemble.exit 3 g" + id));
		}
		assertEquals(0, m.pedGroupAssemble.countGroups());
		// Ready-made groups pass the assemble block without a new grouping beginning there.
		assertEquals(0, m.count("assemble.begin true"));
		assertEquals(6, m.pedGroupAssemble.countPeds());
		assertEquals(2, m.pedGroupChangeFormation.countGroups());
		assertEquals(2, m.pedGroupDisassemble.countGroups());
		assertEquals(6, m.pedSink.countPeds());
		assertEquals(0, m.pedSettings.countGroups());
	}

	@Test
	void pedGroupCallsChangeMembersLeaderFormationAndDisassemble() {
		// At time 27 both groups exist (checked next), so there is a group to change.
		Groups m = new Groups(1).started().walk(27);
		assertEquals(2, m.pedSettings.countGroups());
		PedGroup g = m.pedSettings.getGroups().iterator().next();
		// Followers are taken by index; index 0 is the leader.
		Agent leader = g.getLeader(), first = g.get(1), second = g.get(2);
		String id = " g" + g.getId();

		// remove and add a member: the formation drops and regains its slot; the leader walks at
		// the group's speed, at most 0.9 of each member's
		g.remove(first);
		assertEquals(List.of(leader, second), g.getPeds());
		// The leader walks at min(own speed, 0.9 × each member's): own speeds 1.3 and 1.2 give
		// min(1.3, 1.08) = 1.08.
		assertEquals(Math.min(m.ownSpeed.get(leader), 0.9 * m.ownSpeed.get(second)), BehindCheck.ped(leader).getComfortableSpeed(), 1e-12);
		assertNull(BehindCheck.ped(first).getGroup());
		assertNull(g.getPedFormation().getMember(first));
		g.add(first);
		assertEquals(List.of(leader, second, first), g.getPeds());
		assertSame(g, BehindCheck.ped(first).getGroup());
		assertNotNull(g.getPedFormation().getMember(first));
		for (Agent a : List.of(second, first))
			assertTrue(BehindCheck.ped(leader).getComfortableSpeed() <= 0.9 * BehindCheck.ped(a).getComfortableSpeed() + 1e-12);
		assertEquals(1, m.count("removed" + id));
		// Three additions: two from assembly and the one just made.
		assertEquals(3, m.count("added" + id));

		// change the leader, then remove it: leadership passes to the first other member
		m.pedSettings.getGroupManager().setLeader(g, first);
		assertSame(first, g.getLeader());
		// Once a pedestrian becomes leader, its formation target is its own position.
		PedPose at = BehindCheck.ped(first).getPosition();
		assertEquals(at.x, g.getPedFormation().getMember(first).getTarget().x);
		assertEquals(at.y, g.getPedFormation().getMember(first).getTarget().y);
		g.remove(first);
		assertSame(leader, g.getLeader());
		assertEquals(m.ownSpeed.get(first), BehindCheck.ped(first).getComfortableSpeed());
		// Two leader callbacks: the explicit setLeader and the change caused by removing that
		// leader.
		assertEquals(2, m.count("leader" + id));

		// change the formation: in a chain the follower walks behind the leader
		g.setFormation(GroupFormation.CHAIN);
		assertEquals(GroupFormation.CHAIN, g.getFormation());
		assertEquals(1, m.count("FRONT->CHAIN" + id));
		m.walk(35);
		PedExtension l = BehindCheck.ped(leader);
		PlanarPoint slot = g.getPedFormation().getMember(second).getTarget();
		double ox = slot.x - l.getPosition().x, oy = slot.y - l.getPosition().y;
		Vector2 v = l.getVelocityVector();
		// The slot offset projected on the leader's velocity equals minus the spacing, within 0.1
		// m, so the slot lies behind the leader.
		assertEquals(-(l.getRadius() + 0.75 + BehindCheck.ped(second).getRadius()), (ox * v.x + oy * v.y) / v.length(), 0.1);

		// disassemble: no members, no group; the other group walks on as one
		g.disassemble();
		assertEquals(0, g.size());
		assertNull(BehindCheck.ped(leader).getGroup());
		assertNull(BehindCheck.ped(second).getGroup());
		assertEquals(m.ownSpeed.get(leader), BehindCheck.ped(leader).getComfortableSpeed());
		assertEquals(1, m.count("disassembled" + id));
		assertEquals(1, m.pedSettings.countGroups());
		m.walk(Groups.STOP_TIME);
		assertEquals(6, m.pedSink.countPeds());
		assertEquals(1, m.pedGroupDisassemble.countGroups());
		assertEquals(0, m.pedSettings.countGroups());
	}

	@Test
	void aPedestrianCancelledWhileItWaitsLeavesThroughCcl() {
		// Adds a sink on the assemble block's ccl port; it is created after super.create and
		// started after super.start, so both blocks exist before they are linked and run.
		class WithCancelSink extends Groups {
			private static final long serialVersionUID = 1L;
			PedSink<Agent> cancelSink;

			WithCancelSink() {
				super(1);
			}

			@Override
			public void create() {
				super.create();
				cancelSink = new PedSink<>(getEngine(), this, null);
				cancelSink.setParametersToDefaultValues();
				cancelSink.create();
				pedGroupAssemble.ccl.connect(cancelSink.in);
			}

			@Override
			public void start() {
				super.start();
				cancelSink.start();
			}
		}
		WithCancelSink m = new WithCancelSink();
		m.started();
		// a pedestrian on its way to the wait area, not yet in a group, while the first group assembles
		Agent ped = null;
		// Advances 0.1 s at a time until g0 has begun grouping and some pedestrian in pedWait has
		// no group yet.
		while (ped == null) {
			m.walk(m.time() + 0.1);
			if (m.count("assemble.begin true g0") == 1)
				ped = m.pedGroupAssemble.pedWait.getPeds().stream().filter(a -> BehindCheck.ped(a).getGroup() == null).findFirst().orElse(null);
		}
		m.pedGroupAssemble.cancel(ped);
		assertEquals(1, m.count("assemble.cancel"));
		assertFalse(m.pedGroupAssemble.pedWait.contains(ped));
		m.walk(Groups.STOP_TIME);
		assertEquals(1, m.cancelSink.countPeds());
		// the first group is still assembled from the others; the last two wait for a third
		assertEquals(1, m.count("assemble.end 3 true g0"));
		assertEquals(3, m.pedSink.countPeds());
		// Two remain in the block, waiting for a third member that never comes.
		assertEquals(2, m.pedGroupAssemble.size());
		// cancelAll: the two waiting members of the solid group leave through ccl together
		m.pedGroupAssemble.cancelAll();
		// Walking one more second lets the cancelled pedestrians reach the cancel sink.
		m.walk(Groups.STOP_TIME + 1);
		// Three cancellations in total: the first single cancel and the two waiting members.
		assertEquals(3, m.count("assemble.cancel"));
		assertEquals(3, m.cancelSink.countPeds());
		assertEquals(0, m.pedGroupAssemble.size());
	}

	@Test
	void groupingEndsWhenTheTimeoutOrTheTimeGapIsOver() {
		for (GroupingMode mode : new GroupingMode[] { GroupingMode.TIMEOUT, GroupingMode.TIME_GAP }) {
			Groups m = new Groups(3) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void configure_pedGroupAssemble_xjal(PedGroupAssemble<Agent> self) {
					super.configure_pedGroupAssemble_xjal(self);
					self.groupingMode = mode;
				}
			};
			// Set before started so the assemble block reads it for the whole run.
			m.groupingTime = mode == GroupingMode.TIMEOUT ? 4 : 1.5;
			m.started().walk(Groups.STOP_TIME);
			int members = 0;
			for (Map.Entry<PedGroup, double[]> e : m.times.entrySet()) {
				double[] t = e.getValue();
				// TIMEOUT counts from the first member, TIME_GAP from the last one
				assertEquals(m.groupingTime, t[2] - (mode == GroupingMode.TIMEOUT ? t[0] : Math.max(t[0], t[1])), 1e-9, mode.toString());
				// the whole group leaves when it is complete
				assertEquals((int) t[4], m.count("assemble.exit " + (int) t[4] + " g" + e.getKey().getId()));
				members += t[4];
			}
			// More than one group must form, so the check covers several grouping ends.
			assertTrue(m.times.size() > 1, mode.toString());
			assertEquals(6, members);
			assertEquals(6, m.pedSink.countPeds());
		}
	}

	@Test
	void errorsTheCodeChecks() {
		Groups noSize = new Groups(4).started();
		noSize.groupSize = 0;
		// groupSize is changed after start, so the error comes from the block while walking, not
		// from starting.
		RuntimeException size = assertThrows(RuntimeException.class, () -> noSize.walk(60));
		assertEquals(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("groupSize", 0), size.getMessage());

		Groups noArea = new Groups(5) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				// Clears area after super, so locationArea returns null.
				area = null;
			}
		}.started();
		RuntimeException area = assertThrows(RuntimeException.class, () -> noArea.walk(60));
		assertEquals(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"), area.getMessage());

		// The CUSTOM grouping mode is rejected during start itself, before any walking.
		RuntimeException custom = assertThrows(RuntimeException.class, () -> new Groups(6) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedGroupAssemble_xjal(PedGroupAssemble<Agent> self) {
				super.configure_pedGroupAssemble_xjal(self);
				self.groupingMode = GroupingMode.CUSTOM;
			}
		}.started());
		assertEquals(PedEnums.ErrorMessage.PARAMETER_SHOULD_NOT_BE.formatMessage("groupingMode", "CUSTOM"), custom.getMessage());
	}
}
