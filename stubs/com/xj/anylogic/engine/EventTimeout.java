// Stand-in for the simulation engine's EventTimeout (host program, not rebuilt): an agent-owned timer whose mode, first
// occurrence, period and action come from the owner's callbacks (getModeOf, getFirstOccurrenceTime, evaluateTimeoutOf,
// executeActionOf).
package com.xj.anylogic.engine;

import java.io.Serializable;

public class EventTimeout implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Mode {
		EVENT_TIMEOUT_MODE_ONCE, EVENT_TIMEOUT_MODE_CYCLIC, EVENT_TIMEOUT_MODE_USER
	}

	private final Agent owner;
	private transient Engine.Event pending;
	private boolean destroyed;

	public EventTimeout(Agent owner) {
		this.owner = owner;
	}

	/** ONCE and CYCLIC: first occurrence after owner.getFirstOccurrenceTime(this); USER: waits for restart(). */
	public void start() {
		if (destroyed) return;
		cancel();
		if (owner.getModeOf(this) != Mode.EVENT_TIMEOUT_MODE_USER) arm(owner.getFirstOccurrenceTime(this));
	}

	/** Cancels a pending occurrence and schedules one after owner.evaluateTimeoutOf(this). */
	public void restart() {
		if (destroyed) return;
		cancel();
		arm(owner.evaluateTimeoutOf(this));
	}

	public boolean isActive() {
		return pending != null && pending.isPending();
	}

	/** Cancels the event for good. */
	public void onDestroy() {
		cancel();
		destroyed = true;
	}

	private void cancel() {
		if (pending != null) pending.cancel();
		pending = null;
	}

	private void arm(double delay) {
		if (Double.isInfinite(delay)) return;
		pending = owner.getEngine().schedule(delay, owner, this::fire);
	}

	private void fire() {
		pending = null;
		owner.executeActionOf(this);
		if (!destroyed && pending == null && owner.getModeOf(this) == Mode.EVENT_TIMEOUT_MODE_CYCLIC) {
			arm(owner.evaluateTimeoutOf(this));
		}
	}
}
