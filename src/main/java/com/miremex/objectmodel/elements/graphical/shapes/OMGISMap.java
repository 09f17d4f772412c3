/*
 * Declares the contract for a map shape that holds child model elements, can be resized and
 * provides routes. It exposes the map position as latitude and longitude, a scale, tile source
 * settings, generalization options, and border and fill colors. Regions, networks, shape files and
 * animation layer elements are reached through getter-only collections. The route start and end
 * are two properties that share the IRouteFrom type.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRouteProvider;
import com.miremex.objectmodel.elements.graphical.OMAbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.OMRouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.markup.OMGISNetwork;

import java.util.Collection;
import java.util.List;

public interface OMGISMap extends IOrderableContainer, IResizable, IRouteProvider, OMAbstractShape {
	/**
	 * Absolute precision generalization and map-scale-based generalization are separate settings,
	 * each with its own setter.
	 */
	int getAbsolutePrecisionGeneralization();

	void setAbsolutePrecisionGeneralization(int absolutePrecisionGeneralization);

	@Override
	List<OMAbstractAnimationLayerElement> getAnimationLayerElements();

	Integer getBorderColor();

	void setBorderColor(Integer borderColor);

	@Override
	Collection<AbstractModelElement> getChildren();

	/**
	 * The custom tile URL flag, the tile URL string and the tile provider enum are three
	 * independent properties, each with its own setter.
	 */
	boolean isCustomTileURL();

	void setCustomTileURL(boolean customTileURL);

	/**
	 * Only a getter is declared for the engine destroy method name, so it cannot be changed
	 * through this interface.
	 */
	String getEngineDestroyMethodName();

	Integer getFillColor();

	void setFillColor(Integer fillColor);

	/**
	 * The region, network and shape file collections have getters only, and no setter replaces
	 * them through this interface.
	 */
	Collection<GISMultiRegion> getGISMultiRegions();

	Collection<OMGISNetwork> getGISNetworks();

	@Override
	double getHeight();

	@Override
	void setHeight(double height);

	double getLatitude();

	void setLatitude(double latitude);

	double getLongitude();

	void setLongitude(double longitude);

	boolean isMapScaleBasedGeneralization();

	void setMapScaleBasedGeneralization(boolean mapScaleBasedGeneralization);

	IRouteFrom getRouteFrom();

	void setRouteFrom(IRouteFrom routeFrom);

	@Override
	OMRouteProviderProperties getRouteProviderProperties();

	/**
	 * The route destination uses the same IRouteFrom type as the route origin.
	 */
	IRouteFrom getRouteTo();

	void setRouteTo(IRouteFrom routeTo);

	/**
	 * Scale is a long, unlike the double width, height, latitude and longitude.
	 */
	long getScale();

	void setScale(long scale);

	OMSearchParameters getSearchParameters();

	List<OMGISShapeFile> getShapeFiles();

	boolean isShowTiles();

	void setShowTiles(boolean showTiles);

	String getTileURL();

	void setTileURL(String tileURL);

	TileURLProviderEnum getTileURLProvider();

	void setTileURLProvider(TileURLProviderEnum tileURLProvider);

	@Override
	double getWidth();

	@Override
	void setWidth(double width);
}
