/*
 * Adds pedestrian agents to the pedestrian model at a configured line, point or area. Agents
 * arrive through the in port, which create() maps onto the inner Delay processBlock; enterAgent()
 * runs the onEnter callback and then process(). process() checks diameter and comfortable speed,
 * resolves an entry region from locationType, samples a start point, sets up the pedestrian's
 * extension and adds it to the ground. When createGroups is set it also hands the pedestrian to
 * groupAssemble_xjal, which receives the grouping parameters in create() and again from each set_
 * method. The rest draws the icon, ports, parameters and counters, and the lifecycle runs in this
 * order: constructor, instantiateBaseStructure_xjal(), create(), start(), and finally onDestroy().
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Delay;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * Adds pedestrians at specified location.
 */
public class PedEnter<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock {

  /**
   * Selects which location functions process() consults: LINE uses locationLine, POINT uses ground
   * with locationX and locationY, and AREA uses locationArea. The default from
   * _locationType_DefaultValue_xjal() is LINE. Changing it through set_locationType reports an
   * error, so it is meant to be fixed before the model runs.
   */
  public PedConstants.LocationType locationType;

  /**
   * Adds pedestrians as singles or creates groups of pedestrians before adding to the destination block.
   */
  public boolean createGroups;

  /**
   * Criteria of grouping
   */
  public PedConstants.GroupingMode groupingMode;

  /**
   * Formation of created group: <i>Chain</i> - pedestrians arranged one after another, <i>Swarm</i> - pedestrians arranged randomly, <i>Front</i> - pedestrians arranged as front, perpendicular to moving direction
   */
  public PedConstants.GroupFormation groupFormation;

  /**
   * Behavior of pedestrians in the formed group.
   *
   * <ul>
   *   <li><i>Individual Serving</i> - pedestrians realize service of own without waiting for others.</li>
   *   <li><i>One Member Is Served, Others Wait In Queue </i> - only the first pedestrian in the group gets service, the other ones are waiting in queue.</li>
   *   <li><i>One Member Is Served, Others Wait In Area</i> - only the first pedestrian in the group gets service, the other ones are waiting in serve area.</li>
   * </ul>
   *
   */
  public PedConstants.ServiceGroupBehaviorType serviceGroupBehavior;

  /**
   * Indicates if it's necessary to take into account pedestrian size and don't allow pedestrians overlapping.
   */
  public boolean solidCancelling;

  /**
   * Constant that indicates that pedestrians are added at the specific point. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#locationType} parameter.
   */

  public static final PedConstants.LocationType LOCATION_POINT = PedConstants.LocationType.POINT;
  /**
   * Constant that indicates that pedestrians are added along the specific line. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#locationType} parameter.
   */
  public static final PedConstants.LocationType LOCATION_LINE = PedConstants.LocationType.LINE;

  /**
   * Constant that indicates that pedestrians arranged randomly in groups. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#groupFormation} parameter.
   */
  public static final PedConstants.GroupFormation GROUP_FORMATION_SWARM = PedConstants.GroupFormation.SWARM;
  /**
   * Constant that indicates that pedestrians arranged in groups one after another. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#groupFormation} parameter.
   */
  public static final PedConstants.GroupFormation GROUP_FORMATION_CHAIN = PedConstants.GroupFormation.CHAIN;
  /**
   * Constant that indicates that pedestrians arranged line by line perpendicular to moving direction. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#groupFormation} parameter.
   */
  public static final PedConstants.GroupFormation GROUP_FORMATION_FRONT = PedConstants.GroupFormation.FRONT;

  /**
   * Constant that indicates that pediestians are grouped when group size is reached. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#groupingMode} parameter.
   */
  public static final PedConstants.GroupingMode GROUPING_MODE_SIZE_REACHED = PedConstants.GroupingMode.SIZE_REACHED;
  /**
   * Constant that indicates that pediestians are grouped in time intervals. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#groupingMode} parameter.
   */
  public static final PedConstants.GroupingMode GROUPING_MODE_TIMEOUT = PedConstants.GroupingMode.TIMEOUT;
  /**
   * Constant that indicates that pediestians are grouped arriving in small time gaps. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#groupingMode} parameter.
   */
  public static final PedConstants.GroupingMode GROUPING_MODE_TIME_GAP = PedConstants.GroupingMode.TIME_GAP;

  /**
   * Constant that indicates that each pedestrian in group realize service individually. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#serviceGroupBehavior} parameter.
   */
  public static final PedConstants.ServiceGroupBehaviorType SGB_INDIVIDUAL_SERVING = PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING;

  /**
   * Constant that indicates that only the first pedestrian in the group gets service, other ones are waiting in queue. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#serviceGroupBehavior} parameter.
   */

  public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE;
  /**
   * Constant that indicates that only the first pedestrian in the group gets service, other ones are waiting in service area. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#serviceGroupBehavior} parameter.
   */
  public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA;

  /**
   * Constant that indicates that pedestrians are added in the specific area. See {@link com.xj.anylogic.libraries.pedestrian.PedEnter#locationType} parameter.
   */
  public static final PedConstants.LocationType LOCATION_AREA = PedConstants.LocationType.AREA;

  /**
   * No statechart elements are declared in this class, so the next free statechart element id
   * stays 0.
   */
  @AnyLogicInternalCodegenAPI
  protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

  /**
   * Block that assembles entered pedestrians into groups.
   */
  public PedGroupAssemble_xjal<T> groupAssemble_xjal;

  /**
   * Delay block through which entering pedestrians pass.
   * @see com.xj.anylogic.libraries.processmodeling.Delay
   */
  public Delay<T> processBlock;

  /**
   * The three section labels share a single bold 16-point font object through the aliases on the
   * next lines, and the three counter texts share one plain 8-point font the same way.
   */
  @AnyLogicInternalCodegenAPI
  protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
  @AnyLogicInternalCodegenAPI
  protected static final Font _FunctionsLabel_Font = PedEnter._ParametersLabel_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _VariablesLabel_Font = PedEnter._ParametersLabel_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _textOutCount_Font = new Font("SansSerif", Font.PLAIN, 8);
  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Font = new Font("SansSerif", Font.BOLD, 14);
  @AnyLogicInternalCodegenAPI
  protected static final Font _textInCount_Font = PedEnter._textOutCount_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _textSize_Font = PedEnter._textOutCount_Font;
  /**
   * The Color(int, true) constructor takes the alpha channel from the top eight bits of the packed
   * value, so this fill for the flowchart rectangle carries its own alpha.
   */
  protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

  /**
   * Local shape ids run from 2 to 19 and are used as switch keys by every presentation method
   * below. getPersistentShape maps each id to the shape object built in initShapes or
   * initShapeGroup, and ids not matched here fall through to the base class.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int     _ParametersLabel                       = 2;
  @AnyLogicInternalCodegenAPI
  protected static final int     _FunctionsLabel                        = 3;
  @AnyLogicInternalCodegenAPI
  protected static final int     _VariablesLabel                        = 4;
  /**
   * The ids without a leading underscore (textOutCount, textInCount, clickSensitiveArea, textSize)
   * are the only ones that getNameOfShape, getShapeType and the geometry getters answer for
   * directly.
   */
  protected static final int     textOutCount                           = 5;
  @AnyLogicInternalCodegenAPI
  protected static final int     _roundRectangle1                       = 6;
  @AnyLogicInternalCodegenAPI
  protected static final int     _roundRectangle                        = 7;
  @AnyLogicInternalCodegenAPI
  protected static final int     _text                                  = 8;
  @AnyLogicInternalCodegenAPI
  protected static final int     _group2                                = 9;
  protected static final int     textInCount                            = 10;
  protected static final int     clickSensitiveArea                     = 11;
  @AnyLogicInternalCodegenAPI
  protected static final int     _polyline                              = 12;
  @AnyLogicInternalCodegenAPI
  protected static final int     _oval2                                 = 13;
  @AnyLogicInternalCodegenAPI
  protected static final int     _polyline3                             = 14;
  @AnyLogicInternalCodegenAPI
  protected static final int     _polyline2                             = 15;
  @AnyLogicInternalCodegenAPI
  protected static final int     _oval                                  = 16;
  protected static final int     textSize                               = 17;
  @AnyLogicInternalCodegenAPI
  protected static final int     _polyline10                            = 18;
  @AnyLogicInternalCodegenAPI
  protected static final int     _portError1                            = 19;
  /**
   * This is one past the highest local id, 19.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = 20;

  /**
   * Returned by getShapeGroupContent for group id 0. The list is the base block's content followed
   * by the three section labels and the hidden flowchart group.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int[] _presentation_content = joinArrays_xjal( false, false, PedBlock_xjal._presentation_content,
    new int[] {
      _ParametersLabel,
      _FunctionsLabel,
      _VariablesLabel,
      _group2
    } );

  /**
   * These shape objects are built by initShapes in every constructor, and flowchartGroup is built
   * again in create(). Each one is returned by getPersistentShape under its id and named by
   * getNameOfShape_xjal.
   */
  private ShapeText parametersLabel;
  private ShapeText functionsLabel;
  private ShapeText variablesLabel;
  private ShapeRoundedRectangle hiddenRoundRectangle;
  private ShapeRoundedRectangle flowchartRoundRectangle;
  private ShapeText flowchartText;
  private ShapeGroup flowchartGroup;
  private ShapePolyLine dashedPolyLine;
  private ShapeOval markerOval;
  private ShapePolyLine outlinePolyLine;
  private ShapePolyLine arrowPolyLine;
  private ShapeOval fillOval;
  private ShapePolyLine fillPolyLine;
  private ShapeOval portErrorOval;


