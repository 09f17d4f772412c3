/*
 * Evaluates Link rules against model elements and keeps the resulting problems per link across
 * calls. Each validation drops the element's earlier problems for the links being checked,
 * re-evaluates those links and stores fresh failures. It then returns every stored problem for
 * that element from all links. Checking one property therefore re-evaluates only the links that
 * mention it, while still reporting problems found earlier on other links. Elements whose parent
 * container is excluded from build get an empty result, and their stored problems stay untouched.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LinkBasedAMEChecker implements AMEChecker {

	private Link[] links;
	/**
	 * Keyed by Link instance, since Link does not override equals or hashCode; each list may hold
	 * problems of many elements.
	 */
	private Map<Link, List<PropertyProblem>> problemsByLink = new HashMap<Link, List<PropertyProblem>>();

	public LinkBasedAMEChecker(Link[] links) {
		this.links = links;
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame, String name) {
		
		AbstractModelElement parent = ame.getParent();
		if(parent instanceof AbstractContainerElement && parent != null && ((AbstractContainerElement)parent).isExcludeFromBuild())
			return new PropertyProblem[] {};
		
		// A link is re-checked when the changed property is either its condition property or its
		// value property.
		Collection<Link> links = findLinks(name);
		checkLinks(ame, links);
		return getProblems(ame);
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame) {
		
		AbstractModelElement parent = ame.getParent();
		if(parent instanceof AbstractContainerElement && parent != null && ((AbstractContainerElement)parent).isExcludeFromBuild())
			return new PropertyProblem[] {};
		
		checkLinks(ame, Arrays.asList(links));
		return getProblems(ame);
	}

	private PropertyProblem[] checkLinks(AbstractModelElement ame, Collection<Link> links) {
		List<PropertyProblem> result = new LinkedList<PropertyProblem>();
		// Old problems must be cleared first; otherwise a now-valid value would keep its earlier
		// problem and a still-invalid one would appear twice.
		removeProblems(links, ame);
		
		AbstractModelElement parent = ame.getParent();
		if(!(parent instanceof AbstractContainerElement && parent != null) || !((AbstractContainerElement)parent).isExcludeFromBuild())
		
			for (Link l : links) {
				// The value check runs only when the condition holds; when it does not, no problem
				// is recorded for this link.
				if (l.getCondition().isTrue(ame.getPropertyValue(l.getConditionProperty()))) {
					ValueChecker valueChecker = l.getValueChecker() ;
					String valueProperty = l.getValueProperty() ;
					Object value = ame.getPropertyValue(valueProperty) ;
					boolean valid = valueChecker.isValid(value) ;
					if (!valid) {
						addProblem(l, new PropertyProblem(ame, valueProperty, l.getError()));
					}
				}
			}
		
		return result.toArray(new PropertyProblem[result.size()]);
	}

	private void removeProblems(Collection<Link> links, AbstractModelElement ame) {
		for (Link link : links) {
			List<PropertyProblem> problems = problemsByLink.get(link);
			if (problems != null) {
				for (Iterator<PropertyProblem> i = problems.iterator(); i.hasNext();) {
					PropertyProblem p = i.next();
					// Matching uses equals on the element, so only this element's entries are
					// dropped.
					if (p.getAME().equals(ame)) {
						i.remove();
					}
				}
			}
		}
	}

	private void addProblem(Link link, PropertyProblem pp) {
		List<PropertyProblem> linkProblems = problemsByLink.get(link);
		if (linkProblems == null) {
			linkProblems = new LinkedList<PropertyProblem>();
			problemsByLink.put(link, linkProblems);
		}
		linkProblems.add(pp);
	}

	private Collection<Link> findLinks(String name) {
		Collection<Link> result = new LinkedList<Link>();
		for (Link l : links) {
			if (l.getConditionProperty().equals(name) || l.getValueProperty().equals(name)) {
				result.add(l);
			}
		}
		return result;
	}

	private PropertyProblem[] getProblems(AbstractModelElement ame) {
		List<PropertyProblem> problems = new LinkedList<PropertyProblem>();
		for (Link key : problemsByLink.keySet()) {
			List<PropertyProblem> l = problemsByLink.get(key);
			for (PropertyProblem p : l) {
				if (p.getAME().equals(ame)) {
					problems.add(p);
				}
			}
		}
		return problems.toArray(new PropertyProblem[problems.size()]);
	}
}
