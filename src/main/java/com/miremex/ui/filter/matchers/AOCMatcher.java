/*
 * Matches embedded agent instances against requested type names through the agent type that their
 * class reference points to. Excluded and replicated instances never match. Otherwise a valid
 * reference matches by simple name, by package-qualified name such as "p.A", or through
 * matchesTypeName, which checks the referenced type's ancestry and its implements text.
 */
package com.miremex.ui.filter.matchers;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.filter.ITypeMatcher;

import java.util.Set;

public class AOCMatcher implements ITypeMatcher {

	public static AOCMatcher instance;

	private AOCMatcher() {
	}

	public static AOCMatcher getInstance() {
		if (instance == null) {
			instance = new AOCMatcher();
		}
		return instance;
	}

	@Override
	public boolean isMatches(AbstractModelElement element, Set<String> typeNames) {

		if (!(element instanceof EmbeddedObject) || element.isExcludeFromBuild()) {
			return false;
		}

		EmbeddedObject agent = (EmbeddedObject) element;

		if (agent.isReplicatedFlag()) {
			return false;
		}

		ClassReference aocReference = agent.getAocReference();
		// The short-circuit order tries the two cheap name lookups before casting and inspecting
		// the referenced ActiveObjectClass.
		if (ReferenceUtil.isOK(aocReference)) {
			// Reference is set and it is still valid.
			if (typeNames.contains(aocReference.getElementName()) || typeNames
					.contains(aocReference.getPackageName() + "." + aocReference.getElementName())
					|| matchesTypeName((ActiveObjectClass) aocReference.getElement(), typeNames)) {
				return true;
			}
		}

		return false;
	}

	// Detects whether AOC is of resolvable type in parameter.
	private static boolean matchesTypeName(ActiveObjectClass agentType, Set<String> typeNames) {

		for (String string : typeNames) {
			// The name "Agent" matches any agent type, and it returns before any later names are
			// examined.
			if (string.equals("Agent")) {
				return true;
			}

			String type = string;
			ActiveObjectClass re = ModelUtilities.getAocByName(type, agentType);

			// When the name does not resolve to an agent type in the model, it is searched for as
			// a whole identifier in the implements text instead.
			if (re == null) {
				String impl = agentType.getImplementsText();

				if (impl != null) {
					int offset = 0;
					do {
						offset = impl.indexOf(type, offset);
						if (offset >= 0) {
							int end = offset + type.length();

							// A hit counts only if neither neighbouring character is a Java
							// identifier part: searching "Foo" in "FooBar, Foo" fails at offset 0
							// because 'B' follows, then succeeds at offset 8, where end equals the
							// length.
							if ((offset == 0 || !Character.isJavaIdentifierPart(impl.charAt(offset - 1)))
									&& (end == impl.length() || !Character.isJavaIdentifierPart(impl.charAt(end)))) {
								return true;
							}
							// Resuming after the rejected hit keeps the scan moving forward, and
							// indexOf returning -1 ends the loop.
							offset = end;
						}
					} while (offset >= 0);
				}

				continue;
			}

			// A resolved name matches when the agent type is a subclass of it; otherwise the next
			// requested name is tried.
			if (ModelUtilities.isSubclassOf(agentType, re)) {
				return true;
			}
		}
		return false;
	}

}
