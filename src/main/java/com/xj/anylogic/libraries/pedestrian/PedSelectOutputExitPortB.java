package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

/**
 * Output port that reports each leaving agent to the owner's handler for this exit, so the owner
 * knows which exit fired.
 */
final class PedSelectOutputExitPortB extends SelectOutputOut
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2893748665971550930L;

	private PedSelectOutput owner;

	PedSelectOutputExitPortB(PedSelectOutput owner, Engine engine, Agent agent, AgentList list)
	{
		super(engine, agent, null);
		this.owner = owner;
	}

	public final void onExit(Agent agent)
	{
		owner.handleExit4(agent);
	}
}
