// Stand-in for the simulation engine's AgentExtension (host program, not rebuilt): marker of per-agent extension objects.
package com.xj.anylogic.engine;

public interface AgentExtension {
}
