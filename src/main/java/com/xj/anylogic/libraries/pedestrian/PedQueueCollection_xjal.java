/*
 * Groups the queues of one pedestrian services block into a single flowchart block. Arriving
 * agents enter at the in port, pass a hold, and reach a choice block that asks selectQueue which
 * entry's enter block should receive them. loadSettings builds one entry per queue unit of the
 * service, records each entry in a map by its unit, and then totals the entries' capacities. The
 * hold's entry callback raises a shared count, and an entry's exit or cancel lowers it. After each
 * change the hold is blocked once the count reaches the total, unless some queue is unlimited.
 * Each entry's out and ccl ports are mapped onto the block's own ports, and helper methods return
 * the queues as lists, optionally filtered by direction and sorted by distance to a service point.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentArrayList;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.markup.ServiceWArea;
import com.xj.anylogic.engine.markup.ServiceWLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Hold;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A collection of queues bound to the zones of a {@link ServiceWArea} or to the queues of a {@link ServiceWLine}.
 * For line services first all direct queues are added to the collection and afterwards the reverse queues.
 */
public class PedQueueCollection_xjal<T extends Agent> extends PedBlock_xjal
{

	/**
	 * Default value of the services parameter.
	 * <br><b>Default</b>: null
	 *
	 * @see PedServices_xjal
	 */
	@AnyLogicInternalCodegenAPI
	public PedServices_xjal _services_DefaultValue_xjal()
	{
		return null;
	}
	
	/**
	 * The services block whose queues this collection contains.
	 * <br><b>Default</b>: null
	 *
	 * @see PedServices_xjal
	 */
	public PedServices_xjal services;
	
	/**
	 * Assigns and calls onChange only when the reference actually differs, so setting the same
	 * block twice notifies once.
	 */
	public void set_services(PedServices_xjal v)
	{
		if( v == services ) return;
		services = v;
		onChange();
	}
	
	// Intentionally empty
	private  void getRootAgent()
	{
	}

	@AnyLogicInternalCodegenAPI
	private static void unusedStaticHookG()
	{
	}
	
	/**
	 * Override this method if you would like to customize the queue selection.
	 */
	public PedQueueCollectionEntry_xjal selectQueue( T agent )
	{
		// The base version returns null. Whatever entry an override returns supplies the enter
		// block that chooseEnterBlock hands to the choice block, so routing depends on this method
		// returning one of this collection's entries.
		return null;
	}
	
	/**
	 * Called when an entity enters the block. Override to add custom action on entity entrance
	 */
	public void onEnter( PedQueueCollectionEntry_xjal entry, T agent )
	{
	}
	
	/**
	 * Called when an entity queues up.
	 */
	public void onQueueUp( PedQueueCollectionEntry_xjal entry, T agent )
	{
	}
	
	/**
	 * Called when an entity leaves the block. Override to add custom action on entity exit.
	 */
	public void onExit( PedQueueCollectionEntry_xjal entry, T agent )
	{
	}
	
	/**
	 * Called when an entity arrived at the head position.
	 */
	public void onAtExit( PedQueueCollectionEntry_xjal entry, T agent )
	{
	}
	
	/**
	 * Called when an entity is cancelled.
	 */
	public void onCancel( PedQueueCollectionEntry_xjal entry, T agent )
	{
	}
	
	/**
	 * @return PedSettings of the owning services, or null
	 */
	public PedSettings get_PedSettings()
	{
		PedServices_xjal services;
		PedSettings result;
		// Resolves through the owner chain. Null comes back when the owner is not a services block
		// or that block has no settings.
		if( (services = get_PedServices_xjal()) != null &&
			(result = services.get_PedSettings()) != null )
		{
			return result;
		}
		return null;
	}
	

	/**
	 * Maps each queue unit to the entry created for it and is filled while entries are created
	 * from the services. It is transient and rebuilt from the restored entries in readObject.
	 */
	@AnyLogicCustomSerialization
	private transient HashMap<QueueUnit,PedQueueCollectionEntry_xjal> entriesByQueue = new HashMap<QueueUnit,PedQueueCollectionEntry_xjal>();


	@Override
	public void setParametersToDefaultValues()
	{
		super.setParametersToDefaultValues();
		services = _services_DefaultValue_xjal();
	}
	
	/**
	 * Sets the parameter with the specified name declared in this class.
	 * Returns true if the parameter was handled here.
	 */
	@Override
	public boolean setParameter(String propertyName, Object value, boolean setAsDefaultValue)
	{
		if("services" .equals(propertyName))
		{
			// As a default value the setter is used, so onChange fires when the block differs.
			// Otherwise the field is written directly and no change notification is sent.
			if( setAsDefaultValue )
			{
				set_services((PedServices_xjal)value);
			}
			else
			{
				services = (PedServices_xjal)value;
			}
			return true;
		}
		return super.setParameter(propertyName, value, setAsDefaultValue);
	}
	
	/**
	 * Returns name of the embedded agent of this agent.
	 */
	@Override
	public String getNameOf(Agent agent)
	{
		// Matching is by identity, so only the exact embedded instances get these names; anything
		// else goes to the superclass.
		if( agent == selectQueueBlock ) return "selectQueueBlock";
		if( agent == hold ) return "hold";
		return super.getNameOf(agent);
	}
	
