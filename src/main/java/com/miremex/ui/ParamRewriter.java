/*
 * Rewrites name references inside the string code of embedded objects' parameters, based on rules
 * registered per class and parameter name. applyToModel walks the embedded objects of every active
 * object class, and applyToObjects walks a given collection. Both hand each object to
 * applyToObject, which checks the object's class package and name. For each matching rule,
 * applyToObject looks up the parameter and, if it holds a string code value, runs it through the
 * rule's regex. A value is written back only when the rewrite produced a new instance.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Rewrites, in the code of parameters of embedded objects whose classes belong
 * to a given package, references to a name by a replacement template.
 * Rules are registered per class name and parameter name.
 */
public class ParamRewriter {
    
    /**
     * The replacement goes to Matcher.appendReplacement, so "$n" inside it refers to a captured
     * group, and literal '$' or '\' must be escaped.
     */
    public static class ParamRule {
        
        private final String paramName;
        
        private final String replacement;
        
        private final Pattern pattern;
        
        ParamRule(String _paramName, String _anchorName, String _replacement) {
            paramName = _paramName;
            replacement = _replacement;
            pattern = compile(_anchorName);
        }
        
        /**
         * Returns the same instance when the code is empty or unchanged. applyToObject relies on
         * this identity to skip writing the value back.
         */
        IStringCodeValue apply(IStringCodeValue _scv) {
            if (ModelUtilities.isEmpty(_scv)) {
                return _scv;
            }
            String code = _scv.getCode();
            
            Matcher matcher = pattern.matcher(code);
            StringBuffer buffer = new StringBuffer(code.length());
            while (matcher.find()) {
                // Group 2 is set only when the bare anchor name matched, and that match gets the
                // replacement. Otherwise group 1 matched a member access such as ".foo", which is
                // written back as is. With anchor "foo" and replacement "bar", "foo + a.foo +
                // foo(1)" becomes "bar + a.foo + foo(1)", because the call fails the lookahead.
                String dotted = matcher.group(2);
                if (dotted != null) {
                    // replace the matched name
                    matcher.appendReplacement(buffer, replacement);
                } else {
                    // keep a dotted member access unchanged
                    matcher.appendReplacement(buffer, "$1"); 
                }
            }
            matcher.appendTail(buffer);
            
            String newCode = buffer.toString();
            if (!newCode.equals(code)) {
                return _scv.copy(newCode);
            }
            return _scv;
        }
        
        /**
         * The dotted alternative comes first, so at a dot the whole member name is consumed and
         * group 2 cannot match there. The anchor name is spliced in unquoted, so any regex
         * metacharacters in it act as syntax.
         */
        public static Pattern compile(String _anchorName) {
            return Pattern.compile(
                // either dotted identifier 
                "(\\.\\s*\\w+)"
                + "|"
                // or the name not followed by a parenthesis or bracket
                + "(\\b" + _anchorName + "\\b(?!\\s*[\\(\\[]))");
        }
    }
    
    private final String packageName;
    
    /**
     * Maps a class name to its rules in the order they were added. Several rules may target the
     * same class and parameter.
     */
    private final Map<String, List<ParamRule>> rulesByClass;
    
    public ParamRewriter(String _packageName) {
        packageName = _packageName;
        rulesByClass = new HashMap<String, List<ParamRule>>();
    }
    
    /**
     * The rule list for a class is created on first use.
     */
    public void addRule(String _className, String _paramName, String _anchorName, String _template) {
        List<ParamRule> rules = rulesByClass.get(_className);
        if (rules == null) {
            rules = new LinkedList<ParamRule>();
            rulesByClass.put(_className, rules);
        }
        rules.add(new ParamRule(_paramName, _anchorName, _template));
    }
    
    public void applyToModel(Model _model) {
        if (rulesByClass.isEmpty()) {
            return;
        }
        for (ActiveObjectClass aoc: _model.getActiveObjectClasses()) {
            applyToObjects(aoc.getEmbeddedObjects());
        }
    }
    
    public void applyToObjects(Collection<EmbeddedObject> _objects) {
        if (rulesByClass.isEmpty()) {
            return;
        }
        for (EmbeddedObject obj: _objects) {
            applyToObject(obj);
        }
    }
    
    public void applyToObject(EmbeddedObject _object) {
        if (rulesByClass.isEmpty()) {
            return;
        }
        ClassReference aocRef = _object.getAocReference();
        
        // filter: our library 
        if (!packageName.equals(aocRef.getPackageName())) {
            return;
        }
        
        List<ParamRule> rules = rulesByClass.get(aocRef.getElementName());
        if (rules == null) {
            // nothing interested in this one
            return;
        }
        
        for (ParamRule rule: rules) {
            ParamNameValue value = ModelUtilities.findParamNameValueByName(_object, rule.paramName);
            // A rule whose parameter the object lacks is skipped, and the remaining rules still
            // run.
            if (value == null) {
                continue;    
            }
            @Nullable ICodeValue icv = value.getValue();
            
            // A null value or a non-string code value fails this check and is left alone.
            if (icv instanceof IStringCodeValue) {
                IStringCodeValue original = (IStringCodeValue)icv;
                IStringCodeValue converted = rule.apply(original);
                if (converted != original) {
                    value.setValue(converted);
                }
            }
        }
    }
}
