// Example variant: what the library shows a model builder beside movement. The example model with
// the settings' debug views of the ground switched on once the blocks are started (walls, density
// grid, navigation mesh with its relations and lookup grid, a path around the wall through the
// door), and the first pedestrian that enters pedGoTo selected as a click on it would select it.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.ExtDefaultAnimationProvider;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.PedGoTo;
import com.xj.anylogic.libraries.pedestrian.PedSettings;

public class ViewsExample extends Main {
	private static final long serialVersionUID = 1L;

	/** The path shown by showPath_xjal, in m (the navigation mesh's units): from near lineIn to near lineOut, low enough that the wall is in the way. */
	public static final double PATH_X1 = 2, PATH_Y1 = 2, PATH_X2 = 38, PATH_Y2 = 2;

	public ViewsExample(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
	}

	@Override
	protected PedSettings instantiate_pedSettings_xjal() {
		return new PedSettings(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onPedSelected(Agent ped) {
				System.out.printf("t=%6.1f s: pedestrian selected at (%.0f, %.0f) px%n", time(), ped.getX(), ped.getY());
			}
		};
	}

	@Override
	protected PedGoTo<Agent> instantiate_pedGoTo_xjal() {
		return new PedGoTo<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine locationLine(Agent ped) {
				return lineOut;
			}

			@Override
			public void onEnter(Agent ped) {
				onPedGoing(ped);
			}
		};
	}

	/** While no pedestrian is selected, clicks this one as the engine does on a click on its shape. */
	protected void onPedGoing(Agent ped) {
		if (pedSettings.getSelectedPed() == null) ped.ext(ExtDefaultAnimationProvider.class).onClick();
	}

	/** Starts the blocks, then switches the ground's debug views on. */
	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		showViews();
	}

	/** The ground's debug views, computed from the ground once it is registered with the settings. */
	protected void showViews() {
		pedSettings.showObstacles_xjal(ground, true);
		pedSettings.showGrid_xjal(ground, true);
		pedSettings.showNavigationMesh_xjal(ground, true);
		pedSettings.showNavigationMeshRelations_xjal(ground, true);
		pedSettings.showNavigationMeshGrid_xjal(ground, true);
		pedSettings.showPath_xjal(ground, PATH_X1, PATH_Y1, PATH_X2, PATH_Y2);
	}

	public static void main(String[] args) {
		run(new ViewsExample(new Engine(1), null, null));
	}
}
