// Stand-in for the simulation runtime's GraphHopperRouteProvider: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

/**
 * Routes on a road graph read from files.
 */
public class GraphHopperRouteProvider extends AbstractGISRouteProvider {
	private final String graphFilesPath;
	private String pathFindingAlgorithm;
	private RoutingMethod routingMethod;

	public GraphHopperRouteProvider(String graphFilesPath, String pathFindingAlgorithm, RoutingMethod routingMethod) {
		this.graphFilesPath = graphFilesPath;
		this.pathFindingAlgorithm = pathFindingAlgorithm;
		this.routingMethod = routingMethod;
	}

	public String getGraphFilesPath() {
		return graphFilesPath;
	}

	public void setPathFindingAlgorithm(String pathFindingAlgorithm) {
		this.pathFindingAlgorithm = pathFindingAlgorithm;
	}

	public void setRoutingMethod(RoutingMethod routingMethod) {
		this.routingMethod = routingMethod;
	}

	/**
	 * Releases the graph files.
	 */
	public void close() {
	}
}
