/*
 * Pedestrian service block: agents arrive on in, are handed to a shared services block and leave
 * through out when served or through ccl when cancelled. Three inner transfer blocks carry them;
 * create maps the outer ports onto these, and loadSettings, reached from set_services, looks up
 * the services block and wires it between the transfers through two select-output adapters.
 * Pedestrians inside are kept in pedStore and read through the read-only pedView, whose size
 * drives the counters and icon colours. Calls run constructor, instantiateBaseStructure_xjal,
 * create, then start; the rest draws and hit-tests the block's presentation.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.markup.ServiceBase;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeCurve;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * T is the pedestrian agent type handed to every callback and stored in pedStore; code holding a
 * raw PedService, such as the shape subclasses and ExitTransfer, works with plain Agent instead.
 */
public class PedService< T extends Agent > extends PedBlock_xjal implements ResourceCompatibleBlock {

/**
 * Shapes are built before the ports, and the three ports exist before any inner block is made, so
 * the later port mapping in create has targets on both sides.
 */
public PedService(Engine _xjal_engine, Agent _xjal_owner, AgentList<? extends PedService> _xjal_population) {
	super(_xjal_engine, _xjal_owner, (AgentList)_xjal_population);
    initShapes();
    
    in = new Port<>(this);
    out = new Port<>(this);
    ccl = new Port<>(this);
    // The inner blocks are built here only when isTopLevelClass_xjal(PedService.class) holds;
    // otherwise instantiateBaseStructure_xjal must be called separately before create.
    if (isTopLevelClass_xjal(PedService.class)){
        instantiateBaseStructure_xjal();
    }
}



@Override
@AnyLogicInternalCodegenAPI
public void onOwnerChanged_xjal() {
	super.onOwnerChanged_xjal();
}


/**
 * The three inner blocks come from overridable factory methods, so a subclass can return its own
 * transfer types; all three must exist before create calls their create and maps the ports onto
 * them.
 */
@Override
@AnyLogicInternalCodegenAPI
public void instantiateBaseStructure_xjal() {
	super.instantiateBaseStructure_xjal();
	enterBlock = instantiate_enterBlock_xjal();
	exitBlock = instantiate_exitBlock_xjal();
	cancelBlock = instantiate_cancelBlock_xjal();
}

@AnyLogicInternalCodegenAPI
private static void initStaticHookO(){
}

/**
 * This constructor does not build the inner blocks; instantiateBaseStructure_xjal has to run
 * before create, which calls enterBlock.create() and would otherwise meet a null field.
 */
public PedService() {
	initShapes();
	
	in = new Port<>(this);
	out = new Port<>(this);
	ccl = new Port<>(this);
}

/**
 * Both parameters are assigned straight to their fields, so neither validateServices, loadSettings
 * nor onChange runs here; the services block is looked up only later.
 */
public PedService(ServiceBase services, PedConstants.QueueChoicePolicy queueChoicePolicy) {
	initShapes();
	
	in = new Port<>(this);
	out = new Port<>(this);
	ccl = new Port<>(this);
	markParametersAreSet();
	this.services = services;
	this.queueChoicePolicy = queueChoicePolicy;
}

@Override
@AnyLogicInternalCodegenAPI
public void create() {
	super.create();
	// resetPeds clears serviceBlock and re-wraps pedStore, so a recreated block starts with no
	// services block until loadSettings runs again.
	resetPeds();
	
	// Header rectangle, body rectangle and flowchart label are grouped at (400, -190) and hidden,
	// the same group initShapeGroup builds.
	shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -190.0, 0.0, 0.0, new Object[] {headerRectangle, bodyRectangle, flowchartLabel});
	shapeGroup.setVisible(false);
	
	// The icon list mixes numeric shape IDs (the three counters, textSize and clickSensitiveArea,
	// drawn through the getShape switch methods) with the shape objects made in initShapes.
	iconShape.initialize_xjal(true, true, new Object[]{5 , 6 , 7 , 12 , 13 , serviceIcon , headOval , curveShape , basePolyLine , connectorLine , arrowLine , exitPortError , cancelPortError });
	
