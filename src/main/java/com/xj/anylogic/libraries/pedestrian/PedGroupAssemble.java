/*
 * Collects pedestrians that arrive at in into groups. The in, out and ccl ports map onto the child
 * pedWait, which holds each pedestrian with a manual delay, while the child groupAssemble_xjal
 * receives the pedestrians to be grouped. Package-private methods such as assignPed, groupSizeOf,
 * matchesCondition and scheduleFreeGroup forward to the overridable parameter methods, so an
 * override of groupSize, matchingCondition or another hook takes effect wherever they are called.
 * A finished group is released by a FreeGroupEvent whose handler runs onEndGrouping and then frees
 * each member from pedWait, while a pedestrian that already has a group is released alone by a
 * FreePedEvent. The child blocks must exist before create(), which configures them from this
 * block's parameters, and the rest of the class draws the icon and the editor view of parameters,
 * constants, functions and ports.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.DynamicEvent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.AreaNode;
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
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * Assembles pedestrians into groups.
 * <p>
 * The block is made up of two child blocks: {@code pedWait} holds the pedestrians while they wait,
 * and {@code groupAssemble_xjal} forms the groups. When a group is finished, its members are freed
 * from {@code pedWait} and leave through the {@code out} port; cancelled pedestrians leave through the
 * {@code ccl} port.
 */
public class PedGroupAssemble<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock
{
  /**
   * Event that ends grouping and frees all members of a group.
   */
  public static class FreeGroupEvent<T extends Agent> extends DynamicEvent
  {
    /**
     * The group to free.
     */
    public PedGroup group;


    /**
     * Version id for Java serialization of the event object; FreePedEvent and the outer block
     * declare their own.
     */
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 3063197187050774992L;


    /**
     * Builds an event owned by the given block; time goes unchanged to the DynamicEvent
     * constructor, and scheduleFreeGroup passes 0 through create_FreeGroupEvent.
     */
    public FreeGroupEvent(PedGroupAssemble owner, double time, PedGroup group)
    {
      super(owner, time);
      // Kept in a public field so that execute() can hand the same group to the owner's handler
      // when the event fires.
      this.group = group;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void execute()
    {
      // The base execute() runs first; the owner is then recovered with getAgent() and cast back
      // to PedGroupAssemble, which matches the type that the only constructor accepts as owner.
      super.execute();
      ((PedGroupAssemble<T>)getAgent()).on_FreeGroupEvent_xjal(group);
    }
  }


  /**
   * Event that frees a single pedestrian from pedWait.
   */
  public static class FreePedEvent<T extends Agent> extends DynamicEvent
  {
    /**
     * The pedestrian to free.
     */
    public T ped;


    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 3063197187856277908L;


    /**
     * Same pattern as FreeGroupEvent but for one pedestrian; assignPed creates it with time 0 for
     * a pedestrian whose extension already reports a group.
     */
    public FreePedEvent(PedGroupAssemble owner, double time, T ped)
    {
      super(owner, time);
      this.ped = ped;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void execute()
    {
      // After the base execute(), on_FreePedEvent_xjal frees just this pedestrian from pedWait,
      // and no grouping hook runs for it.
      super.execute();
      ((PedGroupAssemble<T>)getAgent()).on_FreePedEvent_xjal(ped);
    }
  }


  /**
   * Aliases of the PedConstants enum values, so parameter values can be written as constants of
   * this block; drawModelElements shows each of them, and addInspectPlainVariable lets each be
   * inspected.
   */
  public static final PedConstants.GroupFormation GROUP_FORMATION_SWARM = PedConstants.GroupFormation.SWARM;

  public static final PedConstants.GroupFormation GROUP_FORMATION_CHAIN = PedConstants.GroupFormation.CHAIN;

  public static final PedConstants.GroupFormation GROUP_FORMATION_FRONT = PedConstants.GroupFormation.FRONT;


  /**
   * Default grouping mode, returned by _groupingMode_DefaultValue_xjal; the two aliases below name
   * the time-based rules that use groupingTimeout and groupingTimeGap.
   */
  public static final PedConstants.GroupingMode GROUPING_MODE_SIZE_REACHED = PedConstants.GroupingMode.SIZE_REACHED;

  /**
   * Groups are formed on timeout; see {@link #groupingTimeout()}.
   */
  public static final PedConstants.GroupingMode GROUPING_MODE_TIMEOUT = PedConstants.GroupingMode.TIMEOUT;

  /**
   * Groups are formed by the time gap between pedestrians; see {@link #groupingTimeGap()}.
   */
  public static final PedConstants.GroupingMode GROUPING_MODE_TIME_GAP = PedConstants.GroupingMode.TIME_GAP;

  /**
   * Grouping mode passed to groupAssemble_xjal when groups are assembled by matching.
   * It may not be set as this block's groupingMode.
   */
  private static final PedConstants.GroupingMode customGroupingMode = PedConstants.GroupingMode.CUSTOM;


  /**
   * Service behaviors accepted by serviceGroupBehavior; this block passes the chosen one to
   * groupAssemble_xjal in configureGroupAssemble at creation and in applyServiceGroupBehavior
   * after a change.
   */
  public static final PedConstants.ServiceGroupBehaviorType SGB_INDIVIDUAL_SERVING = PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING;

  public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE;

  public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA;

  /**
   * Groups are assembled according to groupingMode.
   */
  public static final PedConstants.AssemblingMode ASSEMBLING_MODE_BY_CONDITIONS = PedConstants.AssemblingMode.BY_CONDITIONS;

  /**
   * Groups are assembled by the matchingCondition function; groupingMode is not used.
   */
  public static final PedConstants.AssemblingMode ASSEMBLING_MODE_BY_MATCHING = PedConstants.AssemblingMode.BY_MATCHING;


  @AnyLogicInternalCodegenAPI
  protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

  /**
   * Child block that holds the pedestrians while they wait for their group.
   */
  public PedWait<T> pedWait;

  /**
   * Child block that assembles the pedestrians into groups.
   */
  public PedGroupAssemble_xjal<T> groupAssemble_xjal;

  /**
   * Exit port; create() maps it onto pedWait.out, and the exit count on the icon is read from
   * pedWait.exitBlock.out.
   */
  public Port<Object, Object> out;
  /**
   * Entry port, mapped onto pedWait.in in create(); the entry count shown on the icon comes from
   * pedWait.enterBlock.in.
   */
  public Port<Object, Object> in;
  /**
   * Cancel port, mapped onto pedWait.ccl; the cancel count and the cancel-port error ring both
   * read pedWait.cancelBlock.out.
   */
  public Port<Object, Object> ccl;

  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 3063197187911655813L;


  /**
   * Creates the block with the given parameter values.
   */
  public PedGroupAssemble( com.xj.anylogic.libraries.pedestrian.PedConstants.AssemblingMode assemblingMode, com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode groupingMode, com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation groupFormation, com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType serviceGroupBehavior)
  {
    // this() builds the shapes and ports but no child blocks; the four assignments below write the
    // fields directly instead of going through the setters, so they neither raise the change-time
    // error nor touch groupAssemble_xjal.
    this();
    markParametersAreSet();

    this.assemblingMode = assemblingMode;
    this.groupingMode = groupingMode;
    this.groupFormation = groupFormation;
    this.serviceGroupBehavior = serviceGroupBehavior;
  }


  /**
   * Whether groups are assembled according to groupingMode or by matchingCondition.
   * Default is {@link #ASSEMBLING_MODE_BY_CONDITIONS}. Cannot be changed dynamically.
   */
  public PedConstants.AssemblingMode assemblingMode;

  /**
   * Rule by which groups are assembled when assemblingMode is {@link #ASSEMBLING_MODE_BY_CONDITIONS}.
   * Default is {@link #GROUPING_MODE_SIZE_REACHED}. Cannot be changed dynamically.
   */
  public PedConstants.GroupingMode groupingMode;

  /**
   * Formation of the assembled groups, passed on to groupAssemble_xjal.
   * Default is {@link #GROUP_FORMATION_SWARM}.
   */
  public PedConstants.GroupFormation groupFormation;

