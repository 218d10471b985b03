// Stand-in for the simulation engine's read-out interface of a DensityMap (host program, not rebuilt): implemented by the library's density-map block.
package com.xj.anylogic.engine.markup;

import java.awt.Color;

public interface DensityMapDataSource {
    double currentDensity(double x, double y);

    double maximumDensity(double x, double y);

    void show(boolean value);

    Color getColor(double density);

    /** Called by the markup when its colour settings change. */
    void onChange();
}
