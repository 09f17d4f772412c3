// Stand-in for the simulation runtime's MireMexOnlineRouteProvider: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public class MireMexOnlineRouteProvider extends AbstractGISRouteProvider {
	private final RoutingMethod routingMethod;
	private final RouteProviderTransportType transportType;

	public MireMexOnlineRouteProvider(RoutingMethod routingMethod, RouteProviderTransportType transportType) {
		this.routingMethod = routingMethod;
		this.transportType = transportType;
	}
}