  /**
   * Service behavior of the assembled groups, passed on to groupAssemble_xjal.
   * Default is {@link #SGB_INDIVIDUAL_SERVING}.
   */
  public PedConstants.ServiceGroupBehaviorType serviceGroupBehavior;


  /**
   * Area where the pedestrian waits. Default is null.
   */
  public AreaNode locationArea(T ped)
  {
    // With the default null no area is given for any pedestrian; locationAreaOf passes on whatever
    // an override returns.
    return null;
  }

  /**
   * setParametersToDefaultValues takes each parameter's initial value from methods like this one,
   * so overriding one changes that default.
   */
  @AnyLogicInternalCodegenAPI
  public PedConstants.AssemblingMode _assemblingMode_DefaultValue_xjal() { return ASSEMBLING_MODE_BY_CONDITIONS; }
  /**
   * Setter for a parameter that may not change while the model runs: an equal value returns early;
   * otherwise the new value is stored and onAssemblingModeChange reports an error, and onChange is
   * reached only if error returns.
   */
  public void set_assemblingMode(PedConstants.AssemblingMode value)
  {
    // Enum constants compare by identity, so == is the equality test here; passing the current
    // value does nothing, not even an error.
    if (value == assemblingMode)
    {
      return;
    }
    assemblingMode = value;
    onAssemblingModeChange();
    onChange();
  }
  private void unused_assemblingMode()
  {
    onAssemblingModeChange();
  }
  @AnyLogicInternalCodegenAPI
  private void onAssemblingModeChange()
  {
    // The message is built from PedEnums with the parameter name, so the report names
    // assemblingMode.
    error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("assemblingMode"));
  }
  @AnyLogicInternalCodegenAPI
  public PedConstants.GroupingMode _groupingMode_DefaultValue_xjal() { return GROUPING_MODE_SIZE_REACHED; }
  /**
   * Same guard as set_assemblingMode: only a value that differs from the current one reaches
   * onGroupingModeChange and its error.
   */
  public void set_groupingMode(PedConstants.GroupingMode value)
  {
    if (value == groupingMode)
    {
      return;
    }
    groupingMode = value;
    onGroupingModeChange();
    onChange();
  }
  private void unused_groupingMode()
  {
    onGroupingModeChange();
  }
  @AnyLogicInternalCodegenAPI
  private void onGroupingModeChange()
  {
    error(PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage("groupingMode"));
  }
  /**
   * Timeout for GROUPING_MODE_TIMEOUT, read through groupingTimeoutValue; each call draws a new
   * random value. 300.0 / hour() expresses 300 per hour in model time units: with seconds as the
   * unit hour() is 3600, so the argument is about 0.0833.
   */
  public double groupingTimeout()
  {
    return exponential(300.0 / hour());
  }
  /**
   * Gap for GROUPING_MODE_TIME_GAP, read through groupingTimeGapValue; second() scales it to model
   * units, giving 2.0 when time is in seconds and about 0.0333 when it is in minutes.
   */
  public double groupingTimeGap()
  {
    return 2.0 * second();
  }


  /**
   * The size of a group. Default is uniform_discr(2,3).
   */
  public int groupSize(T ped)
  {
    // uniform_discr(2,3) draws a whole number from 2 to 3 inclusive, so each call yields 2 or 3;
    // the pedestrian argument lets an override size groups per person.
    return uniform_discr(2,3);
  }


  /**
   * Checks whether a member and a candidate pedestrian can be combined in the given group.
   * Default is false.
   */
  public boolean matchingCondition(PedGroup g, T member, T ped)
  {
    // Rejects every pair by default, so under ASSEMBLING_MODE_BY_MATCHING no two pedestrians match
    // until this is overridden.
    return false;
  }


  /**
   * Checks whether the assembly of the group is finished. Default is false.
   */
  public boolean isAssemblyFinished(PedGroup group, T ped, int pedCount)
  {
    // Reached through isAssemblyComplete with the group's leader as ped; the default never reports
    // a finished assembly.
    return false;
  }
  @AnyLogicInternalCodegenAPI
  public PedConstants.GroupFormation _groupFormation_DefaultValue_xjal() { return GROUP_FORMATION_SWARM; }
  /**
   * Unlike the two mode setters, a new formation is accepted while running: it is stored, passed
   * to groupAssemble_xjal by applyGroupFormation, and then onChange is called.
   */
  public void set_groupFormation(PedConstants.GroupFormation value)
  {
    if (value == groupFormation)
    {
      return;
    }
    groupFormation = value;
    applyGroupFormation();
    onChange();
  }
  private void unused_groupFormation()
  {
    applyGroupFormation();
  }
  @AnyLogicInternalCodegenAPI
  private void applyGroupFormation()
  {

    // Keeps the child's formation equal to this block's; groupAssemble_xjal must be non-null here,
    // which instantiateBaseStructure_xjal provides.
    groupAssemble_xjal.set_groupFormation(groupFormation);

  }
  @AnyLogicInternalCodegenAPI
  public PedConstants.ServiceGroupBehaviorType _serviceGroupBehavior_DefaultValue_xjal() { return SGB_INDIVIDUAL_SERVING; }
  /**
   * Same flow as set_groupFormation: an unchanged value returns at once, and a new one reaches
   * groupAssemble_xjal before onChange.
   */
  public void set_serviceGroupBehavior(PedConstants.ServiceGroupBehaviorType value)
  {
    if (value == serviceGroupBehavior)
    {
      return;
    }
    serviceGroupBehavior = value;
    applyServiceGroupBehavior();
    onChange();
  }
  private void unused_serviceGroupBehavior()
  {
    applyServiceGroupBehavior();
  }
  @AnyLogicInternalCodegenAPI
  private void applyServiceGroupBehavior()
  {

    groupAssemble_xjal.set_serviceGroupBehavior(serviceGroupBehavior);

  }


  public void onEnter(T ped)
  {
  }


  /**
   * Called when grouping begins.
   */
  public void onBeginGrouping(PedGroup g, T ped)
  {
  }


  /**
   * Called when grouping ends, with the group's leader.
   */
  public void onEndGrouping(PedGroup g, T ped)
  {
  }


  public void onExit(T ped)
  {
  }


  /**
   * Called when a pedestrian is cancelled by the block.
   */
  public void onCancel(T ped)
  {
  }


  /**
   * Resets the base parameters first, then fills each of the four from its _DefaultValue_xjal
   * method; the fields are written directly, so no error is raised and groupAssemble_xjal is not
   * touched.
   */
  @Override
  public void setParametersToDefaultValues()
  {
    super.setParametersToDefaultValues();
    assemblingMode = _assemblingMode_DefaultValue_xjal(); 
    groupingMode = _groupingMode_DefaultValue_xjal(); 
    groupFormation = _groupFormation_DefaultValue_xjal(); 
    serviceGroupBehavior = _serviceGroupBehavior_DefaultValue_xjal(); 
  }

  /**
   * Sets a parameter by name. With apply true the setter runs, so a differing assemblingMode or
   * groupingMode raises the change-time error and the formation settings reach groupAssemble_xjal;
   * with apply false only the field is written. Other names go to the superclass, and a value of
   * the wrong type fails the cast with ClassCastException.
   */
  @Override
  public boolean setParameter(String parameterName, Object value, boolean apply)
  {
    if ("assemblingMode".equals(parameterName))
    {
      if (apply)
      {
        set_assemblingMode((com.xj.anylogic.libraries.pedestrian.PedConstants.AssemblingMode)value); 
      }
      else
      {
        assemblingMode = (com.xj.anylogic.libraries.pedestrian.PedConstants.AssemblingMode)value; 
      }
      return true;
    }
    if ("groupingMode".equals(parameterName))
    {
      if (apply)
      {
        set_groupingMode((com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode)value); 
      }
      else
      {
        groupingMode = (com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode)value; 
      }
      return true;
    }
    if ("groupFormation".equals(parameterName))
    {
      if (apply)
      {
        set_groupFormation((com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation)value); 
      }
      else
      {
        groupFormation = (com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation)value; 
      }
      return true;
    }
    if ("serviceGroupBehavior".equals(parameterName))
    {
      if (apply)
      {
        set_serviceGroupBehavior((com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType)value); 
      }
      else
      {
        serviceGroupBehavior = (com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType)value; 
      }
      return true;
    }
    else
    {
      return super.setParameter(parameterName, value, apply);
    }
  }


