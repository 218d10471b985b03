/*
 * Tests the pedestrian service block by running the service example on its own engine and
 * recording each service callback per pedestrian. Served swaps in BehindCheck.Settings and an
 * anonymous PedService whose delayTime and chooseQueue defer to overridable methods, so subclasses
 * change service time or queue choice without rebuilding the block. walk advances the engine one
 * simulated second at a time and samples the main queue's length after each step; started must
 * come first. TwoQueues adds a second queue path and sets the choice policy. Each test then checks
 * counts, timings, positions and queue order against these records.
 */
package com.xj.anylogic.libraries.pedestrian;

import static model.Main.STOP_TIME;
import static model.ServiceExample.SERVICE_TIME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.markup.ServiceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.ServiceExample;

import org.junit.jupiter.api.Test;

/** The service job of the example (PedSource -> PedService -> PedGoTo -> PedSink), run behind the edition check. */
class PedServiceTest {

	/** The service example with the service's callbacks recorded and its queue length sampled each second. */
	static class Served extends ServiceExample {
		private static final long serialVersionUID = 1L;
		/**
		 * Position {x, y} at the moment the pedestrian entered the service block.
		 */
		final Map<Agent, double[]> entered = new HashMap<>();
		/**
		 * Insertion order is kept so the test can compare the order of entering queues with
		 * leftQueue.
		 */
		final Map<Agent, QueueUnit> queued = new LinkedHashMap<>();
		final List<Agent> leftQueue = new ArrayList<>();
		/**
		 * Per pedestrian {begin time, end time, x, y}; the end stays NaN until onEndService fills
		 * it.
		 */
		final Map<Agent, double[]> service = new HashMap<>();
		final Map<Agent, ServiceUnit<?>> servedAt = new HashMap<>();
		final List<Agent> cancelled = new ArrayList<>();
		/**
		 * One sample per walk step, taken only from the example's queuePath.
		 */
		final List<Integer> queueLengths = new ArrayList<>();

		Served(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			// The example's settings are replaced so the model runs behind the check.
			return new BehindCheck.Settings(getEngine(), this);
		}

		/**
		 * Arrivals are left without any example-side action.
		 */
		@Override
		protected void onPedArrived(Agent ped) {
		}

		/** The service time of each pedestrian (s). */
		double serviceTime(Agent ped) {
			return SERVICE_TIME;
		}

		/** The queue chosen under the CUSTOM policy. */
		QueueUnit customQueue(Agent ped) {
			return null;
		}

		@Override
		protected PedService<Agent> instantiate_pedService_xjal() {
			return new PedService<Agent>(getEngine(), this, null) {
				private static final long serialVersionUID = 1L;

				@Override
				public double delayTime(ServiceUnit unit, Agent ped) {
					// Seconds are converted to model time through second(); a negative value is
					// passed on unchanged, which negativeServiceTimeIsAnError relies on.
					return serviceTime(ped) * second();
				}

				@Override
				public QueueUnit chooseQueue(Agent ped) {
					return customQueue(ped);
				}

				@Override
				public void onEnter(Agent ped) {
					entered.put(ped, new double[] { ped.getX(), ped.getY() });
				}

				@Override
				public void onEnterQueue(QueueUnit queue, Agent ped) {
					queued.put(ped, queue);
				}

				@Override
				public void onExitQueue(QueueUnit queue, Agent ped) {
					leftQueue.add(ped);
				}

				@Override
				public void onBeginService(ServiceUnit unit, Agent ped) {
					// Index 1 is NaN until the service ends, so a pedestrian whose service never
					// finishes keeps NaN there.
					service.put(ped, new double[] { time(), Double.NaN, ped.getX(), ped.getY() });
					servedAt.put(ped, unit);
				}

				@Override
				public void onEndService(ServiceUnit unit, Agent ped) {
					// Service must end at the same unit where it began.
					assertEquals(servedAt.get(ped), unit);
					service.get(ped)[1] = time();
				}

				@Override
				public void onCancel(Agent ped) {
					cancelled.add(ped);
				}
			};
		}

		/** Runs to {@code until}, sampling the length of the example's queue every second. */
		Served walk(double until) {
			// Steps start at the next whole second after the current time, e.g. at time 40 the
			// first run is to 41; if until is below that, nothing runs and nothing is sampled.
			for (double t = Math.floor(time()) + 1; t <= until; t++) {
				getEngine().run(t);
				queueLengths.add(pedService.queueSize(queuePath));
			}
			return this;
		}

