/*
 * Process-wide holder of the single current temporary elements set, which announces every change
 * to registered listeners as a "temporaryElements" property change event. It relays change notices
 * from the set it holds. It drops the set when the workspace removes a container that holds the
 * set's target container.
 */
package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class TemporaryModelElements implements TemporaryModelElementsSetListener{
	
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * Created eagerly at class initialization, so the workspace listener is registered the first
	 * time the class is used.
	 */
	private static TemporaryModelElements instance = new TemporaryModelElements();
	
	TemporaryModelElementsSet<?, ?, ?>elementsSet = null;
	
	public static TemporaryModelElements getInstance() {
		return instance;
	}
	
	private TemporaryModelElements() {
		MiremexWorkspace.getWorkspace().addPropertyChangeListener( new PropertyChangeListener() {
			
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Reacts only to "Child removed" events whose old value is a container, and only
				// while a set is held.
				if( elementsSet!=null && evt.getOldValue() instanceof IContainer && "Child removed".equals(evt.getPropertyName()) ){
					IContainer containerRemoved = (IContainer)evt.getOldValue();
					AbstractModelElement temp = elementsSet.getTargetContainer();
					// Walks from the target container up through its parents. If the removed
					// container is the target itself or any ancestor, the set is cleared, which
					// also fires a change.
					for( ; temp!=null; temp=temp.getParent() ){
						if( temp==containerRemoved ){
							setElementsSet(null);
							return;
						}							
					}
				}
			}
		});
	}
	
	/**
	 * Get the current elements set
	 *
	 * @return the current elements set
	 */
	public TemporaryModelElementsSet<?, ?, ?> getElementsSet(){
		return elementsSet;
	}	
	
	/**
	 * Sets the elements set
	 *
	 * @param elementsSet the elements set
	 */
	public void setElementsSet(TemporaryModelElementsSet<?, ?, ?> elementsSet){
		// The listener is taken off the old set first, so a replaced set stops relaying its
		// changes here; passing null just clears the set.
		if (this.elementsSet != null)
			this.elementsSet.removeChangeListener(this);
		
		this.elementsSet = elementsSet;
        
        if (this.elementsSet != null)
            this.elementsSet.addChangeListener(this);
        
        firePropertyChanged();
	}
	
	private void firePropertyChanged()
	{
		// Old and new values are both null, and PropertyChangeSupport skips only events whose old
		// and new values are equal and non-null, so this event is always delivered.
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, "temporaryElements", null, null));
	}
	
	/**
	 * Register a listener for elements set changes.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Unregister a listener for elements set changes.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}


	@Override
	public void setChanged() {
		// Relays a change in the held set to this holder's own listeners.
		firePropertyChanged();		
	}

}