	// Inner blocks are created before mapping because map targets their ports.
	enterBlock.create();
	exitBlock.create();
	cancelBlock.create();
	// Mapping forwards the outer ports to the inner ones: out reaches exitBlock.out, ccl reaches
	// cancelBlock.out and in reaches enterBlock.in, so links drawn to this block land on the
	// transfers.
	out.map((Port) exitBlock.out);
	ccl.map((Port) cancelBlock.out);
	in.map((Port) enterBlock.in);
	setupInitialConditions_xjal(PedService.class);
	if (isTopLevelClass_xjal(PedService.class)){
		// onCreate runs only when this class is the top level, after the inner blocks and port
		// mapping are complete.
		onCreate();
		
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void start() {
	// Inner blocks start after the block's own super.start, in the same enter, exit, cancel order
	// used in create and onDestroy.
	super.start();
	enterBlock.start();
	exitBlock.start();
	cancelBlock.start();
	if (isTopLevelClass_xjal(PedService.class)){
		onStartup();
		
	}
}



@Override
@AnyLogicInternalCodegenAPI
public void setupPlainVariables_xjal() {
	super.setupPlainVariables_xjal();
	// Resetting here as well as in create keeps serviceBlock and pedView consistent whenever plain
	// variables are reinitialised.
	resetPeds();
}

@AnyLogicInternalCodegenAPI
private void resetPeds(){
    // A null serviceBlock makes cancel and cancelAll do nothing and queueSize return 0 until
    // loadSettings assigns a new one.
    serviceBlock = null;
    // An unmodifiable view over pedStore, not a copy: later additions and removals show through,
    // but the view must be rebuilt whenever pedStore itself is replaced.
    pedView = Collections.unmodifiableSet(pedStore);
}

@Override
public List<Object> getEmbeddedObjects() {
	List<Object> result = super.getEmbeddedObjects();
	// A null result from super is replaced by an empty list, so the three inner blocks are always
	// reported as embedded.
	if (result == null) result = new LinkedList<Object>();
	result.add(enterBlock);
	result.add(exitBlock);
	result.add(cancelBlock);
	return result;
}

@SuppressWarnings("unchecked")
@Override
public AgentList<? extends PedService> getPopulation(){
	return (AgentList<? extends PedService>)super.getPopulation();
}


@SuppressWarnings("unchecked")
@Override
public List<? extends PedService> agentsInRange( double radius ){
	return (List<? extends PedService>)super.agentsInRange(radius);
}


@Override
@AnyLogicInternalCodegenAPI
public void onDestroy() {
	// Ports are destroyed first, then the inner blocks, and the base class last, the reverse of
	// how create builds them.
	in.onDestroy();
	out.onDestroy();
	ccl.onDestroy();
	enterBlock.onDestroy();
	exitBlock.onDestroy();
	cancelBlock.onDestroy();
	super.onDestroy();
	
}

private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
	stream.defaultReadObject();
	// pedStore is transient, so default deserialization leaves it null; a fresh empty set replaces
	// it, and pedView still needs readCustomData to wrap the new set.
	pedStore = new LinkedHashSet<>();
}

/**
 * Shorthand aliases of the three queue-choice policies, shown and inspectable in the variables
 * area at x 400.
 */
public static final PedConstants.QueueChoicePolicy CHOICE_SHORTEST_QUEUE = PedConstants.QueueChoicePolicy.SHORTEST_QUEUE;
public static final PedConstants.QueueChoicePolicy CHOICE_CLOSEST_QUEUE = PedConstants.QueueChoicePolicy.CLOSEST_QUEUE;
public static final PedConstants.QueueChoicePolicy CHOICE_CUSTOM = PedConstants.QueueChoicePolicy.CUSTOM;
    
     
@AnyLogicInternalCodegenAPI
private static void resetState() {
}
/**
 * Adapter built in wireBlocks that feeds the services block's exit side into exitBlock.in;
 * transient, so it exists only after settings are loaded.
 */
@AnyLogicCustomSerialization
protected transient SelectOutputOut exitSOO;
@AnyLogicCustomSerialization
protected transient SelectOutputOut cancelSOO;
/**
     * 
<p>Следующая функция может быть переопределена и будет возвращать свойство обслуживания.
* @param ped
*/ 
public QueueUnit chooseQueue(T ped) { return null; }


/**
     * 
<h3>Delay time for various actions.</h3>
* @param queueUnit Spot on which service action is about to be performed on.
* @param selectedPed Pedestrian being served.
* @return delay time.
*/ 
public double delayTime(ServiceUnit queueUnit, T selectedPed) { return uniform(2.0, 3.0) * second(); }




/**
     * 
<h3>Delay time for various actions.</h3>
* @param queueUnit Spot on which service action is about to be performed on.
* @param selectedPed Pedestrian being served.
* @return delay time.
*/ 
public double recoveryDelay(ServiceUnit queueUnit, T selectedPed) { return 0.0; }



/**
 * Default answers false for every pedestrian; a subclass overrides it to answer per pedestrian.
 */
public boolean reverseQueue(T ped) { return false; }




/**
     * Is called on the entrance of agent to Service.
* @param ped Agent that enters service.
*/ 
public void onEnter(T ped) {}


/**
     * Is called when agent enters queue.
* @param queueUnit Spot that being passed.
* @param selectedPed Pedestrian in the queue.
*/ 
public void onEnterQueue(QueueUnit queueUnit, T selectedPed) {}


/**
     * Is called when agent exits queue.
* @param queueUnit Spot that being passed.
* @param selectedPed Pedestrian in the queue.
*/ 
public void onAtExitQueue(QueueUnit queueUnit, T selectedPed) {}


/**
     * Is called when agent exits queue.
* @param queueUnit Spot that being passed.
* @param selectedPed Pedestrian in the queue.
*/ 
public void onExitQueue(QueueUnit queueUnit, T selectedPed) {}


/**
     * Is called when agent starts service.
* @param queueUnit Spot on which service action is about to be performed on.
* @param selectedPed Pedestrian being served.
*/ 
public void onBeginService(ServiceUnit queueUnit, T selectedPed) {}


/**
     * Is called when agent finishes service.
* @param queueUnit Spot on which service action is performed on.
* @param selectedPed Pedestrian being served.
*/ 
public void onEndService(ServiceUnit queueUnit, T selectedPed) {}


/**
     * Is called when agent exits service.
* @param ped Agent that exits service.
*
*/ 
public void onExit(T ped) {}

    

/**
     * Is called when agent cancels service.
* @param ped Agent that cancels service.
*/ 
public void onCancel(T ped) {}


@Override
public void setParametersToDefaultValues() {
	super.setParametersToDefaultValues();
	// Defaults are written to the fields directly, so a null services here raises no error until
	// set_services or loadSettings runs.
	services = _services_DefaultValue_xjal();
	queueChoicePolicy = _queueChoicePolicy_DefaultValue_xjal();
	
}

/**
 * With _onChange true the value goes through the setter, running its checks and onChange; with
 * false only the field is written. Known names return true and any other name is passed to the
 * base class.
 */
@Override
public boolean setParameter(String parameterName, Object value, boolean _onChange) {
	if ("services".equals(parameterName)) {
		if (_onChange){
	    	// Because set_services validates against the previous value, setting a second non-null
	    	// services through here reports the cannot-change error.
	    	set_services( (ServiceBase) value);
	      } else {
	    	services = (ServiceBase) value;
	      }
		return true;
	} else
	if ("queueChoicePolicy".equals(parameterName)) {
		if (_onChange){
	    	set_queueChoicePolicy( (PedConstants.QueueChoicePolicy) value);
	      } else {
	    	queueChoicePolicy = (PedConstants.QueueChoicePolicy) value;
	      }
		return true;
	} else
	{
		return super.setParameter(parameterName, value, _onChange);
	}
}

@Override
public String getNameOf(Agent agent) {
	// Matching is by identity against the three inner blocks, so only those exact instances get
	// these names.
	if (agent == enterBlock) {
	    return "enterBlock";
	}
	if (agent == exitBlock) {
	    return "exitBlock";
	}
	if (agent == cancelBlock) {
	    return "cancelBlock";
	}
	return super.getNameOf(agent);
}

@Override
public String getNameOf(AgentList<?> pop) {
	return super.getNameOf(pop);
}


@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -9223194205722214214L;




@AnyLogicInternalCodegenAPI
public ServiceBase _services_DefaultValue_xjal() {
	// A null default means services must be supplied before settings load; loadSettings reports an
	// error while it stays null.
	return null;
}
    
public ServiceBase services;

/**
 * Identity check first: passing the current value returns at once with no validation or onChange.
 * Otherwise, for example from null to S, validateServices sees services S and old null, passes
 * both checks and loads settings; a later change from S to S2 sees old S and reports the
 * dynamic-change error.
 */
public void set_services(ServiceBase _new_value) {
	if (_new_value == this.services) {
		return;
	}
	ServiceBase _old_value = this.services;
	this.services = _new_value;
	validateServices( _old_value);
    onChange();
	
}

private void getRootAgent() {
	validateServices(services);
}

@AnyLogicInternalCodegenAPI
private void validateServices(ServiceBase _old_value) {
	// A null new value is reported before the old-value check, and loadSettings below checks it
	// again.
	if (services == null) {
	    error(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("services"));
	}
	if (_old_value != null) {
	    error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("services"));
	}
	loadSettings();
}


