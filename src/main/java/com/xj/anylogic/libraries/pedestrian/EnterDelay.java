package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Delay;

/**
 * Delay whose time and enter and exit hooks all come from PedEnter, with this instance passed
 * along.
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
        // Asked for each agent, so the delay can differ per agent.
        return enter.enterDelayTime(this, p);
    }

    public final void onEnter(Agent p, double delayTime)
    {
        enter.enterDelayOnEnter(this, p, delayTime);
    }

    public final void onExit(Agent p)
    {
        enter.enterDelayOnExit(this, p);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798917743536735L;
    private PedEnter enter;
}
