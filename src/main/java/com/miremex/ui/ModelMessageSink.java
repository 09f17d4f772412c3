/*
 * Upgrades selected embedded objects through a fixed pipeline and separately collects model issues
 * in an internal list. fixObjects adjusts ports using the connectors, runs three unit converters,
 * then applies two parameter rewriters, and finally reassigns each object's parameters to itself.
 * The adjuster, converters and rewriters are static, so every sink shares them.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.Connector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModelMessageSink implements ItemCollection {
    
    private static final PortOffsetAdjuster processor = new PortOffsetAdjuster();
    
    private static final EmbeddedUnitConverter[] objectFixers = {
        new PedestrianUnitsDefaults(),
        new PedestrianLibrary2(),
        new ProcessModelingLibrary()
    };
    
    private static final ParamRewriter[] paramRules = {
        new ProcessModelingProperties(),
        new RailExitHooks() 
    };
   
    private final List<ModelIssue> messages = new ArrayList<>();
    
    public ModelMessageSink() {
    }
    
    /**
     * Upgrades the given objects.
     */
    public void fixObjects(Collection<EmbeddedObject> _selected, Collection<Connector> _connected) {
        if (!_selected.isEmpty()) {
            processor.process(_selected, _connected);
            
            // The model is taken from the first selected object, so the whole selection is treated
            // as belonging to that one model. A null model throws, but only after port adjustment
            // has already run.
            Model model = _selected.iterator().next().getModel();
            if (model == null) {
                throw new IllegalStateException();
            }
            // Converters run in array order, and later ones see the changes made by earlier ones.
            for (EmbeddedUnitConverter fixer: objectFixers) {
                fixer.convertObjects(model, _selected, true);
            }
            
            for (ParamRewriter rules: paramRules) {
                rules.applyToObjects(_selected);
            }
            
            resetParamValues(_selected);
        }
    }
    
    private void resetParamValues(Collection<EmbeddedObject> _selected) {
        for (EmbeddedObject obj: _selected) {
            // reapply parameters to set new values
            obj.setParamNameValues(obj.getParamNameValues());
        }
    }

    @Override
    public void addItem(ModelIssue _issue) {
        messages.add(_issue);
    }

    @Override
    public List<ModelIssue> getItems() {
        // Returns the live list, so callers see issues added later.
        return messages;
    }
}