@AnyLogicInternalCodegenAPI
public PedConstants.QueueChoicePolicy _queueChoicePolicy_DefaultValue_xjal() {
	return CHOICE_SHORTEST_QUEUE;
}

public PedConstants.QueueChoicePolicy queueChoicePolicy;

/**
 * Unlike services, the policy may change at any time: no validation runs, only onChange, and an
 * identical value returns early.
 */
public void set_queueChoicePolicy(PedConstants.QueueChoicePolicy _new_value) {
	if (_new_value == this.queueChoicePolicy) {
		return;
	}
	this.queueChoicePolicy = _new_value;
    onChange();
	
}

@SuppressWarnings("unused")
private void unusedStaticHookG(){
}

/**
 * Services block assigned by loadSettings from the settings for services and cleared by resetPeds;
 * transient, so it is null after deserialization until settings are loaded again.
 */
@AnyLogicCustomSerialization
transient PedServices_xjal serviceBlock;
@AnyLogicInternalCodegenAPI
protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

public PlainTransfer<T> enterBlock;
public PlainTransfer<T> exitBlock;
public PlainTransfer<T> cancelBlock;

@AnyLogicInternalCodegenAPI
protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);

@AnyLogicInternalCodegenAPI
protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;

@AnyLogicInternalCodegenAPI
protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;

/**
 * The 8-point plain font is shared by all four counter texts drawn next to the icon.
 */
@AnyLogicInternalCodegenAPI
protected static final Font _textInCount_Font = new Font("SansSerif", 0, 8);

@AnyLogicInternalCodegenAPI
protected static final Font _textCancelCount_Font = _textInCount_Font;

@AnyLogicInternalCodegenAPI
protected static final Font _textOutCount_Font = _textInCount_Font;

@AnyLogicInternalCodegenAPI
protected static final Font _text1_Font = new Font("SansSerif", 1, 14);

@AnyLogicInternalCodegenAPI
protected static final Font _textSize_Font = _textInCount_Font;

protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);
protected static final Color _polyline1_Fill_Color = new Color(-1969986, true);
@AnyLogicInternalCodegenAPI
protected static final int _ParametersLabel = 2;
@AnyLogicInternalCodegenAPI
protected static final int _FunctionsLabel = 3;
@AnyLogicInternalCodegenAPI
protected static final int _VariablesLabel = 4;
/**
 * IDs 5, 6, 7, 12 and 13 have no shape objects; their position, colour, text and font come from
 * the getShape switch methods below.
 */
protected static final int textInCount = 5;
protected static final int textCancelCount = 6;
protected static final int textOutCount = 7;
@AnyLogicInternalCodegenAPI
protected static final int _roundRectangle1 = 8;
@AnyLogicInternalCodegenAPI
protected static final int _roundRectangle = 9;
@AnyLogicInternalCodegenAPI
protected static final int _text1 = 10;
@AnyLogicInternalCodegenAPI
protected static final int _group2 = 11;
protected static final int textSize = 12;
protected static final int clickSensitiveArea = 13;
@AnyLogicInternalCodegenAPI
protected static final int _polyline7 = 14;
@AnyLogicInternalCodegenAPI
protected static final int _oval6 = 15;
@AnyLogicInternalCodegenAPI
protected static final int _curve = 16;
@AnyLogicInternalCodegenAPI
protected static final int _polyline1 = 17;
@AnyLogicInternalCodegenAPI
protected static final int _line = 18;
@AnyLogicInternalCodegenAPI
protected static final int _polyline10 = 19;
@AnyLogicInternalCodegenAPI
protected static final int _portError1 = 20;
@AnyLogicInternalCodegenAPI
protected static final int _portError2 = 21;
/**
 * One past the highest shape ID used here, which is 21.
 */
@AnyLogicInternalCodegenAPI
protected static final int _SHAPE_NEXT_ID_xjal = 22;
/**
 * Presentation content is the base class content plus IDs 2, 3, 4 and 11, the three section labels
 * and the hidden group.
 */
@AnyLogicInternalCodegenAPI
protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{2 , 3 , 4 , 11});

/**
 * Persistent shapes filled in by initShapes and returned by ID from getPersistentShape; their
 * names come from getNameOfShape_xjal.
 */
