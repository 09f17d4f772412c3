package com.miremex.objectmodel.elements.graphical;

/**
 * Implementers of this interface may hold connections to the elements of an environment.
 * These connections define how the elements of the environment might be traversed
 * in search of routes between given @GISMap instances.
 *
 */
public interface IRouteProvider {

	/**
	 * Returns gis route provider properties
	 */
	RouteProviderProperties getRouteProviderProperties();
}
