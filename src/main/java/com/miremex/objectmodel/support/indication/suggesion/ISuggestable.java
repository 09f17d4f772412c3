/*
 * Collects suggestion objects on an object: suggestions can be added, removed and listed.
 */
package com.miremex.objectmodel.support.indication.suggesion;

import java.util.List;

public interface ISuggestable {

    void addSuggestion(ISuggestion suggestion);

    void removeSuggestion(ISuggestion suggestion);

    List<ISuggestion> getSugessions();
}