	/**
	 * Returns name of embedded anylogic collection of this agent.
	 */
	@Override
	public String getNameOf(AgentList<?> collection)
	{
		if( collection == entries ) return "entries";
		return super.getNameOf(collection);
	}

	/**
	 * Population of queue entries whose setup and create hooks call back into the enclosing
	 * collection's initEntry and createEntry. Entries built through the list's generic path
	 * therefore get the same defaults and port wiring as those added by add_entries.
	 */
	public class _entries_Class extends AgentArrayList<PedQueueCollectionEntry_xjal<T>>
	{
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 2894270527553306640L;

		private PedQueueCollection_xjal collection;

		_entries_Class( Agent owner )
		{
			super(owner);
			collection = PedQueueCollection_xjal.this;
		}

		@AnyLogicInternalCodegenAPI
		@Override
		public void callSetupParameters(PedQueueCollectionEntry_xjal<T> e, int i)
		{
			collection.initEntry( e );
		}

		@AnyLogicInternalCodegenAPI
		@Override
		public void callCreate(PedQueueCollectionEntry_xjal<T> e, int i)
		{
			collection.createEntry( e );
		}
	}

	public _entries_Class entries = new _entries_Class(this);

	/**
	 * Index is the list size before the add. initEntry points the entry at this collection with
	 * the default queue unit and direction, createEntry creates it and maps its ports, and the
	 * entry is started at once.
	 */
	public PedQueueCollectionEntry_xjal<T> add_entries()
	{
		int index = entries.size();
		PedQueueCollectionEntry_xjal<T> newElement = instantiate_entries_xjal(index);
		entries.callSetupParameters( newElement, index );
		entries.callCreate( newElement, index );
		newElement.start();
		return newElement;
		
	}

	/**
	 * Used when building queues from the services. Parameters are marked as set and written
	 * directly, so the setup step and its defaults are skipped. Create and start still run as in
	 * the no-argument variant, so the new entry is live on return.
	 */
	public PedQueueCollectionEntry_xjal<T> add_entries( PedQueueCollection_xjal xxjal_owner, QueueUnit xxjal_queueUnit, boolean xxjal_reverse )
	{
		int index = entries.size();
		PedQueueCollectionEntry_xjal<T> newElement = instantiate_entries_xjal(index);
		newElement.markParametersAreSet();
		newElement.collection = xxjal_owner;
		newElement.queueUnit = xxjal_queueUnit;
		newElement.reverse = xxjal_reverse;
		
		entries.callCreate( newElement, index );
		newElement.start();
		return newElement;
		
	}

	public boolean remove_entries(PedQueueCollectionEntry_xjal<T> element)
	{
		// An element not in the list is left untouched and false is returned. Only an actually
		// removed element is marked destroyed.
		if( !entries._remove(element) ) return false;
		element.setDestroyed();
		return true;
	}

	// Options		
	@AnyLogicInternalCodegenAPI
	protected final static short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
	
	// Distribution		
	// by queue
	public SelectOutputIn<T> selectQueueBlock;

	/**
	 * The choice block gets no population list. Its choice is delegated to chooseEnterBlock, so
	 * every routing decision passes through selectQueue.
	 */
	protected SelectOutputIn<T> instantiate_selectQueueBlock_xjal()
	{
		SelectOutputIn<T> selectQueueBlock;
		selectQueueBlock = new SelectQueueChoice(this, getEngine(), this, null);
		return selectQueueBlock;
	}

	private static void configureSelectQueueBlock( SelectOutputIn<?> selectQueueBlock )
	{
		// Output is picked by the overridden choice rather than by probability weights.
		selectQueueBlock.conditionIsProbabilistic = false;
	}
	
	private static void createSelectQueueBlock( SelectOutputIn<?> selectQueueBlock )
	{
		selectQueueBlock.create();
	}
	
	
	// queues		
	protected PedQueueCollectionEntry_xjal<T> instantiate_entries_xjal(int index)
	{
		CollectionQueueEntry ePedQueueCollectionEntry_xjal;
		ePedQueueCollectionEntry_xjal = new CollectionQueueEntry(this, getEngine(), this, entries, index);
		// The entry is appended before setup and create run, so the index passed in matches its
		// position in the list.
		entries._add(ePedQueueCollectionEntry_xjal);
		return ePedQueueCollectionEntry_xjal;
	}

	private void initEntry(PedQueueCollectionEntry_xjal<T> ePedQueueCollectionEntry_xjal)
	{
		// Gives an entry the default queue unit and direction and points it at this collection. It
		// runs from the list's setup hook and again for every entry already present in create().
		ePedQueueCollectionEntry_xjal.collection = this;
		ePedQueueCollectionEntry_xjal.queueUnit = ePedQueueCollectionEntry_xjal._queueUnit_DefaultValue_xjal();
		ePedQueueCollectionEntry_xjal.reverse = ePedQueueCollectionEntry_xjal._reverse_DefaultValue_xjal();
	}

	/**
	 * After the entry is created, its out and ccl ports are mapped onto this block's out and ccl.
	 * Agents leaving or cancelled from any queue therefore appear on the collection's own ports.
	 */
	private void createEntry(PedQueueCollectionEntry_xjal<T> ePedQueueCollectionEntry_xjal)
	{
		((PedQueueCollectionEntry_xjal<?>)ePedQueueCollectionEntry_xjal).create();
		out.map(((PedQueueCollectionEntry_xjal<?>)ePedQueueCollectionEntry_xjal).out);
		ccl.map(((PedQueueCollectionEntry_xjal<?>)ePedQueueCollectionEntry_xjal).ccl);
	}

