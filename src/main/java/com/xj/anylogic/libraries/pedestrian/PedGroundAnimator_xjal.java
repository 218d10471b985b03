/*
 * Draws temporary highlight shapes for a pedestrian ground into the top-level presentation group
 * of the owner reached through the ground field. An agent highlight is a dashed line from the
 * agent's position to a path segment target plus a circle at that target. A point highlight is a
 * small double circle. Two maps remember the group added for each agent or point so that removal
 * can detach exactly that group, and the ground shows its bounds while point highlights are
 * present. All coordinates go through the settings' shape manager to convert runtime units to
 * animation units, so ground must be set before any highlight method runs.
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
import java.util.LinkedHashMap;
import java.util.List;

public class PedGroundAnimator_xjal extends Agent {
  public PedGround_xjal ground;
  private PedSelectionShape selectionAnimator;
  /**
   * Semi-transparent red (alpha 100 of 255), shared by every highlight line and oval.
   */
  private static final Color highlightColor = new Color(255,0,0,100);
  /**
   * Keeps insertion order; each entry maps an agent to the group added for it, which
   * removeAgentHighlight looks up and detaches.
   */
  private LinkedHashMap<Agent,ShapeGroup> agentShapes = new LinkedHashMap<Agent, ShapeGroup>();
  /**
   * Removal finds a group only for a key equal to the one passed to addPointHighlight, so equality
   * of PlanarPoint decides the match.
   */
  private LinkedHashMap<PlanarPoint,ShapeGroup> pointShapes = new LinkedHashMap<PlanarPoint,ShapeGroup>();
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
  protected static final int _FunctionsLabel = _ParametersLabel + 1;
  @AnyLogicInternalCodegenAPI
  protected static final int _VariablesLabel = _FunctionsLabel + 1;
  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = _VariablesLabel + 1;
  @AnyLogicInternalCodegenAPI
  protected static final int[] _presentation_content = {
    _ParametersLabel,
    _FunctionsLabel,
    _VariablesLabel
  };
  /**
   * Id under which getPresentationGroup asks the owner for its persistent top-level group; this
   * class itself answers null for it.
   */
  protected static final int presentation = 0;
  protected static final int icon = -1;
  private ShapeText parametersLabel;
  private ShapeText functionsLabel;
  private ShapeText variablesLabel;
  @AnyLogicInternalCodegenAPI
  public PedGround_xjal _ground_DefaultValue_xjal() {
    return null;
  }
  /**
   * Returns early on the same reference, so onChange fires only when the ground actually changes.
   */
  public void set_ground(PedGround_xjal p_ground) {
    if(p_ground == this.ground) {
      return;
    }
    this.ground = p_ground;
    onChange();
  }
  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = -6773377277940654436L;

  private void initDefaults() {
  }
  @AnyLogicInternalCodegenAPI
  private static void resetStatics() {
  }
  @Override
  public void setParametersToDefaultValues() {
    super.setParametersToDefaultValues();
    ground = _ground_DefaultValue_xjal();
  }
  @Override
  public boolean setParameter(String p_parameterName_xjal, Object p_value_xjal, boolean p_evaluate_xjal) {
    // With evaluation the value goes through set_ground and may trigger onChange; without it the
    // field is assigned silently. True means the name was handled, and any other name is passed to
    // the superclass.
    if("ground".equals(p_parameterName_xjal)) {
      if(p_evaluate_xjal) {
        set_ground((PedGround_xjal) (p_value_xjal));
      } else {
        ground = (PedGround_xjal) (p_value_xjal);
      }
      return true;
    }
    return super.setParameter(p_parameterName_xjal, p_value_xjal, p_evaluate_xjal);
  }
  /**
   * Dereferences ground, so this and every helper built on it throws NullPointerException while
   * ground is unset.
   */
  private PedSettings getSettings() {
    return ground.getSettings();
  }
  private double toAnimationUnits(double runtimeValue) {
    return (getSettings().getShapeManager().toAnimation(runtimeValue));
  }
  private ShapeTopLevelPresentationGroup getPresentationGroup() {
    // Fetches shape id 0 from the owner, not from this agent, and casts it; every highlight is
    // added to and removed from this group.
    return ((ShapeTopLevelPresentationGroup) (getPresentationOwner().getPersistentShape(presentation)));
  }
  private Presentable getPresentationOwner() {
    return (ground.ground.getOwner());
  }
  /**
   * The agent's position is read once here, so the dashed line does not follow the agent
   * afterwards. Both shapes share one group so that a single remove call clears them.
   */
  final void addAgentHighlight(Agent agent, PathSegment link) {
    Shape linkShape = createLinkShape(PedAgentAccess.getPedExtension(agent).getPosition(), link.getTarget());
    Shape targetShape = createCircleShape(link.getTarget(), link.getOffset());
    ShapeGroup group = new ShapeGroup(getPresentationOwner());
    group.add(linkShape);
    group.add(targetShape);
    getPresentationGroup().add(group);
    agentShapes.put(agent, group);
  }
  /**
   * Does nothing for an agent that has no highlight, so repeated removal is harmless.
   */
  final void removeAgentHighlight(Agent agent) {
    ShapeGroup shape = agentShapes.get(agent);
    if(shape == null) {
      return;
    }
    getPresentationGroup().remove(shape);
    agentShapes.remove(agent);
  }
  /**
   * The line starts at start and its dx, dy are end minus start; for start (2,3) and end (5,7) in
   * runtime units, dx is 3 and dy is 4 before conversion. Its width is 0.25 runtime units.
   */
  private Shape createLinkShape(PlanarPoint start, PlanarPoint end) {
    ShapeLine line = new ShapeLine();
    line.setColor(highlightColor);
    line.setLineStyle(LINE_STYLE_DASHED);
    line.setLineWidth(toAnimationUnits(0.25));
    line.setX(toAnimationUnits(start.getX()));
    line.setY(toAnimationUnits(start.getY()));
    line.setDx(toAnimationUnits(end.getX() - start.getX()));
    line.setDy(toAnimationUnits(end.getY() - start.getY()));
    return (line);
  }
  /**
   * The filled disc takes the given radius, here the segment offset, while the outline ring has a
   * fixed 0.5 runtime units; with an offset of 0 only the ring shows.
   */
  private Shape createCircleShape(PlanarPoint center, double radius) {
    ShapeGroup group = new ShapeGroup(getPresentationOwner());
    ShapeOval oval = new ShapeOval();
    oval.setLineColor(null);
    oval.setFillColor(highlightColor);
    oval.setX(toAnimationUnits(center.getX()));
    oval.setY(toAnimationUnits(center.getY()));
    oval.setRadius(toAnimationUnits(radius));
    group.add(oval);
    ShapeOval oval2 = new ShapeOval();
    oval2.setLineColor(highlightColor);
    oval2.setFillColor(null);
    oval2.setX(toAnimationUnits(center.getX()));
    oval2.setY(toAnimationUnits(center.getY()));
    oval2.setRadius(toAnimationUnits(0.5));
    group.add(oval2);
    return(group);
  }
  /**
   * The selection shape is created once and reused; each call adds its shape to the presentation
   * group again.
   */
  final void showSelectionAnimator() {
    if(selectionAnimator == null) {
      selectionAnimator = new PedSelectionShape(getSettings());
    }
    getPresentationGroup().add(selectionAnimator.getShape());
  }
  /**
   * Relies on showSelectionAnimator having created selectionAnimator first.
   */
  private void hideSelectionAnimator() {
    getPresentationGroup().remove(selectionAnimator.getShape());
  }
  /**
   * Every added point switches the ground bounds on.
   */
  final void addPointHighlight(PlanarPoint point) {
    Shape pointShape = createPointShape(point);
    ShapeGroup group = new ShapeGroup(getPresentationOwner());
    group.add(pointShape);
    getPresentationGroup().add(group);
    pointShapes.put(point,group);
    ground.showBounds(true);
  }
  /**
   * Absent points are ignored; bounds are switched off only when the last point highlight is
   * removed.
   */
  final void removePointHighlight(PlanarPoint point) {
    ShapeGroup shape = pointShapes.get(point);
    if(shape == null) {
      return;
    }
    getPresentationGroup().remove(shape);
    pointShapes.remove(point);

    if(pointShapes.isEmpty()) {
      ground.showBounds(false);
    }
  }
  /**
   * Same two-oval layout as createCircleShape, with the filled disc fixed at 0.25 runtime units.
   */
  private Shape createPointShape(PlanarPoint point) {
    ShapeGroup group = new ShapeGroup(getPresentationOwner());
    ShapeOval oval = new ShapeOval();
    oval.setLineColor(null);
    oval.setFillColor(highlightColor);
    oval.setX(toAnimationUnits(point.getX()));
    oval.setY(toAnimationUnits(point.getY()));
    oval.setRadius(toAnimationUnits(0.25));
    group.add(oval);
    ShapeOval oval2 = new ShapeOval();
    oval2.setLineColor(highlightColor);
    oval2.setFillColor(null);
    oval2.setX(toAnimationUnits(point.getX()));
    oval2.setY(toAnimationUnits(point.getY()));
    oval2.setRadius(toAnimationUnits(0.5));
    group.add(oval2);
    return(group);
  }
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined()
  {
    return false;
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public int[] getShapeGroupContent(int groupId)
  {
    // Group 0 holds the three label ids; other ids are answered by the superclass.
    switch(groupId)
    {
      case presentation : return _presentation_content;
    }
    return super.getShapeGroupContent(groupId);
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public ShapeType getShapeType(int shapeId)
  {
    switch(shapeId)
    {
      case presentation : return SHAPE_GROUP;
      case icon : return SHAPE_GROUP;
    }
    return super.getShapeType(shapeId);
  }
  @AnyLogicInternalCodegenAPI
  private void initLabels()
  {
    // The three labels are built hidden, at x 70, 670 and 370 along y 60.
    parametersLabel = new ShapeText(SHAPE_DRAW_2D,
                                            false,
                                            70, //x
                                            60, //y
                                            0,
                                            0,
                                            UtilitiesColor.gray, //color
                                            "Parameters", //text
                                            _ParametersLabel_Font, //font
                                            ALIGNMENT_LEFT);//alignment
    parametersLabel.setVisible(false);
    functionsLabel = new ShapeText(SHAPE_DRAW_2D,
                                            false,
                                            670, //x
                                            60, //y
                                            0,
                                            0,
                                            UtilitiesColor.gray, //color
                                            "Functions", //text
                                            _FunctionsLabel_Font, //font
                                            ALIGNMENT_LEFT);//alignment
    functionsLabel.setVisible(false);
    variablesLabel = new ShapeText(SHAPE_DRAW_2D,
                                            false,
                                            370, //x
                                            60, //y
                                            0,
                                            0,
                                            UtilitiesColor.gray, //color
                                            "Variables", //text
                                            _VariablesLabel_Font, //font
                                            ALIGNMENT_LEFT);//alignment
    variablesLabel.setVisible(false);
  }
  @AnyLogicInternalCodegenAPI
  private static void clearStaticState() {
  }
  /**
   * Maps each label id to its field; id 0 returns null, so the group itself is not held here.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  public Object getPersistentShape(int id_xjal) {
    switch(id_xjal) {
      case presentation:return null;
      case _ParametersLabel:return parametersLabel;
      case _FunctionsLabel:return functionsLabel;
      case _VariablesLabel:return variablesLabel;
    }
    return super.getPersistentShape(id_xjal);
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape_xjal(Object o_xjal)
  {
    // Compares the object against each label in turn and returns the first name found; any
    // exception during the checks yields null instead of falling through to the superclass.
    if(o_xjal == null) {
      return null;
    }
    try {
      String l_xjal;
      l_xjal = checkNameOfShape_xjal(o_xjal, parametersLabel, "ParametersLabel");
      if(l_xjal != null) {
        return l_xjal;
      }
      l_xjal = checkNameOfShape_xjal(o_xjal, functionsLabel, "FunctionsLabel");
      if(l_xjal != null) {
        return l_xjal;
      }
      l_xjal = checkNameOfShape_xjal(o_xjal, variablesLabel, "VariablesLabel");
      if(l_xjal != null) {
        return l_xjal;
      }
    } catch(Exception e_xjal) {
      return null;
    }
    return super.getNameOfShape_xjal(o_xjal);
  }
  @AnyLogicInternalCodegenAPI
  private void drawSelectionVariable(Panel panel_xjal, Graphics2D g_xjal, boolean calledFromGroup_xjal) {
    // Draws selectionAnimator at (400,170) only when not called from a group.
    if((calledFromGroup_xjal) == (false)) {
      drawPlainVariable(panel_xjal, g_xjal, 400, 170, 10, 0, "selectionAnimator", (selectionAnimator), false);
    }
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
    // Passes true as isSuccessor to the superclass, then draws selectionAnimator at (400,170)
    // unless only public elements are shown.
    super.drawModelElements(panel, g, publicOnly, true);
    if((publicOnly) == (false)) {
      drawPlainVariable(panel, g, 400, 170, 10, 0, "selectionAnimator", (selectionAnimator), false);
    }
  }
  @AnyLogicInternalCodegenAPI
  private boolean inspectSelectionAt(Panel panel_xjal, double x_xjal, double y_xjal, boolean calledFromGroup_xjal) {
    if((calledFromGroup_xjal) == (false)) {
      if(modelElementContains(x_xjal, y_xjal, 400, 170)) {
        panel_xjal.addInspect(400, 170, (PedGroundAnimator_xjal.this), "selectionAnimator");
        return true;
      }
    }
    return false;
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
    // The double negation leaves the result of inspectSelectionAt unchanged; publicOnly is passed
    // as its calledFromGroup flag, so a click inspects selectionAnimator only in non-public mode
    // and otherwise falls back to the superclass.
    boolean inspected_xjal = ((!inspectSelectionAt(panel, x, y, publicOnly)) == (false));
    if((inspected_xjal) == (true)) {
      return true;
    }
    return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
  }
  /**
   * Labels are built before anything else; the base structure is instantiated here only when this
   * class is the concrete top-level one, so subclasses can do it themselves.
   */
  public PedGroundAnimator_xjal(Engine engine_xjal, Agent owningAgent_xjal, AgentList<? extends PedGroundAnimator_xjal> population_xjal) {
    super(engine_xjal, owningAgent_xjal, population_xjal);
    initLabels();
    if(isTopLevelClass_xjal(PedGroundAnimator_xjal.class)) {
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
  private static void initStatics() {
  }
  public PedGroundAnimator_xjal() {
    initLabels();
  }
  /**
   * Marks parameters as set and assigns ground directly, so onChange is not triggered.
   */
  public PedGroundAnimator_xjal(PedGround_xjal p_ground) {
    initLabels();
    markParametersAreSet();
    ground = p_ground;
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void create() {
    super.create();
    // onCreate runs only for an instance whose top-level class is this one, after initial
    // conditions are set up.
    setupInitialConditions_xjal(PedGroundAnimator_xjal.class);
    if(isTopLevelClass_xjal(PedGroundAnimator_xjal.class)) {
      onCreate();
    }
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void start() {
    super.start();
    if(isTopLevelClass_xjal(PedGroundAnimator_xjal.class)) {
      // onStartup likewise runs only when this is the top-level class.
      onStartup();
    }
  }
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal() {
  }
  @AnyLogicInternalCodegenAPI
  private static void releaseStatics() {
  }
  /**
   * Looks at the owner agent rather than the ground field and returns null when the owner is not a
   * PedGround_xjal.
   */
  public PedGround_xjal get_PedGround_xjal() {
    Agent owner = getOwner();
    if(owner instanceof PedGround_xjal) {
      return (PedGround_xjal) owner;
    }
    return null;
  }
  /**
   * Returns null when there is no owning ground or that ground has no settings.
   */
  public PedSettings get_PedSettings() {
    PedGround_xjal ground = get_PedGround_xjal();
    if(ground != null) {
      PedSettings settings_xjal;
      settings_xjal = ground.get_PedSettings();
      if(settings_xjal != null) {
        return settings_xjal;
      }
    }
    return null;
  }
  @Override
  public AgentList<? extends PedGroundAnimator_xjal> getPopulation() {
    return super.getPopulation();
  }
  @Override
  public List<? extends PedGroundAnimator_xjal> agentsInRange(double range) {
    return super.agentsInRange(range);
  }
}
