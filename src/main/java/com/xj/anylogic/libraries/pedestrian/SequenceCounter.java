/*
 * A single int state that only next() advances, with no reset.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

/**
 * Counter handing out increasing values, starting at 0.
 */
final class SequenceCounter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int value;

	protected SequenceCounter() {
		value = -1;
	}

	@SuppressWarnings("unused")
	private int getValue() {
		return value;
	}

	public final int next() {
        // Pre-increment from the starting -1 makes the first call return 0. Past Integer.MAX_VALUE
        // the value wraps to Integer.MIN_VALUE.
        return ++value;
    }
}
