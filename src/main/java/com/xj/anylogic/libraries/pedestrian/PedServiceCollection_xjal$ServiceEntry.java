package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Helper class used to connect the service entry's callbacks to the owning collection's callbacks.
 * 
 */
final class PedServiceCollection_xjal$ServiceEntry extends PedServiceCollectionEntry_xjal {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = -6304852836843567603L;

   /**
    * Owning block collection.
    */
   private PedServiceCollection_xjal collection;

   private final int index;

   /**
    * Constructor.
    * 
    * @param collection0 the owning collection
    * @param engine the engine
    * @param owner the owner
    * @param population the population
    * @param index0 the index
    */
   PedServiceCollection_xjal$ServiceEntry(final PedServiceCollection_xjal collection0, final Engine engine, final Agent owner, final AgentList population, int index0) {
      // The collection is stored apart from the owner, so callbacks reach the collection whatever
      // the owner is.
      super(engine,owner,population);
      collection  =  collection0;
      index  =  index0;
   }

   /**
    * Each callback passes this entry to the owning collection, so the collection's overridable
    * methods can tell which service is involved.
    */
   @Override
   final public double delay(Agent agent) {
      return collection.delay(this, agent);
   }

   @Override
   final public double recoveryDelay(Agent agent) {
      return collection.recoveryDelay(this, agent);
   }

   @Override
   final public boolean straightDirection(Agent person) {
      return collection.straightDirection(person);
   }

   @Override
   final public void onEnter(Agent agent) {
      collection.onEnter(this, agent);
   }

   @Override
   final public void onExit(Agent agent) {
      collection.onExit(this, agent);
   }

   @Override
   final public void onCancel(Agent agent) {
      collection.onCancel(this, agent);
   }

   @Override
   final public void onBeginService(Agent agent) {
      collection.onBeginService(this, agent);
   }

   @Override
   final public void onEndService(Agent agent) {
      collection.onEndService(this, agent);
   }

   @Override
   final public void onBecomeIdle() {
      collection.onBecomeIdle(this);
   }
}
