package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Social force model step of single pedestrians. The tasks of the SFM process extend it and call
 * stepPedestrian for their slice of the pedestrians.
 */
public class PedAlgorithmSFM_xjal extends Agent {
    public double x;

    @AnyLogicInternalCodegenAPI
    public double _x_DefaultValue_xjal() {
        return 0;
    }

    public double y;

    @AnyLogicInternalCodegenAPI
    public double _y_DefaultValue_xjal() {
        return 0;
    }

    public PedSettings settings;

    @AnyLogicInternalCodegenAPI
    public PedSettings _settings_DefaultValue_xjal() {
        return null;
    }

    public double radius;

    @AnyLogicInternalCodegenAPI
    public double _radius_DefaultValue_xjal() {
        return 0;
    }

    public double comfortableSpeed;

    @AnyLogicInternalCodegenAPI
    public double _comfortableSpeed_DefaultValue_xjal() {
        return 0;
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        x = _x_DefaultValue_xjal();
        y = _y_DefaultValue_xjal();
        settings = _settings_DefaultValue_xjal();
        radius = _radius_DefaultValue_xjal();
        comfortableSpeed = _comfortableSpeed_DefaultValue_xjal();
    }

    /**
     * With initialize set, onChange is fired when the value differs. Otherwise the field is written
     * with no notification. Names not handled here go to the superclass.
     */
    @Override
    public boolean setParameter(String name, Object value, boolean initialize) {
        if ("x".equals(name)) {
            double old = x;
            x = ((Number) value).doubleValue();
            if (initialize && x != old) onChange();
            return true;
        }
        if ("y".equals(name)) {
            double old = y;
            y = ((Number) value).doubleValue();
            if (initialize && y != old) onChange();
            return true;
        }
        if ("settings".equals(name)) {
            PedSettings old = settings;
            settings = (PedSettings) value;
            if (initialize && settings != old) onChange();
            return true;
        }
        if ("radius".equals(name)) {
            double old = radius;
            radius = ((Number) value).doubleValue();
            if (initialize && radius != old) onChange();
            return true;
        }
        if ("comfortableSpeed".equals(name)) {
            double old = comfortableSpeed;
            comfortableSpeed = ((Number) value).doubleValue();
            if (initialize && comfortableSpeed != old) onChange();
            return true;
        }
        return super.setParameter(name, value, initialize);
    }

    /**
     * Does one step of the social force model for the pedestrian.
     *
     * @param ped the pedestrian
     * @param timeStep step length in seconds
     */
    void stepPedestrian(Agent ped, double timeStep) {
        // The social force step is not written yet.
    }

    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = new int[0];

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 1L;

    public PedAlgorithmSFM_xjal(Engine engine, Agent owner, AgentList<? extends PedAlgorithmSFM_xjal> dbCollection) {
        super(engine, owner, dbCollection);
    }

    public PedAlgorithmSFM_xjal() {
    }

    /**
     * Assigns the fields directly, so onChange is not triggered during construction.
     */
    public PedAlgorithmSFM_xjal(double x, double y, PedSettings settings, double radius, double comfortableSpeed) {
        markParametersAreSet();
        this.x = x;
        this.y = y;
        this.settings = settings;
        this.radius = radius;
        this.comfortableSpeed = comfortableSpeed;
    }
}
