package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Source;

/**
 * Source block embedded in the PedSource smart object. All of its callbacks,
 * including the exit callback, are forwarded to the owning PedSource.
 */
final class SourceRateDelegate extends Source {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353697836128973914L;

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
    SourceRateDelegate(PedSource context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to the Source superclass.
        super(engine, superObject, null);

        // The owner is assigned only after the superclass constructor returns, so owner is still
        // null until this line. No forwarded callback may run during superclass construction.
        this.owner = context;
    }

    /**
     * Forwards the interarrival time calculation to the owner.
     *
     * @return Time interval to the next arrival.
     */
    public final double interarrivalTime() {
        // The value comes back to Source exactly as the owner returns it, with no check here.
        return owner.groupSourceInterarrivalTime();
    }

    /**
     * Forwards the arrival rate calculation to the owner.
     *
     * @param when The sim time under consideration.
     * @return Arrival rate at the indicated time.
     * @see com.xj.anylogic.libraries.processmodeling.Source#rateExpression(double)
     */
    public final double rateExpression(double when) {
        // The time is forwarded unchanged, and the rate is returned without any range check.
        return owner.groupSourceRateExpression(when);
    }

    /**
     * Forwards the creation of a new agent to the owner.
     *
     * @return The newly created agent.
     */
    public final Agent newEntity() {
        // This block creates nothing itself. The new agent is whatever the owner returns.
        return owner.groupSourceNewPed();
    }

    /**
     * Forwards the population selection to the owner.
     *
     * @param context Agent under consideration.
     * @return Population provided by the owner.
     * @see com.xj.anylogic.libraries.processmodeling.Source#population(Agent)
     * */
    public final AgentList population(Agent context) {
        // The population is chosen by the owner. The population argument given to the constructor
        // has no effect on it.
        return owner.groupSourcePopulation(context);
    }

    /**
     * Forwards the exit callback to the owner.
     * @param thisAgent Agent under consideration.
     * @see com.xj.anylogic.libraries.processmodeling.Source#onAtExit(Agent)
     */
    public final void onAtExit(Agent thisAgent) {
        // Of the two embedded Source blocks, only this one overrides onAtExit.
        // SourceArrivalDelegate keeps the superclass behavior.
        owner.groupSourceOnExit(thisAgent);
    }
}
