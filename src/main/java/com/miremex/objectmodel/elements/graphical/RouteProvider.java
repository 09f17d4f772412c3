package com.miremex.objectmodel.elements.graphical;

import com.miremex.engine.gis.IGISRouteProvider;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.EngineClasses;

/**
 * This object defines how the model entities might get moved between the geographic locations
 * of GISMap objects (Geographic Information System maps are represented by
 * model elements of the {@link GISMap} type)
 *
 */
@EngineClasses({com.miremex.engine.IRouteProvider.class, IGISRouteProvider.class})
@Name(typeName = ModelElementType.ROUTE_PROVIDER)
public class RouteProvider extends AbstractGraphicalElement implements IRouteProvider {

    /**
     * Defines basic properties of RouteProvider
     */
    @ComplexProperty
    private final RouteProviderProperties routeProviderProperties = new RouteProviderProperties(this);

    /**
     * Constructor
     */
    public RouteProvider() {
    }

    /**
     * Constructor
     */
    public RouteProvider(String name) {
        super(name);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The parent is assumed to be an AbstractContainerElement; the provider is shown under the
        // presentation group.
        AbstractModelElement parent = getParent();
        if (parent != null) {
            return ((AbstractContainerElement) parent).getPresentationGroup();
        }
        return null;
    }

    @Override
    public RouteProvider clone() {
        // The properties field is final, so the clone shares it after super.clone(); field values
        // are copied into the clone's own instance instead.
        RouteProvider clone = (RouteProvider) super.clone();
        CloneSupport.cloneFields(routeProviderProperties, clone.routeProviderProperties);
        return clone;
    }

    /**
     * @return gis route provider properties
     */
    @Override
    public RouteProviderProperties getRouteProviderProperties() {
        return routeProviderProperties;
    }
}
