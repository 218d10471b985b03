package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Source;

/**
 * Second Source block embedded in the PedSource smart object. Its callbacks
 * are forwarded to the owning PedSource.
 */
final class SourceArrivalDelegate extends Source {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353697823227556107L;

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
    SourceArrivalDelegate(PedSource context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to the Source superclass.
        super(engine, superObject, null);

        // Owner stays null until this assignment, so no forwarded callback may run during
        // superclass construction.
        this.owner = context;
    }

    /**
     * Forwards the interarrival time calculation to the owner.
     *
     * @return Time interval to the next arrival.
     */
    public final double interarrivalTime() {
        // This routes to the owner's source* methods, not the groupSource* methods used by
        // SourceRateDelegate. That keeps the two embedded Source blocks separately configurable.
        return owner.sourceInterarrivalTime();
    }

    /**
     * Forwards the arrival rate calculation to the owner.
     *
     * @param when The sim time under consideration.
     * @return Arrival rate at the indicated time.
     * @see com.xj.anylogic.libraries.processmodeling.Source#rateExpression(double)
     */
    public final double rateExpression(double when) {
        // The time is forwarded unchanged, and the owner's rate is returned without checks.
        return owner.sourceRateExpression(when);
    }

    /**
     * Forwards the creation of a new agent to the owner.
     *
     * @return The newly created agent.
     */
    public final Agent newEntity() {
        // The new agent is whatever the owner returns; this block creates nothing itself.
        return owner.sourceNewPed();
    }

    /**
     * Forwards the population selection to the owner.
     *
     * @param context Agent under consideration.
     * @return Population provided by the owner.
     * @see com.xj.anylogic.libraries.processmodeling.Source#population(Agent)
     * */
    public final AgentList population(Agent context) {
        // The population comes from the owner's arrival-specific method.
        return owner.sourcePopulation(context);
    }

}