	// queue		
	public Hold<T> hold;

	protected Hold<T> instantiate_hold_xjal()
	{
		Hold<T> hold;
		// The hold sits in front of the choice block, and its onEnter raises the entity count for
		// every arriving agent.
		hold = new QueueHold(this, getEngine(), this, null);
		return hold;
	}

	private static void configureHold( Hold<?> hold )
	{
		hold.mode = hold._mode_DefaultValue_xjal();
		hold.nEntitiesForSelfBlock = hold._nEntitiesForSelfBlock_DefaultValue_xjal();
		hold.initiallyBlocked = hold._initiallyBlocked_DefaultValue_xjal();
	}
	
	private static void createHold( Hold<?> hold )
	{
		hold.create();
	}
	
	
	//-----------------------------------------------------------------------------------
	//------------------------------------- Actions--------------------------------------
	//-----------------------------------------------------------------------------------
	final SelectOutputOut chooseEnterBlock( T agent )
	{
		// Called by the choice block once per arriving agent. The agent goes to the enter block of
		// whichever entry selectQueue returns.
		return selectQueue(agent).enterBlock;
	}

	
	final void handleEnter( PedQueueCollectionEntry_xjal<T> entry, T agent )
	{
		onEnter( entry, agent );
	}

	
	final void handleQueueUp( PedQueueCollectionEntry_xjal<T> entry, T agent )
	{
		onQueueUp( entry, agent );
	}

	
	final void handleExit( PedQueueCollectionEntry_xjal<T> entry, T agent )
	{
		// The count drops before the user callback, so onExit already sees the updated size and
		// the hold's new blocked state.
		decrementEntityCount();
		onExit( entry, agent );
	}

	
	final void handleAtExit( PedQueueCollectionEntry_xjal<T> entry, T agent )
	{
		onAtExit( entry, agent );
	}

	
	final void handleCancel( PedQueueCollectionEntry_xjal<T> entry, T agent )
	{
		// Handled the same as exit: the count and blocking state are updated before onCancel runs.
		decrementEntityCount();
		onCancel( entry, agent );
	}

	
	void onEntityEntered( T agent )
	{
		// Reached from the hold's onEnter, so the count rises when an agent enters the hold,
		// before any queue has been chosen for it.
		incrementEntityCount();
	}

	
	//variables		
	int entityCount;
	
	// hiddens		
	private boolean unlimited;
	/**
	 * Sum of the entries' capacities computed by getTopBlock, or Integer.MAX_VALUE once unlimited
	 * is set. resetState and isFull compare entityCount against it.
	 */
	private int totalCapacity;
	
	
	//-----------------------------------------------------------------------------------
	//---------------------------------- Functions--------------------------------------
	//-----------------------------------------------------------------------------------
	/**
	 * @return current number of entities in this block
	 */
	public int size()
	{
		// Returns the counter kept by hold entries, exits and cancels, not a sum over the
		// individual queues.
		return entityCount;
	}

	//-----------------------------------------------------------------------------------
	//---------------------------------- Events-----------------------------------------
	//-----------------------------------------------------------------------------------
	final void resetState()
	{
		// Blocks the hold when the collection is limited and the count has reached the total, and
		// unblocks it otherwise. For example, with capacities 2 and 3 the total is 5: the fifth
		// entering agent blocks the hold, and the next exit or cancel (count 4) reopens it.
		hold.setBlocked(unlimited == false && entityCount >= totalCapacity);
	}

	//-----------------------------------------------------------------------------------
	//----------------------------------- Internals------------------------------------
	//-----------------------------------------------------------------------------------
	/**
	 * Queues correspond to zones of a ServiceWArea service or to directional
	 * queues formed near lines in ServiceWLine services.
	 *
	 * @return a queue corresponding to the specified queueUnit or null if no such queue exists
	 *
	 * @see QueueUnit
	 */
	protected PedQueueCollectionEntry_xjal<T> getQueue( Object queueUnit )
	{
		// Keys are the queue units stored by loadSettings or readObject. Any unit not in the map
		// gives null.
		return entriesByQueue.get( queueUnit );
	}


	/**
	 * @return number of queues in collection.
	 */
	protected int queuesSize()
	{
		return entries.size();
	}


	/**
	 * Orders queue entries by the distance from a service point to each entry's head, nearest
	 * first. With the point constructor every queue is measured from one fixed point. With the
	 * service-entry constructor the point is taken per queue from that service for the queue's
	 * direction, so direct and reverse queues can be measured from different points.
	 */
	static final class ClosestQueueComparator<T extends Agent> implements Comparator
	{
		private PlanarPoint servicePosition;
		private PedServiceCollectionEntry_xjal<T> serviceEntry;

		public ClosestQueueComparator( PlanarPoint servicePosition )
		{
			this.servicePosition = servicePosition;
		}

		public ClosestQueueComparator( PedServiceCollectionEntry_xjal<T> service )
		{
			this.serviceEntry = service;
		}

		@Override
		public final int compare(Object o1, Object o2)
		{
			PedQueueCollectionEntry_xjal<T> queue1 = (PedQueueCollectionEntry_xjal<T>)o1;
			PedQueueCollectionEntry_xjal<T> queue2 = (PedQueueCollectionEntry_xjal<T>)o2;
			return comparePosition( queue1, queue2 );
	   	}

