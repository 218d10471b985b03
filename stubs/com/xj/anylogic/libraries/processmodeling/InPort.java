// Stand-in for the flowchart library's input port (cannot be had): only the members the pedestrian library calls.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Port;

/** Input port of a block: agents arriving here are offered to and accepted by the block. */
public class InPort<T extends Agent> extends Port<Object, Object> {
	final Block<?> block_;
	private long count_;

	InPort(Block<?> block) {
		super(block);
		block_ = block;
	}

	/** Agents that have entered through this port. */
	public long count() { return count_; }

	void passed_() { count_++; }
}
