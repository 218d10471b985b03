package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Delay;

/**
 * Delay whose time and enter and exit hooks all come from PedEnter.
 */
final class EnterDelay extends Delay
{

    EnterDelay(PedEnter enter, Engine engine, Agent owner, AgentList population)
    {
        // The population argument is ignored, and null is always passed to the superclass.
        super(engine, owner, null);
        this.enter = enter;
    }

    public final double delayTime(Agent p)
    {
        // Asked for each agent; PedEnter's delay is always zero.
        return PedEnter.zeroValue();
    }

    public final void onEnter(Agent p, double delayTime)
    {
        enter.enterAgent(p);
    }

    public final void onExit(Agent p)
    {
        enter.exitAgent(p);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798917743536735L;
    private PedEnter enter;
}
