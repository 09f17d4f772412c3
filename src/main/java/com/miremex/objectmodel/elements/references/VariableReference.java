/*
 * Resolves a dotted variable path such as "obj.speed" against a container element. resolve()
 * splits the path on dots and hands it to resolveSegment. That method follows embedded objects for
 * every segment but the last, and looks the last segment up among the final class's variables,
 * checking array indexing along the way. A successful lookup stores the Variable, which
 * isResolved, referencesTo and getVariable then read. resolve returns null on success and a
 * message otherwise.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.elements.util.VariableLinkUtils;
import com.miremex.ui.IndicatorsMessages;

import java.util.Collection;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.Expression;

public class VariableReference implements Cloneable{
	private String compoundName;
	/**
	 * Set only by a successful resolveSegment; cleared at the start of every resolve.
	 */
	private Variable variable;

	public VariableReference(String compoundName) {
		this.compoundName = compoundName;
	}

	public String formatName() {
		return this.compoundName;
	}


	public String getCompoundName() {
		return this.compoundName;
	}

	/**
	 * An empty or null name skips the lookup and returns the not-found message. A non-null
	 * variable always turns the result into null, whatever message was produced.
	 */
	public String resolve(AbstractContainerElement root) {
		variable = null;

		String message = String.format(IndicatorsMessages.indicatorMessage46, formatName());

		if(compoundName != null && !"".equals(compoundName)) {
			String[] nameParts = compoundName.split("\\.");

			message = resolveSegment(root, 0, nameParts);
		}

		if (isResolved()) {
			message = null;
		}

		return message;
	}

	private String resolveSegment(AbstractContainerElement root, int segmentIdx, String[] nameParts) {

		// For "obj.speed", segment 0 is below length-1, so "obj" must name an embedded object of
		// an ActiveObjectClass whose class reference is resolved. Resolution then continues inside
		// that class with "speed".
		if(segmentIdx < nameParts.length - 1) {
			// navigate via embedded object

			if(root instanceof ActiveObjectClass) {

				@SuppressWarnings("unchecked")
				Collection<EmbeddedObject> embeddedObjects = ((ActiveObjectClass)root).getEmbeddedObjects();

				if(embeddedObjects != null) {
					for(EmbeddedObject embeddedObject : embeddedObjects) {

						if(embeddedObject.getName().equals(nameParts[segmentIdx])) {

							ClassReference aocRef = embeddedObject.getAocReference();
							if(aocRef.isResolved()) {
								// Embedded objects with the matching name but an unresolved class
								// are passed over, and the loop keeps looking.
								return resolveSegment((ActiveObjectClass) aocRef.getElement(), segmentIdx + 1, nameParts);
							}
						}
					}
				}
			}

			return String.format(IndicatorsMessages.indicatorMessage46, formatName());

		}else {
			// find variable in root

			@SuppressWarnings("unchecked")
			Collection<Variable> variables = (root instanceof ActiveObjectClass) ?
					new JointCollection<Variable>(((ActiveObjectClass) root).getPlainVariables(), 	((ActiveObjectClass) root).getParameters(),
							((ActiveObjectClass) root).getAuxVariables(), ((ActiveObjectClass)root).getFlows(),	ModelUtilities.convertToParameters(((ActiveObjectClass) root).getParamValues()))
					: (Collection) root.getPlainVariables();

			// find base part for array name
			String baseArrayName = null;
			// For "values[2][3]" the bracket is at index 6, so baseArrayName is "values"; names
			// without a bracket leave it null, so the second branch can never match.
			int bracketIdx = nameParts[segmentIdx].indexOf('[');
			if (bracketIdx >= 0) {
				baseArrayName = nameParts[segmentIdx].substring(0, bracketIdx);
			}

			for(Variable var : variables) {
				// An exact name match is rejected when the variable is an array or an unsupported
				// flow or aux variable, because such a variable must be indexed.
				if(var.getName().equals(nameParts[segmentIdx])) {

					if (VariableLinkUtils.isVariableArray(var)) {
						return IndicatorsMessages.indicatorMessage124;
					}

					if (VariableLinkUtils.isVariableUnsupportedFlowAux(var)) {
						return IndicatorsMessages.indicatorMessage123;
					}

					this.variable = var;
					return null;
				} else if (var.getName().equals(baseArrayName)) {
					if (VariableLinkUtils.isVariableUnsupportedFlowAux(var)) {
						return IndicatorsMessages.indicatorMessage123;
					}

					// For a hyper array, the number of indices written in the segment must equal
					// the variable's dimension count. When the variable is neither a Parameter nor
					// a formula variable the count stays -1 and the check is skipped.
					if (VariableLinkUtils.isVariableHyperArray(var)) {
						int dimensionsNumber = -1;
						if (var instanceof Parameter) {
							dimensionsNumber = ((Parameter) var).getDimensions().size();
						} else if (var instanceof AbstractFormulaVariable) {
							dimensionsNumber = ((AbstractFormulaVariable) var).getDimensions().size();
						}

						if (dimensionsNumber >= 0) {
							int hyperArrayDimensionsNumber = VariableLinkUtils.getHyperArrayDimensionsCount(nameParts[segmentIdx]);
							if (hyperArrayDimensionsNumber != dimensionsNumber) {
								return IndicatorsMessages.indicatorMessage124;
							}
						}

						this.variable = var;
						return null;
					} else {
						// Any other indexed formula variable is rejected outright.
						if (var instanceof AbstractFormulaVariable) {
							return IndicatorsMessages.indicatorMessage124;
						}

						// The segment is parsed as a Java expression. Each nested ArrayAccess adds
						// one dimension: for "values[2][3]" the outer access wraps "values[2]",
						// which wraps "values", giving 2. If the parse is not an ArrayAccess, the
						// loop moves on to the next variable.
						ASTNode node = StringUtilities.parseJavaExpression(nameParts[segmentIdx]);
						if (node instanceof ArrayAccess) {
							ArrayAccess arrAccess = (ArrayAccess) node;

							int dimensionsNumber = 1;
							Expression array = arrAccess.getArray();

							while (array instanceof ArrayAccess) {
								array = ((ArrayAccess) array).getArray();
								++dimensionsNumber;
							}

							if (dimensionsNumber != VariableLinkUtils.getVariableDimensionValue(var)) {
								return IndicatorsMessages.indicatorMessage124;
							}

							this.variable = var;
							return null;
						}
					}
				}
			}

			// Reached when no variable matched, or none was accepted.
			return String.format(IndicatorsMessages.indicatorMessage46, formatName());
		}
	}

	public boolean isResolved() {
		if(variable != null) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Identity or equality with the resolved variable; always false while unresolved.
	 */
	public boolean referencesTo(AbstractModelElement element) {
		if(variable != null && variable.equals(element)) {
			return true;
		}else {
			return false;
		}
	}

	public Variable getVariable() {
		return variable;
	}

	@Override
	public String toString() {
		return String.format("Variable Reference: %s (Resolved: %s)", compoundName, isResolved());
	}


	/**
	 * The copy shares the same Variable instance and does not re-resolve.
	 */
	@Override
	public Object clone() {
		VariableReference vr = new VariableReference(compoundName);
		vr.variable = this.variable;
		return vr;
	}
}
