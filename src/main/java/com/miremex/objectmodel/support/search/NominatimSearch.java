/*
 * Turns geocoding search results, received as point, region and multi-region descriptors, into new
 * GIS model elements that are created in the given map and wrapped as temporary elements. Each
 * element gets an identifier-style name cut from the result's display name, the full display name
 * as its title, and the descriptor's id as its OSM id. applyMarkup then copies the full name,
 * class and type onto the wrapper. Errors are shown in a dialog posted to the UI thread.
 */
package com.miremex.objectmodel.support.search;

import com.miremex.engine.gis.AbstractNominatimSearch;
import com.miremex.engine.gis.GISMarkupDescriptor;
import com.miremex.engine.gis.GISMultiRegionDescriptor;
import com.miremex.engine.gis.GISPointDescriptor;
import com.miremex.engine.gis.GISRegionDescriptor;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.support.temporaryelements.TemporaryGISElement;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.TimeUnitLabels;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class NominatimSearch extends AbstractNominatimSearch<TemporaryGISElement, TemporaryGISElement<GISPoint>, TemporaryGISElement> {
	
	/**
	 * Map passed to the element factory as the owner of every created element; set once in the
	 * constructor.
	 */
	private GISMap map;
	
	public NominatimSearch(GISMap map){
		this.map = map;		
	}

	@Override
	public final TemporaryGISElement<GISPoint> getPoint(GISPointDescriptor pointDescriptor) {
		final GISPoint point = ModelElementFactory.createElement(GISPoint.class, map);
		point.setName(toJavaIdentifier(pointDescriptor.getName()));
		point.setLatitude(pointDescriptor.getLatitude());
		point.setLongitude(pointDescriptor.getLongitude());
		point.setOsmId(pointDescriptor.getId());
		point.setTitle(pointDescriptor.getName());
		point.setReadOnly(true);		
		
		// The wrapper is returned rather than the bare point, so the full name, class and type set
		// by applyMarkup travel with it.
		final TemporaryGISElement<GISPoint> temporaryPoint = new TemporaryGISElement<>(point);		
		applyMarkup(pointDescriptor, temporaryPoint);
		return temporaryPoint;
	}
	
	/**
	 * Copies the descriptor's full name, class and type onto the wrapper; all three element kinds
	 * use it.
	 */
	private void applyMarkup(GISMarkupDescriptor gisMarkupDescriptor, TemporaryGISElement result) {
		result.setFullName(gisMarkupDescriptor.getName());
		result.setClazz(gisMarkupDescriptor.getClazz());
		result.setType(gisMarkupDescriptor.getType());		
	}
	

	@Override
	public final TemporaryGISElement<GISRegion> getRegion(GISRegionDescriptor regionDescriptor) {		
		// The descriptor's coordinates are wrapped in a new PrecisionPointList before being set on
		// the region.
		final PrecisionPointList coords = new PrecisionPointList(regionDescriptor.getCoords());
		final GISRegion region = ModelElementFactory.createElement(GISRegion.class, map);
		region.setName(toJavaIdentifier(regionDescriptor.getName()));
		region.setPointList(coords);
		region.setOsmId(regionDescriptor.getId());
		region.setTitle(regionDescriptor.getName());
		region.setReadOnly(true);	
		
		final TemporaryGISElement<GISRegion> temporaryRegion = new TemporaryGISElement<>(region);
		applyMarkup(regionDescriptor, temporaryRegion);
		
		return temporaryRegion;
	}
	
	public final void addMultiRegion(List<TemporaryGISElement> out, GISMultiRegionDescriptor multiRegionDescriptor) {
		final List<GISRegion> regions = new ArrayList<>();
		for (GISRegionDescriptor regionDescriptor : multiRegionDescriptor.getRegionDescriptors()) {
			// Each part goes through getRegion, so it gets its own name, OSM id, title and
			// read-only flag; only the unwrapped element is kept.
			GISRegion region = getRegion(regionDescriptor).getElement();
			regions.add(region);
		}
		
		final GISMultiRegion multiRegion = ModelElementFactory.createElement(GISMultiRegion.class, map);
		multiRegion.setRegions(regions);
		multiRegion.setName(toJavaIdentifier(multiRegionDescriptor.getName()));
		multiRegion.setOsmId(multiRegionDescriptor.getId());
		multiRegion.setTitle(multiRegionDescriptor.getName());
		
		final TemporaryGISElement<GISMultiRegion> temporaryMultiRegion = new TemporaryGISElement<>(multiRegion);
		applyMarkup(multiRegionDescriptor, temporaryMultiRegion);
		
		// Only the combined multi-region wrapper is appended to out, not the individual regions.
		out.add(temporaryMultiRegion);
	}
	
	private String toJavaIdentifier(String s) {
		// Drops the first comma and everything after it when at least one character follows the
		// comma, then hands the rest to getJavaIdentifier. For example, "Berlin, Germany" becomes
		// "Berlin" before conversion, while "Berlin," is passed on unchanged.
		return StringUtilities.getJavaIdentifier(s.replaceFirst("[,].+", ""));
	}
	
	public void error(String message){
		
		// asyncExec queues the dialog on the UI thread and returns at once, so this method can be
		// called from a background thread.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), TimeUnitLabels.errorDialogTitle, message);
			}
		});
	}

}
