/*
 * Draws a layout manager's obstacle segments on its ground's owner presentation: a translucent
 * orange line for each segment, with a dot at each end. The rest is the agent plumbing for
 * parameters, shapes and lifecycle. showObstacles(true) builds a ShapeGroup once and adds it to
 * the owner's top-level presentation group; showObstacles(false) removes that group and forgets
 * it. Every coordinate and size goes through layoutManager.ground's settings, so layoutManager
 * must be set before any drawing is requested. Three hidden text labels sit at shape ids 1 to 3,
 * and getPersistentShape, getShapeGroupContent and getNameOfShape_xjal resolve them.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

public class PedGroundLayoutAnimator_xjal
extends Agent {
    /*property*/
    public PedGroundLayoutManager_xjal layoutManager;
    public ShapeGroup obstacleAnimation;
    /**
     * Alpha 150 out of 255 makes obstacles translucent; the lines and the end dots share this one
     * color.
     */
    private static final Color obstacleColor = new Color(255, 165, 0, 150);
    @AnyLogicInternalCodegenAPI
    public PedGroundLayoutManager_xjal _layoutManager_DefaultValue_xjal() {
        return null;
    }

    public void set_layoutManager(PedGroundLayoutManager_xjal val) {
        // The check compares references, so passing the current manager again returns early and
        // onChange is not fired.
        if (val == this.layoutManager) {
            return;
        }
        this.layoutManager = val;
        this.onChange();
    }

    private void emptyHook(){
    }

    @AnyLogicInternalCodegenAPI
    private static void emptyStaticHook(){
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        // Resets the field to null through the default-value method.
        this.layoutManager = this._layoutManager_DefaultValue_xjal();
    }

    @Override
    public boolean setParameter(String name, Object value, boolean update) {
        // With update true the value goes through set_layoutManager, which fires onChange; with
        // update false it is assigned silently. Either way true is returned, and any other name
        // falls through to the superclass.
        if ("layoutManager".equals(name)) {
            if (update) {
                this.set_layoutManager((PedGroundLayoutManager_xjal)value);
            } else {
                this.layoutManager = (PedGroundLayoutManager_xjal)value;
            }
            return true;
        }
        return super.setParameter(name, value, update);
    }

    private PedSettings getSettings() {
        // Reached through layoutManager.ground, so this throws a NullPointerException while
        // layoutManager is null.
        return this.layoutManager.ground.getSettings();
    }

    /**
     * Every coordinate and size passes through this, using the settings' shape manager for the scale.
     */
    private double toAnimationUnits(double value) {
        return this.layoutManager.ground.getSettings().getShapeManager().toAnimation(value);
    }

    private ShapeTopLevelPresentationGroup getPresentationGroup() {
        // Persistent shape 0 of the owner is cast to the top-level group, so the obstacle group is
        // drawn as part of the owner's presentation.
        return (ShapeTopLevelPresentationGroup)this.getOwnerPresentable().getPersistentShape(0);
    }

    private Presentable getOwnerPresentable() {
        // The owner presentable is the owner of the inner ground object held by
        // layoutManager.ground.
        return this.layoutManager.ground.ground.getOwner();
    }

    protected void showObstacles(boolean show) {
        if (show) {
            // Because of this null check, repeated calls with true do nothing. The group reflects
            // the obstacles present when it was first built; later changes appear only after
            // hiding and showing again.
            if (this.obstacleAnimation == null) {
                this.obstacleAnimation = new ShapeGroup(this.getOwnerPresentable());
                // Each obstacle adds three shapes, a line and two end dots, so two obstacles give
                // a group of six shapes.
                for (PedPathSegment o : this.layoutManager.getObstacles()) {
                    ShapeLine line;
                    Segment s = o.getPath();
                    PlanarPoint p0 = s.getEndpoint(0);
                    PlanarPoint p1 = s.getEndpoint(1);
                    // The line starts at p0 and is offset to p1; for example p0 = (1, 2) and p1 =
                    // (4, 6) give dx = 3 and dy = 4 before conversion.
                    ShapeLine shapeLine = line = new ShapeLine();
                    shapeLine.setColor(obstacleColor);
                    line.setLineStyle(LINE_STYLE_SOLID);
                    // The width 0.5 is in model units and is scaled like the coordinates.
                    line.setLineWidth(this.toAnimationUnits(0.5));
                    line.setX(this.toAnimationUnits(p0.getX()));
                    line.setY(this.toAnimationUnits(p0.getY()));
                    line.setDx(this.toAnimationUnits(p1.getX() - p0.getX()));
                    line.setDy(this.toAnimationUnits(p1.getY() - p0.getY()));
                    this.obstacleAnimation.add(line);
                    Shape shapeStart = this.createPointShape(s.getEndpoint(0));
                    this.obstacleAnimation.add(shapeStart);
                    Shape shapeEnd = this.createPointShape(s.getEndpoint(1));
                    this.obstacleAnimation.add(shapeEnd);
                }
                // The group is attached to the presentation only after all its shapes are in it.
                this.getPresentationGroup().add(this.obstacleAnimation);
            }
        } else if (this.obstacleAnimation != null) {
            // Removing the group and nulling the field lets the next showObstacles(true) rebuild
            // it from the current obstacle list.
            this.getPresentationGroup().remove(this.obstacleAnimation);
            this.obstacleAnimation = null;
        }
    }

    private void addObstacleAnimation() {
        // Same guard as in showObstacles: an existing group is kept and nothing is rebuilt.
        if (this.obstacleAnimation != null) {
            return;
        }
        this.obstacleAnimation = new ShapeGroup(this.getOwnerPresentable());
        // Builds the same three shapes for each obstacle as showObstacles does.
        for (PedPathSegment o : this.layoutManager.getObstacles()) {
            ShapeLine line;
            Segment s = o.getPath();
            PlanarPoint p0 = s.getEndpoint(0);
            PlanarPoint p1 = s.getEndpoint(1);
            ShapeLine shapeLine = line = new ShapeLine();
            shapeLine.setColor(obstacleColor);
            line.setLineStyle(LINE_STYLE_SOLID);
            line.setLineWidth(this.toAnimationUnits(0.5));
            line.setX(this.toAnimationUnits(p0.getX()));
            line.setY(this.toAnimationUnits(p0.getY()));
            line.setDx(this.toAnimationUnits(p1.getX() - p0.getX()));
            line.setDy(this.toAnimationUnits(p1.getY() - p0.getY()));
            this.obstacleAnimation.add(line);
            Shape shapeStart = this.createPointShape(s.getEndpoint(0));
            this.obstacleAnimation.add(shapeStart);
            Shape shapeEnd = this.createPointShape(s.getEndpoint(1));
            this.obstacleAnimation.add(shapeEnd);
        }
        this.getPresentationGroup().add(this.obstacleAnimation);
    }

    private void removeObstacleAnimation() {
        // Nothing to remove when no group is shown.
        if (this.obstacleAnimation == null) {
            return;
        }
        this.getPresentationGroup().remove(this.obstacleAnimation);
        this.obstacleAnimation = null;
    }

    /**
     * Builds a single line the same way the loops above do, from endpoint 0 toward endpoint 1.
     */
    private Shape createSegmentShape(Segment s) {
        PlanarPoint p0 = s.getEndpoint(0);
        PlanarPoint p1 = s.getEndpoint(1);
        ShapeLine line = new ShapeLine();
        line.setColor(obstacleColor);
        line.setLineStyle(LINE_STYLE_SOLID);
        line.setLineWidth(this.toAnimationUnits(0.5));
        line.setX(this.toAnimationUnits(p0.getX()));
        line.setY(this.toAnimationUnits(p0.getY()));
        line.setDx(this.toAnimationUnits(p1.getX() - p0.getX()));
        line.setDy(this.toAnimationUnits(p1.getY() - p0.getY()));
        return line;
    }

    private Shape createPointShape(PlanarPoint p) {
        ShapeOval start = new ShapeOval();
        start.setFillColor(obstacleColor);
        // A null line color leaves the dot with no outline, only the translucent fill.
        start.setLineColor(null);
        start.setX(this.toAnimationUnits(p.getX()));
        start.setY(this.toAnimationUnits(p.getY()));
        // The radius 0.3 in model units is converted like the line width, so dots and lines scale
        // together.
        start.setRadius(this.toAnimationUnits(0.3));
        return start;
    }

    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined(){
        return false;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int group) {
        // Only the presentation group, id 0, has listed content; every other id is left to the
        // superclass.
        switch (group) {
            case presentation: {
                return _presentation_content;
            }
        }
        return super.getShapeGroupContent(group);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int index) {
        // Both the presentation id 0 and the icon id -1 are reported as groups.
        switch(index) {
            case presentation:{
                return SHAPE_GROUP;
            }
            case icon: {
                return SHAPE_GROUP;
            }
        }
        return super.getShapeType(index);
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    @AnyLogicInternalCodegenAPI
    private static void emptyStaticInitHook(){
    }

    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);

    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected static final int _ParametersLabel = 1;

    @AnyLogicInternalCodegenAPI
    protected static final int _FunctionsLabel = 2;

    @AnyLogicInternalCodegenAPI
    protected static final int _VariablesLabel = 3;

    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 4;

    /**
     * The ids of the three labels, matching _ParametersLabel, _FunctionsLabel and _VariablesLabel.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = new int[] {1, 2, 3};

    protected static final int presentation = 0;

    protected static final int icon = -1;

    private ShapeText parametersLabel;

    private ShapeText functionsLabel;

    private ShapeText variablesLabel;

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 579320678127801576L;

    @AnyLogicInternalCodegenAPI
    private void createLabels(){
        // All three labels share y = 60, with x at 70, 370 and 670, and each is made invisible
        // right after creation.
        parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters",
            _ParametersLabel_Font, ALIGNMENT_LEFT);
        parametersLabel.setVisible(false);
        functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions",
            _FunctionsLabel_Font, ALIGNMENT_LEFT);
        functionsLabel.setVisible(false);
        variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables",
            _VariablesLabel_Font, ALIGNMENT_LEFT);
        variablesLabel.setVisible(false);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int id) {
        switch (id) {
            case presentation: {
                // The presentation id has no persistent shape object; the label ids return their
                // ShapeText fields.
                return null;
            }
            case _ParametersLabel: {
                return parametersLabel;
            }
            case _FunctionsLabel: {
                return functionsLabel;
            }
            case _VariablesLabel: {
                return variablesLabel;
            }
        }
        return super.getPersistentShape(id);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object shape) {
        // A null shape has no name. Each label is checked in turn and the first match wins; any
        // exception during the checks yields null, and an unmatched shape is handed to the
        // superclass.
        if (shape == null) {
            return null;
        }
        try {
            String name;
            if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null) {				return name;
			}
            if ((name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null) {				return name;
			}
            if ((name = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null) {				return name;
			}
		} catch (Exception e) {
			return null;
		}
        return super.getNameOfShape_xjal(shape);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        // Whatever isSuccessor the caller passed, true is forwarded to the superclass.
        super.drawModelElements(panel, g, publicOnly, true);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        // As in drawModelElements, isSuccessor is forced to true.
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    public PedGroundLayoutAnimator_xjal(Engine engine, Agent owner, AgentList<? extends PedGroundLayoutAnimator_xjal> populationOfThisReplication) {
        super(engine, owner, (AgentList) populationOfThisReplication);
        // Every constructor creates the labels, so getPersistentShape returns real objects for ids
        // 1 to 3 once construction finishes.
        createLabels();
        // The base structure is instantiated only when isTopLevelClass_xjal reports this class.
        if (this.isTopLevelClass_xjal(PedGroundLayoutAnimator_xjal.class)) {
            this.instantiateBaseStructure_xjal();
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private static void emptyStaticCallback(){
    }

    public PedGroundLayoutAnimator_xjal() {
        this.createLabels();
    }

    public PedGroundLayoutAnimator_xjal(PedGroundLayoutManager_xjal layoutManager) {
        this.createLabels();
        // Parameters are marked as set before layoutManager is assigned directly, so onChange is
        // not fired here.
        this.markParametersAreSet();
        this.layoutManager = layoutManager;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        // Initial conditions are set up for this class on every create, while onCreate runs only
        // when this class is the top-level class.
        this.setupInitialConditions_xjal(PedGroundLayoutAnimator_xjal.class);
        if (this.isTopLevelClass_xjal(PedGroundLayoutAnimator_xjal.class)) {
            this.onCreate();
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        // onStartup runs only when this class is the top-level class, after super.start().
        if (this.isTopLevelClass_xjal(PedGroundLayoutAnimator_xjal.class)) {
            this.onStartup();
        }
    }

    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
    }

    @AnyLogicInternalCodegenAPI
    private static void emptyStaticSetup(){
    }

    public PedGroundLayoutManager_xjal get_PedGroundLayoutManager_xjal() {
        Agent owner = this.getOwner();
        // This reads the owner agent, not the layoutManager field; it is null unless the owner is
        // itself a layout manager.
        if (owner instanceof PedGroundLayoutManager_xjal) {
            return (PedGroundLayoutManager_xjal)owner;
        }
        return null;
    }

    public PedGround_xjal get_PedGround_xjal() {
        PedGroundLayoutManager_xjal manager;
        PedGround_xjal result;
        // Null if the owner is not a layout manager or that manager has no ground.
        if ((manager = this.get_PedGroundLayoutManager_xjal()) != null && (result = manager.get_PedGround_xjal()) != null) {
            return result;
        }
        return null;
    }

    public PedSettings get_PedSettings() {
        PedGroundLayoutManager_xjal manager;
        PedSettings result;
        // Null if the owner is not a layout manager or that manager reports no settings.
        if ((manager = this.get_PedGroundLayoutManager_xjal()) != null && (result = manager.get_PedSettings()) != null) {
            return result;
        }
        return null;
    }

    @Override
    public AgentList<? extends PedGroundLayoutAnimator_xjal> getPopulation() {
        // Narrows the superclass population to this agent type with an unchecked cast.
        return (AgentList<? extends PedGroundLayoutAnimator_xjal>)super.getPopulation();
    }

    @Override
    public List<? extends PedGroundLayoutAnimator_xjal> agentsInRange(double maxDistance) {
        return super.agentsInRange(maxDistance);
    }


}
