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

    public void setColorScheme(DensityMapColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        colorsChanged();
    }

    public double getCriticalDensity() {
        return criticalDensity;
    }

    public void setCriticalDensity(double criticalDensity) {
        this.criticalDensity = criticalDensity;
        colorsChanged();
    }

    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
        colorsChanged();
    }

    public boolean isEnableAttenuation() {
        return enableAttenuation;
    }

    public void setEnableAttenuation(boolean enableAttenuation) {
        this.enableAttenuation = enableAttenuation;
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

    public void show(boolean value) {
        if (dataSource != null) {
            dataSource.show(value);
        }
    }

    private void colorsChanged() {
        if (dataSource != null) {
            dataSource.onChange();
        }
    }
}
