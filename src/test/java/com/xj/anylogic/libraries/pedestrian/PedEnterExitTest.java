package com.xj.anylogic.libraries.pedestrian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.processmodeling.Delay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import model.BridgeExample;

import org.junit.jupiter.api.Test;

/** The bridge example (Source -> Delay -> PedEnter -> PedGoTo -> PedExit -> Delay -> Sink), run behind the check. */
class PedEnterExitTest {

	/** The bridge example behind the check, recording what each agent looked like at each step of the chain. */
	static class Bridge extends BridgeExample {
		private static final long serialVersionUID = 1L;
		/** Per agent: time and position (px) when PedEnter placed it and when it reached PedExit. */
		final Map<Agent, double[]> placed = new HashMap<>(), exited = new HashMap<>();
		final List<String> faults = new ArrayList<>();

		Bridge(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			return new BehindCheck.Settings(getEngine(), this);
		}

		/** Records a fault seen in a callback (asserting there would only reach the engine). */
		void expect(boolean ok, String what, Agent a) {
			if (!ok) faults.add(what + " for " + a + " at t=" + time());
		}

		@Override
		protected PedEnter<Agent> instantiate_pedEnter_xjal() {
			return new PedEnter<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public TargetLine locationLine(Agent ped) {
					return lineIn;
				}

				@Override
				public double comfortableSpeed(Agent ped) {
					return 1.0;
				}

				@Override
				public void onEnter(Agent ped) {
					expect(BehindCheck.ped(ped).getSettings() == null, "settings before placement", ped);
				}

				@Override
				public void onExit(Agent ped) {
					PedExtension p = BehindCheck.ped(ped);
					expect(p.getSettings() == pedSettings && p.getGround() == ground, "placed on the ground", ped);
					placed.put(ped, new double[] { time(), ped.getX(), ped.getY() });
				}
			};
		}