		Served started() {
			// Must precede walk, which only advances an already started engine.
			getEngine().start(this);
			return this;
		}
	}

	/** The service example with a second queue, its head at (300, 80) px, nearer to servicePoint2. */
	static class TwoQueues extends Served {
		private static final long serialVersionUID = 1L;
		private final PedConstants.QueueChoicePolicy policy;
		QueuePath queuePath2;

		TwoQueues(PedConstants.QueueChoicePolicy policy) {
			// Fixed seed, so every policy sees the same arrivals.
			super(5);
			this.policy = policy;
		}

		@Override
		protected void createMarkup_xjal() {
			super.createMarkup_xjal();
			queuePath2 = new QueuePath(new Point(230, 80), new Point(300, 80));
			svc.addQueue(queuePath2);
		}

		@Override
		protected void configure_pedService_xjal(PedService<Agent> self) {
			super.configure_pedService_xjal(self);
			// Set after the example's configuration so it overrides the example's policy.
			self.queueChoicePolicy = policy;
		}

		@Override
		QueueUnit customQueue(Agent ped) {
			// Under CUSTOM every pedestrian is sent to the second queue.
			return queuePath2;
		}

		long inQueue(QueueUnit queue) {
			// Counts pedestrians whose recorded queue is this exact object.
			return queued.values().stream().filter(q -> q == queue).count();
		}
	}

	@Test
	void sixPedestriansAreServed() {
		Served m = new Served(1).started().walk(STOP_TIME);
		assertEquals(6, m.pedSource.countPeds());
		assertEquals(6, m.queued.size());
		assertEquals(6, m.service.size());
		for (Map.Entry<Agent, double[]> e : m.service.entrySet()) {
			double[] s = e.getValue();
			// Each service lasts SERVICE_TIME to within 1e-9.
			assertEquals(SERVICE_TIME, s[1] - s[0], 1e-9);
			// served standing at the service point
			ServiceUnit<?> at = m.servedAt.get(e.getKey());
			// Within 3 units of the service point's location.
			assertTrue(Math.hypot(s[2] - at.getX(), s[3] - at.getY()) < 3, "served at " + s[2] + ", " + s[3]);
		}
		// the queue is left in the order it was entered; each point serves one at a time, and both serve
		assertEquals(new ArrayList<>(m.queued.keySet()), m.leftQueue);
		for (ServiceUnit<?> point : List.of(m.servicePoint1, m.servicePoint2)) {
			double[] begins = m.service.entrySet().stream().filter(e -> m.servedAt.get(e.getKey()) == point)
					.mapToDouble(e -> e.getValue()[0]).sorted().toArray();
			assertTrue(begins.length > 0);
			// Successive begins at one point are at least SERVICE_TIME apart, so services there
			// never overlap.
			for (int i = 1; i < begins.length; i++) assertTrue(begins[i] - begins[i - 1] >= SERVICE_TIME - 1e-9);
		}
		int longest = m.queueLengths.stream().max(Integer::compare).get();
		assertTrue(longest >= 3, "longest queue " + longest);
		// The last sample being 0 means the queue drained before STOP_TIME.
		assertEquals(0, m.queueLengths.get(m.queueLengths.size() - 1));
		// size is 0 while countPeds still gives 6, so countPeds counts everyone who passed
		// through.
		assertEquals(0, m.pedService.size());
		assertEquals(6, m.pedService.countPeds());
		assertEquals(6, m.pedSink.countPeds());
		assertEquals(0, m.pedSettings.countPeds());
	}

	@Test
	void queueChoicePolicies() {
		// shortest: the six, all entering at once, share the two queues (by distance alone, five of them
		// would take the first one, as the closest case below shows)
		TwoQueues m = new TwoQueues(PedService.CHOICE_SHORTEST_QUEUE);
		m.started().walk(STOP_TIME);
		assertEquals(3, m.inQueue(m.queuePath));
		assertEquals(3, m.inQueue(m.queuePath2));
		assertEquals(6, m.pedSink.countPeds());

		// closest: each takes the queue whose head is nearer to where it entered
		m = new TwoQueues(PedService.CHOICE_CLOSEST_QUEUE);
		m.started().walk(STOP_TIME);
		assertEquals(5, m.inQueue(m.queuePath));
		for (Map.Entry<Agent, double[]> e : m.entered.entrySet()) {
			double y = e.getValue()[1];
			// A tie in distance goes to the first queue; e.g. y = 65 is 15 from both and must be
			// in queuePath.
			assertEquals(Math.abs(y - 50) <= Math.abs(y - 80) ? m.queuePath : m.queuePath2, m.queued.get(e.getKey()));
		}
		assertEquals(6, m.pedSink.countPeds());

		// custom: chooseQueue sends all to the second queue, whose nearest service point serves them
		m = new TwoQueues(PedService.CHOICE_CUSTOM);
		m.started().walk(STOP_TIME);
		assertEquals(6, m.inQueue(m.queuePath2));
		// All six are served at servicePoint2.
		assertEquals(6, m.servedAt.values().stream().filter(m.servicePoint2::equals).count());
		assertEquals(6, m.pedSink.countPeds());
	}

