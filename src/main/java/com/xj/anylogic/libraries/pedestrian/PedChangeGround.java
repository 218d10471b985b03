/*
 * A composite pedestrian block that moves each arriving agent from one ground to another across a
 * pair of target lines. Agents come in through enterBlock, which stores an exit/entry TargetPair
 * in passages. They then walk to the exit target in pedGoToInternal and reach isReadyBlock, which
 * sends them to processBlock when isPathClear holds and to pedWaitInternal otherwise. processBlock
 * hands them to the destination ground and out, while cancelled walkers pass through cancelBlock
 * to ccl. The passages map is the shared state: its keys are the pedestrians counted by size() and
 * getPeds(), and a cyclic stepEvent rechecks every one of them and frees those whose way is clear.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.Port;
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
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PedChangeGround<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock {
   /**
    * Reach distance given to both PathSegments of each new passage; it defaults to 0.25 and is
    * reported as an error when negative.
    */
   public double reachTolerance;
   /**
    * Read-only live view of the passages key set, so it reflects current membership. It is
    * transient and rebuilt by initPedSet and readCustomData.
    */
   private transient Set<T> peds;
   /**
    * One pair per pedestrian: the first segment is the exit target on its current ground, the
    * second the entry target on the destination ground.
    */
   HashMap<T, TargetPair> passages = new HashMap<T, TargetPair>();
   /**
    * Cyclic event, first at time 0, whose action frees pedestrians whose path is clear; its timing
    * comes from the EventTimeout overrides below.
    */
   public EventTimeout stepEvent;
   @AnyLogicInternalCodegenAPI
   protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
   /**
    * Internal blocks built by the instantiate_ methods and wired in create(): go-to output feeds
    * isReadyBlock, whose true branch goes to processBlock and false branch to pedWaitInternal.
    */
   public SelectOutput<T> isReadyBlock;
   public PedWait_xjal<Agent> pedWaitInternal;
   public PlainTransfer<T> enterBlock;
   public PedGoTo_xjal<T> pedGoToInternal;
   public PlainTransfer<T> processBlock;
   public PlainTransfer<T> cancelBlock;
   @AnyLogicInternalCodegenAPI
   protected static final Font _ParametersLabel_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _FunctionsLabel_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _textInCount_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _textOutCount_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _text_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _textSize_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _textOutCount1_Font;
   protected static final Color _roundRectangle_Fill_Color;
   protected static final Color _polyline8_Fill_Color;
   protected static final Color _polyline9_Fill_Color;
   /**
    * Shape handles used by the presentation switches below; they must stay in step with
    * getPersistentShape, getShapeType and the icon list in create().
    */
   @AnyLogicInternalCodegenAPI
   protected static final int _ParametersLabel = 2;
   @AnyLogicInternalCodegenAPI
   protected static final int _FunctionsLabel = 3;
   protected static final int textInCount = 4;
   protected static final int textOutCount = 5;
   @AnyLogicInternalCodegenAPI
   protected static final int _roundRectangle1 = 6;
   @AnyLogicInternalCodegenAPI
   protected static final int _roundRectangle = 7;
   @AnyLogicInternalCodegenAPI
   protected static final int _text = 8;
   @AnyLogicInternalCodegenAPI
   protected static final int _group2 = 9;
   protected static final int textSize = 10;
   protected static final int clickSensitiveArea = 11;
   @AnyLogicInternalCodegenAPI
   protected static final int _polyline8 = 12;
   @AnyLogicInternalCodegenAPI
   protected static final int _polyline7 = 13;
   @AnyLogicInternalCodegenAPI
   protected static final int _oval6 = 14;
   @AnyLogicInternalCodegenAPI
   protected static final int _polyline9 = 15;
   @AnyLogicInternalCodegenAPI
   protected static final int _polyline10 = 16;
   protected static final int textOutCount1 = 17;
   @AnyLogicInternalCodegenAPI
   protected static final int _portError1 = 18;
   @AnyLogicInternalCodegenAPI
   protected static final int _portError2 = 19;
   @AnyLogicInternalCodegenAPI
   protected static final int _SHAPE_NEXT_ID_xjal = 20;
   /**
    * Handles shown in the presentation: the parent's plus 2, 3 and 9, joined in the static block.
    */
   @AnyLogicInternalCodegenAPI
   protected static final int[] _presentation_content;
   /**
    * Persistent shapes made in createShapes. The flowchart ones stay hidden, and the icon ones
    * recolour themselves from size() or an error state.
    */
   private ShapeText parametersLabel;
   private ShapeText functionsLabel;
   private ShapeRoundedRectangle flowchartHeader;
   private ShapeRoundedRectangle flowchartFrame;
   private ShapeText flowchartTitle;
   private ShapeGroup flowchartGroup;
   private ShapePolyLine entryArrow;
   private ShapePolyLine activeArrow;
   private ShapeOval headOval;
   private ShapePolyLine dashedArrow;
   private ShapePolyLine routeLine;
   private ShapeOval processErrorOval;
   private ShapeOval cancelErrorOval;
   /**
    * In create(), in is mapped to enterBlock.in, out to processBlock.out and ccl to
    * cancelBlock.out.
    */
   public Port<Object, Object> in;
   public Port<Object, Object> out;
   public Port<Object, Object> ccl;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564082464742108L;

   /**
    * Hook giving the line a passenger must reach on its current ground. The default null makes
    * EnterTransfer report that exitLine is not specified.
    */
   public TargetLine exitLine(T passenger) {
      return null;
   }

   /**
    * Hook giving the line on the destination ground where the passenger is placed. The default
    * null makes EnterTransfer report that entryLine is not specified.
    */
   public TargetLine entryLine(T passenger) {
      return null;
   }

   @AnyLogicInternalCodegenAPI
   public double _reachTolerance_DefaultValue_xjal() {
      double reachTolerance;
      return reachTolerance = 0.25D;
   }

   /**
    * Only a real change validates and calls onChange; setting the current value again, for example
    * 0.25 twice, does nothing. A negative value is stored first and then reported through error.
    */
   public void set_reachTolerance(double value) {
      if(value != this.reachTolerance) {
         this.reachTolerance = value;
         this.validateReachTolerance();
         this.onChange();
      }

   }

   private void validateParameters() {
      this.validateReachTolerance();
   }

   @AnyLogicInternalCodegenAPI
   private void validateReachTolerance() {
      // Zero passes; only values below 0, such as -0.1, are reported.
      if(this.reachTolerance < 0.0D) {
         this.error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage(new Object[]{"reachTolerance", "0"}));
      }

   }

   /**
    * Empty hook called by EnterTransfer when a passenger arrives, before its lines are read.
    */
   public void onEnter(T passenger) {
   }

   /**
    * Empty hook called by ProcessTransfer with the source ground, before the pedestrian is moved.
    */
   public void onExitGround(T passenger, Ground ground) {
   }

   /**
    * Empty hook called by ProcessTransfer after the pedestrian has been moved to the destination
    * ground.
    */
   public void onEnterGround(T passenger, Ground ground) {
   }

   /**
    * Empty hook called by CancelTransfer for a cancelled pedestrian.
    */
   public void onCancel(T passenger) {
   }

   @Override
   public void setParametersToDefaultValues() {
      // Parent defaults are applied first, then reachTolerance is reset to 0.25.
      super.setParametersToDefaultValues();
      this.reachTolerance = this._reachTolerance_DefaultValue_xjal();
   }

   @Override
   public boolean setParameter(String name, Object value, boolean checked) {
      // With checked true the value goes through set_reachTolerance, so it is validated and
      // onChange runs; unchecked stores it directly. Any Number is converted to double, other
      // names go to the parent, and true means the name was handled here.
      if("reachTolerance".equals(name)) {
         if(checked) {
            this.set_reachTolerance(((Number)value).doubleValue());
         } else {
            this.reachTolerance = ((Number)value).doubleValue();
         }
         return true;
      }
      return super.setParameter(name, value, checked);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOf(EventTimeout element) {
      return element == this.stepEvent?"stepEvent":super.getNameOf(element);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public EventTimeout.Mode getModeOf(EventTimeout event) {
      return event == this.stepEvent?EVENT_TIMEOUT_MODE_CYCLIC:super.getModeOf(event);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getFirstOccurrenceTime(EventTimeout event) {
      return event == this.stepEvent?0.0D:super.getFirstOccurrenceTime(event);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double evaluateTimeoutOf(EventTimeout event) {
      if(event == this.stepEvent) {
         // The period is the settings' timeStep converted through second(); for example a timeStep
         // of 0.1 gives a check every 0.1 seconds of model time.
         return this.getSettings().timeStep * this.second();
      } else {
         return super.evaluateTimeoutOf(event);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void executeActionOf(EventTimeout event) {
      if(event == this.stepEvent) {
         // Keys are copied to an array first, because freeing an agent can lead on to detachAgent
         // removing entries from passages while the loop still runs.
         Object[] waiting = this.passages.keySet().toArray();

         for(int index = 0; index < waiting.length; ++index) {
            Object ped = waiting[index];
            // Every pedestrian with a passage is tested, including those still walking; each one
            // whose path is clear is passed to free.
            if(this.isPathClear((T)ped)) {
               this.pedWaitInternal.free((Agent)ped);
            }
         }

         return;
      }
      super.executeActionOf(event);
   }

   @Override
   public String getNameOf(Agent element) {
      // Identifies the six internal blocks by identity and leaves any other agent to the parent.
      return element == this.isReadyBlock?"isReadyBlock":(element == this.pedWaitInternal?"pedWaitInternal":(element == this.enterBlock?"enterBlock":(element == this.pedGoToInternal?"pedGoToInternal":(element == this.processBlock?"processBlock":(element == this.cancelBlock?"cancelBlock":super.getNameOf(element))))));
   }

   @Override
   public String getNameOf(AgentList<?> element) {
      return super.getNameOf(element);
   }

   /**
    * Factory methods called once from instantiateBaseStructure_xjal; each passes this block both
    * as the ground the child reads passages from and as the creator.
    */
   protected SelectOutput<T> instantiate_isReadyBlock_xjal() {
      return new ReadySelectOutput(this, this.getEngine(), this, null);
   }

   /**
    * Static helpers repeating settings that create() applies inline: a non-probabilistic select, a
    * manual wait with default capacities, and a go-to with default path choice, obstacle and
    * group-path settings.
    */
   private static void setupIsReadyBlock(SelectOutput isReadyBlock) {
      isReadyBlock.conditionIsProbabilistic = false;
   }

   private static void createIsReadyBlock(SelectOutput isReadyBlock) {
      isReadyBlock.create();
   }

   protected PedWait_xjal<Agent> instantiate_pedWaitInternal_xjal() {
      return new PedWaitBlock(this, this.getEngine(), this, null);
   }

   private static void setupPedWait(PedWait_xjal<Agent> pedWaitInternal) {
      pedWaitInternal.delayType = PedWait_xjal.DELAY_MANUAL;
      pedWaitInternal.maximumCapacity = pedWaitInternal._maximumCapacity_DefaultValue_xjal();
      pedWaitInternal.capacity = pedWaitInternal._capacity_DefaultValue_xjal();
   }

   private static void createPedWait(PedWait_xjal<Agent> pedWaitInternal) {
      pedWaitInternal.create();
   }

   protected PlainTransfer<T> instantiate_enterBlock_xjal() {
      return new EnterTransfer(this, this.getEngine(), this, null);
   }

   private static void setupEnterBlock() {
   }

   private static void createEnterBlock(PlainTransfer enterBlock) {
      enterBlock.create();
   }

   protected PedGoTo_xjal<T> instantiate_pedGoToInternal_xjal() {
      return new PedGoToBlock(this, this.getEngine(), this, null);
   }

   private static void setupPedGoTo(PedGoTo_xjal pedGoToInternal) {
      pedGoToInternal.pathChoice = pedGoToInternal._pathChoice_DefaultValue_xjal();
      pedGoToInternal.ignoreObstacles = pedGoToInternal._ignoreObstacles_DefaultValue_xjal();
      pedGoToInternal.disableGroupPaths = pedGoToInternal._disableGroupPaths_DefaultValue_xjal();
   }

   private static void createPedGoTo(PedGoTo_xjal pedGoToInternal) {
      pedGoToInternal.create();
   }

   protected PlainTransfer<T> instantiate_processBlock_xjal() {
      return new ProcessTransfer(this, this.getEngine(), this, null);
   }

   private static void setupProcessBlock() {
   }

   private static void createProcessBlock(PlainTransfer processBlock) {
      processBlock.create();
   }

   protected PlainTransfer<T> instantiate_cancelBlock_xjal() {
      return new CancelTransfer(this, this.getEngine(), this, null);
   }

   private static void setupCancelBlock() {
   }

   private static void createCancelBlock(PlainTransfer cancelBlock) {
      cancelBlock.create();
   }

   private boolean isReady(T ped) {
      // Same test as ReadySelectOutput.condition.
      return this.isPathClear(ped);
   }

   private PathSegment findStartTarget(Agent targetable) {
      // Returns the exit segment, as PedGoToBlock and PedWaitBlock do; an agent without a passage
      // makes get return null and the call fail with NullPointerException.
      return this.passages.get(targetable).getFirst();
   }

   /**
    * Builds and stores a passage the same way EnterTransfer.onAtEnter does, including the onEnter
    * hook and the 0.25 margin test for reusing the exit point.
    */
   private void registerAgent(T passenger) {
      this.onEnter(passenger);
      TargetLine exit;
      if((exit = this.exitLine(passenger)) == null) {
         this.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage(new Object[]{"exitLine"}));
      }

      TargetLine entry;
      if((entry = this.entryLine(passenger)) == null) {
         this.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage(new Object[]{"entryLine"}));
      }

      PedRegion exitRegion;
      PlanarPoint exitPoint = (exitRegion = this.getSettings().getShapeManager().getLocation(exit)).sample(this.getSettings());
      PathSegment exitTarget = new PathSegment(exitRegion, exitPoint, this.reachTolerance);
      PedRegion entryRegion = this.getSettings().getShapeManager().getLocation(entry);
      PlanarPoint entryPoint = new PlanarPoint(exitPoint);
      if(!entryRegion.containsWithMargin(entryPoint, 0.25D)) {
         entryPoint = entryRegion.sample(this.getSettings());
      }

      PathSegment entryTarget = new PathSegment(entryRegion, entryPoint, this.reachTolerance);
      TargetPair pair = new TargetPair(exitTarget, entryTarget);
      this.passages.put(passenger, pair);
   }

   private void assignPassage(T ped) {
      // Sets the stored pair as the pedestrian's activity, as EnterTransfer.onEnter does.
      PedAgentAccess.setActivity(ped, this.passages.get(ped));
   }

   private PathSegment getStartTarget(T ped) {
      return this.passages.get(ped).getFirst();
   }

   /**
    * Performs the ground change of ProcessTransfer.onAtEnter in the same order: exit hook, zeroed
    * displacement, placement on the entry target when out of reach, move, enter hook.
    */
   private void advanceAgent(T ped) {
      TargetPair pair;
      PedGround_xjal fromGround = (pair = this.passages.get(ped)).getFirst().getRegion().getGround();
      PedGround_xjal toGround = pair.getSecond().getRegion().getGround();
      this.onExitGround(ped, fromGround.ground);
      PedExtension extension = PedAgentAccess.getPedExtension(ped);
      PathSegment target = pair.getSecond();
      extension.getDisplacement().setXY(0.0D, 0.0D);
      if(!target.isReachable(extension.getPosition())) {
         extension.setPointXY(target.getTarget());
      }

      this.getSettings();
      PedSettings.movePedToGround(ped, toGround);
      this.onEnterGround(ped, toGround.ground);
   }

   /**
    * Both release methods remove the passage through detachAgent, so size() drops by one.
    */
   private void releaseAgent(T ped) {
      this.detachAgent(ped);
   }

   /**
    * Calls only the onCancel hook; the passage stays in the map until detachAgent runs.
    */
   private void cancelAgent(T ped) {
      this.onCancel(ped);
   }

   private void releaseCancelledAgent(T ped) {
      this.detachAgent(ped);
   }

   /**
    * Same steps as advanceAgent.
    */
   private void advancePedestrian(T pedestrian) {
      TargetPair pair;
      PedGround_xjal fromGround = (pair = this.passages.get(pedestrian)).getFirst().getRegion().getGround();
      PedGround_xjal toGround = pair.getSecond().getRegion().getGround();
      this.onExitGround(pedestrian, fromGround.ground);
      PedExtension extension = PedAgentAccess.getPedExtension(pedestrian);
      PathSegment target = pair.getSecond();
      extension.getDisplacement().setXY(0.0D, 0.0D);
      if(!target.isReachable(extension.getPosition())) {
         extension.setPointXY(target.getTarget());
      }

      this.getSettings();
      PedSettings.movePedToGround(pedestrian, toGround);
      this.onEnterGround(pedestrian, toGround.ground);
   }

   /**
    * Checks that the pedestrian has reached the exit line and that no other
    * pedestrian on the destination ground is too close to its entry point.
    */
   final boolean isPathClear(T ped) {
      TargetPair pair = this.passages.get(ped);
      PedExtension extension = PedAgentAccess.getPedExtension(ped);
      PedPose position = extension.getPosition();
      double radius = extension.getRadius();
      PathSegment start;
      // A pedestrian not yet within reach of its exit target is never clear, and no neighbour
      // check is made for it.
      if(!(start = pair.getFirst()).isReachable(position)) {
         return false;
      }

      PathSegment end;
      // Neighbours are checked around the entry target, or around the pedestrian's own position
      // when that position is already within reach of the entry target.
      PlanarPoint point = (end = pair.getSecond()).getTarget();
      if(end.isReachable(position)) {
         point = position;
      }

      Iterator iterator = end.getRegion().getGround().getNeighbourPeds(point);

      while(iterator.hasNext()) {
         PedExtension other = PedAgentAccess.getPedExtension((Agent)iterator.next());
         PedPose otherPosition = other.getPosition();
         // A neighbour blocks when it is closer than our radius plus its own radius. For
         // example, radii 0.25 and 0.25 give 0.5, so a neighbour at 0.4 blocks and one at 0.6
         // does not.
         if(PedGeometry.distance(point, otherPosition) < radius + other.getRadius()) {
            return false;
         }
      }

      return true;
   }

   /**
    * Same passage construction as registerAgent, but without calling the onEnter hook.
    */
   private void createPassage(T passenger) {
      TargetLine exit;
      if((exit = this.exitLine(passenger)) == null) {
         this.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage(new Object[]{"exitLine"}));
      }

      TargetLine entry;
      if((entry = this.entryLine(passenger)) == null) {
         this.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage(new Object[]{"entryLine"}));
      }

      PedRegion exitRegion;
      PlanarPoint exitPoint = (exitRegion = this.getSettings().getShapeManager().getLocation(exit)).sample(this.getSettings());
      PathSegment exitTarget = new PathSegment(exitRegion, exitPoint, this.reachTolerance);
      PedRegion entryRegion = this.getSettings().getShapeManager().getLocation(entry);
      PlanarPoint entryPoint = new PlanarPoint(exitPoint);
      if(!entryRegion.containsWithMargin(entryPoint, 0.25D)) {
         entryPoint = entryRegion.sample(this.getSettings());
      }

      PathSegment entryTarget = new PathSegment(entryRegion, entryPoint, this.reachTolerance);
      TargetPair pair = new TargetPair(exitTarget, entryTarget);
      this.passages.put(passenger, pair);
   }

   /**
    * Removes the passage and hands it to removeActivity. This is called when an agent enters
    * processBlock or cancelBlock, and size() drops by one.
    */
   final void detachAgent(T passenger) {
      PedAgentAccess.removeActivity(passenger, this.passages.remove(passenger));
   }

   /**
    * Same loop as the stepEvent action in executeActionOf.
    */
   private void freeClearAgents() {
      Object[] waiting = this.passages.keySet().toArray();

      for(int index = 0; index < waiting.length; ++index) {
         Object ped = waiting[index];
         if(this.isPathClear((T)ped)) {
            this.pedWaitInternal.free((Agent)ped);
         }
      }

   }

   @Override
   final void loadSettings() {
      // Loads the parent's settings first, then has the go-to and wait blocks load theirs.
      super.loadSettings();
      this.pedGoToInternal.loadSettings();
      this.pedWaitInternal.loadSettings();
   }

   /**
    * Number of pedestrians holding a passage, that is, those that have entered and not yet reached
    * processBlock or cancelBlock; it drives the icon colours and the visibility of handle 10.
    */
   public int size() {
      return this.getPeds().size();
   }

   /**
    * Running total of pedestrians that left through processBlock.out, unlike size(), which counts
    * those inside now.
    */
   public long countPeds() {
      return this.processBlock.out.count();
   }

   public Set<T> getPeds() {
      // Null until create, setupPlainVariables_xjal or readCustomData has built the view.
      return this.peds;
   }

   public boolean contains(Agent agent) {
      return this.peds.contains(agent);
   }

   /**
    * Rebuilds the transient view from the restored passages map after deserialization; nothing is
    * read from the stream.
    */
   public void readCustomData(ObjectInputStream in) {
      this.peds = Collections.unmodifiableSet(this.passages.keySet());
   }

   @Override
   public String toString() {
      // Formats the full name, the count entered through enterBlock.in, the count that left
      // through processBlock.out and the current size().
      return PedEnums.ParameterName.CHANGE_GROUND.formatMessage(new Object[]{this.getFullName(), Long.valueOf(this.enterBlock.in.count()), Long.valueOf(this.processBlock.out.count()), Integer.valueOf(this.size())});
   }

   public void cancel(T agent) {
      // Cancels through the go-to block, whose ccl port feeds cancelBlock, so a cancelled
      // pedestrian leaves through this block's ccl.
      this.pedGoToInternal.cancel(agent);
   }

   public void cancelAll() {
      this.pedGoToInternal.cancelAll();
   }

   public InPort getInPort(Port<?, ?> port) {
      // Returns null unless port is out, ccl, or a port for which processBlock or cancelBlock
      // report an in-port. In those cases it returns what enterBlock.getInPort gives for
      // enterBlock.out.
      return port != this.out && port != this.ccl && this.processBlock.getInPort(port) == null && this.cancelBlock.getInPort(port) == null?null:this.enterBlock.getInPort(this.enterBlock.out);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isPublicPresentationDefined() {
      return super.isPublicPresentationDefined();
   }

   /**
    * Six point offsets for entryArrow relative to its position; the length must match the six
    * points set in EntryArrow.
    */
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline8_pointsDX_xjal() {
      return new double[]{0.0D, 8.0D, 3.0D, -13.0D, -9.0D, -5.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline8_pointsDY_xjal() {
      return new double[]{0.0D, 0.0D, 6.0D, 6.0D, 0.0D, 0.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline8_pointsDZ_xjal() {
      return new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
   }

   /**
    * Twelve point offsets for activeArrow; the length must match the twelve points set in
    * ActiveArrow.
    */
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline7_pointsDX_xjal() {
      return new double[]{0.0D, 2.0D, 3.0D, 1.0D, 1.0D, 0.0D, -2.0D, -3.0D, -3.0D, -5.0D, -4.0D, -2.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline7_pointsDY_xjal() {
      return new double[]{0.0D, 2.0D, 5.0D, 6.0D, 9.0D, 10.0D, 10.0D, 9.0D, 6.0D, 5.0D, 2.0D, 0.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline7_pointsDZ_xjal() {
      return new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
   }

   /**
    * Four point offsets for dashedArrow; the length must match the four points set in DashedArrow.
    */
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline9_pointsDX_xjal() {
      return new double[]{0.0D, -5.0D, -21.0D, -16.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline9_pointsDY_xjal() {
      return new double[]{0.0D, 6.0D, 6.0D, 0.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline9_pointsDZ_xjal() {
      return new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   }

   /**
    * Nine point offsets for routeLine; the length must match the nine points set in RouteLine.
    */
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline10_pointsDX_xjal() {
      return new double[]{0.0D, 0.0D, -1.875D, -4.25D, -11.0D, -11.0D, -5.5D, -4.375D, -6.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline10_pointsDY_xjal() {
      return new double[]{0.0D, -6.0D, -4.375D, -6.5D, -4.0D, -3.0D, -4.375D, -2.75D, -1.0D};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline10_pointsDZ_xjal() {
      return new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean onShapeClick(int handle, int groupIndex, double scale, double speed) {
      // Clicks on handle 11, the click-sensitive rectangle, stop here and are not passed to the
      // parent.
      switch(handle) {
      case 11:
         return true;
      default:
         return super.onShapeClick(handle, groupIndex, scale, speed);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public int[] getShapeGroupContent(int handle) {
      switch(handle) {
      case 0:
         return _presentation_content;
      default:
         return super.getShapeGroupContent(handle);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOfShape(int handle) {
      switch(handle) {
      case 4:
         return "textInCount";
      case 5:
         return "textOutCount";
      case 10:
         return "textSize";
      case 11:
         return "clickSensitiveArea";
      case 17:
         return "textOutCount1";
      default:
         return super.getNameOfShape(handle);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public ShapeType getShapeType(int handle) {
      // Handles 4, 5, 10 and 17 are texts and 11 is a rounded rectangle; they are drawn from these
      // per-handle getters rather than held as persistent objects.
      switch(handle) {
      case 4:
      case 5:
      case 10:
      case 17:
         return SHAPE_TEXT;
      case 11:
         return SHAPE_ROUNDED_RECTANGLE;
      default:
         return super.getShapeType(handle);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isShapeVisible(int handle) {
      switch(handle) {
      // The current-size text shows only while at least one pedestrian is inside.
      case 10:
         if(this.size() > 0) {
            return true;
         }

         return false;
      default:
         return super.isShapeVisible(handle);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeX(int handle, int index) {
      // Counters sit around the icon: entered count right-aligned at x 302, processed count at
      // 348, current size centred at 325 and cancelled count at 338.
      switch(handle) {
      case 4:
         return 302.0D;
      case 5:
         return 348.0D;
      case 10:
         return 325.0D;
      case 11:
         return 305.0D;
      case 17:
         return 338.0D;
      default:
         return super.getShapeX(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeY(int handle, int index) {
      switch(handle) {
      case 4:
      case 5:
         return -296.0D;
      case 10:
         return -290.0D;
      case 11:
         return -315.0D;
      case 17:
         return -286.0D;
      default:
         return super.getShapeY(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Color getShapeLineColor(int handle, int index) {
      switch(handle) {
      case 11:
         // The click rectangle's outline turns red while errorStatus is set and is absent
         // otherwise.
         if(this.errorStatus) {
            return UtilitiesColor.red;
         }

         return null;
      default:
         return super.getShapeLineColor(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Color getShapeFillColor(int handle, int index) {
      switch(handle) {
      case 4:
      case 5:
      case 10:
      case 17:
         return UtilitiesColor.royalBlue;
      default:
         return super.getShapeFillColor(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public LineStyle getShapeLineStyle(int handle, int index) {
      switch(handle) {
      case 11:
         return LINE_STYLE_SOLID;
      default:
         return super.getShapeLineStyle(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeLineWidth(int handle, int index) {
      switch(handle) {
      case 11:
         return 2.0D;
      default:
         return super.getShapeLineWidth(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeWidth(int handle, int index) {
      switch(handle) {
      case 11:
         return 40.0D;
      default:
         return super.getShapeWidth(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeHeight(int handle, int index) {
      switch(handle) {
      case 11:
         return 30.0D;
      default:
         return super.getShapeHeight(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeRadiusX(int handle, int index) {
      switch(handle) {
      case 11:
         return 5.0D;
      default:
         return super.getShapeRadiusX(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeRadiusY(int handle, int index) {
      switch(handle) {
      case 11:
         return 5.0D;
      default:
         return super.getShapeRadiusY(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Object getShapeText(int handle, int index) {
      // Handle 4 shows how many entered, 5 how many reached processBlock, 10 the current size and
      // 17 how many reached cancelBlock.
      switch(handle) {
      case 4:
         return this.format(this.enterBlock.in.count());
      case 5:
         return this.format(this.processBlock.in.count());
      case 10:
         return this.format(this.size());
      case 17:
         return this.format(this.cancelBlock.in.count());
      default:
         return super.getShapeText(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Font getShapeFont(int handle, int index) {
      switch(handle) {
      case 4:
         return _textInCount_Font;
      case 5:
         return _textOutCount_Font;
      case 10:
         return _textSize_Font;
      case 17:
         return _textOutCount1_Font;
      default:
         return super.getShapeFont(handle, index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public TextAlignment getShapeTextAlignment(int handle, int index) {
      switch(handle) {
      case 4:
         return ALIGNMENT_RIGHT;
      case 5:
         return ALIGNMENT_LEFT;
      case 10:
         return ALIGNMENT_CENTER;
      case 17:
         return ALIGNMENT_LEFT;
      default:
         return super.getShapeTextAlignment(handle, index);
      }
   }

   /**
    * These update methods apply the same colouring rules that the self-updating shape classes
    * apply in updateDynamicProperties.
    */
   @AnyLogicInternalCodegenAPI
   private void updateEntryArrow(ShapePolyLine shape) {
      shape.setFillColor(this.size() == 0?null:PedConstants.areaColor);
   }

   @AnyLogicInternalCodegenAPI
   private void updateActiveArrow(ShapePolyLine shape) {
      shape.setFillColor(this.size() == 0?null:UtilitiesColor.yellowGreen);
   }

   @AnyLogicInternalCodegenAPI
   private void updateHeadOval(ShapeOval shape) {
      shape.setFillColor(this.size() == 0?null:UtilitiesColor.yellowGreen);
   }

   @AnyLogicInternalCodegenAPI
   private void updateDashedArrow(ShapePolyLine shape) {
      shape.setFillColor(this.size() == 0?null:PedConstants.areaColor);
   }

   @AnyLogicInternalCodegenAPI
   private void updateRouteLine(ShapePolyLine shape) {
      shape.setLineColor(this.size() == 0?UtilitiesColor.black:null);
      shape.setFillColor(this.size() == 0?null:UtilitiesColor.black);
   }

   @AnyLogicInternalCodegenAPI
   private void updateProcessError(ShapeOval shape) {
      shape.setLineColor(this.processBlock.out.isError()?UtilitiesColor.red:null);
   }

   @AnyLogicInternalCodegenAPI
   private void updateCancelError(ShapeOval shape) {
      shape.setLineColor(this.cancelBlock.out.isError()?UtilitiesColor.red:null);
   }

   /**
    * Builds every persistent shape. It is called from the constructors, so the shapes exist before
    * create() hands the icon ones to iconShape. The flowchart header, frame and title start
    * hidden.
    */
   @AnyLogicInternalCodegenAPI
   private void createShapes() {
      this.parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0D, 60.0D, 0.0D, 0.0D, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
      this.functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0D, 60.0D, 0.0D, 0.0D, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
      this.flowchartHeader = new ShapeRoundedRectangle(true, -350.0D, -190.0D, 0.0D, null, UtilitiesColor.oliveDrab, 550.0D, 30.0D, 10.0D, 1.0D, LINE_STYLE_SOLID);
      this.flowchartHeader.setVisible(false);
      this.flowchartFrame = new ShapeRoundedRectangle(true, -350.0D, -190.0D, 0.0D, UtilitiesColor.black, _roundRectangle_Fill_Color, 550.0D, 330.0D, 10.0D, 1.0D, LINE_STYLE_SOLID);
      this.flowchartFrame.setVisible(false);
      this.flowchartTitle = new ShapeText(SHAPE_DRAW_2D, true, -340.0D, -184.0D, 0.0D, 0.0D, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
      this.flowchartTitle.setVisible(false);
      // Icon shapes are subclasses that recolour themselves from this block's size or error state
      // on each update; their points come from the offset arrays above.
      this.entryArrow = new EntryArrow(this, SHAPE_DRAW_2D, true, 318.0D, -296.0D, 0.0D, UtilitiesColor.darkOliveGreen, _polyline8_Fill_Color, 6, _polyline8_pointsDX_xjal(), _polyline8_pointsDY_xjal(), _polyline8_pointsDZ_xjal(), false, 10.0D, 1.0D, LINE_STYLE_DASHED);
      this.activeArrow = new ActiveArrow(this, SHAPE_DRAW_2D, true, 316.0D, -303.0D, 0.0D, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline7_pointsDX_xjal(), _polyline7_pointsDY_xjal(), _polyline7_pointsDZ_xjal(), false, 10.0D, 1.0D, LINE_STYLE_SOLID);
      this.headOval = new HeadOval(this, SHAPE_DRAW_2D, true, 315.0D, -304.0D, 0.0D, 0.0D, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0D, 2.0D, 10.0D, 1.0D, LINE_STYLE_SOLID);
      this.dashedArrow = new DashedArrow(this, SHAPE_DRAW_2D, true, 346.0D, -305.0D, 0.0D, UtilitiesColor.darkOliveGreen, _polyline9_Fill_Color, 4, _polyline9_pointsDX_xjal(), _polyline9_pointsDY_xjal(), _polyline9_pointsDZ_xjal(), true, 10.0D, 1.0D, LINE_STYLE_DASHED);
      this.routeLine = new RouteLine(this, SHAPE_DRAW_2D, true, 333.0D, -306.0D, 0.0D, null, UtilitiesColor.black, 9, _polyline10_pointsDX_xjal(), _polyline10_pointsDY_xjal(), _polyline10_pointsDZ_xjal(), true, 10.0D, 0.5D, LINE_STYLE_SOLID);
      // The two error ovals sit at (350, -300) and (340, -290), the same spots drawPorts uses for
      // out and ccl.
      this.processErrorOval = new ProcessErrorOval(this, SHAPE_DRAW_2D, true, 350.0D, -300.0D, 0.0D, 0.0D, null, null, 7.5D, 7.5D, 10.0D, 2.0D, LINE_STYLE_SOLID);
      this.cancelErrorOval = new CancelErrorOval(this, SHAPE_DRAW_2D, true, 340.0D, -290.0D, 0.0D, 0.0D, null, null, 7.5D, 7.5D, 10.0D, 2.0D, LINE_STYLE_SOLID);
   }

   @AnyLogicInternalCodegenAPI
   private void createFlowchartGroup() {
      // Groups the three hidden flowchart shapes, so createShapes must have run first; the group
      // is hidden as well.
      this.flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0D, -190.0D, 0.0D, 0.0D, new Object[]{this.flowchartHeader, this.flowchartFrame, this.flowchartTitle});
      this.flowchartGroup.setVisible(false);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Object getPersistentShape(int handle) {
      // Maps each stored shape's handle to its object; handles 4, 5, 10, 11 and 17 are not stored
      // here and fall to the parent.
      switch(handle) {
      case 2:
         return this.parametersLabel;
      case 3:
         return this.functionsLabel;
      case 6:
         return this.flowchartHeader;
      case 7:
         return this.flowchartFrame;
      case 8:
         return this.flowchartTitle;
      case 9:
         return this.flowchartGroup;
      case 12:
         return this.entryArrow;
      case 13:
         return this.activeArrow;
      case 14:
         return this.headOval;
      case 15:
         return this.dashedArrow;
      case 16:
         return this.routeLine;
      case 18:
         return this.processErrorOval;
      case 19:
         return this.cancelErrorOval;
      default:
         return super.getPersistentShape(handle);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOfShape_xjal(Object shape) {
      // Each stored shape is compared by identity in turn. A null shape, or an exception during
      // the checks, gives null, and a shape matching none goes to the parent.
      if(shape == null) {
         return null;
      }
      try {
         String name;
         if((name = this.checkNameOfShape_xjal(shape, this.parametersLabel, "ParametersLabel")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.functionsLabel, "FunctionsLabel")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.flowchartHeader, "roundRectangle1")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.flowchartFrame, "roundRectangle")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.flowchartTitle, "text")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.flowchartGroup, "group2")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.entryArrow, "polyline8")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.activeArrow, "polyline7")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.headOval, "oval6")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.dashedArrow, "polyline9")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.routeLine, "polyline10")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.processErrorOval, "portError1")) != null) {
            return name;
         }
         if((name = this.checkNameOfShape_xjal(shape, this.cancelErrorOval, "portError2")) != null) {
            return name;
         }
      } catch (Exception e) {
         return null;
      }
      return super.getNameOfShape_xjal(shape);
   }

   @AnyLogicInternalCodegenAPI
   private void drawPorts(Panel panel, Graphics2D g, boolean hidden, boolean preview) {
      // Ports are skipped only when drawing a hidden preview; in is drawn at (300, -300), out at
      // (350, -300) and ccl at (340, -290).
      if(!preview || !hidden) {
         this.drawPort(panel, g, 300, -300, -10, 20, null, this.in);
         this.drawPort(panel, g, 350, -300, 10, 0, null, this.out);
         this.drawPort(panel, g, 340, -290, 10, 0, null, this.ccl);
      }

   }

   @AnyLogicInternalCodegenAPI
   private void drawParameters(Panel panel, Graphics2D g, boolean hidden) {
      // Only reachTolerance is drawn with a value; the line and hook parameters pass null with
      // flag 4096. Rows run from y 100 to 230 at x 100.
      if(!hidden) {
         this.drawParameter(panel, g, 100, 100, 10, 0, "exitLine", null, 4096);
      }

      if(!hidden) {
         this.drawParameter(panel, g, 100, 120, 10, 0, "entryLine", null, 4096);
      }

      if(!hidden) {
         this.drawParameter(panel, g, 100, 140, 10, 0, "reachTolerance", this.reachTolerance, 0);
      }

      if(!hidden) {
         this.drawParameter(panel, g, 100, 170, 10, 0, "onEnter", null, 4096);
      }

      if(!hidden) {
         this.drawParameter(panel, g, 100, 190, 10, 0, "onExitGround", null, 4096);
      }

      if(!hidden) {
         this.drawParameter(panel, g, 100, 210, 10, 0, "onEnterGround", null, 4096);
      }

      if(!hidden) {
         this.drawParameter(panel, g, 100, 230, 10, 0, "onCancel", null, 4096);
      }

   }

   @AnyLogicInternalCodegenAPI
   private void drawFunctions(Panel panel, Graphics2D g, boolean hidden) {
      // Lists the public functions in a column at x 400; nothing is drawn when hidden.
      if(!hidden) {
         this.drawFunction(panel, g, 400, 100, 10, 0, "size");
      }

      if(!hidden) {
         this.drawFunction(panel, g, 400, 120, 10, 0, "countPeds");
      }

      if(!hidden) {
         this.drawFunction(panel, g, 400, 150, 10, 0, "getPeds");
      }

      if(!hidden) {
         this.drawFunction(panel, g, 400, 170, 10, 0, "contains");
      }

      if(!hidden) {
         this.drawFunction(panel, g, 400, 200, 10, 0, "cancel");
      }

      if(!hidden) {
         this.drawFunction(panel, g, 400, 220, 10, 0, "cancelAll");
      }

   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
      // The parent is always drawn as a successor. publicOnly decides whether ports, parameters
      // and functions are hidden, and isSuccessor is used as the preview flag for ports.
      super.drawModelElements(panel, g, publicOnly, true);
      this.drawPorts(panel, g, publicOnly, isSuccessor);
      this.drawParameters(panel, g, publicOnly);
      this.drawFunctions(panel, g, publicOnly);
   }

   @AnyLogicInternalCodegenAPI
   private boolean inspectParameters(Panel panel, double x, double y, boolean hidden) {
      // Only reachTolerance, at (100, 140), opens an inspect window.
      if(!hidden && this.modelElementContains(x, y, 100.0D, 140.0D)) {
         panel.addInspect(100.0D, 140.0D, this, "reachTolerance");
         return true;
      } else {
         return false;
      }
   }

   @AnyLogicInternalCodegenAPI
   private boolean inspectPorts(Panel panel, double x, double y, boolean hidden, boolean preview) {
      // Ports are tested in the order in, out, ccl; the first whose spot contains the click gets
      // the inspect window.
      if(preview && hidden) {
         return false;
      } else if(this.modelElementContains(x, y, 300.0D, -300.0D)) {
         panel.addInspect(300.0D, -300.0D, this, "in");
         return true;
      } else if(this.modelElementContains(x, y, 350.0D, -300.0D)) {
         panel.addInspect(350.0D, -300.0D, this, "out");
         return true;
      } else if(this.modelElementContains(x, y, 340.0D, -290.0D)) {
         panel.addInspect(340.0D, -290.0D, this, "ccl");
         return true;
      } else {
         return false;
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
      // Parameters take the click before ports, and ports before the parent.
      return this.inspectParameters(panel, x, y, publicOnly)?true:(this.inspectPorts(panel, x, y, publicOnly, isSuccessor)?true:super.onClickModelAt(panel, x, y, clickCount, publicOnly, true));
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOf(Port<?, ?> port) {
      return port == this.in?"in":(port == this.out?"out":(port == this.ccl?"ccl":super.getNameOf(port)));
   }

   public PedChangeGround(Engine owner, Agent creator, AgentList<? extends PedChangeGround> list) {
      super(owner, creator, list);
      // The event, shapes and ports are made before anything else; child blocks are built here
      // only when this class is the top level.
      this.stepEvent = new EventTimeout(this);
      this.createShapes();
      this.in = new Port(this);
      this.out = new Port(this);
      this.ccl = new Port(this);
      if(this.isTopLevelClass_xjal(PedChangeGround.class)) {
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
      // Child blocks are only instantiated here; their settings, creation and wiring happen in
      // create().
      this.isReadyBlock = this.instantiate_isReadyBlock_xjal();
      this.pedWaitInternal = this.instantiate_pedWaitInternal_xjal();
      this.enterBlock = this.instantiate_enterBlock_xjal();
      this.pedGoToInternal = this.instantiate_pedGoToInternal_xjal();
      this.processBlock = this.instantiate_processBlock_xjal();
      this.cancelBlock = this.instantiate_cancelBlock_xjal();
   }

   @AnyLogicInternalCodegenAPI
   private static void initStatics() {
   }

   public PedChangeGround() {
      this.stepEvent = new EventTimeout(this);
      this.createShapes();
      this.in = new Port(this);
      this.out = new Port(this);
      this.ccl = new Port(this);
   }

   public PedChangeGround(double reachTolerance) {
      this.stepEvent = new EventTimeout(this);
      this.createShapes();
      this.in = new Port(this);
      this.out = new Port(this);
      this.ccl = new Port(this);
      // Marks the parameters as set and stores reachTolerance directly, without validation or
      // onChange.
      this.markParametersAreSet();
      this.reachTolerance = reachTolerance;
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void create() {
      // Order matters here. The pedestrian view is rebuilt and the icon initialised first. Each
      // child is then configured and created, and only after that are the ports mapped and
      // connected.
      super.create();
      this.initPedSet();
      this.createFlowchartGroup();
      // The icon list mixes handle numbers for the drawn texts and click rectangle with the
      // persistent shape objects.
      this.iconShape.initialize_xjal(true, true, new Object[]{Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(10), Integer.valueOf(11), this.entryArrow, this.activeArrow, this.headOval, this.dashedArrow, this.routeLine, Integer.valueOf(17), this.processErrorOval, this.cancelErrorOval});
      this.isReadyBlock.conditionIsProbabilistic = false;
      this.isReadyBlock.create();
      PedWait_xjal<Agent> pedWait = this.pedWaitInternal;
      pedWait.delayType = PedWait_xjal.DELAY_MANUAL;
      pedWait.maximumCapacity = pedWait._maximumCapacity_DefaultValue_xjal();
      pedWait.capacity = pedWait._capacity_DefaultValue_xjal();
      this.pedWaitInternal.create();
      this.enterBlock.create();
      PedGoTo_xjal<T> pedGoTo = this.pedGoToInternal;
      pedGoTo.pathChoice = pedGoTo._pathChoice_DefaultValue_xjal();
      pedGoTo.ignoreObstacles = pedGoTo._ignoreObstacles_DefaultValue_xjal();
      pedGoTo.disableGroupPaths = pedGoTo._disableGroupPaths_DefaultValue_xjal();
      this.pedGoToInternal.create();
      this.processBlock.create();
      this.cancelBlock.create();
      // Internal links run from enter to go-to to the ready check, then to process or wait. The
      // wait block's ccl loops back to the ready check, and the go-to's ccl leads to the cancel
      // block.
      this.out.map((Port)(this.processBlock.out));
      this.in.map((Port)(this.enterBlock.in));
      this.enterBlock.out.connect(this.pedGoToInternal.in);
      this.isReadyBlock.outT.connect((Port)(this.processBlock.in));
      this.isReadyBlock.outF.connect(this.pedWaitInternal.in);
      this.pedWaitInternal.out.connect((Port)(this.processBlock.in));
      this.pedWaitInternal.ccl.connect((Port)(this.isReadyBlock.in));
      this.pedGoToInternal.out.connect((Port)(this.isReadyBlock.in));
      this.pedGoToInternal.ccl.connect((Port)(this.cancelBlock.in));
      this.ccl.map((Port)(this.cancelBlock.out));
      this.setupInitialConditions_xjal(PedChangeGround.class);
      if(this.isTopLevelClass_xjal(PedChangeGround.class)) {
         // onCreate runs only when isTopLevelClass_xjal reports this class as the top level.
         this.onCreate();
      }

   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void start() {
      super.start();
      // Starts the cyclic check, then each child block in the order they were created.
      this.stepEvent.start();
      this.isReadyBlock.start();
      this.pedWaitInternal.start();
      this.enterBlock.start();
      this.pedGoToInternal.start();
      this.processBlock.start();
      this.cancelBlock.start();
      if(this.isTopLevelClass_xjal(PedChangeGround.class)) {
         this.onStartup();
      }

   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void setupPlainVariables_xjal() {
      super.setupPlainVariables_xjal();
      // The transient view is rebuilt here too, since it is not restored with the other fields.
      this.initPedSet();
   }

   @AnyLogicInternalCodegenAPI
   private void initPedSet() {
      // The key set is wrapped, not copied, so later puts and removes on passages show through the
      // view, and callers cannot change it.
      this.peds = Collections.unmodifiableSet(this.passages.keySet());
   }

   static {
      // Fonts are shared: both labels use one bold 16 font, and all four counter texts use one
      // plain 8 font.
      _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
      _FunctionsLabel_Font = _ParametersLabel_Font;
      _textInCount_Font = new Font("SansSerif", Font.PLAIN, 8);
      _textOutCount_Font = _textInCount_Font;
      _text_Font = new Font("SansSerif", Font.BOLD, 14);
      _textSize_Font = _textInCount_Font;
      _textOutCount1_Font = _textInCount_Font;
      _roundRectangle_Fill_Color = new Color(1838861618, true);
      _polyline8_Fill_Color = new Color(-1969986, true);
      _polyline9_Fill_Color = new Color(-1969986, true);
      _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{2, 3, 9});
   }

   @Override
   public List<Object> getEmbeddedObjects() {
      List embeddedObjects;
      // Returns the parent's list, or a new LinkedList when the parent gives null, with the six
      // internal blocks appended.
      if((embeddedObjects = super.getEmbeddedObjects()) == null) {
         embeddedObjects = new LinkedList();
      }

      embeddedObjects.add(this.isReadyBlock);
      embeddedObjects.add(this.pedWaitInternal);
      embeddedObjects.add(this.enterBlock);
      embeddedObjects.add(this.pedGoToInternal);
      embeddedObjects.add(this.processBlock);
      embeddedObjects.add(this.cancelBlock);
      return embeddedObjects;
   }

   @Override
   public AgentList<? extends PedChangeGround> getPopulation() {
      return (AgentList<? extends PedChangeGround>)super.getPopulation();
   }

   @Override
   public List<? extends PedChangeGround> agentsInRange(double range) {
      return (List<? extends PedChangeGround>)super.agentsInRange(range);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void onDestroy() {
      // The event and ports are destroyed first, then the child blocks, and the parent last.
      this.stepEvent.onDestroy();
      this.in.onDestroy();
      this.out.onDestroy();
      this.ccl.onDestroy();
      this.isReadyBlock.onDestroy();
      this.pedWaitInternal.onDestroy();
      this.enterBlock.onDestroy();
      this.pedGoToInternal.onDestroy();
      this.processBlock.onDestroy();
      this.cancelBlock.onDestroy();
      super.onDestroy();
   }
}
