package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.gis.IGeographicSearch;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.engine.presentation.ShapeGISMap;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRouteProvider;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.GISUtils;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneClassSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.search.NominatimSearch;
import com.miremex.objectmodel.support.temporaryelements.TemporaryGISElement;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CollectionUtils;
import com.miremex.util.EngineClasses;
import com.bbn.openmap.proj.Projection;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@EngineClasses(ShapeGISMap.class)
@Name(typeName = ModelElementType.GIS_MAP)
public class GISMap extends AbstractShape implements IOrderableContainer, IResizable, IRouteProvider, IEngineDestroyableClass {

	/**
	 * Width
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)	
	@Widget(value =  WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("x")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")	
	private double width = 600;
	
	/**
	 * Height
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)	
	@Widget(value =  WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("y")
	@Label(LabelsRepo.HEIGHT)
	@Property("Height")	
	private double height = 400;
	

	/**
	 * Latitude
	 */
	@Clone
	@Section(SectionName.CENTER_AND_SCALE_SECTION)	
	@Widget(value =  WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.LATITUDE)
	@Property("Latitude")
	private double latitude = 0;


	/**
	 * Longitude
	 */
	@Clone
	@Section(SectionName.CENTER_AND_SCALE_SECTION)	
	@Widget(value =  WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("Latitude")
	@Label(LabelsRepo.LONGTITUDE)
	@Property("Longitude")
	private double longitude = 0;


	/**
	 * Scale
	 */
	@Clone
	@Section(SectionName.CENTER_AND_SCALE_SECTION)	
	@Widget(WidgetType.SCALE_GIS_COMBO)
	@TopAdjacent("Latitude")
	@Label(LabelsRepo.SCALE)
	@OneClassSelection
	@Property("Scale")	
	private long scale = 109271216;

	/**
	 * Fill color
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@TopAdjacent("Border Color")
	@Label(LabelsRepo.FILL_COLOR)
	@Property("Fill Color")
	private Integer fillColor = -1;

	/**
	 * Border color
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.BORDER_COLOR)
	@Property("Border Color")
	private Integer borderColor = ModelDefaultValues.DEFAULT_GISMAP_BORDER_COLOR;

	/**
	 * Show tile layer
	 */
	@Clone
	@Section(SectionName.TILE_LAYER_SECTION)	
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_TILE_LAYER)
	@Property("Show tiles")	
	private boolean showTiles = true;
	
	/**
	 * Tile URL provider
	 */
	@Clone
	@Section(SectionName.TILE_LAYER_SECTION)	
	@Widget(WidgetType.TILE_URL_PROVIDER_COMBO)
	@Label(LabelsRepo.TILE_URL_PROVIDER)
	@TopAdjacent("Show tiles")
	@Disable(conditions = {@Condition(propertyName = "Show tiles", values = HideDisableValue.BOOLEAN_FALSE), 
						   @Condition(propertyName = "Is custom tile URL", values = HideDisableValue.BOOLEAN_TRUE)})
	@Indication(status = StatusEnum.GIS_CUSTOM_TILE_URL_PROVIDER_SELECTED, propertyNames = {"Is custom tile URL", "Show tiles"})
	@Property("Tile URL provider")	
	private TileURLProviderEnum tileURLProvider = TileURLProviderEnum.MIREMEX;

	@ComplexProperty
	private final RouteProviderProperties routeProviderProperties = new RouteProviderProperties(this);
	
