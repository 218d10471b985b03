/*
 * Provides static helpers that read and write a pedestrian agent's state by fetching the agent's
 * PedExtension on every call and delegating to it, so callers need only the Agent. Activities live
 * in the extension's route state: setActivity appends, removeActivity removes a given entry, and
 * the current activity is the last one appended. Several helpers map to differently named
 * extension members, such as the speed factor written through setZ.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.markup.Ground;

final class PedAgentAccess {

    /**
     * Looks up the extension by its class through the agent's generic ext accessor. Every other
     * helper here calls this method instead of holding the extension.
     */
    static PedExtension getPedExtension(Agent agent) {
        return agent.<PedExtension>ext(PedExtension.class);
    }

    static void init() {
    }

    private static PedSettings getSettings(Agent agent) {
        return getPedExtension(agent).getSettings();
    }

    private static void setSettings(Agent agent, PedSettings settings) {
        getPedExtension(agent).setSettings(settings);
    }

    private static int getId(Agent agent) {
        return getPedExtension(agent).getId();
    }

    private static void setId(Agent agent, int id) {
        getPedExtension(agent).setId(id);
    }

    static PedGround_xjal getPedGround(Agent agent) {
        return getPedExtension(agent).getPedGround();
    }

    static void setPedGround(Agent agent, PedGround_xjal ground) {
        getPedExtension(agent).setPedGround(ground);
    }

    private static Ground getGround(Agent agent) {
        return getPedExtension(agent).getGround();
    }

    static GridCell getCell(Agent agent) {
        return getPedExtension(agent).getCell();
    }

    static void setCell(Agent agent, GridCell cell) {
        getPedExtension(agent).setCell(cell);
    }

    static PedGroup getGroup(Agent agent) {
        return getPedExtension(agent).getGroup();
    }

    private static void setGroup(Agent agent, PedGroup group) {
        getPedExtension(agent).setGroup(group);
    }

    static void setGroupFormationEnabled(Agent agent, boolean value) {
        getPedExtension(agent).setGroupFormationEnabled_xjal(value);
    }

    private static boolean isGroupFormationEnabled(Agent agent) {
        return getPedExtension(agent).isGroupFormationEnabled_xjal();
    }

    static double getDiameter(Agent agent) {
        return getPedExtension(agent).getDiameter();
    }

    private static void setDiameter(Agent agent, double diameter) {
        getPedExtension(agent).setDiameter(diameter);
    }

    static double getRadius(Agent agent) {
        return getPedExtension(agent).getRadius();
    }

    private static void setRadius(Agent agent, double radius) {
        getPedExtension(agent).setRadius(radius);
    }

    private static double getComfortableSpeed(Agent agent) {
        return getPedExtension(agent).getComfortableSpeed();
    }

    static void setComfortableSpeed(Agent agent, double speed) {
        getPedExtension(agent).setComfortableSpeed(speed);
    }

    private static Vector2 getVelocityVector(Agent agent) {
        return getPedExtension(agent).getVelocityVector();
    }

    private static double getVelocity(Agent agent) {
        return getPedExtension(agent).getVelocity();
    }

    private static CommandList getRouteState(Agent agent) {
        return getPedExtension(agent).getRouteState();
    }

    /**
     * The current activity is the most recently appended route-state entry, so it pairs with
     * setActivity, which appends.
     */
    private static PedNode getCurrentActivity(Agent agent) {
        return getPedExtension(agent).getRouteState().getLast();
    }

    /**
     * This appends instead of replacing, so earlier activities stay in the route state until
     * removeActivity takes them out.
     */
    static void setActivity(Agent agent, PedNode activity) {
        getPedExtension(agent).getRouteState().append(activity);
    }

    static void removeActivity(Agent agent, PedNode activity) {
        getPedExtension(agent).getRouteState().remove(activity);
    }

    static PedPose getPosition(Agent agent) {
        return getPedExtension(agent).getPosition();
    }

    /**
     * The pose is written through setVector3 and read back through getPosition.
     */
    private static void setPosition(Agent agent, PedPose position) {
        getPedExtension(agent).setVector3(position);
    }

    /**
     * The target point is stored in the extension's x/y point field.
     */
    private static void setTarget(Agent agent, PlanarPoint target) {
        getPedExtension(agent).setPointXY(target);
    }

    /**
     * The speed factor is stored in the extension's z value through setZ.
     */
    static void setSpeedFactor(Agent agent, double value) {
        getPedExtension(agent).setZ(value);
    }

    private static void setHeading(Agent agent, double value) {
        getPedExtension(agent).setHeading(value);
    }

    /**
     * The phase is read from the extension's heading, the same value that setHeading writes.
     */
    private static double getPhase(Agent agent) {
        return getPedExtension(agent).getHeading();
    }

}
