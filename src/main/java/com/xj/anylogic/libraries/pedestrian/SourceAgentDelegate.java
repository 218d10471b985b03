package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.TargetLine;

/**
 * PedEnter block embedded in the PedSource smart object. All of its
 * parameters and callbacks are forwarded to the owning PedSource.
 */
final class SourceAgentDelegate extends PedEnter {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353697823227568410L;

    /** The owning source object. */
    private PedSource owner;

    /**
     * Constructor.
     *
     * @param context Owning PedSource.
     * @param engine Simulation engine.
     * @param superObject Parent agent.
     * @param population Not used.
     */
    SourceAgentDelegate(PedSource context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to PedEnter.
        super(engine, superObject, null);

        // Owner stays null until this assignment. None of the forwarded parameters may be queried
        // during superclass construction.
        this.owner = context;
    }

    /**
     * Forwards the location line to the owner.
     *
     * @param thisAgent Agent under consideration.
     * @return Line provided by the owner.
     * @see com.xj.anylogic.libraries.pedestrian.PedEnter#locationLine(Agent)
     */
    @Override
    public final TargetLine locationLine(Agent thisAgent) {
        // The line comes from the owner for each agent separately. It is returned unchanged, with
        // no null check here.
        return owner.pedEnterLocationLine(thisAgent);
    }

    /**
     * Forwards the ground to the owner.
     *
     * @param thisAgent Agent under consideration.
     * @return Ground provided by the owner.
     * @see com.xj.anylogic.engine.markup.Ground
     * @see com.xj.anylogic.libraries.pedestrian.PedEnter#ground(Agent)
     */
    @Override
    public final Ground ground(Agent thisAgent) {
        // The ground is chosen per agent by the owner and returned unchanged.
        return owner.pedEnterGround(thisAgent);
    }

    /**
     * Forwards the X location to the owner.
     *
     * @param thePed Agent under consideration.
     * @return X location provided by the owner.
     * @see com.xj.anylogic.libraries.pedestrian.PedEnter#locationX(Agent)
     */
    @Override
    public final double locationX(Agent thePed) {
        // The X coordinate is computed by the owner for each agent, with no range check here.
        return owner.pedEnterLocationX(thePed);
    }

    /**
     * Forwards the Y location to the owner.
     *
     * @param thePed Agent under consideration.
     * @return Y location provided by the owner.
     * @see com.xj.anylogic.libraries.pedestrian.PedEnter#locationY(Agent)
     */
    @Override
    public final double locationY(Agent thePed) {
        // The Y coordinate is computed by the owner for each agent, with no range check here.
        return owner.pedEnterLocationY(thePed);
    }

    /**
     * Forwards the location area to the owner.
     *
     * @param thePed Agent under consideration.
     * @return Area provided by the owner.
     * @see com.xj.anylogic.libraries.pedestrian.PedEnter#locationArea(Agent)
     */
    @Override
    public final AreaNode locationArea(Agent thePed) {
        // The area comes from the owner for each agent, returned unchanged, null included.
        return owner.pedEnterLocationArea(thePed);
    }
    
    /**
     * @param thePed Agent under consideration
     * @return comfortable speed provided by the owner
     * @see PedEnter#comfortableSpeed(Agent)
     */
    @Override
    public final double comfortableSpeed(Agent thePed) {
        // The speed is the owner's value for this agent. PedEnter receives it without any bound
        // check here.
        return owner.pedEnterComfortableSpeed(thePed);
    }

    /**
     * @param thePed Agent under consideration
     * @return initial speed provided by the owner
     * @see PedEnter#initialSpeed(Agent)
     */
    @Override
    public final double initialSpeed(Agent thePed) {
        // The initial speed is the owner's value for this agent, passed on unchecked.
        return owner.pedEnterInitialSpeed(thePed);
    }

    /**
     * @param thePed Agent under consideration
     * @return diameter provided by the owner
     * @see PedEnter#diameter(Agent)
     */
    @Override
    public final double diameter(Agent thePed) {
        // The diameter is the owner's value for this agent, passed on unchecked.
        return owner.pedEnterDiameter(thePed);
    }

    /**
     * Forwards the exit callback to the owner.
     *
     * @param thisAgent Agent under consideration.
     * @see com.xj.anylogic.libraries.pedestrian.PedEnter#onExit(Agent)
     */
    @Override
    public final void onExit(Agent thisAgent) {
        // The exit notification goes to the owner with the leaving agent.
        owner.pedEnterOnExit(thisAgent);
    }

}
