// Stand-in for the simulation engine's Schedule (host program, not rebuilt): a piecewise-constant value over model time.
package com.xj.anylogic.engine;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class Schedule<V> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final TreeMap<Double, V> changes = new TreeMap<>();

	public Schedule() {
	}

	/** From {@code time} on (until the next change) the schedule has {@code value}. */
	public Schedule<V> set(double time, V value) {
		changes.put(time, value);
		return this;
	}

	/** The value in force at {@code time}; null before the first change. */
	public V getValue(double time) {
		Map.Entry<Double, V> e = changes.floorEntry(time);
		return e == null ? null : e.getValue();
	}

	/** The first change strictly after {@code time}; +infinity if there is none. */
	public double getNextChangeTime(double time) {
		Double t = changes.higherKey(time);
		return t == null ? Double.POSITIVE_INFINITY : t;
	}
}
