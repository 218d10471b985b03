/*
 * Wraps one pedestrian queue as an entry of a queue collection. Agents enter through a
 * select-output block, wait in a PedQueue, and then pass into a Hold whose output is the entry's
 * out port. create() builds and wires this chain, loadSettings() copies the queue markup (area or
 * path, capacity, overflow policy) into the queue, and resetState() unblocks the Hold. The queue's
 * agent callbacks reach the overridable onEnter…onCancel hooks through a forwarding queue
 * subclass. The remaining members supply the editor icon, hidden presentation shapes, port drawing
 * and click inspection.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.QueueArea;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Hold;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the agent type that flows through all three embedded blocks; the entry owns these blocks
 * and its two ports.
 */
public class PedQueueCollectionEntry_xjal<T extends Agent> extends PedBlock_xjal {
   /**
    * Owning collection; its selectQueueBlock becomes the enter block's selector, so it must be
    * non-null before create() or set_collection() dereference it.
    */
   public PedQueueCollection_xjal collection;
   /**
    * Queue markup read by loadSettings(); only QueueArea and QueuePath instances are accepted
    * there.
    */
   public QueueUnit queueUnit;
   public boolean reverse;
   @AnyLogicInternalCodegenAPI
   protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
   /**
    * First block of the chain; create() connects its out port to pedQueue.in.
    */
   public SelectOutputOut<T> enterBlock;
   /**
    * Built as a PedQueueEntryForwarder, so queue events call this entry's hooks; its out port
    * feeds hold.in.
    */
   public PedQueue<T> pedQueue;
   /**
    * Last block; its out port is what the entry's out port maps to.
    */
   public Hold<T> hold;
   @AnyLogicInternalCodegenAPI
   protected static final Font _FunctionsLabel_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _ParametersLabel_Font = _FunctionsLabel_Font = new Font("SansSerif", 1, 16);
   @AnyLogicInternalCodegenAPI
   protected static final Font _VariablesLabel_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _text_Font;
   protected static final Color _roundRectangle_Fill_Color;
   /**
    * Ids 2–6 are the icon shapes served by the getShape* switches below and passed to iconShape in
    * create().
    */
   protected static final int polyline2 = 2;
   protected static final int polyline = 3;
   protected static final int line = 4;
   protected static final int line1 = 5;
   protected static final int line2 = 6;
   @AnyLogicInternalCodegenAPI
   protected static final int _ParametersLabel = 7;
   @AnyLogicInternalCodegenAPI
   protected static final int _FunctionsLabel = 8;
   @AnyLogicInternalCodegenAPI
   protected static final int _VariablesLabel = 9;
   @AnyLogicInternalCodegenAPI
   protected static final int _roundRectangle1 = 10;
   @AnyLogicInternalCodegenAPI
   protected static final int _roundRectangle = 11;
   @AnyLogicInternalCodegenAPI
   protected static final int _text = 12;
   @AnyLogicInternalCodegenAPI
   protected static final int _group2 = 13;
   @AnyLogicInternalCodegenAPI
   protected static final int _SHAPE_NEXT_ID_xjal = 14;
   /**
    * Inherited presentation ids followed by 7, 8, 9 and 13; ids 10–12 are not listed because they
    * are drawn through group 13.
    */
   @AnyLogicInternalCodegenAPI
   protected static final int[] _presentation_content;
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline2_pointsDX;
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline2_pointsDY;
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline_pointsDX;
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline_pointsDY;
   private ShapeText parametersLabel;
   private ShapeText functionsLabel;
   private ShapeText variablesLabel;
   private ShapeRoundedRectangle headerRectangle;
   private ShapeRoundedRectangle bodyRectangle;
   private ShapeText titleText;
   private ShapeGroup shapeGroup;
   public Port<Object, Object> out;
   public Port<Object, Object> ccl;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = -6302038649969230875L;

   @AnyLogicInternalCodegenAPI
   public PedQueueCollection_xjal _collection_DefaultValue_xjal() {
      return null;
   }

   /**
    * Identity check makes repeated calls with the same collection no-ops. Otherwise the selector
    * is re-bound before onChange() so listeners see the new routing.
    */
   public void set_collection(PedQueueCollection_xjal collection) {
      if (collection == this.collection) {
         return;
      }
      this.collection = collection;
      this.updateEnterBlockSelector();
      this.onChange();
   }