private ShapeText parametersLabel;
private ShapeText functionsLabel;
private ShapeText variablesLabel;
private ShapeRoundedRectangle headerRectangle;
private ShapeRoundedRectangle bodyRectangle;
private ShapeText flowchartLabel;
private ShapeGroup shapeGroup;
private ShapePolyLine serviceIcon;
private ShapeOval headOval;
private ShapeCurve curveShape;
private ShapePolyLine basePolyLine;
private ShapeLine connectorLine;
private ShapePolyLine arrowLine;
private ShapeOval exitPortError;
private ShapeOval cancelPortError;

/**
 * Outer ports; create maps each onto an inner transfer port and onDestroy releases them.
 */
public Port<Object, Object> in;
public Port<Object, Object> out;
public Port<Object, Object> ccl;

@AnyLogicInternalCodegenAPI
private void updatePolyLineFill(ShapePolyLine shape) {
	// With no pedestrians inside the shape is left unfilled; with one or more it is filled
	// yellow-green, the same rule ServiceIconPolyLine applies itself.
	shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen);
}

@AnyLogicInternalCodegenAPI
private void updateOvalFill(ShapeOval shape) {
	shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen);
}

@AnyLogicInternalCodegenAPI
private void updateCurveFill(ShapeCurve shape) {
	shape.setFillColor(size() == 0 ? null : UtilitiesColor.powderBlue);
}

@AnyLogicInternalCodegenAPI
private void updatePolyLineAltFill(ShapePolyLine shape) {
	shape.setFillColor(size() == 0 ? null : PedConstants.areaColor);
}

@AnyLogicInternalCodegenAPI
private void updateArrowLine(ShapePolyLine shape) {
	// Empty service: black outline and no fill; otherwise a solid black fill with no outline, so
	// the arrow appears outlined when idle and solid when busy.
	shape.setLineColor(size() == 0 ? UtilitiesColor.black : null);
	shape.setFillColor(size() == 0 ? null : UtilitiesColor.black);
}

@AnyLogicInternalCodegenAPI
private void updateExitErrorLine(ShapeOval shape) {
	// Outline is red only while the exit block's out port reports an error; otherwise there is no
	// outline at all.
	shape.setLineColor(exitBlock.out.isError() ? UtilitiesColor.red : null);
}

@AnyLogicInternalCodegenAPI
private void updateCancelErrorLine(ShapeOval shape) {
	shape.setLineColor(cancelBlock.out.isError() ? UtilitiesColor.red : null);
}

/**
 * All icon shapes sit around x 200 to 250, y -300, where the ports are drawn: the exit error oval
 * at (250, -300) matches the out port and the cancel error oval at (240, -290) matches the ccl
 * port, each with radius 7.5.
 */
@AnyLogicInternalCodegenAPI
private void initShapes() {
	parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
	functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
	variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
	// The header, body and flowchart label are hidden and are shown only through the group built
	// in create.
	headerRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 350.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
	headerRectangle.setVisible(false);
	bodyRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 350.0, 330.0, 10.0, 1.0, LINE_STYLE_SOLID);
	bodyRectangle.setVisible(false);
	flowchartLabel = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text1_Font, ALIGNMENT_LEFT);
	flowchartLabel.setVisible(false);
	// Line thickness and opacity are overridden by the subclass constructor, which also forces
	// point count 12 and an open shape.
	serviceIcon = new ServiceIconPolyLine(this, SHAPE_DRAW_2D, true, 215.0, -302.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline7_pointsDX_xjal(), _polyline7_pointsDY_xjal(), _polyline7_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
	headOval = new PedServiceHeadOval(this, SHAPE_DRAW_2D, true, 214.0, -303.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
	curveShape = new CurveShape(this, true, 229.0, -300.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.powderBlue, 12, true, _curve_pointsDX_xjal(), _curve_pointsDY_xjal(), false, 1.0, LINE_STYLE_SOLID);
	basePolyLine = new BasePolyLine(this, SHAPE_DRAW_2D, true, 233.0, -300.0, 0.0, UtilitiesColor.darkOliveGreen, _polyline1_Fill_Color, 4, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
	connectorLine = new ShapeLine(SHAPE_DRAW_2D, true, 227.0, -300.0, 0.0, UtilitiesColor.darkOliveGreen, 16.0, 0.0, 0.0, 2.0, 10.0, LINE_STYLE_SOLID);
	// Null line colour and black fill are placeholders; ArrowPolyLine resets both from size() on
	// every update.
	arrowLine = new ArrowPolyLine(this, SHAPE_DRAW_2D, true, 228.0, -303.0, 0.0, null, UtilitiesColor.black, 9, _polyline10_pointsDX_xjal(), _polyline10_pointsDY_xjal(), _polyline10_pointsDZ_xjal(), true, 10.0, 0.5, LINE_STYLE_SOLID);
	exitPortError = new ExitPortErrorOval(this, SHAPE_DRAW_2D, true, 250.0, -300.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
	cancelPortError = new CancelPortErrorOval(this, SHAPE_DRAW_2D, true, 240.0, -290.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
}



@Override
@AnyLogicInternalCodegenAPI
public boolean isPublicPresentationDefined() {
	return super.isPublicPresentationDefined();
}

@AnyLogicInternalCodegenAPI
private void initShapeGroup() {
	shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -190.0, 0.0, 0.0, new Object[] {headerRectangle, bodyRectangle, flowchartLabel});
	shapeGroup.setVisible(false);
}

@Override
@AnyLogicInternalCodegenAPI
public Object getPersistentShape(int shapeId) {
	// Only the fifteen object-backed IDs resolve here; any other ID, including the switch-drawn
	// counters, is passed to the base class.
	switch (shapeId) {
		case _ParametersLabel: return parametersLabel;
		case _FunctionsLabel: return functionsLabel;
		case _VariablesLabel: return variablesLabel;
		case _roundRectangle1: return headerRectangle;
		case _roundRectangle: return bodyRectangle;
		case _text1: return flowchartLabel;
		case _group2: return shapeGroup;
		case _polyline7: return serviceIcon;
		case _oval6: return headOval;
		case _curve: return curveShape;
		case _polyline1: return basePolyLine;
		case _line: return connectorLine;
		case _polyline10: return arrowLine;
		case _portError1: return exitPortError;
		case _portError2: return cancelPortError;
	}
	return super.getPersistentShape(shapeId);
}

@Override
@AnyLogicInternalCodegenAPI
public String getNameOfShape_xjal(Object _shape) {
	// The first matching shape decides the name; any exception during matching yields null instead
	// of falling through to the base class.
	if (_shape == null) return null;
	try {
		String _name;
		if ((_name = checkNameOfShape_xjal(_shape, parametersLabel, "ParametersLabel")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, functionsLabel, "FunctionsLabel")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, variablesLabel, "VariablesLabel")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, headerRectangle, "roundRectangle1")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, bodyRectangle, "roundRectangle")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, flowchartLabel, "text1")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, shapeGroup, "group2")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, serviceIcon, "polyline7")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, headOval, "oval6")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, curveShape, "curve")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, basePolyLine, "polyline1")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, connectorLine, "line")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, arrowLine, "polyline10")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, exitPortError, "portError1")) != null) return _name;
		if ((_name = checkNameOfShape_xjal(_shape, cancelPortError, "portError2")) != null) return _name;
	} catch (Exception _exception) {
		return null;
	}
	return super.getNameOfShape_xjal(_shape);
}