	/**
	 * Allow to use custom tile URLs
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)	
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.USE_CUSTOM_TILE_URL)
	@TopAdjacent("On Click Code")
	@Disable(conditions = {@Condition(propertyName = "Show tiles", values = HideDisableValue.BOOLEAN_FALSE)})
	@Indication(status = StatusEnum.GIS_SHOW_TILES, propertyNames = {"Show tiles"})
	@Property("Is custom tile URL")	
	private boolean customTileURL = false;

	/**
	 * Tile URL
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)	
	@Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
	@TopAdjacent("Is custom tile URL")
	@Disable(conditions = {@Condition(propertyName = "Show tiles", values = HideDisableValue.BOOLEAN_FALSE)})
	@Hide(conditions = {@Condition(propertyName = "Is custom tile URL", values = HideDisableValue.BOOLEAN_FALSE)})
	@Indication(status = StatusEnum.GIS_SHOW_TILES, propertyNames = {"Show tiles"})
	@Property("Tile URL")	
	private String tileURL = GISUtils.tileURL;
			
			
	
	/**
	 * Generalization policy
	 */
	@Section(SectionName.ADVANCED_SECTION)	
	@Widget(WidgetType.GIS_GENERALIZATION_TYPE)
	@Label(LabelsRepo.GENERALIZATION_USES)
	@TopAdjacent("Initialization code of custom route provider for GIS")
	@Property("Generalization depends on map scale")	
	private boolean mapScaleBasedGeneralization = true;	
	
	/**
	 * Generalization policy abs precision
	 */
	@Section(SectionName.ADVANCED_SECTION)	
	@Widget(WidgetType.GIS_GENERALIZATION_ABSOLUTE_PRECISION)
	@LeftAdjacent("Generalization depends on map scale")
	@Disable(conditions = {@Condition(propertyName = "Generalization depends on map scale", values = HideDisableValue.BOOLEAN_TRUE)})
	@Property("Generalization depends on absolute value")	
	private int absolutePrecisionGeneralization = 1000;	
	
	/**
	 * Search parameters
	 */
	@ComplexProperty
	private final SearchParameters searchParameters = new SearchParameters(this);
	
	/**
	 * GIS network/polygons container
	 */
	private OrderableContainerBehavior<AbstractAnimationLayerElement> gisMarkups = 
			new OrderableContainerBehavior<AbstractAnimationLayerElement>(this);
	
	/**
	 * MultiRegions container
	 */
	private OrderableContainerBehavior<GISMultiRegion> multiRegions = new OrderableContainerBehavior<GISMultiRegion>(this);
	
	/**
	 * Searches run against this map's own view bounds. The searcher is given a reference to this
	 * map at construction.
	 */
	private IGeographicSearch<TemporaryGISElement, TemporaryGISElement<GISPoint>, TemporaryGISElement> geographicSearch = 
			new NominatimSearch(this);
	
	
	@Section(SectionName.SHAPE_FILES_SECTION)	
	@Generate(generationPropertyNames = {"Shape File Added", "Shape File Removed"})
	@Dependency({"Shape File Added", "Shape File Removed", "Shape File Inserted"})
	@Property(value = "GIS Shape Files", readOnly = true)
	@Widget(WidgetType.GIS_SHAPE_FILES_WIDGET)
	@NoReport
	@Clone
	private List<GISShapeFile> shapeFiles;
	
	@Property("Route From")
	private IRouteFrom routeFrom;
	
	@Property("Route To")
	private IRouteFrom routeTo;
	
	/**
	 * Default constructor
	 */
	public GISMap() {
		}

	/**
	 * Constructor with specified name of element
	 * @param name specified name
	 */
	public GISMap(String name) {
		super(name);

	}

	@Override
	public String getEngineDestroyMethodName() {
		return "destroy"; //$NON-NLS-1$
	}
	
	
	/**
	 * Return engine class for Presentation
	 * 
	 * @return engine shape class
	 */
	@Override
	public String getEngineShapeClassName() {
		return "ShapeGISMap"; // $NON-NLS-1$
	}
	

		
	/**
	 * Return the width of shape
	 * 
	 * @return width of shape
	 */
	@Override
	public double getWidth() {
		return width;
	}
	