  /**
   * Created in every constructor. create() maps it onto processBlock.out, so agents leave through
   * the inner Delay's output.
   */
  public Port<java.lang.Object, java.lang.Object> out;

  /**
   * Created in every constructor. create() maps it onto processBlock.in, so arrivals go straight
   * into the inner Delay, and countPeds() and the in-count text read that inner port.
   */
  public Port<java.lang.Object, java.lang.Object> in;

  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = -9222798935140138780L;

  @AnyLogicInternalCodegenAPI
  public PedConstants.LocationType _locationType_DefaultValue_xjal() {
    // Line placement is the default, so locationLine must return a non-null TargetLine unless the
    // type is changed.
    return LOCATION_LINE;
  }
  
  /**
   * Passing the current value returns at once with no error. Any other value is stored first, then
   * the dynamic-change error is reported, and then onChange() is called.
   */
  public void set_locationType(PedConstants.LocationType var_locationType0_xjal) {
    if(var_locationType0_xjal == locationType) {
      return;
    }
    locationType = var_locationType0_xjal;
    rejectLocationTypeChange();
    onChange();
  }

  /**
   * Reports the same "cannot be changed dynamically" error that set_locationType raises.
   */
  private void notifyLocationTypeChanged() {
    rejectLocationTypeChange();
  }