		private int comparePosition( PedQueueCollectionEntry_xjal<T> q1, PedQueueCollectionEntry_xjal<T> q2 )
		{
			// Double.compare gives ascending order, and equal distances compare as 0. Because
			// Collections.sort is stable, queues at the same distance keep their entry order.
			return Double.compare( PedGeometry.distance( resolveServicePosition(q1), q1.getHeadPosition() ),
								  PedGeometry.distance( resolveServicePosition(q2), q2.getHeadPosition() ) );

		}

		private PlanarPoint resolveServicePosition( PedQueueCollectionEntry_xjal<T> queue )
		{
			// A fixed point takes precedence. serviceEntry is consulted only when the point
			// constructor was not used.
			if( servicePosition != null ) return servicePosition;
			return serviceEntry.getServicePosition( queue.reverse );
		}
	}


	/**
	 * Creates a sorted list of queues. The queues are sorted by the distance of their head positions to the specified point.
	 */
	protected List<PedQueueCollectionEntry_xjal<T>> createClosestQueueList( PlanarPoint servicePosition )
	{
		return createQueueList( new ClosestQueueComparator<T>( servicePosition ));
	}


	/**
	 * Creates a list of queues sorted by the comparator specified in the parameters.
	 */
	protected List<PedQueueCollectionEntry_xjal<T>> createQueueList( Comparator<PedQueueCollectionEntry_xjal<T>> c )
	{
		// Sorts a fresh copy, so the order of the entries list itself is not changed.
		List<PedQueueCollectionEntry_xjal<T>> list = createQueueList();
		Collections.sort( list, c );
		return list;
	}


	/**
	 * Creates a list of all queues in entry order. If the list needs to be sorted then it is more convenient to use
	 * {@link #createQueueList(Comparator)}.
	 */
	protected List<PedQueueCollectionEntry_xjal<T>> createQueueList()
	{
		// Presized to the entry count and filled in the entries list's iteration order.
		List<PedQueueCollectionEntry_xjal<T>> list = new ArrayList<PedQueueCollectionEntry_xjal<T>>( entries.size() );
		Iterator i = entries.iterator();
		while( i.hasNext() )
		{
			list.add( (PedQueueCollectionEntry_xjal<T>)i.next() );
		}
		return list;
	}


	@Override
	final void loadSettings()
	{
		super.loadSettings();
		// Needs services to be assigned, because its services field decides how queues are read.
		// An area service adds its queue units as direct entries. A line service adds its direct
		// queues, then its reverse queues flagged as reverse, so reverse entries follow direct
		// ones. Any other service type adds no entries. If a unit appears twice, both entries
		// exist but the map keeps the later one.
		if( services.services instanceof ServiceWArea )
		{
			List<QueueUnit> queues = ((ServiceWArea)services.services).getQueues();
			for( QueueUnit qu : queues )
			{
				PedQueueCollectionEntry_xjal<T> entry = add_entries( this, qu, false );
				entriesByQueue.put( qu, entry );
			}
		}
		else if( services.services instanceof ServiceWLine )
		{
			List<QueueUnit> queues = ((ServiceWLine)services.services).getQueues();
			for( QueueUnit qu : queues )
			{
				PedQueueCollectionEntry_xjal<T> entry = add_entries( this, qu, false );
				entriesByQueue.put( qu, entry );
			}
			List<QueueUnit> reverseQueues = ((ServiceWLine)services.services).getReverseQueues();
			for( QueueUnit qu : reverseQueues )
			{
				PedQueueCollectionEntry_xjal<T> entry = add_entries( this, qu, true );
				entriesByQueue.put( qu, entry );
			}
		}

		// Entries load their own settings only after all of them exist, and the capacity total is
		// computed last, from the loaded entries.
		for( PedQueueCollectionEntry_xjal<T> entry : entries )
			entry.loadSettings();
		
		getTopBlock();
		
	}

	protected void cancel(T entry)
	{
		// Offers the agent to every queue entry in list order, with no early stop.
		for( PedQueueCollectionEntry_xjal<T> queue : entries )
		{
			queue.cancel(entry);
		}
	}


	protected void cancelAll()
	{
		for( PedQueueCollectionEntry_xjal<T> queue : entries )
		{
			queue.cancelAll();
		}
	}

	protected List<PedQueueCollectionEntry_xjal<T>> createQueueList( boolean reverse )
	{
		// Keeps only entries whose direction flag matches the argument. For entries built from an
		// area service every flag is false, so asking for reverse queues yields an empty list.
		List<PedQueueCollectionEntry_xjal<T>> list = new ArrayList<PedQueueCollectionEntry_xjal<T>>( entries.size() );
		for( PedQueueCollectionEntry_xjal<T> entry : entries )
		{
			if( entry.reverse == reverse )
			{
				list.add( entry );
			}
		}
		return list;
	}


	protected List<PedQueueCollectionEntry_xjal<T>> createQueueList( Comparator<PedQueueCollectionEntry_xjal<T>> c, boolean reverse )
	{
		// Filters by direction first, then sorts the filtered copy with the given comparator.
		List<PedQueueCollectionEntry_xjal<T>> list = createQueueList( reverse );
		Collections.sort( list, c );
		return list;
	}

