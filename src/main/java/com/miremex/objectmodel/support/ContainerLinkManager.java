/*
 * Keeps each active object class's container links in step with which classes reference it through
 * embedded objects, driven by workspace property-change events. propertyChangeImpl finds the
 * classes touched by an added or removed model, class or embedded object. It then widens that set
 * to their callers or callees through DependenciesUtils. updateContainerLinks drops stale or
 * duplicate links and hands over to createContainerLinks, which adds one link per caller that
 * still lacks one. updateAll does the same rebuild for every class of every workspace model.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class ContainerLinkManager extends AbstractWorkspaceManager {


    @Override
    public void propertyChangeImpl(PropertyChangeEvent event) {
        String property = event.getPropertyName();
        Object source = event.getSource();
        Object oldValue = event.getOldValue();
        Object newValue = event.getNewValue();

        if ("Child added".equals(property)) {
            if (newValue instanceof Model) {
                // A newly added model gets links rebuilt for all its classes, and its dirty flag
                // is cleared afterwards, so these generated link changes leave it marked as not
                // dirty.
                updateModelContainerLinks((Model)newValue);
                ((Model)newValue).setDirty(false);
            } else if (newValue instanceof EmbeddedObject && source instanceof ActiveObjectClass) {
                /*
                     to update container links when embedded object are changed, first, it is necessary to find an aoc of the embedded object
                 */
                ActiveObjectClass parent = (ActiveObjectClass)source;
                ClassReference ref = ((EmbeddedObject)newValue).getAocReference();
                // An embedded object whose class reference does not resolve contributes no links,
                // and the event is ignored.
                if (!ref.isResolved()) {
                    return;
                }
                ActiveObjectClass aoc = (ActiveObjectClass)ref.getElement();
                AbstractModelElement owner = aoc.getParent();
                // Links are added only when the embedded class sits directly in the same model as
                // the class that gained the embedded object; every other case ends the handler
                // with no change.
                if (owner instanceof Model && ((Model)owner).equals(parent.getModel())) {

                    // Possible containers are parent itself plus every class findCallers reports
                    // for parent.
                    Set<ActiveObjectClass> callers = new TreeSet<ActiveObjectClass>();
                    DependenciesUtils.findCallers(parent, callers);
                    callers.add(parent);

                    Set<ActiveObjectClass> callees = new TreeSet<ActiveObjectClass>();
                    DependenciesUtils.findCallees(aoc, callees);


                    // This branch only adds links: the embedded class and each of its callees get
                    // one link per container that is still missing, and no link is removed here.
                    createContainerLinks(aoc, callers);


                    for (ActiveObjectClass callee : callees) {
                        createContainerLinks(callee, callers);
                    }
                }
                return;
            } else if (newValue instanceof ActiveObjectClass) {
                // A newly added class and everything it calls get a full rebuild, which removes
                // stale links as well as adding missing ones.
                ActiveObjectClass aoc = (ActiveObjectClass)newValue;
                Set<ActiveObjectClass> callees = new TreeSet<ActiveObjectClass>();
                DependenciesUtils.findCallees(aoc, callees);
                callees.add(aoc);
                for (ActiveObjectClass a : callees) {
                    updateContainerLinks(a);
                }
            }
        } else if ("Child removed".equals(property)) {
            /*
                when we remove aoc or embedded object from the model, we need to update the list of container links in each class that has any reference to any removed classes
             */
            if (oldValue instanceof ActiveObjectClass) {
                // Collects the classes to rebuild; the contains check below skips classes already
                // gathered, so their callees are not searched a second time.
                Set<ActiveObjectClass> toAddContainerLink = new HashSet<ActiveObjectClass>();
                ActiveObjectClass removedAoC = (ActiveObjectClass)oldValue;
                for (EmbeddedObject object : removedAoC.getEmbeddedObjects()) {
                    ClassReference classRf = object.getAocReference();
                    if (!classRf.isResolved()) {
                        continue;
                    }
                    ActiveObjectClass aoc = (ActiveObjectClass)classRf.getElement();
                    // Only classes whose parent is the very model that sent the event are rebuilt;
                    // the test compares identity, not equals.
                    if (!(aoc.getParent() instanceof Model) || aoc.getParent() != source) {
                        continue;
                    }
                    if (!toAddContainerLink.contains(aoc)) {
                        toAddContainerLink.add(aoc);
                        DependenciesUtils.findCallees(aoc, toAddContainerLink);
                    }
                }
                for (ActiveObjectClass aoc : toAddContainerLink) {
                    updateContainerLinks(aoc);
                }
                return;
            } else if (oldValue instanceof EmbeddedObject) {
                // Removing an embedded object rebuilds links for its class and everything that
                // class calls, so links to containers that no longer call them are dropped.
                ClassReference aoRf = ((EmbeddedObject)oldValue).getAocReference();
                if (!aoRf.isResolved()) {
                    return;
                }
                ActiveObjectClass aoc = (ActiveObjectClass)aoRf.getElement();
                Set<ActiveObjectClass> toAddContainerLink = new HashSet<ActiveObjectClass>();
                DependenciesUtils.findCallees(aoc, toAddContainerLink);
                toAddContainerLink.add(aoc);
                for (ActiveObjectClass a : toAddContainerLink) {
                    updateContainerLinks(a);
                }
            }
        }
    }

    /**
     * Rebuilds container links for every active object class in every workspace model.
     */
    @Override
    public void updateAll() {
        Collection<Model> models = MiremexWorkspace.getWorkspace().getModels();

        for (Model model : models) {
            updateModelContainerLinks(model);
        }
    }

    private static void updateModelContainerLinks(Model model) {
        Collection<ActiveObjectClass> aocs = model.getActiveObjectClasses();

        for (ActiveObjectClass aoc : aocs) {
            updateContainerLinks(aoc);
        }
    }

    /**
     * Rebuilds aoc's links against its current callers. A link is kept only if its reference
     * resolves to a caller and it is the first link seen for that caller; every other link is
     * removed, and then missing ones are created. A class with no model is left untouched.
     */
    public static void updateContainerLinks(ActiveObjectClass aoc) {
        Set<ActiveObjectClass> callers;
        Collection<ContainerLink> links;
        ClassReference aocRef;
        Set<ContainerLink> toRemove;
        if (aoc.getModel() == null) {
            return;
        }
        callers = new TreeSet<ActiveObjectClass>();
        DependenciesUtils.findCallers(aoc, callers);
        links = aoc.getContainerLinks();
        toRemove = new HashSet<ContainerLink>();
        // Records callers already covered by a kept link, so a second link to the same class is
        // removed; for example, two links both naming class B keep the first and drop the second.
        Set<ActiveObjectClass> filled = new HashSet<ActiveObjectClass>();
        for (ContainerLink link : links) {
            aocRef = link.getAocReference();
            if (aocRef == null || !aocRef.isResolved() || !callers.contains(aocRef.getElement())) {
                toRemove.add(link);
            }
            if (aocRef != null && aocRef.isResolved()) {
                if (!callers.contains(aocRef.getElement())) {
                    toRemove.add(link);
                }
                if (!filled.contains(aocRef.getElement())) {
                    filled.add((ActiveObjectClass)aocRef.getElement());
                } else {
                    toRemove.add(link);
                }
            } else {
                toRemove.add(link);
            }
        }


        // Removal happens after the scan, so the links collection is not changed while it is being
        // iterated.
        for (ContainerLink link : toRemove) {
            aoc.removeModelElement(link);
        }

        createContainerLinks(aoc, callers);
    }

    /**
     * Adds a link in aoc for each caller that hasContainerLink reports as missing, placing new
     * links in a row to the right of the rightmost existing link, 100 units apart. With no links,
     * the start x stays at -50 and becomes 50, so links land at x 50, 150 and 250. If the
     * rightmost link sits at x 300, new links start at 400, and the y search starts from that
     * link's y.
     */
    private static void createContainerLinks(ActiveObjectClass aoc, Set<ActiveObjectClass> callers) {
        double cllX = -50;
        double clly = -100;
        double clsize = 100;
        Collection<ContainerLink> links = aoc.getContainerLinks();
        for (ContainerLink link : links) {
            if (link.getX() > cllX) {
                cllX = link.getX();
                clly = link.getY();
            }
        }

        cllX = cllX + clsize;

        // Callers arrive in a TreeSet from every calling path, so links are created in the natural
        // order of ActiveObjectClass.
        for (ActiveObjectClass caller : callers) {
            if (!DependenciesUtils.hasContainerLink(aoc, caller)) {
                ContainerLink link = ModelElementFactory.createElement(ContainerLink.class, aoc);
                String name = caller.getName();
                // The link name is the caller's name with its first letter lowercased; for
                // example, Truck becomes truck.
                name = name.substring(0, 1).toLowerCase() + name.substring(1);
                link.setName(name);
                // When aoc.getFreeElementName returns a different name, the name is already taken
                // in aoc; the link is still added but is marked as excluded from build.
                if (!name.equals(aoc.getFreeElementName(name))) {
                    link.setExcludeFromBuild(true);
                }
                link.setAocReference(new ClassReference<ActiveObjectClass>(caller));
                link.setX(cllX);
                // The y value is whatever ModelUtilities.findAvailableY returns for this x,
                // searching from clly.
                double y = ModelUtilities.findAvailableY(aoc, cllX, clly);
                link.setY(y);
                cllX = cllX + clsize;

                aoc.addModelElement(link);
            }
        }
    }
}
