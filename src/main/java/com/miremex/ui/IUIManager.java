/*
 * Declares one call that shows a connection-timed-out dialog for a model and returns an int.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.Model;

public interface IUIManager {
    int showConnectionTimedOutDialog(Model model);
}
