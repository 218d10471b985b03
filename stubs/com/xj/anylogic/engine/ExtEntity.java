// Stand-in for the simulation engine's ExtEntity (host program, not rebuilt): the extension that places and colours an agent.
package com.xj.anylogic.engine;

import java.awt.Color;

public interface ExtEntity extends AgentExtension {
	Color getColor();
}