   private void refreshEnterBlock() {
      this.updateEnterBlockSelector();
   }

   @AnyLogicInternalCodegenAPI
   private void updateEnterBlockSelector() {
      this.enterBlock.set_selectOutputIn(this.collection.selectQueueBlock);
   }

   @AnyLogicInternalCodegenAPI
   public QueueUnit _queueUnit_DefaultValue_xjal() {
      return null;
   }

   /**
    * Only stores the reference and calls onChange(); the queue itself picks up the markup when
    * loadSettings() runs.
    */
   public void set_queueUnit(QueueUnit queueUnit) {
      if (queueUnit == this.queueUnit) {
         return;
      }
      this.queueUnit = queueUnit;
      this.onChange();
   }

   private void unusedHookOne() {
   }

   @AnyLogicInternalCodegenAPI
   private static void unusedStaticHookOne() {
   }

   @AnyLogicInternalCodegenAPI
   public boolean _reverse_DefaultValue_xjal() {
      return false;
   }

   public void set_reverse(boolean reverse) {
      if (reverse == this.reverse) {
         return;
      }
      this.reverse = reverse;
      this.onChange();
   }

   private void unusedHookTwo() {
   }

   @AnyLogicInternalCodegenAPI
   private static void unusedStaticHookTwo() {
   }

   /**
    * Empty hooks for enter, queue-up, exit, at-exit and cancel; the forwarding queue calls them,
    * so a subclass overrides them to react to queue events.
    */
   public void onEnter(T agent) {
   }

   public void onQueueUp(T agent) {
   }

   public void onExit(T agent) {
   }

   public void onAtExit(T agent) {
   }

   public void onCancel(T agent) {
   }

   @Override
   public void setParametersToDefaultValues() {
      super.setParametersToDefaultValues();
      this.collection = this._collection_DefaultValue_xjal();
      this.queueUnit = this._queueUnit_DefaultValue_xjal();
      this.reverse = this._reverse_DefaultValue_xjal();
   }

   @Override
   public boolean setParameter(String name, Object value, boolean useSetter) {
      if ("collection".equals(name)) {
         if (useSetter) {
            this.set_collection((PedQueueCollection_xjal)value);
         } else {
            this.collection = (PedQueueCollection_xjal)value;
         }
         return true;
      } else if ("queueUnit".equals(name)) {
         if (useSetter) {
            this.set_queueUnit((QueueUnit)value);
         } else {
            this.queueUnit = (QueueUnit)value;
         }
         return true;
      } else if ("reverse".equals(name)) {
         if (useSetter) {
            this.set_reverse(((Boolean)value).booleanValue());
         } else {
            this.reverse = ((Boolean)value).booleanValue();
         }
         return true;
      }
      return super.setParameter(name, value, useSetter);
   }

   @Override
   public String getNameOf(Agent agent) {
      if (agent == this.enterBlock) {
         return "enterBlock";
      }
      if (agent == this.pedQueue) {
         return "pedQueue";
      }
      if (agent == this.hold) {
         return "hold";
      }
      return super.getNameOf(agent);
   }

   @Override
   public String getNameOf(AgentList<?> list) {
      return super.getNameOf(list);
   }

   /**
    * The population argument is null, so the block is embedded in this entry rather than listed in
    * a population.
    */
   protected SelectOutputOut<T> instantiate_enterBlock_xjal() {
      SelectOutputOut block;
      return block = new SelectOutputOut<T>(this.getEngine(), this, (AgentList<T>)null){
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = -6302038645359674459L;
      };
   }

   private void bindEnterBlock(SelectOutputOut<T> block) {
      block.selectOutputIn = this.collection.selectQueueBlock;
   }

   private static void createEnterBlock(SelectOutputOut block) {
      block.create();
   }

   /**
    * The forwarder is given this entry so every queue callback reaches the hooks declared above.
    */
   protected PedQueue<T> instantiate_pedQueue_xjal() {
      PedQueueEntryForwarder<T> forwarder;
      return forwarder = new PedQueueEntryForwarder<>(this, this.getEngine(), this, (AgentList<T>)null);
   }

