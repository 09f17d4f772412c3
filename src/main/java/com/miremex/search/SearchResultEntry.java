/*
 * Groups the search matches found in one property of one model element. Each indicator added
 * through addIndicator is built from the entry's own element and property name plus the four match
 * values passed in.
 */
package com.miremex.search;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.support.search.SearchIndicator;
import com.miremex.util.PropertyNameFormatter;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultEntry {

    private final List<SearchIndicator> matchIndicators;
    private final AbstractModelElement element;
    private final String propertyName;

    public SearchResultEntry(AbstractModelElement element, String propertyName) {
        this.element = element;
        this.propertyName = propertyName;
        this.matchIndicators = new ArrayList<>(1);
    }

    public AbstractModelElement getElement() {
        return element;
    }

    public void addIndicator(int match, int length, int matchgroup, int length2){
        matchIndicators.add(new SearchIndicator(element, propertyName, match, length, matchgroup, length2));
    }

    /**
     * Returns the entry's own list, not a copy, so changes made through it also change the value
     * getMatchCount reports.
     */
    public List<SearchIndicator> getMatchIndicators() {
        return matchIndicators;
    }

    public int getMatchCount(){
        return matchIndicators.size();
    }

    public String getPropertyName() {
        return propertyName;
    }
    
    public String getPropertyNameMessage() {
        return PropertyNameFormatter.format(propertyName);
    }

    @Override
    public String toString() {
        // Prints the element's name, the property name and the string form of the indicator list.
        return "(" + element.getName() + "," + propertyName + "," + matchIndicators + ")";
    }
}
