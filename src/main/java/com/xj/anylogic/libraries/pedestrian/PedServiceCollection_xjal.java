/*
 * Groups one service entry per service unit of a linked PedServices block and routes each arriving
 * pedestrian to one of them. Arrivals on the in port go into a select-output helper block, which
 * asks selectService for the target entry. The out and ccl ports of every entry are mapped onto
 * the collection's own out and ccl ports. loadSettings builds one entry per ServiceUnit of
 * services.services and records it in a hash map that getService reads; the map is transient, so
 * readObject rebuilds it from the restored entries. The lifecycle runs constructor, then create,
 * then start; the rest of the class draws the block icon and its ports.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentArrayList;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.ServiceBase;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the consumer agent type, so selectService, delay and the event hooks receive consumers
 * already typed as T.
 */
public class PedServiceCollection_xjal<T extends Agent> extends PedBlock_xjal {
   /** Reference to the PedServices setting block. */
   public PedServices_xjal services;

   /** Hash map for quick access of entries via service units. */
   @AnyLogicCustomSerialization
   private transient HashMap<ServiceUnit, PedServiceCollectionEntry_xjal> serviceEntries = new HashMap<ServiceUnit, PedServiceCollectionEntry_xjal>();

   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

   /**
    * This routing block is the target of the in port. It is built by
    * instantiate_selectServiceBlock_xjal as a ServiceSelectOutput, so every routing choice is
    * delegated to selectService. It is only assigned when instantiateBaseStructure_xjal runs.
    */
   public SelectOutputIn<T> selectServiceBlock;

   /***
    * Actual service entries.
    */
   public PedServiceCollection_xjal<T>._entries_Class entries = new _entries_Class(this);

   /**
    * Entry list whose setup hooks forward to the enclosing collection: callSetupParameters fills
    * in default field values, and callCreate creates the entry and maps its ports.
    */
   public class _entries_Class extends AgentArrayList<PedServiceCollectionEntry_xjal<T>> {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6304852836843567603L;

      /**
       * Holds the enclosing instance so the hooks can reach its private helpers.
       */
      private PedServiceCollection_xjal collection;

      _entries_Class(final Agent owner) {
         super(owner);
         collection  =  PedServiceCollection_xjal.this;
      }

      @Override
      public @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI void callSetupParameters(com.xj.anylogic.libraries.pedestrian.PedServiceCollectionEntry_xjal<T> agent, int index) {
         // Overwrites collection, serviceUnit and suspended with defaults. The three-argument
         // add_entries skips this hook so that the values it was given are kept.
         collection.initEntryDefaults(agent);
      }

      @Override
      public @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI void callCreate(com.xj.anylogic.libraries.pedestrian.PedServiceCollectionEntry_xjal<T> agent, int index) {
         // Creates the entry and wires its ports into the collection.
         collection.createAndMapEntry(agent);
      }
   }

   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final Font _ParametersLabel1_Font = new Font("SansSerif", 1, 16);
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final Font _FunctionsLabel1_Font = _ParametersLabel1_Font;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final Font _VariablesLabel1_Font = _ParametersLabel1_Font;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final Font _text_Font = new Font("SansSerif", 1, 14);
   protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

   /**
    * These ids are the switch keys used by the shape methods below. Any id not listed in a switch
    * falls through to the superclass.
    */
   protected static final int polyline6 = 2;
   protected static final int line2 = 3;
   protected static final int polyline3 = 4;
   protected static final int polyline5 = 5;
   protected static final int oval = 6;
   protected static final int polyline1 = 7;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _ParametersLabel1 = 8;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _FunctionsLabel1 = 9;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _VariablesLabel1 = 10;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _roundRectangle1 = 11;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _roundRectangle = 12;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _text = 13;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _group2 = 14;
   /**
    * One past the highest id declared here, which is 14 for _group2.
    */
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int _SHAPE_NEXT_ID_xjal = 15;

