package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;

import model.Main;

/**
 * Starts the example model as the engine would, but behind the library's edition check: where
 * PedSettings.onStartup and its step event would run the check, this helper calls what they guard
 * directly (loadSettings(), then the SFM process step every timeStep). For the tests only.
 */
class BehindCheck {

	/**
	 * Declares instantiateBaseStructure_xjal(), so PedSettings is no longer the top-level class and
	 * its own onCreate/onStartup calls are skipped; this class makes the guarded calls instead.
	 */
	static class Settings extends PedSettings {
		private static final long serialVersionUID = 1L;

		Settings(Engine engine, Agent owner) {
			super(engine, owner, null);
			if (isTopLevelClass_xjal(Settings.class)) instantiateBaseStructure_xjal();
		}

		@Override
		public void instantiateBaseStructure_xjal() {
			super.instantiateBaseStructure_xjal();
		}

		@Override
		public void create() {
			super.create();
			onCreate();
		}

		@Override
		public void start() {
			super.start();
			loadSettings();
		}

		@Override
		public void executeActionOf(EventTimeout t) {
			if (t == stepEvent) algorithmSFMProcess_xjal.step();
			else super.executeActionOf(t);
		}
	}

	/** The example model with the settings above; variants subclass it. */
	static class Model extends Main {
		private static final long serialVersionUID = 1L;

		Model(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			return new Settings(getEngine(), this);
		}

		@Override
		protected void onPedArrived(Agent ped) {
		}

		/** Starts the model as the engine would (defaults, create, start). */
		<M extends Model> M started() {
			getEngine().start(this);
			@SuppressWarnings("unchecked") M m = (M) this;
			return m;
		}

		Engine engine() {
			return getEngine();
		}
	}

	static PedExtension ped(Agent a) {
		return PedAgentAccess.getPedExtension(a);
	}
}