	/**
	 * Return the height of shape
	 * 
	 * @return <code>double</code> height of shape
	 */
	@Override
	public double getHeight()
	{
		return height;
	}
	
	
	/**
	 * Set height of shape
	 * 
	 * @param newHeight
	 *            -- new height
	 */
	@Override
	public void setHeight(double newHeight)
	{
		double oldHeight = height;
		this.height = newHeight;
		firePropertyChange("Height", oldHeight, newHeight);   //$NON-NLS-1$
	}
	
	/**
	 * Set width of shape
	 * 
	 * @param newWidth
	 *            -- new width
	 */
	@Override
	public void setWidth(double newWidth)
	{
		double oldWidth = width;
		this.width = newWidth;
		firePropertyChange("Width", oldWidth, newWidth);	 //$NON-NLS-1$
	}
	

	
	/**
	 * Return latitude of map's center
	 * 
	 * @return <code>double</code> latitude of map's center
	 */
	public double getLatitude() {
		return latitude;
	}
	
	
	/**
	 * 
	 * Set latitude
	 * 
	 * @param newLat
	 *            <code>double</code> new latitude of map's center
	 * 
	 */
	public void setLatitude(double newLat) {

		double oldLat = latitude;
		this.latitude = newLat;
		firePropertyChange("Latitude", oldLat, newLat);   //$NON-NLS-1$
	}
	
	/**
	 * Return longitude of map's center
	 * 
	 * @return <code>double</code> longitude of map's center
	 */
	public double getLongitude() {
		return longitude;
	}

	
	/**
	 * 
	 * Set longitude
	 * 
	 * @param newLongitude
	 *            <code>double</code> new longitude of map's center
	 * 
	 */
	public void setLongitude(double newLongitude) {

		double oldLongitude = longitude;
		this.longitude = newLongitude;
		firePropertyChange("Longitude", oldLongitude, newLongitude);   //$NON-NLS-1$
	}
		
	/**
	 * Return scale of GIS map's representation
	 * 
	 * @return <code>long</code> scale of GIS map's representation
	 */
	public long getScale() {
		return scale;
	}

	
	/**
	 * 
	 * Set scale of GIS map's representation
	 * 
	 * @param newScale
	 *            <code>long</code> new scale of GIS map's representation
	 * 
	 */
	public void setScale(long newScale) {

		long oldScale = scale;
		this.scale = newScale;
		firePropertyChange("Scale", oldScale, newScale);   //$NON-NLS-1$
	}		


	@Override
	public boolean isEmbeddedIcon() {
		return false;
	}

	@Override
	public String getXCode() {
		
		// The position is empty code, so generated code gives the map no x expression.
		return formatOutputCode(""); //$NON-NLS-1$
	}

	@Override
	public String getYCode() {
		return formatOutputCode(""); //$NON-NLS-1$
	}

	

	@Override
	public ICodeValue getReplicationCode() {
		return new CodeValue(this);
	}

	@Override
	public String getVisibleCode() {
		
		return formatOutputCode(""); //$NON-NLS-1$
	}

	/**
	 * Return fill color of shape object
	 * @return fill color of shape object
	 */
	public Integer getFillColor() {
		return fillColor;
	}

	
	
	/**
	 * Set fill color of shape object
	 * @param newColor new fill color
	 */
	public void setFillColor(Integer newColor) {
		Integer oldColor = this.fillColor;
		this.fillColor = newColor;
		firePropertyChange("Fill Color", oldColor, this.fillColor);   //$NON-NLS-1$
	}	
	
