package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class PedAlgorithmSFMTask_xjal extends PedAlgorithmSFM_xjal implements Callable<Object> {
    public int taskIndex;

    @AnyLogicInternalCodegenAPI
    public int _taskIndex_DefaultValue_xjal() {
        return 0;
    }

    public void set_taskIndex(int newVal) {
        // An unchanged value returns early so onChange is not fired.
        if (newVal == taskIndex) return;
        taskIndex = newVal;
        onChange();
    }

    private void taskIndexHook() {
    }

    @AnyLogicInternalCodegenAPI
    private static void taskIndexStaticHook() {
    }

    public int maxThreads;

    @AnyLogicInternalCodegenAPI
    public int _maxThreads_DefaultValue_xjal() {
        return 0;
    }

    public void set_maxThreads(int newVal) {
        if (newVal == maxThreads) return;
        maxThreads = newVal;
        onChange();
    }

    private void maxThreadsHook() {
    }

    @AnyLogicInternalCodegenAPI
    private static void maxThreadsStaticHook() {
    }

    /**
     * Both fields default to 0, so maxThreads has to be set before call() is used.
     */
    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        taskIndex = _taskIndex_DefaultValue_xjal();
        maxThreads = _maxThreads_DefaultValue_xjal();
    }

    @Override
    public boolean setParameter(String name, Object value, boolean initialize) {
        if ("taskIndex".equals(name)) {
            // With initialize set, the setter runs and fires onChange only if the value differs.
            // Otherwise the field is written with no notification.
            if (initialize) set_taskIndex(((Number) value).intValue());
            else taskIndex = ((Number) value).intValue();
            return true;
        }
        if ("maxThreads".equals(name)) {
            if (initialize) set_maxThreads(((Number) value).intValue());
            else maxThreads = ((Number) value).intValue();
            return true;
        }
        // Names not handled here go to the superclass.
        return super.setParameter(name, value, initialize);
    }

    @Override
    public Object call() {
        // Splits the pedestrian list into contiguous slices by integer division. For example, with
        // 10 pedestrians and maxThreads 3, tasks 0, 1 and 2 get begin/count 0/3, 3/3 and 6/4. Each
        // slice's end uses the same formula as the next slice's begin, so slices neither overlap
        // nor leave gaps. maxThreads must be positive, because 0 throws ArithmeticException.
        // taskIndex must lie in 0..maxThreads-1.
        int beg = (settings.getPeds().size() * taskIndex) / maxThreads;
        int count = (settings.getPeds().size() * (taskIndex + 1)) / maxThreads - beg;
        // The size is read twice and then iterated, so the list must not change while tasks run,
        // or slices could overlap or skip pedestrians.
        Iterator it = settings.getPeds().iterator();
        // The iterator cannot jump, so each task walks past its first `beg` elements one by one.
        for (int k = beg; k > 0; k--) it.next();
        for (int k = 0; k < count; k++) stepPedestrian((Agent) it.next(), settings.timeStep);
        // The result carries nothing. The return only satisfies Callable.
        return null;
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
    // START of presentation code
    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
    @AnyLogicInternalCodegenAPI
    protected static final int _ParametersLabel = 2;
    @AnyLogicInternalCodegenAPI
    protected static final int _FunctionsLabel = 3;
    @AnyLogicInternalCodegenAPI
    protected static final int _VariablesLabel = 4;
    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 5;
    private ShapeText parametersLabel;
    private ShapeText functionsLabel;
    private ShapeText variablesLabel;
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2452924396829001597L;

    @AnyLogicInternalCodegenAPI
    @Override
    public boolean isPublicPresentationDefined() {
        return super.isPublicPresentationDefined();
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public Object getPersistentShape(int id) {
        // Ids 2 to 4 map to the labels. _SHAPE_NEXT_ID_xjal (5) is the next unused id.
        switch (id) {
            case _ParametersLabel:
                return parametersLabel;
            case _FunctionsLabel:
                return functionsLabel;
            case _VariablesLabel:
                return variablesLabel;
            default:
                return super.getPersistentShape(id);
        }
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public String getNameOfShape_xjal(Object shape) {
        // A null shape, or any exception while matching, yields null.
        if (shape == null) return null;
        try {
            String name;
            if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null) return name;
            if ((name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null) return name;
            if ((name = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null) return name;
        } catch (Exception e) {
            return null;
        }
        return super.getNameOfShape_xjal(shape);
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        // Passes true as the model-mode flag whatever the caller supplied.
        super.drawModelElements(panel, g, publicOnly, true);
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        // Forwards the click with the model-mode flag forced to true.
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedAlgorithmSFM_xjal._presentation_content, new int[]{_ParametersLabel, _FunctionsLabel, _VariablesLabel});

    @AnyLogicInternalCodegenAPI
    @Override
    public int[] getShapeGroupContent(int shapeGroupId) {
        switch (shapeGroupId) {
            case 0:
                return _presentation_content;
            default:
                return super.getShapeGroupContent(shapeGroupId);
        }
    }

    @AnyLogicInternalCodegenAPI
    private void createShapes() {
        // All three labels are created hidden.
        parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70, 60, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
        parametersLabel.setVisible(false);
        functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670, 60, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
        functionsLabel.setVisible(false);
        variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370, 60, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
        variablesLabel.setVisible(false);
    }

    @AnyLogicInternalCodegenAPI
    private static void shapesStaticHook() {
    }

    // END of presentation code

    public PedAlgorithmSFMTask_xjal(Engine engine, Agent owner, AgentList<? extends PedAlgorithmSFMTask_xjal> dbCollection) {
        super(engine, owner, dbCollection);
        createShapes();
        // The base structure is built only when isTopLevelClass_xjal holds for this class.
        if (isTopLevelClass_xjal(PedAlgorithmSFMTask_xjal.class)) instantiateBaseStructure_xjal();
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
    private static void structureStaticHook() {
    }

    public PedAlgorithmSFMTask_xjal() {
        createShapes();
    }

    /**
     * Assigns the fields directly, so onChange is not triggered during construction.
     */
    public PedAlgorithmSFMTask_xjal(double x, double y, PedSettings settings, double radius, double comfortableSpeed, int taskIndex, int maxThreads) {
        super(x, y, settings, radius, comfortableSpeed);
        createShapes();
        this.taskIndex = taskIndex;
        this.maxThreads = maxThreads;
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void create() {
        super.create();
        setupInitialConditions_xjal(PedAlgorithmSFMTask_xjal.class);
        // onCreate runs only when isTopLevelClass_xjal holds for this class.
        if (isTopLevelClass_xjal(PedAlgorithmSFMTask_xjal.class)) onCreate();
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void start() {
        super.start();
        // onStartup is guarded by the same isTopLevelClass_xjal check as onCreate.
        if (isTopLevelClass_xjal(PedAlgorithmSFMTask_xjal.class)) onStartup();
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private static void variablesStaticHook() {
    }

    /**
     * The parent agent of this agent
     */
    public PedAlgorithmSFMProcess_xjal get_PedAlgorithmSFMProcess_xjal() {
        Agent parent = getOwner();
        if (parent instanceof PedAlgorithmSFMProcess_xjal) return (PedAlgorithmSFMProcess_xjal) parent;
        return null;
    }

    /**
     * The settings of the parent agent
     */
    public PedSettings get_PedSettings() {
        PedAlgorithmSFMProcess_xjal parent = get_PedAlgorithmSFMProcess_xjal();
        if (parent != null) {
            PedSettings result = parent.get_PedSettings();
            if (result != null) return result;
        }
        return null;
    }

    /**
     * The population this agent belongs to
     */
    @Override
    public AgentList<? extends PedAlgorithmSFMTask_xjal> getPopulation() {
        return (AgentList<? extends PedAlgorithmSFMTask_xjal>) super.getPopulation();
    }

    /**
     * Agents within the given distance of this agent
     */
    @Override
    public List<? extends PedAlgorithmSFMTask_xjal> agentsInRange(double _dist) {
        return (List<? extends PedAlgorithmSFMTask_xjal>) super.agentsInRange(_dist);
    }
}
