// Stand-in for the simulation engine's ExtRootModelAgent (host program, not rebuilt): a per-agent key -> object store.
package com.xj.anylogic.engine;

public interface ExtRootModelAgent extends AgentExtension {
	Object getCustomObject(Object key);

	void setCustomObject(Object key, Object value);
}
