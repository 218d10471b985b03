/*
 * Forwards each callback of a pedestrian service point to the owning collection entry, so that the
 * entry's overridable methods drive the service point. These callbacks are the service delay, the
 * recovery delay, the direction, and the enter, exit, cancel, begin-service and end-service
 * events. The idle notification is different: it is passed on only while the entry is not
 * suspended.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class DelegatingServicePoint extends PedServicePoint
{

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 47854181795518860L;

	/**
	 * Target of every forwarded call. The constructor sets it, and nothing in this class reassigns
	 * it.
	 */
	private PedServiceCollectionEntry_xjal entry;

	DelegatingServicePoint(PedServiceCollectionEntry_xjal owner, Engine anyLogicEngine, Agent owner_, AgentList agentList)
	{
		super(anyLogicEngine, owner_, null /* agentList */);
		entry = owner;
	}

	@Override
	public final double delay(Agent agent)
	{
		return entry.delay(agent);
	}

	@Override
	public final double recoveryDelay(Agent agent)
	{
		return entry.recoveryDelay(agent);
	}

	@Override
	public final boolean straightDirection(Agent agent)
	{
		return entry.straightDirection(agent);
	}

	@Override
	public final void onEnter(Agent agent)
	{
		entry.onEnter(agent);
	}

	@Override
	public final void onExit(Agent agent)
	{
		entry.onExit(agent);
	}

	@Override
	public final void onCancel(Agent agent)
	{
		entry.onCancel(agent);
	}

	@Override
	public final void onBeginService(Agent agent)
	{
		entry.onBeginService(agent);
	}

	@Override
	public final void onEndService(Agent agent)
	{
		entry.onEndService(agent);
	}

	@Override
	public final void onBecomeIdle()
	{
		// A suspended entry never hears about idleness. This matches the entry's own rule that a
		// suspended entry counts as idle no matter what the point is doing.
		if (!entry.suspended)
		{
			entry.onBecomeIdle();
		}
	}

}