   /**
    * Fills every queue parameter from its own defaults except targetReachTolerance, which is fixed
    * at 0.4. loadSettings() later overwrites type, area or path, overflow policy, capacity and
    * maximumCapacity.
    */
   private static void initPedQueueDefaults(PedQueue queue) {
      queue.queueType = queue._queueType_DefaultValue_xjal();
      queue.queuePath = queue._queuePath_DefaultValue_xjal();
      queue.queueArea = queue._queueArea_DefaultValue_xjal();
      queue.exceededQueuePolicy = queue._exceededQueuePolicy_DefaultValue_xjal();
      queue.targetReachTolerance = 0.4;
      queue.maximumCapacity = queue._maximumCapacity_DefaultValue_xjal();
      queue.capacity = queue._capacity_DefaultValue_xjal();
   }

   private static void createPedQueue(PedQueue queue) {
      queue.create();
   }

   protected Hold<T> instantiate_hold_xjal() {
      Hold block;
      return block = new Hold<T>(this.getEngine(), this, (AgentList<T>)null){
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = -6302038645359674463L;
      };
   }

   /**
    * The Hold starts blocked, so agents leaving the queue stay in it until resetState() unblocks
    * it.
    */
   private static void initHoldDefaults(Hold hold) {
      hold.mode = Hold.BLOCK_AFTER_N_ENTITIES;
      hold.nEntitiesForSelfBlock = hold._nEntitiesForSelfBlock_DefaultValue_xjal();
      hold.initiallyBlocked = true;
   }

   private static void createHold(Hold hold) {
      hold.create();
   }

   private void dispatchEnter(T agent) {
      this.onEnter(agent);
   }

   private void dispatchQueueUp(T agent) {
      this.onQueueUp(agent);
   }

   private void dispatchExit(T agent) {
      this.onExit(agent);
   }

   private void dispatchAtExit(T agent) {
      this.onAtExit(agent);
   }

   private void dispatchCancel(T agent) {
      this.onCancel(agent);
   }

   final int getQueueSize() {
      return this.pedQueue.queueSize();
   }

   public void cancelAll() {
      this.pedQueue.cancelAll();
   }

   public void cancel(T agent) {
      this.pedQueue.cancel(agent);
   }

   public T getFirstPed() {
      return this.pedQueue.getFirstPed();
   }

   public T getLastPed() {
      return this.pedQueue.getLastPed();
   }

   private boolean isQueueEmpty() {
      return this.pedQueue.isQueueEmpty();
   }

   protected PlanarPoint getHeadPosition() {
      return this.pedQueue.getHeadPosition();
   }

   /**
    * Must run after create(), since it writes into pedQueue; the superclass settings load first.
    */
   @Override
   final void loadSettings() {
      super.loadSettings();
      // An area markup only switches the queue type and stores the area; no overflow policy is
      // taken from it.
      if (this.queueUnit instanceof QueueArea) {
         this.pedQueue.set_queueType(PedConstants.QueueType.AREA);
         this.pedQueue.queueArea = (QueueArea)this.queueUnit;
      } else if( this.queueUnit instanceof QueuePath) {
         QueuePath queueUnit = (QueuePath)this.queueUnit;
         this.pedQueue.set_queueType(PedConstants.QueueType.PATH);
         this.pedQueue.queuePath = queueUnit;
         // Path markup carries its own overflow policy, converted into the pedestrian constant
         // before being applied.
         PedConstants.ExceededQueueLinePolicy policy = PedConstants.ExceededQueueLinePolicy.fromPolicy(queueUnit.getExceededQueuePolicy());
         this.pedQueue.set_exceededQueuePolicy(policy);
      } else {
         // Reached for any other markup type and for a null queueUnit, because instanceof is false
         // for null.
         throw new RuntimeException();
      }

      // maximumCapacity true means unlimited, so it is the negation of isCapacityLimited();
      // capacity is copied either way but only counts when limited.
      this.pedQueue.set_maximumCapacity(!this.queueUnit.isCapacityLimited());
      this.pedQueue.set_capacity(this.queueUnit.capacity());
      // Runs last so the queue reloads with the values set just above.
      this.pedQueue.loadSettings();
   }

   final int getPedCount() {
      return this.pedQueue.pedsInside();
   }

