// Stand-in for the simulation engine's density-map colour scheme (host program, not rebuilt); the type name is invented, the library only uses the constants.
package com.xj.anylogic.engine.markup;

public enum DensityMapColorScheme {
    LINEAR, LOGARITHMIC, CUSTOM
}
