/*
 * Enumerates plain constants with no fields or methods, whose name prefixes group them into space,
 * location, animation, network, link, movement, behavior and chart choices.
 */
package com.miremex.ui;

public enum ModelKind {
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
	statsCharts
}
