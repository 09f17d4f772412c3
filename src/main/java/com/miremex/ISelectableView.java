package com.miremex;

import org.eclipse.jface.viewers.ISelection;

/**
 *  Интерфейс для возможности задавать выделенные элементы в view    
 */
public interface ISelectableView {
	
	/**
	 * Replaces the view's current selection with the given one.
	 */
	public void setSelection(ISelection selection);
	
}
