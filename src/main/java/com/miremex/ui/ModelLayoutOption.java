/*
 * Enumerates the space, location, animation, network, movement, behavior and chart options for
 * laying out a model.
 */
package com.miremex.ui;

public enum ModelLayoutOption {
	noSpace,
	continuous,
	continuous3d,
	flyingCamera,
	discrete,
	locationRandom,
	locationArranged,
	locationRing,
	animationPerson,
	animationRectangle,
	noNetwork,
	networkRandom,
	networkRingLatice,
	networkSmallWorld,
	networkScaleFree,
	networkDistanceBased,
	showLinks,
	movement,
	noBehavior,
	simpleBehabior,
	statsCharts;
}
