// Stand-in for the simulation engine's Engine (host program, not rebuilt): model clock in seconds, a time-ordered event
// queue (same-time events run in scheduling order) and the default random generator.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.markup.Ground;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Random;

public class Engine {
	/** Engine of agents built with the no-arg constructor and no owner: the last one constructed or run. */
	static Engine current;

	private final Random random;
	private final PriorityQueue<Event> queue = new PriorityQueue<>();
	private final List<Ground> grounds = new ArrayList<>();
	private double time;
	private long sequence;

	public Engine() {
		this(1L);
	}

	public Engine(long seed) {
		random = new Random(seed);
		current = this;
	}

	/** Model time; the time unit is the second. */
	public double time() {
		return time;
	}

	public Random getDefaultRandomGenerator() {
		return random;
	}

	/** A scheduled action; dropped when cancelled or when its owner agent is destroyed before it is due. */
	public static final class Event implements Comparable<Event> {
		private final double time;
		private final long sequence;
		private final Agent owner;
		private final Runnable action;
		private boolean pending = true;

		private Event(double time, long sequence, Agent owner, Runnable action) {
			this.time = time;
			this.sequence = sequence;
			this.owner = owner;
			this.action = action;
		}

		/** True until the event has run, was cancelled, or its owner was destroyed. */
		public boolean isPending() {
			return pending && (owner == null || !owner.destroyed);
		}

		public void cancel() {
			pending = false;
		}

		@Override
		public int compareTo(Event o) {
			int c = Double.compare(time, o.time);
			return c != 0 ? c : Long.compare(sequence, o.sequence);
		}
	}

	/**
	 * Schedules {@code action} at {@code time() + delay}. With a non-null {@code owner} the event is dropped if the
	 * owner is destroyed first.
	 */
	public Event schedule(double delay, Agent owner, Runnable action) {
		if (!(delay >= 0)) throw new IllegalArgumentException("Negative or undefined event delay: " + delay);
		Event e = new Event(time + delay, sequence++, owner, action);
		queue.add(e);
		return e;
	}

	/** Runs the next pending event; returns false if there is none. */
	public boolean step() {
		current = this;
		Event e = nextPending();
		if (e == null) return false;
		queue.poll();
		time = e.time;
		e.pending = false;
		e.action.run();
		return true;
	}

	/** Runs every event due at or before {@code until}, then sets the clock to {@code until} (if finite). */
	public void run(double until) {
		for (Event e; (e = nextPending()) != null && e.time <= until; ) {
			step();
		}
		if (until > time && until != Double.POSITIVE_INFINITY) time = until;
	}

	private Event nextPending() {
		Event e;
		while ((e = queue.peek()) != null && !e.isPending()) queue.poll();
		return e;
	}

	/**
	 * Creates and starts a root agent built as {@code new X(engine, null, null)}: sets default parameter values unless
	 * parameters were marked as set, then calls create() and start().
	 */
	public <A extends Agent> A start(A root) {
		current = this;
		if (!root.parametersSet) root.setParametersToDefaultValues();
		root.create();
		root.start();
		return root;
	}

	/** Registers a pedestrian ground; Agent.getGrounds() returns those whose getSpace() is that agent. */
	public void addGround(Ground ground) {
		if (!grounds.contains(ground)) grounds.add(ground);
	}

	List<Ground> grounds() {
		return grounds;
	}
}
