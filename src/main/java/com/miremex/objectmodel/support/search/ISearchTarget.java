/*
 * Lets a search visitor visit an object, going deeper when deepSearch is true.
 */
package com.miremex.objectmodel.support.search;

public interface ISearchTarget {
    void accept(ISearchVisitor visitor, boolean deepSearch);
}
