package com.miremex.objectmodel.support.indication;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.SDUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers for finding, removing and synchronizing indicators on model elements.
 */
public class IndicatorsUtils {
	
	/**
	 * Removes only the element's own indicators with this reason, not inherited ones, and returns
	 * true only if at least one was found.
	 */
	public static boolean removeIndicators(AbstractModelElement el, IndicatorReasonEnum ire){		
		Collection<Indicator> indD = findIndicators(el, ire, false);
		if(indD.isEmpty())
			return false;
		else{
			el.removeAllIndicators(indD);
			return true;
		}			
	}
	
	/**
	 * Returns collection of all indicators, placed at element and has reason
	 * from given {@code reason}. 
	 * @param el
	 * @param inherited
	 * @param reason
	 * @return collection of indicators, never may be null. Empty collection is returned
	 * if can not be found.
	 */
	public static Collection<Indicator> findIndicators(AbstractModelElement el, boolean inherited, IndicatorReasonEnum... reason){
		// An empty reason list is rejected, so synchronizing with no reasons throws rather than
		// matching nothing.
		Collection<IndicatorReasonEnum> reasons = Arrays.asList(reason);
		if(reason.length < 1)
			throw new IllegalArgumentException("It should be at least one reason");
		Collection<Indicator> c = null;
		for(Indicator i : el.getIndicators(inherited)){
			if(reasons.contains(i.getReason())){
				if(c == null)
					c = new HashSet<Indicator>();
				c.add(i);
			}
		}
		// The result is a set in both cases. The other overloads return an empty list when nothing
		// matches, so callers should rely only on Collection.
		return c != null ? c : Collections.<Indicator>emptySet();
	}
	
	/**
	 * Return collection of indicators placed on provided element, having given reason.
	 * @param el
	 * @param reason
	 * @param inherited
	 * @return collection of indicators, never null. Empty collection is
	 * returned if can not be found.
	 */
	public static Collection<Indicator> findIndicators(AbstractModelElement el, IndicatorReasonEnum reason, boolean inherited){
		Collection<Indicator> c = null;
		Collection<Indicator> indicators = el.getIndicators(inherited);
		
		for(Indicator ind: indicators)
			if(ind.getReason().equals(reason)){
				if(c == null)
					c = new HashSet<Indicator>();
				c.add(ind);
			}
		return c != null ? c : Collections.<Indicator>emptyList();
	}
	
	/**
	 * Return collection of indicators placed on provided property name.
	 * @param el
	 * @param propertyName
	 * @return
	 */
	public static Collection<Indicator> findIndicators(AbstractModelElement el, String propertyName){
		if(el == null || propertyName == null)
			throw new IllegalArgumentException("Arguments must be not null");
		
		Collection<Indicator> inds = el.getIndicators(false);
		if(inds.isEmpty())
			return Collections.emptyList();
		
		// Iterates over a copy, so the element's own indicator collection is not walked directly.
		Collection<Indicator> indicators = new HashSet<Indicator>(inds);
		Collection<Indicator> c = null;
		for(Indicator ind: indicators)
			if(propertyName.equals(ind.getPropertyName())){
				if(c == null)
					c = new HashSet<Indicator>();
				c.add(ind);
			}
		return c != null ? c : Collections.<Indicator>emptyList();
	}
	/**
	 * Return collection of indicators placed on provided element, having a reason
	 * from given {@code reasons}.
	 * @param el
	 * @param reasons
	 * @param incInh
	 * @return
	 */
	public static Collection<Indicator> findIndicators(AbstractModelElement el, IndicatorReasonEnum[] reasons, boolean incInh){
		Collection<Indicator> c = null;
		Collection<Indicator> indicators = el.getIndicators(incInh);
		
		for(Indicator ind: indicators){
			for (IndicatorReasonEnum ire : reasons) {
				if(ind.getReason().equals(ire)){
					if(c == null)
						c = new HashSet<Indicator>();
					c.add(ind);
					// One matching reason is enough, so the inner loop stops once the indicator is
					// added.
					break;
				}	
			}			
		}				
		return c != null ? c : Collections.<Indicator>emptyList();		
	}
	
	/**
	 * Remove all indicators with {@code propertyName} from 
	 * provided element
	 * @param el
	 * @param propertyName
	 */
	public static void removeIndicators(AbstractModelElement el, String propertyName){
		Collection<Indicator> ins = findIndicators(el, propertyName); 
		el.removeAllIndicators(ins);			
	}
	/**
	 * Removes all indicators placed on {@code el} with given reason and {@code propertyName}.
	 * @param el
	 * @param ire
	 * @param propertyName
	 */
	public static void removeIndicators(AbstractModelElement el, IndicatorReasonEnum ire, String propertyName){
		Collection<Indicator> inds = IndicatorsUtils.findIndicators(el, ire, false);		
		for(Indicator i : inds){
			// getPropertyName() is called on each match; a matched indicator without a property
			// name is skipped here.
			if(i.getPropertyName() != null && i.getPropertyName().equals(propertyName))
				el.removeIndicator(i);
		}		
	}
	
	/**
	 * Synchronizes old and new indicators, so as that after calling finding indicators on {@code element} should give 
	 * collection equal to new one. It firstly finds all indicators on {@code element} that have a reason from
	 * {@code reason}, removes those that are not contained in the new collection and adds new indicators
	 * that are not already present.
	 * @param element
	 * @param newStateIndicators
	 * @param reason
	 */
	public static void synchronizeIndicators(AbstractModelElement element,
			Collection<Indicator> newStateIndicators, IndicatorReasonEnum... reason) {
		element.addIndicators(getNewIndicators(element, newStateIndicators, reason));
	}
	
	/**
	 * Removes from the element every indicator with one of the reasons that is absent from
	 * newStateIndicators, and returns those new ones not already present. For example, with old
	 * {A,B} and new {B,C}, A is removed and {C} is returned. Matching relies on Indicator
	 * equality.
	 */
	static public Collection<Indicator> getNewIndicators(AbstractModelElement element,
			Collection<Indicator> newStateIndicators, IndicatorReasonEnum... reason) {
		Collection<Indicator> result = new HashSet<Indicator>(newStateIndicators);
		Collection<Indicator> indicatorsSet = IndicatorsUtils.findIndicators(element, false, reason);
		Collection<Indicator> indicatorsToDel = new HashSet<Indicator>(indicatorsSet);
		indicatorsToDel.removeAll(result);
		result.removeAll(indicatorsSet);
		// Deletions happen here as a side effect, before the caller adds the returned indicators.
		element.removeIndicators(indicatorsToDel);
		return result;
	}
	
	/**
	 * Parses simple names from given expression, excluding the element's own name.
	 * @param expression
	 * @param el
	 * @return
	 */
	static public Set<String> parseExpression(String expression, AbstractModelElement el) throws ExpressionParseErrorException {
		if(el == null)
			throw new IllegalArgumentException("Element should be not null ");
		// The returned set is changed in place, so the element's own name is dropped from it.
		Set<String> simpleNames = SDUtils.getSDSimpleNames(null, expression);
		simpleNames.remove(el.getName());
		return simpleNames;
	}
	
}