@AnyLogicInternalCodegenAPI
private boolean clickErrorStatus(Panel _agentPanel, double _clickX, double _clickY, boolean _hideDefaultShapes) {
	// Hit areas at (100, 100) and (100, 130) match where the services and queueChoicePolicy
	// parameters are drawn; with default shapes hidden nothing is inspectable.
	if (!_hideDefaultShapes && modelElementContains( _clickX,  _clickY, 100.0, 100.0)) {
		_agentPanel.addInspect(100.0, 100.0, this, "services");
		return true;
	}
	if (!_hideDefaultShapes && modelElementContains( _clickX,  _clickY, 100.0, 130.0)) {
		_agentPanel.addInspect(100.0, 130.0, this, "queueChoicePolicy");
		return true;
	}
	return false;
}

@AnyLogicInternalCodegenAPI
private boolean inspectVariables(Panel _agentPanel, double _clickX, double _clickY, boolean _hideDefaultShapes) {
	// The three hit areas at x 400, y 100, 120 and 140 match where drawPlainVariable places the
	// policy constants.
	if (!_hideDefaultShapes && modelElementContains( _clickX,  _clickY, 400.0, 100.0)) {
		_agentPanel.addInspect(400.0, 100.0, this, "CHOICE_SHORTEST_QUEUE");
		return true;
	}
	if (!_hideDefaultShapes && modelElementContains( _clickX,  _clickY, 400.0, 120.0)) {
		_agentPanel.addInspect(400.0, 120.0, this, "CHOICE_CLOSEST_QUEUE");
		return true;
	}
	if (!_hideDefaultShapes && modelElementContains( _clickX,  _clickY, 400.0, 140.0)) {
		_agentPanel.addInspect(400.0, 140.0, this, "CHOICE_CUSTOM");
		return true;
	}
	return false;
}

@AnyLogicInternalCodegenAPI
private boolean inspectPorts(Panel _agentPanel, double _clickX, double _clickY, boolean _hideDefaultShapes, boolean _hidePorts) {
	// Port hit tests are skipped only when both flags are true; either one false leaves all three
	// ports clickable.
	if (_hidePorts&&_hideDefaultShapes) return false;
	if (modelElementContains( _clickX,  _clickY, 200.0, -300.0)) {
		_agentPanel.addInspect(200.0, -300.0, this, "in");
		return true;
	}
	if (modelElementContains( _clickX,  _clickY, 250.0, -300.0)) {
		_agentPanel.addInspect(250.0, -300.0, this, "out");
		return true;
	}
	if (modelElementContains( _clickX,  _clickY, 240.0, -290.0)) {
		_agentPanel.addInspect(240.0, -290.0, this, "ccl");
		return true;
	}
	return false;
}

@Override
@AnyLogicInternalCodegenAPI
public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
	// Handlers are tried in order and the first that returns true ends the search: parameters,
	// then variables, then ports, then the base class. publicOnly is passed as the hide-defaults
	// flag and isSuccessor as the hide-ports flag.
	if (clickErrorStatus(panel, x, y, publicOnly)) return true;
	if (inspectVariables(panel, x, y, publicOnly)) return true;
	if (inspectPorts(panel, x, y, publicOnly, isSuccessor)) return true;
	// isSuccessor is forced to true for the base class.
	return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
}

@Override
@AnyLogicInternalCodegenAPI
public String getNameOf(Port<?, ?> port) {
	// Matching is by identity against the three outer ports.
	if (port == in) {
	    return "in";
	}
	if (port == out) {
	    return "out";
	}
	if (port == ccl) {
	    return "ccl";
	}
	return super.getNameOf(port);
}

@AnyLogicInternalCodegenAPI
private void drawPorts(Panel _agentPanel, Graphics2D g, boolean _hideDefaultShapes, boolean _hidePorts) {
	// Same positions and skip condition as the port hit test, so drawn ports and clickable ports
	// coincide.
	if (_hidePorts&&_hideDefaultShapes) return;
	drawPort(_agentPanel, g, 200, -300, 10, 0, null, in);
	drawPort(_agentPanel, g, 250, -300, 10, 0, null, out);
	drawPort(_agentPanel, g, 240, -290, 10, 0, null, ccl);
}

