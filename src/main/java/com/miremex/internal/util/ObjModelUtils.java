/*
 * Provides static helpers over the model element tree and keeps no fields or state of its own.
 * Navigation helpers climb getParent links to the nearest group, container or level, and class
 * helpers follow extends references upward or scan every workspace model downward. Selection
 * helpers cast an ISelection to IStructuredSelection and test its elements. Most element searches
 * go through the recursive collectElements, which filters children by element class and by the
 * class of the holding container; the findElements overloads and the alias methods near the end
 * only fix those filter arguments. Naming helpers ask the target container for free names.
 */
package com.miremex.internal.util;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IReadOnly;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRoute;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ObjModelUtils {

	public static Group getRootGroup(AbstractModelElement element) {
		// Stays null when the element is not groupable or has no group; otherwise group links are
		// climbed to the outermost one, so an element in G1 nested in G2 yields G2.
		Group topGroup = null;

		if (element instanceof IGroupable) {
			IGroupable trg = (IGroupable) element;
			if ((topGroup = trg.getGroup()) != null) {
				while (topGroup.getGroup() != null) {
					topGroup = topGroup.getGroup();
				}
			}
		}
		return topGroup;
	}

	public static ActiveObjectClass getExtendsClass(AbstractContainerElement container) {

		// Null results unless the container is an ActiveObjectClass whose extends reference
		// resolves to another ActiveObjectClass; a null referenced element passes the cast and
		// fails the instanceof test.
		if (container instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass)container;
			ClassReference cr = aoc.getExtendsReference();
			if (cr != null) {
				IClassReferencable element = (IClassReferencable) cr.getElement();
				if (element instanceof ActiveObjectClass) {
					return (ActiveObjectClass)element;
				}
			}
		}
		return null;
	}

	public static List<ActiveObjectClass> getAncestorClasses(AbstractContainerElement aoc) {
		List<ActiveObjectClass> ret = new ArrayList<ActiveObjectClass>();
		// Walks upward nearest first: if C extends B and B extends A, the list for C is [B, A];
		// the loop ends only when some class has no resolvable superclass.
		for (ActiveObjectClass a = getExtendsClass(aoc); a != null; a = getExtendsClass(a)) {
			ret.add(a);
		}
		return ret;
	}

	public static List<ActiveObjectClass> getDerivedClasses(ActiveObjectClass... parents) {
		List<ActiveObjectClass> list = new ArrayList<>();
		// True exactly when the list is non-empty; it gates the recursion, so a pass that finds no
		// children ends the search.
		boolean changed = false;
		for (ActiveObjectClass root : parents) {
			for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
				for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
					// A class whose extends reference points to itself is not counted as its own
					// child.
					if (root != aoc) {
						if (getExtendsClass(aoc) == root) {
							list.add(aoc);
							changed = true;
						}
					}
				}
			}
		}
		if (changed) {
			// Recurses once on all children found, and their subclasses are appended after them:
			// with B and D extending A and C extending B, the call for A returns [B, D, C]. Order
			// within a level follows workspace model order.
			list.addAll(getDerivedClasses(list.toArray(new ActiveObjectClass[list.size()])));
		}
		return list;
	}

	/**
	 * Result of getGroupSelectionState: every element grouped, a mix, or none grouped.
	 */
	public static enum GroupSelectionState {
		all,
		several,
		none
	}

	public static GroupSelectionState getGroupSelectionState(ISelection selection) {

		Group lastGroup = null;
		@SuppressWarnings("unchecked")
		Iterator<AbstractModelElement> i = ((IStructuredSelection)selection).iterator();

		// The selection must be an IStructuredSelection or the cast above throws; an empty
		// selection skips this block and yields none.
		if (i.hasNext()) {
			lastGroup = getRootGroup(i.next());

			while (i.hasNext()) {
				// Each later element is compared with the first only by whether it has a root
				// group, not by which one, so elements in two different groups still give all.
				Group currentGroup = getRootGroup(i.next());
				if ((lastGroup == null && currentGroup != null) ||
						(lastGroup != null && currentGroup == null)) {
					return GroupSelectionState.several;
				}
			}
		}

		// With no mismatch the first element decides: grouped gives all, ungrouped gives none.
		return lastGroup != null ? GroupSelectionState.all : GroupSelectionState.none;
	}


	public static boolean allParentsAreExperiments(ISelection selection) {
		@SuppressWarnings("unchecked")
		Iterator<AbstractModelElement> i = ((IStructuredSelection)selection).iterator();
		// An empty selection counts as true.
		if (i.hasNext()) {

			AbstractModelElement n = (AbstractModelElement) i.next();
			// getParentContainer returns null for a container element, so a selected container
			// makes the result false.
			if (getParentContainer(n) instanceof Experiment) {
				while (i.hasNext()) {
					n = (AbstractModelElement) i.next();
					if (getParentContainer(n) instanceof Experiment) {
					} else {
						return false;
					}
				}
			} else {
				return false;
			}
			return true;
		} else return true;
	}


	public static boolean allOfType(ISelection selection, Class<?> clazz) {

		for(Object x: ((IStructuredSelection)selection).toList()){
			// isAssignableFrom accepts subclasses and implementors of clazz; an empty selection
			// gives true here and false in anyOfType.
			if(!clazz.isAssignableFrom(x.getClass()))
				return false;
		}
		return true;
	}

	public static boolean anyOfType(ISelection selection, Class<?> clazz) {

		for(Object x: ((IStructuredSelection)selection).toList()){
			if(clazz.isAssignableFrom(x.getClass()))
				return true;
		}
		return false;
	}

	/**
	 * Returns a list of parameters excluding the "Exclude from build" ones.
	 */
	public static List<Parameter> getBuildParameters(ActiveObjectClass aoc) {
		// Builds a new list, so the class's own parameter list is left unchanged.
		List<Parameter> list = new ArrayList<>();
		for (Parameter p : aoc.getParameters()) {
			if (!p.isExcludeFromBuild()) {
				list.add(p);
			}
		}
		return list;
	}

	public static void removeExcludedFromBuild(Collection<AbstractModelElement> collection) {
		// Removing through the iterator avoids the ConcurrentModificationException that
		// collection.remove inside a for-each would raise; the collection must support
		// Iterator.remove.
		for (Iterator<AbstractModelElement> iterator = collection.iterator(); iterator.hasNext();) {
			if (iterator.next().isExcludeFromBuild()) {
				iterator.remove();
			}
		}
	}

	public static AbstractContainerElement getParentContainer(AbstractModelElement element) {
		// A container is not its own parent container, so containers give null; other elements
		// climb getParent to the nearest container, e.g. a shape in a group inside an
		// ActiveObjectClass gives that class, or null if the chain ends first.
		if (element instanceof AbstractContainerElement) {
			return null;
		}
		while (element != null) {
			if (element instanceof AbstractContainerElement) {
				break;
			}
			element = element.getParent();
		}

		return (AbstractContainerElement) element;
	}

	public static AbstractContainerElement getContainerOrSelf(AbstractModelElement element) {
		return (element instanceof AbstractContainerElement)
				? (AbstractContainerElement)element
				: getParentContainer(element);
	}

	public static Level getEnclosingLevel(AbstractModelElement element) {
		// Returns the element itself when it is a Level, else recurses on its parent; the top of
		// the chain yields null, since casting null is allowed.
		return element == null || element instanceof Level ? (Level) element : getEnclosingLevel(element.getParent());
	}

	public static void collectReferencedElements(AbstractModelElement element, Set<AbstractModelElement> refElements) {

		// A HashSet, so a name used in several code fields is looked up only once.
		Set<String> names = new HashSet<>();
		// Code properties of Window3D elements are not scanned; the other sources below still
		// apply to them.
		if (!(element instanceof Window3D)) {
			List<? extends PropertyEntry> propertyEntries = AnnotationAnalyser.getPropertyEntries(element);
			for (PropertyEntry pe : propertyEntries) {
				if (pe.isCodeField()) {

					if (pe.getPropertyName() == null) continue;

					try {
						Object value = element.getPropertyValue(pe.getPropertyName());

						String s = null;
						// Only String values and the code of ICodeValue values are parsed for
						// names; other property values are ignored.
						if (value instanceof String) {
							s = (String) value;
						} else if (value instanceof ICodeValue) {
							s = ((ICodeValue) value).getCode();
						}

						if (s != null) {
							StringUtilities.extractSimpleNames(names, s);
						}

					} catch (IllegalArgumentException e) {
						// A property that cannot be read is reported and skipped, and the scan
						// goes on with the next one.
						e.printStackTrace();
					}
				}
			}
		}

		if (element instanceof EmbeddedObject) {
			List<ParamValue> paramValues = ((EmbeddedObject) element).getParamValues();
			for (ParamValue pv : paramValues) {
				StringUtilities.extractSimpleNames(names, pv.getValue() == null ? null : pv.getValue().getCode());
			}

		}

		if (element instanceof TrafficLight) {
			TrafficLight light = (TrafficLight) element;
			for (int i = 0; i < light.getLines().size(); i++) {
				// Traffic light lines are added as elements directly rather than resolved by name.
				refElements.add((AbstractModelElement) light.getLines().get(i));
			}
		}

		// Drops the element's own name so it is not reported as referring to itself.
		names.remove(element.getName());

		AbstractContainerElement parentContainer = getParentContainer(element);
		for (String name : names) {
			// Names are resolved within the element's nearest container and every match is added
			// to the caller's set, which accumulates across calls.
			refElements.addAll(ModelUtilities.findElements(parentContainer, name, false, null));
		}
	}

	public static GISMap getGISMap(AbstractContainerElement parent) {
		return ModelUtilities.getGISMap(parent);
	}

	public static GISMap getParentGISMap(AbstractModelElement element) {
		AbstractContainerElement parentContainer = getParentContainer(element);
		// Only an element whose nearest container is an ActiveObjectClass can have a map;
		// containers themselves and elements under other containers give null.
		if (parentContainer instanceof ActiveObjectClass) {
			return getGISMap((ActiveObjectClass) parentContainer);
		}
		return null;
	}

	public static void applyMapLocation(EmbeddedObjectPresentation pr, ActiveObjectClass parent) {
		GISMap gisMap = getGISMap(parent);
		// Without a map the presentation keeps its current coordinates.
		if(gisMap != null) {
			pr.setLatitude(gisMap.getLatitude());
			pr.setLongitude(gisMap.getLongitude());
		}
	}

	public static Collection<GISRoute> collectRoutes(IContainer container, Collection<GISRoute> result) {
		// A null result makes this call create the list; passing a collection lets several calls
		// accumulate into it, and that same collection is returned.
		if (result == null) {
			result = new ArrayList<>();
		}

		for (AbstractModelElement ae : container.getChildren()) {
			if(ae instanceof GISRoute) {
				result.add((GISRoute) ae);
			}

			if(ae instanceof GISNetwork) {
				// Recursion descends only into GIS networks; routes inside other child containers
				// are not collected.
				collectRoutes((GISNetwork) ae, result);
			}
		}

		return result;
	}

	public static Collection<AbstractGISMarkup> collectGISMarkups(IContainer container, Collection<AbstractGISMarkup> result) {
		if (result == null) {
			result = new ArrayList<>();
		}

		for (AbstractModelElement ae : container.getChildren()) {
			if(ae instanceof GISMultiRegion) {
				GISMultiRegion gisMultiRegion = (GISMultiRegion) ae;
				// A multi-region contributes its regions, not itself.
				for (AbstractGISMarkup abstractGISMarkup : gisMultiRegion.getRegions()) {
					result.add(abstractGISMarkup);
				}
			} else if(ae instanceof AbstractGISMarkup) {
				result.add((AbstractGISMarkup) ae);
			}

			if(ae instanceof GISNetwork) {
				collectGISMarkups((GISNetwork) ae, result);
			}
		}

		return result;
	}

	public static boolean containsReadOnly(Collection<? extends AbstractModelElement> elements) {
		boolean containsReadOnly = false;
		// Stops at the first read-only element found at any depth; an empty collection gives
		// false.
		for (AbstractModelElement el : elements) {
			if (el instanceof IReadOnly && ((IReadOnly) el).isReadOnly()) {
				containsReadOnly = true;
				break;
			}
			// a container counts if any of its children is read-only
			else if (el instanceof IContainer && ObjModelUtils.containsReadOnly(((IContainer) el).getChildren())) {
				containsReadOnly = true;
				break;
			}
		}
		return containsReadOnly;
	}


	/*---------------------------------------------------------------------------------*
	 * Extended collecting MireMex elements facilities
	 *---------------------------------------------------------------------------------*/

	public static <T> void collectElements(IReadContainer parent, Set<? extends Class<?>> elementClasses, boolean forElementsSubclasses, Set<? extends Class<?>> containerClasses, boolean forContainersSubclasses,
										   List<T> result) {
		// Tested once per parent: an empty containerClasses set accepts any parent, otherwise the
		// parent's class must equal one of them, or be a subclass when forContainersSubclasses is
		// set.
		boolean containersCheckPassed = CollectionUtils.isEmpty(containerClasses) || containerClasses.stream().anyMatch(c ->
				forContainersSubclasses ? c.isAssignableFrom(parent.getClass()) : c.equals(parent.getClass())
		);

		for (AbstractModelElement child : parent.getChildren()) {
			if (containersCheckPassed) {
				// Same rule for each child: an empty elementClasses set accepts every child,
				// otherwise an exact class match or, with forElementsSubclasses, any subtype.
				boolean elementsCheckPassed = CollectionUtils.isEmpty(elementClasses) || elementClasses.stream().anyMatch(c ->
						forElementsSubclasses ? c.isAssignableFrom(child.getClass()) : c.equals(child.getClass())
				);

				if (elementsCheckPassed) {
					// The cast to T is unchecked, so a mismatch between T and the filter classes
					// shows only when the caller reads the list.
					result.add((T) child);
				}
			}

			// Descends whether or not this parent passed, so matches inside a qualifying container
			// nested under a non-qualifying one are still found; results come depth first, each
			// child before its descendants.
			if (child instanceof IReadContainer) {
				collectElements((IReadContainer) child, elementClasses, forElementsSubclasses, containerClasses, forContainersSubclasses, result);
			}
		}
	}

	public static <T> List<T> findElements(IReadContainer parent, Set<? extends Class<?>> elementClasses, boolean forElementsSubclasses, Set<? extends Class<?>> containerClasses, boolean forContainersSubclasses) {
		List<T> result = new ArrayList<>();
		collectElements(parent, elementClasses, forElementsSubclasses, containerClasses, forContainersSubclasses, result);
		return result;
	}

	public static <T extends AbstractModelElement> List<T> findElements(IReadContainer parent, Set<Class<? extends T>> elementClasses, Set<Class<? extends IReadContainer>> containerClasses) {
		return findElements(parent, elementClasses, false, containerClasses, false);
	}

	public static <T extends AbstractModelElement> List<T> findElements(IReadContainer parent, Class<? extends T> elementClass, Class<? extends IReadContainer> containerClass) {
		return findElements(parent, CollectionUtils.toSet(elementClass), CollectionUtils.toSet(containerClass));
	}

	public static <T extends AbstractModelElement> List<T> findElements(IReadContainer parent, Set<Class<? extends T>> elementClasses, Class<? extends IReadContainer> containerClass) {
		return findElements(parent, elementClasses, false, CollectionUtils.toSet(containerClass), false);
	}

	public static <T extends AbstractModelElement> List<T> findElements(IReadContainer parent, Class<? extends T> elementClass, Set<Class<? extends IReadContainer>> containerClasses) {
		return findElements(parent, CollectionUtils.toSet(elementClass), false, containerClasses, false);
	}

	public static <T extends AbstractModelElement> List<T> findElements(IReadContainer parent, Set<Class<? extends T>> elementClasses) {
		return findElements(parent, elementClasses, false, Collections.emptySet(), false);
	}

	public static <T extends AbstractModelElement> List<T> findElements(IReadContainer parent, Class<? extends T> elementClass) {
		// Matching is by exact class, so an abstract type or interface finds nothing; subtype
		// matching takes the five-argument form with forElementsSubclasses set.
		return findElements(parent, CollectionUtils.toSet(elementClass), false, Collections.emptySet(), false);
	}

	public static <T extends AbstractModelElement> List<T> findElementsOutsideContainer(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> excludedContainerClass) {
		// Matches elementClass and its subclasses held directly by the parent or by containers
		// whose class is exactly excludedContainerClass or the parent's own class, which also
		// admits nested containers of the parent's class.
		return findElements(parent, CollectionUtils.toSet(elementClass), true, CollectionUtils.toSet(excludedContainerClass, parent.getClass()), false);
	}

	public static <T extends AbstractModelElement> List<T> findElementsExcludingContainer(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> excludedContainerClass) {
		// Same container filter as findElementsOutsideContainer, but through the exact-class
		// overload, so subclasses of elementClass are not matched.
		return findElements(parent, elementClass, CollectionUtils.toSet(excludedContainerClass, parent.getClass()));
	}

	public static <T extends AbstractModelElement> List<T> findElementsExcludingLevels(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> excludedContainerClass) {
		// Adds Level to the accepted container classes and matches elementClass exactly.
		return findElements(parent, CollectionUtils.toSet(elementClass), false, CollectionUtils.toSet(excludedContainerClass, Level.class, parent.getClass()), false);
	}

	/**
	 * Assigns free names to given elements using container's getFreeElementNames() method and a given name prefix.
	 */
	public static void assignFreeNames(Collection<? extends AbstractModelElement> elements, String namePrefix, IContainer container) {
		// Requests all names in one call; they pair with elements in iteration order, and if fewer
		// come back the rest keep their names, e.g. three elements and two names leave the third
		// unchanged.
		List<String> freeNames = container.getFreeElementNames(namePrefix, elements.size());
		int i = 0;
		for (AbstractModelElement el : elements) {
			if (i < freeNames.size()) {
				el.setName(freeNames.get(i));
			}
			i++;
		}
	}

	public static Collection<? extends AbstractAnimationLayerElement> getFlattenedAnimationLayerElements(AbstractContainerElement parent) {
		// Containers other than an ActiveObjectClass get this collection back unchanged.
		Collection<? extends AbstractAnimationLayerElement> alElements = parent.getAnimationLayerElements();
		// for an aoc dig down into its children levels
		if (parent instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass) parent;
			List<AbstractAnimationLayerElement> list = new ArrayList<>(alElements);
			// Iterates the original while editing the copy, so removals and additions do not
			// disturb the loop; each directly held Level is replaced by its own elements at the
			// end, so [A, L1, B] with L1 holding [C, D] becomes [A, B, C, D].
			for (AbstractGraphicalElement el : alElements) {
				if (el instanceof Level) {
					Level level = (Level) el;
					list.remove(level);
					list.addAll(level.getAnimationLayerElements());
				}
			}
			return Collections.unmodifiableCollection(list);
		}
		return alElements;
	}

	public static Level getAocCurrentLevel(AbstractModelElement element) {
		if (element instanceof ActiveObjectClass) {
			// Null for any element that is not an ActiveObjectClass.
			return ((ActiveObjectClass)element).getCurrentLevel();
		}
		return null;
	}

	/**
	 * Returns the container that should hold the given element: for an element
	 * belonging to levels, the current level of the aoc if there is one,
	 * otherwise the given container itself.
	 */
	public static IContainer resolveContainer(IContainer container, AbstractModelElement element) {
		// For a level element the container is cast to AbstractModelElement, so it must be one; a
		// container with no current level, or one that is not an ActiveObjectClass, is returned as
		// is.
		if (ModelUtilities.isLevelElement(element)) {
			Level level = getAocCurrentLevel((AbstractModelElement) container);
			if (level != null) {
				return level;
			}
		}
		return container;
	}

	public static boolean removeFromParent(AbstractModelElement e) {
		// A null parent also fails the instanceof test, so detached elements give false; otherwise
		// the container's removeModelElement result is passed back.
		if (e.getParent() instanceof IContainer) {
			return ((IContainer)e.getParent()).removeModelElement(e);
		} else {
			return false;
		}
	}

	/*
	 * Adds given element to a container. If the element belongs to levels,
	 * current level is selected as its container.
	 */
	public static void addToContainer(IContainer container, AbstractModelElement element) {
		IContainer cnt = resolveContainer(container, element);
		cnt.addModelElement(element);
	}

	/**
	 * Returns a level other than the current one or null if there's no such one.
	 */
	public static Level getNonCurrentLevel(ActiveObjectClass aoc) {
		Level level = null;
		// Takes the first level in getLevels order that is not, by identity, the current one; null
		// when there are no levels or only the current one.
		for (Level l : aoc.getLevels()) {
			if (l != aoc.getCurrentLevel()) {
				level = l;
				break;
			}
		}
		return level;
	}

	/**
	 * Elements of the given type or its subtypes held directly by the parent or, at any depth, by
	 * containers of exactly containerClass.
	 */
	public static <T extends AbstractModelElement> List<T> collectElements(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> containerClass) {
		// Same filter arguments as findElementsOutsideContainer.
		return findElements(parent, CollectionUtils.toSet(elementClass), true, CollectionUtils.toSet(containerClass, parent.getClass()), false);
	}

	/*---------------------------------------------------------------------------------*
	 * Names under which the helpers above are called
	 *---------------------------------------------------------------------------------*/

	public static ActiveObjectClass getSuperClass(AbstractContainerElement container) {
		// This method and the next three all return getExtendsClass for the same container.
		return getExtendsClass(container);
	}

	public static ActiveObjectClass getSuperAgentType(AbstractContainerElement container) {
		return getExtendsClass(container);
	}

	public static ActiveObjectClass getParentAgentType(AbstractContainerElement container) {
		return getExtendsClass(container);
	}

	/**
	 * The class an agent type is linked to by its extends reference; the agent link of such a
	 * class comes from that class.
	 */
	public static ActiveObjectClass getLinkedElement(AbstractContainerElement container) {
		return getExtendsClass(container);
	}

	public static List<ActiveObjectClass> getRelatedClasses(ActiveObjectClass... parents) {
		// Same level-by-level subclass search, in the same order.
		return getDerivedClasses(parents);
	}

	public static <T extends AbstractModelElement> List<T> collectElements(IReadContainer parent, Class<T> elementClass) {
		// Exact-class match with no container restriction.
		return findElements(parent, elementClass);
	}

	public static Level findLevel(AbstractModelElement element) {
		return getEnclosingLevel(element);
	}

	public static Level getDefaultLevel(ActiveObjectClass aoc) {
		return getNonCurrentLevel(aoc);
	}

	public static Collection<? extends AbstractAnimationLayerElement> getGraphicalElements(AbstractContainerElement parent) {
		return getFlattenedAnimationLayerElements(parent);
	}

	public static Collection<AbstractModelElement> getLevelElements(AbstractContainerElement parent) {
		// Wrapping again turns the wildcard element type into AbstractModelElement, which
		// unmodifiableCollection allows because it accepts any subtype collection, and keeps the
		// view read-only.
		return Collections.unmodifiableCollection(getFlattenedAnimationLayerElements(parent));
	}

	@SuppressWarnings("unchecked")
	public static Collection<GISRoute> collectConnections(IContainer container, Collection<?> result) {
		// The cast is unchecked: routes go into whatever collection is passed, whatever its
		// declared element type, and null still makes collectRoutes create a list.
		return collectRoutes(container, (Collection<GISRoute>) result);
	}

	/**
	 * Elements of the class or its subclasses, held by the parent itself or by containers of
	 * exactly the given class.
	 */
	public static <T extends AbstractModelElement> List<T> findElementsOfType(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> containerClass) {
		return findElementsOutsideContainer(parent, elementClass, containerClass);
	}

	public static <T extends AbstractModelElement> List<T> findElementsOnLevels(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> levelClass) {
		// levelClass takes the container role of findElementsOutsideContainer;
		// findAllElementsOnLevels below makes the identical call.
		return findElementsOutsideContainer(parent, elementClass, levelClass);
	}

	public static <T extends AbstractModelElement> List<T> findAllElementsOnLevels(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> levelClass) {
		return findElementsOutsideContainer(parent, elementClass, levelClass);
	}

	/**
	 * Elements of exactly the class, held by containers of the given class, by levels or by the
	 * parent itself.
	 */
	public static <T extends AbstractModelElement> List<T> findElementsInContainers(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> containerClass) {
		return findElementsExcludingLevels(parent, elementClass, containerClass);
	}

	/**
	 * Elements of exactly the class, held by the parent itself or by containers of exactly the
	 * given class.
	 */
	public static <T extends AbstractModelElement> List<T> getNestedElements(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> containerClass) {
		return findElementsExcludingContainer(parent, elementClass, containerClass);
	}

	public static <T extends AbstractModelElement> List<T> collectNestedElements(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> containerClass) {
		// Same call as getNestedElements above.
		return findElementsExcludingContainer(parent, elementClass, containerClass);
	}

	public static <T extends AbstractModelElement> List<T> getElementsOfType(IReadContainer parent, Class<T> elementClass, Class<? extends IReadContainer> containerClass) {
		return findElementsExcludingContainer(parent, elementClass, containerClass);
	}

	public static <T extends AbstractModelElement> List<T> getNestedElementsOfTypes(IReadContainer parent, Set<Class<? extends T>> elementClasses, Set<Class<? extends IReadContainer>> containerClasses) {
		// Exact matching on both sides; an empty set lifts that side's restriction.
		return findElements(parent, elementClasses, containerClasses);
	}

	/**
	 * Connections of exactly the given classes held by containers of exactly the given classes.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<IConnection> getConnectedElements(IReadContainer parent, Set<? extends Class> connectionClasses, Set<? extends Class> containerClasses) {
		// The raw casts let any class sets through; an empty set leaves that side unfiltered.
		return findElements(parent, (Set) connectionClasses, false, (Set) containerClasses, false);
	}

	public static void assignUniqueNames(Collection<? extends AbstractModelElement> elements, String namePrefix, IContainer container) {
		assignFreeNames(elements, namePrefix, container);
	}

	/**
	 * Gives the element a name, based on its own, that is free in the container.
	 */
	public static void assignUniqueName(AbstractModelElement element, IContainer container) {
		element.setName(container.getFreeElementName(element.getName()));
	}

	/**
	 * Gives elements just added to the container free names there; elements created together
	 * start with the same name.
	 */
	public static void processCreatedElements(List<? extends AbstractModelElement> elements, int mode, IContainer container) {
		ElementNames.assignUniqueNames(elements, container);
	}
}