	@Test
	void cancelFromTheQueueLeavesThroughCcl() {
		// Adds a second sink wired to the service's ccl port, to catch cancelled pedestrians.
		class WithCancelSink extends Served {
			private static final long serialVersionUID = 1L;
			PedSink<Agent> cancelSink;

			WithCancelSink() {
				super(1);
			}

			@Override
			protected void createBlocks_xjal() {
				super.createBlocks_xjal();
				cancelSink = new PedSink<>(getEngine(), this, null);
				// Parameters are set before create, and the sink is started in startBlocks_xjal
				// with the other blocks.
				cancelSink.setParametersToDefaultValues();
				cancelSink.create();
			}

			@Override
			protected void connectBlocks_xjal() {
				super.connectBlocks_xjal();
				pedService.ccl.connect(cancelSink.in);
			}

			@Override
			protected void startBlocks_xjal() {
				super.startBlocks_xjal();
				cancelSink.start();
			}
		}
		WithCancelSink m = new WithCancelSink();
		// Running to 40 lets a queue of at least three form first.
		m.started().walk(40);
		List<Agent> queue = new ArrayList<>(m.svc.getPeds(m.queuePath));
		assertTrue(queue.size() >= 3, "queue " + queue);
		Agent last = queue.get(queue.size() - 1);
		// Cancels the last one in the queue so the others are unaffected.
		m.pedService.cancel(last);
		assertEquals(List.of(last), m.cancelled);
		// The queue shrinks at once, before the model runs on.
		assertEquals(queue.size() - 1, m.pedService.queueSize(m.queuePath));
		assertFalse(m.pedService.contains(last));
		m.walk(STOP_TIME);
		assertEquals(1, m.cancelSink.countPeds());
		assertFalse(m.service.containsKey(last));
		assertEquals(5, m.service.size());
		assertEquals(5, m.pedSink.countPeds());
		// countPeds still includes the cancelled pedestrian.
		assertEquals(6, m.pedService.countPeds());
		assertEquals(0, m.pedSettings.countPeds());
	}

	@Test
	void aServicePointSuspendedThroughTheMarkupServesNobodyUntilResumed() {
		Served m = new Served(1).started();
		// Suspended before any pedestrian arrives, so only servicePoint1 can serve.
		m.svc.setServiceSuspended(m.servicePoint2, true);
		assertTrue(m.svc.isServiceSuspended(m.servicePoint2));
		m.walk(50);
		// The block and the markup report the same queue length.
		assertEquals(m.pedService.queueSize(m.queuePath), m.svc.queueSize(m.queuePath));
		assertTrue(m.svc.queueSize(m.queuePath) > 0);
		assertFalse(m.service.isEmpty());
		assertTrue(m.servedAt.values().stream().allMatch(m.servicePoint1::equals));
		m.svc.setServiceSuspended(m.servicePoint2, false);
		assertFalse(m.svc.isServiceSuspended(m.servicePoint2));
		m.walk(STOP_TIME);
		// After resuming, servicePoint2 serves at least one pedestrian.
		assertTrue(m.servedAt.containsValue(m.servicePoint2));
		assertEquals(6, m.service.size());
		assertEquals(6, m.pedSink.countPeds());
	}

	@Test
	void negativeServiceTimeIsAnError() {
		Served m = new Served(1) {
			private static final long serialVersionUID = 1L;

			@Override
			double serviceTime(Agent ped) {
				return -1;
			}
		};
		// The error surfaces when the first service would begin, so the whole walk is expected to
		// throw.
		RuntimeException e = assertThrows(RuntimeException.class, () -> m.started().walk(STOP_TIME));
		assertEquals(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("delayTime", 0), e.getMessage());
		assertTrue(m.pedService.errorStatus);
		// No onBeginService was recorded, since the delay was rejected.
		assertTrue(m.service.isEmpty());
	}
}
