/*
 * Declares the contract for a map shape that is also an orderable container, a resizable element
 * and a route provider. It exposes the map's centre, scale, tile source, generalization settings,
 * colours and route endpoints. It also gives access to contained regions, networks, shape files
 * and animation layer elements.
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

public interface OMGISMap
	extends IOrderableContainer, IResizable, IRouteProvider, OMAbstractShape {

	int getAbsolutePrecisionGeneralization();

	void setAbsolutePrecisionGeneralization(int absolutePrecisionGeneralization);

	@Override
	List<OMAbstractAnimationLayerElement> getAnimationLayerElements();

	/**
	 * Border and fill colours are boxed Integer values, so unlike the primitive properties they
	 * may be null, and callers must check before unboxing.
	 */
	Integer getBorderColor();

	void setBorderColor(Integer borderColor);

	@Override
	Collection<AbstractModelElement> getChildren();

	boolean isCustomTileURL();

	void setCustomTileURL(boolean customTileURL);

	/**
	 * This property is read-only because no setter is declared, so each implementation supplies
	 * the name itself.
	 */
	String getEngineDestroyMethodName();

	Integer getFillColor();

	void setFillColor(Integer fillColor);

	/**
	 * Regions and networks come back as a plain Collection, which promises no order, while shape
	 * files and animation layer elements are Lists.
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

	/**
	 * The route start and end share the IRouteFrom type, so one endpoint value fits either side.
	 */
	IRouteFrom getRouteFrom();

	void setRouteFrom(IRouteFrom routeFrom);

	@Override
	OMRouteProviderProperties getRouteProviderProperties();

	IRouteFrom getRouteTo();

	void setRouteTo(IRouteFrom routeTo);

	long getScale();

	void setScale(long scale);

	OMSearchParameters getSearchParameters();

	List<OMGISShapeFile> getShapeFiles();

	boolean isShowTiles();

	void setShowTiles(boolean showTiles);

	String getTileURL();

	void setTileURL(String tileURL);

	@Override
	double getWidth();

	@Override
	void setWidth(double width);

}