	protected List<PedQueueCollectionEntry_xjal<T>> createClosestQueueList(PlanarPoint servicePosition, boolean reverse)
	{
		return createQueueList( new ClosestQueueComparator<T>( servicePosition ), reverse);
	}

	// Recomputes the total capacity; a single unlimited queue makes the whole collection unlimited
	private void getTopBlock()
	{
		// Starts from zero so a repeated load does not accumulate. The first entry at maximum
		// capacity ends the loop. For example, capacities 4, unlimited, 6 give unlimited with
		// total Integer.MAX_VALUE, while 4 and 6 alone give a total of 10.
		unlimited = false;
		totalCapacity = 0;
		for( PedQueueCollectionEntry_xjal<T> queue : entries )
		{
			if( queue.isMaximumCapacity() )
			{
				unlimited = true;
				totalCapacity = Integer.MAX_VALUE;
				break;
			}
			totalCapacity += queue.getCapacity();
		}
	}


	private void incrementEntityCount()
	{
		// Every change to the count is followed by resetState, so the hold's blocked flag follows
		// the count immediately.
		entityCount++;
		resetState();
	}


	final void decrementEntityCount()
	{
		entityCount--;
		resetState();
	}

	
	private void createQueues()
	{
		// Builds the same entries and map keys as the first part of loadSettings. It does not load
		// entry settings or recompute capacity.
		if( services.services instanceof ServiceWArea )
		{
			List<QueueUnit> queues = ((ServiceWArea)services.services).getQueues();
			for( QueueUnit qu : queues )
			{
				PedQueueCollectionEntry_xjal<T> entry = add_entries( this, qu, false );
				entriesByQueue.put( qu, entry );
			}
		}
		else if( services.services instanceof ServiceWLine )
		{
			List<QueueUnit> queues = ((ServiceWLine)services.services).getQueues();
			for( QueueUnit qu : queues )
			{
				PedQueueCollectionEntry_xjal<T> entry = add_entries( this, qu, false );
				entriesByQueue.put( qu, entry );
			}
			List<QueueUnit> reverseQueues = ((ServiceWLine)services.services).getReverseQueues();
			for( QueueUnit qu : reverseQueues )
			{
				PedQueueCollectionEntry_xjal<T> entry = add_entries( this, qu, true );
				entriesByQueue.put( qu, entry );
			}
		}

	}

	protected List<PedQueueCollectionEntry_xjal<T>> createClosestQueueList(final PedServiceCollectionEntry_xjal<T> service)
	{
		// Each queue is measured from the service's position for that queue's own direction.
		return createQueueList( new ClosestQueueComparator<T>( service ));
	}

	public boolean isFull()
	{
		// Full only when the collection is limited and the count equals the total exactly. An
		// unlimited collection never reports full.
		if(unlimited == false && entityCount == totalCapacity)
			return true;

		return false;
	}

	/**
	 * The transient map would otherwise be null after deserialization, so it is rebuilt from the
	 * restored entries.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException 
    {
        // defaultReadObject must run first because it restores the entries list that the map is
        // rebuilt from.
        s.defaultReadObject();
		entriesByQueue = new HashMap<QueueUnit,PedQueueCollectionEntry_xjal>();
		for( PedQueueCollectionEntry_xjal<T> entry : entries )
			entriesByQueue.put( entry.queueUnit, entry );
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined()
	{
		return super.isPublicPresentationDefined();
	}

	/**
	 * Group 0 is the presentation content: the parent's content joined with the three labels and
	 * the group. The shape getters below answer for the icon shape ids and pass any other id to
	 * the superclass.
	 */
	@Override @AnyLogicInternalCodegenAPI public int[] getShapeGroupContent(int N){switch(N){case 0:return _presentation_content;}return super.getShapeGroupContent(N);}
	@Override @AnyLogicInternalCodegenAPI public String getNameOfShape(int id){switch(id){
			case polyline2:return "polyline2";
			case polyline:return "polyline";
			case line:return "line";
			case line1:return "line1";
			case line2:return "line2";
			}return super.getNameOfShape(id);}
	@Override @AnyLogicInternalCodegenAPI public ShapeType getShapeType(int id){switch(id){
		case polyline2: return SHAPE_POLYLINE;
		case polyline: return SHAPE_POLYLINE;
		case line: return SHAPE_LINE;
		case line1: return SHAPE_LINE;
		case line2: return SHAPE_LINE;
		}return super.getShapeType(id);}
	@Override @AnyLogicInternalCodegenAPI public double getShapeX(int id, int N){switch(id){
			case polyline2:return 263.;
			case polyline:return 264.;
			case line:return 278.;
			case line1:return 273.;
			case line2:return 268.;
			}return super.getShapeX(id,N);}
	@Override @AnyLogicInternalCodegenAPI public double getShapeY(int id, int N){switch(id){
			case polyline2:return -258.;
			case polyline:return -253.;
			case line:return -253.;
			case line1:return -253.;
			case line2:return -253.;
			}return super.getShapeY(id,N);}
	@Override @AnyLogicInternalCodegenAPI public Color getShapeLineColor(int id, int N){switch(id){
		case polyline2: return UtilitiesColor.darkOliveGreen;
		case polyline: return UtilitiesColor.black;
		case line: return UtilitiesColor.black;
		case line1: return UtilitiesColor.black;
		case line2: return UtilitiesColor.black;
		}return super.getShapeLineColor(id,N);}
	@Override @AnyLogicInternalCodegenAPI public Color getShapeFillColor(int id, int N){switch(id){
		case polyline2: return UtilitiesColor.yellowGreen;
		}return super.getShapeFillColor(id,N);}
	@Override @AnyLogicInternalCodegenAPI public LineStyle getShapeLineStyle(int id, int N){switch(id){
		case polyline2: return LINE_STYLE_SOLID;
		case polyline: return LINE_STYLE_SOLID;
		case line: return LINE_STYLE_SOLID;
		case line1: return LINE_STYLE_SOLID;
		case line2: return LINE_STYLE_SOLID;
		}return super.getShapeLineStyle(id,N);}
	@Override @AnyLogicInternalCodegenAPI public double getShapeLineDx(int id, int N){switch(id){
			case line:return 0;
			case line1:return 0;
			case line2:return 0;
			}return super.getShapeLineDx(id,N);}
	@Override @AnyLogicInternalCodegenAPI public double getShapeLineDy(int id, int N){switch(id){
			case line:return 6;
			case line1:return 6;
			case line2:return 6;
			}return super.getShapeLineDy(id,N);}
	@Override @AnyLogicInternalCodegenAPI public int getShapeNPoints(int id, int N){switch(id){
			case polyline2:return 5;
			case polyline:return 4;
			}return super.getShapeNPoints(id,N);}
	@Override @AnyLogicInternalCodegenAPI public boolean isShapeClosed(int id, int N){switch(id){
		case polyline2: return true;
		}return super.isShapeClosed(id,N);}
	/**
	 * Returns the shared static arrays, so every call hands back the same array instances.
	 */
	@Override @AnyLogicInternalCodegenAPI public double[] getShapePointsDx(int id, int N){switch(id){
			case polyline2:return _polyline2_pointsDX;
			case polyline:return _polyline_pointsDX;
			}return super.getShapePointsDx(id,N);}
	@Override @AnyLogicInternalCodegenAPI public double[] getShapePointsDy(int id, int N){switch(id){
			case polyline2:return _polyline2_pointsDY;
			case polyline:return _polyline_pointsDY;
			}return super.getShapePointsDy(id,N);}
			
