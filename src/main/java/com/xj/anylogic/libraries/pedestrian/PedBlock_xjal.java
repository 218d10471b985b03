package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.ExtRootModelAgent;
import com.xj.anylogic.engine.FlowchartBlock;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeType;

import java.awt.Graphics2D;
import java.util.List;

/**
 * Flowchart block whose instances share one BlockRegistry kept on the root agent. Errors are
 * flagged on the outermost enclosing PedBlock_xjal.
 */
public class PedBlock_xjal extends FlowchartBlock {
    @AnyLogicCustomSerialization
    private transient PedSettings settings;

    void loadSettings() {
        this.settings = getStartupConfig().getSettings();
    }

    public PedSettings getSettings() {
        return settings;
    }

    void dispose() {
        settings = null;
    }

    @Override
    public void onCreate() {
        // Each created block registers itself in the root's registry.
        BlockRegistry reg = getStartupConfig();
        reg.addBlock(this);
    }

    boolean errorStatus;

    @Override
    public RuntimeException error(String message) {
        // Marks the top block as failed, then returns the superclass exception for the caller to
        // throw. The same pattern is used in the three overloads below.
        final PedBlock_xjal topBlock = getTopBlock();
        topBlock.errorStatus = true;
        return super.error(message);
    }

    @Override
    public RuntimeException error(String message, Object... params) {
        final PedBlock_xjal topBlock = getTopBlock();
        topBlock.errorStatus = true;
        return super.error(message, params);
    }

    @Override
    public RuntimeException errorInModel(String message) {
        final PedBlock_xjal topBlock = getTopBlock();
        topBlock.errorStatus = true;
        return super.errorInModel(message);
    }

    @Override
    public RuntimeException errorInModel(String message, Object... params) {
        final PedBlock_xjal topBlock = getTopBlock();
        topBlock.errorStatus = true;
        return super.errorInModel(message, params);
    }

    /**
     * Climbs owners while they are PedBlock_xjal. If the direct owner is not one, returns this
     * block itself.
     */
    private PedBlock_xjal getTopBlock() {
        PedBlock_xjal topBlock = this;
        Agent owner = getOwner();
        while (owner instanceof PedBlock_xjal) {
            topBlock = (PedBlock_xjal) owner;
            owner = owner.getOwner();
        }
        return topBlock;
    }

    @Override
    public void onStartup() {
        BlockRegistry reg = getStartupConfig();
        PedSettings topBuiltSettings = reg.getSettings();
        // Only when the registry has no settings yet, a default PedSettings owned by this block is
        // built. Its defaults are set before create and start.
        if (topBuiltSettings == null) {
            PedSettings createdSettings = new PedSettings(getEngine(), this, null);
            createdSettings.setParametersToDefaultValues();
            createdSettings.create();
            createdSettings.start();
        }
    }

    @Override
    public void onDestroy() {
        BlockRegistry reg = getStartupConfig();
        PedSettings settings = reg.getSettings();
        if (settings != null) {
            // Only the owning block destroys the shared settings, so other blocks leave them
            // alive.
            if (settings.getOwner() == this) settings.onDestroy();
        }
        // The local reference is cleared first, and the block leaves the registry only after the
        // superclass teardown.
        dispose();
        super.onDestroy();
        reg.removeBlock(this);
    }

    final private Agent getRootAgent() {
        Agent z = this;
        while (z.getOwner() != null) z = z.getOwner();
        return z;
    }

    final BlockRegistry getStartupConfig() {
        // The registry is created on first access and stored on the root's extension, so every
        // block under the same root gets the same instance.
        ExtRootModelAgent rootExt = getRootAgent().ext(ExtRootModelAgent.class);
        BlockRegistry registry = (BlockRegistry) rootExt.getCustomObject(PedConstants.StartupStep.STARTUP_CONFIGURATION);
        if (registry == null) {
            registry = new BlockRegistry();
            rootExt.setCustomObject(PedConstants.StartupStep.STARTUP_CONFIGURATION, registry);
        }
        return registry;
    }

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    // START of presentation code

