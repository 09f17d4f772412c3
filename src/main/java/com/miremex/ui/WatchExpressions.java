package com.miremex.ui;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IExpression;

/**
 * Class that adds expressions to Expressions window in the Debug Perspective in the Eclipse Workbench
 *
 */
public class WatchExpressions {
	/**
	 * Adds expressions with the given names to Expressions window
	 *
	 * @param names String expressions names to be added
	 */
	public static void addWatchExpressions(String... names) {
		// Null or empty input returns before the debug plugin is touched.
		if ((names == null) || (names.length == 0)) {
			return;
		}

		IExpressionManager expressionManager = DebugPlugin.getDefault().getExpressionManager();
		IExpression[] watchExpressions = new IExpression[names.length];
		for (int i = 0; i < names.length; ++i) {
			watchExpressions[i] = expressionManager.newWatchExpression(names[i]);
		}

		// All expressions are added in one call, not one at a time.
		expressionManager.addExpressions(watchExpressions);
	}
}