	/**
	 * Return collection of children of GISMap (GISMultiRegions, GIS markup elements 
	 * and shape files)
	 * @return Collection child elements 
	 */
	@Override
	public Collection<AbstractModelElement> getChildren() {
		// Multi-regions come first, then markups, then shape files. A null shape file list
		// contributes nothing, so the order of the combined view is stable.
		return new JointCollection<AbstractModelElement>(multiRegions.getChildren(), 
				  gisMarkups.getChildren(), 
				  shapeFiles == null ? Collections.emptyList() : shapeFiles
				  );
	}
	
	
	/**
	 * Add child element to GISMap
	 * @param newElement child element you want to add 
	 */
	public void addModelElement(AbstractModelElement newElement){
		// Any element that is neither a multi-region nor an animation layer element is dropped
		// silently.
		if (newElement instanceof GISMultiRegion) {
			multiRegions.addModelElement(newElement);
		}
		else if (newElement instanceof AbstractAnimationLayerElement) {
			gisMarkups.addModelElement(newElement);
		}
	}
	
	/**
	 * Remove child element from GISMap
	 * @param elementToRemove child element you want to remove 
	 */
	public boolean removeModelElement(AbstractModelElement elementToRemove){
		if (elementToRemove instanceof GISMultiRegion) {
			return multiRegions.removeModelElement(elementToRemove);
		}
		else {
			// Everything that is not a multi-region is sent to the markup container. This includes
			// shape files, which live in a separate list, so removing them here has no effect on
			// that list.
			return gisMarkups.removeModelElement(elementToRemove);
		}
	}
	
	@Override
	public String getFreeElementName(String nameBase) {
		// Free names are computed only against the markup container, so multi-region and shape
		// file names are not considered.
		return gisMarkups.getFreeElementName(nameBase);
	}
	
	@Override
	public List<String> getFreeElementNames(String nameBase, int number) {
		return gisMarkups.getFreeElementNames(nameBase, number);
	}
	
