// Stand-in for the simulation runtime's BRouterOSMRouteProvider: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public class BRouterOSMRouteProvider extends AbstractGISRouteProvider {
	private final RouteProviderTransportType transportType;

	public BRouterOSMRouteProvider(RouteProviderTransportType transportType) {
		this.transportType = transportType;
	}
}
