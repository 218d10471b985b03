package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Go-to block embedded in the PedWait smart object. Its target and enter
 * callback are forwarded to the owning PedWait.
 */
final class WaitGoToDelegate extends PedGoTo_xjal {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8457607009887435752L;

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
    WaitGoToDelegate(PedWait context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to PedGoTo_xjal.
        super(engine, superObject, null);

        // Owner stays null until this assignment. The target must not be requested during
        // superclass construction.
        this.owner = context;
    }

    /**
     * Forwards the target to the owner.
     *
     * @param maze Pedestrian agent.
     * @return Target provided by the owner.
     */
    @Override
    public final PathSegment target(Agent maze) {
        // This uses getGoToTarget, separate from the getTarget used by WaitTargetDelegate, so each
        // block's target is decided on its own.
        return owner.getGoToTarget(this, maze);
    }

    /**
     * Forwards the enter callback to the owner.
     * @param thisAgent Entering agent.
     */
    @Override
    public final void onEnter(Agent thisAgent) {
        // The enter notification goes to the owner's go-to specific hook, together with this
        // block.
        owner.delegateGoToOnEnter(this, thisAgent);
    }

}
