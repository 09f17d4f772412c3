/*
 * Configures a ParamRewriter for the rail library package with two addRule entries.
 */
package com.miremex.ui;

public class RailExitHooks extends ParamRewriter {

	public RailExitHooks() {
		super("com.miremex.libraries.rail");
		registerExitHooks();
	}

	private void registerExitHooks() {
		addRule("TrainCouple", "onExit", "train", "train1");
		addRule("TrainDecouple", "onExitDecoupled", "train", "train2");
	}

}