	/**
	 * Persistent shapes built in createShapes. Each one is hidden right after construction.
	 */
	private com.xj.anylogic.engine.presentation.ShapeText parametersLabel;
	private com.xj.anylogic.engine.presentation.ShapeText functionsLabel;
	private com.xj.anylogic.engine.presentation.ShapeText variablesLabel;
	private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle outerRoundRect;
	private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle innerRoundRect;
	private com.xj.anylogic.engine.presentation.ShapeText flowchartText;
	private com.xj.anylogic.engine.presentation.ShapeGroup shapeGroup;
	
	// ID's of shapes, connecting ports
	protected final static int polyline2 = 2;
	protected final static int polyline = 3;
	protected final static int line = 4;
	protected final static int line1 = 5;
	protected final static int line2 = 6;
	/**
	 * Persistent shape ids continue after the icon shape ids. _SHAPE_NEXT_ID_xjal is the next free
	 * id.
	 */
	@AnyLogicInternalCodegenAPI
	protected final static int _ParametersLabel = 7;
	@AnyLogicInternalCodegenAPI
	protected final static int _FunctionsLabel = 8;
	@AnyLogicInternalCodegenAPI
	protected final static int _VariablesLabel = 9;
	@AnyLogicInternalCodegenAPI
	protected final static int _roundRectangle1 = 10;
	@AnyLogicInternalCodegenAPI
	protected final static int _roundRectangle = 11;
	@AnyLogicInternalCodegenAPI
	protected final static int _text = 12;
	@AnyLogicInternalCodegenAPI
	protected final static int _group2 = 13;
	@AnyLogicInternalCodegenAPI
	protected final static int _SHAPE_NEXT_ID_xjal = 14;
	
	// Arrays
	@AnyLogicInternalCodegenAPI
	protected final static int [] _presentation_content = joinArrays_xjal( false, false, PedBlock_xjal._presentation_content, new int [] {
			_ParametersLabel, _FunctionsLabel, _VariablesLabel, _group2
	});
	/**
	 * Each point array is built once from its initializer method, which creates a new array on
	 * every call.
	 */
	@AnyLogicInternalCodegenAPI
	protected final static double [] _polyline2_pointsDX = _polyline2_pointsDX_xjal();
	@AnyLogicInternalCodegenAPI
	protected final static double [] _polyline2_pointsDY = _polyline2_pointsDY_xjal();
	@AnyLogicInternalCodegenAPI
	protected final static double [] _polyline_pointsDX = _polyline_pointsDX_xjal();
	@AnyLogicInternalCodegenAPI
	protected final static double [] _polyline_pointsDY = _polyline_pointsDY_xjal();
	
	// Array initializers	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX_xjal() { double [] v = {0. ,0. ,19. ,24. ,19. }; return v; }
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY_xjal() { double [] v = {0. ,16. ,16. ,8. ,0. }; return v; }
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() { double [] v = {0. ,19. ,19. ,0. }; return v; }
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() { double [] v = {0. ,0. ,6. ,6. }; return v; }
	
