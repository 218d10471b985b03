package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Enter;

/**
 * Enter block embedded in the PedSource smart object. Its enter callback is
 * forwarded to the owning PedSource.
 */
final class SourceEnterDelegate extends Enter {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353697836334821723L;

    /** The owning smart object. */
    private PedSource owner;

    /**
     * Constructor.
     *
     * @param context Owning PedSource.
     * @param engine Simulation engine.
     * @param superObject Parent agent.
     * @param population Not used.
     */
    SourceEnterDelegate(PedSource context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to the Enter superclass.
        super(engine, superObject, null);

        // Owner stays null until this assignment, so onEnter must not fire during superclass
        // construction.
        this.owner = context;
    }

    /**
     * Forwards the enter callback to the owner.
     * 
     * @param agent Entering agent.
     */
    public final void onEnter(Agent agent) {
        // The entering agent goes to the owner.
        owner.initializeGroupMember(agent);
    }

}