		@Override
		protected PedExit<Agent> instantiate_pedExit_xjal() {
			return new PedExit<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public void onEnter(Agent ped) {
					PedExtension p = BehindCheck.ped(ped);
					expect(p.getSettings() == pedSettings && p.getGround() == ground, "still a pedestrian at PedExit", ped);
					exited.put(ped, new double[] { time(), ped.getX(), ped.getY() });
				}

				@Override
				public void onExit(Agent ped) {
					PedExtension p = BehindCheck.ped(ped);
					expect(p.getSettings() == null && p.getGround() == null, "out of the space after PedExit", ped);
				}
			};
		}

		@Override
		protected Delay<Agent> instantiate_delayOut_xjal() {
			return new Delay<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public double delayTime(Agent agent) {
					return 5 * second();
				}

				@Override
				public void onEnter(Agent ped, double delayTime) {
					PedExtension p = BehindCheck.ped(ped);
					expect(p.getSettings() == null && p.getGround() == null && !pedSettings.getPeds().contains(ped), "plain agent after PedExit", ped);
					// the engine's own read-outs again: its height and the speed it was given
					p.setVelocity(3);
					expect(p.getAnimationZ() == ped.getZ() && p.getVelocity() == 3, "engine's height and speed after PedExit", ped);
				}
			};
		}

		Bridge started() {
			getEngine().start(this);
			return this;
		}

		Bridge runTo(double t) {
			getEngine().run(t);
			assertEquals(List.of(), faults);
			return this;
		}
	}

	@Test
	void tenAgentsPassFromThePlainFlowchartThroughThePedestrianSpaceAndBack() {
		Bridge m = new Bridge(1).started().runTo(STOP);
		assertEquals(10, m.source.out.count());
		assertEquals(10, m.pedEnter.countPeds());
		assertEquals(10, m.pedGoTo.countPeds());
		assertEquals(10, m.pedExit.countPeds());
		assertEquals(10, m.sink.count());
		assertEquals(0, m.pedEnter.size() + m.pedExit.size() + m.delayOut.size());
		assertEquals(0, m.pedSettings.countPeds());
		assertEquals(10, m.placed.size());
		assertEquals(m.placed.keySet(), m.exited.keySet());
		double top = m.pedSettings.algorithmSFMProcess_xjal.maxVelocity;
		for (Map.Entry<Agent, double[]> e : m.placed.entrySet()) {
			double[] s = e.getValue(), a = m.exited.get(e.getKey());
			assertEquals(20, s[1], 1e-9, "placed off lineIn");
			assertTrue(s[2] >= 10 && s[2] <= 90, "placed off lineIn");
			assertEquals(380, a[1], 3, "left off lineOut");
			double way = PedestriansWalkTest.wayThroughDoor(s[1], s[2], a[1], a[2]), time = a[0] - s[0];
			assertTrue(time >= way / top && time <= 50, "walked " + way + " m in " + time + " s");
		}
	}

	@Test
	void pedEnterChecksItsLocationAndSize() {
		// LINE: no line given
		RuntimeException noLine = assertThrows(RuntimeException.class, () -> new Bridge(2) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedEnter<Agent> instantiate_pedEnter_xjal() {
				return new PedEnter<Agent>(getEngine(), this, null);
			}
		}.started().runTo(STOP));
		assertEquals(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("targetLine"), noLine.getMessage());

		// POINT: a point off the ground
		RuntimeException offGround = assertThrows(RuntimeException.class, () -> new Bridge(3) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedEnter<Agent> instantiate_pedEnter_xjal() {
				return new PedEnter<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public Ground ground(Agent ped) {
						return ground;
					}

					@Override
					public double locationX(Agent ped) {
						return 600;
					}

					@Override
					public double locationY(Agent ped) {
						return 50;
					}
				};
			}

			@Override
			protected void configure_pedEnter_xjal(PedEnter<Agent> self) {
				super.configure_pedEnter_xjal(self);
				self.locationType = PedEnter.LOCATION_POINT;
			}
		}.started().runTo(STOP));
		assertEquals(PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(600.0, 50.0, "ground"), offGround.getMessage());

		// a pedestrian of no size
		RuntimeException noSize = assertThrows(RuntimeException.class, () -> new Bridge(4) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedEnter<Agent> instantiate_pedEnter_xjal() {
				return new PedEnter<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public TargetLine locationLine(Agent ped) {
						return lineIn;
					}

					@Override
					public double diameter(Agent ped) {
						return 0;
					}
				};
			}
		}.started().runTo(STOP));
		assertEquals(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("diameter", "0"), noSize.getMessage());
	}

	/** PedEnter with the given location type, placing at px (50, 50) on the ground (POINT) or in {@code area} (AREA). */
	static class PlacedBy extends Bridge {
		private static final long serialVersionUID = 1L;
		final PedConstants.LocationType type;
		RectangularNode area;

		PlacedBy(long seed, PedConstants.LocationType type) {
			super(seed);
			this.type = type;
		}

		@Override
		protected void createMarkup_xjal() {
			super.createMarkup_xjal();
			area = new RectangularNode(40, 20, 60, 60);
			ground.addArea(area);
		}

		@Override
		protected void configure_pedEnter_xjal(PedEnter<Agent> self) {
			super.configure_pedEnter_xjal(self);
			self.locationType = type;
		}

		@Override
		protected PedEnter<Agent> instantiate_pedEnter_xjal() {
			return new PedEnter<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public Ground ground(Agent ped) {
					return ground;
				}

				@Override
				public double locationX(Agent ped) {
					return 50;
				}

				@Override
				public double locationY(Agent ped) {
					return 50;
				}

				@Override
				public AreaNode locationArea(Agent ped) {
					return area;
				}

				@Override
				public void onExit(Agent ped) {
					placed.put(ped, new double[] { time(), ped.getX(), ped.getY() });
				}
			};
		}
	}

	@Test
	void pedEnterPlacesAtAPointOrInAnAreaAndKeepsItsLocationType() {
		PlacedBy m = (PlacedBy) new PlacedBy(4, PedEnter.LOCATION_POINT).started().runTo(STOP);
		assertEquals(10, m.sink.count());
		for (double[] s : m.placed.values()) {
			assertEquals(50, s[1], 1e-9);
			assertEquals(50, s[2], 1e-9);
		}
		// the location type cannot change at run time; setting the same value does nothing
		m.pedEnter.set_locationType(PedEnter.LOCATION_POINT);
		RuntimeException e = assertThrows(RuntimeException.class, () -> m.pedEnter.set_locationType(PedEnter.LOCATION_LINE));
		assertEquals(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("locationType"), e.getMessage());

		PlacedBy a = (PlacedBy) new PlacedBy(5, PedEnter.LOCATION_AREA).started().runTo(STOP);
		assertEquals(10, a.sink.count());
		assertEquals(10, a.placed.size());
		for (double[] s : a.placed.values()) assertTrue(s[1] > 40 && s[1] < 100 && s[2] > 20 && s[2] < 80, s[1] + ", " + s[2]);
	}

	@Test
	void pedEnterGroupsArrivalsWhenAsked() {
		List<PedGroup> begun = new ArrayList<>(), ended = new ArrayList<>();
		Map<Agent, PedGroup> groupAtExit = new HashMap<>();
		Bridge m = new Bridge(6) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configure_pedEnter_xjal(PedEnter<Agent> self) {
				super.configure_pedEnter_xjal(self);
				self.createGroups = true;
			}

			@Override
			protected PedEnter<Agent> instantiate_pedEnter_xjal() {
				return new PedEnter<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public TargetLine locationLine(Agent ped) {
						return lineIn;
					}

					@Override
					public int groupSize(Agent ped) {
						return 2;
					}

					@Override
					public void onBeginGrouping(PedGroup group, Agent ped) {
						begun.add(group);
					}

					@Override
					public void onEndGrouping(PedGroup group, Agent ped) {
						ended.add(group);
					}
				};
			}

			@Override
			protected PedExit<Agent> instantiate_pedExit_xjal() {
				return new PedExit<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public void onEnter(Agent ped) {
						groupAtExit.put(ped, BehindCheck.ped(ped).getGroup());
					}
				};
			}
		}.started();
		m.runTo(STOP);
		assertEquals(10, m.sink.count());
		assertEquals(5, m.pedEnter.countGroups());
		assertEquals(begun, ended);
		assertEquals(5, new HashSet<>(begun).size());
		// each group walked to PedExit as a pair and was gone from the settings afterwards
		Map<PedGroup, Integer> members = new HashMap<>();
		for (PedGroup g : groupAtExit.values()) members.merge(g, 1, Integer::sum);
		assertEquals(List.of(2, 2, 2, 2, 2), new ArrayList<>(members.values()));
		assertTrue(begun.containsAll(members.keySet()));
		assertEquals(0, m.pedSettings.countGroups());
		assertTrue(m.pedEnter.toString().contains(PedEnter.GROUPING_MODE_SIZE_REACHED.getLabel()), m.pedEnter.toString());
	}

	static final double STOP = BridgeExample.STOP_TIME;
}
