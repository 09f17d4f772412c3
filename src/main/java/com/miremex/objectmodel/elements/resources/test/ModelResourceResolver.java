/*
 * Walks a Model and adds a Resource element for each absolute image file path found in images
 * inside active object classes' animation layers. resolveAll starts the walk at the model's active
 * object classes, libraries, class path entries, experiments and database. Each resolve method
 * then hands the element's children to the next method down. The model is changed only through
 * addResource, and addResource is called only from resolveImage.
 */
package com.miremex.objectmodel.elements.resources.test;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ClassPathEntry;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.Image;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.resources.Resource;

public class ModelResourceResolver {

	/**
	 * Set once by the constructor. The walk reads from this model, and new Resource elements are
	 * added back into it.
	 */
	private Model model;
	
	public ModelResourceResolver(Model model) {
		this.model = model;
	}
	
	/**
	 * Null names are ignored. A name is also ignored when getResources() already contains it, so
	 * the same path met twice gives one Resource.
	 */
	private void addResource(String resourceName) {
		if (resourceName == null)
			return;
		
		if (!model.getResources().contains(resourceName))
			model.addModelElement(new Resource(resourceName));
	}

	/**
	 * Call this once the model is fully built. The walk reads the model's current collections, and
	 * each call can add more resources to the same model.
	 */
	public void resolveAll() {
		this.model.getActiveObjectClasses().forEach(this::resolveActiveObjectClass);
		
		this.model.getLibraries().forEach(this::resolveLibrary);
		
		this.model.getClassPathEntries().forEach(this::resolveClassPathEntry);
		
		this.model.getExperiments().forEach(this::resolveExperiment);
		
		// Precondition: model.getDatabase() must not be null, because resolveMireMexDatabase calls
		// getImportSettings on it directly.
		this.resolveMireMexDatabase(model.getDatabase());
	}
	
	private void resolveActiveObjectClass(ActiveObjectClass aoc) {
		aoc.getExcelFiles().forEach(this::resolveExcelFile);
		
		aoc.getTextFiles().forEach(this::resolveTextFile);
		
		aoc.getAnimationLayerElements().forEach(this::resolveAnimationLayerElement);
		
		aoc.getRouteProviders().forEach(this::resolveRouteProvider);
	}
	
	/**
	 * The element goes to the handler of the first type it matches. Elements of any other type are
	 * skipped without error.
	 */
	private void resolveAnimationLayerElement(AbstractAnimationLayerElement ale) {
		if (ale instanceof GISMap)
			resolveGisMap((GISMap)ale);
		else if (ale instanceof Image)
			resolveImage((Image)ale);
		else if (ale instanceof CADDrawing)
			resolveCadDrawing((CADDrawing)ale);
		else if (ale instanceof Object3D)
			resolveObject3D((Object3D)ale);
	}
	
	private void resolveLibrary(Library library) {
		library.getAocEntries().forEach(this::resolveAocEntry);
	}
	
	private void resolveAocEntry(AOCEntry aocEntry) {
	}
	
	private void resolveClassPathEntry(ClassPathEntry classPathEntry) {
	}
	
	private void resolveExperiment(Experiment experiment) {
	}
	
	private void resolveMireMexDatabase(MireMexDatabase database) {
		database.getImportSettings().forEach(this::resolveImportSettings);
	}
	
	private void resolveImportSettings(ImportSettings importSettings) {
		resolveConnectivityDatabase(importSettings.getConnectionProperties());
	}
	
	private void resolveImage(Image image) {
		// Every absolute image file path goes through addResource, which filters out nulls and
		// names already present.
		image.getAbsoluteImageFiles().forEach(e -> addResource(e));
	}
	
	private void resolveExcelFile(ExcelFile excelFile) {
	}
	
	private void resolveTextFile(TextFile textFile) {
	}
	
	private void resolveConnectivityDatabase(Database database) {
	}
	
	private void resolveObject3D(Object3D object3DShape) {
	}
	
	private void resolveCadDrawing(CADDrawing cadShape) {
	}
	
	private void resolveRouteProvider(RouteProvider routeProvider) {
		resolveRouteProviderProperties(routeProvider.getRouteProviderProperties());
	}
	
	private void resolveRouteProviderProperties(RouteProviderProperties routeProviderProperties) {
	}

	/**
	 * A GIS map is handled in two steps: first its route provider properties, then each of its
	 * shape files through the public resolve method.
	 */
	private void resolveGisMap(GISMap gisMap) {
		resolveRouteProviderProperties(gisMap.getRouteProviderProperties());
		gisMap.getShapeFiles().forEach(this::resolve);
	}
	
	public void resolve(GISShapeFile gisShapeFile) {
	}
	

}
