/*
 * Routes pedestrian agents through the queues and service points described by a ServiceBase
 * markup. It decides which queue an arriving pedestrian joins and which waiting pedestrian a freed
 * service takes next. Agents enter through the in port into chooseBehavior1, which sends them
 * either through the queue collection, the service collection and chooseBehavior2, or through the
 * wait-in-area and hold, go-to and wait-in-queue branches toward exitBlock; each sub-block's
 * cancel port feeds cancelBlock. Per-agent state sits in three maps filled by registre and cleared
 * by unregistre, while the queue/service proximity lists, round-robin cursors and priority entries
 * are built on first use and cached until initMaps replaces them. create() allocates those caches
 * and wires the ports, and loadSettings installs the markup's data source and group settings.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.markup.ServiceBase;
import com.xj.anylogic.engine.markup.ServiceDataSource;
import com.xj.anylogic.engine.markup.ServiceQueueChoicePolicy;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.engine.markup.ServiceWArea;
import com.xj.anylogic.engine.markup.ServiceWLine;
import com.xj.anylogic.engine.markup.ServiceWLineType;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Hold;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * T is the pedestrian agent type; it keys every per-agent map below and types most of the embedded
 * blocks.
 */
public class PedServices_xjal<T extends Agent> extends PedBlock_xjal
{
  /**
   * The markup describing queues and services; whether it is a ServiceWArea or a ServiceWLine
   * selects the branches taken in loadSettings and assignQueueForService, and a markup of any
   * other type gets neither branch.
   */
  public  ServiceBase services;

  /**
   * Adapter handed to the markup in loadSettings so it can query queue contents and service state;
   * stays null until then, and stays null for markups that are neither ServiceWArea nor
   * ServiceWLine.
   */
  private QueueDataSource dataSource;

  /**
  * Sets a new value of services; does nothing if the value is the same.
  * @param value New value of services
  */
  public void set_services(ServiceBase value)
  {
    // Identity comparison: assigning the very same object again skips onChange, while an equal but
    // distinct object still triggers it.
    if (value==services) return;
    services = value;
    onChange();
  }

  /**
   * Default used by setParametersToDefaultValues: no markup until one is assigned.
   */
  @AnyLogicInternalCodegenAPI
  public ServiceBase _services_DefaultValue_xjal()
  {return 
    null;
  }
  private void unusedInstanceHook(){ return;
  }

  @AnyLogicInternalCodegenAPI
  private static void unusedStaticHook(){ return;
  }

  @AnyLogicInternalCodegenAPI
  protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

  @Override
  public void setParametersToDefaultValues()
  {
    super.setParametersToDefaultValues();
    
    // Resetting to null means a later loadSettings installs no data source and no group settings
    // until a markup is set again.
    services = _services_DefaultValue_xjal();
  }
  
  @Override
  public boolean setParameter(String name, Object value, boolean markParameterAsSet){
    // Handles only the services parameter and defers every other name to the superclass; returning
    // true tells the caller the name was recognised here.
    if("services".equals(name)){
      // Marking the parameter as set routes the value through set_services so onChange fires on a
      // real change; otherwise the field is written silently.
      if(markParameterAsSet)set_services((ServiceBase) value);
      else services = (ServiceBase) value;
      return true;
    }
  
    return super.setParameter(name,value,markParameterAsSet);
  }
  @Override
  public String getNameOf(Agent o)
  {
    // Matches by reference against each embedded block so the engine can report a readable name;
    // anything unmatched falls back to the superclass.
    if (o==this.exitBlock) return "exitBlock";
    if (o==this.cancelBlock) return "cancelBlock";
    if (o==this.queueCollection) return "queueCollection";
    if (o==this.serviceCollection) return "serviceCollection";
    if (o==this.groupBehaviorManager_xjal) return "groupBehaviorManager_xjal";
    if (o==this.waitInArea) return "waitInArea";
    if (o==this.chooseBehavior1) return "chooseBehavior1";
    if (o==this.queueOut) return "queueOut";
    if (o==this.waitLeaderInAreaOut) return "waitLeaderInAreaOut";
    if (o==this.waitLeaderInQueueOut) return "waitLeaderInQueueOut";
    if (o==this.chooseBehavior2) return "chooseBehavior2";
    if (o==this.exitOut) return "exitOut";
    if (o==this.waitMembersInAreaOut) return "waitMembersInAreaOut";
    if (o==this.goToQueue) return "goToQueue";
    if (o==this.waitInQueue) return "waitInQueue";
    if (o==this.skip1) return "skip1";
    if (o==this.skip2) return "skip2";
    if (o==this.canWaitInQueue) return "canWaitInQueue";
    return super.getNameOf(o);
  }
  @Override
  public String getNameOf(AgentList<?> agents)
  {
    return super.getNameOf(agents);
  }
  public  SelectOutputIn<T> exitBlock;
 /**
  * Builds the block that finishing branches feed into: create() connects waitInArea, waitInQueue,
  * exitOut and the false outputs of both skip decisions to its input.
  */
 protected SelectOutputIn<T> instantiate_exitBlock_xjal()
  {
    //exitBlock
    ExitSelectIn exitBlock;
    exitBlock = new ExitSelectIn(this,getEngine(),this,null);/*exitBlock*/
    return exitBlock;/*exitBlock*/
  }
  /**
   * Applies the same non-probabilistic setting that create() applies inline before creating the
   * block.
   */
  private static void setExitBlockDeterministic(SelectOutputIn exitBlock)
  {
    //exitBlock
    exitBlock.conditionIsProbabilistic = false;
  }
  private static void createExitBlock(SelectOutputIn exitBlock)
  {
    //exitBlock
    exitBlock.create();
  }

  public  SelectOutputIn<T> cancelBlock;
 /**
  * Builds the collector for cancelled pedestrians; create() connects the cancel ports of the queue
  * collection, service collection, waitInArea, goToQueue and waitInQueue to its input.
  */
 protected SelectOutputIn<T> instantiate_cancelBlock_xjal()
  {
    //cancelBlock
    ServiceSelectIn cancelBlock;
    cancelBlock = new ServiceSelectIn(this,getEngine(),this,null);/*cancelBlock*/
    return cancelBlock;/*cancelBlock*/
  }
  private static void setCancelBlockDeterministic(SelectOutputIn cancelBlock)
  {
    //cancelBlock
    cancelBlock.conditionIsProbabilistic = false;
  }
  private static void createCancelBlock(SelectOutputIn cancelBlock)
  {
    //cancelBlock
    cancelBlock.create();
  }

  public  PedQueueCollection_xjal<T> queueCollection;
 /**
  * Builds the queue collection, whose output create() connects to the service collection's input,
  * so pedestrians leave a queue directly into service.
  */
 protected PedQueueCollection_xjal<T> instantiate_queueCollection_xjal()
  {
    //queueCollection
    QueueCollectionBehavior queueCollection;
    queueCollection = new QueueCollectionBehavior(this,getEngine(),this,null);/*queueCollection*/
    return queueCollection;/*queueCollection*/
  }
  /**
   * The collection reaches this block through this back-reference; create() sets it before calling
   * the collection's own create().
   */
  private void bindQueueCollection(PedQueueCollection_xjal<T> queueCollection)
  {
    //queueCollection
    queueCollection.services = this;
  }
  private static void createQueueCollection(PedQueueCollection_xjal queueCollection)
  {
    //queueCollection
    queueCollection.create();
  }

  public  PedServiceCollection_xjal<T> serviceCollection;
 /**
  * Builds the service collection; create() sends its output to chooseBehavior2 and its cancel port
  * to cancelBlock.
  */
 protected PedServiceCollection_xjal<T> instantiate_serviceCollection_xjal()
  {
    //serviceCollection
    ServiceCollectionBehavior serviceCollection;
    serviceCollection = new ServiceCollectionBehavior(this,getEngine(),this,null);/*serviceCollection*/
    return serviceCollection;/*serviceCollection*/
  }
  private void bindServiceCollection(PedServiceCollection_xjal<T> serviceCollection)
  {
    //serviceCollection
    serviceCollection.services = this;
  }
  private static void createServiceCollection(PedServiceCollection_xjal serviceCollection)
  {
    //serviceCollection
    serviceCollection.create();
  }

  public  PedServicesGroupBehaviorManager_xjal<T> groupBehaviorManager_xjal;
 /**
  * Builds the group manager: findQueueForAgent asks it first, both routers' choices come from it,
  * and the exit and cancel releases unregister agents from it.
  */
 protected PedServicesGroupBehaviorManager_xjal<T> instantiate_groupBehaviorManager_xjal_xjal()
  {
    //groupBehaviorManager_xjal
    PedServicesGroupBehaviorManager_xjal groupBehaviorManager_xjal;
    groupBehaviorManager_xjal = new PedServicesGroupBehaviorManager_xjal<>(getEngine(),this,null);/*groupBehaviorManager_xjal*/
    return groupBehaviorManager_xjal;/*groupBehaviorManager_xjal*/
  }
  /**
   * Gives the manager its back-reference and resets both group settings to their defaults;
   * loadSettings later overwrites them for a ServiceWLine markup.
   */
  private void bindGroupBehaviorManager(PedServicesGroupBehaviorManager_xjal<T> groupBehaviorManager_xjal)
  {
    //groupBehaviorManager_xjal
    groupBehaviorManager_xjal.services = this;
    groupBehaviorManager_xjal.serviceGroupBehaviorMode = groupBehaviorManager_xjal._serviceGroupBehaviorMode_DefaultValue_xjal();
    groupBehaviorManager_xjal.serviceGroupBehavior = groupBehaviorManager_xjal._serviceGroupBehavior_DefaultValue_xjal();
  }
  private static void createGroupBehaviorManager(PedServicesGroupBehaviorManager_xjal groupBehaviorManager_xjal)
  {
    //groupBehaviorManager_xjal
    groupBehaviorManager_xjal.create();
  }

  public  PedWait<T> waitInArea;
 /**
  * Builds the area wait block, fed by waitLeaderInAreaOut and waitMembersInAreaOut; it releases to
  * exitBlock and cancels to cancelBlock.
  */
 protected PedWait<T> instantiate_waitInArea_xjal()
  {
    //waitInArea
    WaitBehavior waitInArea;
    waitInArea = new WaitBehavior(this,getEngine(),this,null);/*waitInArea*/
    return waitInArea;/*waitInArea*/
  }
  /**
   * Mirrors the settings create() applies inline: only the delay type and reach tolerance are
   * fixed here, every other field takes the block's own default.
   */
  private static void initWaitInArea(PedWait waitInArea)
  {
    //waitInArea
    waitInArea.locationType = waitInArea._locationType_DefaultValue_xjal();
    waitInArea.attractorChoice = waitInArea._attractorChoice_DefaultValue_xjal();
    waitInArea.delayType = PedWait.DELAY_MANUAL;
    waitInArea.delayStartsWhen = waitInArea._delayStartsWhen_DefaultValue_xjal();
    waitInArea.maximumCapacity = waitInArea._maximumCapacity_DefaultValue_xjal();
    waitInArea.capacity = waitInArea._capacity_DefaultValue_xjal();
    waitInArea.targetReachTolerance = 1;
  }
  private static void createWaitInArea(PedWait waitInArea)
  {
    //waitInArea
    waitInArea.create();
  }

