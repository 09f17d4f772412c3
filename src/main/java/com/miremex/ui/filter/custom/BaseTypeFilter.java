/*
 * Accepts graphical model elements whose type matches any of a set of requested type names,
 * building on the recursive walk in BaseAbstractFilter. The constructor normalizes the names and
 * chooses the chain of matchers. isAccepted first applies the level-visibility rule, then asks
 * each matcher in turn and accepts on the first one that returns true.
 */
package com.miremex.ui.filter.custom;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.ILevelElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.LevelVisibilityEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.filter.ITypeMatcher;
import com.miremex.ui.filter.matchers.AMEMatcher;
import com.miremex.ui.filter.matchers.AOCMatcher;
import com.miremex.ui.filter.matchers.StoredValueMatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseTypeFilter extends BaseAbstractFilter {

	/**
	 * Requested type names with their generic arguments removed; because this is a set, duplicate
	 * names collapse into one.
	 */
	private final Set<String>		typeNames	= new HashSet<>();

	private List<ITypeMatcher>		matchers;

	public BaseTypeFilter(IReadContainer source, boolean descend, String... typeNames) {
		this(source, true, descend, null, typeNames);
	}

	public BaseTypeFilter(IReadContainer source, boolean elemType,
			boolean descend, List<ITypeMatcher> typeMatchers, String... typeNames) {
		super(descend);

		for (String type : typeNames) {
			// The greedy pattern removes everything from the first '<' to the last '>', so
			// "Map<String, List<Integer>>" becomes "Map"; names without angle brackets pass
			// through unchanged.
			String typeWithoutParam = type.replaceAll("<.*>", "");
			this.typeNames.add(typeWithoutParam);
		}

		// With no matchers given, the default chain is agent-instance, model-element class and
		// stored-value matching, tried in that order; a supplied list is stored as is, without a
		// copy.
		if (typeMatchers == null) {
			this.matchers = new ArrayList<>();
			this.matchers.add(AOCMatcher.getInstance());
			this.matchers.add(AMEMatcher.getInstance());
			this.matchers.add(StoredValueMatcher.getInstance());
		} else {
			this.matchers = typeMatchers;
		}

	}

	@Override
	protected boolean isAccepted(AbstractModelElement element) {
		if (!(element instanceof AbstractGraphicalElement)) {
			return false;
		}

		// Check visibility level.
		// If a level is "Hide non-current" and is not the current level of the parent agent type - reject the element.

		if (element instanceof ILevelElement) {
			Level level = ((ILevelElement) element).getLevel();
			ActiveObjectClass type = ModelUtilities.getParentAoc(element);

			// A missing level or a missing enclosing agent type skips this check entirely; levels
			// are compared by identity, not by equals.
			if (level != null && type != null && level != type.getCurrentLevel()) {
				if (level.getVisibility() == LevelVisibilityEnum.HIDE_NON_CURRENT) {
					return false;
				}
			}

		}

		// The loop returns on the first matcher that says yes, so list order changes only how many
		// matchers are consulted, not the result; an empty matcher list rejects every element.
		for (ITypeMatcher matcher : matchers) {
			if (matcher.isMatches(element, typeNames)) {
				return true;
			}
		}

		return false;
	}

}
