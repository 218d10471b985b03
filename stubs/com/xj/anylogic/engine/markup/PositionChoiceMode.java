// Stand-in for the simulation engine's position-choice mode of an area (host program, not rebuilt); the type name is invented, the library only uses the constants.
package com.xj.anylogic.engine.markup;

public enum PositionChoiceMode {
    POSITION_CHOICE_BY_ATTRACTORS, POSITION_CHOICE_ARRANGED
}
