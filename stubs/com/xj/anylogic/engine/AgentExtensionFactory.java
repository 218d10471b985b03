// Stand-in for the simulation engine's AgentExtensionFactory (host program, not rebuilt): global registry of extension factories.
package com.xj.anylogic.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AgentExtensionFactory<E extends AgentExtension> {
	private static final Map<Class<?>, AgentExtensionFactory<?>> REGISTRY = new ConcurrentHashMap<>();

	public AgentExtensionFactory() {
	}

	/** The factory registered for {@code key}, or null. */
	@SuppressWarnings("unchecked")
	public static <E extends AgentExtension> AgentExtensionFactory<E> get(Class<E> key) {
		return (AgentExtensionFactory<E>) REGISTRY.get(key);
	}

	public static <E extends AgentExtension> void register(Class<E> key, AgentExtensionFactory<? extends E> factory) {
		REGISTRY.put(key, factory);
	}

	/** Builds the extension of {@code agent}; Agent.ext caches the result per agent. */
	public abstract AgentExtension create(Agent agent);
}
