package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;

/**
 * Restricted area start block embedded in the PedWait smart object. Its enter
 * callback is forwarded to the owning PedWait.
 */
final class WaitAreaStartHandler extends RestrictedAreaStart {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8457607010243947448L;

    /** The owning smart object. */
    private PedWait owner;

    /**
     * Constructor.
     *
     * @param context Owning PedWait.
     * @param engine Simulation engine.
     * @param superObject Parent agent.
     * @param population Not used.
     */
    WaitAreaStartHandler(PedWait context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to RestrictedAreaStart.
        super(engine, superObject, null);

        // Owner stays null until this assignment, so onEnter must not fire during superclass
        // construction.
        this.owner = context;
    }

    /**
     * Forwards the enter callback to the owner.
     *
     * @param thisAgent Entering agent.
     */
    public final void onEnter(Agent thisAgent) {
        // The enter notification goes to the owner's handler-specific hook. That hook is distinct
        // from the two end blocks' enter hooks.
        owner.delegateAreaStartHandlerOnEnter(this, thisAgent);
    }

}
