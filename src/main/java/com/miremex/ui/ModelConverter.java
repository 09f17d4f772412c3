/*
 * Converts embedded objects that belong to registered libraries and rebuilds the connectors that
 * touch them. convert finds each object's converter by the package of its class reference and
 * collects original-to-replacement pairs. convertConnectors then clones every connector with an
 * end on a replaced object and points that end at a port of the replacement. Converters report
 * problems through addItem into one messages list, which keeps growing across calls; both maps are
 * returned in a ConversionResult.
 */
package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts embedded objects of known libraries and reconnects their connectors.
 */
public class ModelConverter implements ItemCollection {

  /**
   * Keyed by each converter's getId; registering a second converter with the same id replaces the
   * first.
   */
  private final Map<String, EmbeddedObjectSupport> converters = new HashMap<String, EmbeddedObjectSupport>();
  private final List<ModelIssue> messages = new ArrayList<ModelIssue>();

  public ModelConverter() {
    register(new ProcessModelingConverter());
    register(new PedestrianLibrary());
    register(new RailLibrary());
  }

  /**
   * Returns null, after an error dialog, as soon as any converter cannot find its library, and
   * objects already converted in that call are dropped. Objects with no registered converter are
   * left out of the result without any message.
   */
  public ConversionResult convert(List<EmbeddedObject> objects, AbstractContainerElement container) {
    Map<EmbeddedObject, EmbeddedObject> map = new HashMap<EmbeddedObject, EmbeddedObject>();
    for (EmbeddedObject object : objects) {
      EmbeddedObjectSupport converter = converters.get(object.getAocReference().getPackageName());

      if (converter == null)
        continue;

      EmbeddedObject replacement = null;

      try {
        replacement = converter.createEmbeddedObject(this, object);
      } catch (ModelException e) {
        ErrorHandlingUtils.showErrorDialog(MireMexCorePlugin.getDefault(), String.format(DialogsMessages.libraryNotFoundMessage, e.getErrorMessage()));
        return null;
      }

      if (replacement != null)
        map.put(object, replacement);
      else {
        // A null replacement means the target class was not found; the object stays out of the map
        // and a warning naming its class is recorded.
        addItem(new ModelIssue(object.getModel(), MessageSeverity.WARNING, object, String.format(IndicatorsMessages.indicatorMessage167, object.getAocReference().getElementName())));
      }
    }

    Map<Connector, Connector> connectors = convertConnectors(container, map);

    return new ConversionResult(map, connectors);
  }

  /**
   * Returns null when the container is not an ActiveObjectClass, so ConversionResult may then
   * carry null connectors.
   */
  private Map<Connector, Connector> convertConnectors(AbstractContainerElement container, Map<EmbeddedObject, EmbeddedObject> map) {
    Map<Connector, Connector> connectors = new HashMap<Connector, Connector>();
    Iterable<Connector> originalConnectors;
    if (container instanceof ActiveObjectClass)
      originalConnectors = ((ActiveObjectClass) container).getConnectors();
    else
      return null;
    for (Connector connector : originalConnectors) {

      EmbeddedConnectableReference sourceRef = null;
      EmbeddedConnectableReference targetRef = null;
      EmbeddedObject object1 = null;
      EmbeddedObject object2 = null;

      if (connector.getSource() instanceof EmbeddedConnectableReference) {
        sourceRef = (EmbeddedConnectableReference) connector.getSource();
        object1 = sourceRef.getEmbeddedObject();
      }
      if (connector.getTarget() instanceof EmbeddedConnectableReference) {
        targetRef = (EmbeddedConnectableReference) connector.getTarget();
        object2 = targetRef.getEmbeddedObject();
      }

      // A connector is kept when at least one end is a replaced object. For example, a replaced
      // source with an ordinary target gives a clone whose target reference is the original one.
      if(!((object1 != null && map.keySet().contains(object1)) || (object2 != null && map.keySet().contains(object2))))
        continue;

      Connector cloned = (Connector)connector.clone();
      // A connector whose clone is null is left out of the result.
      if(cloned == null)
        continue;

      // The converter is looked up again by the original object's package; it exists because only
      // objects with a converter reach the map. The new reference is null when no port name
      // matches.
      if (object1 != null && map.keySet().contains(object1)) {
        EmbeddedConnectableReference newRef = converters.get(object1.getAocReference().getPackageName())
            .createConnectableReference(map.get(object1), sourceRef);
        cloned.setSource(newRef);
      } else
        cloned.setSource(sourceRef);

      if (object2 != null && map.keySet().contains(object2)) {
        EmbeddedConnectableReference newRef = converters.get(object2.getAocReference().getPackageName())
            .createConnectableReference(map.get(object2), targetRef);
        cloned.setTarget(newRef);
      } else
        cloned.setTarget(targetRef);
      // Keyed by the original connector, so callers can swap each one for its clone.
      connectors.put(connector, cloned);
    }
    return connectors;
  }

  private void register(EmbeddedObjectSupport converter) {
    converters.put(converter.getId(), converter);
  }

  public Map<String, EmbeddedObjectSupport> getConverters() {
    return converters;
  }

  @Override
  public void addItem(ModelIssue issue) {
    messages.add(issue);
  }

  @Override
  public List<ModelIssue> getItems() {
    return messages;
  }

  /**
   * Holds the object map and connector map produced by one convert call.
   */
  public class ConversionResult {
    private Map<Connector, Connector> connectors;

    private Map<EmbeddedObject, EmbeddedObject> objects;

    ConversionResult(Map<EmbeddedObject, EmbeddedObject> objects, Map<Connector, Connector> connectors) {
      this.objects = objects;
      this.connectors = connectors;
    }

    public Map<EmbeddedObject, EmbeddedObject> getObjects() {
      return objects;
    }

    public Map<Connector, Connector> getConnectors2() {
      return connectors;
    }
  }
}
