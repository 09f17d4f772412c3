/*
 * Enforces per-library limits on how many embedded objects of matching classes a model may hold.
 * Property change events register or drop a library's compiled restrictions, keyed by its Java
 * package, and queue every model touched by an added or removed embedded object, class or model.
 * startExecution empties that queue, and endExecutionImpl rechecks each queued model. A recheck
 * clears old restriction indicators, then counts down each restriction's remaining allowance
 * across the model's classes and into the resolved non-library classes they embed, turning the
 * first overrun into an error indicator on the model.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.library.LibraryPolicy;
import com.miremex.objectmodel.elements.library.Restriction;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.support.indication.Indicator;
import com.miremex.objectmodel.support.indication.IndicatorReasonEnum;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;
import com.miremex.objectmodel.support.indication.IndicatorsUtils;
import com.miremex.ui.Edition;
import com.miremex.ui.IndicatorsMessages;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryRestrictionManager extends AbstractWorkspaceManager {

	@Override
	protected void endExecutionImpl() {
		// A model can be queued more than once because each event appends to the queue, so old
		// LIBRARY_RESTRICTION indicators are removed first and a repeated check does not stack
		// them.
		for (Model m : pendingModels) {
			IndicatorsUtils.removeIndicators(m, IndicatorReasonEnum.LIBRARY_RESTRICTION);
			try {
				checkRestrictions(m);
			} catch (LimitationException e1) {
				e1.printStackTrace();
				m.addIndicator(new Indicator(m, null, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.LIBRARY_RESTRICTION, e1.getMessage()));
				// The loop stops at the first failing model, so any models queued after it are
				// neither cleared nor rechecked in this pass.
				break;
			}
		}
	}
	
	/**
	 * The map holds the allowance left for each restriction: the first match starts it at maxCount
	 * - 1 and each later match subtracts one. With maxCount 2, the counts go 1, 0, -1, and the
	 * third match throws. Embedded objects counted here are put in processed so that the nested
	 * walk skips them.
	 */
	private void checkRestrictions(Model m) throws LimitationException {
		Set<EmbeddedObject> processed = new HashSet<>();
		Map<CompiledRestriction, Integer> restricitonToCount = new HashMap<>();
		for (ActiveObjectClass aoc : m.getActiveObjectClasses()) {
			for (EmbeddedObject embedded : aoc.getEmbeddedObjects()) {
				ClassReference classRef = embedded.getAocReference();
				// Restrictions are looked up by the embedded class's package, and null means that
				// package has no registered restrictions.
				List<CompiledRestriction> rs = getRestrictionList(classRef.getPackageName());
				if (rs != null) {
					for (CompiledRestriction r : rs) {
						if (r.matches(classRef.getElementName())) {
							Integer c = restricitonToCount.get(r);
							if (c == null) {
								c = r.getMaxCount() - 1;
							} else  {
								c = c - 1;
							}
							processed.add(embedded);
							restricitonToCount.put(r, c);;
							if (c < 0) {
								System.err.println(r.getRegex() + " Count: " + r.getMaxCount());
								throw new LimitationException(String.format(IndicatorsMessages.indicatorMessage129, r.getLibraryName()));
							}
						}
					}
				}
				// The walk descends only into resolved classes whose parent is not a Library, so
				// classes inside libraries are never walked. The resolved element is cast to
				// ActiveObjectClass.
				if (classRef.isResolved() && !(((ActiveObjectClass)classRef.getElement()).getParent() instanceof Library))
					checkNestedRestrictions(m, (ActiveObjectClass)classRef.getElement(), restricitonToCount, processed);
			}
		}
	}

	/**
	 * Subtracts one from every restriction already in the map that a nested embedded object
	 * matches, throwing once a count goes below zero. Restrictions that no top-level object
	 * matched have no map entry, so they are not counted here.
	 */
	private void checkNestedRestrictions(Model m, ActiveObjectClass aoc, Map<CompiledRestriction, Integer> restricitonToCount, Set<EmbeddedObject> processed) throws LimitationException {
		for (EmbeddedObject embedded : aoc.getEmbeddedObjects()) {
			//already deducted and checked
			if (processed.contains(embedded)) continue;
			for (Map.Entry<CompiledRestriction, Integer> e : restricitonToCount.entrySet()) {
				CompiledRestriction r = e.getKey();
				ClassReference classRef = embedded.getAocReference();
				// The package check is needed here because the map holds restrictions from every
				// package, while the top-level pass looked them up by package.
				if (classRef.getPackageName().equals(r.getPackageName()) && r.matches(classRef.getElementName())) {
					Integer c = e.getValue();
					c = c - 1;
					e.setValue(c);
					if (c < 0) {
						throw new LimitationException(String.format(IndicatorsMessages.indicatorMessage129, r.getLibraryName()));
					}
				}
				if (classRef.isResolved() && !(((ActiveObjectClass)classRef.getElement()).getParent() instanceof Library))
					checkNestedRestrictions(m, (ActiveObjectClass)classRef.getElement(), restricitonToCount, processed);
			}
		}
	}
	
	/**
	 * Maps a library's Java package name to the restrictions of its selected policy. A later
	 * library with the same package replaces the earlier entry.
	 */
	private final Map<String, List<CompiledRestriction>> restrictionsByPackage = new HashMap<>();
	
	/**
	 * Uses the first policy whose edition is null or parses to the running edition. For example,
	 * with policies [Pro, null] on another edition, the null policy is chosen. If no policy
	 * matches, nothing is registered.
	 */
	private void registerLibrary(Library l) {
		LibraryPolicy libPolicy = null;
		List<LibraryPolicy> policies = l.getLibraryPolicies();
		if (policies != null) {
			for (LibraryPolicy rp : policies){
				if (rp.getProductEdition() == null || (Edition.parseEdition(rp.getProductEdition()) == Edition.getEdition())) {
					libPolicy = rp;
					break;
				}
			}
		}
		
		if (libPolicy != null) {
			List<CompiledRestriction> restrictionList = new ArrayList<>();
			for (Restriction r : libPolicy.getRestrictions()) {
				restrictionList.add(new CompiledRestriction(l.getName(), l.getJavaPackageName(), r));
			}
			// An empty list is not stored, so the package then reads as unrestricted.
			if (!restrictionList.isEmpty())
				restrictionsByPackage.put(l.getJavaPackageName(), restrictionList);
		}
	}
	
	private void unregisterLibrary(Library l) {
		restrictionsByPackage.remove(l.getJavaPackageName());
	}
	
	/**
	 * Takes a package name and returns null when no restrictions are registered for it.
	 */
	public List<CompiledRestriction> getRestrictionList(String qualifiedName) {
		return restrictionsByPackage.get(qualifiedName);
	}

	/**
	 * Models to recheck, collected between startExecution and endExecutionImpl.
	 */
	private List<Model> pendingModels = new ArrayList<>();

	@Override
	public void propertyChangeImpl(PropertyChangeEvent evt) {
		String topic = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		Object oldValue = evt.getOldValue();
		Object source = evt.getSource();
		if (topic.equals("Child added")) {
			if (newValue instanceof Library) {
				Library l = (Library) newValue;
				// Libraries without a file name are neither registered nor unregistered.
				if (l.getLibraryFileName() != null)
					registerLibrary(l);
			} else if (newValue instanceof EmbeddedObject) {
				//we always process whole model
				Model m = ((AbstractModelElement)source).getModel();
				pendingModels.add(m);
			} else if (newValue instanceof Model) {
				pendingModels.add((Model)newValue);
			} else if (newValue instanceof ActiveObjectClass && (source instanceof Model)){
				pendingModels.add((Model)source);
			}
		} else if (topic.equals("Child removed")) {
			if (oldValue instanceof Library) {
				Library l = (Library) oldValue;
				if (l.getLibraryFileName() != null) unregisterLibrary(l);
			} else if (oldValue instanceof EmbeddedObject) {
				//we always process whole model
				Model m = ((AbstractModelElement)source).getModel();
				pendingModels.add(m);
			}  else if (oldValue instanceof ActiveObjectClass && (source instanceof Model)){
				pendingModels.add((Model)source);
			}
		}
	}

	@Override
	public void startExecution() {
		pendingModels.clear();
	}
}