  /**
   * Creates a FreeGroupEvent owned by this block; scheduleFreeGroup calls it with time 0.
   */
  public FreeGroupEvent create_FreeGroupEvent(double time, PedGroup group)
  {
    return new FreeGroupEvent(this, time, group);
  }
  /**
   * Handler of FreeGroupEvent. onEndGrouping runs first with the leader, before this handler frees
   * anyone; then each member is freed from pedWait in the group's iteration order. For a group of
   * three, the hook runs once and pedWait.free runs three times.
   */
  @AnyLogicInternalCodegenAPI
  public void on_FreeGroupEvent_xjal(PedGroup group)
  {
    PedGroup g = group;
    onEndGrouping(g, (T) g.getLeader());
    for (Object member : g)
    {
      pedWait.free((T) member);
    }
  }


  /**
   * Creates a FreePedEvent owned by this block; assignPed calls it with time 0.
   */
  public FreePedEvent create_FreePedEvent(double time, T ped)
  {
    return new FreePedEvent(this, time, ped);
  }
  @AnyLogicInternalCodegenAPI
  public void on_FreePedEvent_xjal(T ped)
  {
    // Frees only the given pedestrian; unlike the group handler it calls no hook.
    pedWait.free(ped);
  }


  /**
   * Names the two child blocks by identity comparison; any other agent is named by the superclass.
   */
  @Override
  public String getNameOf(Agent agent)
  {
    if (agent == pedWait) return "pedWait";
    if (agent == groupAssemble_xjal) return "groupAssemble_xjal";

    return super.getNameOf(agent);
  }

  @Override
  public String getNameOf(AgentList<?> agentList)
  {
    return super.getNameOf(agentList);
  }


  @AnyLogicInternalCodegenAPI
  protected PedWait<T> instantiate_pedWait_xjal()
  {
   // Creates the waiting child as an AssembleWait built with this block and its engine; its
   // parameters are set later, when create() calls initPedWait.
   return new AssembleWait(this, getEngine(), this, null);
  }
  /**
   * Copies pedWait's own defaults into its parameters, except delayType, which is set to
   * DELAY_MANUAL; pedestrians leave through the pedWait.free calls in this class. Must run before
   * createPedWait.
   */
  @AnyLogicInternalCodegenAPI
  private static void initPedWait(PedWait block)
  {
    block.locationType = block._locationType_DefaultValue_xjal();
    block.attractorChoice = block._attractorChoice_DefaultValue_xjal();
    block.delayType = PedWait.DELAY_MANUAL;
    block.delayStartsWhen = block._delayStartsWhen_DefaultValue_xjal();
    block.maximumCapacity = block._maximumCapacity_DefaultValue_xjal();
    block.capacity = block._capacity_DefaultValue_xjal();
    block.targetReachTolerance = block._targetReachTolerance_DefaultValue_xjal();
  }
  @AnyLogicInternalCodegenAPI
  private static void createPedWait(PedWait block)
  {
    block.create();
  }
  @AnyLogicInternalCodegenAPI
  protected PedGroupAssemble_xjal<T> instantiate_groupAssemble_xjal_xjal()
  {
   // Creates the grouping child as an AssembleGrouping built with this block and its engine;
   // configureGroupAssemble sets its parameters before its create().
   return new AssembleGrouping(this, getEngine(), this, null);
  }
  /**
   * Copies this block's settings into the child before the child is created. The child's grouping
   * mode is derived: BY_CONDITIONS passes groupingMode through, and any other assembling mode
   * passes CUSTOM. For example, BY_MATCHING with groupingMode TIMEOUT gives the child CUSTOM, and
   * BY_CONDITIONS with TIME_GAP gives TIME_GAP.
   */
  @AnyLogicInternalCodegenAPI
  private void configureGroupAssemble(PedGroupAssemble_xjal<T> block)
  {
    block.groupingMode = assemblingMode == ASSEMBLING_MODE_BY_CONDITIONS ? groupingMode : PedConstants.GroupingMode.CUSTOM;
    block.groupFormation = groupFormation;
    block.serviceGroupBehavior = serviceGroupBehavior;
    // solidCancelling is not a parameter of this block, so the child keeps its own default.
    block.solidCancelling = block._solidCancelling_DefaultValue_xjal();
  }
  @AnyLogicInternalCodegenAPI
  private static void createGroupAssemble(PedGroupAssemble_xjal block)
  {
    block.create();
  }



  /**
   * Forwards to locationArea so that an override is the one used; the value forwarders below work
   * the same way and add no logic.
   */
  @AnyLogicInternalCodegenAPI
  AreaNode locationAreaOf(T ped)
  {
    return this.locationArea(ped);
  }


  /**
   * Sends a pedestrian either past the grouping or into it, depending on whether its pedestrian
   * extension already reports a group.
   */
  @AnyLogicInternalCodegenAPI
  void assignPed(T ped)
  {
    // a pedestrian that already belongs to a group is freed at once
    if (PedAgentAccess.getPedExtension(ped).getGroup() != null)
    {
      // The release goes through a FreePedEvent with time 0 instead of a direct pedWait.free, and
      // the return keeps this pedestrian from being added to groupAssemble_xjal.
      create_FreePedEvent(0, ped);
      return;
    }

    // A pedestrian without a group is handed to the grouping child.
    groupAssemble_xjal.addPed(ped);
  }


  /**
   * Only runs the onCancel hook; this method does not touch pedWait.
   */
  @AnyLogicInternalCodegenAPI
  void cancelPed(T ped)
  {
    onCancel(ped);
  }


  /**
   * Each call invokes groupingTimeout again, so with the random default every call gets a fresh
   * draw.
   */
  @AnyLogicInternalCodegenAPI
  double groupingTimeoutValue()
  {
    return this.groupingTimeout();
  }


  @AnyLogicInternalCodegenAPI
  double groupingTimeGapValue()
  {
    return this.groupingTimeGap();
  }


  /**
   * Passes the pedestrian on to groupSize; with the default the result is 2 or 3, whoever the
   * pedestrian is.
   */
  @AnyLogicInternalCodegenAPI
  int groupSizeOf(T ped)
  {
    return this.groupSize(ped);
  }


  /**
   * Passes the group, an existing member and the candidate to matchingCondition in the same order.
   */
  @AnyLogicInternalCodegenAPI
  boolean matchesCondition(PedGroup g, T member, T ped)
  {
    return matchingCondition(g, member, ped);
  }


  /**
   * The leader arrives in isAssemblyFinished as ped and size as pedCount.
   */
  @AnyLogicInternalCodegenAPI
  boolean isAssemblyComplete(PedGroup group, T leader, int size)
  {
    return isAssemblyFinished(group, leader, size);
  }


  /**
   * Forwards to onBeginGrouping; onEndGrouping is reached through the FreeGroupEvent handler
   * instead.
   */
  @AnyLogicInternalCodegenAPI
  void beginGroupingFor(PedGroup g, T ped)
  {
    onBeginGrouping(g, ped);
  }


  /**
   * Releases a group through a FreeGroupEvent with time 0, so onEndGrouping and the frees run
   * inside that event's execute().
   */
  @AnyLogicInternalCodegenAPI
  void scheduleFreeGroup(PedGroup g)
  {
    create_FreeGroupEvent(0, g);
  }