	// Shape fonts	
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = new Font("SansSerif", 1, 14);
	
	
	// Shape colors		
	protected static final java.awt.Color _roundRectangle_Fill_Color = new Color( 1838861618, true );

	/**
	 * Runs in every constructor before the ports are created, so the shapes exist before create()
	 * groups them.
	 */
	@AnyLogicInternalCodegenAPI
	private void createShapes()
	{
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70., 60., 0., 0., UtilitiesColor.gray, "Parameters",
				_ParametersLabel_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670., 60., 0., 0., UtilitiesColor.gray, "Functions",
				_FunctionsLabel_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370., 60., 0., 0., UtilitiesColor.gray, "Variables",
				_VariablesLabel_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
		outerRoundRect = new ShapeRoundedRectangle(true, -350., -190., 0., null, UtilitiesColor.oliveDrab, 450., 30., 10., 1.,
				LINE_STYLE_SOLID);
		outerRoundRect.setVisible(false);
		innerRoundRect = new ShapeRoundedRectangle(true, -350., -190., 0., UtilitiesColor.black, _roundRectangle_Fill_Color,
				450., 280., 10., 1., LINE_STYLE_SOLID);
		innerRoundRect.setVisible(false);
		flowchartText = new ShapeText(SHAPE_DRAW_2D, true, -340., -184., 0., 0., UtilitiesColor.white, "Flowchart", _text_Font,
				ALIGNMENT_LEFT);
		flowchartText.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void createShapeGroup()
	{
		// Runs in create() and depends on createShapes having built the rectangles and the text,
		// which it places into the group.
		shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400., -140., 0., 0., new Object [] {
			outerRoundRect,
			innerRoundRect,
			flowchartText});
		shapeGroup.setVisible(false);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int id)
	{
		switch(id)
		{
			case _ParametersLabel: return parametersLabel;
			case _FunctionsLabel: return functionsLabel;
			case _VariablesLabel: return variablesLabel;
			case _roundRectangle1: return outerRoundRect;
			case _roundRectangle: return innerRoundRect;
			case _text: return flowchartText;
			case _group2: return shapeGroup;
		}
		return super.getPersistentShape(id);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape)
	{
		// A null shape returns null at once. Any exception while matching also yields null instead
		// of falling back to the superclass.
		if( shape == null ) return null;
		try
		{
			String name;
			if( (name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null ) return name;
			if( (name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null ) return name;
			if( (name = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null ) return name;
			if( (name = checkNameOfShape_xjal(shape, outerRoundRect, "roundRectangle1")) != null ) return name;
			if( (name = checkNameOfShape_xjal(shape, innerRoundRect, "roundRectangle")) != null ) return name;
			if( (name = checkNameOfShape_xjal(shape, flowchartText, "text")) != null ) return name;
			if( (name = checkNameOfShape_xjal(shape, shapeGroup, "group2")) != null ) return name;
		}
		catch( Exception ex )
		{
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	// Ports are not drawn when both flags are set
	@AnyLogicInternalCodegenAPI
	private void drawPorts(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
	{
		if( isSuccessor && publicOnly ) return;
		drawPort(panel, g, 300, -250, 10, 0, null, out);
		drawPort(panel, g, 290, -240, 10, 0, null, ccl);
		drawPort(panel, g, 250, -250, 10, 0, null, in);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
	{
		// The superclass is always told it draws for a successor. This block's own flag is applied
		// only to its ports.
		super.drawModelElements(panel, g, publicOnly, true);
		drawPorts(panel, g, publicOnly, isSuccessor);
	}

	@AnyLogicInternalCodegenAPI
	private boolean inspectPorts(Panel panel, double x, double y, boolean publicOnly, boolean isSuccessor)
	{
		if( isSuccessor && publicOnly ) return false;
		// Ports are tested in the order out, ccl, in. The first hit is opened for inspection and
		// stops the search.
		if( modelElementContains(x, y, 300., -250.) )
		{
			panel.addInspect(300., -250., this, "out");
			return true;
		}
		if( modelElementContains(x, y, 290., -240.) )
		{
			panel.addInspect(290., -240., this, "ccl");
			return true;
		}
		if( modelElementContains(x, y, 250., -250.) )
		{
			panel.addInspect(250., -250., this, "in");
			return true;
		}
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor)
	{
		// A hit on a port consumes the click. Otherwise the superclass handles it as a successor.
		if( inspectPorts(panel, x, y, publicOnly, isSuccessor) ) return true;
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> port)
	{
		if( port == out ) return "out";
		if( port == ccl ) return "ccl";
		if( port == in ) return "in";
		return super.getNameOf(port);
	}

	/**
	 * Shapes and ports are made before anything else so create() can map and wire them. The hold
	 * and choice blocks are instantiated here only when isTopLevelClass_xjal holds for this class.
	 */
	public PedQueueCollection_xjal(Engine engine, Agent owner, AgentList<? extends PedQueueCollection_xjal> list)
	{
		super(engine, owner, list);
		createShapes();
		out = new com.xj.anylogic.engine.Port<Object, Object>(this);
		ccl = new com.xj.anylogic.engine.Port<Object, Object>(this);
		in = new com.xj.anylogic.engine.Port<Object, Object>(this);
		if( isTopLevelClass_xjal( PedQueueCollection_xjal.class ) )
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

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal()
	{
		super.instantiateBaseStructure_xjal();
		// Only instantiates the blocks. Their configuration and wiring happen in create().
		selectQueueBlock = instantiate_selectQueueBlock_xjal();
		hold = instantiate_hold_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create()
	{
		super.create();

		// The count is cleared before any wiring, so a recreated block starts empty.
		entityCount = 0;
		createShapeGroup();
		
		iconShape.initialize_xjal( true, true, new Object [] {
				polyline2,
				polyline,
				line,
				line1,
				line2});
		
		// Each embedded block is configured before it is created.
		configureSelectQueueBlock( selectQueueBlock );
		createSelectQueueBlock( selectQueueBlock );
		
		configureHold( hold );
		createHold( hold );
		
		// Incoming agents go into the hold, and the hold's output feeds the choice block. This is
		// the path by which agents reach a queue's enter block.
		in.map( (Port)hold.in );
		
		hold.out.connect( (Port)selectQueueBlock.in );
		// Entries already present at this point get default parameters and are created here.
		// Entries added later by loadSettings are created by add_entries.
		for ( int i = 0; i < entries.size(); ++i )
		{
			initEntry( entries.get(i) );
			createEntry( entries.get(i) );
		}
		
		setupInitialConditions_xjal( PedQueueCollection_xjal.class );
		
		if( isTopLevelClass_xjal( PedQueueCollection_xjal.class ) )
		{
			onCreate();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start()
	{
		super.start();

		// Entries are started before the choice and hold blocks.
		for ( Agent t_XJAL : entries )
		{
			t_XJAL.start();
		}
		
		selectQueueBlock.start();
		hold.start();
		
		if( isTopLevelClass_xjal( PedQueueCollection_xjal.class ) )
		{
			onStartup();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal()
	{
		super.setupPlainVariables_xjal();

		entityCount = 0;
	}

	@AnyLogicInternalCodegenAPI
	private void resetPlainVariables()
	{
		entityCount = 0;
	}

	/**
	 * Returns the owner if it is a PedServices_xjal, otherwise null.
	 */
	public com.xj.anylogic.libraries.pedestrian.PedServices_xjal get_PedServices_xjal()
	{
		// A null result means the owner is absent or not a services block. get_PedSettings and
		// get_PedGround_xjal both depend on this lookup.
		Agent owner = getOwner();
		return owner instanceof com.xj.anylogic.libraries.pedestrian.PedServices_xjal ? (com.xj.anylogic.libraries.pedestrian.PedServices_xjal)owner : null;
	}

	/**
	 * Returns the PedGround of the owning services, or null.
	 */
	public com.xj.anylogic.libraries.pedestrian.PedGround_xjal get_PedGround_xjal()
	{
		com.xj.anylogic.libraries.pedestrian.PedServices_xjal p;
		com.xj.anylogic.libraries.pedestrian.PedGround_xjal result;
		if( (p = get_PedServices_xjal()) != null &&
			(result = p.get_PedGround_xjal()) != null )
		{
			return result;
		}
		return null;
	}

	@Override
	public List<Object> getEmbeddedObjects()
	{
		List<Object> result = super.getEmbeddedObjects();
		// A null list from the superclass is replaced so the three embedded objects can be
		// appended.
		if( result == null ) result = new LinkedList<Object>();
		result.add(selectQueueBlock);
		result.add(entries);
		result.add(hold);
		
		return result;
	}

	@Override
	public AgentList<? extends PedQueueCollection_xjal> getPopulation()
	{
		return (AgentList<? extends PedQueueCollection_xjal>)super.getPopulation();
	}

	@Override
	public List<? extends PedQueueCollection_xjal> agentsInRange( double range )
	{
		return (List<? extends PedQueueCollection_xjal>)super.agentsInRange( range );
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy()
	{
		// Ports, the choice block, each entry and the hold are destroyed before the superclass.
		out.onDestroy();
		ccl.onDestroy();
		in.onDestroy();
		selectQueueBlock.onDestroy();
		for ( Agent t_XJAL : entries )
		{
			t_XJAL.onDestroy();
		}
		hold.onDestroy();
		super.onDestroy();
	}

@AnyLogicInternalCodegenAPI
private static void doNothingOnce()
{
}
/**
 * Builds shapes and ports only. The embedded hold and choice blocks are not instantiated by this
 * constructor.
 */
public PedQueueCollection_xjal() {
	createShapes();
	out = new com.xj.anylogic.engine.Port<Object, Object>(this);
	ccl = new com.xj.anylogic.engine.Port<Object, Object>(this);
	in = new com.xj.anylogic.engine.Port<Object, Object>(this);
}
public PedQueueCollection_xjal(PedServices_xjal services_0 ) {
	createShapes();
	out = new com.xj.anylogic.engine.Port<Object, Object>(this);
	ccl = new com.xj.anylogic.engine.Port<Object, Object>(this);
	in = new com.xj.anylogic.engine.Port<Object, Object>(this);
	// Parameters are marked as set, and services is written directly rather than through
	// set_services, so onChange is not called.
	markParametersAreSet();
	this.services = services_0;
}
/**
 * Created in every constructor. in feeds the hold, while out and ccl receive the entries' mapped
 * ports.
 */
public com.xj.anylogic.engine.Port<Object, Object> out;
public com.xj.anylogic.engine.Port<Object, Object> ccl;
public com.xj.anylogic.engine.Port<Object, Object> in;
@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = 2894270523257635073L;
}