	/**
	 * Check if parameter element is accepted as child of GISMap
	 * @param element parameter for check
	 * @return <code>True</code> if the element is a GISMultiRegion or a GIS markup
	 *  accepted by the corresponding container, <code>False</code> otherwise 
	 */
	public boolean acceptAsChild(AbstractModelElement element) {
		// Only GISMultiRegion and AbstractGISMarkup are accepted. A broader
		// AbstractAnimationLayerElement that is not a markup is refused here, although
		// addModelElement would store it.
		if (element instanceof GISMultiRegion) 
		{
			return multiRegions.acceptAsChild(element);
		}
		else if (element instanceof AbstractGISMarkup) 
		{
			return gisMarkups.acceptAsChild(element);
		}
		return false;
	}
	
	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement element) {
		if (element instanceof GISMultiRegion) 
		{
			return multiRegions.getFollowingElement(element);
		}
		return gisMarkups.getFollowingElement(element);
	}
	
	@Override
	public void insertBefore(AbstractModelElement newElement,
			AbstractModelElement oldElement) {
		if (newElement instanceof GISMultiRegion) 
		{
			multiRegions.insertBefore(newElement, oldElement);
		}
		else
		{
			gisMarkups.insertBefore(newElement, oldElement);
		}
		
	}

	@Override
	public void moveBefore(AbstractModelElement elementToMove,
			AbstractModelElement insertBefore) {
		if (elementToMove instanceof GISMultiRegion) 
		{
			multiRegions.moveBefore(elementToMove, insertBefore);
		}
		else
		{
			gisMarkups.moveBefore(elementToMove, insertBefore);
		}
		
	}
	
	
	@Override
	public ITreeNode[] getTreeChildren() {	
		
		// Shape files are left out of the tree children, even though getChildren includes them.
		return (new JointCollection<ITreeNode>(
                multiRegions.getChildren(), 
                gisMarkups.getChildren()
                )).toArray(new ITreeNode[0]);
	}

	/**
	 * Return border color of GISMap
	 * @return border color 
	 */
	public Integer getBorderColor() {
		return borderColor;
	}

	
	/**
	 * Set border color of GISMap
	 * @param newColor new border color  
	 */
	public void setBorderColor(Integer newColor) {
		
		Integer oldColor = this.borderColor;		
		this.borderColor = newColor;
		firePropertyChange("Border Color", oldColor, this.borderColor); //$NON-NLS-1$
		
	}
	
	/**
	 * Returns whether the tile layer is shown
	 * @return <code>true</code> if tiles are shown
	 *  or <code>false</code> in opposite situation
	 */
	public boolean isShowTiles() {
		return showTiles;
	}
	
	/**
	 * Set whether the tile layer is shown
	 * @param enable flag of showing tiles
	 */
	public void setShowTiles(boolean enable) {
		// The flag is boxed so that firePropertyChange receives an Object old value.
		Boolean oldvalue = showTiles;
		this.showTiles = enable;
		firePropertyChange("Show tiles",oldvalue,  this.showTiles);		 //$NON-NLS-1$
	}
	
	
	
	/**
	 * Return tile URL provider
	 * @return current tile URL provider
	 */
	public TileURLProviderEnum getTileURLProvider() {
		return tileURLProvider;
	}
	
	/**
	 * Set tile URL provider
	 * @param provider new tile URL provider
	 */
	public void setTileURLProvider(TileURLProviderEnum provider) {
	    TileURLProviderEnum oldProvider = this.tileURLProvider;
		this.tileURLProvider = provider;
		firePropertyChange("Tile URL provider", oldProvider, this.tileURLProvider); //$NON-NLS-1$
	}
	

	/**
	 * Returns true if custom URL used
	 * 	 
	 * @return <code>true</code> if a request at custom url
	 *  or <code>false</code> in opposite situation
	 */
	public boolean isCustomTileURL() {
		return customTileURL;
	}
		
	/**
	 * Set whether custom tile URL is used
	 * @param enable flag of using custom tile URL
	 */
	public void setCustomTileURL(boolean enable) {
		Boolean oldvalue = customTileURL;
		this.customTileURL = enable;
		firePropertyChange("Is custom tile URL", oldvalue, this.customTileURL);		 //$NON-NLS-1$
	}
	
	/**
	 * Returns tile URL
	 * @return tile URL
	 */
	public String getTileURL() {
		return tileURL;
	}
	
	/**
	 * Set tile URL
	 * @param newURL URL to set	 
	 */
	public void setTileURL(String newURL) {
	    String oldvalue = tileURL;
		// The stored URL is passed through formatInputCode, so getTileURL may not return the exact
		// string that was given.
		tileURL = formatInputCode(newURL);
		firePropertyChange("Tile URL", oldvalue, this.tileURL);		 //$NON-NLS-1$
	}
	
	/**
	 * Add shape file to GISMap
	 * @param file child element you want to add 
	 */
	public void addShapeFile(GISShapeFile file){	
		// The list is created lazily. Until the first shape file is added, shapeFiles stays null,
		// and readers such as getChildren and getShapeFiles map that to an empty list.
		if(shapeFiles == null)	shapeFiles = new ArrayList<GISShapeFile>();
		shapeFiles.add(file);
		// The parent is set after the file is in the list and before the event fires. Listeners
		// therefore see a file that is already attached to this map.
		file.setParent(this);
		firePropertyChange("Shape File Added", null, file);
	}
	
	/**
	 * Add shape file to GISMap
	 * @param file child element you want to add 
	 */
	public void addShapeFile(GISShapeFile file, int index){		
		// Like the one-argument overload, this creates the list on first use. The
		// index follows List.add rules, so size() is accepted as an append.
		if(shapeFiles == null)	shapeFiles = new ArrayList<GISShapeFile>();
		shapeFiles.add(index,file);
		file.setParent(this);
		firePropertyChange("Shape File Added", null, file);
	}
	
	/**
	 * Insert shape file in specific place  
	 * @param file child element you want to insert
	 * @param index on which to insert
	 * @throws  IndexOutOfBoundsException In case of invalid specified index
	 */
	public void insertShapeFile(GISShapeFile file, int index){
		// Valid indexes are 0 to size()-1, so index == size() is rejected here, unlike List.add.
		// On a map with no shape files added yet, shapeFiles is still null and this line throws
		// NullPointerException before the range check can apply.
		if (index > shapeFiles.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		
		// The file must already be in the list. It is taken out and put back at index, so the call
		// only reorders and the size is unchanged. Example: with [a, b, c], moving c to index 0
		// gives [c, a, b].
		int indexToInsert = this.shapeFiles.indexOf(file);
		if (indexToInsert != -1) {
			this.shapeFiles.remove(indexToInsert);
			this.shapeFiles.add(index, file);
			// The event carries the moved file as the old value and null as the new one. This is
			// the reverse of the "Shape File Added" event, so listeners have to read the file from
			// the old-value slot.
			firePropertyChange("Shape File Inserted", file, null); //$NON-NLS-1$			
		}
		else {			
			// A file that is not in the list is reported with the same exception type as a bad
			// index, so callers cannot tell the two cases apart by type.
			throw new IndexOutOfBoundsException("List does not contain the item!");
		}
	}
	
	/**
	 * Remove shape file from GISMap
	 * @param file child element to remove
	 * @return boolean if child element has been removed
	 * @throws IllegalArgumentException if the map has no shape files
	 */
	public boolean removeShapeFile(AbstractModelElement file) {
		// A map that has never had a shape file throws instead of returning false. Once the list
		// exists, removing an unknown element returns false and fires no event.
		if(shapeFiles == null) throw new IllegalArgumentException("Element is not found");
		boolean removed = shapeFiles.remove(file);
		if(removed)
		 firePropertyChange("Shape File Removed",file,null);
		return removed;
	}
	
	/**
	 * Remove shape file from GISMap
	 * @param index index of the shape file to remove
	 * @throws IndexOutOfBoundsException in case of invalid specified index
	 */
	public void removeShapeFile(int index) {
		// The same 0 to size()-1 range is enforced as in insertShapeFile, and it also dereferences
		// shapeFiles before any null check.
		if (index > shapeFiles.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		// The file is read before removal so the "Shape File Removed" event can report it as the
		// old value.
		GISShapeFile removingFile = shapeFiles.get(index);
		shapeFiles.remove(index);
		firePropertyChange("Shape File Removed",removingFile,null);
	}
	
	/**
	 * Return unmodifiable list of shape files to GISMap
	 * @return list of existing shape files in Map
	 */
	public List<GISShapeFile> getShapeFiles() {
		// Callers get a read-only view. Changes must go through the add, insert and remove methods
		// so that the matching property-change events fire.
		return shapeFiles!= null?Collections.unmodifiableList(shapeFiles):Collections.emptyList();
	}
	

	public SearchParameters getSearchParameters() {
			return searchParameters;
	}
	
	public List<TemporaryGISElement<AbstractGISMarkup>> search(String query, boolean polygonSearch) {
		List<TemporaryGISElement<AbstractGISMarkup>> geoElements = new ArrayList<TemporaryGISElement<AbstractGISMarkup>>();
		
		// The projection is built from this map's current center, scale and size. The corners
		// below are found by inverting view pixels: (0, height) gives the top-left and (width, 0)
		// gives the bottom-right of the visible area.
		Projection proj = GISUtils.createProjection(this);
		Point2D topLeft = proj.inverse(0, height);	
		Point2D bottomRight = proj.inverse(width, 0);
		
		List found;
		if (!polygonSearch) {
			// Point2D X is used as longitude and Y as latitude, so each corner is passed as
			// latitude first, then longitude.
			found = geographicSearch.search(query, topLeft.getY(), topLeft.getX(), bottomRight.getY(), bottomRight.getX(), false);
		} else {
			found = geographicSearch.searchRegion(query, topLeft.getY(), topLeft.getX(), bottomRight.getY(), bottomRight.getX(), false);						
		}		
		
		// The search result is copied into a fresh list, so the caller owns what is returned.
		geoElements.addAll(found);
						
		return geoElements;
	}
	
	/**
	 * Returns true if map scale used in generalization
	 * 	 
	 * @return <code>true</code> if map scale used in generalization
	 *  or <code>false</code> in opposite situation
	 */
	public boolean isMapScaleBasedGeneralization() {
		return mapScaleBasedGeneralization;
	}
		
	/**
	 * Set boolean flag to true if scale must be taken into account
	 * @param mapScaleBasedGeneralization flag of scale based generalization
	 */
	public void setMapScaleBasedGeneralization(boolean mapScaleBasedGeneralization) {
		Boolean oldvalue = this.mapScaleBasedGeneralization;
		this.mapScaleBasedGeneralization = mapScaleBasedGeneralization;
		firePropertyChange("Generalization depends on map scale",oldvalue,  this.mapScaleBasedGeneralization);		 //$NON-NLS-1$
	}
	
	
	/**
	 * Returns previously set value of absolute precision of generalization
	 * 	 
	 * @return absolute precision of generalization
	 */
	public int getAbsolutePrecisionGeneralization() {
		return absolutePrecisionGeneralization;
	}
		
	/**
	 * Set new absolute precision of generalization
	 * 	 
	 * @param absolutePrecisionGeneralization new absolute precision of generalization
	 */
	public void setAbsolutePrecisionGeneralization(int absolutePrecisionGeneralization) {
		Integer oldvalue = this.absolutePrecisionGeneralization;
		this.absolutePrecisionGeneralization = absolutePrecisionGeneralization;
		firePropertyChange("Generalization depends on absolute value",oldvalue,  this.absolutePrecisionGeneralization);		 //$NON-NLS-1$
	}
	
	/**
	 * Returns immediate generalization precision: absolute value or inversely proportional to scale.
	 * @return <code> int </code> automatically calculated value or manually entered value of generalization precision
	 */
	public int getGeneralizationPrecision() {
		if (mapScaleBasedGeneralization) {
			// The precision is scale divided by the projection's pixels-per-meter, truncated
			// toward zero by the int cast. For example, a scale of 1,000,000 with a PPM of 4,000
			// gives 250. The value changes whenever scale, center or size changes the projection.
			return (int) (scale / SharedUtils.getPPM(GISUtils.createProjection(this)));
		} else {
			// The user-entered value is returned unchanged. With the default of 1000, that is the
			// precision whenever map-scale generalization is switched off.
			return absolutePrecisionGeneralization;
		}
	}
	
	@Override
	public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
		return gisMarkups.getChildren();
	}

	public Collection<GISNetwork> getGISNetworks() {
		return Collections.unmodifiableCollection(
				CollectionUtils.filterByType(gisMarkups.getChildren(), GISNetwork.class));
	}
	

	public Collection<GISMultiRegion> getGISMultiRegions() {
		return multiRegions.getChildren();
	}
	
	public IRouteFrom getRouteFrom() {
		return this.routeFrom;
	}

	public void setRouteFrom(IRouteFrom routeFrom) {
		IRouteFrom old = this.routeFrom;
		this.routeFrom = routeFrom;
		firePropertyChange("Route From", old, this.routeFrom);
	}

	public IRouteFrom getRouteTo() {
		return this.routeTo;
	}

	public void setRouteTo(IRouteFrom routeTo) {
		IRouteFrom old = this.routeTo;
		this.routeTo = routeTo;
		firePropertyChange("Route To", old, this.routeTo);
	}
	
	
	@Override
	public GISMap clone() {
		// The copy of the search parameters made by super.clone() does not carry the
		// lock-search-bounds flag, so it is copied over explicitly.
		GISMap shape = (GISMap) super.clone();		
		shape.getSearchParameters().setLockSearchBounds(getSearchParameters().isLockSearchBounds());
		return shape;
	}

	@Override
	public RouteProviderProperties getRouteProviderProperties() {
		return routeProviderProperties;
	}


}
