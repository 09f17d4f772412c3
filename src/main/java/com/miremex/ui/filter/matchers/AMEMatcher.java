/*
 * Matches a model element when its exact runtime class is among the classes that
 * MireMexReflections maps to any requested type name. One lazily created instance is shared
 * through getInstance.
 */
package com.miremex.ui.filter.matchers;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.ui.filter.ITypeMatcher;
import com.miremex.util.MireMexReflections;

import java.util.Set;

public class AMEMatcher implements ITypeMatcher {

	public static AMEMatcher instance;

	private AMEMatcher() {
	}

	public static AMEMatcher getInstance() {
		if (instance == null) {
			instance = new AMEMatcher();
		}
		return instance;
	}

	@Override
	public boolean isMatches(AbstractModelElement element, Set<String> typeNames) {

		for (String type : typeNames) {
			Set<Class<?>> matchedTypes = getMatchedClasses(type);
			// Membership is tested with the element's concrete class, so a subclass matches only
			// if it appears in the returned set itself; the lookup repeats for each name until one
			// hits.
			if (matchedTypes.contains(element.getClass())) {
				return true;
			}
		}

		return false;
	}

	private static Set<Class<?>> getMatchedClasses(String typeName) {
		MireMexReflections reflections = MireMexReflections.getInstance();
		return reflections.getMatchedOmTypes(typeName);
	}

}
