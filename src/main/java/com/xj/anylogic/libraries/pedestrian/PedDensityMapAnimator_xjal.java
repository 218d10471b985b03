/*
 * Animates a pedestrian density map. When the map is shown, one DensityMapShape is placed in a
 * shape group, and that group is added to the top-level presentation group of the ground's owner.
 * Each time the shape is drawn, it asks this agent to paint every grid cell whose maximum density
 * is nonzero as a rectangle coloured by that density. The densityMap parameter supplies the grid,
 * the cell counts, the colours, and the ground whose settings convert model units to animation
 * units. The rest is agent plumbing: three hidden labels, shape lookup by id, lifecycle hooks run
 * only for the top-level class, and owner-chain accessors.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.engine.presentation.UtilitiesDrawing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.List;

public class PedDensityMapAnimator_xjal extends Agent {
    /**
     * The map being animated. It is read on every draw, hit test and show, so each of those needs
     * it to be non-null.
     */
    public PedDensityMap_xjal densityMap;

    /**
     * Non-null exactly while the density shape is attached to the top-level group. showDensityMap
     * checks it so that it never adds a second group or removes one that is not attached.
     */
    private ShapeGroup densityShapes;

    @AnyLogicInternalCodegenAPI
    public PedDensityMap_xjal _densityMap_DefaultValue_xjal() {
        return null;
    }

    public void set_densityMap(PedDensityMap_xjal densityMap) {
        // This is a reference comparison, so setting the same map again skips onChange. Any
        // different map, null included, is stored and then onChange is called.
        if (densityMap == this.densityMap) {
            return;
        }

        this.densityMap = densityMap;
        onChange();

    }

    private void unusedInstanceHook() {
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);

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

    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = new int[]{_ParametersLabel, _FunctionsLabel, _VariablesLabel};

    protected static final int presentation = 0;

    protected static final int icon = -1;

    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookE() {
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        densityMap = _densityMap_DefaultValue_xjal();

    }

    @Override
    public boolean setParameter(String parameterName, Object newValue, boolean isDefaultValue) {
        if ("densityMap".equals(parameterName)) {
            // Default values go through set_densityMap and can trigger onChange; other values are
            // assigned directly without it. In both cases true tells the caller the name was
            // handled, and unknown names fall through to the superclass.
            if (isDefaultValue) {
                set_densityMap((PedDensityMap_xjal) newValue);
            } else {
                densityMap = (PedDensityMap_xjal) newValue;
            }
            return true;
        }
        return super.setParameter(parameterName, newValue, isDefaultValue);
    }

    private PedSettings getGroundSettings() {
        return densityMap.getGround().getSettings();
    }

    private ShapeTopLevelPresentationGroup getTopLevelGroup() {
        // The persistent shape with id 0 is looked up on the ground's owner, not on this agent,
        // whose own getPersistentShape returns null for that id.
        return (ShapeTopLevelPresentationGroup) getOwnerPresentable().getPersistentShape(presentation);
    }

    private Presentable getOwnerPresentable() {
        // The owner is reached through the map's markup and then its ground, so both must be set
        // before anything is shown.
        return densityMap.markup.getGround().getOwner();
    }

    final void drawDensityMap(Panel p, Graphics2D g, AffineTransform t) {
        int countX = densityMap.getXCount();
        int countY = densityMap.getYCount();
        // A grid with zero cells in either direction draws nothing.
        if (countX == 0 || countY == 0) {
            return;
        }
        // Cells are visited column by column. With 3 by 2 cells the order is (0,0), (0,1), (1,0),
        // (1,1), (2,0), (2,1).
        for (int x = 0; x < countX; x++)
            for (int y = 0; y < countY; y++) {
                double densityValue = densityMap.getMaximumDensity(x, y);
                // Cells without density are not drawn
                if (densityValue == 0) {
                    continue;
                }
                // Cell bounds are in model units. The start corner, width and height are each
                // converted with toAnimation2, and the density colour c is passed in both colour
                // positions.
                BoundingBox box = densityMap.getDensityGrid().getCell(x, y).getBounds();
                Color c = densityMap.getColor(densityValue);
                UtilitiesDrawing.drawRectangle(p, g, t, toAnimation2(box.getStartX()), toAnimation2(box.getStartY()), 0.0D, 1.0D, 1.0D, c, c, toAnimation2(box.getWidth()), toAnimation2(box.getHeight()), 0.0D, Presentable.LINE_STYLE_SOLID);
            }
    }

    /**
     * Converts a model-space length or coordinate with the settings' shape manager's toAnimation.
     */
    final double toAnimation2(double value) {
        return densityMap.getGround().getSettings().getShapeManager().toAnimation(value);
    }

    protected void showDensityMap(boolean show)

    {
        if (show) {
            // A group is created only when none exists, so repeated show calls are harmless and
            // exactly one DensityMapShape stays attached.
            if (densityShapes == null) {
                densityShapes = new ShapeGroup(getOwnerPresentable());
                DensityMapShape s = new DensityMapShape(this);
                densityShapes.add(s);
                getTopLevelGroup().add(densityShapes);
            }
            return;
        }
        // Hiding detaches the group and drops the reference, so the next show builds a fresh group
        // and shape.
        if (densityShapes != null) {
            getTopLevelGroup().remove(densityShapes);
            densityShapes = null;
        }
    }

    private void addDensityShapes() {
        if (densityShapes != null) {
            return;
        }

        densityShapes = new ShapeGroup(getOwnerPresentable());
        DensityMapShape s = new DensityMapShape(this);
        densityShapes.add(s);
        getTopLevelGroup().add(densityShapes);
    }

    private void removeDensityShapes() {
        if (densityShapes == null) {
            return;
        }

        getTopLevelGroup().remove(densityShapes);
        densityShapes = null;
    }

    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return false;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int group) {
        // Group 0 lists the three label ids 1, 2 and 3; any other group is resolved by the
        // superclass.
        switch (group) {
            case presentation:
                return _presentation_content;
        }
        return super.getShapeGroupContent(group);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int shapeID) {
        switch (shapeID) {
            // Both the icon id -1 and the presentation id 0 report the group shape type.
            case icon:
                return SHAPE_GROUP;
            case presentation:
                return SHAPE_GROUP;
        }
        return super.getShapeType(shapeID);
    }

    private ShapeText parametersText;
    private ShapeText functionsText;
    private ShapeText variablesText;

    @AnyLogicInternalCodegenAPI
    private void createLabels() {
        // All three labels start hidden. They sit at fixed 2D positions and use gray, bold,
        // 16-point sans-serif text.
        parametersText = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
        parametersText.setVisible(false);
        functionsText = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
        functionsText.setVisible(false);
        variablesText = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
        variablesText.setVisible(false);
    }

    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookL() {
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int id) {
        // Ids 1 to 3 map to the three labels, the presentation id yields null, and unknown ids go
        // to the superclass.
        switch (id) {
            case presentation:
                return null;
            case _ParametersLabel:
                return parametersText;
            case _FunctionsLabel:
                return functionsText;
            case _VariablesLabel:
                return variablesText;
        }
        return super.getPersistentShape(id);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object shape) {
        if (shape == null) {
            return null;
        }
        // The first label that checkNameOfShape_xjal names wins. An exception from any check
        // returns null instead of asking the superclass.
        try {
            String s = checkNameOfShape_xjal(shape, parametersText, "ParametersLabel");
            if (s != null) {
                return s;
            }
            s = checkNameOfShape_xjal(shape, functionsText, "FunctionsLabel");
            if (s != null) {
                return s;
            }
            s = checkNameOfShape_xjal(shape, variablesText, "VariablesLabel");
            if (s != null) {
                return s;
            }
        } catch (Exception e) {
            return null;
        }
        return super.getNameOfShape_xjal(shape);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        // The isSuccessor argument is ignored and true is always passed. onClickModelAt
        // does the same.
        super.drawModelElements(panel, g, publicOnly, true);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    /**
     * createLabels runs first so that the label fields are filled before any shape lookup. The
     * base structure is built only when this class itself, not a subclass, is the top-level class.
     */
    public PedDensityMapAnimator_xjal(Engine engine, Agent owner, AgentList<? extends PedDensityMapAnimator_xjal> population) {
        super(engine, owner, population);
        createLabels();
        if (isTopLevelClass_xjal(PedDensityMapAnimator_xjal.class)) {
            instantiateBaseStructure_xjal();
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
    private static void unusedStaticHookM() {
    }

    /**
     * Creates the labels but leaves densityMap unset until setParameter or set_densityMap supplies
     * it.
     */
    public PedDensityMapAnimator_xjal() {
        super();
        createLabels();
    }

    /**
     * markParametersAreSet comes before the assignment, and the map is written straight to the
     * field, so onChange is not called.
     */
    public PedDensityMapAnimator_xjal(PedDensityMap_xjal densityMap_) {
        super();
        createLabels();
        markParametersAreSet();
        densityMap = densityMap_;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        setupInitialConditions_xjal(PedDensityMapAnimator_xjal.class);
        // setupInitialConditions_xjal always runs, but onCreate runs only when this class is the
        // top-level class.
        if (isTopLevelClass_xjal(PedDensityMapAnimator_xjal.class)) {
            onCreate();
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        super.start();
        // As in create, onStartup runs only when this class is the top-level class, after the
        // superclass has started.
        if (isTopLevelClass_xjal(PedDensityMapAnimator_xjal.class)) {
            onStartup();
        }
    }

    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
    }

    @AnyLogicInternalCodegenAPI
    private static void unusedStaticHookN() {
    }

    /**
     * Hierarchy up
     */
    public PedDensityMap_xjal get_PedDensityMap_xjal() {
        Agent owner;
        // Follows the agent owner, which can differ from the densityMap field. Returns null when
        // the owner is not a density map.
        if ((owner = getOwner()) instanceof PedDensityMap_xjal) {
            return (PedDensityMap_xjal) owner;
        }
        return null;
    }

    /**
     * Hierarchy up
     */
    public PedGround_xjal get_PedGround_xjal() {
        PedDensityMap_xjal pedDensityMap;
        // Returns null as soon as either link of the owner chain, density map or ground, is
        // missing.
        if ((pedDensityMap = get_PedDensityMap_xjal()) == null) {
            return null;
        }
        PedGround_xjal pedGround;
        if ((pedGround = pedDensityMap.get_PedGround_xjal()) == null) {
            return null;
        }
        return pedGround;
    }

    /**
     * Hierarchy up
     */
    public PedSettings get_PedSettings() {
        PedDensityMap_xjal pedDensityMap;
        // Same chain as get_PedGround_xjal, except that the settings come from the owning density
        // map rather than from the ground.
        if ((pedDensityMap = get_PedDensityMap_xjal()) == null) {
            return null;
        }
        PedSettings pedSettings;
        if ((pedSettings = pedDensityMap.get_PedSettings()) == null) {
            return null;
        }
        return pedSettings;
    }

    /**
     * @see Agent#getPopulation()
     */
    @Override
    public AgentList<? extends PedDensityMapAnimator_xjal> getPopulation() {
        // Only narrows the return type; the list comes unchanged from the superclass.
        return super.getPopulation();
    }

    /**
     * @see Agent#agentsInRange(double)
     */
    @Override
    public List<? extends PedDensityMapAnimator_xjal> agentsInRange(double radius) {
        // Only narrows the element type; the agents in range are found by the superclass.
        return super.agentsInRange(radius);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 732584385338735297L;
}