  public  SelectOutputIn<T> chooseBehavior1;
 /**
  * Builds the first router; the in port is mapped onto its input and its outputs are queueOut,
  * waitLeaderInAreaOut and waitLeaderInQueueOut, with getChooseBehavior1Output returning the group
  * manager's choice for an agent.
  */
 protected SelectOutputIn<T> instantiate_chooseBehavior1_xjal()
  {
    //chooseBehavior1
    WaitSelectIn chooseBehavior1;
    chooseBehavior1 = new WaitSelectIn(this,getEngine(),this,null);/*chooseBehavior1*/
    return chooseBehavior1;/*chooseBehavior1*/
  }
  /**
   * Same non-probabilistic setting create() applies inline.
   */
  private static void setChooseBehavior1Deterministic(SelectOutputIn chooseBehavior1)
  {
    //chooseBehavior1
    chooseBehavior1.conditionIsProbabilistic = false;
  }
  private static void createChooseBehavior1(SelectOutputIn chooseBehavior1)
  {
    //chooseBehavior1
    chooseBehavior1.create();
  }

  public  SelectOutputOut<T> queueOut;
 /**
  * Output of chooseBehavior1 leading into the queue collection.
  */
 protected SelectOutputOut<T> instantiate_queueOut_xjal()
  {
    //queueOut
    SelectOutputOut queueOut;
    // The anonymous subclass only carries a reference back to this block and adds no behaviour of
    // its own.
    queueOut = new SelectOutputOut<T>(getEngine(),this,null) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = 2920735954646670241L;
      private PedServices_xjal services = PedServices_xjal.this;






    };/*queueOut*/
    return queueOut;/*queueOut*/
  }
  /**
   * Attaches the output to chooseBehavior1 as its router, as create() also does.
   */
  private void bindQueueOut(SelectOutputOut<T> queueOut)
  {
    //queueOut
    queueOut.selectOutputIn = this.chooseBehavior1;
  }
  private static void createQueueOut(SelectOutputOut queueOut)
  {
    //queueOut
    queueOut.create();
  }

  public  SelectOutputOut<T> waitLeaderInAreaOut;
 /**
  * Output of chooseBehavior1 leading into waitInArea.
  */
 protected SelectOutputOut<T> instantiate_waitLeaderInAreaOut_xjal()
  {
    //waitLeaderInAreaOut
    SelectOutputOut waitLeaderInAreaOut;
    waitLeaderInAreaOut = new SelectOutputOut<T>(getEngine(),this,null) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = 2920735954646670244L;
      private PedServices_xjal services = PedServices_xjal.this;






    };/*waitLeaderInAreaOut*/
    return waitLeaderInAreaOut;/*waitLeaderInAreaOut*/
  }
  private void bindWaitLeaderInAreaOut(SelectOutputOut<T> waitLeaderInAreaOut)
  {
    //waitLeaderInAreaOut
    waitLeaderInAreaOut.selectOutputIn = this.chooseBehavior1;
  }
  private static void createWaitLeaderInAreaOut(SelectOutputOut waitLeaderInAreaOut)
  {
    //waitLeaderInAreaOut
    waitLeaderInAreaOut.create();
  }

  public  SelectOutputOut<T> waitLeaderInQueueOut;
 /**
  * Output of chooseBehavior1 leading into canWaitInQueue, and from there through skip1 to
  * goToQueue or exitBlock.
  */
 protected SelectOutputOut<T> instantiate_waitLeaderInQueueOut_xjal()
  {
    //waitLeaderInQueueOut
    SelectOutputOut waitLeaderInQueueOut;
    waitLeaderInQueueOut = new SelectOutputOut<T>(getEngine(),this,null) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = 2920735954646670256L;
      private PedServices_xjal services = PedServices_xjal.this;






    };/*waitLeaderInQueueOut*/
    return waitLeaderInQueueOut;/*waitLeaderInQueueOut*/
  }
  private void bindWaitLeaderInQueueOut(SelectOutputOut<T> waitLeaderInQueueOut)
  {
    //waitLeaderInQueueOut
    waitLeaderInQueueOut.selectOutputIn = this.chooseBehavior1;
  }
  private static void createWaitLeaderInQueueOut(SelectOutputOut waitLeaderInQueueOut)
  {
    //waitLeaderInQueueOut
    waitLeaderInQueueOut.create();
  }

  public  SelectOutputIn<T> chooseBehavior2;
 /**
  * Builds the second router, fed by the service collection's output; its outputs are exitOut and
  * waitMembersInAreaOut, and getChooseBehavior2Output returns the group manager's choice between
  * them.
  */
 protected SelectOutputIn<T> instantiate_chooseBehavior2_xjal()
  {
    //chooseBehavior2
    SelectInChoice chooseBehavior2;
    chooseBehavior2 = new SelectInChoice(this,getEngine(),this,null);/*chooseBehavior2*/
    return chooseBehavior2;/*chooseBehavior2*/
  }
  private static void setChooseBehavior2Deterministic(SelectOutputIn chooseBehavior2)
  {
    //chooseBehavior2
    chooseBehavior2.conditionIsProbabilistic = false;
  }
  private static void createChooseBehavior2(SelectOutputIn chooseBehavior2)
  {
    //chooseBehavior2
    chooseBehavior2.create();
  }

  public  SelectOutputOut<Agent> exitOut;
 /**
  * Output of chooseBehavior2 straight to exitBlock; unlike the other outputs it is typed on Agent
  * rather than T.
  */
 protected SelectOutputOut<Agent> instantiate_exitOut_xjal()
  {
    //exitOut
    SelectOutputOut exitOut;
    exitOut = new SelectOutputOut<Agent>(getEngine(),this,null) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = 2920735954646670261L;
      private PedServices_xjal services = PedServices_xjal.this;






    };/*exitOut*/
    return exitOut;/*exitOut*/
  }
  private void bindExitOut(SelectOutputOut<Agent> exitOut)
  {
    //exitOut
    exitOut.selectOutputIn = this.chooseBehavior2;
  }
  private static void createExitOut(SelectOutputOut<Agent> exitOut)
  {
    //exitOut
    exitOut.create();
  }

  public SelectOutputOut<T> waitMembersInAreaOut;
 /**
  * Output of chooseBehavior2 that sends agents coming out of service into waitInArea.
  */
 protected SelectOutputOut<T> instantiate_waitMembersInAreaOut_xjal()
  {
    //waitMembersInAreaOut
    SelectOutputOut waitMembersInAreaOut;
    waitMembersInAreaOut = new SelectOutputOut<T>(getEngine(),this,null) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = 2920735954646670256L;
      private PedServices_xjal services = PedServices_xjal.this;






    };/*waitMembersInAreaOut*/
    return waitMembersInAreaOut;/*waitMembersInAreaOut*/
  }
  private void bindWaitMembersInAreaOut(SelectOutputOut<T> waitMembersInAreaOut)
  {
    //waitMembersInAreaOut
    waitMembersInAreaOut.selectOutputIn = this.chooseBehavior2;
  }
  private static void createWaitMembersInAreaOut(SelectOutputOut waitMembersInAreaOut)
  {
    //waitMembersInAreaOut
    waitMembersInAreaOut.create();
  }

  public PedGoTo_xjal<T> goToQueue;
 /**
  * Builds the movement block entered from skip1's true output; its output leads into skip2 and its
  * cancel port into cancelBlock.
  */
 protected PedGoTo_xjal<T> instantiate_goToQueue_xjal()
  {
    //goToQueue
    GoToTarget goToQueue;
    goToQueue = new GoToTarget(this,getEngine(),this,null);/*goToQueue*/
    return goToQueue;/*goToQueue*/
  }
  /**
   * Mirrors create(): every routing option takes the block's own default.
   */
  private static void initGoToQueue(PedGoTo_xjal goToQueue)
  {
    //goToQueue
    goToQueue.pathChoice = goToQueue._pathChoice_DefaultValue_xjal();
    goToQueue.ignoreObstacles = goToQueue._ignoreObstacles_DefaultValue_xjal();
    goToQueue.disableGroupPaths = goToQueue._disableGroupPaths_DefaultValue_xjal();
  }
  private static void createGoToQueue(PedGoTo_xjal goToQueue)
  {
    //goToQueue
    goToQueue.create();
  }

  public PedWait_xjal<T> waitInQueue;
 /**
  * Builds the in-queue wait block entered from skip2's true output; it releases to exitBlock and
  * cancels to cancelBlock.
  */
 protected PedWait_xjal<T> instantiate_waitInQueue_xjal()
  {
    //waitInQueue
    WaitTarget waitInQueue;
    waitInQueue = new WaitTarget(this,getEngine(),this,null);/*waitInQueue*/
    return waitInQueue;/*waitInQueue*/
  }
  /**
   * Mirrors create(): manual delay type, default capacities.
   */
  private static void initWaitInQueue(PedWait_xjal waitInQueue)
  {
    //waitInQueue
    waitInQueue.delayType = PedWait_xjal.DELAY_MANUAL;
    waitInQueue.maximumCapacity = waitInQueue._maximumCapacity_DefaultValue_xjal();
    waitInQueue.capacity = waitInQueue._capacity_DefaultValue_xjal();
  }
  private static void createWaitInQueue(PedWait_xjal waitInQueue)
  {
    //waitInQueue
    waitInQueue.create();
  }

  public SelectOutput<T> skip1;
 /**
  * Builds the decision after canWaitInQueue: its true output continues to goToQueue, its false
  * output goes directly to exitBlock.
  */
 protected SelectOutput<T> instantiate_skip1_xjal()
  {
    //skip1
    ExitSelectCondition skip1;
    skip1 = new ExitSelectCondition(this,getEngine(),this,null);/*skip1*/
    return skip1;/*skip1*/
  }
  private static void setSkip1NotProbabilistic(SelectOutput skip1)
  {
    //skip1
    skip1.conditionIsProbabilistic = false;
  }
  private static void createSkip1(SelectOutput skip1)
  {
    //skip1
    skip1.create();
  }

  public SelectOutput<T> skip2;
 /**
  * Builds the decision after goToQueue: its true output continues into waitInQueue, its false
  * output goes to exitBlock.
  */
 protected SelectOutput<T> instantiate_skip2_xjal()
  {
    //skip2
    ServiceSelectCondition skip2;
    skip2 = new ServiceSelectCondition(this,getEngine(),this,null);/*skip2*/
    return skip2;/*skip2*/
  }
  private static void setSkip2NotProbabilistic(SelectOutput skip2)
  {
    //skip2
    skip2.conditionIsProbabilistic = false;
  }
  private static void createSkip2(SelectOutput skip2)
  {
    //skip2
    skip2.create();
  }

  public Hold<T> canWaitInQueue;
 /**
  * Builds the hold between waitLeaderInQueueOut and skip1; create() sets it to conditional mode
  * with default self-block count and initial blocking.
  */
 protected Hold<T> instantiate_canWaitInQueue_xjal()
  {
    //canWaitInQueue
    HoldCondition canWaitInQueue;
    canWaitInQueue = new HoldCondition(this,getEngine(),this,null);/*canWaitInQueue*/
    return canWaitInQueue;/*canWaitInQueue*/
  }
  private static void initCanWaitInQueue(Hold canWaitInQueue)
  {
    //canWaitInQueue
    canWaitInQueue.mode = Hold.CONDITIONAL;
    canWaitInQueue.nEntitiesForSelfBlock = canWaitInQueue._nEntitiesForSelfBlock_DefaultValue_xjal();
    canWaitInQueue.initiallyBlocked = canWaitInQueue._initiallyBlocked_DefaultValue_xjal();
  }
  private static void createCanWaitInQueue(Hold canWaitInQueue)
  {
    //canWaitInQueue
    canWaitInQueue.create();
  }

  /**
   * Cyclic cursor over one service's queue list, stored per service in serviceRoundRobin so that
   * successive lookups resume where the previous one stopped.
   */
  private final class RoundRobinQueues implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /**
     * Holds its own ArrayList copy of the list passed in, so later changes to the caller's list do
     * not alter what the cursor walks.
     */
    private @AnyLogicCustomSerialization transient List<PedQueueCollectionEntry_xjal<T>> queues;

    /**
     * Position of the next queue to hand out; stays within 0..size-1 while the list is non-empty.
     */
    private int index;

    private PedServices_xjal owner = PedServices_xjal.this;

    RoundRobinQueues(List<PedQueueCollectionEntry_xjal<T>> queues)
    {

      this.queues = new ArrayList<PedQueueCollectionEntry_xjal<T>>(queues);

      index = 0;

    }

    /**
     * Returns the queue at the cursor and then advances it, wrapping to 0 after the last. With
     * three queues successive calls return indices 0, 1, 2, 0; an empty list makes get(0) throw,
     * which findRoundRobinQueue avoids by calling this only size() times.
     */
    final PedQueueCollectionEntry_xjal<T> next()
    {

      PedQueueCollectionEntry_xjal queue = queues.get(index);

      index++;

      if (index >= queues.size()) {

        index = 0;

      }

      return queue;

    }

    final int size()
    {

      return queues.size();

    }

  };

  /**
   * Group waiting area read from a ServiceWLine markup in loadSettings; null for any other markup.
   */
  @AnyLogicCustomSerialization
  transient AreaNode waitingArea;

  /**
   * For each queue, the services ordered from the queue head outward; built lazily and read when a
   * pedestrian reaches the queue exit, to ping those services.
   */
  @AnyLogicCustomSerialization
  transient Map<PedQueueCollectionEntry_xjal<T>, List<PedServiceCollectionEntry_xjal<T>>> queueServices;

  /**
   * For each service, the list of its closest queues.
   */
  @AnyLogicCustomSerialization
  private transient Map<PedServiceCollectionEntry_xjal<T>, List<PedQueueCollectionEntry_xjal<T>>> 
    serviceQueues;
  /**
   * Round-robin cursor per service, created on first use by findRoundRobinQueue.
   */
  @AnyLogicCustomSerialization
  private transient Map<PedServiceCollectionEntry_xjal<T>, 
    PedServices_xjal<T>.RoundRobinQueues> serviceRoundRobin;

  /**
   * Priority wrappers per service, one per queue in the service's closest-queue order; created on
   * first use and their priorities recomputed on each lookup.
   */
  @AnyLogicCustomSerialization
  private transient Map<PedServiceCollectionEntry_xjal<T>, 
    List<PedServices_xjal<T>.QueuePriorityEntry>> servicePriorityEntries;

  /**
   * Per-agent data fixed once when the agent is registered.
   */
  private final class AgentState implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /**
     * Whether the agent uses reverse-direction queues; both agent-side queue searches keep only
     * queues whose own reverse flag equals this value.
     */
    public boolean reverse;

    private PedServices_xjal owner = PedServices_xjal.this;

  }
  ;
  
  /**
   * The PedService each registered agent came from; every callback and delay lookup goes through
   * it, so those calls for an agent that was never registered or already unregistered fail on a
   * null PedService.
   */
  @AnyLogicCustomSerialization
  transient HashMap<T, PedService> agentServices = new HashMap<T, PedService>();

  /**
   * Service entry that has claimed an agent at the head of a queue; written by
   * assignQueueForService and read back through getAgentServiceEntry.
   */
  @AnyLogicCustomSerialization
  transient HashMap<T, PedServiceCollectionEntry_xjal> agentServiceEntries = 
    new HashMap<T, PedServiceCollectionEntry_xjal>();

  /**
   * Unlike the two maps above this one is not transient, so default serialization writes and
   * restores it.
   */
  HashMap<T, AgentState> agentStates = new HashMap<>();

  /**
   * Pairs a service with one of its queues and caches the priority last computed for that pair.
   */
  private final class QueuePriorityEntry implements Serializable
  {
    private static final long serialVersionUID = 1L;
    
    private @AnyLogicCustomSerialization transient PedServiceCollectionEntry_xjal<T> serviceEntry;

    private @AnyLogicCustomSerialization transient PedQueueCollectionEntry_xjal<T> queueEntry;

    /**
     * Value left by the last updatePriority call; 0 before the first one.
     */
    private int priority;

    private PedServices_xjal owner = PedServices_xjal.this;


    QueuePriorityEntry(PedServiceCollectionEntry_xjal<T> serviceEntry, PedQueueCollectionEntry_xjal<T> queueEntry)
    {
      
      this.serviceEntry = serviceEntry;

      this.queueEntry = queueEntry;

    }
    


    final PedQueueCollectionEntry_xjal<T> getQueueEntry()
    {

      return queueEntry;

    }

    final int getPriority()
    {

      return priority;

    }

    /**
     * A per-service priority policy takes precedence; otherwise the block's markup must be a
     * ServiceWLine that itself uses the priority policy. Every other combination throws, so this
     * is only valid where the effective policy is priority.
     */
    final void updatePriority()
    {
      // Value of the priority can be changed dynamically.

      if (serviceEntry.serviceUnit.
        getCustomQueueChoicePolicy() == SERVICE_QUEUE_PRIORITY) {


        priority = serviceEntry.serviceUnit.
          queuePriority((QueuePath) queueEntry.queueUnit);


        return;

      }

      // Falls back to the markup reached through the service entry's collection.
      if (serviceEntry.collection.services.services instanceof ServiceWLine) {

        ServiceWLine services = (ServiceWLine) serviceEntry.collection.services.services;

        if (services.getQueueChoicePolicy() != SERVICE_QUEUE_PRIORITY) {

          throw new RuntimeException();

        }

        priority = services.queuePriority((QueuePath) queueEntry.queueUnit);

        return;

      }

      throw new RuntimeException();

    }

  }

  ;

  /**
   * Null until a service has claimed the agent through assignQueueForService, and null again after
   * unregistre.
   */
  PedServiceCollectionEntry_xjal<T> getAgentServiceEntry(T agent)
  {

    return agentServiceEntries.get(agent);

  }

  private PedServiceCollectionEntry_xjal<T> findAgentServiceEntry(T agent)
  {

    return agentServiceEntries.get(agent);

  }

  /**
   * Exit route taken from the agent's PedService; the agent must still be registered.
   */
  SelectOutputOut getExitOutput(T agent)
  {

    return agentServices.get(agent).exitSOO;

  }

  /**
   * Drops the agent from the group manager before clearing this block's own per-agent records, so
   * neither keeps tracking it.
   */
  void releaseExitAgent(T agent)
  {

    groupBehaviorManager_xjal.unregistre(agent);

    unregistre(agent);

  }

  /**
   * Cancel route taken from the agent's PedService; the agent must still be registered.
   */
  SelectOutputOut getCancelOutput(T agent)
  {

    return agentServices.get(agent).cancelSOO;

  }

  /**
   * Same release sequence as for exiting agents.
   */
  void releaseCancelAgent(T agent)
  {

    groupBehaviorManager_xjal.unregistre(agent);

    unregistre(agent);

  }

  /**
   * Delegates to findQueueForAgent.
   */
  PedQueueCollectionEntry_xjal selectQueue(T agent)
  {

    return findQueueForAgent(agent);

  }

  /**
   * The chosen entry is not used; only the group manager's conditions for the agent are refreshed.
   */
  void onQueueSelected(PedQueueCollectionEntry_xjal entry, T agent)
  {

    groupBehaviorManager_xjal.refreshConditions(agent);

  }

  /**
   * A queue already fixed for the agent by the group manager wins outright; otherwise the agent's
   * PedService policy decides. SHORTEST_QUEUE and CLOSEST_QUEUE search the whole collection and
   * may return null when every queue is full or runs the other way, CUSTOM asks the PedService,
   * and any unlisted policy returns null.
   */
  final PedQueueCollectionEntry_xjal<T> findQueueForAgent(T agent)
  {

    PedQueueCollectionEntry_xjal queue = groupBehaviorManager_xjal.getQueueEntry(agent);

    if (queue != null) {

      return queue;

    }

    PedService service = agentServices.get(agent);

    switch (service.queueChoicePolicy) {

      case SHORTEST_QUEUE:{

        return findShortestQueue(agent, agentStates.get(agent).reverse);

      }

      case CLOSEST_QUEUE:{

        // Same search as findClosestQueue: skip full queues and those of the other direction, keep
        // the strictly nearest head. Heads at 6 m and 6 m keep the first seen; 6 m then 4 m picks
        // the second.
        boolean reverse = agentStates.get(agent).reverse;

        PedPose agentPosition = PedAgentAccess.getPedExtension(agent).getPosition();

        double distance = Double.MAX_VALUE; // Distance to the current closest queue.

        PedQueueCollectionEntry_xjal nearestQueue = null;

        for (PedQueueCollectionEntry_xjal entry : queueCollection.entries) {

          if (entry.isCapacityReached()) {

            continue;

          }

          if (entry.reverse != reverse) {

            continue;

          }

          double d = PedGeometry.distance(agentPosition, entry.getHeadPosition());

          if (d >= distance) {

            continue;

          }

          distance = d;

          nearestQueue = entry;

        }

        return nearestQueue;

      }

      case CUSTOM:

        // A null choice is reported through service.error, and the check after it throws if that
        // report returns.
        QueueUnit queueUnit = service.chooseQueue(agent);

        if (queueUnit == null) {

          service.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("chooseQueue"));

        }

        if (queueUnit == null) {

          throw new RuntimeException();

        }

        // Maps the chosen markup queue to its collection entry.
        queue = queueCollection.getQueue(queueUnit);

        return queue;

    }

    return null;

  }

  /**
   * Runs the PedService's enter callback first, then tells the group manager the agent has queued
   * up.
   */
  void notifyEnterQueue(PedQueueCollectionEntry_xjal entry, T agent)
  {

    agentServices.get(agent).onEnterQueue(entry.getQueueMarkup(), agent);

    groupBehaviorManager_xjal.onQueueUp(entry, agent);

  }

  /**
   * Exit callback only; the group manager is not informed here.
   */
  void notifyExitQueue(PedQueueCollectionEntry_xjal entry, T agent)
  {

    agentServices.get(agent).onExitQueue(entry.getQueueMarkup(), agent);

  }

  /**
   * After the callback, pings each service listed for this queue, nearest first, so a service can
   * claim the next pedestrian. The first call builds the proximity maps.
   */
  void notifyAtExitQueue(PedQueueCollectionEntry_xjal entry, T agent)
  {

    agentServices.get(agent).onAtExitQueue(entry.getQueueMarkup(), agent);

    for (PedServiceCollectionEntry_xjal collectionEntry : getQueueToServices().get(entry)) {

      collectionEntry.ping();

    }

  }

  /**
   * Lets a service pick which waiting pedestrian it takes: the chosen queue's first pedestrian is
   * recorded against serviceEntry and the queue's state is reset, while an empty choice returns
   * with nothing recorded. A ServiceWArea always uses its primary queue. A ServiceWLine uses the
   * service unit's own policy when set, handling CUSTOM and PRIORITY at once and sending any other
   * value through the switch, or else the markup-wide policy.
   */
  void assignQueueForService(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    if (services instanceof ServiceWArea) {

      PedQueueCollectionEntry_xjal<T> queueEntry = getPrimaryQueue(serviceEntry);

      if (queueEntry.getQueueSize() == 0) {

        // Waiting area is empty.

        return;

      }

      Agent agent = queueEntry.getFirstPed();

      // Overwrites any earlier claim on this agent; of all the cases only closest-non-empty checks
      // for an existing claim.
      agentServiceEntries.put((T) agent, serviceEntry);

      queueEntry.resetState();

      return;

    }

    if (!(services instanceof ServiceWLine)) {

      return;

    }

    ServiceWLine services = (ServiceWLine) this.services;

    ServiceUnit serviceUnit = serviceEntry.serviceUnit;

    ServiceQueueChoicePolicy queueChoicePolicy = serviceUnit.getCustomQueueChoicePolicy();

    // A non-null per-service policy overrides the markup's policy.
    if (queueChoicePolicy != null) {

      if (queueChoicePolicy == SERVICE_QUEUE_CUSTOM) {

        QueueUnit queueUnit = (QueueUnit) serviceEntry.serviceUnit.customSelectQueue();

        if (queueUnit == null) {

          throw new RuntimeException();

        }

        PedQueueCollectionEntry_xjal queueEntry = queueCollection.getQueue(queueUnit);

        if (queueEntry.getQueueSize() == 0) {

          // Queue is empty.

        } else {

          Agent agent = queueEntry.getFirstPed();

          agentServiceEntries.put((T) agent, serviceEntry);

          queueEntry.resetState();

        }

        return;

      }

      ;

      if (queueChoicePolicy == SERVICE_QUEUE_PRIORITY) {

        PedQueueCollectionEntry_xjal queueEntry = findPriorityQueue(serviceEntry);

        if (queueEntry == null || queueEntry.getQueueSize() == 0) {

          // All queues are empty.

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        agentServiceEntries.put((T) agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      ;

    } else {

      // No per-service override, so the policy set on the whole markup applies.
      queueChoicePolicy = services.getQueueChoicePolicy();

    }

    switch (queueChoicePolicy) {

      case SERVICE_QUEUE_LONGEST:{

        // findLongestQueue returns the nearest queue when all are empty, hence the size check.
        PedQueueCollectionEntry_xjal queueEntry = findLongestQueue(serviceEntry);

        if (queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        agentServiceEntries.put((T) agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_CLOSEST_STRICT:{

        // Strict closest: the primary queue only, even if farther queues hold pedestrians.
        PedQueueCollectionEntry_xjal queueEntry = getPrimaryQueue(serviceEntry);

        if (queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        agentServiceEntries.put((T) agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_CLOSEST_NON_EMPTY:{

        // Walks the service's queues nearest first and takes the first head pedestrian not already
        // claimed by another service. Queues [A empty, B with a claimed head, C with a free head]
        // give C; if none qualifies nothing is recorded.
        for (PedQueueCollectionEntry_xjal queueEntry : getServiceToQueues().get(serviceEntry)) {

          if (queueEntry.getQueueSize() == 0) {

            continue;

          }

          Agent agent = queueEntry.getFirstPed();

          if (agentServiceEntries.get(agent) != null) {

            continue;

          }

          agentServiceEntries.put((T) agent, serviceEntry);

          queueEntry.resetState();

          return;

        }

        return;

      }

      case SERVICE_QUEUE_NEXT_ROUND_ROBIN:{

        // findRoundRobinQueue advances this service's cursor, so the next call starts after the
        // queue chosen now.
        PedQueueCollectionEntry_xjal queueEntry = findRoundRobinQueue(serviceEntry);

        if (queueEntry == null || queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        agentServiceEntries.put((T) agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_PRIORITY:{

        // Null means all of the service's queues are empty.
        PedQueueCollectionEntry_xjal queueEntry = findPriorityQueue(serviceEntry);

        if (queueEntry == null || queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        agentServiceEntries.put((T) agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_CUSTOM:

        // The markup picks a queue for this service unit; a null choice throws.
        QueuePath queuePath = services.customSelectQueue(serviceUnit);

        if (queuePath == null) {

          throw new RuntimeException();

        }

        PedQueueCollectionEntry_xjal queueEntry = queueCollection.getQueue(queuePath);

        if (queueEntry.getQueueSize() == 0) {

          // Queue is empty.

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        agentServiceEntries.put((T) agent, serviceEntry);

        queueEntry.resetState();

    }

  }

  /**
   * Same callback as notifyEnterQueue without informing the group manager.
   */
  private void notifyQueueEntered(PedQueueCollectionEntry_xjal<T> entry, T agent)
  {

    agentServices.get(agent).onEnterQueue(entry.getQueueMarkup(), agent);

  }

  private void notifyQueueExited(PedQueueCollectionEntry_xjal<T> queueEntry, T agent)
  {

    agentServices.get(agent).onExitQueue(queueEntry.getQueueMarkup(), agent);

  }

  /**
   * Same callback as notifyAtExitQueue without pinging services.
   */
  private void notifyServiceAtExitQueue(PedQueueCollectionEntry_xjal<T> queueEntry, T agent)
  {

    agentServices.get(agent).onAtExitQueue(queueEntry.getQueueMarkup(), agent);

  }

  /**
   * Null unless the markup is a ServiceWLine.
   */
  AreaNode getWaitingArea()
  {

    return waitingArea;

  }

  void notifyBeginWaitInArea(PedWait<T> wait, T agent)
  {

    groupBehaviorManager_xjal.onBeginWaitInArea(wait, agent);

  }

  /**
   * The group manager decides among chooseBehavior1's outputs for this agent.
   */
  SelectOutputOut getChooseBehavior1Output(T agent)
  {

    return groupBehaviorManager_xjal.chooseBehavior1(agent);

  }

  /**
   * Registers the agent with the group manager only; registre handles this block's own maps.
   */
  void registerAgentGroup(T agent)
  {

    groupBehaviorManager_xjal.registre(agent);

  }

  /**
   * The group manager decides between exitOut and waitMembersInAreaOut for this agent.
   */
  SelectOutputOut getChooseBehavior2Output(T agent)
  {

    return groupBehaviorManager_xjal.chooseBehavior2(agent);

  }

  /**
   * Movement targets come from the group manager, which knows where the agent's group stands in
   * the queue.
   */
  PathSegment getQueueTailTargetFor(T agent)
  {

    return groupBehaviorManager_xjal.getQueueTailTarget(agent);

  }

  PathSegment getQueueLeaderTargetFor(T agent)
  {

    return groupBehaviorManager_xjal.getQueueLeaderTarget(agent);

  }

  /**
   * True while the group manager reports the agent's queue as not being served.
   */
  boolean canProceedInArea(T agent)
  {

    return !groupBehaviorManager_xjal.isQueueServed(agent);

  }

  /**
   * Same test as canProceedInArea.
   */
  boolean canProceedInQueue(T agent)
  {

    return !groupBehaviorManager_xjal.isQueueServed(agent);

  }

  /**
   * True while the agent's group is not registered with the manager.
   */
  boolean canHoldInQueue(T agent)
  {

    return !groupBehaviorManager_xjal.isGroupRegistered(agent);

  }

  /**
   * Must run before any other per-agent call: it records the PedService and fixes the direction
   * flag once, so a later change in reverseQueue's answer does not affect an agent already
   * registered. Registering the same agent again replaces both records.
   */
  protected void registre(T agent, PedService service)
  {

    agentServices.put(agent, service);

    AgentState state = new AgentState();

    state.reverse = agentServices.get(agent).reverseQueue(agent);

    agentStates.put(agent, state);

  }

  /**
   * Removes all three per-agent records; removing an agent that is absent changes nothing.
   */
  protected void unregistre(T agent)
  {

    agentServices.remove(agent);

    agentServiceEntries.remove(agent);

    agentStates.remove(agent);

  }

  /**
   * Inverse of the direction flag stored at registration; the agent must be registered.
   */
  boolean isForwardDirection(T agent)
  {

    return !agentStates.get(agent).reverse;

  }

  /**
   * Begin-of-service callback on the agent's own PedService with the service markup.
   */
  void notifyServiceBegin(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    PedService service = agentServices.get(agent);

    service.onBeginService(serviceEntry.getMarkup(), agent);


  }

  /**
   * Callback first, then the group manager learns the service has ended for this agent.
   */
  void notifyServiceEnd(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    PedService service = agentServices.get(agent);

    service.onEndService(serviceEntry.getMarkup(), agent);


    groupBehaviorManager_xjal.onEndService(serviceEntry, agent);

  }

  /**
   * Negative delays are reported through service.error and zero is accepted; if that report
   * returns, the negative value is returned unchanged.
   */
  double getServiceDelay(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    PedService service = agentServices.get(agent);
    
    double d = service.delayTime(serviceEntry.getMarkup(), agent);

    if (d < 0) {

      service.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("delayTime", 0));

    }

    return d;

  }

  /**
   * Same rule as getServiceDelay, applied to the recovery time after service.
   */
  double getRecoveryDelay(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    PedService service = agentServices.get(agent);
    
    double d = service.recoveryDelay(serviceEntry.getMarkup(), agent);

    if (d < 0) {

      service.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("recoveryDelay", 0));

    }

    return d;

  }

  private void beginService(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    agentServices.get(agent).onBeginService(serviceEntry.getMarkup(), agent);

  }

  private void endService(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    agentServices.get(agent).onEndService(serviceEntry.getMarkup(), agent);

  }

  /**
   * Same check and result as getServiceDelay.
   */
  private double computeServiceDelay(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    PedService service = agentServices.get(agent);

    double d = service.delayTime(serviceEntry.getMarkup(), agent);

    if (d < 0) {

      service.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("delayTime", 0));

    }

    return d;

  }

  /**
   * Same check and result as getRecoveryDelay.
   */
  private double computeRecoveryDelay(PedServiceCollectionEntry_xjal<T> serviceEntry, T agent)
  {

    PedService service = agentServices.get(agent);

    double d = service.recoveryDelay(serviceEntry.getMarkup(), agent);

    if (d < 0) {

      service.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("recoveryDelay", 0));

    }

    return d;

  }

  /**
   * Asks the PedService afresh, whereas isForwardDirection uses the flag fixed at registration.
   */
  private boolean isReverseQueue(T agent)
  {

    return agentServices.get(agent).reverseQueue(agent);

  }

  /**
   * Unlike the CUSTOM branch of findQueueForAgent, a null choice is returned after reporting
   * instead of throwing.
   */
  private QueueUnit chooseQueueUnit(T agent)
  {

    PedService service = agentServices.get(agent);

    QueueUnit queueUnit = service.chooseQueue(agent);

    if (queueUnit == null) {

      service.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage("chooseQueue"));

    }

    return queueUnit;

  }

  /**
   * Policy used by findQueueForAgent for this agent.
   */
  private PedConstants.QueueChoicePolicy getQueueChoicePolicy(T agent)
  {

    return agentServices.get(agent).queueChoicePolicy;

  }

  /**
   * getQueueSize() is used throughout as the queue's ped count, and 0 means empty.
   */
  public int queueSize(QueueUnit queueUnit)
  {

    return queueCollection.getQueue(queueUnit).getQueueSize();

  }

  /**
   * Reads the idle state of the collection entry for this service unit.
   */
  public boolean isServiceIdle(ServiceUnit serviceUnit)
  {

    return serviceCollection.getService(serviceUnit).isIdle();

  }

  public boolean isServiceSuspended(ServiceUnit serviceUnit)
  {

    // Reads the entry's field directly, while setServiceSuspended writes through the entry's
    // setter.
    return serviceCollection.getService(serviceUnit).suspended;

  }

  public void setServiceSuspended(ServiceUnit serviceUnit, boolean suspended)
  {

    // Writes through the entry's set_suspended setter rather than the field.
    serviceCollection.getService(serviceUnit).set_suspended(suspended);

  }

  /**
   * Length is taken from getPedCount(). Full queues and queues of the other direction are skipped.
   * The smallest length wins, and ties go to the queue whose head is nearer. Example: A (3, 10 m),
   * B (3, 4 m) and C (5, 1 m) give B. Returns null when no queue qualifies.
   */
  final PedQueueCollectionEntry_xjal<T> findShortestQueue(T agent, boolean reverse)
  {

    PedPose position = PedAgentAccess.getPedExtension(agent).getPosition();

    double distance = Double.MAX_VALUE; // To the closest queue.

    int capacity = Integer.MAX_VALUE; // Of the shortest queue.

    PedQueueCollectionEntry_xjal foundQueue = null;

    for (PedQueueCollectionEntry_xjal entry : queueCollection.entries) {

      if (entry.isCapacityReached()) {

        continue;

      }

      if (entry.reverse != reverse) {

        continue;

      }

      // A count strictly above the best so far is skipped; an equal count falls to the distance
      // test below.
      if (entry.getPedCount() > capacity) {

        continue;

      }

      double d = PedGeometry.distance(position, entry.getHeadPosition());

      // An equal count replaces the current choice only when its head is strictly nearer; a
      // smaller count replaces it whatever the distance.
      if (capacity == entry.getPedCount() && d >= distance) {

        continue;

      }

      distance = d;

      capacity = entry.getPedCount();

      foundQueue = entry;

    }

    return foundQueue;

  }

  /**
   * Nearest head among non-full queues with the requested direction, or null when none qualifies.
   * Heads at 8 m, 3 m and 3 m give the first 3 m queue.
   */
  private PedQueueCollectionEntry_xjal<T> findClosestQueue(T agent, boolean reverse)
  {

    PedPose position = PedAgentAccess.getPedExtension(agent).getPosition();

    double distance = Double.MAX_VALUE; // To the closest queue.

    PedQueueCollectionEntry_xjal foundQueue = null;

    for (PedQueueCollectionEntry_xjal entry : queueCollection.entries) {

      if (entry.isCapacityReached()) {

        continue;

      }

      if (entry.reverse != reverse) {

        continue;

      }

      double d = PedGeometry.distance(position, entry.getHeadPosition());

      if (d >= distance) {

        continue;

      }

      distance = d;

      foundQueue = entry;

    }

    return foundQueue;

  }

  /**
   * Returns the closest queue of the service, or the second closest one
   * if it has the opposite direction and is longer.
   */
  private PedQueueCollectionEntry_xjal<T> getPrimaryQueue(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    // The service's proximity list must be non-empty, since get(0) is taken unconditionally.
    List<PedQueueCollectionEntry_xjal<T>> queueList = getServiceToQueues().get(serviceEntry);

    PedQueueCollectionEntry_xjal<T> firstQueue = queueList.get(0);

    if (queueList.size() == 1) {

      return firstQueue;

    }

    PedQueueCollectionEntry_xjal<T> secondQueue = queueList.get(1);

    // Closest forward with 2 and second reverse with 5 gives the second; sizes 5 and 5, or two
    // queues of the same direction, keep the closest.
    if (firstQueue.reverse == secondQueue.reverse || firstQueue.getQueueSize() >= secondQueue.getQueueSize()) {

      return firstQueue;

    }

    return secondQueue;

  }

  /**
   * Nearest queue of the service holding at least one pedestrian, or null if all are empty; unlike
   * the closest-non-empty assignment it ignores whether the head is already claimed.
   */
  private PedQueueCollectionEntry_xjal<T> findFirstNonEmptyQueue(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    for (PedQueueCollectionEntry_xjal<T> entry : getServiceToQueues().get(serviceEntry)) {

      if (entry.getQueueSize() == 0) {

        continue;

      }

      return entry;

    }

    return null;

  }

  /**
   * Starting from -1 means the first queue is taken even when empty, and the strict comparison
   * keeps the earlier, nearer queue on ties. Sizes [0, 3, 3] give the second queue, all zero gives
   * the first, and only an empty list gives null.
   */
  final PedQueueCollectionEntry_xjal<T> findLongestQueue(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    int longestQueueSize = -1;

    PedQueueCollectionEntry_xjal<T> longestQueue = null;

    for (PedQueueCollectionEntry_xjal<T> queueEntry : getServiceToQueues().get(serviceEntry)) {

      if (longestQueueSize < queueEntry.getQueueSize()) {

        longestQueueSize = queueEntry.getQueueSize();

        longestQueue = queueEntry;

      }

    }

    return longestQueue;

  }

  /**
   * List as the collection entry returns it; QueueDataSource wraps it read-only before handing it
   * out.
   */
  public List<T> getPeds(QueueUnit queueUnit)
  {

    return queueCollection.getQueue(queueUnit).getPeds_2();

  }

  /**
   * Looks at no more than size() queues, advancing the cursor each time. With A, B, C, the cursor
   * at A, A empty and B busy, B is returned and the cursor is left at C; null when all are empty.
   */
  private PedQueueCollectionEntry_xjal<T> findRoundRobinQueue(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    RoundRobinQueues roundRobinQueues = serviceRoundRobin.get(serviceEntry);

    // Created from the current proximity list on first use and kept until initMaps replaces the
    // map.
    if (roundRobinQueues == null) {

      List<PedQueueCollectionEntry_xjal<T>> queueList = getServiceToQueues().get(serviceEntry);

      roundRobinQueues = new RoundRobinQueues(queueList);

      serviceRoundRobin.put(serviceEntry, roundRobinQueues);

    }

    for (int i = 0; i < roundRobinQueues.size(); i++) {

      PedQueueCollectionEntry_xjal entry = roundRobinQueues.next();

      if (entry.getQueueSize() == 0) {

        continue;

      }

      return entry;

    }

    return null;

  }

  /**
   * Returns the non-empty queue with the highest current priority, breaking equal priorities by
   * the larger queue and remaining ties by list order. A (priority 2, 1 ped), B (2, 4) and C (1,
   * 9) give B; null when all queues are empty.
   */
  private PedQueueCollectionEntry_xjal<T> findPriorityQueue(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    List<PedServices_xjal<T>.QueuePriorityEntry> priorityEntries = servicePriorityEntries.get(serviceEntry);

    if (priorityEntries == null) {

      // Wrappers follow the service's closest-queue order, which decides full ties.
      List<PedQueueCollectionEntry_xjal<T>> queueList = getServiceToQueues().get(serviceEntry);

      priorityEntries = new ArrayList(queueList.size());

      for (PedQueueCollectionEntry_xjal<T> entry : queueList) {

        priorityEntries.add(new QueuePriorityEntry(serviceEntry, entry));

      }

      servicePriorityEntries.put(serviceEntry, priorityEntries);

    }

    // Both maxima start at -1, so a queue is only picked if its priority is at least -1.
    int maximumSize = -1;

    int maximumPriority = -1;

    PedQueueCollectionEntry_xjal<T> maximumEntry = null;

    for (PedServices_xjal<T>.QueuePriorityEntry priorityEntry : priorityEntries) {

      // Refreshed before the emptiness check, so every entry's cached priority is current after
      // the call.
      priorityEntry.updatePriority();

      if (priorityEntry.getQueueEntry().getQueueSize() == 0) {

        continue;

      }

      if (priorityEntry.getPriority() == maximumPriority && priorityEntry.getQueueEntry().getQueueSize() > maximumSize) {

        maximumSize = priorityEntry.getQueueEntry().getQueueSize();

        maximumEntry = priorityEntry.getQueueEntry();

        continue;

      }

      if (priorityEntry.getPriority() > maximumPriority) {

        maximumPriority = priorityEntry.getPriority();

        maximumSize = priorityEntry.getQueueEntry().getQueueSize();

        maximumEntry = priorityEntry.getQueueEntry();

      }

    }

    return maximumEntry;

  }

  /**
   * Same pinging as notifyAtExitQueue does, without the callback.
   */
  private void pingServicesForQueue(PedQueueCollectionEntry_xjal queueEntry)
  {

    for (PedServiceCollectionEntry_xjal<T> serviceEntry : getQueueToServices().get(queueEntry)) {

      serviceEntry.ping();

    }

  }

  /**
   * Same selection as assignQueueForService, storing claims through a raw HashMap view of
   * agentServiceEntries.
   */
  private void reassignQueueForService(PedServiceCollectionEntry_xjal<T> serviceEntry)
  {

    if (services instanceof ServiceWArea) {

      PedQueueCollectionEntry_xjal<T> queueEntry = getPrimaryQueue(serviceEntry);

      if (queueEntry.getQueueSize() == 0) {

        // Waiting area is empty.

        return;

      }

      Agent agent = queueEntry.getFirstPed();

      ((HashMap) agentServiceEntries).put(agent, serviceEntry);

      queueEntry.resetState();

      return;

    }

    if (!(services instanceof ServiceWLine)) {

      return;

    }

    ServiceWLine services = (ServiceWLine) this.services;

    ServiceUnit serviceUnit = serviceEntry.serviceUnit;

    ServiceQueueChoicePolicy queueChoicePolicy = serviceUnit.getCustomQueueChoicePolicy();

    if (queueChoicePolicy != null) {

      if (queueChoicePolicy == SERVICE_QUEUE_CUSTOM) {

        QueueUnit queueUnit = (QueueUnit) serviceEntry.serviceUnit.customSelectQueue();

        if (queueUnit == null) {

          throw new RuntimeException();

        }

        PedQueueCollectionEntry_xjal queueEntry = queueCollection.getQueue(queueUnit);

        if (queueEntry.getQueueSize() == 0) {

          // Queue is empty.

        } else {

          Agent agent = queueEntry.getFirstPed();

          ((HashMap) agentServiceEntries).put(agent, serviceEntry);

          queueEntry.resetState();

        }

        return;

      }

      ;

      if (queueChoicePolicy == SERVICE_QUEUE_PRIORITY) {

        PedQueueCollectionEntry_xjal queueEntry = findPriorityQueue(serviceEntry);

        if (queueEntry == null || queueEntry.getQueueSize() == 0) {

          // All queues are empty.

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        ((HashMap) agentServiceEntries).put(agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      ;

    } else {

      queueChoicePolicy = services.getQueueChoicePolicy();

    }

    switch (queueChoicePolicy) {

      case SERVICE_QUEUE_LONGEST:{

        PedQueueCollectionEntry_xjal queueEntry = findLongestQueue(serviceEntry);

        if (queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        ((HashMap) agentServiceEntries).put(agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_CLOSEST_STRICT:{

        PedQueueCollectionEntry_xjal queueEntry = getPrimaryQueue(serviceEntry);

        if (queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        ((HashMap) agentServiceEntries).put(agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_CLOSEST_NON_EMPTY:{

        for (PedQueueCollectionEntry_xjal queueEntry : getServiceToQueues().get(serviceEntry)) {

          if (queueEntry.getQueueSize() == 0) {

            continue;

          }

          Agent agent = queueEntry.getFirstPed();

          if (agentServiceEntries.get(agent) != null) {

            continue;

          }

          ((HashMap) agentServiceEntries).put(agent, serviceEntry);

          queueEntry.resetState();

          return;

        }

        return;

      }

      case SERVICE_QUEUE_NEXT_ROUND_ROBIN:{

        PedQueueCollectionEntry_xjal queueEntry = findRoundRobinQueue(serviceEntry);

        if (queueEntry == null || queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        ((HashMap) agentServiceEntries).put(agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_PRIORITY:{

        PedQueueCollectionEntry_xjal queueEntry = findPriorityQueue(serviceEntry);

        if (queueEntry == null || queueEntry.getQueueSize() == 0) {

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        ((HashMap) agentServiceEntries).put(agent, serviceEntry);

        queueEntry.resetState();

        return;

      }

      case SERVICE_QUEUE_CUSTOM:

        QueuePath queuePath = services.customSelectQueue(serviceUnit);

        if (queuePath == null) {

          throw new RuntimeException();

        }

        PedQueueCollectionEntry_xjal queueEntry = queueCollection.getQueue(queuePath);

        if (queueEntry.getQueueSize() == 0) {

          // Queue is empty.

          return;

        }

        Agent agent = queueEntry.getFirstPed();

        ((HashMap) agentServiceEntries).put(agent, serviceEntry);

        queueEntry.resetState();

    }

  }

  /**
   * Builds both proximity maps in one pass, but only while both are still empty; a partly filled
   * state is left untouched. Each queue gets the services sorted from its head, and each service
   * the list from the queue collection's closest-queue ordering.
   */
  final void getTopBlock()
  {

    if (!serviceQueues.isEmpty() || !queueServices.isEmpty()) {

      return;

    }

    // Find queue-services pairs.

    for (PedQueueCollectionEntry_xjal<T> queueEntry : queueCollection.entries) {

      PlanarPoint headPosition = queueEntry.getHeadPosition();

      List<PedServiceCollectionEntry_xjal<T>> serviceEntries = serviceCollection.sortedServicesFrom(headPosition);

      queueServices.put(queueEntry, serviceEntries);

    }

    // Find service-queues pairs.

    for (PedServiceCollectionEntry_xjal<T> serviceEntry : serviceCollection.entries) {

      List<PedQueueCollectionEntry_xjal<T>> queueEntries = queueCollection.createClosestQueueList(serviceEntry);

      serviceQueues.put(serviceEntry, queueEntries);

    }

  }

  /**
   * Lazy accessor: the first caller triggers construction of both maps.
   */
  private Map<PedQueueCollectionEntry_xjal<T>, List<PedServiceCollectionEntry_xjal<T>>> getQueueToServices()
  {

    if (queueServices.isEmpty()) {

      getTopBlock();

    }

    return queueServices;

  }

  /**
   * Lazy accessor backing every service-side queue search.
   */
  final Map<PedServiceCollectionEntry_xjal<T>, List<PedQueueCollectionEntry_xjal<T>>> getServiceToQueues()
  {

    if (serviceQueues.isEmpty()) {

      getTopBlock();

    }

    return serviceQueues;

  }

  /**
   * Forwards the cancellation to the sub-blocks that hold pedestrians; routers, outputs, decisions
   * and the hold are not called.
   */
  protected void cancel(T p)
  {

    queueCollection.cancel(p);

    serviceCollection.cancel(p);

    waitInArea.cancel(p);

    goToQueue.cancel(p);

    waitInQueue.cancel(p);

  }

  /**
   * Same set of sub-blocks as cancel, for every pedestrian at once.
   */
  protected void cancelAll()
  {

    queueCollection.cancelAll();

    serviceCollection.cancelAll();

    waitInArea.cancelAll();

    goToQueue.cancelAll();

    waitInQueue.cancelAll();

  }

  /**
   * Adapter the markup uses to read queue and service state; each argument is checked to belong to
   * the markup before the call is passed to the owning block.
   */
  private final class QueueDataSource<Q extends QueueUnit> implements ServiceDataSource<Q>, 
    Serializable
  {
    private static final long serialVersionUID = 1L;

    private PedServices_xjal owner = PedServices_xjal.this;

    @SuppressWarnings("unchecked")
    public final List<Agent> getPeds(Q queueUnit)
    {

      // reportError's returned exception is discarded by every caller in this class.
      if (queueUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("queueUnit"));
      }

      if (!owner.services.getQueues().contains(queueUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(((QueueUnit) queueUnit).getName(), 
          owner.services.getName()));

      }

      // Wrapped read-only so markup clients cannot alter the queue through the returned list.
      return Collections.unmodifiableList(owner.getPeds(queueUnit));

    }

    /**
     * Same membership checks, then the ped count of the matching collection entry.
     */
    public final int queueSize(Q queueUnit)
    {

      if (queueUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("queueUnit"));

      }

      if (!owner.services.getQueues().contains(queueUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(queueUnit.getName(), 
          owner.services.getName()));

      }

      return owner.queueSize((QueueUnit) queueUnit);

    }

    @SuppressWarnings("unchecked")
	public final Q getShortestQueue(Agent agent, boolean reverse)
    {

      // Direction comes from the caller rather than agentStates, so the agent need not be
      // registered; a null result means no queue qualified.
      PedQueueCollectionEntry_xjal entry = owner.findShortestQueue((T) agent, reverse);

      return entry == null ? null : (Q) entry.queueUnit;

    }

    /**
     * Validates the unit, then resolves it to a collection entry; an unresolved entry throws.
     */
    public final Q getClosestQueue(ServiceUnit<Q> serviceUnit)
    {

      if (serviceUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("serviceUnit"));

      }

      if (!owner.services.getServices().contains(serviceUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(serviceUnit.getName(), 
          owner.services.getName()));

      }

      PedServiceCollectionEntry_xjal serviceEntry = owner.serviceCollection.getService(serviceUnit);

      if (serviceEntry == null) {

        throw new RuntimeException();

      }

      // Returns the primary queue, which may be the second nearest when it runs the other way and
      // is longer.
      PedQueueCollectionEntry_xjal primaryQueue = owner.getPrimaryQueue(serviceEntry);

      return (Q) primaryQueue.queueUnit;

    }

    public final Q getClosestQueueNotEmpty(ServiceUnit<Q> serviceUnit)
    {

      if (serviceUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("serviceUnit"));

      }

      if (!owner.services.getServices().contains(serviceUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(serviceUnit.getName(), 
          owner.services.getName()));

      }

      PedServiceCollectionEntry_xjal serviceEntry = owner.serviceCollection.getService(serviceUnit);

      if (serviceEntry == null) {

        throw new RuntimeException();

      }

      // Null when every queue of the service is empty.
      PedQueueCollectionEntry_xjal queueEntry = owner.findFirstNonEmptyQueue(serviceEntry);

      if (queueEntry == null) {

        return null;

      }

      return (Q) queueEntry.queueUnit;

    }

    public final Q getLongestQueue(ServiceUnit<Q> serviceUnit)
    {

      if (serviceUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("serviceUnit"));

      }

      if (!owner.services.getServices().contains(serviceUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(serviceUnit.getName(), 
          owner.services.getName()));

      }

      PedServiceCollectionEntry_xjal serviceEntry = owner.serviceCollection.getService(serviceUnit);

      if (serviceEntry == null) {

        throw new RuntimeException();

      }

      // May name an empty queue, since findLongestQueue picks the nearest one when all are empty.
      PedQueueCollectionEntry_xjal longestQueue = owner.findLongestQueue(serviceEntry);

      return (Q) longestQueue.queueUnit;

    }

    public final boolean isServiceSuspended(ServiceUnit<Q> serviceUnit)
    {

      if (serviceUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("serviceUnit"));

      }

      if (!owner.services.getServices().contains(serviceUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(serviceUnit.getName(), 
          owner.services.getName()));

      }

      // Validated wrapper around the block's own suspension query.
      return owner.isServiceSuspended((ServiceUnit) serviceUnit);

    }

    public final void setServiceSuspended(ServiceUnit<Q> serviceUnit, boolean suspended)
    {

      if (serviceUnit == null) {

        reportError(PedEnums.ErrorMessage.ARGUMENT_IS_NULL.formatMessage("serviceUnit"));

      }

      if (!owner.services.getServices().contains(serviceUnit)) {

        reportError(PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.formatMessage(serviceUnit.getName(), 
          owner.services.getName()));

      }

      // Validated wrapper around the block's own suspension setter.
      owner.setServiceSuspended((ServiceUnit) serviceUnit, suspended);

    }

    /**
     * Builds the error through the markup's ground space and returns it.
     */
    private RuntimeException reportError(String message)
    {

      return owner.services.getGround().getSpace().error(message);

    }

  }

  ;

  /**
   * Loads the block itself and then each sub-block that has settings, before looking at the
   * markup's type.
   */
  @Override
  final void loadSettings()
  {

    super.loadSettings();

    queueCollection.loadSettings();

    serviceCollection.loadSettings();

    waitInArea.loadSettings();

    goToQueue.loadSettings();

    waitInQueue.loadSettings();

    // Area markups only need the data source; the group settings below apply to line markups.
    if (services instanceof ServiceWArea) {

      dataSource = new QueueDataSource<>();

      services.setDataSource(dataSource);

      return;

    }

    if (services instanceof ServiceWLine) {

      dataSource = new QueueDataSource<>();

      services.setDataSource(dataSource);

      ServiceWLine services = (ServiceWLine) this.services;

      // Cached for getWaitingArea.
      waitingArea = services.getGroupWaitingArea();

      PedConstants.ServiceGroupBehaviorModeType groupBehaviorMode = PedConstants.ServiceGroupBehaviorModeType.
        fromMode(services.getGroupBehaviorMode());

      // Linear lines ignore the markup's group settings: mode becomes SAME_FOR_ALL_GROUPS and
      // behaviour INDIVIDUAL_SERVING.
      if (services.getType() == ServiceWLineType.SERVICE_TYPE_LINEAR) {

        groupBehaviorMode = PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS;

      }

      // Goes through the manager's setter, after create() has set the plain defaults.
      groupBehaviorManager_xjal.set_serviceGroupBehaviorMode(groupBehaviorMode);

      PedConstants.ServiceGroupBehaviorType groupBehavior = PedConstants.ServiceGroupBehaviorType.
        fromBehavior(services.getGroupBehavior());

      if (services.getType() == ServiceWLineType.SERVICE_TYPE_LINEAR) {

        groupBehavior = PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING;

      }

      groupBehaviorManager_xjal.set_serviceGroupBehavior(groupBehavior);

    }

  }

  @Override
  @AnyLogicInternalCodegenAPI
  public  boolean isPublicPresentationDefined(){
    // The superclass result is discarded; this block always reports a public presentation.
    super.isPublicPresentationDefined();
    return true;
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDX = _polyline3_pointsDX_xjal();
  /**
   * X offsets of the six-point closed icon polygon, paired index by index with the Y offsets
   * below, giving (0,0), (-5,10), (0,20), (30,20), (35,10), (30,0) from the anchor at (-15,-10).
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDX_xjal()
  {
    final double[] pointsDX;
    pointsDX = new double[6];
    pointsDX[0] /*X*/ = 0;
    pointsDX[1] /*X*/ = (float) -5;
    pointsDX[2] /*X*/ = (float) 0;
    pointsDX[3] /*X*/ = (float) 30;
    pointsDX[4] /*X*/ = (float) 35;
    pointsDX[5] /*X*/ = (float) 30;
    return pointsDX;
  }
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDY = _polyline3_pointsDY_xjal();
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDY_xjal()
  {
    final double[] pointsDY;
    pointsDY = new double[6];
    pointsDY[0] /*Y*/ = 0;
    pointsDY[1] /*Y*/ = (float) 10;
    pointsDY[2] /*Y*/ = (float) 20;
    pointsDY[3] /*Y*/ = (float) 20;
    pointsDY[4] /*Y*/ = (float) 10;
    pointsDY[5] /*Y*/ = (float) 0;
    return pointsDY;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public int[] getShapeGroupContent(int shapeGroup){
    // Group 0 is this block's presentation; other ids go to the superclass.
    if (shapeGroup==0){
      return _presentation_content;
    }
    return super.getShapeGroupContent(shapeGroup);
  }

  @AnyLogicInternalCodegenAPI
  protected static final Font _ParametersLabel1_Font = new Font("SansSerif", Font.BOLD, 16);
  @AnyLogicInternalCodegenAPI
  protected static final Font _FunctionsLabel1_Font = _ParametersLabel1_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _VariablesLabel1_Font = _ParametersLabel1_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _text16_Font = new Font("SansSerif", Font.BOLD, 14);
  /**
   * Body rectangle fill; the true flag makes the value's alpha byte count.
   */
  protected static final Color _roundRectangle_Fill_Color = new Color(0x6D9ACD32, true);
  /**
   * Ids 2 to 14 name this block's shapes, and _SHAPE_NEXT_ID_xjal is one past the last id used
   * here.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _ParametersLabel1 = 2;
  @AnyLogicInternalCodegenAPI
  protected static final int _FunctionsLabel1 = 3;
  @AnyLogicInternalCodegenAPI
  protected static final int _VariablesLabel1 = 4;
  protected static final int polyline3 = 5;
  protected static final int oval = 6;
  protected static final int line = 7;
  protected static final int line1 = 8;
  protected static final int line2 = 9;
  protected static final int line3 = 10;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle1 = 11;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle = 12;
  @AnyLogicInternalCodegenAPI
  protected static final int _text16 = 13;
  @AnyLogicInternalCodegenAPI
  protected static final int _group10 = 14;
  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = 15;

  /**
   * The superclass content plus the three labels and the group; the six icon shapes are set up
   * separately in create().
   */
  @AnyLogicInternalCodegenAPI
  protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{_ParametersLabel1, _FunctionsLabel1, _VariablesLabel1, _group10});
  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape(int shapeId){
    // Only the icon shapes are named here; labels, rectangles and the group are named through
    // getNameOfShape_xjal.
    switch (shapeId) {

      case polyline3: return "polyline3";
      case oval: return "oval";
      case line: return "line";
      case line1: return "line1";
      case line2: return "line2";
      case line3: return "line3";
      default:
        return super.getNameOfShape(shapeId);
    }
  }


  @Override
  @AnyLogicInternalCodegenAPI
  public ShapeType getShapeType(int shape){
    switch(shape){

      // The polygon is the only icon shape; the rest are one oval and four lines.
      case polyline3: return SHAPE_POLYLINE;
      case oval: return SHAPE_OVAL;
      case line: return SHAPE_LINE;
      case line1: return SHAPE_LINE;
      case line2: return SHAPE_LINE;
      case line3: return SHAPE_LINE;
    }
    return super.getShapeType(shape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeX(int shapeID, int pointNumber){
    // Anchor per shape, the same for every point number.
    switch(shapeID){

      case polyline3: return -15;
      case oval: return 8;
      case line: return 8;
      case line1: return 8;
      case line2: return -10;
      case line3: return -10;
    }
    return super.getShapeX(shapeID,pointNumber);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeY(int shapeID, int pointNumber){
    switch(shapeID){

      case polyline3: return -10;
      case oval: return 0;
      case line: return 0;
      case line1: return 0;
      case line2: return -5;
      case line3: return 5;
    }
    return super.getShapeY(shapeID,pointNumber);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Color getShapeLineColor(int shape, int subShape){
    switch(shape){

      case polyline3: return UtilitiesColor.darkOliveGreen;
      case oval: return UtilitiesColor.black;
      case line: return UtilitiesColor.black;
      case line1: return UtilitiesColor.black;
      case line2: return UtilitiesColor.black;
      case line3: return UtilitiesColor.black;
    }
    return super.getShapeLineColor(shape,subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Color getShapeFillColor(int shape, int subShape){
    switch(shape){

      case polyline3: return UtilitiesColor.yellowGreen;
    }
    return super.getShapeFillColor(shape, subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public LineStyle getShapeLineStyle(int shape, int subShape){
    switch(shape){

      case polyline3: return LINE_STYLE_SOLID;
      case oval: return LINE_STYLE_SOLID;
      case line: return LINE_STYLE_SOLID;
      case line1: return LINE_STYLE_SOLID;
      case line2: return LINE_STYLE_SOLID;
      case line3: return LINE_STYLE_SOLID;
    }
    return super.getShapeLineStyle(shape,subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeLineDx(int shape, int subShape){
    // Line ends relative to their anchors: line runs (8,0) to (8,-4), line1 (8,0) to (11,1), and
    // line2 and line3 run 10 units right from x -10 at y -5 and 5.
    switch(shape){

      case line: return 0;
      case line1: return 3;
      case line2: return 10;
      case line3: return 10;
    }
    return super.getShapeLineDx(shape, subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeLineDy(int shape, int subShape){
    switch(shape){

      case line: return -4;
      case line1: return 1;
      case line2: return 0;
      case line3: return 0;
    }
    return super.getShapeLineDy(shape,subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeWidth(int shapeID, int pointNumber){
    // A 10 by 10 oval, matching the radius of 5 on both axes.
    switch(shapeID){

      case oval: return 10;
    }
    return super.getShapeWidth(shapeID,pointNumber);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeHeight(int shapeID, int pointNumber){
    switch(shapeID){

      case oval: return 10;
    }
    return super.getShapeHeight(shapeID,pointNumber);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusX(int shapeID, int pointNumber){
    switch(shapeID){

      case oval: return 5;
    }
    return super.getShapeRadiusX(shapeID,pointNumber);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double getShapeRadiusY(int shapeID, int pointNumber){
    switch(shapeID){

      // Y radius follows the X radius, so the oval stays a circle.
      case oval: return getShapeRadiusX(shapeID, pointNumber);
    }
    return super.getShapeRadiusY(shapeID,pointNumber);
  }


  @Override
  @AnyLogicInternalCodegenAPI
  public int getShapeNPoints(int shape, int subShape){
    switch(shape){

      // Count must match the length of both offset arrays.
      case polyline3: return 6;
    }
    return super.getShapeNPoints(shape, subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isShapeClosed(int shape, int subShape){
    switch(shape){

      case polyline3: return true;
    }
    return super.isShapeClosed(shape, subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double[] getShapePointsDx(int shape, int subShape){
    switch(shape){

      case polyline3: return _polyline3_pointsDX;
    }
    return super.getShapePointsDx(shape, subShape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public double[] getShapePointsDy(int shape, int subShape){
    switch(shape){

      case polyline3: return _polyline3_pointsDY;
    }
    return super.getShapePointsDy(shape, subShape);
  }

  private ShapeText parametersLabel;
  private ShapeText functionsLabel;
  private ShapeText variablesLabel;
  private ShapeRoundedRectangle headerRectangle;
  private ShapeRoundedRectangle bodyRectangle;
  private ShapeText flowchartLabel;

  /**
   * Creates the hidden labels and both rounded rectangles, which must exist before the group is
   * built from them.
   */
  @AnyLogicInternalCodegenAPI
  private void createParameterShapes()
  {
    parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0, 0, UtilitiesColor.gray, "Parameters", _ParametersLabel1_Font, ALIGNMENT_LEFT);
    parametersLabel.setVisible(false);
    functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0, 0, UtilitiesColor.gray, "Functions", _FunctionsLabel1_Font, ALIGNMENT_LEFT);
    functionsLabel.setVisible(false);
    variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0, 0, UtilitiesColor.gray, "Variables", _VariablesLabel1_Font, ALIGNMENT_LEFT);
    variablesLabel.setVisible(false);
    // Both rectangles share one top-left corner, so the 30-high header covers the top of the
    // 430-high body.
    headerRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0, null, UtilitiesColor.oliveDrab, 850.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
    headerRectangle.setVisible(false);
    bodyRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0, UtilitiesColor.black, _roundRectangle_Fill_Color, 850.0, 430.0, 10.0, 1.0, LINE_STYLE_SOLID);
    bodyRectangle.setVisible(false);
    flowchartLabel = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0, 0, UtilitiesColor.white, "Flowchart", _text16_Font, ALIGNMENT_LEFT);
    flowchartLabel.setVisible(false);
  }

  private ShapeGroup shapeGroup;

  /**
   * Same construction as in create(): the group holds the header, the body and the Flowchart
   * label, and starts hidden.
   */
  @AnyLogicInternalCodegenAPI
  private void createGroupShape()
  {
    shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -290.0, 0, 0,
        headerRectangle,
        bodyRectangle,
        flowchartLabel);
    shapeGroup.setVisible(false);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Object getPersistentShape(int shape_id)
  {
    // Maps each shape id to the object built for it; ids not listed here go to the superclass.
    switch (shape_id) {
      case _ParametersLabel1: return parametersLabel;
      case _FunctionsLabel1: return functionsLabel;
      case _VariablesLabel1: return variablesLabel;
      case _roundRectangle1: return headerRectangle;
      case _roundRectangle: return bodyRectangle;
      case _text16: return flowchartLabel;
      case _group10: return shapeGroup;
    }
    return super.getPersistentShape(shape_id);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOfShape_xjal(Object shape)
  {
    // A null shape has no name, and any exception from the checks also yields null; otherwise the
    // first match in the listed order wins.
    if (shape==null) return null;
    try{
      {
        String shapeName = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel1");
        if (shapeName!=null) return shapeName;
      }
      {
        String shapeName = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel1");
        if (shapeName!=null) return shapeName;
      }
      {
        String shapeName = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel1");
        if (shapeName!=null) return shapeName;
      }
      {
        String shapeName = checkNameOfShape_xjal(shape, headerRectangle, "roundRectangle1");
        if (shapeName!=null) return shapeName;
      }
      {
        String shapeName = checkNameOfShape_xjal(shape, bodyRectangle, "roundRectangle");
        if (shapeName!=null) return shapeName;
      }
      {
        String shapeName = checkNameOfShape_xjal(shape, flowchartLabel, "text16");
        if (shapeName!=null) return shapeName;
      }
      {
        String shapeName = checkNameOfShape_xjal(shape, shapeGroup, "group10");
        if (shapeName!=null) return shapeName;
      }

    }
    catch (Exception e){
      return null;
    }
    return super.getNameOfShape_xjal(shape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor){
    // Always passes isSuccessor as true to the superclass, whatever the caller gave.
    super.drawModelElements(panel, g, publicOnly,true);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onClickModelAt(Panel panel, double x, double y, int clickCount,
      boolean publicOnly, boolean isSuccessor){ 
    // Same forcing of isSuccessor as for drawing.
    return super.onClickModelAt(panel, x, y, clickCount, publicOnly,true);
  }

  /**
   * External input; create() maps it onto chooseBehavior1's input.
   */
  public Port<Object,Object> in;
  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOf(Port<?,?> port){
    if (port == in) return "in";
    return super.getNameOf(port);
  }

  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 2920735954894933664L;

  /**
   * Sub-blocks are instantiated here only when isTopLevelClass_xjal holds for this class.
   */
  public PedServices_xjal(Engine engine_xjal, Agent owner_xjal, AgentList<? extends PedServices_xjal> population_xjal)
  {
    super(engine_xjal, owner_xjal, population_xjal);
    createParameterShapes();
    in = new Port<Object,Object>(this);
    if (isTopLevelClass_xjal(PedServices_xjal.class)) instantiateBaseStructure_xjal();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onOwnerChanged_xjal()
  {
    super.onOwnerChanged_xjal();
  }

  /**
   * Creates the blocks only; their fields are set and their ports wired in create(), in the same
   * order as here.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  public void instantiateBaseStructure_xjal()
  {
    super.instantiateBaseStructure_xjal();
    exitBlock = instantiate_exitBlock_xjal();
    cancelBlock = instantiate_cancelBlock_xjal();
    queueCollection = instantiate_queueCollection_xjal();
    serviceCollection = instantiate_serviceCollection_xjal();
    groupBehaviorManager_xjal = instantiate_groupBehaviorManager_xjal_xjal();
    waitInArea = instantiate_waitInArea_xjal();
    chooseBehavior1 = instantiate_chooseBehavior1_xjal();
    queueOut = instantiate_queueOut_xjal();
    waitLeaderInAreaOut = instantiate_waitLeaderInAreaOut_xjal();
    waitLeaderInQueueOut = instantiate_waitLeaderInQueueOut_xjal();
    chooseBehavior2 = instantiate_chooseBehavior2_xjal();
    exitOut = instantiate_exitOut_xjal();
    waitMembersInAreaOut = instantiate_waitMembersInAreaOut_xjal();
    goToQueue = instantiate_goToQueue_xjal();
    waitInQueue = instantiate_waitInQueue_xjal();
    skip1 = instantiate_skip1_xjal();
    skip2 = instantiate_skip2_xjal();
    canWaitInQueue = instantiate_canWaitInQueue_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private static void initStaticDefaults()
  {
  }

  // constructor

  public PedServices_xjal()
  {
    super();
    createParameterShapes();
    in = new Port<Object,Object>(this);
  }

  /**
   * Assigns the markup directly after marking parameters set, so onChange is not triggered; this
   * constructor does not instantiate the embedded blocks.
   */
  public PedServices_xjal(ServiceBase services)
  {
    super();
    createParameterShapes();
    in = new Port<Object,Object>(this);
    markParametersAreSet();

    this.services = services;
  }

  /**
   * Maps are reset first, then each embedded block gets its fields set before its own create(),
   * and only after all exist are the ports connected; initial conditions and onCreate come last.
   */
  @Override
  @AnyLogicInternalCodegenAPI
  public void create()
  {
    super.create();
    // Fresh caches on every create, so proximity lists, cursors and priority entries from an
    // earlier run are dropped.
    initMaps();

    shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -290.0, 0, 0,
      headerRectangle,
      bodyRectangle,
      flowchartLabel);
    shapeGroup.setVisible(false);

    // Registers the six icon shapes by id; their geometry comes from the getShape overrides above.
    iconShape.initialize_xjal(false, true, new Object[]{
      polyline3,
      oval,
      line,
      line1,
      line2,
      line3
    });
    exitBlock.conditionIsProbabilistic = false;
    exitBlock.create();
    cancelBlock.conditionIsProbabilistic = false;
    cancelBlock.create();
    queueCollection.services = this;
    queueCollection.create();
    serviceCollection.services = this;
    serviceCollection.create();
    groupBehaviorManager_xjal.services = this;
    groupBehaviorManager_xjal.serviceGroupBehaviorMode = groupBehaviorManager_xjal._serviceGroupBehaviorMode_DefaultValue_xjal();
    groupBehaviorManager_xjal.serviceGroupBehavior = groupBehaviorManager_xjal._serviceGroupBehavior_DefaultValue_xjal();
    groupBehaviorManager_xjal.create();
    waitInArea.locationType = waitInArea._locationType_DefaultValue_xjal();
    waitInArea.attractorChoice = waitInArea._attractorChoice_DefaultValue_xjal();
    waitInArea.delayType = PedWait.DELAY_MANUAL;
    waitInArea.delayStartsWhen = waitInArea._delayStartsWhen_DefaultValue_xjal();
    waitInArea.maximumCapacity = waitInArea._maximumCapacity_DefaultValue_xjal();
    waitInArea.capacity = waitInArea._capacity_DefaultValue_xjal();
    waitInArea.targetReachTolerance = 1;
    waitInArea.create();
    chooseBehavior1.conditionIsProbabilistic = false;
    chooseBehavior1.create();
    queueOut.selectOutputIn  = chooseBehavior1;
    queueOut.create();
    waitLeaderInAreaOut.selectOutputIn  = chooseBehavior1;
    waitLeaderInAreaOut.create();
    waitLeaderInQueueOut.selectOutputIn  = chooseBehavior1;
    waitLeaderInQueueOut.create();
    chooseBehavior2.conditionIsProbabilistic = false;
    chooseBehavior2.create();
    exitOut.selectOutputIn  = chooseBehavior2;
    exitOut.create();
    waitMembersInAreaOut.selectOutputIn  = chooseBehavior2;
    waitMembersInAreaOut.create();
    goToQueue.pathChoice = goToQueue._pathChoice_DefaultValue_xjal();
    goToQueue.ignoreObstacles = goToQueue._ignoreObstacles_DefaultValue_xjal();
    goToQueue.disableGroupPaths = goToQueue._disableGroupPaths_DefaultValue_xjal();
    goToQueue.create();
    waitInQueue.delayType = PedWait_xjal.DELAY_MANUAL;
    waitInQueue.maximumCapacity = waitInQueue._maximumCapacity_DefaultValue_xjal();
    waitInQueue.capacity = waitInQueue._capacity_DefaultValue_xjal();
    waitInQueue.create();
    skip1.conditionIsProbabilistic = false;
    skip1.create();
    skip2.conditionIsProbabilistic = false;
    skip2.create();
    canWaitInQueue.mode = Hold.CONDITIONAL;
    canWaitInQueue.nEntitiesForSelfBlock = canWaitInQueue._nEntitiesForSelfBlock_DefaultValue_xjal();
    canWaitInQueue.initiallyBlocked = canWaitInQueue._initiallyBlocked_DefaultValue_xjal();
    canWaitInQueue.create();
    // Queue collection feeds the service collection, whose output goes to chooseBehavior2, and
    // every block with a cancel port feeds cancelBlock.
    queueCollection.out .connect(serviceCollection.in );
    serviceCollection.ccl .connect(cancelBlock.in );
    queueCollection.ccl .connect(cancelBlock.in );
    in .map(chooseBehavior1 .in );
    serviceCollection.out .connect(chooseBehavior2 .in );
    queueOut .out .connect(queueCollection.in );
    // Links waitLeaderInAreaOut's output with waitInArea's input.
    waitInArea.in .connect(waitLeaderInAreaOut.out);
    waitInArea .out .connect(exitBlock.in );
    waitInArea .ccl .connect(cancelBlock.in );
    // Queue-bound leaders pass the hold before reaching skip1.
    waitLeaderInQueueOut .out .connect(canWaitInQueue .in );
    exitOut  .out .connect(exitBlock.in );
    waitMembersInAreaOut  .out .connect(waitInArea.in);
    // goToQueue leads into skip2, whose true output enters waitInQueue and whose false output goes
    // to exitBlock.
    skip2  .in .connect(goToQueue .out );
    waitInQueue .out .connect(exitBlock.in );
    waitInQueue .ccl .connect(cancelBlock.in );
    goToQueue .ccl .connect(cancelBlock.in );
    // skip1's false output exits directly and its true output walks to the queue.
    skip1 .outF  .connect(exitBlock.in );
    skip1 .outT  .connect(goToQueue .in );
    skip2 .outF  .connect(exitBlock.in );
    skip2 .outT  .connect(waitInQueue .in );
    canWaitInQueue  .out .connect(skip1  .in );
    setupInitialConditions_xjal(PedServices_xjal.class);
    // onCreate runs only when isTopLevelClass_xjal holds, after everything above is wired.
    if (isTopLevelClass_xjal(PedServices_xjal.class)) onCreate();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void start()
  {
    // Starts the superclass, then each embedded block in instantiation order, then onStartup when
    // isTopLevelClass_xjal holds.
    super.start();
    exitBlock.start();
    cancelBlock.start();
    queueCollection.start();
    serviceCollection.start();
    groupBehaviorManager_xjal.start();
    waitInArea.start();
    chooseBehavior1.start();
    queueOut.start();
    waitLeaderInAreaOut.start();
    waitLeaderInQueueOut.start();
    chooseBehavior2.start();
    exitOut.start();
    waitMembersInAreaOut.start();
    goToQueue.start();
    waitInQueue.start();
    skip1.start();
    skip2.start();
    canWaitInQueue.start();
    if (isTopLevelClass_xjal(PedServices_xjal.class)) onStartup();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal()
  {
    super.setupPlainVariables_xjal();
    // Resets the caches as create() does.
    initMaps();
  }

  /**
   * Allocates the four lazily filled caches, so everything built by getTopBlock,
   * findRoundRobinQueue and findPriorityQueue starts empty again.
   */
  @AnyLogicInternalCodegenAPI
  private void initMaps()
  {
    queueServices = new HashMap<PedQueueCollectionEntry_xjal<T>, List<PedServiceCollectionEntry_xjal<T>>>();
    serviceQueues = new HashMap<PedServiceCollectionEntry_xjal<T>, List<PedQueueCollectionEntry_xjal<T>>>();
    serviceRoundRobin = new HashMap<PedServiceCollectionEntry_xjal<T>, PedServices_xjal<T>.RoundRobinQueues>();
    servicePriorityEntries = new HashMap<PedServiceCollectionEntry_xjal<T>, List<PedServices_xjal<T>.QueuePriorityEntry>>();
  }

public PedGround_xjal get_PedGround_xjal()
{
  // Null when the owner is not a pedestrian ground.
  final Agent _owner_xjal = getOwner();
  if (_owner_xjal instanceof PedGround_xjal)
  {
    return (PedGround_xjal) _owner_xjal;
  }
  return null;
}

public PedSettings get_PedSettings()
{
  // Null when there is no owning ground or it has no settings.
  final PedGround_xjal _pedGround;
  
  if ((_pedGround = get_PedGround_xjal()) != null){
  
    final PedSettings _pedSettings;
    
    if ((_pedSettings = _pedGround.get_PedSettings()) != null){  
    
      return _pedSettings;
    }
  
  }
  
  return null;
}

  @Override
  public List<Object> getEmbeddedObjects()
  {
    List<Object> _this_;
    _this_ = super.getEmbeddedObjects();
    // The superclass may return null, in which case a new list is started; every embedded block is
    // then appended in instantiation order.
    if (_this_ == null) _this_ = new LinkedList<Object>();
    _this_.add(exitBlock);
    _this_.add(cancelBlock);
    _this_.add(queueCollection);
    _this_.add(serviceCollection);
    _this_.add(groupBehaviorManager_xjal);
    _this_.add(waitInArea);
    _this_.add(chooseBehavior1);
    _this_.add(queueOut);
    _this_.add(waitLeaderInAreaOut);
    _this_.add(waitLeaderInQueueOut);
    _this_.add(chooseBehavior2);
    _this_.add(exitOut);
    _this_.add(waitMembersInAreaOut);
    _this_.add(goToQueue);
    _this_.add(waitInQueue);
    _this_.add(skip1);
    _this_.add(skip2);
    _this_.add(canWaitInQueue);
    return _this_;
  }

  @Override
  public AgentList<? extends PedServices_xjal> getPopulation()
  {
    return (AgentList<? extends PedServices_xjal>) super.getPopulation();
  }

  @Override
  public List<? extends PedServices_xjal> agentsInRange(double range)
  {
    return (List<? extends PedServices_xjal>) super.agentsInRange(range);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onDestroy(){
    // Destroys the input port, then each embedded block, and the superclass last.
    in.onDestroy();
    exitBlock.onDestroy();
    cancelBlock.onDestroy();
    queueCollection.onDestroy();
    serviceCollection.onDestroy();
    groupBehaviorManager_xjal.onDestroy();
    waitInArea.onDestroy();
    chooseBehavior1.onDestroy();
    queueOut.onDestroy();
    waitLeaderInAreaOut.onDestroy();
    waitLeaderInQueueOut.onDestroy();
    chooseBehavior2.onDestroy();
    exitOut.onDestroy();
    waitMembersInAreaOut.onDestroy();
    goToQueue.onDestroy();
    waitInQueue.onDestroy();
    skip1.onDestroy();
    skip2.onDestroy();
    canWaitInQueue.onDestroy();
    super.onDestroy();
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException{
    // The two transient per-agent maps come back null from default deserialization and are
    // recreated empty, while agentStates is restored from the stream; the proximity caches and
    // waitingArea are not rebuilt here.
    stream.defaultReadObject();
    this.agentServices = new HashMap<T, PedService>();
    this.agentServiceEntries = new HashMap<T, PedServiceCollectionEntry_xjal>();

  }


}
