// Stand-in for the flowchart library's Queue block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * First-in-first-out buffer with a capacity. Only the head is offered to the next block;
 * {@link #onAtExit} runs each time an agent becomes the head, whether or not it can leave.
 */
public class Queue<T extends Agent> extends Block<T> implements Iterable<T> {
	public int capacity = 100;
	/** True: unlimited capacity. */
	public boolean maximumCapacity;
	public Object entityLocation;
	public Object queuing;
	public boolean enableTimeout;
	public boolean enablePreemption;
	public boolean restoreEntityLocationOnExit;
	public boolean forceStatisticsCollection;

	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> out = new OutPort<>(this);

	private final List<Stay> items_ = new ArrayList<>();
	/** The stay last told it is the head. */
	private Stay head_;
	private boolean serving_, again_;

	public Queue(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public Object _entityLocation_DefaultValue_xjal() { return null; }

	public Object _queuing_DefaultValue_xjal() { return null; }

	public boolean _enableTimeout_DefaultValue_xjal() { return false; }

	public boolean _enablePreemption_DefaultValue_xjal() { return false; }

	public boolean _restoreEntityLocationOnExit_DefaultValue_xjal() { return false; }

	public boolean _forceStatisticsCollection_DefaultValue_xjal() { return false; }

	public void set_capacity(int value) { op_(() -> capacity = value); }

	public void set_maximumCapacity(boolean value) { op_(() -> maximumCapacity = value); }

	/** Called after the agent has joined the end of the queue. */
	public void onEnter(T agent) {}

	/** Called when the agent becomes the head, before it is offered to the next block. */
	public void onAtExit(T agent) {}

	/** Called when the agent leaves, before the next block's callbacks. */
	public void onExit(T agent) {}

	public int size() { return items_.size(); }

	public T get(int index) { return t_(items_.get(index).agent); }

	public T getFirst() { return items_.isEmpty() ? null : get(0); }

	public T getLast() { return items_.isEmpty() ? null : get(items_.size() - 1); }

	/** Iterates over a snapshot, head first. */
	@Override
	public Iterator<T> iterator() {
		List<T> l = new ArrayList<>(items_.size());
		for (Stay s : items_) l.add(t_(s.agent));
		return l.iterator();
	}

	/** Takes the agent out without any callback; returns it, or null if it is not inside. */
	public T remove(Agent agent) {
		for (int i = 0; i < items_.size(); i++)
			if (items_.get(i).agent == agent) {
				items_.remove(i);
				if (!items_.isEmpty()) flow_.waitFor(this); // a new head is told on the next pull
				return t_(agent);
			}
		return null;
	}

	@Override
	boolean offer_(Agent a) { return maximumCapacity || items_.size() < capacity; }

	@Override
	void accept_(Agent a) {
		items_.add(new Stay(a));
		onEnter(t_(a));
		retry_();
	}

	/** Tells a new head it is the head, then offers the head, until it is refused or the queue is empty. */
	@Override
	void retry_() {
		if (serving_) {
			again_ = true;
			return;
		}
		serving_ = true;
		try {
			do {
				again_ = false;
				while (!items_.isEmpty()) {
					Stay h = items_.get(0);
					if (h != head_) {
						head_ = h;
						onAtExit(t_(h.agent));
						continue; // re-read the head: the callback may have removed it
					}
					if (!offerFrom_(h, out)) {
						flow_.waitFor(this);
						break;
					}
					if (items_.isEmpty() || items_.get(0) != h) continue; // changed by a callback of the offer
					items_.remove(0);
					onExit(t_(h.agent));
					out.send_(h.agent);
				}
			} while (again_);
		} finally {
			serving_ = false;
		}
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, out); }
}
