/*
 * Walks a chain of action elements and hands each code expression to a visitor, labelled with a
 * property name. For each element it picks the expressions by element kind, descends into decision
 * branches and loop bodies, and then moves on to the next element, so nested sequences are visited
 * depth first in order of appearance. Element kinds not listed here visit nothing but still lead
 * on to their next element.
 */
package com.miremex.objectmodel.support.refactoring;

import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.objectmodel.elements.util.ModelUtilities;

/**
 * Walks an action sequence recursively and passes every code expression of its elements
 * to the visitor.
 */
public abstract class ActionChartCodeVisitor {
  /**
   * Called once per expression, with the element that holds it and the label chosen for its kind.
   */
  public abstract void visit(AbstractActionElement owner, String propertyName, String expression);

  public static void processActionSequence(AbstractActionElement actionElement, ActionChartCodeVisitor visitor) {
    if (actionElement instanceof Code) {
      Code codeAction = (Code) actionElement;
      visitor.visit(actionElement, "Decision Action Code", codeAction.getActionCode());
    } else if (actionElement instanceof Decision) {
      Decision decisionAction = (Decision) actionElement;
      visitor.visit(actionElement, "Decision Condition Code", decisionAction.getConditionCode());
      // The condition is visited before the branches, and the whole true branch is visited before
      // the false one.
      if (decisionAction.getTrueAction() != null) {
        processActionSequence(decisionAction.getTrueAction(), visitor);
      }
      if (decisionAction.getFalseAction() != null) {
        processActionSequence(decisionAction.getFalseAction(), visitor);
      }
    } else if (actionElement instanceof LocalVariable) {
      LocalVariable localVariableAction = (LocalVariable) actionElement;
      visitor.visit(actionElement, "Initial Value", localVariableAction.getInitialValue());
    } else if (actionElement instanceof Return) {
      Return returnAction = (Return) actionElement;
      // Walks back to the head of the sequence; the return code is skipped only when that head is
      // an ActionChart for which ModelUtilities.isActionOnly is true.
      AbstractActionElement firstAction = actionElement;
      while (firstAction.getPrevious() != null) {
        firstAction = firstAction.getPrevious();
      }
      if (!(firstAction instanceof ActionChart) || !ModelUtilities.isActionOnly((ActionChart) firstAction)) {
        visitor.visit(actionElement, "Decision Return Code", returnAction.getReturnCode());
      }
    } else if (actionElement instanceof ForLoop) {
      ForLoop forLoopAction = (ForLoop) actionElement;
      // A collection loop reports its item and collection code; a counting loop reports its
      // initializer, condition and iteration code instead.
      if (forLoopAction.isCollectionIterator()) {
        visitor.visit(actionElement, "Decision For Item Code", forLoopAction.getItemCode());
        visitor.visit(actionElement, "Decision For Collection Code", forLoopAction.getCollectionCode());
      } else {
        visitor.visit(actionElement, "Decision For Initializer Code", forLoopAction.getInitializerCode());
        visitor.visit(actionElement, "Decision Condition Code", forLoopAction.getConditionCode());
        visitor.visit(actionElement, "Decision For Counting Code", forLoopAction.getIterationCode());
      }
      if (forLoopAction.getBodyAction() != null) {
        processActionSequence(forLoopAction.getBodyAction(), visitor);
      }
    } else if (actionElement instanceof WhileLoop) {
      WhileLoop whileLoopAction = (WhileLoop) actionElement;
      visitor.visit(actionElement, "Decision Condition Code", whileLoopAction.getConditionCode());
      if (whileLoopAction.getBodyAction() != null) {
        processActionSequence(whileLoopAction.getBodyAction(), visitor);
      }
    } else if (actionElement instanceof DoWhileLoop) {
      DoWhileLoop doWhileLoopAction = (DoWhileLoop) actionElement;
      // Unlike the other loops, a do-while loop visits its body before its condition.
      if (doWhileLoopAction.getBodyAction() != null) {
        processActionSequence(doWhileLoopAction.getBodyAction(), visitor);
      }
      visitor.visit(actionElement, "Decision Condition Code", doWhileLoopAction.getConditionCode());
    }
    // The next element is reached by recursion, so stack depth grows with the length of the
    // sequence as well as its nesting.
    if (actionElement.getNext() != null) {
      processActionSequence(actionElement.getNext(), visitor);
    }
  }
}