  @AnyLogicInternalCodegenAPI
  private void rejectLocationTypeChange() {
    // The parameter name "locationType" is filled into the message so the user can see which
    // parameter was rejected.
    error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("locationType"));
  }
    
  /**
   * Only for LOCATION_LINE mode.</br>
   * Takes <i>pedestrian</i> as an argument and returns target line which defines pedestrians location
   * @see com.xj.anylogic.engine.markup.TargetLine
   * @see com.xj.anylogic.libraries.pedestrian.PedConstants
   */
  public TargetLine locationLine(  T pedestrian ) {
      // Returns null unless overridden. Under LINE placement, process() reports that targetLine is
      // not specified when it gets null.
      return null;
  }

  /**
   * Only for LOCATION_POINT mode.</br>
   * Takes <i>pedestrian</i> as an argument and returns ground which defines pedestrians location
   * @see com.xj.anylogic.engine.markup.Ground
   */
  public Ground ground(  T pedestrian ) {
      // Returns null unless overridden. Under POINT placement, a null ground makes process()
      // report that ground is not specified.
      return null;
  }

  /**
   * Only for LOCATION_POINT mode.</br>
   * Takes <i>pedestrian</i> as an argument and returns X coordinate of location point.
   */
  public double locationX(  T pedestrian ) {
      // The value is given in the user's length units. process() converts it with toModelUnits and
      // requires the converted point to lie inside the ground's layout bounds.
      return 0;
  }

  /**
   * Only for LOCATION_POINT mode.</br>
   * Takes <i>pedestrian</i> as an argument and returns Y coordinate of location point.
   */
  public double locationY(  T pedestrian ) {
      // Converted and bounds-checked together with locationX. With both defaults at 0, the point
      // (0, 0) must be inside the ground for POINT placement to pass.
      return 0;
  }

  /**
   * Only for LOCATION_AREA mode.</br>
   * Takes <i>pedestrian</i> as an argument and returns Area which defines pedestrians location.
   */
  public AreaNode locationArea(  T pedestrian ) {
      // Returns null unless overridden. Under AREA placement, a null area makes process() report
      // that locationArea is not specified.
      return null;
  }

  /**
   * Takes <i>pedestrian</i> as an argument and returns comfortable movement speed of the specified <i>pedestrian</i>
   */
  public double comfortableSpeed(  T pedestrian ) {
      // Each call draws a new value between 0.5 and 1, so the default always passes the
      // greater-than-zero check in process(). That check is made once per pedestrian, and the same
      // value is then stored, for example 0.8.
      return uniform(0.5, 1);
  }

  /**
   * Takes <i>pedestrian</i> as an argument and returns the initial movement speed (just after creation) of the specified <i>pedestrian</i> object
   */
  public double initialSpeed(  T pedestrian ) {
      // Each call draws a new value between 0.3 and 0.7.
      return uniform(0.3, 0.7);
  }

  /**
   * Takes <i>pedestrian</i> as an argument and returns the diameter value of the specified <i>pedestrian</i> object
   */
  public double diameter(  T pedestrian ) {
      // Each call draws a new value between 0.4 and 0.5. process() calls it once per pedestrian
      // and reuses that single result for both the check and setDiameter.
      return uniform(0.4, 0.5);
  }


  @AnyLogicInternalCodegenAPI
  public boolean _createGroups_DefaultValue_xjal() {
    // With grouping off by default, process() skips the assembler and countEntries() counts
    // pedestrians instead of groups.
    return false;
  }
  
  /**
   * Unlike the other grouping setters, this one pushes nothing to the assembler. process() reads
   * createGroups for each arrival, so a change takes effect from the next pedestrian onward.
   */
  public void set_createGroups(boolean var_createGroups0_xjal) {
    if(var_createGroups0_xjal == createGroups) {
      return;
    }
    createGroups = var_createGroups0_xjal;
    onChange();
  }

  private void onCreateGroupsChanged() {
  }
 
  
  @AnyLogicInternalCodegenAPI
  private static void emptyStaticHook() {
  }

  @AnyLogicInternalCodegenAPI
  public PedConstants.GroupingMode _groupingMode_DefaultValue_xjal() {
    // By default a group closes once the size drawn from groupSize is reached.
    return GROUPING_MODE_SIZE_REACHED;
  }
  
  /**
   * An unchanged value is ignored. Otherwise the new mode goes to groupAssemble_xjal before
   * onChange(). The assembler is dereferenced here, so the setter must not be called before
   * instantiateBaseStructure_xjal() has created it.
   */
  public void set_groupingMode(PedConstants.GroupingMode var_groupingMode0_xjal) {
    if(var_groupingMode0_xjal == groupingMode) {
      return;
    }
    groupingMode = var_groupingMode0_xjal;
    propagateGroupingMode();
    onChange();
  }

  /**
   * Re-sends the current mode to the assembler without calling onChange().
   */
  private void refreshGroupingMode() {
    propagateGroupingMode();
  }

  @AnyLogicInternalCodegenAPI
  private void propagateGroupingMode() {
    // The assembler is updated through its own setter rather than by a field write, so its change
    // handling also runs.
    groupAssemble_xjal.set_groupingMode(groupingMode);
    groupAssemble_xjal.set_groupingMode(groupingMode);
  }

  
  /**
   * If GROUPING_MODE_TIMEOUT mode is set up.</br>
   * Defines criteria for determining of timing for aggregation of formation of pedestrians into groups.
   */
  public double groupingTimeout(){
      // Draws a new exponential sample on each call, and groupingTimeoutValue() forwards it.
      // Because the argument is 300 divided by hour(), it stays 300 per hour whatever model time
      // unit is in use.
      return exponential(300/hour());
  }
  
  /**
   * If TIME_GAP mode is set up.</br>
   * Defines criteria for determining of small time gaps between pedestrian aggregation for generation of pedestrians into groups.
   */
  public double groupingTimeGap(){
      // Returns a fixed two seconds, expressed in model time units through second().
      return 2*second();
  }

  /**
   *
   * Takes <i>pedestrian</i> as an argument and returns number of pedestrians in formed group.
   * @see #groupFormation
   */
  public int groupSize(  T pedestrian ) {
      // Draws a discrete uniform value between 2 and 3 for each call. groupSizeOf forwards the
      // pedestrian to it.
      return uniform_discr(2,3);
  }



  /**
   * Formation of created group: <i>Chain</i> - pedestrians arranged one after another, <i>Swarm</i> - pedestrians arranged randomly, <i>Front</i> - pedestrians arranged as front, perpendicular to moving direction.
   */
  @AnyLogicInternalCodegenAPI
  public PedConstants.GroupFormation _groupFormation_DefaultValue_xjal() {
    // Swarm formation is the default.
    return GROUP_FORMATION_SWARM;
  }
  
  /**
   * Works like set_groupingMode: an unchanged value is ignored, otherwise the value is pushed to
   * the assembler and then onChange() runs.
   */
  public void set_groupFormation(PedConstants.GroupFormation var_groupFormation0_xjal) {
    if(var_groupFormation0_xjal == groupFormation) {
      return;
    }
    groupFormation = var_groupFormation0_xjal;
    propagateGroupFormation();
    onChange();
  }

  /**
   * Re-sends the current formation to the assembler without calling onChange().
   */
  private void refreshGroupFormation() {
    propagateGroupFormation();
  }

  @AnyLogicInternalCodegenAPI
  private void propagateGroupFormation() {
    // The formation reaches the assembler through its setter, not through a field assignment.
    groupAssemble_xjal.set_groupFormation(groupFormation);
    groupAssemble_xjal.set_groupFormation(groupFormation);
  }

  

  /**
   * Behavior of pedestrians in the formed group.
   * <ul>
   *   <li><i>Individual Serving</i> - pedestrians realize service of own without waiting for others.</li>
   *   <li><i>One Member Is Served, Others Wait In Queue </i> - only the first pedestrian in the group gets service, the other ones are waiting in queue.</li>
   *   <li><i>One Member Is Served, Others Wait In Area</i> - only the first pedestrian in the group gets service, the other ones are waiting in serve area.</li>
   * </ul>
   *
   */
  @AnyLogicInternalCodegenAPI
  public PedConstants.ServiceGroupBehaviorType _serviceGroupBehavior_DefaultValue_xjal() {
    // By default each member of a group is served on its own.
    return SGB_INDIVIDUAL_SERVING;
  }
  
  /**
   * Same pattern as the other grouping setters: an equal value returns early, otherwise the value
   * is stored, propagated to the assembler, and then onChange() runs.
   */
  public void set_serviceGroupBehavior(PedConstants.ServiceGroupBehaviorType var_serviceGroupBehavior0_xjal) {
    if(var_serviceGroupBehavior0_xjal == serviceGroupBehavior) {
      return;
    }
    serviceGroupBehavior = var_serviceGroupBehavior0_xjal;
    propagateServiceGroupBehavior();
    onChange();
  }

  /**
   * Re-sends the current service behavior to the assembler without calling onChange().
   */
  private void refreshServiceGroupBehavior() {
    propagateServiceGroupBehavior();
  }

  @AnyLogicInternalCodegenAPI
  private void propagateServiceGroupBehavior() {
    // The assembler's setter receives the value so that the assembler's own handling of the change
    // runs.
    groupAssemble_xjal.set_serviceGroupBehavior(serviceGroupBehavior);
    groupAssemble_xjal.set_serviceGroupBehavior(serviceGroupBehavior);
  }


  @AnyLogicInternalCodegenAPI
  public boolean _solidCancelling_DefaultValue_xjal() {
    // Overlap prevention is on by default.
    return true;
  }
  
  /**
   * Stores a changed value, pushes it to the assembler, then calls onChange(). Passing the same
   * value does nothing.
   */
  public void set_solidCancelling(boolean var_solidCancelling0_xjal) {
    if(var_solidCancelling0_xjal == solidCancelling) {
      return;
    }
    solidCancelling = var_solidCancelling0_xjal;
    propagateSolidCancelling();
    onChange();
  }

  /**
   * Re-sends the current flag to the assembler without calling onChange().
   */
  private void refreshSolidCancelling() {
    propagateSolidCancelling();
  }

  @AnyLogicInternalCodegenAPI
  private void propagateSolidCancelling() {
    // The flag is handed to the assembler through its setter.
    groupAssemble_xjal.set_solidCancelling(solidCancelling);
    groupAssemble_xjal.set_solidCancelling(solidCancelling);
  }

  
  /**
   * Takes <i>pedestrian</i> as an argument and is called when the specified <i>pedestrian</i> object entered the pedestrian element.
   */
  public void onEnter(  T pedestrian ) {

  }

  /**
   * Takes <i>pedestrian</i> as an argument and is called when the specified <i>pedestrian</i> object exits the pedestrian element.
   */
  public void onExit(  T pedestrian ) {

  }

  /**
   * Takes as arguments <i>group</i> - PedGroup object, <i>pedestrian</i> namely -  pedestrian that initiated group grouping process and is called when the new PedGroup object <i>group</i> is started grouping.
   * @see com.xj.anylogic.libraries.pedestrian.PedGroup
   * @see com.xj.anylogic.libraries.pedestrian.PedConstants
   */
  public void onBeginGrouping(  PedGroup group, T pedestrian ) {

  }

  /**
   * Takes as arguments <i>group</i> - formed PedGroup object and <i>pedestrian</i> namely - last pedestrian that was added in the group and is called when the PedGroup <i>group</i> object is assembled.
   * @see com.xj.anylogic.libraries.pedestrian.PedGroup
   * @see com.xj.anylogic.libraries.pedestrian.PedConstants
   */
  public void onEndGrouping(  PedGroup group, T pedestrian ) {

  }

  /**
   * The base defaults are applied first, then each parameter field is written directly. No setter
   * runs, so there is no propagation to the assembler and no locationType error. create() later
   * copies these values into the assembler.
   */
  @Override
  public void setParametersToDefaultValues(){
    super.setParametersToDefaultValues();

    locationType = _locationType_DefaultValue_xjal();
    createGroups = _createGroups_DefaultValue_xjal();
    groupingMode = _groupingMode_DefaultValue_xjal();
    groupFormation = _groupFormation_DefaultValue_xjal();
    serviceGroupBehavior = _serviceGroupBehavior_DefaultValue_xjal();
    solidCancelling = _solidCancelling_DefaultValue_xjal();

  }
  /**
   * Matches the parameter by name. With update true it goes through the setter, bringing
   * propagation, onChange() and, for locationType, the error. With update false only the field is
   * assigned. For example, ("createGroups", TRUE, false) sets the field silently. A handled name
   * returns true, and an unknown name goes to the base class.
   */
  @Override
  public boolean setParameter(java.lang.String parameter, java.lang.Object value, boolean update) {
    if ("locationType".equals(parameter)) {
      if(update) {
        set_locationType((com.xj.anylogic.libraries.pedestrian.PedConstants.LocationType) value);
      } else {
        locationType = (com.xj.anylogic.libraries.pedestrian.PedConstants.LocationType) value;
      }
      return true;
    }
    if ("createGroups".equals(parameter)) {
      if(update) {
        set_createGroups((java.lang.Boolean) value);
      } else {
        createGroups = (java.lang.Boolean) value;
      }
      return true;
    }
    if ("groupingMode".equals(parameter)) {
      if(update) {
        set_groupingMode((com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode) value);
      } else {
        groupingMode = (com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode) value;
      }
      return true;
    }
    if ("groupFormation".equals(parameter)) {
      if(update) {
        set_groupFormation((com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation) value);
      } else {
        groupFormation = (com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation) value;
      }
      return true;
    }
    if ("serviceGroupBehavior".equals(parameter)) {
      if(update) {
        set_serviceGroupBehavior((com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType) value);
      } else {
        serviceGroupBehavior = (com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType) value;
      }
      return true;
    }
    if ("solidCancelling".equals(parameter)) {
      if(update) {
        set_solidCancelling((java.lang.Boolean) value);
      } else {
        solidCancelling = (java.lang.Boolean) value;
      }
      return true;
    }
    return super.setParameter(parameter, value, update);
  }

  /**
   * Matches by reference against the two embedded blocks and returns their field names. Any other
   * agent is resolved by the base class.
   */
  @Override
  public String getNameOf(com.xj.anylogic.engine.Agent subAgent_xjal) {
    if(subAgent_xjal == groupAssemble_xjal)
       return "groupAssemble_xjal";
    if(subAgent_xjal == processBlock)
       return "processBlock";
    return super.getNameOf(subAgent_xjal);
  }

  @Override
  public String getNameOf(com.xj.anylogic.engine.AgentList<?> subPopulation_xjal) {
    return super.getNameOf(subPopulation_xjal);
  }

  /**
   * Builds the grouping block as an EnterGroupAssembler with this block as its owner. Being
   * protected, this factory can be overridden to supply a different assembler.
   */
  protected PedGroupAssemble_xjal<T> instantiate_groupAssemble_xjal_xjal(){
    return new EnterGroupAssembler(this, getEngine(), this, null);
  }
   
  
  /**
   * Copies the same four grouping values that create() assigns inline before the assembler is
   * created.
   */
  private void configureGroupAssemble(  PedGroupAssemble_xjal<T> groupAssemble     ){
      groupAssemble.groupingMode = groupingMode;
      groupAssemble.groupFormation = groupFormation;
      groupAssemble.serviceGroupBehavior = serviceGroupBehavior;
      groupAssemble.solidCancelling = solidCancelling;
  }
  
  private static void createGroupAssemble(  PedGroupAssemble_xjal groupAssemble     ){
      groupAssemble.create();
  }

  /**
   * Builds the inner Delay as an EnterDelay owned by this block. instantiateBaseStructure_xjal()
   * stores the result in processBlock.
   */
  protected Delay<T> instantiate_processBlock_xjal(){
    return new EnterDelay(this, getEngine(), this, null);
  }
   
  
  /**
   * Applies the Delay's own defaults to each setting except maximumCapacity, which is forced to
   * true. create() applies the same values to processBlock.
   */
  private static void configureDelay(  Delay delay     ){
      delay.type = delay._type_DefaultValue_xjal();
      delay.capacity = delay._capacity_DefaultValue_xjal();
      delay.maximumCapacity = true;
      delay.entityLocation = delay._entityLocation_DefaultValue_xjal();
      delay.pushProtocol = delay._pushProtocol_DefaultValue_xjal();
      delay.restoreEntityLocationOnExit = delay._restoreEntityLocationOnExit_DefaultValue_xjal();
      delay.forceStatisticsCollection = delay._forceStatisticsCollection_DefaultValue_xjal();
  }
  
  private static void createDelay(  Delay delay     ){
      delay.create();
  }

  
  /**
   * Forwards to the overridable groupingTimeout(), so a new sample is drawn on each call.
   */
  double groupingTimeoutValue(){
     return groupingTimeout();
  }

  
  /**
   * Forwards to groupingTimeGap().
   */
  double groupingTimeGapValue(){
     return groupingTimeGap();
  }

  
  /**
   * Forwards the pedestrian to the overridable groupSize().
   */
  int groupSizeOf(  T pedestrian     ){
     return groupSize(pedestrian);
  }

  
  /**
   * Returns true on every call.
   */
  static boolean isGroupReady(){
     return true;
  }

  /**
   * Additional actions which is executed when a pedestrian group starts to be formed
   * @see com.xj.anylogic.libraries.pedestrian.PedConstants
   * @see com.xj.anylogic.libraries.pedestrian.PedGroup
   */
  void beginGroupingHook(  PedGroup group, T groupInitiator     ){
      // Forwards to the user callback with the pedestrian that started the group.
      onBeginGrouping(group, groupInitiator);
  }

  /**
   * Additional actions which is executed when a pedestrian group is assembled
   * @see com.xj.anylogic.libraries.pedestrian.PedConstants
   * @see com.xj.anylogic.libraries.pedestrian.PedGroup
   */
  void endGroupingHook(  PedGroup group, T groupMember     ){
      // Forwards to the user callback with the member that completed the group.
      onEndGrouping(group, groupMember);
  }

  
  /**
   * Returns 0 on every call.
   */
  static double zeroValue(){
     return 0;
  }

  
  /**
   * onEnter runs before process(). The callback therefore sees the pedestrian before its start
   * point, diameter and speed are set, before it is added to a ground, and before it joins a
   * group.
   */
  void enterAgent(  T pedestrian     ){
      onEnter(pedestrian);
      process(pedestrian);
  }

  
  /**
   * Only the user callback runs on exit. This block does no cleanup of the pedestrian here.
   */
  void exitAgent(  T pedestrian     ){
      onExit(pedestrian);
  }

  /**
   * Places the entered pedestrian at its entry location and, if grouping is enabled, passes it to the group assembler.
   * @see com.xj.anylogic.libraries.pedestrian.PedConstants
   */
  protected void process(  T pedestrian     ){
      // Checking parameters
      double diameter = diameter(pedestrian);
      // Values that are not greater than 0 are rejected, so a diameter of exactly 0 fails this check.
      if (diameter <= 0) {
          // For a drawn diameter of 0.45 the check passes, and that same 0.45 is later passed to
          // setDiameter. Calling diameter() a second time would draw a different value.
          error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("diameter", "0"));
      }

      double comfortableSpeed = comfortableSpeed(pedestrian);
      // As with the diameter, values that are not greater than 0 are rejected, including a speed of 0.
      if (comfortableSpeed <= 0) {
          // The speed is drawn once and reused for setComfortableSpeed, so the stored value is the
          // one that was checked.
          error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("comfortableSpeed", "0"));
      }

      // Finding out destination pedestrian point
      PedRegion designationLocation;
      // Only the location function that matches locationType is called. For example, under AREA
      // neither locationLine nor ground is evaluated for this pedestrian.
      switch (locationType) {
          case LINE: {
              // The line is checked for null before the shape manager is asked for its region.
              TargetLine destinationLine = locationLine(pedestrian);
              if (destinationLine == null) {
                  error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("targetLine"));
              }

              // The TargetLine is turned into a region through the settings' shape manager.
              designationLocation = getSettings().getShapeManager().getLocation(destinationLine);
          }
          break;

          case POINT: {
              // A null ground is reported before the settings are asked for the matching
              // pedestrian ground.
              Ground ground = ground(pedestrian);
              if (ground == null) {
                  error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("ground"));
              }

              // Obtains from the settings the pedestrian ground that matches this Ground, and uses
              // its layout bounds for the check below.
              PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
              double x = locationX(pedestrian);
              double y = locationY(pedestrian);

              // Both coordinates are converted to model units before the bounds test. For example,
              // locationX 0 and locationY 0 give (0, 0), which must lie inside the ground's layout
              // bounds.
              PlanarPoint designationPoint = new PlanarPoint(getSettings().toModelUnits(x), getSettings().toModelUnits(y));
              if (!pedGround.getLayoutBounds().contains(designationPoint.x, designationPoint.y)) {
                  // updateAnimation receives the rejected point before the error is raised. The
                  // error message quotes the unconverted x and y as the user supplied them,
                  // together with the ground's name.
                  pedGround.updateAnimation(designationPoint);
                  error(PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(x, y, ground.getName()));
              }

              // The POINT case has no shared region object; a new fixed-point region is built from
              // the ground and the converted point for each pedestrian.
              designationLocation = new PedFixedPointRegion(pedGround, designationPoint);
          }
          break;

          case AREA: {
              // A null area is reported before its area descriptor is requested.
              AreaNode destinationArea = locationArea(pedestrian);
              if (destinationArea == null) {
                  error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
              }

              // The region comes from the area descriptor that the settings hold for this
              // AreaNode.
              designationLocation = getSettings().getAreaDescriptor(destinationArea).getAreaLocation();
          }
          break;

          default:
              // A location type not covered by the three cases leaves the region null.
              designationLocation = null;
              break;

      }

      // The region is kept under a second name so that its ground can be read when the pedestrian
      // is added at the end.
      PedRegion destination = designationLocation;
      // The concrete start point comes from the region's sample() with the shared settings. It is
      // taken once per pedestrian and then passed to setPointXY.
      PlanarPoint loc = designationLocation.sample(getSettings());

      // Creating pedestrian
      PedExtension pedExtension = PedAgentAccess.getPedExtension(pedestrian);
      // The displacement is set to (0, 0) before the settings, position, diameter and speed are
      // assigned to the pedestrian's extension.
      pedExtension.getDisplacement().setXY(0, 0);
      // The extension receives the same settings object that resolved the region and converted the
      // coordinates.
      pedExtension.setSettings(getSettings());

      // Setting pedestrian initial location
      pedExtension.setPointXY(loc);
      // The validated diameter from the top of the method is stored here, not a fresh draw.
      pedExtension.setDiameter(diameter);

      // Setting pedestrian speed
      pedExtension.setComfortableSpeed(comfortableSpeed);

      // placing pedestrian into PedModel
      getSettings().addPedToGround(destination.getGround(), pedestrian);
      // adding pedestrian to group
      if (createGroups) {
          // The pedestrian joins the assembler only after it has been added to the region's
          // ground, and only while createGroups is true at the moment of arrival.
          groupAssemble_xjal.addPed(pedestrian);
      }

  }

  /**
   * Resolves the region with the same per-type logic as the switch in process(), including the
   * same null and bounds errors. It returns the region without sampling a point or touching the
   * pedestrian, and gives null for a type outside the three cases.
   */
  private PedRegion resolveLocation(  T pedestrian     ){

      // Finding out destination point of agent
      PedRegion destination;
      switch (locationType) {
          case LINE: {
              TargetLine destinationLine = locationLine(pedestrian);
              if (destinationLine == null) {
                  error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("targetLine"));
              }

              destination = getSettings().getShapeManager().getLocation(destinationLine);
          }
          break;

          case POINT: {
              Ground ground = ground(pedestrian);
              if (ground == null) {
                  error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("ground"));
              }

              PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
              double x = locationX(pedestrian);
              double y = locationY(pedestrian);

              PlanarPoint designationPoint = new PlanarPoint(getSettings().toModelUnits(x), getSettings().toModelUnits(y));
              if (!pedGround.getLayoutBounds().contains(designationPoint.x, designationPoint.y)) {
                  pedGround.updateAnimation(designationPoint);
                  error(PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(x, y, ground.getName()));
              }

              destination = new PedFixedPointRegion(pedGround, designationPoint);
          }
          break;

          case AREA: {
              AreaNode destinationArea = locationArea(pedestrian);
              if (destinationArea == null) {
                  error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
              }

              destination = getSettings().getAreaDescriptor(destinationArea).getAreaLocation();
          }
          break;

          default:
              destination = null;
              break;
      }
      return destination;
  }

  /**
   * The LINE case on its own: the null check and the shape manager lookup, as in process().
   */
  private PedRegion resolveLocationLine(  T pedestrian     ){
      TargetLine destinationLine = locationLine(pedestrian);
      if (destinationLine == null) {
          error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("targetLine"));
      }

      return getSettings().getShapeManager().getLocation(destinationLine);
  }

  /**
   * The POINT case on its own. It converts locationX and locationY to model units, checks them
   * against the ground's layout bounds, and wraps the result in a fixed-point region.
   */
  private PedRegion resolveLocationPoint(  T pedestrian     ){
      Ground ground = ground(pedestrian);
      if (ground == null) {
          error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("ground"));
      }

      PedGround_xjal pedGround = getSettings().getOrCreateGround(ground);
      double x = locationX(pedestrian);
      double y = locationY(pedestrian);

      PlanarPoint designationPoint = new PlanarPoint(getSettings().toModelUnits(x), getSettings().toModelUnits(y));
      if (!pedGround.getLayoutBounds().contains(designationPoint.x, designationPoint.y)) {
          pedGround.updateAnimation(designationPoint);
          error(PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(x, y, ground.getName()));
      }

      return new PedFixedPointRegion(pedGround, designationPoint);
  }

  /**
   * The base settings load first and then the assembler's. Because the method is final, subclasses
   * cannot change that order.
   */
  @Override
  final void loadSettings(){
      super.loadSettings();
      groupAssemble_xjal.loadSettings();
  }

  /**
   * The AREA case on its own: the null check and then the descriptor's area location.
   */
  private PedRegion resolveLocationArea(  T pedestrian     ){
      // Finding out destination point of agent
      AreaNode destinationArea = locationArea(pedestrian);
      if (destinationArea == null) {
          error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("locationArea"));
      }

      return getSettings().getAreaDescriptor(destinationArea).getAreaLocation();
  }

  
  public long countPeds(){
      // Counts on the inner Delay's in port, onto which this block's in port is mapped. The icon
      // style methods use a result of 0 to choose their empty-state colors.
      return processBlock.in.count();
  }

  
  public long countGroups(){
      // Delegates to the assembler, so the figure is whatever the assembler counts whether or not
      // createGroups is currently on.
      return groupAssemble_xjal.countGroups();
  }

  /**
   * Number of agents currently in the delay block.
   * @see com.xj.anylogic.libraries.pedestrian.PedEnter#countPeds()
   */

  public int size(){
    // Reports how many agents the inner Delay currently holds. The textSize counter is shown only
    // while this is above 0.
    return processBlock.size();
  }

  /**
   * Counts groups or pedestrians according to the current createGroups flag. For example, with
   * grouping on and 7 pedestrians formed into 3 groups, it returns 3.
   */
  private long countEntries(){
      if (createGroups) {
          return countGroups();
      } else {
          return countPeds();
      }
  }

  @Override
  public String toString(){
      // The ENTER message receives the full name, the inner in and out counts, size() and
      // countPeds(). Grouping details are appended only when createGroups is true.
      StringBuffer string = new StringBuffer();
      string.append(PedEnums.ParameterName.ENTER.formatMessage(this.getFullName(), processBlock.in.count(), processBlock.out.count(), this.size(), countPeds()));

      if (createGroups) {
          // Each grouping enum contributes its label, and solidCancelling is passed as a boolean.
          string.append(PedEnums.ParameterName.ENTER_GROUPS.formatMessage(countGroups(), groupingMode.getLabel(), groupFormation.getLabel(), serviceGroupBehavior.getLabel(), solidCancelling));
      }

      return string.toString();
  }

  /**
   * When the port is this block's out, or the Delay recognises it, the answer is the input port
   * that processBlock.out leads to. Any other port yields null.
   */
  public InPort getInPort(  Port<?, ?> port    ){
      if ((port == out) || (processBlock.getInPort(port) != null)) {
          return processBlock.getInPort((Port) processBlock.out);
      } else {
          return null;
      }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined() {
    // Defers entirely to the base class.
    return super.isPublicPresentationDefined();
  }

  /**
   * These are offsets from the dashed polyline's anchor at (165, -203). initShapes creates that
   * polyline with a point count of 12, so the X, Y and Z arrays must each keep exactly 12 entries.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline_pointsDX_xjal() {
    return new double[] {
      0,
      2,
      3,
      1,
      1,
      0,
      -2,
      -3,
      -3,
      -5,
      -4,
      -2,
    };
  }

  /**
   * These are the Y offsets for the same 12 points. They must stay index-aligned with the X
   * offsets.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline_pointsDY_xjal() {
    return new double[] {
      0,
      2,
      5,
      6,
      9,
      10,
      10,
      9,
      6,
      5,
      2,
      0,
    };
  }

  /**
   * All Z offsets are 0 because the shape is drawn in 2D only. The array still needs 12 entries.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline_pointsDZ_xjal() {
    return new double[] {
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
    };
  }

  /**
   * These are the X offsets for the outline polyline anchored at (184, -195). Its point count in
   * initShapes is 6, matching the length of each of its three arrays.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDX_xjal() {
    return new double[] {
      0,
      0,
      4,
      6,
      -2,
      -2,
    };
  }

  /**
   * These Y offsets pair index by index with the six X offsets above.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDY_xjal() {
    return new double[] {
      0,
      -12,
      -14,
      -14,
      -14,
      0,
    };
  }

  /**
   * Six zero Z offsets are needed to match the point count of 6.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDZ_xjal() {
    return new double[] {
      0,
      0,
      0,
      0,
      0,
      0,
    };
  }

  /**
   * These are offsets for the arrow polyline anchored at (190, -195), which is created with a
   * point count of 4.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDX_xjal() {
    return new double[] {
      0,
      0,
      -6,
      -6,
    };
  }

  /**
   * These are the four Y offsets, aligned with the X array.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDY_xjal() {
    return new double[] {
      0,
      -14,
      -12,
      2,
    };
  }

  /**
   * Four zero Z offsets match the point count of 4.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDZ_xjal() {
    return new double[] {
      0,
      0,
      0,
      0,
    };
  }

  /**
   * These are offsets for the fill polyline anchored at (181, -200), whose point count in
   * initShapes is 9.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline10_pointsDX_xjal() {
    return new double[] {
      0,
      -4,
      -4,
      -6,
      -10,
      -11,
      -6,
      -4,
      -4,
    };
  }

  /**
   * These nine Y offsets must stay the same length as the X offsets.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline10_pointsDY_xjal() {
    return new double[] {
      0,
      -3,
      -1,
      -1,
      0,
      1,
      1,
      1,
      3,
    };
  }

  /**
   * Nine zero Z offsets complete the 2D shape.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline10_pointsDZ_xjal() {
    return new double[] {
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
    };
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onShapeClick(int id_xjal, int idx_xjal, double modelX_xjal, double modelY_xjal) {
    // A click on clickSensitiveArea is consumed by returning true, so the base class's handling is
    // skipped. Clicks on other shapes are passed up.
    switch(id_xjal) {
      case clickSensitiveArea:
        return true;
      default:
        return super.onShapeClick(id_xjal, idx_xjal, modelX_xjal, modelY_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public int[] getShapeGroupContent(int id_xjal) {
    // Only group id 0 is answered here, with the combined presentation list. Other groups come
    // from the base class.
    switch(id_xjal) {
      case 0:
        return _presentation_content;
      default:
        return super.getShapeGroupContent(id_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape(int id_xjal) {
    // Only the four shapes whose ids have no leading underscore are named here. All other ids
    // resolve in the base class.
    switch(id_xjal) {
      case textOutCount:
        return "textOutCount";
      case textInCount:
        return "textInCount";
      case clickSensitiveArea:
        return "clickSensitiveArea";
      case textSize:
        return "textSize";
       default:
        return super.getNameOfShape(id_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public ShapeType getShapeType(int id_xjal) {
    switch(id_xjal) {
      case textOutCount:
        return SHAPE_TEXT;
      case textInCount:
        return SHAPE_TEXT;
      case clickSensitiveArea:
        return SHAPE_ROUNDED_RECTANGLE;
      case textSize:
        return SHAPE_TEXT;
       default:
        return super.getShapeType(id_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isShapeVisible(int id_xjal){
    // The textSize counter appears only while size() is above 0, so it is hidden whenever the
    // inner Delay is empty.
    switch(id_xjal) {
      case textSize:
        return size() > 0;
      default:
        return super.isShapeVisible(id_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeX(int id_xjal, int idx_xjal){
    // The in count sits at x 152 and is right-aligned, the out count sits at x 198 and is
    // left-aligned, and the size count sits at x 175 and is centered. This places them around the
    // ports that drawPorts places at x 150 and x 200.
    switch(id_xjal) {
      case textOutCount:
        return 198;
      case textInCount:
        return 152;
      case clickSensitiveArea:
        return 155;
      case textSize:
        return 175;
      default:
        return super.getShapeX(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeY(int id_xjal, int idx_xjal){
    // The in and out counts sit at y -195, slightly below the ports at -200, and the size count
    // sits at -190.
    switch(id_xjal) {
      case textOutCount:
        return -195;
      case textInCount:
        return -195;
      case clickSensitiveArea:
        return -215;
      case textSize:
        return -190;
      default:
        return super.getShapeY(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Color getShapeLineColor(int id_xjal, int idx_xjal) {
    // The red outline appears only while errorStatus is true. A null color leaves the click area
    // without an outline otherwise.
    switch(id_xjal) {
      case clickSensitiveArea:
        return errorStatus ? UtilitiesColor.red : null;
      default:
        return super.getShapeLineColor(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Color getShapeFillColor(int id_xjal, int idx_xjal) {
    // All three counter texts share the same blue.
    switch(id_xjal) {
      case textOutCount:
        return UtilitiesColor.royalBlue;
      case textInCount:
        return UtilitiesColor.royalBlue;
      case textSize:
        return UtilitiesColor.royalBlue;
      default:
        return super.getShapeFillColor(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public LineStyle getShapeLineStyle(int id_xjal, int idx_xjal){
    // Only the click area's line style is set here.
    switch(id_xjal) {
      case clickSensitiveArea:
        return LINE_STYLE_SOLID;
      default:
        return super.getShapeLineStyle(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeLineWidth(int id_xjal, int idx_xjal){
    // The click area's outline is 2 units wide, so the error border stands out when it turns red.
    switch(id_xjal) {
      case clickSensitiveArea:
        return 2;
      default:
        return super.getShapeLineWidth(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeWidth(int id_xjal, int idx_xjal){
    // Starting at x 155 with a width of 40, the click area spans x 155 to 195, between the in port
    // at 150 and the out port at 200.
    switch(id_xjal) {
      case clickSensitiveArea:
        return 40;
      default:
        return super.getShapeWidth(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeHeight(int id_xjal, int idx_xjal){
    // With a height of 30 from y -215, the click area covers y -215 to -185, which takes in the
    // ports at -200.
    switch(id_xjal) {
      case clickSensitiveArea:
        return 30;
      default:
        return super.getShapeHeight(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusX(int id_xjal, int idx_xjal){
    // This gives the click area rounded corners with a radius of 5 on both axes.
    switch(id_xjal) {
      case clickSensitiveArea:
        return 5;
      default:
        return super.getShapeRadiusX(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusY(int id_xjal, int idx_xjal){
    switch(id_xjal) {
      case clickSensitiveArea:
        return 5;
      default:
        return super.getShapeRadiusY(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Object getShapeText(int id_xjal, int idx_xjal) {
    // Each text is rebuilt from live counts on every request. The in and out counts come from the
    // inner Delay's ports, and textSize uses size().
    switch(id_xjal) {
      case textOutCount: {
        return format(processBlock.out.count());
      } case textInCount: {
        return format(processBlock.in.count());
      } case textSize: {
        return format(size());
      } default:
        return super.getShapeText(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Font getShapeFont(int id_xjal, int idx_xjal) {
    // Each counter uses its own font constant, although all three refer to the same plain 8-point
    // font.
    switch(id_xjal) {
      case textOutCount: {
        return _textOutCount_Font;
      } case textInCount: {
        return _textInCount_Font;
      } case textSize: {
        return _textSize_Font;
      } default:
        return super.getShapeFont(id_xjal, idx_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public TextAlignment getShapeTextAlignment(int id_xjal, int idx_xjal) {
    // The in count is right-aligned and the out count left-aligned, so each grows away from the
    // port next to it. The size count is centered.
    switch(id_xjal) {
      case textOutCount:
        return ALIGNMENT_LEFT;
      case textInCount:
        return ALIGNMENT_RIGHT;
      case textSize:
        return ALIGNMENT_CENTER;
      default:
        return super.getShapeTextAlignment(id_xjal, idx_xjal);
    }
  }

  @AnyLogicInternalCodegenAPI
  void styleOutlineFill(ShapePolyLine polyline) {
    // The fill is null while countPeds() is 0 and yellow-green once any pedestrian has arrived.
    polyline.setFillColor(countPeds() == 0 ? null :  UtilitiesColor.yellowGreen);
  }

  @AnyLogicInternalCodegenAPI
  void styleMarkerFill(ShapeOval oval) {
    // Uses the same rule as the outline fill: no fill until countPeds() exceeds 0.
    oval.setFillColor(countPeds() == 0 ? null :  UtilitiesColor.yellowGreen);
  }

  @AnyLogicInternalCodegenAPI
  void styleArrowFill(ShapePolyLine polyline) {
    // The arrow is filled in olive drab rather than yellow-green, under the same countPeds() rule.
    polyline.setFillColor(countPeds() == 0 ? null :  UtilitiesColor.oliveDrab);
  }

  @AnyLogicInternalCodegenAPI
  void styleDashedFill(ShapePolyLine polyline) {
    // The dashed polyline follows the same empty versus non-empty rule with a yellow-green fill.
    polyline.setFillColor(countPeds() == 0 ? null :  UtilitiesColor.yellowGreen);
  }

  @AnyLogicInternalCodegenAPI
  void styleFillLine(ShapePolyLine polyline) {
    // Line and fill swap roles on the first arrival. At a count of 0 the shape has a black outline
    // and no fill; after that it has a black fill and no outline.
    polyline.setLineColor(countPeds() == 0 ? UtilitiesColor.black : null);
    polyline.setFillColor(countPeds() == 0 ? null : UtilitiesColor.black);
  }

  @AnyLogicInternalCodegenAPI
  void styleErrorOval(ShapeOval oval) {
    // The outline is red only while the inner Delay's out port reports an error, and null
    // otherwise.
    oval.setLineColor(processBlock.out.isError() ? UtilitiesColor.red : null);
  }

  /**
   * Every constructor calls this before creating the ports. create() later places these objects in
   * iconShape and flowchartGroup, so they must already exist by then.
   */
  @AnyLogicInternalCodegenAPI
  private void initShapes() {
    parametersLabel =new ShapeText(SHAPE_DRAW_2D, false,  70, 60,0,0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
    functionsLabel =new ShapeText(SHAPE_DRAW_2D, false,  670, 60,0,0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
    variablesLabel =new ShapeText(SHAPE_DRAW_2D, false,  370, 60,0,0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
    // The two rounded rectangles and the Flowchart text are created invisible. They only become
    // part of the flowchart group, which is itself hidden.
    hiddenRoundRectangle =new ShapeRoundedRectangle(true, -350, -190,0,null, UtilitiesColor.oliveDrab,  250,  30,  10, 1, LINE_STYLE_SOLID);
    hiddenRoundRectangle.setVisible(false);
    flowchartRoundRectangle =new ShapeRoundedRectangle(true, -350, -190,0, UtilitiesColor.black, _roundRectangle_Fill_Color,  250,  230,  10, 1, LINE_STYLE_SOLID);
    flowchartRoundRectangle.setVisible(false);
    flowchartText =new ShapeText(SHAPE_DRAW_2D, true,  -340, -184,0,0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
    flowchartText.setVisible(false);
    // The Enter shape subclasses receive this block as their first argument. Each polyline's point
    // count must equal the length of the offset arrays passed with it.
    dashedPolyLine =new EnterDashedPolyLine(this, SHAPE_DRAW_2D, true, 165, -203,0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen,  12, _polyline_pointsDX_xjal(),  _polyline_pointsDY_xjal(),  _polyline_pointsDZ_xjal(), false,  10, 1, LINE_STYLE_SOLID);
    markerOval =new EnterMarkerOval(this, SHAPE_DRAW_2D, true, 164, -204,0,0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen,  2,  2,  10, 1, LINE_STYLE_SOLID);
    outlinePolyLine =new EnterOutlinePolyLine(this, SHAPE_DRAW_2D, true, 184, -195,0, UtilitiesColor.darkOliveGreen, UtilitiesColor.oliveDrab,  6, _polyline3_pointsDX_xjal(),  _polyline3_pointsDY_xjal(),  _polyline3_pointsDZ_xjal(), true,  10, 1, LINE_STYLE_SOLID);
    arrowPolyLine =new EnterArrowPolyLine(this, SHAPE_DRAW_2D, true, 190, -195,0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen,  4, _polyline2_pointsDX_xjal(),  _polyline2_pointsDY_xjal(),  _polyline2_pointsDZ_xjal(), true,  10, 1, LINE_STYLE_SOLID);
    fillOval =new ShapeOval(SHAPE_DRAW_2D, true, 186, -201,0,0,null, UtilitiesColor.darkOliveGreen,  1,  1,  10, 1, LINE_STYLE_SOLID);
    fillPolyLine =new EnterFillPolyLine(this, SHAPE_DRAW_2D, true, 181, -200,0,null, UtilitiesColor.black,  9, _polyline10_pointsDX_xjal(),  _polyline10_pointsDY_xjal(),  _polyline10_pointsDZ_xjal(), true,  10, 0.5, LINE_STYLE_SOLID);
    // The error oval's 75/10D sets both dimensions to 7.5. It starts with a null line and a null
    // fill.
    portErrorOval =new EnterFillOval(this, SHAPE_DRAW_2D, true, 200, -200,0,0,null, null,  75/10D,  75/10D,  10, 2, LINE_STYLE_SOLID);
  }

  @AnyLogicInternalCodegenAPI
  private void initShapeGroup() {
    // Groups the three hidden flowchart shapes at (400, -90) and keeps the group invisible.
    // create() builds an identical group.
    flowchartGroup =new ShapeGroup( this, SHAPE_DRAW_2D, false,  400, -90,0,0,
      new Object[] {
        hiddenRoundRectangle,
        flowchartRoundRectangle,
        flowchartText
      }
    );
    flowchartGroup.setVisible(false);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Object getPersistentShape(int id_xjal) {
    // The ids are those declared above. Every local id that has a shape object is mapped here, and
    // the rest go to the base class.
    switch(id_xjal) {
      case     _ParametersLabel:
        return parametersLabel;
      case     _FunctionsLabel:
        return functionsLabel;
      case     _VariablesLabel:
        return variablesLabel;
      case     _roundRectangle1:
        return hiddenRoundRectangle;
      case     _roundRectangle:
        return flowchartRoundRectangle;
      case     _text:
        return flowchartText;
      case     _group2:
        return flowchartGroup;
      case     _polyline:
        return dashedPolyLine;
      case     _oval2:
        return markerOval;
      case     _polyline3:
        return outlinePolyLine;
      case     _polyline2:
        return arrowPolyLine;
      case     _oval:
        return fillOval;
      case     _polyline10:
        return fillPolyLine;
      case     _portError1:
        return portErrorOval;
      default:
        return super.getPersistentShape(id_xjal);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape_xjal(java.lang.Object shape) {
    // A null shape gives null. Otherwise the shape is compared with each field in declaration
    // order, and the first match returns its shape name.
    if(shape == null)
      return null;
    try {
      String name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, hiddenRoundRectangle, "roundRectangle1")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, flowchartRoundRectangle, "roundRectangle")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, flowchartText, "text")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, flowchartGroup, "group2")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, dashedPolyLine, "polyline")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, markerOval, "oval2")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, outlinePolyLine, "polyline3")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, arrowPolyLine, "polyline2")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, fillOval, "oval")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, fillPolyLine, "polyline10")) != null)
            return name_temp_xjal;
        if((name_temp_xjal = checkNameOfShape_xjal(shape, portErrorOval, "portError1")) != null)
            return name_temp_xjal;
    } catch(Exception e) { return null; }
    // Shapes that are not declared in this class are named by the base class.
    return super.getNameOfShape_xjal(shape);
  }

  @AnyLogicInternalCodegenAPI
  private void drawPorts(Panel panel_xjal, Graphics2D g, boolean parametersHidden_xjal, boolean portsHidden_xjal) {
    // drawModelElements passes publicOnly as the first flag and isSuccessor as the second. The
    // ports are therefore skipped only when both are true.
    if(!portsHidden_xjal || !parametersHidden_xjal) {
      drawPort(panel_xjal, g,  200, -200,  10,  0, null, out);
      drawPort(panel_xjal, g,  150, -200,  -10,  20, null, in);
    }
  }

  @AnyLogicInternalCodegenAPI
  private void drawParameters(Panel panel_xjal, Graphics2D g, boolean parametersHidden_xjal) {
    // Value-type parameters are drawn with their current values, while function-style ones pass
    // null. Every entry is placed at x 100. The y positions of value parameters must match those
    // used in addParameterInspect, or clicks will miss them.
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 100,  10,  0, "locationType", locationType, 0);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 120,  10,  0, "locationLine", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 140,  10,  0, "ground", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 160,  10,  0, "locationX", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 180,  10,  0, "locationY", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 200,  10,  0, "locationArea", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 400,  10,  0, "comfortableSpeed", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 420,  10,  0, "initialSpeed", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 440,  10,  0, "diameter", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 230,  10,  0, "createGroups", createGroups, 0);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 250,  10,  0, "groupingMode", groupingMode, 0);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 290,  10,  0, "groupingTimeout", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 310,  10,  0, "groupingTimeGap", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 270,  10,  0, "groupSize", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 330,  10,  0, "groupFormation", groupFormation, 0);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 350,  10,  0, "serviceGroupBehavior", serviceGroupBehavior, 0);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 370,  10,  0, "solidCancelling", solidCancelling, 0);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 470,  10,  0, "onEnter", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 490,  10,  0, "onExit", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 510,  10,  0, "onBeginGrouping", null, 4096);
    if(!parametersHidden_xjal) drawParameter( panel_xjal, g,  100, 530,  10,  0, "onEndGrouping", null, 4096);
  }

  @AnyLogicInternalCodegenAPI
  private void drawPlainVariables(Panel panel_xjal, Graphics2D g, boolean parametersHidden_xjal) {
    // The constants column sits at x 400. Each y here must match the corresponding entry in
    // addVariableInspect.
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 100,  10,  0, "LOCATION_POINT", LOCATION_POINT, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 120,  10,  0, "LOCATION_LINE", LOCATION_LINE, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 170,  10,  0, "GROUP_FORMATION_SWARM", GROUP_FORMATION_SWARM, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 190,  10,  0, "GROUP_FORMATION_CHAIN", GROUP_FORMATION_CHAIN, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 210,  10,  0, "GROUP_FORMATION_FRONT", GROUP_FORMATION_FRONT, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 240,  10,  0, "GROUPING_MODE_SIZE_REACHED", GROUPING_MODE_SIZE_REACHED, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 260,  10,  0, "GROUPING_MODE_TIMEOUT", GROUPING_MODE_TIMEOUT, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 280,  10,  0, "GROUPING_MODE_TIME_GAP", GROUPING_MODE_TIME_GAP, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 310,  10,  0, "SGB_INDIVIDUAL_SERVING", SGB_INDIVIDUAL_SERVING, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 330,  10,  0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 350,  10,  0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA, true);
    if(!parametersHidden_xjal) drawPlainVariable( panel_xjal, g,  400, 140,  10,  0, "LOCATION_AREA", LOCATION_AREA, true);
  }

  @AnyLogicInternalCodegenAPI
  private void drawFunctions(Panel panel_xjal, Graphics2D g, boolean parametersHidden_xjal) {
    // Function names are listed in their own column at x 700.
    if(!parametersHidden_xjal) drawFunction( panel_xjal, g,  700, 120,  10,  0, "countPeds");
    if(!parametersHidden_xjal) drawFunction( panel_xjal, g,  700, 140,  10,  0, "countGroups");
    if(!parametersHidden_xjal) drawFunction( panel_xjal, g,  700, 100,  10,  0, "size");
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
    // The base class is always told isSuccessor is true, while this class's own ports, parameters,
    // variables and functions use the flags the caller gave.
    super.drawModelElements(panel, g, publicOnly, true);
    drawPorts(panel, g, publicOnly, isSuccessor);
    drawParameters(panel, g, publicOnly);
    drawPlainVariables(panel, g, publicOnly);
    drawFunctions(panel, g, publicOnly);
  }

  @AnyLogicInternalCodegenAPI
  private boolean addParameterInspect(Panel panel_xjal, double click_x, double click_y, boolean parametersHidden_xjal) {
    // The checks run in order and the first hit opens an inspect window and returns true. Only the
    // six value-type parameters can be inspected; function-style ones have no entry here.
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  100, 100)) {
      panel_xjal.addInspect( 100, 100, this, "locationType");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  100, 230)) {
      panel_xjal.addInspect( 100, 230, this, "createGroups");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  100, 250)) {
      panel_xjal.addInspect( 100, 250, this, "groupingMode");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  100, 330)) {
      panel_xjal.addInspect( 100, 330, this, "groupFormation");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  100, 350)) {
      panel_xjal.addInspect( 100, 350, this, "serviceGroupBehavior");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  100, 370)) {
      panel_xjal.addInspect( 100, 370, this, "solidCancelling");
      return true;
    }
    return false;
  }

  @AnyLogicInternalCodegenAPI
  private boolean addVariableInspect(Panel panel_xjal, double click_x, double click_y, boolean parametersHidden_xjal) {
    // Each constant opens an inspect window at the same coordinates where drawPlainVariables draws
    // it.
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 100)) {
      panel_xjal.addInspect( 400, 100, this, "LOCATION_POINT");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 120)) {
      panel_xjal.addInspect( 400, 120, this, "LOCATION_LINE");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 170)) {
      panel_xjal.addInspect( 400, 170, this, "GROUP_FORMATION_SWARM");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 190)) {
      panel_xjal.addInspect( 400, 190, this, "GROUP_FORMATION_CHAIN");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 210)) {
      panel_xjal.addInspect( 400, 210, this, "GROUP_FORMATION_FRONT");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 240)) {
      panel_xjal.addInspect( 400, 240, this, "GROUPING_MODE_SIZE_REACHED");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 260)) {
      panel_xjal.addInspect( 400, 260, this, "GROUPING_MODE_TIMEOUT");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 280)) {
      panel_xjal.addInspect( 400, 280, this, "GROUPING_MODE_TIME_GAP");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 310)) {
      panel_xjal.addInspect( 400, 310, this, "SGB_INDIVIDUAL_SERVING");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 330)) {
      panel_xjal.addInspect( 400, 330, this, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 350)) {
      panel_xjal.addInspect( 400, 350, this, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA");
      return true;
    }
    if(!parametersHidden_xjal && modelElementContains(click_x, click_y,  400, 140)) {
      panel_xjal.addInspect( 400, 140, this, "LOCATION_AREA");
      return true;
    }
    return false;
  }

  @AnyLogicInternalCodegenAPI
  private boolean addPortInspect(Panel panel_xjal, double click_x, double click_y, boolean parametersHidden_xjal, boolean portsHidden_xjal) {
    // Ports are inspectable unless both flags are true, which mirrors the condition in drawPorts.
    if(portsHidden_xjal && parametersHidden_xjal) {
      return false;
    }
    // The out port at (200, -200) is tested before the in port at (150, -200).
    if(modelElementContains(click_x, click_y,  200, -200)) {
      panel_xjal.addInspect( 200, -200, this, "out");
      return true;
    }
    if(modelElementContains(click_x, click_y,  150, -200)) {
      panel_xjal.addInspect( 150, -200, this, "in");
      return true;
    }
    return false;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
    // The checks short-circuit in the order parameters, constants, ports. Only when none of them
    // matches is the click passed to the base class, which is always told isSuccessor is true.
    if(addParameterInspect(panel, x, y, publicOnly) ||
       addVariableInspect(panel, x, y, publicOnly) ||
       addPortInspect(panel, x, y, publicOnly, isSuccessor)) {
      return true;
    }
    return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOf(com.xj.anylogic.engine.Port<?, ?> port_xjal) {
    // Ports are matched by reference, and any other port is named by the base class.
    if (port_xjal == out) {
      return "out";
    }
    if (port_xjal == in) {
      return "in";
    }
    return super.getNameOf(port_xjal);
  }


  
  /**
   * Shapes are created first, then the ports. The embedded blocks are instantiated only when
   * isTopLevelClass_xjal(PedEnter.class) holds; otherwise this constructor leaves
   * groupAssemble_xjal and processBlock unset.
   */
  public PedEnter(  com.xj.anylogic.engine.Engine engine_xjal, com.xj.anylogic.engine.Agent owner_xjal, com.xj.anylogic.engine.AgentList<? extends PedEnter> subPopulation_xjal    ){
    super(engine_xjal, owner_xjal, subPopulation_xjal);

    initShapes();

    out = new Port(this); 
    in = new Port(this); 

    if(isTopLevelClass_xjal(PedEnter.class)) {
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
  public void instantiateBaseStructure_xjal(){
    // The base structure comes first, then the assembler and the Delay from their factories. This
    // must happen before create(), which dereferences both.
    super.instantiateBaseStructure_xjal();
    groupAssemble_xjal = instantiate_groupAssemble_xjal_xjal();
    processBlock = instantiate_processBlock_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private static void emptyStaticHookTwo() {
  }

  

  /**
   * Unlike the engine constructor, this one builds only the shapes and ports. It does not
   * instantiate groupAssemble_xjal or processBlock.
   */
  public PedEnter(  ) {

    initShapes();

    out = new Port(this); 
    in = new Port(this); 
  }
    

  /**
   * After markParametersAreSet(), the fields are assigned directly and bypass the setters, so
   * nothing is propagated and no locationType error is raised. The values reach the assembler when
   * create() copies them.
   */
  public PedEnter(  PedConstants.LocationType locationType, boolean createGroups, PedConstants.GroupingMode groupingMode, PedConstants.GroupFormation groupFormation, PedConstants.ServiceGroupBehaviorType serviceGroupBehavior, boolean solidCancelling  ) {

    initShapes();

    out = new Port(this); 
    in = new Port(this); 

    markParametersAreSet();
    this.locationType = locationType;
    this.createGroups = createGroups;
    this.groupingMode = groupingMode;
    this.groupFormation = groupFormation;
    this.serviceGroupBehavior = serviceGroupBehavior;
    this.solidCancelling = solidCancelling;

  }
    

  @Override
  @AnyLogicInternalCodegenAPI
  public void create() {
    // After the base class is created, the flowchart group is rebuilt and hidden. The icon list
    // then mixes shape ids, for shapes served by the getters above, with shape objects from
    // initShapes.
    super.create();
    flowchartGroup =new ShapeGroup( this, SHAPE_DRAW_2D, false,  400, -90,0,0,
      new Object[] {
        hiddenRoundRectangle,
        flowchartRoundRectangle,
        flowchartText
      }
    );
    flowchartGroup.setVisible(false);
    iconShape.initialize_xjal( true, true,
      new Object[] {
        textOutCount,
        textInCount,
        clickSensitiveArea,
        dashedPolyLine,
        markerOval,
        outlinePolyLine,
        arrowPolyLine,
        fillOval,
        textSize,
        fillPolyLine,
        portErrorOval
    });

    // The current grouping parameters are copied into the assembler's fields before its create(),
    // so the assembler is created with this block's values and not with its own defaults.
    groupAssemble_xjal.groupingMode = groupingMode;
    groupAssemble_xjal.groupFormation = groupFormation;
    groupAssemble_xjal.serviceGroupBehavior = serviceGroupBehavior;
    groupAssemble_xjal.solidCancelling = solidCancelling;
    groupAssemble_xjal.create();
    
    // The inner Delay receives its own defaults, except that maximumCapacity is forced to true,
    // before it is created.
    processBlock.type = processBlock._type_DefaultValue_xjal();
    processBlock.capacity = processBlock._capacity_DefaultValue_xjal();
    processBlock.maximumCapacity = true;
    processBlock.entityLocation = processBlock._entityLocation_DefaultValue_xjal();
    processBlock.pushProtocol = processBlock._pushProtocol_DefaultValue_xjal();
    processBlock.restoreEntityLocationOnExit = processBlock._restoreEntityLocationOnExit_DefaultValue_xjal();
    processBlock.forceStatisticsCollection = processBlock._forceStatisticsCollection_DefaultValue_xjal();
    processBlock.create();
    // The ports are mapped only after processBlock.create(), so they attach to the Delay's created
    // ports. From here on, this block's in and out route through the Delay.
    in.map((Port) processBlock.in);
    out.map((Port) processBlock.out);

    // Initial conditions are applied after the embedded blocks exist. onCreate() runs only when
    // PedEnter is the top-level class.
    setupInitialConditions_xjal(PedEnter.class);
    if(isTopLevelClass_xjal(PedEnter.class)) {
      onCreate();
    }
  }


  @Override
  @AnyLogicInternalCodegenAPI
  public void start() {
    // The base class starts first, then the assembler, then the Delay. onStartup() runs only for
    // the top-level class.
    super.start();
    groupAssemble_xjal.start();
    processBlock.start();
    if(isTopLevelClass_xjal(PedEnter.class)) {
      onStartup();
    }
  }


  @Override
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal(){
    // Adds nothing to the base class's setup of plain variables.
    super.setupPlainVariables_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private static void emptyStaticHookThree() {
  }

  public PedSource get_PedSource(){
    // Returns the owner only when it is a PedSource, and null for any other owner or for no owner.
    com.xj.anylogic.engine.Agent owner = getOwner();
    return owner instanceof PedSource ? (PedSource)owner : null;
  }



  @Override
  public List<Object> getEmbeddedObjects() {
    // A new list is created when the base class returns null. Both embedded blocks are then
    // appended after whatever the base class reported.
    List<Object> embedded_objects_xjal = super.getEmbeddedObjects();
    if(embedded_objects_xjal == null)
      embedded_objects_xjal = new LinkedList<Object>();
    embedded_objects_xjal.add(groupAssemble_xjal);
    embedded_objects_xjal.add(processBlock);
    return embedded_objects_xjal;
  }

  
  /**
   * Narrows the base result to a population of PedEnter blocks through an unchecked cast.
   */
  @Override
  public AgentList<? extends PedEnter> getPopulation() { return (AgentList<? extends PedEnter>)super.getPopulation(); }

  
  /**
   * Narrows the base result through an unchecked cast to a list of PedEnter blocks.
   */
  @Override
  public List<? extends PedEnter> agentsInRange(double distance) { return (List<? extends PedEnter>)super.agentsInRange(distance); }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onDestroy() {
    // The ports are destroyed first, then the assembler and the Delay, and the base class last.
    out.onDestroy();
    in.onDestroy();
    groupAssemble_xjal.onDestroy();
    processBlock.onDestroy();
    super.onDestroy();
  }

}
