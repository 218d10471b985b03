// Stand-in for the flowchart library's ResourceCompatibleBlock interface (cannot be had): only the member the pedestrian library implements and calls.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Port;

/** A block that can tell which of its input ports stands for a given port of its own. */
public interface ResourceCompatibleBlock {
	/** The block's input port if {@code port} belongs to this block, else null. */
	InPort getInPort(Port<?, ?> port);
}
