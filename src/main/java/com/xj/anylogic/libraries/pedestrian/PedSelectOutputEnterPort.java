/*
 * An input port that hands both the routing decision and entry handling for each arriving agent to
 * its PedSelectOutput owner.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

final class PedSelectOutputEnterPort extends SelectOutputIn
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2893748665971572419L;

	private PedSelectOutput owner;

	PedSelectOutputEnterPort(PedSelectOutput owner, Engine engine, Agent agent, AgentList list)
	{
		// The list argument is not passed on; the superclass receives null in its place.
		super(engine, agent, null);
		this.owner = owner;
	}

	public final SelectOutputOut choice(Agent agent)
	{
		// The output port is decided entirely by owner.selectOutput for this agent.
		return owner.selectOutput(agent);
	}

	public final void onEnter(Agent agent)
	{
		// Entry handling lives in the owner's handleEnter.
		owner.handleEnter(agent);
	}
}