@AnyLogicInternalCodegenAPI
private void drawErrorStatus(Panel _agentPanel, Graphics2D g, boolean _hideDefaultShapes) {
	if (!_hideDefaultShapes) {
		// Value parameters pass their current value with flag 0; the callback entries below pass
		// null with flag 4096.
		drawParameter(_agentPanel, g, 100, 100, 10, 0, "services", services, 0);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 130, 10, 0, "queueChoicePolicy", queueChoicePolicy, 0);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 150, 10, 0, "chooseQueue", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 180, 10, 0, "delayTime", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 200, 10, 0, "recoveryDelay", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 230, 10, 0, "reverseQueue", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 260, 10, 0, "onEnter", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 330, 10, 0, "onEnterQueue", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 350, 10, 0, "onAtExitQueue", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 370, 10, 0, "onExitQueue", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 400, 10, 0, "onBeginService", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 420, 10, 0, "onEndService", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 280, 10, 0, "onExit", null, 4096);
	}
	if (!_hideDefaultShapes) {
		drawParameter(_agentPanel, g, 100, 300, 10, 0, "onCancel", null, 4096);
	}
}

@AnyLogicInternalCodegenAPI
private void drawVariables(Panel _agentPanel, Graphics2D g, boolean _hideDefaultShapes) {
	if (!_hideDefaultShapes) {
		drawPlainVariable(_agentPanel, g, 400, 100, 10, 0, "CHOICE_SHORTEST_QUEUE", CHOICE_SHORTEST_QUEUE, true);
	}
	if (!_hideDefaultShapes) {
		drawPlainVariable(_agentPanel, g, 400, 120, 10, 0, "CHOICE_CLOSEST_QUEUE", CHOICE_CLOSEST_QUEUE, true);
	}
	if (!_hideDefaultShapes) {
		drawPlainVariable(_agentPanel, g, 400, 140, 10, 0, "CHOICE_CUSTOM", CHOICE_CUSTOM, true);
	}
}

@AnyLogicInternalCodegenAPI
private void drawFunctions(Panel _agentPanel, Graphics2D g, boolean _hideDefaultShapes) {
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 150, 10, 0, "cancel");
	}
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 170, 10, 0, "cancelAll");
	}
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 250, 10, 0, "queueSize");
	}
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 100, 10, 0, "size");
	}
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 120, 10, 0, "countPeds");
	}
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 200, 10, 0, "getPeds");
	}
	if (!_hideDefaultShapes) {
		drawFunction(_agentPanel, g, 700, 220, 10, 0, "contains");
	}
}

@Override
@AnyLogicInternalCodegenAPI
public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
	// The base class is always drawn with isSuccessor true, whatever this call received.
	super.drawModelElements(panel, g, publicOnly, true);
	// Equivalent to not (isSuccessor and publicOnly), the same condition under which drawPorts and
	// inspectPorts act.
	if (!isSuccessor||!publicOnly) {  
	    drawPort(panel, g, 200, -300, 10, 0, null, in);
	    drawPort(panel, g, 250, -300, 10, 0, null, out);
	    drawPort(panel, g, 240, -290, 10, 0, null, ccl);
	}
	if (!publicOnly) {
		// The remaining entries repeat drawErrorStatus, drawVariables and drawFunctions inline,
		// all guarded by publicOnly; positions here must stay in step with the click hit areas.
		drawParameter(panel, g, 100, 100, 10, 0, "services", services, 0);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 130, 10, 0, "queueChoicePolicy", queueChoicePolicy, 0);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 150, 10, 0, "chooseQueue", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 180, 10, 0, "delayTime", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 200, 10, 0, "recoveryDelay", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 230, 10, 0, "reverseQueue", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 260, 10, 0, "onEnter", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 330, 10, 0, "onEnterQueue", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 350, 10, 0, "onAtExitQueue", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 370, 10, 0, "onExitQueue", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 400, 10, 0, "onBeginService", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 420, 10, 0, "onEndService", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 280, 10, 0, "onExit", null, 4096);
	}
	if (!publicOnly) {
		drawParameter(panel, g, 100, 300, 10, 0, "onCancel", null, 4096);
	}
	if (!publicOnly) {
		drawPlainVariable(panel, g, 400, 100, 10, 0, "CHOICE_SHORTEST_QUEUE", CHOICE_SHORTEST_QUEUE, true);
	}
	if (!publicOnly) {
		drawPlainVariable(panel, g, 400, 120, 10, 0, "CHOICE_CLOSEST_QUEUE", CHOICE_CLOSEST_QUEUE, true);
	}
	if (!publicOnly) {
		drawPlainVariable(panel, g, 400, 140, 10, 0, "CHOICE_CUSTOM", CHOICE_CUSTOM, true);
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 150, 10, 0, "cancel");
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 170, 10, 0, "cancelAll");
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 250, 10, 0, "queueSize");
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 100, 10, 0, "size");
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 120, 10, 0, "countPeds");
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 200, 10, 0, "getPeds");
	}
	if (!publicOnly) {
		drawFunction(panel, g, 700, 220, 10, 0, "contains");
	}
}


private static void initStaticHookJ(){
}

private static void createEnterTransfer(PlainTransfer enterBlcok) {
	enterBlcok.create();
}

protected PlainTransfer<T> instantiate_enterBlock_xjal() {
	// The enter transfer receives this block both as its service and as its owner agent.
	return new PedServiceEnterTransfer( this, getEngine(), this, null );
}

private static void getTopBlock(){
}



private static void createExitTransfer(PlainTransfer exitBlcok) {
	exitBlcok.create();
}

protected PlainTransfer<T> instantiate_exitBlock_xjal() {
	// ExitTransfer removes the arriving pedestrian from pedStore and then calls onExit.
	return new ExitTransfer( this, getEngine(), this, null );
}

private static void initStaticHookK(){
}

private static void createCancelTransfer(PlainTransfer cancelBlcok) {
	cancelBlcok.create();
}

protected PlainTransfer<T> instantiate_cancelBlock_xjal() {
	return new PedServiceCancelTransfer( this, getEngine(), this, null );
}