    @AnyLogicInternalCodegenAPI
    @Override
    public boolean isPublicPresentationDefined() {
        return false;
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public Object getPersistentShape(int id) {
        switch (id) {
            case _icon:
                return iconShape;
            case presentation:
            	// The presentation group has no stored shape object. getShapeType reports it as a
            	// group.
            	return null;
            default:
                return super.getPersistentShape(id);
        }
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public String getNameOfShape_xjal(Object shape) {
        if (shape == null) return null;
        try {
            String name;
            if ((name = checkNameOfShape_xjal(shape, iconShape, "icon")) != null) return name;
        } catch (Exception e) {
            return null;
        }
        return super.getNameOfShape_xjal(shape);
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        super.drawModelElements(panel, g, publicOnly, true);
        final boolean print_ = publicOnly;
        // When printing, the error status is not drawn.
        if (print_) return;
        final Graphics2D g_ = g;
        final Panel panel_ = panel;
        drawErrorStatus(panel_, g_, print_);
    }

    @AnyLogicInternalCodegenAPI
    private void drawErrorStatus(Panel _panel, Graphics2D __g, boolean _isPrinting) {
        if (_isPrinting) return;
        // The errorStatus value is shown at model coordinates (-800, 120).
        drawPlainVariable(_panel, __g, -800, 120, 10, 0, "errorStatus", errorStatus, false);
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        final double y_ = y;
        final double x_ = x;
        final Panel panel_ = panel;
        final boolean print_ = publicOnly;
        if (clickErrorStatus(panel_, x_, y_, print_)) return true;
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    @AnyLogicInternalCodegenAPI
    private boolean clickErrorStatus(Panel _panel, double _mouseX, double _mouseY, boolean _isPrinting) {
        if (_isPrinting) return false;
        // Only a click on the errorStatus element at (-800, 120) opens the inspector. It returns
        // true to consume the click.
        if (!modelElementContains(_mouseX, _mouseY, -800, 120)) return false;
        _panel.addInspect(-800, 120, this, "errorStatus");
        return true;
    }

    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 1;
    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = {};


    @AnyLogicInternalCodegenAPI
    @Override
    public int[] getShapeGroupContent(int shapeGroupId) {
        switch (shapeGroupId) {
            case presentation:
                return _presentation_content;
            default:
                return super.getShapeGroupContent(shapeGroupId);
        }
    }

    protected static final int presentation = 0;

    @AnyLogicInternalCodegenAPI
    protected static final int _icon = -1;
    ShapeGroup iconShape;
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2884743790935624478L;

    @AnyLogicInternalCodegenAPI
    @Override
    public ShapeType getShapeType(int id) {
        switch (id) {
            case presentation:
                return SHAPE_GROUP;
            default:
                return super.getShapeType(id);
        }
    }

    // END of presentation code

    public PedBlock_xjal(Engine engine, Agent owner, AgentList<? extends PedBlock_xjal> dbCollection) {
        super(engine, owner, (AgentList) dbCollection);
        if (isTopLevelClass_xjal(PedBlock_xjal.class)) instantiateBaseStructure_xjal();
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

    public PedBlock_xjal() {
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void create() {
        super.create();
        // Clears settings and errorStatus before the icon and initial conditions are set up.
        resetState();
        iconShape = new ShapeGroup(this, true, 0, 0, 0.0, new Object[]{});
        setupInitialConditions_xjal(PedBlock_xjal.class);
        if (isTopLevelClass_xjal(PedBlock_xjal.class)) onCreate();
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void start() {
        super.start();
        if (isTopLevelClass_xjal(PedBlock_xjal.class)) onStartup();
    }

    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        resetState();
    }

	/**
	 * Shared reset used by both create and setupPlainVariables_xjal.
	 */
	@AnyLogicInternalCodegenAPI
    private void resetState() {
    	settings = null;
    	errorStatus = false;
	}

    /**
     * The population this agent belongs to
     */
    @Override
    public AgentList<? extends PedBlock_xjal> getPopulation() {
        return (AgentList<? extends PedBlock_xjal>) super.getPopulation();
    }

    /**
     * Agents within the given distance of this agent
     */
    @Override
    public List<? extends PedBlock_xjal> agentsInRange(double _dist) {
        return (List<? extends PedBlock_xjal>) super.agentsInRange(_dist);
    }
}
