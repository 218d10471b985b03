// Stand-in for the simulation engine's Agent (host program, not rebuilt): only the members the pedestrian library calls,
// overrides or inherits unqualified, with the lifecycle, time, random, extension and position behaviour it relies on.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Agent extends Utilities implements Presentable, AgentConstants, Serializable {
	private static final long serialVersionUID = 1L;

	/** Per class: the most derived class that declares instantiateBaseStructure_xjal(). */
	private static final Map<Class<?>, Class<?>> TOP_LEVEL_CLASS = new ConcurrentHashMap<>();

	private transient Engine engine;
	private Agent owner;
	private AgentList<? extends Agent> population;

	boolean parametersSet;
	boolean destroyed;

	double posX, posY, posZ, rotation;
	private ExtEntityDelegate<?> entity;
	private ExtEntityDelegate.Default defaultEntity;
	private Map<Class<?>, AgentExtension> extensions;

	private Agent space;
	private Set<Agent> spaceMembers;

	private ShapeTopLevelPresentationGroup presentation;

	public Agent() {
	}

	/** Stores the three values; does not add the agent to the population and does not create it. */
	public Agent(Engine engine, Agent owner, AgentList<? extends Agent> population) {
		this.engine = engine;
		this.owner = owner;
		this.population = population;
	}

	/** Concatenation of the given int[] parts and Integer values, in order. */
	protected static int[] joinArrays_xjal(boolean unused1, boolean unused2, Object... parts) {
		int n = 0;
		for (Object p : parts) n += p instanceof int[] ? ((int[]) p).length : p == null ? 0 : 1;
		int[] result = new int[n];
		int i = 0;
		for (Object p : parts) {
			if (p instanceof int[]) {
				int[] a = (int[]) p;
				System.arraycopy(a, 0, result, i, a.length);
				i += a.length;
			} else if (p != null) {
				result[i++] = (Integer) p;
			}
		}
		return result;
	}

	// ---- structure

	/** The engine given at construction, else the owner's, else the current engine. */
	public Engine getEngine() {
		if (engine != null) return engine;
		if (owner != null) return owner.getEngine();
		return Engine.current;
	}

	public Agent getOwner() {
		return owner;
	}

	@SuppressWarnings("rawtypes")
	public AgentList getPopulation() {
		return population;
	}

	/** Dotted path from the root, using the owner's getNameOf names (e.g. root.pedGoTo.processBlock). */
	public String getFullName() {
		if (owner == null) return "root";
		String name = owner.getNameOf(this);
		if (name == null && population != null) {
			String pop = owner.getNameOf(population);
			name = (pop != null ? pop : typeName()) + "[" + population.indexOf(this) + "]";
		}
		return owner.getFullName() + "." + (name != null ? name : typeName());
	}

	private String typeName() {
		String s = getClass().getSimpleName();
		return s.isEmpty() ? getClass().getName() : s;
	}

	public List<Object> getEmbeddedObjects() {
		return null;
	}

	public String getNameOf(Agent agent) {
		return null;
	}

	public String getNameOf(AgentList<?> population) {
		return null;
	}

	public String getNameOf(Port<?, ?> port) {
		return null;
	}

	public String getNameOf(EventTimeout event) {
		return null;
	}

	/**
	 * This agent's extension for {@code key}: the installed entity for ExtEntity / ExtDefaultAnimationProvider, a
	 * key-object store for ExtRootModelAgent, otherwise the one the registered factory creates (cached; null if no
	 * factory is registered).
	 */
	public <E extends AgentExtension> E ext(Class<E> key) {
		if (key == ExtEntity.class || key == ExtDefaultAnimationProvider.class) return key.cast(entity());
		if (extensions == null) extensions = new HashMap<>();
		AgentExtension e = extensions.get(key);
		if (e == null) {
			if (key == ExtRootModelAgent.class) {
				e = new CustomObjects();
			} else {
				AgentExtensionFactory<E> factory = AgentExtensionFactory.get(key);
				if (factory == null) return null;
				e = factory.create(this);
			}
			extensions.put(key, e);
		}
		return key.cast(e);
	}

	private static final class CustomObjects implements ExtRootModelAgent, Serializable {
		private static final long serialVersionUID = 1L;
		private final Map<Object, Object> objects = new HashMap<>();

		@Override
		public Object getCustomObject(Object key) {
			return objects.get(key);
		}

		@Override
		public void setCustomObject(Object key, Object value) {
			objects.put(key, value);
		}
	}

	ExtEntityDelegate<?> entity() {
		if (entity == null) entity = defaultEntity();
		return entity;
	}

	void installEntity(ExtEntityDelegate<?> delegate) {
		entity = delegate;
	}

	private ExtEntityDelegate.Default defaultEntity() {
		if (defaultEntity == null) defaultEntity = new ExtEntityDelegate.Default(this);
		return defaultEntity;
	}

	// ---- lifecycle

	public void create() {
	}

	public void start() {
	}

	public void onCreate() {
	}

	public void onStartup() {
	}

	/** Marks the agent destroyed (its pending events are dropped) and takes it out of its space. */
	public void onDestroy() {
		destroyed = true;
		joinSpace(null);
	}

	public void setDestroyed() {
		destroyed = true;
	}

	public void onChange() {
	}

	public void onOwnerChanged_xjal() {
	}

	public void instantiateBaseStructure_xjal() {
	}

	public void setupPlainVariables_xjal() {
	}

	public void setupInitialConditions_xjal(Class<?> c) {
	}

	/** True iff {@code c} is the most derived class of this agent that declares instantiateBaseStructure_xjal(). */
	public boolean isTopLevelClass_xjal(Class<?> c) {
		return TOP_LEVEL_CLASS.computeIfAbsent(getClass(), Agent::topLevelClass) == c;
	}

	private static Class<?> topLevelClass(Class<?> k) {
		for (; k != null; k = k.getSuperclass()) {
			try {
				k.getDeclaredMethod("instantiateBaseStructure_xjal");
				return k;
			} catch (NoSuchMethodException e) {
				// not declared here: look further up
			}
		}
		return Agent.class;
	}

	public void markParametersAreSet() {
		parametersSet = true;
	}

	public void setParametersToDefaultValues() {
	}

	public boolean setParameter(String name, Object value, boolean callOnChange) {
		return false;
	}

	public void readCustomData(ObjectInputStream in) {
	}

	// ---- errors: always throw

	public RuntimeException error(String message) {
		throw new RuntimeException(message);
	}

	public RuntimeException error(String format, Object... args) {
		throw new RuntimeException(args.length == 0 ? format : String.format(format, args));
	}

	public RuntimeException errorInModel(String message) {
		throw new RuntimeException(message);
	}

	public RuntimeException errorInModel(String format, Object... args) {
		throw new RuntimeException(args.length == 0 ? format : String.format(format, args));
	}

	// ---- time (model time unit: second) and random numbers of the engine's default generator

	public double time() {
		return getEngine().time();
	}

	public double second() {
		return 1;
	}

	public double minute() {
		return 60;
	}

	public double hour() {
		return 3600;
	}

	private Random random() {
		return getEngine().getDefaultRandomGenerator();
	}

	public double uniform(double max) {
		return random().nextDouble() * max;
	}

	public double uniform(double min, double max) {
		return min + (max - min) * random().nextDouble();
	}

	/** Uniform integer in [min, max], both inclusive. */
	public int uniform_discr(int min, int max) {
		return min + random().nextInt(max - min + 1);
	}

	/** Exponentially distributed with mean 1/rate. */
	public double exponential(double rate) {
		return -Math.log(1 - random().nextDouble()) / rate;
	}

	public boolean randomTrue(double p) {
		return random().nextDouble() < p;
	}

	// ---- EventTimeout callbacks (keyed by the event instance)

	public EventTimeout.Mode getModeOf(EventTimeout event) {
		return EVENT_TIMEOUT_MODE_ONCE;
	}

	public double getFirstOccurrenceTime(EventTimeout event) {
		return 0;
	}

	public double evaluateTimeoutOf(EventTimeout event) {
		return Double.POSITIVE_INFINITY;
	}

	public void executeActionOf(EventTimeout event) {
	}

	// ---- position (animation units) and space

	public double getX() {
		return defaultEntity().x();
	}

	public double getY() {
		return defaultEntity().y();
	}

	public double getZ() {
		return defaultEntity().z();
	}

	public void setXY(double x, double y) {
		defaultEntity().jumpTo(x, y);
	}

	public void setXYZ(double x, double y, double z) {
		defaultEntity().jumpTo(x, y, z);
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	/** Colour of the installed entity extension. */
	public Color getColor() {
		return entity().getColor();
	}

	/** Puts this agent into the space (environment) of {@code space}; null takes it out. */
	public void setSpace(Agent space) {
		joinSpace(space);
	}

	void joinSpace(Agent newSpace) {
		if (space == newSpace) return;
		if (space != null) space.spaceMembers.remove(this);
		space = newSpace;
		if (newSpace != null) {
			if (newSpace.spaceMembers == null) newSpace.spaceMembers = new LinkedHashSet<>();
			newSpace.spaceMembers.add(this);
		}
	}

	/** Other agents of this agent's space within {@code range} (plane distance). */
	@SuppressWarnings("rawtypes")
	public List agentsInRange(double range) {
		List<Agent> result = new ArrayList<>();
		if (space == null) return result;
		double x = getX(), y = getY();
		for (Agent a : space.spaceMembers) {
			if (a != this && getLength(a.getX() - x, a.getY() - y) <= range) result.add(a);
		}
		return result;
	}

	/** Pedestrian grounds registered with the engine (Engine.addGround) whose space is this agent. */
	public Ground[] getGrounds() {
		Engine e = getEngine();
		if (e == null) return new Ground[0];
		return e.grounds().stream().filter(g -> g.getSpace() == this).toArray(Ground[]::new);
	}

	// ---- generated presentation accessors (neutral values in the base)

	/** Id 0: this agent's top-level presentation group, created on first use. */
	public Object getPersistentShape(int id) {
		if (id != 0) return null;
		if (presentation == null) presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0);
		return presentation;
	}

	public boolean isPublicPresentationDefined() {
		return false;
	}

	public String getNameOfShape_xjal(Object shape) {
		return null;
	}

	public String checkNameOfShape_xjal(Object shape, Object candidate, String name) {
		return shape == candidate ? name : null;
	}

	public String getNameOfShape(int id) {
		return null;
	}

	public int[] getShapeGroupContent(int id) {
		return null;
	}

	public ShapeType getShapeType(int id) {
		return null;
	}

	public boolean isShapeVisible(int id) {
		return true;
	}

	public boolean isShapeClosed(int id, int index) {
		return false;
	}

	public double getShapeX(int id, int index) {
		return 0;
	}

	public double getShapeY(int id, int index) {
		return 0;
	}

	public double getShapeWidth(int id, int index) {
		return 0;
	}

	public double getShapeHeight(int id, int index) {
		return 0;
	}

	public double getShapeRadiusX(int id, int index) {
		return 0;
	}

	public double getShapeRadiusY(int id, int index) {
		return 0;
	}

	public double getShapeLineDx(int id, int index) {
		return 0;
	}

	public double getShapeLineDy(int id, int index) {
		return 0;
	}

	public double getShapeLineWidth(int id, int index) {
		return 0;
	}

	public Color getShapeFillColor(int id, int index) {
		return null;
	}

	public Color getShapeLineColor(int id, int index) {
		return null;
	}

	public LineStyle getShapeLineStyle(int id, int index) {
		return null;
	}

	public Font getShapeFont(int id, int index) {
		return null;
	}

	public Object getShapeText(int id, int index) {
		return null;
	}

	public TextAlignment getShapeTextAlignment(int id, int index) {
		return null;
	}

	public int getShapeNPoints(int id, int index) {
		return 0;
	}

	public double[] getShapePointsDx(int id, int index) {
		return null;
	}

	public double[] getShapePointsDy(int id, int index) {
		return null;
	}

	public boolean onShapeClick(int id, int index, double x, double y) {
		return false;
	}

	// ---- model view (design-time diagram): no-ops

	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
	}

	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		return false;
	}

	public boolean modelElementContains(double px, double py, double x, double y) {
		return false;
	}

	public void drawPlainVariable(Panel panel, Graphics2D g, int x, int y, int textX, int textY, String name, Object value, boolean isStatic) {
	}

	public void drawParameter(Panel panel, Graphics2D g, int x, int y, int textX, int textY, String name, Object value, int type) {
	}

	public void drawFunction(Panel panel, Graphics2D g, int x, int y, int textX, int textY, String name) {
	}

	public void drawPort(Panel panel, Graphics2D g, int x, int y, int textX, int textY, Object icon, Port<?, ?> port) {
	}

	public void drawDynamicEvent(Panel panel, Graphics2D g, int x, int y, int textX, int textY, String name, Class<?> eventClass) {
	}

	public void drawEmbeddedObjectModel(Panel panel, Graphics2D g, int x, int y, int textX, int textY, String name, Object object) {
	}
}