private void registerAgent(T ped) {
    // Both the parameter and the looked-up services block are required; either one null is
    // reported before the registration call.
    if (services == null||serviceBlock == null) {
        error( PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage( "services" ) );
    }
    serviceBlock.registre( ped, this );
}

private void enterAgent(T _xjal_ped) {
    T ped = _xjal_ped;
    PedService currentService = this;
    // Adding to a set ignores duplicates, and the add happens before onEnter so the callback
    // already sees the pedestrian in size() and contains().
    pedStore.add(ped);
    
    onEnter(ped);
}

private void exitAgent(T _xjal_ped) {
    T ped = _xjal_ped;
    // Same order as ExitTransfer: remove first, then notify.
    removePed( ped);
    onExit(ped);
}

private void cancelAgent(T _xjal_ped) {
    T ped = _xjal_ped;
    removePed(ped);
    onCancel(ped);
}




/**
     * <h3>List with peds that are served </h3>
*/ 
@AnyLogicCustomSerialization
transient LinkedHashSet<T> pedStore = new LinkedHashSet<>();

@Override
final void loadSettings() {
    super.loadSettings();
    if (services == null) {
        error( PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage( "services" ) );
    }
    
    serviceBlock = getSettings().getServicesFor( services );
    
    wireBlocks();
}


public void cancel(T ped) {
	// Does nothing before settings are loaded, so cancelling early is silently ignored.
	if (serviceBlock == null) return;
    serviceBlock.cancel(ped);
}




public void cancelAll() {
	if (serviceBlock == null) return;
    serviceBlock.cancelAll();
}




public int queueSize(QueueUnit queueUnit) {
	// Before settings load the answer is 0 rather than an error; afterwards a null queue or a
	// queue outside services.getQueues() is reported before asking the services block.
	if (services == null||serviceBlock == null) {
		return 0;
	}
	if (queueUnit == null) {
	    error(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("queueUnit"));
	}
	if (!services.getQueues().contains(queueUnit)) {
	    error(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(queueUnit.getName(), services.getName()));
	}
	return serviceBlock.queueSize(queueUnit);
}

// Connects the inner blocks to the services block
private void wireBlocks(){
	// Pedestrians leaving the enter transfer go straight into the shared services block.
	enterBlock.out.connect(serviceBlock.in);

	exitSOO = new SelectOutputOut(getEngine(), this, null);
	// The source is set before create and start, so the adapter begins with its input already
	// bound to the services block's exit side.
	exitSOO.selectOutputIn = serviceBlock.exitBlock;
	exitSOO.create();
	exitSOO.start();
	cancelSOO = new SelectOutputOut(getEngine(), this, null);
	cancelSOO.selectOutputIn = serviceBlock.cancelBlock;
	cancelSOO.create();
	cancelSOO.start();
	
	// Served and cancelled pedestrians leave the services block through these adapters into the
	// exit and cancel transfers, whose out ports are the outer out and ccl.
	exitBlock.in.connect((Port) exitSOO.out);
	cancelBlock.in.connect((Port) cancelSOO.out);
}

public int size() {
	// Counts through pedView, so it equals pedStore.size(); zero leaves the icon unfilled and
	// hides textSize.
	return getPeds_2().size();
}



public long countPeds() {
	// Counts departures only, not pedestrians still inside: for example 7 through exit and 2
	// through cancel give 9.
	return exitBlock.out.count() + cancelBlock.out.count();
}

/**
     * This list contain peds that enter that block.
*/ 
public Set<T> getPeds_2() {
	// Live read-only view; changing it through this reference throws
	// UnsupportedOperationException.
	return pedView;
}

public boolean contains(Agent ped) {
	return pedView.contains(ped);
}
private Set<T> pedView;
public void readCustomData(ObjectInputStream in) {
	// Re-wraps the pedStore recreated in readObject, so view and set are again the same collection
	// after loading.
	pedView = Collections.unmodifiableSet(pedStore);
}



@Override
public String toString(){
	// Arguments are full name, entries, exits, cancellations, current size, services name and
	// policy label; services and queueChoicePolicy must be non-null for this to succeed.
	return PedEnums.ParameterName.SERVICE.formatMessage(
		getFullName(),
		enterBlock.in.count(),
		exitBlock.out.count(),
		cancelBlock.out.count(),
		size(),
		services.getName(),
		queueChoicePolicy.getLabel());
}
private void addPed( T ped ) {
    pedStore.add( ped );
}

final void removePed( T ped ) {
    // Removing a pedestrian that is not in the set changes nothing; package-private so
    // ExitTransfer can call it.
    pedStore.remove( ped );
}

