package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Wait block embedded in the PedWait smart object. Its target, rotation and
 * enter callback are forwarded to the owning PedWait.
 */
final class WaitTargetDelegate extends PedWait_xjal {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8457607009887435688L;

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
    WaitTargetDelegate(PedWait context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to PedWait_xjal.
        super(engine, superObject, null);

        // Owner stays null until this assignment. Target, rotation and enter callbacks must not
        // run during superclass construction.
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
        // The target comes from the owner for each pedestrian. It is returned unchanged, with no
        // null check here.
        return owner.getTarget(this, maze);
    }

    /**
     * Forwards the animation rotation to the owner.
     *
     * @param maze Pedestrian agent.
     * @return Rotation provided by the owner.
     */
    @Override
    public final double animationRotation(Agent maze) {
        // The rotation is the owner's value for this pedestrian, passed on unchecked.
        return owner.getAnimationRotation(this, maze);
    }

    /**
     * Forwards the enter callback to the owner.
     * 
     * @param thisAgent Entering agent.
     */
    @Override
    public final void onEnter(Agent thisAgent) {
        // The entering agent goes to the owner together with this block, so the owner receives the
        // calling instance.
        owner.delegateOnEnter(this, thisAgent);
    }

}
