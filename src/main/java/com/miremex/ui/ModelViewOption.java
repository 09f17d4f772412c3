/*
 * Lists option flags: space kinds, location layouts, animations and network topologies, plus
 * links, movement, behavior and charts.
 */
package com.miremex.ui;

public enum ModelViewOption {
	noSpace, continuous, continuous3d, flyingCamera, discrete, locationRandom, locationArranged, locationRing, animationPerson, animationRectangle,
	noNetwork, networkRandom, networkRingLatice, networkSmallWorld, networkScaleFree, networkDistanceBased, showLinks, movement, noBehavior, simpleBehabior, statsCharts;
}
