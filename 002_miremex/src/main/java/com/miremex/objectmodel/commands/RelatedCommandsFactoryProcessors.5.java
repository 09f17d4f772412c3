package com.miremex.objectmodel.commands;

import com.miremex.dxf.CADRenderer;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.dimension.OMDimension;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.OMEntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMGenericParameter;
import com.miremex.objectmodel.elements.graphical.OMGenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.OMRouteProvider;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISRegion;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMEscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.shapes.CADLayer;
import com.miremex.objectmodel.elements.graphical.shapes.OMCADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.OMGISMap;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TransportTypeEnum;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.OMClassReference;
import com.miremex.objectmodel.elements.references.OMDimensionReference;
import com.miremex.objectmodel.elements.references.OMResourceReference;
import com.miremex.objectmodel.elements.references.ReadReferenceProcessor;
import com.miremex.objectmodel.elements.resources.OMResource;
import com.miremex.objectmodel.elements.util.GISUtils;
import com.miremex.objectmodel.metadata.PropertyEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {

    private static volatile int[] cachedIndices;

    /**
     * Rebuilds the CAD layer list from the newly chosen file. Every layer the renderer reports is
     * added as visible (true). The list stays empty when the reference is null or unresolved, or
     * when no valid renderer exists for the file.
     */
    public final RelationsProcessor OMCADDrawing_FILE_NAME_PROP = new TypedRelationsProcessor("File Name") {
        public void apply(OMCADDrawing object, Object value, Collection<ICommand> commands) {
            OMResourceReference ref = (OMResourceReference) value;
            List<CADLayer> layers = new ArrayList<CADLayer>();
            if(ref != null && ref.isResolved()) {
                String filePath = ((OMResource)ref.getElement()).getAbsolutePath().toString();
                CADRenderer renderer = MireMexWorkspace.getWorkspace().getCadRendererRegistry().getRendererForFile(filePath);
                if(renderer != null && renderer.isValid()) {
                    // The cast goes through raw Collection to treat the layer names as Strings.
                    // The element types are not checked here, so a non-String name would fail with
                    // ClassCastException inside the loop.
                    Collection<String> presentationLayers = (Collection<String>) (Collection) renderer.getLayerNames();
                    for(String l : presentationLayers) {
                        layers.add(new CADLayer(l, true));
                    }
                }
            }
            // This is issued even with an empty list, so removing or breaking the file reference
            // also clears the previous layers.
            CommandUtils.createCommandWithCheck(commands, object, "CAD layers", layers);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMCADDrawing) object, value, commands);
        }
    };

    /**
     * Holds the lines and their per-line state lists exactly as passed in; nothing is copied.
     */
    static final class TrafficLightLayout {
        private final List<? extends ITrafficLightLine> lines;
        private final List<List<TrafficLightState>> states;

        public TrafficLightLayout(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states) {
            this.lines = lines;
            this.states = states;
        }

        public List<? extends ITrafficLightLine> getLines() {
            return lines;
        }

        public List<List<TrafficLightState>> getStates() {
            return states;
        }
    }

    public final RelationsProcessor OMModel_2_EXPERIMENT_MODEL_TIME_UNIT_PROP = new OMModel_2_OMExperiment_TIME_UNIT_PROPComand("Model Time Unit");

    /**
     * The rule kept by this pair of processors is real-size scale <= fixed-size scale. Raising the
     * real scale above the fixed one pulls the fixed scale up to match. For example, real set to
     * 5000 while fixed is 3000 makes fixed 5000.
     */
    public final RelationsProcessor OMEmbeddedObjectPresentation_GIS_SCALE_FOR_REAL_SIZE_EO_PRESENTATION =
        new TypedRelationsProcessor("GIS scale for real Embedded Object Presentation size") {
        public void apply(OMEmbeddedObjectPresentation element, Object value, Collection<ICommand> commands) {
            Long val = (Long) value;
            // The Long is narrowed to int both for the comparison and for the stored value, so
            // values outside int range would wrap. A null value fails on unboxing.
            if(val.intValue() > element.getFixedSizeScaleValue()) {
                CommandUtils.createCommandWithCheck(commands, element, "GIS scale for fixed Embedded Object Presentation size", Integer.valueOf(val.intValue()));
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMEmbeddedObjectPresentation) object, value, commands);
        }
    };

    /**
     * This is the mirror of the processor above. Lowering the fixed scale below the real one pulls
     * the real scale down to match. The original Long is passed on unchanged.
     */
    public final RelationsProcessor OMEmbeddedObjectPresentation_GIS_SCALE_FOR_FIXED_SIZE_EO_PRESENTATION =
        new TypedRelationsProcessor("GIS scale for fixed Embedded Object Presentation size") {
        public void apply(OMEmbeddedObjectPresentation element, Object value, Collection<ICommand> commands) {
            Long val = (Long) value;
            if(val < element.getRealSizeScaleValue()) {
                CommandUtils.createCommandWithCheck(commands, element, "GIS scale for real Embedded Object Presentation size", value);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMEmbeddedObjectPresentation) object, value, commands);
        }
    };

    /**
     * Changing either coordinate clears the OSM id, so the point no longer claims to match that
     * OSM object.
     */
    public final RelationsProcessor OMGISPoint_LATITUDE_PROP = new TypedRelationsProcessor("Latitude") {
        public void apply(OMGISPoint object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "OSM id", null);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISPoint) object, value, commands);
        }
    };

    public final RelationsProcessor OMGISPoint_LONGITUDE_PROP = new TypedRelationsProcessor("Longitude") {
        public void apply(OMGISPoint object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "OSM id", null);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISPoint) object, value, commands);
        }
    };

    /**
     * Editing the region's points clears its OSM id, as moving a GIS point does.
     */
    public final RelationsProcessor OMGISRegion_POINTLIST_CHANGED = new TypedRelationsProcessor("pointlist changed") {
        public void apply(OMGISRegion object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "OSM id", null);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISRegion) object, value, commands);
        }
    };

    /**
     * When a super dimension is set, its type is copied into this dimension. The dimension
     * references are reset to an empty list in every case, including when the super dimension is
     * cleared.
     */
    public final RelationsProcessor OMDimension_SUPER_DIMENSION_PROP =
        new TypedRelationsProcessor("Super Dimension") {
            public void apply(OMDimension object, Object value, Collection<ICommand> commands) {
                OMDimensionReference superDimRef = (OMDimensionReference) value;
                if(superDimRef != null) {
                    CommandUtils.createCommandWithCheck(commands, object, "Dimension Type", ((OMDimension)superDimRef.getElement()).getType());
                }
                CommandUtils.createCommandWithCheck(commands, object, "Dimension References", new ArrayList<OMDimensionReference>());
            }

            @Override
            public void process(Object object, Object value, Collection commands) {
                apply((OMDimension) object, value, commands);
            }
        };

    /**
     * Synthetic embedded objects are left untouched. For others, the old presentation is deleted
     * before a new one is created. A new presentation is created only if the class reference
     * resolves. The value must be non-null, because it is dereferenced without a check.
     */
    public final RelationsProcessor OMEmbeddedObject_EO_AOC_REFERENCE = new TypedRelationsProcessor("EO_AOC_REFERENCE") {
        public void apply(OMEmbeddedObject element, Object value, Collection<ICommand> commands) {
            if(element.isSynthetic()) {
                return;
            }
            OMEmbeddedObjectPresentation eopres = element.getPresentation();
            if(eopres != null)
                commands.add(new DeleteCommand(eopres));
            OMClassReference aocRef = (OMClassReference) value;
            if(aocRef.isResolved()) {
                commands.add(new CreateEOPCommand((OMEmbeddedObject)element));
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMEmbeddedObject) object, value, commands);
        }
    };

    /**
     * "Extends Text" and "Extends" are kept mutually exclusive. Non-empty text clears the
     * reference. Empty or null text leaves the reference as it is.
     */
    public final RelationsProcessor OMActiveObjectClass_EXTENDS_TEXT_CODE_PROP =
        new TypedRelationsProcessor("Extends Text") {
        public void apply(OMActiveObjectClass object, Object value, Collection<ICommand> commands) {
            String extendsText = (String) value;
            if(extendsText != null && !extendsText.isEmpty()) {
                CommandUtils.createCommandWithCheck(commands, object, "Extends", null);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMActiveObjectClass) object, value, commands);
        }
    };

    /**
     * Setting the reference clears the text to "". Because empty text is a no-op in the processor
     * above, the two never trigger each other in a loop.
     */
    public final RelationsProcessor OMActiveObjectClass_EXTENDS_REFERENCE =
        new TypedRelationsProcessor("Extends") {
        public void apply(OMActiveObjectClass object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "Extends Text", "");
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMActiveObjectClass) object, value, commands);
        }
    };


    /**
     * Every embedded object in the workspace whose class reference points at this class gets its
     * substitute list rebuilt. The new list matches the new parameter list.
     */
    public final RelationsProcessor OMActiveObjectClass_GENERIC_PARAMETERS =
        new TypedRelationsProcessor("Generic Parameters") {
        public void apply(final OMActiveObjectClass aoc, Object value, final Collection<ICommand> commands) {
            final List<OMGenericParameter> params = (List<OMGenericParameter>) value;

            // Rebuild the generic parameter substitutes of every embedded object of this class
            new ReadReferenceProcessor(WorkspaceContext.getFor(aoc), "EO_AOC_REFERENCE", true){
                @Override
                protected void processReference(IReference ref, OMAbstractModelElement el, PropertyEntry<?> pe) {
                    if(!(el instanceof OMEmbeddedObject)) {
                        return;
                    }
                    OMEmbeddedObject eo = (OMEmbeddedObject) el;
                    // Only entity embedded objects are skipped when they have no class reference.
                    // Other kinds are expected to always carry one.
                    if(eo instanceof OMEntityEmbeddedObject && eo.getAocReference() == null) {
                        return;
                    }
                    if(!eo.getAocReference().referencesTo(aoc)) {
                        return;
                    }
                    List<OMGenericParameterSubstitute> genericParameterSubstitutes = eo.getGenericParameterSubstitutes();
                    List<OMGenericParameterSubstitute> mergedSubstitutes = new ArrayList<OMGenericParameterSubstitute>();
                    // The merged list follows the order of the new parameters. An existing
                    // substitute is reused when it references the parameter, and the first match
                    // wins. Substitutes for parameters that were removed are dropped.
                    for(OMGenericParameter param : params) {
                        OMGenericParameterSubstitute gps = null;
                        for(OMGenericParameterSubstitute gpsi : genericParameterSubstitutes) {
                            if(gpsi.getGenericParameterReference().referencesTo(param)) {
                                gps = gpsi;
                                break;
                            }
                        }
                        if(gps != null) {
                            mergedSubstitutes.add(gps);
                        } else {
                            // For a parameter with no substitute yet, a new one is created with
                            // the embedded object as owner and linked to the parameter.
                            gps = (OMGenericParameterSubstitute) OM8.newAME(OMGenericParameterSubstitute.class, eo);
                            gps.setGenericParameterReference(new ItemReference(param));
                            mergedSubstitutes.add(gps);
                        }
                    }
                    CommandUtils.createCommandWithCheck(commands, eo, "Generic Parameters Substitutes", mergedSubstitutes);
                }
            }.process();
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMActiveObjectClass) object, value, commands);
        }
    };

    public final RelationsProcessor OMGISMap_TILE_URL = new TypedRelationsProcessor("Tile URL") {
        // The incoming value is ignored. The default tile URL is filled in only when the map's
        // current URL is null or empty.
        public void apply(OMGISMap object, Object value, Collection<ICommand> commands) {
            String url = object.getTileURL();
            if(url != null && !url.isEmpty()) {
                return;
            }
            CommandUtils.createCommandWithCheck(commands, object, "Tile URL", "https://a.tile.openstreetmap.org/[zoom]/[x]/[y].png");
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISMap) object, value, commands);
        }
    };

    public final RelationsProcessor OMGISMap_GIS_CUSTOM_ROUTE_PROVIDER =
        new TypedRelationsProcessor("Custom route provider for GIS") {

        // The default route provider code is filled in only when none is set yet. The same rule
        // applies to route providers below.
        public void apply(OMGISMap object, Object value, Collection<ICommand> commands) {
            String code = object.getRouteProviderProperties().getCustomRouteProviderCode();
            if(code == null || code.isEmpty()) {
                CommandUtils.createCommandWithCheck(commands, object, "Initialization code of custom route provider for GIS", GISUtils.routeProviderImpl);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISMap) object, value, commands);
        }
    };

    public final RelationsProcessor OMGISMap_GIS_ROUTE_PROVIDER_TYPE =
        new TypedRelationsProcessor("Route provider type for GIS") {
        public void apply(OMGISMap object, Object value, Collection<ICommand> commands) {
            // Rail transport is kept only with a file-based route provider. Any other provider
            // type switches the transport back to car.
            if(object.getRouteProviderProperties().getTransportType() == TransportTypeEnum.RAIL && value != RouteProviderTypeEnum.FILE_BASED) {
                CommandUtils.createCommandWithCheck(commands, object, "Transport type", TransportTypeEnum.CAR);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISMap) object, value, commands);
        }
    };

    public final RelationsProcessor OMRouteProvider_GIS_CUSTOM_ROUTE_PROVIDER =
        new TypedRelationsProcessor("Custom route provider for GIS") {

        public void apply(OMRouteProvider object, Object value, Collection<ICommand> commands) {
            String code = object.getRouteProviderProperties().getCustomRouteProviderCode();
            if(code == null || code.isEmpty()) {
                CommandUtils.createCommandWithCheck(commands, object, "Initialization code of custom route provider for GIS", GISUtils.routeProviderImpl);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMRouteProvider) object, value, commands);
        }
    };

    public final RelationsProcessor OMRouteProvider_GIS_ROUTE_PROVIDER_TYPE =
        new TypedRelationsProcessor("Route provider type for GIS") {
        public void apply(OMRouteProvider object, Object value, Collection<ICommand> commands) {
            if(object.getRouteProviderProperties().getTransportType() == TransportTypeEnum.RAIL && value != RouteProviderTypeEnum.FILE_BASED) {
                CommandUtils.createCommandWithCheck(commands, object, "Transport type", TransportTypeEnum.CAR);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMRouteProvider) object, value, commands);
        }
    };

    public final RelationsProcessor OMGISMap_SEARCH_AREA_LOCKED_PROP = new TypedRelationsProcessor("Search Area Locked") {
        public void apply(OMGISMap object, Object value, Collection<ICommand> commands) {
            // Unlocking changes nothing and keeps the current bounds. Locking takes a snapshot of
            // the default search bounds for the map's current centre, size and scale. A null value
            // fails on unboxing.
            boolean locked = (Boolean) value;
            if(!locked) return;
            double[] searchArea = SharedUtils.calculateDefaultGISSearchBounds(object.getLatitude(), object.getLongitude(), object.getWidth(), object.getHeight(), object.getScale());
            // The array order is bottom latitude, left longitude, top latitude, right longitude.
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Bottom Latitude", searchArea[0]);
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Left Longitude", searchArea[1]);
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Top Latitude", searchArea[2]);
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Right Longitude", searchArea[3]);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMGISMap) object, value, commands);
        }
    };

    public final RelationsProcessor OMServices_SERVICES_NUMBER_OF_SERVICES =
        new LabeledRelationsProcessor("Number of Services") {
        // The delta is the requested count minus the current count, and only one of the two loops
        // runs. For example, with 3 services, a value of 5 adds 2 create commands. A value of 1
        // deletes the services at indices 2 and 1.
        public void apply(final Services element, Object value, Collection<ICommand> commands) {
            int l = element.getNumberOfServices();
            int delta = ((Integer)value).intValue() - l;
            // Positive delta: create the missing services
            for(int i = 1; i <= delta; ++i) {
                // Area services and point-type line services are created as containers. Other line
                // services get a service line through the callback.
                if(element instanceof ServiceWithArea ||
                    (element instanceof OMServiceWithLine && ((OMServiceWithLine)element).getServiceType() == ServiceWithLineTypeEnum.POINT))
                {
                    commands.add(new CreateCommandWithCallback<>(element, container -> addContainerCommand((IContainer) container)));
                } else if(element instanceof OMServiceWithLine) {
                    commands.add(PropertyChangeCommandFactory.createCreateCommand(element,
                            (CommandCallback<OMServiceLine>) serviceLine -> addServiceLineCommand(serviceLine)));
                }
            }
            // Negative delta: delete the last services
            for(int i = 1; i <= -delta; ++i) {
                // Deletion works from the end of the list. The indices are computed now from the
                // current size l, so earlier services keep their positions.
                commands.add(PropertyChangeCommandFactory.createDeleteCommand((OMAbstractModelElement) element.getServices().get(l - i)));
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

    public final RelationsProcessor OMEscalatorGroup_ESCALATORS_NUMBER_OF_ESCALATORS =
        new TypedRelationsProcessor("Number of Escalators") {
        public void apply(OMEscalatorGroup element, Object value, Collection<ICommand> commands) {
            // The escalator count is reconciled by the shared count helper, as is the bridge count
            // below.
            LabeledRelationsProcessor.addCountCommands(element, ((Integer)value).intValue(), commands);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMEscalatorGroup) object, value, commands);
        }
    };

    public final RelationsProcessor OMOverheadCrane_OVERHEAD_CRANE_NUMBER_OF_BRIDGES =
        new TypedRelationsProcessor("OVERHEAD_CRANE_NUMBER_OF_BRIDGES") {
        public void apply(OMOverheadCrane element, Object value, Collection<ICommand> commands) {
            LabeledRelationsProcessor.addCountCommands(element, ((Integer)value).intValue(), commands);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OMOverheadCrane) object, value, commands);
        }
    };


    public final RelationsProcessor OMServices_SERVICES_NUMBER_OF_QUEUES =
        new LabeledRelationsProcessor("Number of Queues") {
        public void apply(Services element, Object value, Collection<ICommand> commands) {
            // Queues exist only on line services. Other service kinds ignore this change, and the
            // reverse-queue change below as well.
            if(element instanceof OMServiceWithLine) {
                addQueueCommands((OMServiceWithLine) element, ((Integer)value).intValue(), false, commands);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

    public final RelationsProcessor OMServices_SERVICES_NUMBER_OF_REVERSE_QUEUES =
        new LabeledRelationsProcessor("Number of Reverse Queues") {
        public void apply(Services element, Object value, Collection<ICommand> commands) {
            if(element instanceof OMServiceWithLine) {
                addQueueCommands((OMServiceWithLine) element, ((Integer)value).intValue(), true, commands);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

    public final RelationsProcessor OMServices_SERVICES_BIDIRECTIONAL =
        new LabeledRelationsProcessor("Bidirectional") {
        public void apply(final Services element, Object value, Collection<ICommand> commands) {
            if(!(element instanceof OMServiceWithLine)) {
                return;
            }
            final OMServiceWithLine owsl = (OMServiceWithLine) element;
            // Bidirectional mode takes effect only for linear services being switched on. In every
            // other case the services are rebuilt one-way.
            boolean force = owsl.getServiceType() == ServiceWithLineTypeEnum.LINEAR && value == Boolean.TRUE;
            // Recreate every service so that it picks up the new direction setting
            for(final OMAbstractMarkup mi : (List<OMAbstractMarkup>) (List) owsl.getServices()) {
                commands.add(PropertyChangeCommandFactory.createDeleteCommand(mi));
                commands.add(PropertyChangeCommandFactory.createCreateCommand(element,
                        !force ? (CommandCallback<OMServiceLine>) newSl -> recreateMarkup(newSl, mi, false) :
                        (CommandCallback<OMServiceLine>) newSl -> recreateMarkup(newSl, mi, true)));
            }
            // When forced, there is one reverse queue per service. The size is read now, before
            // the commands run, so it is the current service count. Otherwise the reverse queues
            // are removed.
            if(force) {
                addQueueCommands((OMServiceWithLine)element, owsl.getServices().size(), true, commands);
            } else {
                addQueueCommands((OMServiceWithLine)element, 0, true, commands);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

}