  /**
   * Loads the base settings, rejects a groupingMode of CUSTOM, then loads groupAssemble_xjal
   * before pedWait. The check reads groupingMode itself, not the derived mode, so BY_MATCHING with
   * any groupingMode other than CUSTOM passes even though the child is given CUSTOM.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  final void loadSettings()
  {
    super.loadSettings();
    if (groupingMode == customGroupingMode)
    {
      // groupingMode CUSTOM is not allowed for this block
      error(PedEnums.ErrorMessage.PARAMETER_SHOULD_NOT_BE.formatMessage("groupingMode", "CUSTOM"));
    }
    // The children load their settings only after this block's check, the grouping child first.
    groupAssemble_xjal.loadSettings();
    pedWait.loadSettings();
  }





  /**
   * Same steps as on_FreeGroupEvent_xjal, run directly in the caller instead of from an event: the
   * leader hook first, then each member freed.
   */
  @AnyLogicInternalCodegenAPI
  private void endGroup(PedGroup g)
  {
    onEndGrouping(g, (T)g.getLeader());
    for (Object member : g)
    {
      pedWait.free((T) member);
    }
  }



  /**
   * Cancellation of a single pedestrian is handled entirely by pedWait.
   */
  public void cancel(T ped)
  {
    pedWait.cancel(ped);
  }


  /**
   * Also handled by pedWait; groupAssemble_xjal is not called here.
   */
  public void cancelAll()
  {
    pedWait.cancelAll();
  }

  /**
   * Returns the number of groups counted by groupAssemble_xjal.
   */
  public long countGroups()
  {
    // The group count comes from the grouping child, not from pedWait.
    return groupAssemble_xjal.countGroups();
  }

  /**
   * Returns the size of pedWait.
   */
  public int size()
  {
    // size() also drives the icon: textSize is shown only while it is above zero, and the fill
    // helpers clear their fill at zero.
    return pedWait.size();
  }

  /**
   * Returns the number of pedestrians in pedWait.
   */
  public long countPeds()
  {
    // Returns a long while size() returns an int; both values come from pedWait.
    return pedWait.countPeds();
  }

  @Override
  public String toString()
  {
    // Fills the message with the full name, the entry, exit and cancel counts from pedWait's
    // internal ports, the current size, the group count and the labels of three enum parameters;
    // groupingMode's label appears even under BY_MATCHING.
    return PedEnums.ParameterName.GROUP_ASSEMBLE.formatMessage(
        getFullName(),
        pedWait.enterBlock.in.count(),
        pedWait.exitBlock.out.count(),
        pedWait.cancelBlock.out.count(),
        size(),
        countGroups(),
        groupingMode.getLabel(),
        groupFormation.getLabel(),
        serviceGroupBehavior.getLabel()
      );
  }

  /**
   * Mode the grouping child works with: groupingMode under ASSEMBLING_MODE_BY_CONDITIONS, CUSTOM
   * otherwise, the same expression configureGroupAssemble uses.
   */
  private PedConstants.GroupingMode effectiveGroupingMode()
  {
    return (assemblingMode == ASSEMBLING_MODE_BY_CONDITIONS) ? groupingMode : PedConstants.GroupingMode.CUSTOM;
  }


  /**
   * Answers for out, for ccl and for any port that pedWait has an InPort for, and in each of these
   * cases it returns pedWait's InPort for its out port; any other port gives null.
   * pedWait.getInPort(port) is consulted only when port is neither out nor ccl.
   */
  public InPort getInPort(Port<?, ?> port)
  {
    if (port == out || port == ccl || pedWait.getInPort(port) != null)
    {
      return pedWait.getInPort(pedWait.out);
    }
    return null;
  }


  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined()
  {
    return super.isPublicPresentationDefined();
  }




