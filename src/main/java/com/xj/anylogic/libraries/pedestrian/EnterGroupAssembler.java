/*
 * Adapts PedEnter to the group-assembly base class. The timeout, the time gap and each agent's
 * group size are read from PedEnter on every call. The begin-grouping and end-grouping callbacks
 * are passed to PedEnter with the same group and agent.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Group assembler whose settings and callbacks all come from PedEnter.
 */
final class EnterGroupAssembler extends PedGroupAssemble_xjal
{

    EnterGroupAssembler(PedEnter enter, Engine engine, Agent owner, AgentList population)
    {
        // The population argument is not passed on; the base class receives null in its place.
        super(engine, owner, null);
        this.enter = enter;
    }

    @Override
    public final double groupingTimeout()
    {
        return enter.groupingTimeoutValue();
    }

    @Override
    public final double groupingTimeGap()
    {
        return enter.groupingTimeGapValue();
    }

    @Override
    public final int groupSize(Agent agent)
    {
        return enter.groupSizeOf(agent);
    }

    @Override
    public final boolean isGroupCreated(PedGroup group, Agent agent, int count)
    {
        // The group, agent and count arguments are ignored; the answer comes from a static
        // PedEnter method that has no per-call input.
        return PedEnter.isGroupReady();
    }

    @Override
    public final void onBeginGrouping(PedGroup group, Agent member)
    {
        enter.beginGroupingHook(group, member);
    }

    @Override
    public final void onEndGrouping(PedGroup group, Agent leader)
    {
        enter.endGroupingHook(group, leader);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798922037111376L;
    private PedEnter enter;
}
