// Example variant (scenario S6, change ground): a second ground, ground2, of 40 m x 10 m on another level (z = 30 px)
// with walls around it and its own lines; PedSource (5 arrivals) at lineIn on ground 1 -> PedChangeGround (walk to
// lineOut on ground 1, then onto ground 2 at lineIn2) -> PedGoTo to lineOut2 on ground 2 -> PedSink.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.Obstacle;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.PedChangeGround;
import com.xj.anylogic.libraries.pedestrian.PedGoTo;
import com.xj.anylogic.libraries.pedestrian.PedSource;

import java.util.List;

public class ChangeGroundExample extends Main {
	private static final long serialVersionUID = 1L;

	/** The level of ground2 (px). */
	public static final double GROUND2_Z = 30;

	public Ground ground2;
	public TargetLine lineIn2;
	public TargetLine lineOut2;

	public PedChangeGround<Agent> pedChangeGround;

	public ChangeGroundExample(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
		if (isTopLevelClass_xjal(ChangeGroundExample.class)) instantiateBaseStructure_xjal();
	}

	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		pedChangeGround = instantiate_pedChangeGround_xjal();
	}

	protected PedChangeGround<Agent> instantiate_pedChangeGround_xjal() {
		return new PedChangeGround<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine exitLine(Agent ped) {
				return lineOut;
			}

			@Override
			public TargetLine entryLine(Agent ped) {
				return lineIn2;
			}

			@Override
			public void onExitGround(Agent ped, Ground ground) {
				onPedExitGround(ped, ground);
			}

			@Override
			public void onEnterGround(Agent ped, Ground ground) {
				onPedEnterGround(ped, ground);
			}
		};
	}

	/** On ground 2 the pedestrians walk to lineOut2. */
	@Override
	protected PedGoTo<Agent> instantiate_pedGoTo_xjal() {
		return new PedGoTo<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine locationLine(Agent ped) {
				return lineOut2;
			}
		};
	}

	/** Called as a pedestrian leaves {@code ground}. */
	protected void onPedExitGround(Agent ped, Ground ground) {
		System.out.printf("t=%6.1f s: a pedestrian leaves %s at (%.0f, %.0f) px%n", time(), ground.getName(), ped.getX(), ped.getY());
	}

	/** Called as a pedestrian is put on {@code ground}. */
	protected void onPedEnterGround(Agent ped, Ground ground) {
		System.out.printf("t=%6.1f s: a pedestrian enters %s at (%.0f, %.0f, %.0f) px%n", time(), ground.getName(), ped.getX(), ped.getY(), ped.getZ());
	}

	/** Five arrivals at rate. */
	@Override
	protected void configure_pedSource_xjal(PedSource<Agent> self) {
		super.configure_pedSource_xjal(self);
		self.maxArrivals = 5;
	}

	/** Ground 2 one level up, with walls around it and its lines, registered with the engine. */
	@Override
	protected void createMarkup_xjal() {
		super.createMarkup_xjal();
		ground2 = new Ground(this);
		ground2.setName("ground2");
		ground2.setZ(GROUND2_Z);
		double[][] walls = { { 0, 0, 400, 0 }, { 400, 0, 400, 100 }, { 400, 100, 0, 100 }, { 0, 100, 0, 0 } };
		for (double[] w : walls) ground2.addObstacle(new Obstacle(new Point(w[0], w[1]), new Point(w[2], w[3])));
		lineIn2 = new TargetLine(20, 20, new double[] { 0, 0 }, new double[] { 0, 60 });
		lineOut2 = new TargetLine(380, 20, new double[] { 0, 0 }, new double[] { 0, 60 });
		ground2.addTargetLine(lineIn2);
		ground2.addTargetLine(lineOut2);
		getEngine().addGround(ground2);
	}

	@Override
	public void create() {
		super.create();
		if (isTopLevelClass_xjal(ChangeGroundExample.class)) onCreate();
	}

	@Override
	public void start() {
		super.start();
		if (isTopLevelClass_xjal(ChangeGroundExample.class)) onStartup();
	}

	@Override
	protected void createBlocks_xjal() {
		super.createBlocks_xjal();
		pedChangeGround.setParametersToDefaultValues();
		pedChangeGround.create();
	}

	/** pedSource -> pedChangeGround -> pedGoTo -> pedSink. */
	@Override
	protected void connectBlocks_xjal() {
		pedSource.out.connect(pedChangeGround.in);
		pedChangeGround.out.connect(pedGoTo.in);
		pedGoTo.out.connect(pedSink.in);
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		pedChangeGround.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedChangeGround) return "pedChangeGround";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(pedChangeGround);
		return list;
	}

	@Override
	public void onDestroy() {
		pedChangeGround.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new ChangeGroundExample(new Engine(1), null, null));
	}
}