   protected QueueUnit getQueueMarkup() {
      return this.queueUnit;
   }

   final void resetState() {
      // Lets agents held since the Hold started blocked continue to the out port.
      this.hold.unblock();
   }

   final boolean isMaximumCapacity() {
      return this.pedQueue.maximumCapacity;
   }

   final int getCapacity() {
      return this.pedQueue.capacity;
   }

   final boolean isCapacityReached() {
      // Example: capacity 5 with 5 peds inside and a limited queue gives true; with
      // maximumCapacity true the result is always false regardless of the count.
      return !this.pedQueue.maximumCapacity && this.pedQueue.pedsInside() >= this.pedQueue.capacity;
   }

   public List<T> getPeds_2() {
      return this.pedQueue.getPeds();
   }

   protected PlanarPoint getTailPosition() {
      return this.pedQueue.getTailPosition();
   }

   protected PathSegment getCurrentTarget(T agent) {
      return this.pedQueue.getCurrentTarget(agent);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isPublicPresentationDefined() {
      return super.isPublicPresentationDefined();
   }

   /**
    * Five points (0,0), (0,16), (19,16), (24,8), (19,0) form a closed shape whose right side comes
    * to a point at x 24.
    */
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline2_pointsDX_xjal() {
      return new double[]{0.0, 0.0, 19.0, 24.0, 19.0};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline2_pointsDY_xjal() {
      return new double[]{0.0, 16.0, 16.0, 8.0, 0.0};
   }

   /**
    * Four points outlining a 19 by 6 box; shape 3 is not closed, so the left side is left open.
    */
   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline_pointsDX_xjal() {
      return new double[]{0.0, 19.0, 19.0, 0.0};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline_pointsDY_xjal() {
      return new double[]{0.0, 0.0, 6.0, 6.0};
   }

   /**
    * Group 0 is this entry's top-level presentation; other groups come from the superclass.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public int[] getShapeGroupContent(int i) {
      switch(i) {
         case 0:
            return _presentation_content;
         default:
            return super.getShapeGroupContent(i);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOfShape(int i) {
      switch(i) {
         case 2:
            return "polyline2";
         case 3:
            return "polyline";
         case 4:
            return "line";
         case 5:
            return "line1";
         case 6:
            return "line2";
         default:
            return super.getNameOfShape(i);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public ShapeType getShapeType(int i) {
      switch(i) {
         case 2:
            return SHAPE_POLYLINE;
         case 3:
            return SHAPE_POLYLINE;
         case 4:
            return SHAPE_LINE;
         case 5:
            return SHAPE_LINE;
         case 6:
            return SHAPE_LINE;
         default:
            return super.getShapeType(i);
      }
   }

   /**
    * Icon layout: shape 2 at (213,-258), the open box at (214,-253), and three lines at x 218, 223
    * and 228 on the box's top edge, all inside its 214–233 span.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeX(int i, int dynamic) {
      switch(i) {
         case 2:
            return 213.0;
         case 3:
            return 214.0;
         case 4:
            return 228.0;
         case 5:
            return 223.0;
         case 6:
            return 218.0;
         default:
            return super.getShapeX(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeY(int i, int dynamic) {
      switch(i) {
         case 2:
            return -258.0;
         case 3:
            return -253.0;
         case 4:
            return -253.0;
         case 5:
            return -253.0;
         case 6:
            return -253.0;
         default:
            return super.getShapeY(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Color getShapeLineColor(int i, int dynamic) {
      switch(i) {
         case 2:
            return UtilitiesColor.darkOliveGreen;
         case 3:
            return UtilitiesColor.black;
         case 4:
            return UtilitiesColor.black;
         case 5:
            return UtilitiesColor.black;
         case 6:
            return UtilitiesColor.black;
         default:
            return super.getShapeLineColor(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Color getShapeFillColor(int i, int dynamic) {
      switch(i) {
         case 2:
            return UtilitiesColor.yellowGreen;
         default:
            return super.getShapeFillColor(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public LineStyle getShapeLineStyle(int i, int dynamic) {
      switch(i) {
         case 2:
            return LINE_STYLE_SOLID;
         case 3:
            return LINE_STYLE_SOLID;
         case 4:
            return LINE_STYLE_SOLID;
         case 5:
            return LINE_STYLE_SOLID;
         case 6:
            return LINE_STYLE_SOLID;
         default:
            return super.getShapeLineStyle(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeLineDx(int i, int dynamic) {
      switch(i) {
         case 4:
            return 0.0;
         case 5:
            return 0.0;
         case 6:
            return 0.0;
         default:
            return super.getShapeLineDx(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeLineDy(int i, int dynamic) {
      switch(i) {
         case 4:
            return 6.0;
         case 5:
            return 6.0;
         case 6:
            return 6.0;
         default:
            return super.getShapeLineDy(i, dynamic);
      }
   }

   /**
    * Counts match the array lengths: 5 points for shape 2 and 4 for shape 3.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public int getShapeNPoints(int i, int dynamic) {
      switch(i) {
         case 2:
            return 5;
         case 3:
            return 4;
         default:
            return super.getShapeNPoints(i, dynamic);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isShapeClosed(int i, int variant) {
      switch(i) {
         case 2:
            return true;
         default:
            return super.isShapeClosed(i, variant);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double[] getShapePointsDx(int i, int variant) {
      switch(i) {
         case 2:
            return _polyline2_pointsDX;
         case 3:
            return _polyline_pointsDX;
         default:
            return super.getShapePointsDx(i, variant);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double[] getShapePointsDy(int i, int variant) {
      switch(i) {
         case 2:
            return _polyline2_pointsDY;
         case 3:
            return _polyline_pointsDY;
         default:
            return super.getShapePointsDy(i, variant);
      }
   }

   @AnyLogicInternalCodegenAPI
   private void createShapes() {
      // All six shapes start hidden; only the group and the labels are referenced by presentation
      // content.
      this.parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
      this.parametersLabel.setVisible(false);
      this.functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
      this.functionsLabel.setVisible(false);
      this.variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
      this.variablesLabel.setVisible(false);
      // Header and body share the same corner, and the 30-unit header is drawn over the top of the
      // 280-unit body.
      this.headerRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 350.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
      this.headerRectangle.setVisible(false);
      this.bodyRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 350.0, 280.0, 10.0, 1.0, LINE_STYLE_SOLID);
      this.bodyRectangle.setVisible(false);
      // Title sits 10 units right of and 6 units below the header's corner, inside the header
      // band.
      this.titleText = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
      this.titleText.setVisible(false);
   }

   @AnyLogicInternalCodegenAPI
   private void createShapeGroup() {
      this.shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[]{this.headerRectangle, this.bodyRectangle, this.titleText});
      this.shapeGroup.setVisible(false);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Object getPersistentShape(int i) {
      switch(i) {
         case 7:
            return this.parametersLabel;
         case 8:
            return this.functionsLabel;
         case 9:
            return this.variablesLabel;
         case 10:
            return this.headerRectangle;
         case 11:
            return this.bodyRectangle;
         case 12:
            return this.titleText;
         case 13:
            return this.shapeGroup;
         default:
            return super.getPersistentShape(i);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOfShape_xjal(Object shape) {
      if (shape == null) {
         return null;
      } else {
         try {
            String result;
            if ((result = this.checkNameOfShape_xjal(shape, this.parametersLabel, "ParametersLabel")) != null) {
               return result;
            }

            if ((result = this.checkNameOfShape_xjal(shape, this.functionsLabel, "FunctionsLabel")) != null) {
               return result;
            }

            if ((result = this.checkNameOfShape_xjal(shape, this.variablesLabel, "VariablesLabel")) != null) {
               return result;
            }

            if ((result = this.checkNameOfShape_xjal(shape, this.headerRectangle, "roundRectangle1")) != null) {
               return result;
            }

            if ((result = this.checkNameOfShape_xjal(shape, this.bodyRectangle, "roundRectangle")) != null) {
               return result;
            }

            if ((result = this.checkNameOfShape_xjal(shape, this.titleText, "text")) != null) {
               return result;
            }

            if ((result = this.checkNameOfShape_xjal(shape, this.shapeGroup, "group2")) != null) {
               return result;
            }
         } catch (Exception ignored) {
            return null;
         }

         return super.getNameOfShape_xjal(shape);
      }
   }

   @AnyLogicInternalCodegenAPI
   private void drawPorts(Panel shapeRuntimePanel, Graphics2D shapeDrawGraphics2D, boolean showPorts, boolean showShapeHandles) {
      if (!showShapeHandles || !showPorts) {
         this.drawPort(shapeRuntimePanel, shapeDrawGraphics2D, 250, -250, 10, 0, null, this.out);
         this.drawPort(shapeRuntimePanel, shapeDrawGraphics2D, 240, -240, 10, 0, null, this.ccl);
      }

   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
      // super is always passed true for isSuccessor. This entry draws its own ports using the
      // caller's flags.
      super.drawModelElements(panel, g, publicOnly, true);
      // Ports are drawn unless this is a successor drawing only public elements.
      if (!isSuccessor || !publicOnly) {
         this.drawPort(panel, g, 250, -250, 10, 0, null, this.out);
         this.drawPort(panel, g, 240, -240, 10, 0, null, this.ccl);
      }

   }

   @AnyLogicInternalCodegenAPI
   private boolean inspectPortAt(Panel shapeRuntimePanel, double drawCenterX, double drawCenterY, boolean showPorts, boolean showShapeHandles) {
      if (showShapeHandles && showPorts) {
         return false;
      } else if (this.modelElementContains(drawCenterX, drawCenterY, 250.0, -250.0)) {
         shapeRuntimePanel.addInspect(250.0, -250.0, this, "out");
         return true;
      } else if (this.modelElementContains(drawCenterX, drawCenterY, 240.0, -240.0)) {
         shapeRuntimePanel.addInspect(240.0, -240.0, this, "ccl");
         return true;
      } else {
         return false;
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
      // publicOnly and isSuccessor are passed as the showPorts and showShapeHandles flags. When no
      // port is hit, the click goes to the superclass with isSuccessor forced to true, matching
      // drawModelElements().
      boolean result = !isSuccessor || !publicOnly ? this.inspectPortAt(panel, x, y, publicOnly, isSuccessor) : false;
      return result ? true : super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOf(Port<?, ?> p) {
      if (p == this.out) {
         return "out";
      } else {
         return p == this.ccl ? "ccl" : super.getNameOf(p);
      }
   }

   /**
    * Shapes and ports exist before any block. The blocks are instantiated here only when this
    * class is the concrete type; otherwise the subclass is expected to do it.
    */
   public PedQueueCollectionEntry_xjal(Engine engine, Agent owner, AgentList<? extends PedQueueCollectionEntry_xjal> population) {
      super(engine, owner, population);
      this.createShapes();
      this.out = new Port<>(this);
      this.ccl = new Port<>(this);
      if (isTopLevelClass_xjal(PedQueueCollectionEntry_xjal.class)) {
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
      // Creation order gives the blocks the same sequence as the flow: enter block, queue, Hold.
      super.instantiateBaseStructure_xjal();
      this.enterBlock = this.instantiate_enterBlock_xjal();
      this.pedQueue = this.instantiate_pedQueue_xjal();
      this.hold = this.instantiate_hold_xjal();
   }

   @AnyLogicInternalCodegenAPI
   private static void unusedStaticHookThree() {
   }

   /**
    * Builds shapes and ports only; the embedded blocks and parameters are not set here.
    */
   public PedQueueCollectionEntry_xjal() {
      this.createShapes();
      this.out = new Port<>(this);
      this.ccl = new Port<>(this);
   }

   /**
    * Fields are assigned directly after markParametersAreSet(), so no setter re-binding or
    * onChange() runs.
    */
   public PedQueueCollectionEntry_xjal(PedQueueCollection_xjal collection, QueueUnit queueUnit, boolean reverse) {
      this.createShapes();
      this.out = new Port<>(this);
      this.ccl = new Port<>(this);
      this.markParametersAreSet();
      this.collection = collection;
      this.queueUnit = queueUnit;
      this.reverse = reverse;
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void create() {
      super.create();
      this.shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[]{this.headerRectangle, this.bodyRectangle, this.titleText});
      this.shapeGroup.setVisible(false);
      // icon shapes: polyline2, polyline, line, line1, line2
      iconShape.initialize_xjal(true, true, new Object[]{2, 3, 4, 5, 6});
      this.enterBlock.selectOutputIn = this.collection.selectQueueBlock;
      createEnterBlock(this.enterBlock);
      initPedQueueDefaults(this.pedQueue);
      createPedQueue(this.pedQueue);
      initHoldDefaults(this.hold);
      createHold(this.hold);
      this.enterBlock.out.connect(this.pedQueue.in);
      // Agents released by the Hold leave the entry through out; ccl exposes the queue's own ccl
      // port.
      this.out.map((Port)this.hold.out);
      this.ccl.map((Port)this.pedQueue.ccl);
      this.pedQueue.out.connect((Port)this.hold.in);
      this.setupInitialConditions_xjal(PedQueueCollectionEntry_xjal.class);
      if (isTopLevelClass_xjal(PedQueueCollectionEntry_xjal.class)) {
         this.onCreate();
      }

   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void start() {
      // Blocks start in flow order after the superclass; onStartup() fires only when this class is
      // the concrete type.
      super.start();
      this.enterBlock.start();
      this.pedQueue.start();
      this.hold.start();
      if (isTopLevelClass_xjal(PedQueueCollectionEntry_xjal.class)) {
         this.onStartup();
      }

   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void setupPlainVariables_xjal() {
      super.setupPlainVariables_xjal();
   }

   @AnyLogicInternalCodegenAPI
   private static void unusedStaticHookFour() {
   }

   public PedQueueCollection_xjal get_PedQueueCollection_xjal() {
      Agent owner;
      // Returns null when the owner is missing or is not a collection; the three getters below
      // inherit this.
      return (owner = this.getOwner()) instanceof PedQueueCollection_xjal ? (PedQueueCollection_xjal)owner : null;
   }

   public PedServices_xjal get_PedServices_xjal() {
      PedQueueCollection_xjal collection;
      PedServices_xjal scope;
      // Each scope is looked up through the owning collection and is null when either the
      // collection or its scope is null.
      return (collection = this.get_PedQueueCollection_xjal()) != null && (scope = collection.get_PedServices_xjal()) != null ? scope : null;
   }

   public PedGround_xjal get_PedGround_xjal() {
      PedQueueCollection_xjal collection;
      PedGround_xjal scope;
      return (collection = this.get_PedQueueCollection_xjal()) != null && (scope = collection.get_PedGround_xjal()) != null ? scope : null;
   }

   public PedSettings get_PedSettings() {
      PedQueueCollection_xjal collection;
      PedSettings scope;
      return (collection = this.get_PedQueueCollection_xjal()) != null && (scope = collection.get_PedSettings()) != null ? scope : null;
   }

   @Override
   public List<Object> getEmbeddedObjects() {
      List<Object> list = super.getEmbeddedObjects();
      if (list == null) {
         list = new LinkedList<>();
      }

      ((List)list).add(this.enterBlock);
      ((List)list).add(this.pedQueue);
      ((List)list).add(this.hold);
      return list;
   }

   @Override
   public AgentList<? extends PedQueueCollectionEntry_xjal> getPopulation() {
      return (AgentList<? extends PedQueueCollectionEntry_xjal>)super.getPopulation();
   }

   @Override
   public List<? extends PedQueueCollectionEntry_xjal> agentsInRange(double range) {
      return (List<? extends PedQueueCollectionEntry_xjal>)super.agentsInRange(range);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void onDestroy() {
      this.out.onDestroy();
      this.ccl.onDestroy();
      this.enterBlock.onDestroy();
      this.pedQueue.onDestroy();
      this.hold.onDestroy();
      super.onDestroy();
   }

   static {
      // Variables, parameters and functions labels share one Font instance.
      _VariablesLabel_Font = _ParametersLabel_Font;
      _text_Font = new Font("SansSerif", 1, 14);
      _roundRectangle_Fill_Color = new Color(1838861618, true);
      // Appends this class's top-level shape ids to the inherited presentation content.
      _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{7, 8, 9, 13});
      _polyline2_pointsDX = _polyline2_pointsDX_xjal();
      _polyline2_pointsDY = _polyline2_pointsDY_xjal();
      _polyline_pointsDX = _polyline_pointsDX_xjal();
      _polyline_pointsDY = _polyline_pointsDY_xjal();
   }
}
