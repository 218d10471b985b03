package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

/**
 * Helper block used to delegate the choice to the owning collection's selectService() function.
 * 
 */
final class PedServiceCollection_xjal$ServiceSelectOutput extends SelectOutputIn {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = -6304852836843649204L;

   /**
    * Owning block collection.
    */
   private PedServiceCollection_xjal collection;

   /**
    * Constructor.
    * 
    * @param collection0 the owning collection
    * @param engine the engine
    * @param owner the owner
    * @param population the population
    */
   PedServiceCollection_xjal$ServiceSelectOutput(final PedServiceCollection_xjal collection0, final Engine engine, final Agent owner, final AgentList population) {
      // The population argument is ignored and null is passed instead.
      super(engine, owner, (AgentList)null);
      collection  =  collection0;
   }

   /**
    * The collection's selectService must return a non-null entry, since its enterBlock is read
    * directly.
    */
   public final SelectOutputOut choice(Agent agent) {
      return collection.selectService(agent).enterBlock;
   }
}
