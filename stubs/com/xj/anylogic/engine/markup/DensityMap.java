// Stand-in for the simulation engine's density-map markup (host program, not rebuilt): colour settings, read-outs forwarded to the library's data source (0 before the ground is registered).
package com.xj.anylogic.engine.markup;

import java.awt.Color;

public class DensityMap extends AbstractGroundMarkup {
    private DensityMapColorScheme colorScheme;
    private double criticalDensity;
    private double transparency;
    private boolean enableAttenuation;
    private DensityMapDataSource dataSource;

    /**
     * @param criticalDensity pedestrians per square metre shown with the strongest colour
     * @param transparency    0 (opaque) to 1
     */
    public DensityMap(DensityMapColorScheme colorScheme, double criticalDensity, double transparency,
            boolean enableAttenuation) {
        this.colorScheme = colorScheme;
        this.criticalDensity = criticalDensity;
        this.transparency = transparency;
        this.enableAttenuation = enableAttenuation;
    }

    public DensityMapColorScheme getColorScheme() {
        return colorScheme;
    }

    public double getCriticalDensity() {
        return criticalDensity;
    }

    public double getTransparency() {
        return transparency;
    }

    public boolean isEnableAttenuation() {
        return enableAttenuation;
    }

    /** Colour of a density for the CUSTOM scheme; a model overrides this (the base has none). */
    public Color customColor(double density) {
        return null;
    }

    public void setDataSource(DensityMapDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public double currentDensity(double x, double y) {
        return dataSource != null ? dataSource.currentDensity(x, y) : 0;
    }

    public double maximumDensity(double x, double y) {
        return dataSource != null ? dataSource.maximumDensity(x, y) : 0;
    }
}
