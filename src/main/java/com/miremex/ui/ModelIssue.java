/*
 * One diagnostic about a model: a severity, a message and, optionally, the element it concerns.
 * toString renders the issue as "[severity] message", and addAll gathers that text from many
 * issues.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;

import java.util.Collection;

public class ModelIssue {
	
    protected final MessageSeverity severity;
    
    protected String message;
    
    protected final AbstractModelElement element;
    
    private final Model model;
    
    /**
     * Model-wide issue with no element, so getElement returns null.
     */
    public ModelIssue(Model _model, MessageSeverity _severity, String _message) {
    	this(_model, _severity, null, _message);
    }

    public ModelIssue(Model _model, MessageSeverity _severity, AbstractModelElement _element, String _message) {
    	model = _model;
        severity = _severity;
        message = _message;
        element = _element;
    }
    
    public MessageSeverity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }
    
    public AbstractModelElement getElement() {
        return element;
    }
    
    public Model getModel() {
    	return model;
    }
    
    @Override
    public String toString() {
        return String.format("[%s] %s", severity, message);
    }
    
    /**
     * Appends each issue's toString text in iteration order. For example, a severity printing as S
     * with message m adds "[S] m". Duplicates are kept if the target collection allows them.
     */
    public static void addAll(Collection<String> _names, Iterable<? extends ModelIssue> _issues) {
        for (ModelIssue issue: _issues) {
            _names.add(issue.toString());
        }
    }
}
