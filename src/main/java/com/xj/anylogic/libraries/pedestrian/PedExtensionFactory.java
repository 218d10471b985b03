package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentExtension;
import com.xj.anylogic.engine.AgentExtensionFactory;

/**
 * Factory that creates extension objects for pedestrian library entities.
 * <p>
 * This factory returns a new instance of {@link PedExtension} for each invocation.
 *
 */
final class PedExtensionFactory extends AgentExtensionFactory<PedExtension> {

    /**
     * Shared instance of this factory.
     */
    private static PedExtensionFactory INSTANCE = new PedExtensionFactory();

    /**
     * Registers this factory for {@link PedExtension} unless a factory is already registered for it.
     */
    public static void register2() {
        // Registers only when no factory exists for PedExtension, so an existing one is kept and
        // repeated calls change nothing.
        if (get(PedExtension.class) == null) {
            register(PedExtension.class, PedExtensionFactory.INSTANCE);
        }
    }

    private static PedExtension createExtension(Agent agent) {
        return new PedExtension(agent);
    }

    /**
     * Creates a new pedestrian extension for the given agent.
     */
    public final AgentExtension create(Agent agent) {
        // Each call creates a separate extension, so extensions are never shared between agents.
        return new PedExtension(agent);
    }

}
