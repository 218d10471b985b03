// Stand-in for the simulation engine's FlowchartBlock (host program, not rebuilt): base of every flowchart block; adds
// nothing to Agent.
package com.xj.anylogic.engine;

public class FlowchartBlock extends Agent {
	private static final long serialVersionUID = 1L;

	public FlowchartBlock() {
	}

	public FlowchartBlock(Engine engine, Agent owner, AgentList<? extends Agent> population) {
		super(engine, owner, population);
	}
}
