package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaEnd;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;

/**
 * Second restricted area end block embedded in the PedWait smart object. Its
 * start block and enter callback are forwarded to the owning PedWait.
 */
final class WaitAreaEndDelegate extends RestrictedAreaEnd {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8457607010243166180L;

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
    WaitAreaEndDelegate(PedWait context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to RestrictedAreaEnd.
        super(engine, superObject, null);

        // Owner stays null until this assignment, so the start block must not be requested during
        // superclass construction.
        this.owner = context;
    }

    /**
     * Forwards the matching start block to the owner.
     *
     * @return Start block provided by the owner.
     * @see com.xj.anylogic.libraries.processmodeling.RestrictedAreaEnd#restrictedAreaStart()
     */
    public final RestrictedAreaStart restrictedAreaStart() {
        // The start block is asked through getAreaEndRestrictedAreaStart, separate from the one
        // used by WaitAreaStartDelegate. The owner's answer is returned unchanged.
        return owner.getAreaEndRestrictedAreaStart(this);
    }

    /**
     * Forwards the enter callback to the owner.
     *
     * @param thisAgent Entering agent.
     */
    public final void onEnter(Agent thisAgent) {
        // The enter notification goes to the owner's delegateAreaEndOnEnter hook, together with
        // this block.
        owner.delegateAreaEndOnEnter(this, thisAgent);
    }

}