   /**
    * Holds the superclass content followed by the three labels and group2. getShapeGroupContent
    * returns it for group id 0.
    */
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[] {_ParametersLabel1, _FunctionsLabel1, _VariablesLabel1, _group2});
   /**
    * Each point array is built once by its static factory method and shared by every instance.
    */
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline6_pointsDX = _polyline6_pointsDX_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline6_pointsDY = _polyline6_pointsDY_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline3_pointsDX = _polyline3_pointsDX_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline3_pointsDY = _polyline3_pointsDY_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline5_pointsDX = _polyline5_pointsDX_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline5_pointsDY = _polyline5_pointsDY_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline1_pointsDX = _polyline1_pointsDX_xjal();
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   protected static final double[] _polyline1_pointsDY = _polyline1_pointsDY_xjal();
   /**
    * These shapes are built in getTopBlock and, for the group, in create. getPersistentShape
    * returns them by id.
    */
   private com.xj.anylogic.engine.presentation.ShapeText parametersLabel;
   private com.xj.anylogic.engine.presentation.ShapeText functionsLabel;
   private com.xj.anylogic.engine.presentation.ShapeText variablesLabel;
   private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle headerRectangle;
   private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle bodyRectangle;
   private com.xj.anylogic.engine.presentation.ShapeText flowchartText;
   private com.xj.anylogic.engine.presentation.ShapeGroup shapeGroup;
   /**
    * Every entry's out and ccl ports are mapped onto out and ccl. The in port is mapped to
    * selectServiceBlock.in during create.
    */
   public Port<Object, Object> out;
   public Port<Object, Object> ccl;
   public Port<Object, Object> in;
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = -6304852841395251699L;

   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   public PedServices_xjal _services_DefaultValue_xjal() {
      // The default is null, so a collection has no services block until one is assigned.
      return (PedServices_xjal)null;
   }

   public void set_services(PedServices_xjal value) {
      // The identity check skips onChange when the same block is assigned again.
      if(value == services) return; 
      services = value;
      onChange();
   }

   private void getRootAgent() {
   }

   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   private static void unusedStaticHookG() {
   }

   /**
    * Returns the entry a consumer should go to. ServiceSelectOutput.choice and selectEnterBlock
    * both read enterBlock from the returned entry.
    */
   public PedServiceCollectionEntry_xjal selectService(T consumer) {
      return null;
   }

   public double delay(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      // Draws a new service time uniformly between 2 and 3 seconds on each call, so consumers at
      // the same entry usually get different delays. second() expresses one second in model time
      // units.
      return uniform(2. * second(), 3. * second());
   }

   public double recoveryDelay(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      // Zero means no pause before an entry can serve its next consumer.
      return 0.;
   }

   public boolean straightDirection(T consumer) {
      return true;
   }

   /**
    * The event hooks below are empty in this class. Each ServiceEntry calls them with itself as
    * the entry argument, so an override can tell which entry fired.
    */
   public void onEnter(PedServiceCollectionEntry_xjal<T> serviceEntry, T consumer) {
   }

   public void onExit(PedServiceCollectionEntry_xjal<T> serviceEntry, T consumer) {
   }

   public void onCancel(PedServiceCollectionEntry_xjal<T> serviceEntry, T consumer) {
   }

   public void onBeginService(PedServiceCollectionEntry_xjal<T> serviceEntry, T consumer) {
   }

   public void onEndService(PedServiceCollectionEntry_xjal<T> service, T consumer) {
   }

   /**
    * This hook gets no consumer argument, because the entry reports that it has no one left to
    * serve.
    */
   public void onBecomeIdle(PedServiceCollectionEntry_xjal<T> serviceEntry) {
   }

   @Override
   public void setParametersToDefaultValues() {
      super.setParametersToDefaultValues();
      // The superclass defaults are applied first; then services is reset to null.
      services = _services_DefaultValue_xjal();
   }

   @Override
   public boolean setParameter(final String propertyName, final Object propertyValue, final boolean notifyChanges) {
      // Any name other than services goes to the superclass. With notifyChanges the setter runs,
      // which calls onChange unless the value is unchanged; otherwise the field is written without
      // notification. A value that is not a PedServices_xjal makes the cast throw
      // ClassCastException.
      if(!"services".equals(propertyName)) return super.setParameter(propertyName,propertyValue,notifyChanges);
      if(notifyChanges) {
         set_services((PedServices_xjal)propertyValue);
      } else {
         services = (PedServices_xjal)propertyValue;
      }

      return true;
   }

   @Override
   public String getNameOf(final Agent agent) {
      // Only the routing block is named here; other agents go to the superclass.
      if(agent == selectServiceBlock) return "selectServiceBlock";
      return super.getNameOf(agent);
   }

   @Override
   public String getNameOf(final AgentList<?> list) {
      // Only the entries list is named here; other lists go to the superclass.
      if(list == entries) return "entries";
      return super.getNameOf(list);
   }

   public PedServiceCollectionEntry_xjal<T> add_entries() {
      // The index is the list size before adding, because instantiate_entries_xjal appends the
      // entry. For example, with 3 existing entries the new one gets index 3.
      int index = entries.size();
      // Steps: append, fill defaults, create and map ports, then start. Mapping must happen before
      // start so the new entry's output already reaches the collection's ports.
      PedServiceCollectionEntry_xjal entry = instantiate_entries_xjal(index);
      entries.callSetupParameters(entry,index);
      entries.callCreate(entry,index);
      entry.start();
      return entry;
   }

   public PedServiceCollectionEntry_xjal<T> add_entries(PedServiceCollection_xjal collection_, com.xj.anylogic.engine.markup.ServiceUnit serviceUnit0, boolean suspended_) {
      // Same index rule as the no-argument variant. Here the fields are set directly after
      // markParametersAreSet, and callSetupParameters is skipped so the defaults cannot overwrite
      // the given unit and flag.
      int index = entries.size();
      PedServiceCollectionEntry_xjal entry = instantiate_entries_xjal(index);
      entry.markParametersAreSet();
      entry.collection = collection_;
      entry.serviceUnit = serviceUnit0;
      entry.suspended = suspended_;
      entries.callCreate(entry,index);
      entry.start();
      return entry;
   }

   public boolean remove_entries(PedServiceCollectionEntry_xjal<T> agent) {
      // Returns false and leaves the agent untouched when it is not in the list.
      if(!entries._remove(agent)) return false;
      agent.setDestroyed();
      return true;
   }

   protected SelectOutputIn<T> instantiate_selectServiceBlock_xjal() {
      PedServiceCollection_xjal$ServiceSelectOutput agent;
      // The collection is passed as both the owning collection and the owner. The population is
      // null, and the helper's constructor also passes null to its superclass.
      agent = new PedServiceCollection_xjal$ServiceSelectOutput(this,getEngine(),this,null);
      return agent;
   }

   private static void disableProbabilisticCondition(SelectOutputIn block) {
      // create calls this on the routing block before the block itself is created.
      block.conditionIsProbabilistic = false;
   }

   private static void createSelectOutput(SelectOutputIn selectOutput) {
      selectOutput.create();
   }

   protected PedServiceCollectionEntry_xjal<T> instantiate_entries_xjal(int index) {
      com.xj.anylogic.libraries.pedestrian.PedServiceCollectionEntry_xjal agent;
      // The entry receives its index and joins the list right away, before any setup hook runs.
      agent = new PedServiceCollection_xjal$ServiceEntry(this,getEngine(),this,entries,index);
      entries._add(agent);
      return agent;
   }

   private void initEntryDefaults(PedServiceCollectionEntry_xjal<T> newAgent) {
      // Binds the entry to this collection and resets its unit and suspended flag to their
      // declared defaults.
      newAgent.collection  =  this;
      newAgent.serviceUnit  =  newAgent._serviceUnit_DefaultValue_xjal();
      newAgent.suspended  =  newAgent._suspended_DefaultValue_xjal();      
   }

   private void createAndMapEntry(PedServiceCollectionEntry_xjal<T> newAgent) {
      // The entry is created before its ports are mapped. After mapping, consumers leaving any
      // entry exit through the collection's out port, and those sent to an entry's ccl exit
      // through the collection's ccl.
      newAgent.create(); 
      out.map(newAgent.out);
      ccl.map(newAgent.ccl);      
   }

   /**
    * Each private forwarder below calls the matching overridable method with the same arguments.
    * selectEnterBlock does the same thing as ServiceSelectOutput.choice.
    */
   private SelectOutputOut selectEnterBlock(T consumer) {
      return selectService(consumer).enterBlock;
   }

   private double computeDelay(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      return delay(service, consumer);
   }

   private double computeRecoveryDelay(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      return recoveryDelay(service, consumer);
   }

   private boolean computeStraightDirection(T consumer) {
      return straightDirection(consumer);
   }

   private void notifyEnter(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      onEnter(service, consumer);
   }

   private void notifyExit(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      onExit(service, consumer);
   }

   private void notifyCancel(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      onCancel(service, consumer);
   }

   private void notifyBeginService(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      onBeginService(service, consumer);
   }

   private void notifyEndService(PedServiceCollectionEntry_xjal<T> service, T consumer) {
      onEndService(service, consumer);
   }

   private void notifyBecomeIdle(PedServiceCollectionEntry_xjal<T> service) {
      onBecomeIdle(service);
   }

   @Override
   final void loadSettings() {
      // services must be set, because services.services is read directly. For each ServiceUnit, in
      // list order, an entry is added with suspended false and stored in the map. Then every entry
      // in the list loads its own settings, including entries that were there before. A second
      // call appends another set of entries, and the map keeps the newer ones.
      super.loadSettings();
      // maintain service unit map for hash map access
      final PedServiceCollection_xjal collection = this;
      ServiceBase serviceBase = services.services;
      // The raw list from getServices is cast to a typed list without checking its elements.
      for(ServiceUnit service : (List<ServiceUnit>) (List) serviceBase.getServices()) {
         PedServiceCollectionEntry_xjal serviceEntry = collection.add_entries(collection, service, false);
         collection.serviceEntries.put(service, serviceEntry);
      }
      for(PedServiceCollectionEntry_xjal serviceEntry1 : entries) {
         serviceEntry1.loadSettings();
      }
   }

   protected PedServiceCollectionEntry_xjal<T> getService(ServiceUnit serviceUnit) {
      // Returns null for a unit that has no entry in the map.
      return serviceEntries.get(serviceUnit);
   }

   protected void cancel(T consumer) {
      // The cancel request goes to every entry, not only to the one that holds the consumer.
      for (PedServiceCollectionEntry_xjal<T> serviceEntry : entries) {
         serviceEntry.cancel(consumer);
      }
   }

   protected void cancelAll() {
      // Forwards cancelAll to each entry in list order.
      for (PedServiceCollectionEntry_xjal<T> serviceEntry : entries) {
         serviceEntry.cancelAll();
      }
   }

   private List<PedServiceCollectionEntry_xjal<T>> sortServices(Comparator<PedServiceCollectionEntry_xjal<T>> comparator) {
      // Sorts a fresh copy, so the order of entries is left unchanged. Collections.sort is stable,
      // so entries at equal distances keep their list order.
      List<PedServiceCollectionEntry_xjal<T>> serviceList = createServiceList();
      Collections.sort(serviceList, comparator);
      return serviceList;
   }

   protected List<PedServiceCollectionEntry_xjal<T>> createServiceList() {
      // A new ArrayList is built on each call, so callers may reorder or trim it freely.
      List<PedServiceCollectionEntry_xjal<T>> serviceList = new ArrayList<PedServiceCollectionEntry_xjal<T>>();
      for (PedServiceCollectionEntry_xjal<T> serviceEntry : entries) {
         serviceList.add(serviceEntry);
      }
      return serviceList;
   }

   final List<PedServiceCollectionEntry_xjal<T>> sortedServicesFrom(PlanarPoint referencePosition) {
      // Returns entries ordered by ascending distance from the point. For example, entries at
      // distances 5, 2 and 8 come back in the order 2, 5, 8.
      return sortServices(new ServiceComparator<T>(referencePosition, false));
   }

   private List<PedServiceCollectionEntry_xjal<T>> listServicesFrom(PlanarPoint referencePosition) {
      // Produces the same ordering as sortedServicesFrom.
      return sortServices(new ServiceComparator<T>(referencePosition, false));
   }

   protected void ping() {
      // Pings each entry in list order.
      for (PedServiceCollectionEntry_xjal<T> serviceEntry : entries) {
         serviceEntry.ping();
      }
   }

   private void resetState() {
      // Repeats the entry-building loop of loadSettings without loading the entries' settings.
      // Entries already in the list are not removed, and the map takes the new entry for each
      // unit.
      ServiceBase serviceBase = services.services;
      for(ServiceUnit service : (List<ServiceUnit>) (List) serviceBase.getServices()) {
         PedServiceCollectionEntry_xjal serviceEntry = add_entries(this, service, false);
         serviceEntries.put(service, serviceEntry);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isPublicPresentationDefined() {
      return super.isPublicPresentationDefined();
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline6_pointsDX_xjal() {
      // The points are offsets from the shape origin given by getShapeX and getShapeY. For
      // polyline6 at (215,-258), the six vertices span x 210 to 239 and y -258 to -242.
      return new double[] {0.,-5.,0.,19.,24.,19.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline6_pointsDY_xjal() {
      return new double[] {0.,8.,16.,16.,8.,0.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline3_pointsDX_xjal() {
      // The polyline3 offsets match polyline1 in x but bend upward by 2 instead of downward.
      return new double[] {0.,2.,12.,14.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline3_pointsDY_xjal() {
      return new double[] {0.,-2.,-2.,0.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline5_pointsDX_xjal() {
      // Three distinct points, with the last point repeating the first.
      return new double[] {0.,-5.,-5.,0.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline5_pointsDY_xjal() {
      return new double[] {0.,-3.,3.,0.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline1_pointsDX_xjal() {
      return new double[] {0.,2.,12.,14.};
   }

   @AnyLogicInternalCodegenAPI
   protected static final double[] _polyline1_pointsDY_xjal() {
      return new double[] {0.,2.,2.,0.};
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean onShapeClick(final int id, final int index, final double x, final double y) {
      // A click on polyline6 is consumed and does nothing else; every other id goes to the
      // superclass.
      switch(id) {
         case polyline6: return true;
         default: return super.onShapeClick(id,index,x,y);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public int[] getShapeGroupContent(final int id) {
      switch(id) {
         // Group 0 is the top presentation group built in _presentation_content.
         case 0: return _presentation_content;
         default: return super.getShapeGroupContent(id);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOfShape(final int id) {
      // Names are reported only for the six icon shapes; the persistent shapes are named in
      // getNameOfShape_xjal.
      switch(id) {
         case polyline6: return "polyline6";
         case line2: return "line2";
         case polyline3: return "polyline3";
         case polyline5: return "polyline5";
         case oval: return "oval";
         case polyline1: return "polyline1";
         default: return super.getNameOfShape(id);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public com.xj.anylogic.engine.presentation.ShapeType getShapeType(final int id) {
      switch(id) {
         case polyline6: return SHAPE_POLYLINE;
         case line2: return SHAPE_LINE;
         case polyline3: return SHAPE_POLYLINE;
         case polyline5: return SHAPE_POLYLINE;
         case oval: return SHAPE_OVAL;
         case polyline1: return SHAPE_POLYLINE;
         default: return super.getShapeType(id);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeX(final int id, final int index) {
      // Each x value pairs with the y value of the same id in getShapeY to place the icon shape.
      switch(id) {
         case polyline6: return 215.;
         case line2: return 217.;
         case polyline3: return 218.;
         case polyline5: return 237.;
         case oval: return 225.;
         case polyline1: return 218.;
         default: return super.getShapeX(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeY(final int id, final int index) {
      switch(id) {
         case polyline6: return -258.;
         case line2: return -250.;
         case polyline3: return -244.;
         case polyline5: return -250.;
         case oval: return -250.;
         case polyline1: return -256.;
         default: return super.getShapeY(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Color getShapeLineColor(final int id, final int index) {
      // polyline5 and oval return null as their line color; their fill comes from
      // getShapeFillColor.
      switch(id) {
         case polyline6: return darkOliveGreen;
         case line2: return black;
         case polyline3: return darkOliveGreen;
         case polyline5: return null;
         case oval: return null;
         case polyline1: return darkOliveGreen;
         default: return super.getShapeLineColor(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Color getShapeFillColor(final int id, final int index) {
      // Only three shapes have a fill color here; the rest use the superclass value.
      switch(id) {
         case polyline6: return yellowGreen;
         case polyline5: return black;
         case oval: return darkOliveGreen;
         default: return super.getShapeFillColor(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public com.xj.anylogic.engine.presentation.LineStyle getShapeLineStyle(final int id, final int index) {
      switch(id) {
         case polyline6: return LINE_STYLE_SOLID;
         case line2: return LINE_STYLE_SOLID;
         case polyline3: return LINE_STYLE_SOLID;
         case polyline5: return LINE_STYLE_SOLID;
         case oval: return LINE_STYLE_SOLID;
         case polyline1: return LINE_STYLE_SOLID;
         default: return super.getShapeLineStyle(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeLineDx(final int id, final int index) {
      // With dx 18 and dy 0, line2 runs horizontally from (217,-250) to (235,-250).
      switch(id) {
         case line2: return 18.;
         default: return super.getShapeLineDx(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeLineDy(final int id, final int index) {
      switch(id) {
         case line2: return 0.;
         default: return super.getShapeLineDy(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeWidth(final int id, final int index) {
      // The oval is 6 by 6, which matches a radius of 3 on each axis.
      switch(id) {
         case oval: return 6.;
         default: return super.getShapeWidth(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeHeight(final int id, final int index) {
      switch(id) {
         case oval: return 6.;
         default: return super.getShapeHeight(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeRadiusX(final int id, final int index) {
      switch(id) {
         case oval: return 3.;
         default: return super.getShapeRadiusX(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double getShapeRadiusY(final int id, final int index) {
      switch(id) {
         // The y radius delegates to the x radius, so the oval stays circular if the x radius
         // changes.
         case oval: return getShapeRadiusX(id,index);
         default: return super.getShapeRadiusY(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public int getShapeNPoints(final int id, final int index) {
      // Each point count must match the length of the arrays returned by getShapePointsDx and
      // getShapePointsDy: 6 for polyline6 and 4 for the others.
      switch(id) {
         case polyline6: return 6;
         case polyline3: return 4;
         case polyline5: return 4;
         case polyline1: return 4;
         default: return super.getShapeNPoints(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isShapeClosed(final int id, final int index) {
      switch(id) {
         // Only polyline6 is closed; its last point is joined back to its first.
         case polyline6: return true;
         default: return super.isShapeClosed(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double[] getShapePointsDx(final int id, final int index) {
      switch(id) {
         // These return the shared static arrays, not copies.
         case polyline6: return _polyline6_pointsDX;
         case polyline3: return _polyline3_pointsDX;
         case polyline5: return _polyline5_pointsDX;
         case polyline1: return _polyline1_pointsDX;
         default: return super.getShapePointsDx(id,index);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public double[] getShapePointsDy(final int id, final int index) {
      switch(id) {
         case polyline6: return _polyline6_pointsDY;
         case polyline3: return _polyline3_pointsDY;
         case polyline5: return _polyline5_pointsDY;
         case polyline1: return _polyline1_pointsDY;
         default: return super.getShapePointsDy(id,index);
      }
   }

   @AnyLogicInternalCodegenAPI
   private void getTopBlock() {
      // Builds the three labels, the header and body rectangles, and the title text, all hidden.
      // Every constructor calls this, so these fields are set before create builds the group from
      // them.
      parametersLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,false,70.,60.,0.,0.,gray,"Parameters",_ParametersLabel1_Font,ALIGNMENT_LEFT);
      parametersLabel.setVisible(false);
      functionsLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,false,670.,60.,0.,0.,gray,"Functions",_FunctionsLabel1_Font,ALIGNMENT_LEFT);
      functionsLabel.setVisible(false);
      variablesLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,false,370.,60.,0.,0.,gray,"Variables",_VariablesLabel1_Font,ALIGNMENT_LEFT);
      variablesLabel.setVisible(false);
      headerRectangle = new com.xj.anylogic.engine.presentation.ShapeRoundedRectangle(true,-350.,-190.,0.,null,oliveDrab,350.,30.,10.,1.,LINE_STYLE_SOLID);
      headerRectangle.setVisible(false);
      bodyRectangle = new com.xj.anylogic.engine.presentation.ShapeRoundedRectangle(true,-350.,-190.,0.,com.xj.anylogic.engine.presentation.UtilitiesColor.black,_roundRectangle_Fill_Color,350.,280.,10.,1.,LINE_STYLE_SOLID);
      bodyRectangle.setVisible(false);
      flowchartText = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,true,-340.,-184.,0.,0.,white,"Flowchart",_text_Font,ALIGNMENT_LEFT);
      flowchartText.setVisible(false);
   }

   @AnyLogicInternalCodegenAPI
   private void createShapeGroup() {
      // Reads headerRectangle, bodyRectangle and flowchartText, so it must run after getTopBlock.
      shapeGroup = new com.xj.anylogic.engine.presentation.ShapeGroup(this,SHAPE_DRAW_2D,false,400.,-140.,0.,0.,new Object[] {headerRectangle,bodyRectangle,flowchartText});
      shapeGroup.setVisible(false);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public Object getPersistentShape(final int id) {
      // Each id maps to the field filled by getTopBlock or create; other ids go to the superclass.
      switch(id) {
         case _ParametersLabel1: return parametersLabel;
         case _FunctionsLabel1: return functionsLabel;
         case _VariablesLabel1: return variablesLabel;
         case _roundRectangle1: return headerRectangle;
         case _roundRectangle: return bodyRectangle;
         case _text: return flowchartText;
         case _group2: return shapeGroup;
         default: return super.getPersistentShape(id);
      }
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOfShape_xjal(final Object shape) {
      // A null shape has no name.
      if(shape == null) {
         return null;
      }

      // Checks the fields in a fixed order and returns the first name that matches. Any exception
      // from a check yields null instead of falling through to the superclass.
      try {
         String name;
         name  =  checkNameOfShape_xjal(shape,parametersLabel,"ParametersLabel1");
         if(name != null) {
            return name;
         }
         name  =  checkNameOfShape_xjal(shape,functionsLabel,"FunctionsLabel1");
         if(name != null) {
            return name;
         }
         name  =  checkNameOfShape_xjal(shape,variablesLabel,"VariablesLabel1");
         if(name != null) {
            return name;
         }
         name  =  checkNameOfShape_xjal(shape,headerRectangle,"roundRectangle1");
         if(name != null) {
            return name;
         }
         name  =  checkNameOfShape_xjal(shape,bodyRectangle,"roundRectangle");
         if(name != null) {
            return name;
         }
         name  =  checkNameOfShape_xjal(shape,flowchartText,"text");
         if(name != null) {
            return name;
         }
         name  =  checkNameOfShape_xjal(shape,shapeGroup,"group2");
         if(name != null) {
            return name;
         }
      } catch (Exception e) {
         return null;
      }

      return super.getNameOfShape_xjal(shape);
   }

   @AnyLogicInternalCodegenAPI
   private void drawPorts(final com.xj.anylogic.engine.presentation.Panel panel, final java.awt.Graphics2D g, boolean top, final boolean topDrawingNotDone) {
      // Nothing is drawn when both flags are true. drawModelElements passes publicOnly as top and
      // isSuccessor as topDrawingNotDone.
      if(topDrawingNotDone && top) {
         return;
      }

      // The port positions out (250,-250), ccl (240,-240) and in (200,-250) are the same points
      // that the click handlers test.
      drawPort(panel,g,250,-250,10,0,null,out);
      drawPort(panel,g,240,-240,10,0,null,ccl);
      drawPort(panel,g,200,-250,10,0,null,in);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void drawModelElements(final com.xj.anylogic.engine.presentation.Panel panel, final Graphics2D g, final boolean publicOnly, final boolean isSuccessor) {
      // The superclass is always told it is a successor, so this class draws its own ports
      // afterwards.
      super.drawModelElements(panel,g,publicOnly,true);
      drawPorts(panel,g,publicOnly,isSuccessor);   
   }

   @AnyLogicInternalCodegenAPI
   private boolean addPortInspects(com.xj.anylogic.engine.presentation.Panel panel, double x, double y, boolean drawnBySuperClass, final boolean topInspectNotDone) {
      // Returns false without testing any port when both flags are true. Otherwise the first port
      // whose area contains the point is inspected.
      if(topInspectNotDone && drawnBySuperClass) {
         return false;
      }

      if(modelElementContains(x,y,250.,-250.)) {
         panel.addInspect(250.,-250.,this,"out");
         return true;
      }
      if(modelElementContains(x,y,240.,-240.)) {
         panel.addInspect(240.,-240.,this,"ccl");
         return true;
      }
      if(modelElementContains(x,y,200.,-250.)) {
         panel.addInspect(200.,-250.,this,"in");
         return true;
      }

      return false;
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean onClickModelAt(com.xj.anylogic.engine.presentation.Panel panel, final double x, final double y, int clickCount, final boolean publicOnly, final boolean isSuccessor) {
      boolean wasAdded  =  false;
      // The ports are hit-tested unless the call is both public-only and from a successor. At most
      // one port is inspected per click.
      if(!isSuccessor || !publicOnly) {
         if(modelElementContains(x,y,250.,-250.)) {
            panel.addInspect(250.,-250.,this,"out");
            wasAdded  =  true;
         } else 
         if(modelElementContains(x,y,240.,-240.)) {
            panel.addInspect(240.,-240.,this,"ccl");
            wasAdded  =  true;
         } else 
         if(modelElementContains(x,y,200.,-250.)) {
            panel.addInspect(200.,-250.,this,"in");
            wasAdded  =  true;
         }
      }

      if(wasAdded) return true;
      // When no port was hit, the click goes to the superclass with isSuccessor true.
      return super.onClickModelAt(panel,x,y,clickCount,publicOnly,true);
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public String getNameOf(final Port<?, ?> port) {
      // The three ports are matched by identity; any other port goes to the superclass.
      if(port == out) return "out";
      if(port == ccl) return "ccl";
      if(port == in) return "in";
      return super.getNameOf(port);
   }

   public PedServiceCollection_xjal(final Engine engine, final Agent owner, final AgentList<? extends PedServiceCollection_xjal> population) {
      super(engine,owner,population);
      // Shapes are built first, then the ports. The base structure, which includes the routing
      // block, is built only when isTopLevelClass_xjal reports this class.
      getTopBlock();
      out = new Port(this);
      ccl = new Port(this);
      in = new Port(this);
      if(isTopLevelClass_xjal(PedServiceCollection_xjal.class)) instantiateBaseStructure_xjal();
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
      // The routing block must exist before create, which configures it and maps the in port to
      // it.
      selectServiceBlock  =  instantiate_selectServiceBlock_xjal();
   }

   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   private static void noOpK() {
   }

   public PedServiceCollection_xjal() {
      // This constructor does not build the routing block; selectServiceBlock stays null until
      // instantiateBaseStructure_xjal runs.
      getTopBlock();
      out = new Port(this);
      ccl = new Port(this);
      in = new Port(this);
   }

   public PedServiceCollection_xjal(com.xj.anylogic.libraries.pedestrian.PedServices_xjal services0) {
      getTopBlock();
      out = new Port(this);
      ccl = new Port(this);
      in = new Port(this);
      // Parameters are marked as set before services is stored directly, without onChange.
      markParametersAreSet();
      this.services = services0;
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void create() {
      // Steps in order: superclass create, the hidden group, the icon shapes, then the routing
      // block is configured and created and the in port is mapped to it. Entries already in the
      // list are then reset to their default fields and created with their ports mapped. Initial
      // conditions run last.
      super.create();
      final PedServiceCollection_xjal thisShape = this;
      // Rebuilds the group from the shapes made in getTopBlock, replacing any group assigned
      // earlier.
      shapeGroup = new com.xj.anylogic.engine.presentation.ShapeGroup(thisShape,SHAPE_DRAW_2D,false,400.,-140.,0.,0.,new Object[] {thisShape.headerRectangle,thisShape.bodyRectangle,thisShape.flowchartText});
      thisShape.shapeGroup.setVisible(false);
      iconShape.initialize_xjal(true,true,new Object[] {PedServiceCollection_xjal.polyline6,PedServiceCollection_xjal.line2,PedServiceCollection_xjal.polyline3,PedServiceCollection_xjal.polyline5,PedServiceCollection_xjal.oval,PedServiceCollection_xjal.polyline1});
      disableProbabilisticCondition(selectServiceBlock);
      createSelectOutput(selectServiceBlock);
      // After this mapping, every arrival on in passes through the routing block and therefore
      // through selectService.
      in.map((Port)selectServiceBlock.in);
      // Entries already in the list have serviceUnit and suspended reset to their defaults in this
      // loop.
      for(int counter  =  0; counter < entries.size(); counter++) {
         initEntryDefaults(entries.get(counter));
         createAndMapEntry(entries.get(counter));
      }

      setupInitialConditions_xjal(PedServiceCollection_xjal.class);
      // onCreate runs only for an exact instance of this class.
      if(isTopLevelClass_xjal(PedServiceCollection_xjal.class)) onCreate();
   }

   @Override
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   public void start() {
      // The entries start before the routing block, so they are running before any consumer is
      // routed to them.
      super.start();
      for(Agent agent : entries) {
         agent.start();
      }

      selectServiceBlock.start();
      // onStartup runs only for an exact instance of this class.
      if(isTopLevelClass_xjal(PedServiceCollection_xjal.class)) onStartup();
   }

   @Override
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   public void setupPlainVariables_xjal() {
      super.setupPlainVariables_xjal();
   }

   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   private static void noOpL() {
   }

   public PedServices_xjal get_PedServices_xjal() {
      // Returns the owner only when it is a PedServices_xjal; otherwise returns null.
      Agent _owner = getOwner();
      if(_owner instanceof PedServices_xjal) {
         return (PedServices_xjal)_owner;
      } else {
         return null;
      }
   }

   public PedGround_xjal get_PedGround_xjal() {
      // Resolves through the owning services block and returns null when there is no such owner or
      // it has no ground.
      PedServices_xjal owner = get_PedServices_xjal();
      if(owner != null) {
         PedGround_xjal _result = owner.get_PedGround_xjal();
         if(_result != null) {
            return _result;
         }

      }
      return null;
   }

   public PedSettings get_PedSettings() {
      // Resolves through the owning services block and returns null when either link is missing.
      PedServices_xjal owner = get_PedServices_xjal();
      if(owner != null) {
         PedSettings _result = owner.get_PedSettings();
         if(_result != null) {
            return _result;
         }

      }
      return null;
   }

   @Override
   public List<Object> getEmbeddedObjects() {
      // The routing block and the entries list are appended to the superclass list, or to a new
      // list when the superclass returns null.
      List<Object> result = super.getEmbeddedObjects();
      if(result == null) result = new LinkedList<Object>();
      result.add(selectServiceBlock);
      result.add(entries);
      return result;
   }

   @Override
   public AgentList<? extends PedServiceCollection_xjal> getPopulation() {
      return (AgentList<? extends PedServiceCollection_xjal>)super.getPopulation();
   }

   @Override
   public List<? extends PedServiceCollection_xjal> agentsInRange(double range) {
      return (List<? extends PedServiceCollection_xjal>)super.agentsInRange(range);
   }

   @Override
   @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
   public void onDestroy() {
      // Ports are released first, then the routing block and each entry, and the superclass last.
      out.onDestroy();
      ccl.onDestroy();
      in.onDestroy();
      selectServiceBlock.onDestroy();
      for(com.xj.anylogic.engine.Agent agent : entries) {
         agent.onDestroy();
      }

      super.onDestroy();
   }

   // support for custom serialization of service entry hash map
   private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
      // The map is not serialized, so it is rebuilt from the restored entries after reading.
      is.defaultReadObject();
      // Each restored entry is keyed by its serviceUnit. If two entries share a unit, the later
      // one in the list ends up in the map.
      this.serviceEntries = new HashMap<ServiceUnit, PedServiceCollectionEntry_xjal>();
      for (PedServiceCollectionEntry_xjal<T> serviceEntry : entries) {
         serviceEntries.put(serviceEntry.serviceUnit, serviceEntry);
      }
   }

   /**
    * Orders entries by the distance from referencePosition to each entry's service position,
    * nearest first. The descending field is passed to getServicePosition.
    */
   static final class ServiceComparator<T extends Agent> implements Comparator<PedServiceCollectionEntry_xjal<T>> {
      private PlanarPoint referencePosition;
      private boolean descending;

      public ServiceComparator(PlanarPoint referencePosition0, boolean descending0) {
         referencePosition  =  referencePosition0;
         descending  =  false;
      }

      /**
       * Performs the same distance comparison as compare.
       */
      private int comparePositions(PedServiceCollectionEntry_xjal<T> serviceEntry1, PedServiceCollectionEntry_xjal<T> serviceEntry2) {
         final PlanarPoint servicePosition1 = serviceEntry1.getServicePosition(descending);
         final PlanarPoint servicePosition2 = serviceEntry2.getServicePosition(descending);
         final double distance1 = PedGeometry.distance(referencePosition, servicePosition1);
         final double distance2 = PedGeometry.distance(referencePosition, servicePosition2);
         return Double.compare(distance1, distance2);
      }

      @Override
      final public int compare(PedServiceCollectionEntry_xjal<T> serviceEntry1, PedServiceCollectionEntry_xjal<T> serviceEntry2) {
         final PlanarPoint servicePosition1 = serviceEntry1.getServicePosition(descending);
         final PlanarPoint servicePosition2 = serviceEntry2.getServicePosition(descending);
         final double distance1 = PedGeometry.distance(referencePosition, servicePosition1);
         final double distance2 = PedGeometry.distance(referencePosition, servicePosition2);
         return Double.compare(distance1, distance2);
      }
   }
}
