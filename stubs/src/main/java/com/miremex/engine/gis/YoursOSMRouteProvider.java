// Stand-in for the simulation runtime's YoursOSMRouteProvider: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public class YoursOSMRouteProvider extends AbstractGISRouteProvider {
	private final RouteProviderTransportType transportType;
	private final RoutingMethod routingMethod;

	public YoursOSMRouteProvider(RouteProviderTransportType transportType, RoutingMethod routingMethod) {
		this.transportType = transportType;
		this.routingMethod = routingMethod;
	}
}
