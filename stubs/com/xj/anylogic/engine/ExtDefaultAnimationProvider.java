// Stand-in for the simulation engine's ExtDefaultAnimationProvider (host program, not rebuilt): default animation and click of an agent.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

public interface ExtDefaultAnimationProvider extends AgentExtension {
	ShapeTopLevelPresentationGroup createDefaultAnimation();

	boolean onClick();
}