public InPort getInPort( Port<?, ?> port ) {
	// For out, ccl or any port the exit or cancel block recognises, the answer is the in port the
	// enter block resolves from its own out port; any other port gives null.
	if (port == out || port == ccl || exitBlock.getInPort(port) != null || cancelBlock.getInPort(port) != null) {
		return enterBlock.getInPort((Port) enterBlock.out);
	}
	return null;
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline7_pointsDX_xjal(){
	// Twelve points, matching the count of 12 passed for serviceIcon; the DX, DY and DZ arrays
	// must have equal length and each call returns a new array.
	return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline7_pointsDY_xjal(){
	return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline7_pointsDZ_xjal(){
	return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _curve_pointsDX_xjal(){
	return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 12.0, 12.0, 12.0, 12.0, 12.0, 8.0, 4.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _curve_pointsDY_xjal(){
	return new double[] {0.0, 0.0, -3.0, -6.0, -13.0, -13.0, -6.0, -3.0, 0.0, 0.0, 2.0, 2.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _curve_pointsDZ_xjal(){
	return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDX_xjal(){
	// Four points tracing a 4 by 4 square: (0,0), (0,-4), (4,-4), (4,0), left open.
	return new double[] {0.0, 0.0, 4.0, 4.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDY_xjal(){
	return new double[] {0.0, -4.0, -4.0, 0.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline1_pointsDZ_xjal(){
	return new double[] {0.0, 0.0, 0.0, 0.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline10_pointsDX_xjal(){
	// Nine points matching the count of 9 given to arrowLine; x runs from 0 down to -11 while y
	// spans -3 to 3.
	return new double[] {0.0, -4.0, -4.0, -6.0, -10.0, -11.0, -6.0, -4.0, -4.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline10_pointsDY_xjal(){
	return new double[] {0.0, -3.0, -1.0, -1.0, 0.0, 1.0, 1.0, 1.0, 3.0};
}


@AnyLogicInternalCodegenAPI
protected static final double[] _polyline10_pointsDZ_xjal(){
	return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
}

@Override
@AnyLogicInternalCodegenAPI
public boolean onShapeClick(int shapeId, int objectIndex_xjal, double _clickX, double _clickY) {
	switch (shapeId) {
		// Clicks on the sensitive area are consumed here and return true without further action.
		case clickSensitiveArea: 
			return true;
	}
	return super.onShapeClick(shapeId, objectIndex_xjal, _clickX, _clickY);
}

@Override
@AnyLogicInternalCodegenAPI
public int[] getShapeGroupContent(int shapeId) {
	switch (shapeId) {
		// ID 0 is the top-level presentation group, whose content is _presentation_content.
		case 0: 
			return _presentation_content;
		default: 
			return super.getShapeGroupContent(shapeId);
	}
}

@Override
@AnyLogicInternalCodegenAPI
public String getNameOfShape(int shapeId) {
	switch (shapeId) {
		case textInCount: return "textInCount";
		case textCancelCount: return "textCancelCount";
		case textOutCount: return "textOutCount";
		case textSize: return "textSize";
		case clickSensitiveArea: return "clickSensitiveArea";
	}
	return super.getNameOfShape(shapeId);
}

@Override
@AnyLogicInternalCodegenAPI
public ShapeType getShapeType(int shapeId) {
	switch (shapeId) {
		case textInCount: return SHAPE_TEXT;
		case textCancelCount: return SHAPE_TEXT;
		case textOutCount: return SHAPE_TEXT;
		case textSize: return SHAPE_TEXT;
		case clickSensitiveArea: return SHAPE_ROUNDED_RECTANGLE;
	}
	return super.getShapeType(shapeId);
}

@Override
@AnyLogicInternalCodegenAPI
public boolean isShapeVisible(int shapeId) {
	switch (shapeId) {
		case textSize: 
			// The size counter shows only while at least one pedestrian is inside.
			if (size()>0) return true;
			return false;
	}
	return super.isShapeVisible(shapeId);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeX(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		// Counters sit beside their ports: entries at (202, -295) near in at (200, -300), exits at
		// (248, -295) near out, cancellations at (238, -285) near ccl, and size at (225, -290) in
		// the middle.
		case textInCount: return 202.0;
		case textCancelCount: return 238.0;
		case textOutCount: return 248.0;
		case textSize: return 225.0;
		case clickSensitiveArea: return 205.0;
	}
	return super.getShapeX(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeY(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case textInCount: return -295.0;
		case textCancelCount: return -285.0;
		case textOutCount: return -295.0;
		case textSize: return -290.0;
		case clickSensitiveArea: return -315.0;
	}
	return super.getShapeY(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public Color getShapeLineColor(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case clickSensitiveArea: 
			// errorStatus is inherited state; when it is set the sensitive area gets a red
			// outline, otherwise none.
			if (errorStatus) return UtilitiesColor.red;
			return null;
	}
	return super.getShapeLineColor(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public Color getShapeFillColor(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case textInCount: return UtilitiesColor.royalBlue;
		case textCancelCount: return UtilitiesColor.royalBlue;
		case textOutCount: return UtilitiesColor.royalBlue;
		case textSize: return UtilitiesColor.royalBlue;
	}
	return super.getShapeFillColor(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public LineStyle getShapeLineStyle(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case clickSensitiveArea: return LINE_STYLE_SOLID;
	}
	return super.getShapeLineStyle(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeLineWidth(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case clickSensitiveArea: return 2.0;
	}
	return super.getShapeLineWidth(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeWidth(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		// A 40 by 30 rectangle placed at (205, -315) spans x 205 to 245 and y -315 to -285,
		// covering the icon between the in and out ports.
		case clickSensitiveArea: return 40.0;
	}
	return super.getShapeWidth(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeHeight(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case clickSensitiveArea: return 30.0;
	}
	return super.getShapeHeight(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeRadiusX(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case clickSensitiveArea: return 5.0;
	}
	return super.getShapeRadiusX(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public double getShapeRadiusY(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case clickSensitiveArea: return 5.0;
	}
	return super.getShapeRadiusY(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public Object getShapeText(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		// Each counter text is recomputed on every draw from the port counts or size().
		case textInCount: return format(enterBlock.in.count());
		case textCancelCount: return format(cancelBlock.out.count());
		case textOutCount: return format(exitBlock.out.count());
		case textSize: return format(size());
	}
	return super.getShapeText(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public Font getShapeFont(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		case textInCount: return _textInCount_Font;
		case textCancelCount: return _textCancelCount_Font;
		case textOutCount: return _textOutCount_Font;
		case textSize: return _textSize_Font;
	}
	return super.getShapeFont(shapeId, objectIndex_xjal);
}

@Override
@AnyLogicInternalCodegenAPI
public TextAlignment getShapeTextAlignment(int shapeId, int objectIndex_xjal) {
	switch (shapeId) {
		// The entry count is right-aligned so it grows away from the in port; the exit and cancel
		// counts are left-aligned and size is centred.
		case textInCount: return ALIGNMENT_RIGHT;
		case textCancelCount: return ALIGNMENT_LEFT;
		case textOutCount: return ALIGNMENT_LEFT;
		case textSize: return ALIGNMENT_CENTER;
	}
	return super.getShapeTextAlignment(shapeId, objectIndex_xjal);
}

}
