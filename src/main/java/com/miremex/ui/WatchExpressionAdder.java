/*
 * Turns each given string into a new watch expression of the Eclipse debug expression manager and
 * registers all of them in one call. A null or empty argument list does nothing.
 */
package com.miremex.ui;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IExpression;

public class WatchExpressionAdder {
	
	public static void addWatchExpressions(final String...expressions) {
		if(expressions == null || expressions.length == 0) {
			return;
		}
		
		IExpressionManager em = DebugPlugin.getDefault().getExpressionManager();
		// The array keeps the order of the arguments, so the expressions are registered in that
		// order.
		IExpression[] wExps = new IExpression[expressions.length];
		for(int i = 0; i < expressions.length; i++) {
			wExps[i] = em.newWatchExpression(expressions[i]);
		}
		
		// register the watch expressions in the debugger
		em.addExpressions(wExps);
	}

}