  /**
   * Point offsets for the icon polylines. Each DX, DY and DZ triple has as many entries as the
   * point count passed in initShapes: 14 for polyline3 and polyline4, 12 for polyline1, 5, 6 and
   * 7, and 9 for polyline10. Each call returns a new array.
   */
  protected static final double[] _polyline3_pointsDX_xjal() { return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.25, -2.0, -3.0, -4.0, -4.0, -2.0}; }
  protected static final double[] _polyline3_pointsDY_xjal() { return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 7.625, 7.0, 4.0, 3.0, 2.0, 0.0}; }
  protected static final double[] _polyline3_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  protected static final double[] _polyline4_pointsDX_xjal() { return new double[] {0.0, 2.0, 2.0, 1.0, 0.0, 1.5, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; }
  protected static final double[] _polyline4_pointsDY_xjal() { return new double[] {0.0, 2.0, 3.0, 4.0, 7.0, 7.75, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; }
  protected static final double[] _polyline4_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  protected static final double[] _polyline1_pointsDX_xjal() { return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; }
  protected static final double[] _polyline1_pointsDY_xjal() { return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; }
  protected static final double[] _polyline1_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  protected static final double[] _polyline5_pointsDX_xjal() { return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; }
  protected static final double[] _polyline5_pointsDY_xjal() { return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; }
  protected static final double[] _polyline5_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  protected static final double[] _polyline6_pointsDX_xjal() { return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; }
  protected static final double[] _polyline6_pointsDY_xjal() { return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; }
  protected static final double[] _polyline6_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  protected static final double[] _polyline7_pointsDX_xjal() { return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; }
  protected static final double[] _polyline7_pointsDY_xjal() { return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; }
  protected static final double[] _polyline7_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  protected static final double[] _polyline10_pointsDX_xjal() { return new double[] {0.0, -4.0, -4.0, -6.0, -10.0, -11.0, -6.0, -4.0, -4.0}; }
  protected static final double[] _polyline10_pointsDY_xjal() { return new double[] {0.0, -3.0, -1.0, -1.0, 0.0, 1.0, 1.0, 1.0, 3.0}; }
  protected static final double[] _polyline10_pointsDZ_xjal() { return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; }
  /**
   * The three editor labels share one bold font object; the four counters share the plain 8-point
   * font.
   */
  protected static final Font _ParametersLabel1_Font = new Font("SansSerif", Font.BOLD, 16);
  protected static final Font _FunctionsLabel1_Font = _ParametersLabel1_Font;
  protected static final Font _VariablesLabel1_Font = _ParametersLabel1_Font;
  protected static final Font _text_Font = new Font("SansSerif", Font.BOLD, 14);
  protected static final Font _textInCount_Font = new Font("SansSerif", Font.PLAIN, 8);
  protected static final Font _textCancelCount_Font = _textInCount_Font;
  protected static final Font _textOutCount_Font = _textInCount_Font;
  protected static final Font _textSize_Font = _textInCount_Font;
  /**
   * new Color(int, true) reads the int as packed ARGB and keeps its alpha.
   */
  protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);
  protected static final Color _polyline1_Line_Color = new Color(-3670016, true);
  protected static final Color _oval1_Line_Color = new Color(-3670016, true);

  /**
   * Integer ids that the switch methods map to shapes, names and properties; they run from 2 to 28
   * without gaps, and _SHAPE_NEXT_ID_xjal holds the next free id, 29.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _ParametersLabel1 = 2;
  @AnyLogicInternalCodegenAPI
  protected static final int _FunctionsLabel1 = 3;
  @AnyLogicInternalCodegenAPI
  protected static final int _VariablesLabel1 = 4;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle1 = 5;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle = 6;
  @AnyLogicInternalCodegenAPI
  protected static final int _text = 7;
  @AnyLogicInternalCodegenAPI
  protected static final int _group2 = 8;
  /**
   * These five ids have no persistent object: their type, position, text, font and colors come
   * only from the switch methods below.
   */
  protected static final int textInCount = 9;
  protected static final int textCancelCount = 10;
  protected static final int textOutCount = 11;
  protected static final int textSize = 12;
  protected static final int clickSensitiveArea = 13;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline3 = 14;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval2 = 15;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline4 = 16;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval3 = 17;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline1 = 18;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval1 = 19;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline5 = 20;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval4 = 21;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline6 = 22;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline7 = 23;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval5 = 24;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval6 = 25;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline10 = 26;
  @AnyLogicInternalCodegenAPI
  protected static final int _portError1 = 27;
  @AnyLogicInternalCodegenAPI
  protected static final int _portError2 = 28;

  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = 29;
  /**
   * Content of shape group 0: the superclass's content followed by the three editor labels and the
   * flowchart group; getShapeGroupContent returns it for id 0.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{_ParametersLabel1, _FunctionsLabel1, _VariablesLabel1, _group2});


  /**
   * Persistent shapes, built by initShapes when the block is constructed, except the group, which
   * is built in create(); getPersistentShape returns each under its id.
   */
  private ShapeText parametersLabel;
  private ShapeText functionsLabel;
  private ShapeText variablesLabel;
  private ShapeRoundedRectangle hiddenFrame;
  private ShapeRoundedRectangle flowchartFrame;
  private ShapeText flowchartTitle;
  private ShapeGroup flowchartGroup;
  private ShapePolyLine polyLineGreenTop;
  private ShapeOval ovalGreenTopLeft;
  private ShapePolyLine polyLineGreenLeft;
  private ShapeOval ovalGreenLeft;
  private ShapePolyLine polyLineRedTop;
  private ShapeOval ovalRedTop;
  private ShapePolyLine polyLineGreenBottom;
  private ShapeOval ovalGreenBottom;
  private ShapePolyLine polyLineGreenMiddle;
  private ShapePolyLine polyLineGreenUpper;
  private ShapeOval ovalGreenMiddle;
  private ShapeOval ovalGreenUpper;
  private ShapePolyLine polyLineBlackArrow;
  private ShapeOval exitPortErrorOval;
  private ShapeOval cancelPortErrorOval;



  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onShapeClick(int shape, int area, double x, double y)
  {
    // A click on clickSensitiveArea is consumed by returning true; clicks on other shapes go to
    // the superclass.
    switch (shape)
    {
      case clickSensitiveArea : { return true; }
      default : return super.onShapeClick(shape, area, x, y);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public int[] getShapeGroupContent(int shape)
  {
    switch (shape)
    {
      case 0 : return _presentation_content;
      default : return super.getShapeGroupContent(shape);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape(int shape)
  {
    switch (shape)
    {
      case textInCount : return "textInCount";
      case textCancelCount : return "textCancelCount";
      case textOutCount : return "textOutCount";
      case textSize : return "textSize";
      case clickSensitiveArea : return "clickSensitiveArea";
      default : return super.getNameOfShape(shape);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public ShapeType getShapeType(int shape)
  {
    switch (shape)
    {
      case textInCount : return SHAPE_TEXT;
      case textCancelCount : return SHAPE_TEXT;
      case textOutCount : return SHAPE_TEXT;
      case textSize : return SHAPE_TEXT;
      case clickSensitiveArea : return SHAPE_ROUNDED_RECTANGLE;
      default : return super.getShapeType(shape);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isShapeVisible(int shape)
  {
    switch (shape)
    {
      // The size label is drawn only while pedWait holds at least one pedestrian.
      case textSize : return (size() > 0);
      default : return super.isShapeVisible(shape);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeX(int shape, int idx)
  {
    switch (shape)
    {
      // Fixed positions of the counters and the click area in the icon's coordinates.
      case textInCount : return 152.0;
      case textCancelCount : return 188.0;
      case textOutCount : return 198.0;
      case textSize : return 175.0;
      case clickSensitiveArea : return 155.0;
      default : return super.getShapeX(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeY(int shape, int idx)
  {
    switch (shape)
    {
      case textInCount : return -245.0;
      case textCancelCount : return -235.0;
      case textOutCount : return -245.0;
      case textSize : return -235.0;
      case clickSensitiveArea : return -270.0;
      default : return super.getShapeY(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public Color getShapeLineColor(int shape, int idx)
  {
    switch (shape)
    {
      // The click area's outline is red while errorStatus is set; otherwise null leaves it with no
      // line color.
      case clickSensitiveArea : return errorStatus ? UtilitiesColor.red : null;
      default : return super.getShapeLineColor(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public Color getShapeFillColor(int shape, int idx)
  {
    switch (shape)
    {
      case textInCount : return UtilitiesColor.royalBlue;
      case textCancelCount : return UtilitiesColor.royalBlue;
      case textOutCount : return UtilitiesColor.royalBlue;
      case textSize : return UtilitiesColor.royalBlue;
      default : return super.getShapeFillColor(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public LineStyle getShapeLineStyle(int shape, int idx)
  {
    switch (shape)
    {
      case clickSensitiveArea : return LINE_STYLE_SOLID;
      default : return super.getShapeLineStyle(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeLineWidth(int shape, int idx)
  {
    switch (shape)
    {
      case clickSensitiveArea : return 2.0;
      default : return super.getShapeLineWidth(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeWidth(int shape, int idx)
  {
    switch (shape)
    {
      case clickSensitiveArea : return 40.0;
      default : return super.getShapeWidth(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeHeight(int shape, int idx)
  {
    switch (shape)
    {
      case clickSensitiveArea : return 40.0;
      default : return super.getShapeHeight(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusX(int shape, int idx)
  {
    switch (shape)
    {
      case clickSensitiveArea : return 5.0;
      default : return super.getShapeRadiusX(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusY(int shape, int idx)
  {
    switch (shape)
    {
      case clickSensitiveArea : return 5.0;
      default : return super.getShapeRadiusY(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public Object getShapeText(int shape, int idx)
  {
    switch (shape)
    {
      // Counters are read from pedWait's inner blocks, entries from enterBlock.in, cancellations
      // from cancelBlock.out and exits from exitBlock.out, then passed through format().
      case textInCount : return format(pedWait.enterBlock.in.count());
      case textCancelCount : return format(pedWait.cancelBlock.out.count());
      case textOutCount : return format(pedWait.exitBlock.out.count());
      case textSize : return format(size());
      default : return super.getShapeText(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public Font getShapeFont(int shape, int idx)
  {
    switch (shape)
    {
      case textInCount : return _textInCount_Font;
      case textCancelCount : return _textCancelCount_Font;
      case textOutCount : return _textOutCount_Font;
      case textSize : return _textSize_Font;
      default : return super.getShapeFont(shape, idx);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public TextAlignment getShapeTextAlignment(int shape, int idx)
  {
    switch (shape)
    {
      case textInCount : return ALIGNMENT_RIGHT;
      case textCancelCount : return ALIGNMENT_LEFT;
      case textOutCount : return ALIGNMENT_LEFT;
      case textSize : return ALIGNMENT_CENTER;
      default : return super.getShapeTextAlignment(shape, idx);
    }
  }



  /**
   * Fill helpers for icon shapes: the fill is removed while pedWait is empty and set to
   * yellow-green while it holds anyone. The numbered variants and the ShapeOval overloads follow
   * the same rule; setOccupiedFillRed uses red instead.
   */
  @AnyLogicInternalCodegenAPI
  void setOccupiedFill(ShapePolyLine shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill(ShapeOval shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill2(ShapePolyLine shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill2(ShapeOval shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFillRed(ShapePolyLine shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.red ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFillRed(ShapeOval shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.red ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill3(ShapePolyLine shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill3(ShapeOval shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill4(ShapePolyLine shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill5(ShapePolyLine shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill4(ShapeOval shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  @AnyLogicInternalCodegenAPI
  void setOccupiedFill5(ShapeOval shape)
  {
     shape.setFillColor(size() == 0 ? null : UtilitiesColor.yellowGreen ); 
  }

  /**
   * Swaps the two colors with occupancy: an empty block shows a black outline and no fill, an
   * occupied one a black fill and no outline.
   */
  @AnyLogicInternalCodegenAPI
  void setEmptyBlackColors(ShapePolyLine shape)
  {
     shape.setLineColor( size() == 0 ? UtilitiesColor.black : null); 
     shape.setFillColor( size() == 0 ? null : UtilitiesColor.black ); 
  }

  /**
   * Red outline only while pedWait's exit port reports an error; otherwise there is no outline.
   */
  @AnyLogicInternalCodegenAPI
  void setExitErrorLine(ShapeOval shape)
  {
     shape.setLineColor( pedWait.exitBlock.out.isError() ? UtilitiesColor.red : null ); 
  }

  /**
   * Same rule for the cancel port, read from pedWait.cancelBlock.out.
   */
  @AnyLogicInternalCodegenAPI
  void setCancelErrorLine(ShapeOval shape)
  {
     shape.setLineColor( pedWait.cancelBlock.out.isError() ? UtilitiesColor.red : null ); 
  }






  @AnyLogicInternalCodegenAPI
  private void initShapes()
  {
    // Editor-only labels placed 30 to the left of the columns where drawModelElements puts
    // parameters (x 100), variables (x 400) and functions (x 700).
    parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel1_Font, ALIGNMENT_LEFT);
    functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel1_Font, ALIGNMENT_LEFT);
    variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel1_Font, ALIGNMENT_LEFT);
    // The frame, the taller flowchart frame and the title all start hidden; they are gathered into
    // flowchartGroup, which also stays hidden.
    hiddenFrame = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 250.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
    hiddenFrame.setVisible(false);
    flowchartFrame = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 250.0, 280.0, 10.0, 1.0, LINE_STYLE_SOLID);
    flowchartFrame.setVisible(false);
    flowchartTitle = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
    flowchartTitle.setVisible(false);
    // Icon figures built from the offset arrays above, each with this block as its first argument;
    // the green ones have a dark olive outline and a yellow-green fill, and the red pair uses the
    // packed line color with a red fill.
    polyLineGreenTop = new GroupRouteLine(this, SHAPE_DRAW_2D, true, 191.0, -255.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 14, _polyline3_pointsDX_xjal(), _polyline3_pointsDY_xjal(), _polyline3_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    ovalGreenTopLeft = new GroupRingOval(this, SHAPE_DRAW_2D, true, 190.0, -256.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    polyLineGreenLeft = new GroupTrailLine(this, SHAPE_DRAW_2D, true, 181.0, -255.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 14, _polyline4_pointsDX_xjal(), _polyline4_pointsDY_xjal(), _polyline4_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    ovalGreenLeft = new GroupCircleOval(this, SHAPE_DRAW_2D, true, 180.0, -256.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    polyLineRedTop = new GroupPathLine(this, SHAPE_DRAW_2D, true, 186.0, -253.0, 0.0, _polyline1_Line_Color, UtilitiesColor.red, 12, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    ovalRedTop = new GroupMarkerOval(this, SHAPE_DRAW_2D, true, 185.0, -254.0, 0.0, 0.0, _oval1_Line_Color, UtilitiesColor.red, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    polyLineGreenBottom = new GroupLinkLine(this, SHAPE_DRAW_2D, true, 167.0, -244.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline5_pointsDX_xjal(), _polyline5_pointsDY_xjal(), _polyline5_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    ovalGreenBottom = new GroupSpotOval(this, SHAPE_DRAW_2D, true, 166.0, -245.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    polyLineGreenMiddle = new GroupBorderLine(this, SHAPE_DRAW_2D, true, 161.0, -254.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline6_pointsDX_xjal(), _polyline6_pointsDY_xjal(), _polyline6_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    polyLineGreenUpper = new GroupOutlineLine(this, SHAPE_DRAW_2D, true, 167.0, -264.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline7_pointsDX_xjal(), _polyline7_pointsDY_xjal(), _polyline7_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    ovalGreenMiddle = new GroupNodeOval(this, SHAPE_DRAW_2D, true, 160.0, -255.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    ovalGreenUpper = new GroupCenterOval(this, SHAPE_DRAW_2D, true, 166.0, -265.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    // The arrow starts with no outline and a black fill, the same colors setEmptyBlackColors gives
    // an occupied block.
    polyLineBlackArrow = new GroupDashLine(this, SHAPE_DRAW_2D, true, 176.0, -250.0, 0.0, null, UtilitiesColor.black, 9, _polyline10_pointsDX_xjal(), _polyline10_pointsDY_xjal(), _polyline10_pointsDZ_xjal(), true, 10.0, 0.5, LINE_STYLE_SOLID);
    // Both port rings start with no line and no fill; setExitErrorLine and setCancelErrorLine give
    // them a red outline on error. Their centers match the out and ccl positions used by drawPort.
    exitPortErrorOval = new GroupDotOval(this, SHAPE_DRAW_2D, true, 200.0, -250.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
    cancelPortErrorOval = new GroupHaloOval(this, SHAPE_DRAW_2D, true, 190.0, -240.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
  }


  @AnyLogicInternalCodegenAPI
  private void initShapeGroup()
  {
    // Gathers the hidden frame, the flowchart frame and the title at offset 400, -140 and keeps
    // the group hidden; create() builds the same group.
    flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[] {hiddenFrame, flowchartFrame, flowchartTitle});
    flowchartGroup.setVisible(false);
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public Object getPersistentShape(int shape)
  {
    // Maps each id to its persistent shape; the five switch-defined ids fall through to the
    // superclass.
    switch (shape)
    {
      case _ParametersLabel1 : return parametersLabel;
      case _FunctionsLabel1 : return functionsLabel;
      case _VariablesLabel1 : return variablesLabel;
      case _roundRectangle1 : return hiddenFrame;
      case _roundRectangle : return flowchartFrame;
      case _text : return flowchartTitle;
      case _group2 : return flowchartGroup;
      case _polyline3 : return polyLineGreenTop;
      case _oval2 : return ovalGreenTopLeft;
      case _polyline4 : return polyLineGreenLeft;
      case _oval3 : return ovalGreenLeft;
      case _polyline1 : return polyLineRedTop;
      case _oval1 : return ovalRedTop;
      case _polyline5 : return polyLineGreenBottom;
      case _oval4 : return ovalGreenBottom;
      case _polyline6 : return polyLineGreenMiddle;
      case _polyline7 : return polyLineGreenUpper;
      case _oval5 : return ovalGreenMiddle;
      case _oval6 : return ovalGreenUpper;
      case _polyline10 : return polyLineBlackArrow;
      case _portError1 : return exitPortErrorOval;
      case _portError2 : return cancelPortErrorOval;
      default : return super.getPersistentShape(shape);
    }
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape_xjal(Object shape)
  {
    // null has no name; otherwise each persistent field is checked in turn and the first non-null
    // name is returned.
    if (shape == null)
    {
      return null;
    }

    // Any exception raised while checking yields null instead of propagating, and the superclass
    // is then not asked.
    try
    {
      String r;
      if ((r = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, hiddenFrame, "roundRectangle1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, flowchartFrame, "roundRectangle")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, flowchartTitle, "text")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, flowchartGroup, "group2")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineGreenTop, "polyline3")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, ovalGreenTopLeft, "oval2")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineGreenLeft, "polyline4")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, ovalGreenLeft, "oval3")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineRedTop, "polyline1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, ovalRedTop, "oval1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineGreenBottom, "polyline5")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, ovalGreenBottom, "oval4")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineGreenMiddle, "polyline6")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineGreenUpper, "polyline7")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, ovalGreenMiddle, "oval5")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, ovalGreenUpper, "oval6")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, polyLineBlackArrow, "polyline10")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, exitPortErrorOval, "portError1")) != null) return r;
      if ((r = checkNameOfShape_xjal(shape, cancelPortErrorOval, "portError2")) != null) return r;
    }
    catch (Exception e)
    {
      return null;
    }

    return super.getNameOfShape_xjal(shape);
  }




  @AnyLogicInternalCodegenAPI
  private void drawPorts(Panel panel, Graphics2D g, boolean inspect, boolean forPresentation)
  {
    // Draws nothing when forPresentation and inspect are both true; otherwise it draws the three
    // ports at the same spots addInspectPort tests.
    if (forPresentation)
    {
      if (inspect) return;
    }
    drawPort(panel, g,  200,-250, 10, 0, null, out);
    drawPort(panel, g,  150,-250,-20, 0, null, in);
    drawPort(panel, g,  190,-240, 10, 0, null, ccl);
  }



  @AnyLogicInternalCodegenAPI
  private void drawErrorStatus(Panel panel, Graphics2D g, boolean inspect)
  {
    // Editor entries for the parameters at x 100; the enum parameters pass their current values
    // and the others pass null.
    if (!inspect) drawParameter(panel, g,  100, 100, 10, 0, "locationArea", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 130, 10, 0, "assemblingMode", assemblingMode, 0);
    if (!inspect) drawParameter(panel, g,  100, 150, 10, 0, "groupingMode", groupingMode, 0);
    if (!inspect) drawParameter(panel, g,  100, 170, 10, 0, "groupingTimeout", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 190, 10, 0, "groupingTimeGap", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 210, 10, 0, "groupSize", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 230, 10, 0, "matchingCondition", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 250, 10, 0, "isAssemblyFinished", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 270, 10, 0, "groupFormation", groupFormation, 0);
    if (!inspect) drawParameter(panel, g,  100, 290, 10, 0, "serviceGroupBehavior", serviceGroupBehavior, 0);
    if (!inspect) drawParameter(panel, g,  100, 320, 10, 0, "onEnter", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 340, 10, 0, "onBeginGrouping", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 360, 10, 0, "onEndGrouping", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 380, 10, 0, "onExit", null, 4096);
    if (!inspect) drawParameter(panel, g,  100, 400, 10, 0, "onCancel", null, 4096);
  }



  @AnyLogicInternalCodegenAPI
  private void drawPlainVariables(Panel panel, Graphics2D g, boolean inspect)
  {
    if (!inspect) drawPlainVariable(panel, g,  400, 100, 10, 0, "GROUP_FORMATION_SWARM", GROUP_FORMATION_SWARM, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 120, 10, 0, "GROUP_FORMATION_CHAIN", GROUP_FORMATION_CHAIN, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 140, 10, 0, "GROUP_FORMATION_FRONT", GROUP_FORMATION_FRONT, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 170, 10, 0, "GROUPING_MODE_SIZE_REACHED", GROUPING_MODE_SIZE_REACHED, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 190, 10, 0, "GROUPING_MODE_TIMEOUT", GROUPING_MODE_TIMEOUT, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 210, 10, 0, "GROUPING_MODE_TIME_GAP", GROUPING_MODE_TIME_GAP, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 240, 10, 0, "SGB_INDIVIDUAL_SERVING", SGB_INDIVIDUAL_SERVING, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 260, 10, 0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 280, 10, 0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 310, 10, 0, "ASSEMBLING_MODE_BY_CONDITIONS", ASSEMBLING_MODE_BY_CONDITIONS, true);
    if (!inspect) drawPlainVariable(panel, g,  400, 330, 10, 0, "ASSEMBLING_MODE_BY_MATCHING", ASSEMBLING_MODE_BY_MATCHING, true);
  }



  @AnyLogicInternalCodegenAPI
  private void drawFunctions(Panel panel, Graphics2D g, boolean inspect)
  {
    if (!inspect) drawFunction(panel, g,  700, 170, 10, 0, "cancel");
    if (!inspect) drawFunction(panel, g,  700, 190, 10, 0, "cancelAll");
    if (!inspect) drawFunction(panel, g,  700, 140, 10, 0, "countGroups");
    if (!inspect) drawFunction(panel, g,  700, 100, 10, 0, "size");
    if (!inspect) drawFunction(panel, g,  700, 120, 10, 0, "countPeds");
  }



  /**
   * Draws the editor view: the superclass with isSuccessor forced to true, then the ports, then,
   * unless publicOnly is set, every parameter, constant and function at the positions the click
   * handlers test.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
  {
    // The superclass is always asked to draw in presentation form, whatever isSuccessor is.
    super.drawModelElements(panel, g, publicOnly, true);

    // Same rule as drawPorts: ports are hidden only when both isSuccessor and publicOnly are
    // true.
    if (!isSuccessor || !publicOnly)
    {
      drawPort(panel, g,  200,-250, 10, 0, null, out);
      drawPort(panel, g,  150,-250,-20, 0, null, in);
      drawPort(panel, g,  190,-240, 10, 0, null, ccl);
    }
    // Of these entries, only the four enum parameters can be clicked for inspection, through
    // clickErrorStatus.
    if (!publicOnly) drawParameter(panel, g,  100, 100, 10, 0, "locationArea", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 130, 10, 0, "assemblingMode", assemblingMode, 0);
    if (!publicOnly) drawParameter(panel, g,  100, 150, 10, 0, "groupingMode", groupingMode, 0);
    if (!publicOnly) drawParameter(panel, g,  100, 170, 10, 0, "groupingTimeout", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 190, 10, 0, "groupingTimeGap", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 210, 10, 0, "groupSize", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 230, 10, 0, "matchingCondition", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 250, 10, 0, "isAssemblyFinished", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 270, 10, 0, "groupFormation", groupFormation, 0);
    if (!publicOnly) drawParameter(panel, g,  100, 290, 10, 0, "serviceGroupBehavior", serviceGroupBehavior, 0);
    if (!publicOnly) drawParameter(panel, g,  100, 320, 10, 0, "onEnter", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 340, 10, 0, "onBeginGrouping", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 360, 10, 0, "onEndGrouping", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 380, 10, 0, "onExit", null, 4096);
    if (!publicOnly) drawParameter(panel, g,  100, 400, 10, 0, "onCancel", null, 4096);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 100, 10, 0, "GROUP_FORMATION_SWARM", GROUP_FORMATION_SWARM, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 120, 10, 0, "GROUP_FORMATION_CHAIN", GROUP_FORMATION_CHAIN, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 140, 10, 0, "GROUP_FORMATION_FRONT", GROUP_FORMATION_FRONT, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 170, 10, 0, "GROUPING_MODE_SIZE_REACHED", GROUPING_MODE_SIZE_REACHED, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 190, 10, 0, "GROUPING_MODE_TIMEOUT", GROUPING_MODE_TIMEOUT, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 210, 10, 0, "GROUPING_MODE_TIME_GAP", GROUPING_MODE_TIME_GAP, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 240, 10, 0, "SGB_INDIVIDUAL_SERVING", SGB_INDIVIDUAL_SERVING, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 260, 10, 0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 280, 10, 0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 310, 10, 0, "ASSEMBLING_MODE_BY_CONDITIONS", ASSEMBLING_MODE_BY_CONDITIONS, true);
    if (!publicOnly) drawPlainVariable(panel, g,  400, 330, 10, 0, "ASSEMBLING_MODE_BY_MATCHING", ASSEMBLING_MODE_BY_MATCHING, true);
    if (!publicOnly) drawFunction(panel, g,  700, 170, 10, 0, "cancel");
    if (!publicOnly) drawFunction(panel, g,  700, 190, 10, 0, "cancelAll");
    if (!publicOnly) drawFunction(panel, g,  700, 140, 10, 0, "countGroups");
    if (!publicOnly) drawFunction(panel, g,  700, 100, 10, 0, "size");
    if (!publicOnly) drawFunction(panel, g,  700, 120, 10, 0, "countPeds");
  }



  /**
   * Hit tests the editor positions of the four enum parameters; with inspect true nothing matches.
   * The first match opens an inspection for that field and returns true.
   */
  @AnyLogicInternalCodegenAPI
  private boolean clickErrorStatus(Panel panel, double x, double y, boolean inspect)
  {
    if (!inspect && modelElementContains(x, y, 100.0, 130.0))
    {
      panel.addInspect(100.0, 130.0, this, "assemblingMode");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 100.0, 150.0))
    {
      panel.addInspect(100.0, 150.0, this, "groupingMode");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 100.0, 270.0))
    {
      panel.addInspect(100.0, 270.0, this, "groupFormation");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 100.0, 290.0))
    {
      panel.addInspect(100.0, 290.0, this, "serviceGroupBehavior");
      return true;
    }
    return false;
  }



  /**
   * The same hit testing for the eleven constants drawn at x 400.
   */
  @AnyLogicInternalCodegenAPI
  private boolean addInspectPlainVariable(Panel panel, double x, double y, boolean inspect)
  {
    if (!inspect && modelElementContains(x, y, 400.0, 100.0))
    {
      panel.addInspect(400.0, 100.0, this, "GROUP_FORMATION_SWARM");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 120.0))
    {
      panel.addInspect(400.0, 120.0, this, "GROUP_FORMATION_CHAIN");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 140.0))
    {
      panel.addInspect(400.0, 140.0, this, "GROUP_FORMATION_FRONT");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 170.0))
    {
      panel.addInspect(400.0, 170.0, this, "GROUPING_MODE_SIZE_REACHED");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 190.0))
    {
      panel.addInspect(400.0, 190.0, this, "GROUPING_MODE_TIMEOUT");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 210.0))
    {
      panel.addInspect(400.0, 210.0, this, "GROUPING_MODE_TIME_GAP");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 240.0))
    {
      panel.addInspect(400.0, 240.0, this, "SGB_INDIVIDUAL_SERVING");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 260.0))
    {
      panel.addInspect(400.0, 260.0, this, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 280.0))
    {
      panel.addInspect(400.0, 280.0, this, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 310.0))
    {
      panel.addInspect(400.0, 310.0, this, "ASSEMBLING_MODE_BY_CONDITIONS");
      return true;
    }
    if (!inspect && modelElementContains(x, y, 400.0, 330.0))
    {
      panel.addInspect(400.0, 330.0, this, "ASSEMBLING_MODE_BY_MATCHING");
      return true;
    }
    return false;
  }



  /**
   * Port hit tests run even when inspect is true, unless forPresentation is also true; the
   * coordinates are the ones passed to drawPort.
   */
  @AnyLogicInternalCodegenAPI
  private boolean addInspectPort(Panel panel, double x, double y, boolean inspect, boolean forPresentation)
  {
    if (forPresentation)
    {
      if (inspect) return false;
    }
    if (modelElementContains(x, y, 200.0, -250.0))
    {
      panel.addInspect(200.0, -250.0, this, "out");
      return true;
    }
    if (modelElementContains(x, y, 150.0, -250.0))
    {
      panel.addInspect(150.0, -250.0, this, "in");
      return true;
    }
    if (modelElementContains(x, y, 190.0, -240.0))
    {
      panel.addInspect(190.0, -240.0, this, "ccl");
      return true;
    }
    return false;
  }



  /**
   * Tries parameters, then constants, then ports, stopping at the first hit; publicOnly is passed
   * as inspect and isSuccessor as forPresentation. For example, publicOnly true with isSuccessor
   * false skips the parameter and constant tests but still checks the ports. Without a hit the
   * superclass gets the click with isSuccessor forced to true.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor)
  {
    // Starts false so that the first check always runs; each later check runs only if all the
    // earlier ones missed.
    boolean foundError = false;
    if (!foundError)
    {
      foundError = clickErrorStatus(panel, x, y, publicOnly);
    }
    if (!foundError)
    {
      foundError = addInspectPlainVariable(panel, x, y, publicOnly);
    }
    if (!foundError)
    {
      foundError = addInspectPort(panel, x, y, publicOnly, isSuccessor);
    }
    if (foundError)
    {
      return true;
    }

    return super.onClickModelAt(panel, x, y, clickCount, publicOnly,true);
  }



  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOf(Port<?,?> p)
  {
    // Port names by identity; they are the same names addInspectPort passes to the panel.
    if (p == out) return "out";
    if (p == in) return "in";
    if (p == ccl) return "ccl";

    return super.getNameOf(p);
  }




  //------CONSTRUCTOR------//
  public PedGroupAssemble(Engine engine, Agent owner, AgentList<? extends PedGroupAssemble> agentList)
  {
    // Ports are created here so that create() can map them; the children are instantiated only
    // when this class is the top-level class, and otherwise this constructor does not create them.
    super(engine, owner, agentList);
    initShapes();
    this.out = new Port(this);
    this.in = new Port(this);
    this.ccl = new Port(this);
    if (isTopLevelClass_xjal(PedGroupAssemble.class))
    {
      instantiateBaseStructure_xjal();
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onOwnerChanged_xjal()
  {
    super.onOwnerChanged_xjal();
  }

  /**
   * Creates pedWait, then groupAssemble_xjal, through their factory methods; both must exist
   * before create(), loadSettings, start or onDestroy, which use them without null checks.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  public void instantiateBaseStructure_xjal()
  {
    super.instantiateBaseStructure_xjal();
    this.pedWait = instantiate_pedWait_xjal();
    this.groupAssemble_xjal = instantiate_groupAssemble_xjal_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private static void initStaticHookA()
  {
  }


  @AnyLogicInternalCodegenAPI
  private static void initStaticVariables()
  {
  }



  //------EMBEDDED OBJECTS------//
  @Override
  public List<Object> getEmbeddedObjects()
  {
    // The superclass list is extended in place when present, and a new LinkedList is used when it
    // is null, so the result ends with both children after any base objects.
    List result = super.getEmbeddedObjects();
    if (result == null)
    {
      result = new LinkedList<Object>();
    }

    result.add(pedWait);
    result.add(groupAssemble_xjal);

    return result;
  }
  //------GETTERS/SETTERS FOR COLLECTIONS------//
  @Override
  public AgentList<? extends PedGroupAssemble> getPopulation()
  {
    return (AgentList<? extends PedGroupAssemble>) super.getPopulation();
  }
  @Override
  public List<? extends PedGroupAssemble> agentsInRange(double distance)
  {
    return (List<? extends PedGroupAssemble>) super.agentsInRange(distance);
  }




  //------DEFAULT CONSTRUCTOR------//
  public PedGroupAssemble()
  {
    // Unlike the engine constructor, this one never instantiates the child blocks.
    super();
    initShapes();
    this.out = new Port(this);
    this.in = new Port(this);
    this.ccl = new Port(this);
  }



  //------DESTROY FUNCTION------//
  @Override
  @AnyLogicInternalCodegenAPI
  public void onDestroy()
  {
    // The ports are destroyed first, then the children, then the block itself through the
    // superclass.
    out.onDestroy();
    in.onDestroy();
    ccl.onDestroy();
    pedWait.onDestroy();
    groupAssemble_xjal.onDestroy();
    super.onDestroy();
  }






  //------CREATE FUNCTION------//
  @Override
  @AnyLogicInternalCodegenAPI
  public void create()
  {
    // Creation order: base, then shapes, then pedWait configured and created, then
    // groupAssemble_xjal configured from the current parameters and created, then port mapping.
    // The parameters therefore need their values before create(); later changes reach the child
    // only through the formation and service-behavior setters.
    super.create();
    flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[] {hiddenFrame, flowchartFrame, flowchartTitle});
    flowchartGroup.setVisible(false);
    // The icon content lists the five switch-defined shapes by their int ids next to the
    // persistent shape objects.
    iconShape.initialize_xjal(true, true, new Object[] {textInCount, textCancelCount, textOutCount, textSize, clickSensitiveArea, polyLineGreenTop, ovalGreenTopLeft, polyLineGreenLeft, ovalGreenLeft, polyLineRedTop, ovalRedTop, polyLineGreenBottom, ovalGreenBottom, polyLineGreenMiddle, polyLineGreenUpper, ovalGreenMiddle, ovalGreenUpper, polyLineBlackArrow, exitPortErrorOval, cancelPortErrorOval} );

    initPedWait(pedWait);
    createPedWait(pedWait);
    // configureGroupAssemble reads assemblingMode, groupingMode, groupFormation and
    // serviceGroupBehavior at this point.
    configureGroupAssemble(groupAssemble_xjal);
    createGroupAssemble(groupAssemble_xjal);

    // Each outer port is mapped onto the matching pedWait port, so pedestrians pass straight into
    // and out of the waiting child.
    this.in.map(this.pedWait.in);
    this.out.map(this.pedWait.out);
    this.ccl.map(this.pedWait.ccl);
    // onCreate runs only for an instance whose top-level class is this one.
    setupInitialConditions_xjal(PedGroupAssemble.class);
    if (isTopLevelClass_xjal(PedGroupAssemble.class))
    {
      onCreate();
    }
  }





  //------START FUNCTION------//
  @Override
  @AnyLogicInternalCodegenAPI
  public void start()
  {
    // Starts this block, then pedWait, then groupAssemble_xjal; onStartup runs only when this is
    // the top-level class.
    super.start();
    this.pedWait.start();
    this.groupAssemble_xjal.start();
    if (isTopLevelClass_xjal(PedGroupAssemble.class))
    {
      onStartup();
    }
  }





  //------INITIALIZE VARIABLES FUNCTION------//
  @Override
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal()
  {
    super.setupPlainVariables_xjal();
  }




}
