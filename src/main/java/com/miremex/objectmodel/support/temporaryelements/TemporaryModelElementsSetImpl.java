/*
 * Keeps a list of temporary search result elements for a target container. On construction it
 * marks each result that already has a counterpart of the same class in the container's tree. A
 * counterpart is found by the same OSM id or the same coordinates key, using two maps filled by a
 * recursive walk of the container. Removing elements notifies the registered set listeners, and
 * nested command classes let undoable operations toggle a mark or fire a change notice. Commands
 * reach the set only through a weak reference, so they do nothing once the set is gone.
 */
package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.gis.ISearchableGISElement;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.ALListenerList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base TemporaryModelElementsSet implementation.
 *
 * @param <T> 				the AbstractModelElement type
 * @param <E> 				the TemporaryModelElement type
 * @param <C> 				the AbstractModelElement type - container class of elements
 */
public class TemporaryModelElementsSetImpl<T extends AbstractModelElement, E extends TemporaryModelElement<T>, C extends AbstractModelElement & IContainer> implements TemporaryModelElementsSet<T, E, C> {

	/**
	 * Weak self-reference handed to the nested commands, so that commands held elsewhere don't
	 * keep this set reachable.
	 */
	protected final WeakReference<TemporaryModelElementsSetImpl<T, E, C>> setRef = new WeakReference<TemporaryModelElementsSetImpl<T, E, C>>( this );
	protected final C targetContainer;
	/**
	 * Stored as passed, not copied, so remove and removeAll also change the caller's list.
	 */
	protected final List<E>elements;
	/**
	 * Built lazily by getCustomActions and then reused.
	 */
	private TemporaryModelElementAction<T, E>actions[];
	private ALListenerList<TemporaryModelElementsSetListener> listeners = new ALListenerList<TemporaryModelElementsSetListener>();	
	
	public TemporaryModelElementsSetImpl(C targetContainer, List<E>elements){
		this.targetContainer = targetContainer;
		this.elements = elements;		
		
		// Each index maps a key to every searchable leaf element in the target container's tree
		// that shares that key.
		Map<Long, List<AbstractModelElement>> osmElements = new HashMap<Long, List<AbstractModelElement>>();
		Map<String, List<AbstractModelElement>> coordinatesElements = new HashMap<String, List<AbstractModelElement>>();
		indexElements(osmElements, coordinatesElements, targetContainer);
		
		// calculate element's 'marked' status
		for( E temp: elements ){
			// Results whose element isn't searchable keep both keys null and are skipped below, so
			// they stay unmarked.
			Long osmId = null;
			String coordinatesKey = null;
			if (temp.getElement() instanceof ISearchableGISElement) {
				ISearchableGISElement gisTemp = (ISearchableGISElement)temp.getElement();
				osmId = gisTemp.getOsmId();
				coordinatesKey = gisTemp.getCoordinatesKey();
			}
			
			// The list taken from the OSM map is copied before coordinate matches are merged, so the
			// index entry stays as it was for later results.
			List<AbstractModelElement> tempSearchedResultElements = null;
			if (osmId != null) {
				tempSearchedResultElements = osmElements.get(osmId);
			}
			
			if (coordinatesKey != null) {
				List<AbstractModelElement> tempCoordinatesSearchedResultElements = coordinatesElements.get(coordinatesKey);
				// With no OSM match, the coordinates list is used directly; it is only read
				// afterwards, so the index stays unchanged.
				if (tempSearchedResultElements == null) {
					tempSearchedResultElements = tempCoordinatesSearchedResultElements;
				} else if (tempCoordinatesSearchedResultElements != null){
					tempSearchedResultElements = new ArrayList<AbstractModelElement>(tempSearchedResultElements);
					tempSearchedResultElements.addAll(tempCoordinatesSearchedResultElements);
				}
			}
			
			// No match by either key leaves the element unmarked.
			if (tempSearchedResultElements == null) {
				continue;
			}
			
			for( AbstractModelElement tempSearchedResultElement: tempSearchedResultElements ) {
				// A key match counts only when the runtime classes are equal. For example, a point
				// result with OSM id 42 is not marked by a region with id 42, but it is marked if
				// a point shares its coordinates key. An element found by both keys appears twice,
				// which is harmless because mark only sets a flag.
				if(tempSearchedResultElement.getClass().equals(temp.getElement().getClass())) {
					temp.mark();
				}
			}
		}
	}
	
	/**
	 * Index elements by OSM id and coordinates key
	 */
	private void indexElements(Map<Long, List<AbstractModelElement>> osmElements, Map<String, List<AbstractModelElement>> coordinatesElements, final IContainer container) {
		Collection<? extends AbstractModelElement> tempChildren = container.getChildren();
		for( AbstractModelElement child: tempChildren ){
			// Containers are searched recursively but are never indexed themselves; non-container
			// children that aren't searchable are ignored.
			if( child instanceof IContainer ){
				indexElements(osmElements, coordinatesElements, (IContainer)child);
			} else if( child instanceof ISearchableGISElement) {
				ISearchableGISElement elementWithId = (ISearchableGISElement)child;				
				Long tempId = elementWithId.getOsmId();
				String tempCoordinatesKey = elementWithId.getCoordinatesKey();
				// An element with both keys goes into both maps; a null key leaves the element out
				// of that map.
				if( tempId != null) {
					List<AbstractModelElement> tempOsmList = osmElements.get(tempId);
					if( tempOsmList == null ){
						tempOsmList = new ArrayList<AbstractModelElement>();
						osmElements.put(tempId, tempOsmList);
					}
					tempOsmList.add(child);
				}
				
				if( tempCoordinatesKey != null) {
					List<AbstractModelElement> tempCoordinatesList = coordinatesElements.get(tempCoordinatesKey);
					if( tempCoordinatesList == null ){
						tempCoordinatesList = new ArrayList<AbstractModelElement>();
						coordinatesElements.put(tempCoordinatesKey, tempCoordinatesList);
					}
					tempCoordinatesList.add(child);
				}			
			} 
		}
	}

	/**
	 * Command for fire element's change on "Execute command".
	 */
	public static class FireElementsChangedOnExecuteCommand<T extends AbstractModelElement, E extends TemporaryModelElement<T>, C extends AbstractModelElement & IContainer> extends SetRefCommand<T, E, C>{

		/**
		 * Instantiates a new fire elements changed on execute command.
		 * 
		 * @param setRef			the weak referenced TemporaryModelElementSet 
		 */
		public FireElementsChangedOnExecuteCommand(WeakReference<TemporaryModelElementsSetImpl<T, E, C>> setRef) {
			super(setRef);
		}
		
		@Override
		public void execute() {
			// Runs on execute and, through the final redo, on redo, but does nothing on undo; it
			// returns quietly once the set has been collected.
			TemporaryModelElementsSetImpl<T, E, C>tempSet = setRef.get();
			if( tempSet == null )
				return;				
			tempSet.fireListChanged();
		}
	}	
	
	/**
	 * Command for fire element's change on "Undo".
	 */
	public static class FireElementsChangedOnUndoCommand<T extends AbstractModelElement, E extends TemporaryModelElement<T>, C extends AbstractModelElement & IContainer> extends SetRefCommand<T, E, C>{
		
		/**
		 * Instantiates a new fire elements changed on undo command.
		 * 
		 * @param setRef			the weak referenced TemporaryModelElementSet
		 */
		public FireElementsChangedOnUndoCommand(WeakReference<TemporaryModelElementsSetImpl<T, E, C>> setRef) {
			super(setRef);
		}
		
		@Override
		public void undo() {
			// Fires only on undo; execute, and so redo, stay empty.
			TemporaryModelElementsSetImpl<T, E, C>tempSet = setRef.get();
			if( tempSet == null )
				return;				
			tempSet.fireListChanged();
		}		
	}
	

	
	/**
	 * Command for updating "marker" state
	 */
	public static class ListUpdateCommandCommand<T extends AbstractModelElement, E extends TemporaryModelElement<T>, C extends AbstractModelElement & IContainer> extends SetRefCommand<T, E, C>{

		/**
		 * Temporary element whose mark is set on execute and redo and cleared on undo; the command
		 * fires no change notice itself.
		 */
		private E element;
		
		/**
		 * Instantiates a new list update command.
		 * 
		 * @param setRef			the weak referenced TemporaryModelElementSet
		 * @param element			the marked element
		 */
		public ListUpdateCommandCommand(WeakReference<TemporaryModelElementsSetImpl<T, E, C>> setRef, E element) {
			super(setRef);			
			this.element  = element;
		}

		@Override
		public void undo() {			
			// The element is held strongly, but once the set is gone its mark is left unchanged.
			if( setRef.get() == null )
				return;
			
			element.unmark();
		}

		@Override
		public void execute() {
			if( setRef.get() == null )
				return;
			
			element.mark();
		}	
		
	}
	
	/**
	 * Shared base: redo always repeats execute, undo and execute do nothing, the command name is
	 * empty and it touches no models.
	 */
	private static class SetRefCommand<T extends AbstractModelElement, E extends TemporaryModelElement<T>, C extends AbstractModelElement & IContainer> implements ICommand{

		protected final WeakReference<TemporaryModelElementsSetImpl<T, E, C>> setRef;
		
		/**
		 * Instantiates a new command.
		 * 
		 * @param setRef			the weak referenced TemporaryModelElementSet
		 */
		public SetRefCommand(WeakReference<TemporaryModelElementsSetImpl<T, E, C>> setRef) {
			this.setRef = setRef;			
		}
		
		@Override
		public final void redo() {
			execute();			
		}

		@Override
		public void undo() {}

		@Override
		public void execute() {}

		@Override
		public String getCommandName() {
			return "";
		}

		@Override
		public Set<Model> getModels() {			
			return Collections.emptySet();
		}
		
	}

	/**
	 * Creates the description. Used by {@link #getDescription()} and can be overwritten.
	 *
	 * @return the description
	 */
	protected String createDescription(){
		// Fills the message format with the target model's name and the current element count.
		return String.format(IndicatorsMessages.indicatorMessage171, targetContainer.getModel().getName(), elements.size());		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getDescription() {
		// Without a target container, a fixed message is returned instead of calling
		// createDescription.
		return targetContainer != null ? createDescription() : IndicatorsMessages.indicatorMessage172;		
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<E> getElements() {
		return elements;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(TemporaryModelElement<?>[]elementsToRemove) {
		for( @SuppressWarnings("rawtypes") TemporaryModelElement element: elementsToRemove ){
			// List.remove uses equals, which TemporaryModelElement does not override, so only the
			// same instances are removed; elements not in the list are ignored.
			elements.remove(element);
		}
		// Fires once per call, even if nothing was removed.
		fireListChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAll() {
		elements.clear();
		fireListChanged();		
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void addChangeListener(TemporaryModelElementsSetListener listener) {
		listeners.addImpl(listener);	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void removeChangeListener(TemporaryModelElementsSetListener listener) {
		listeners.removeImpl(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TemporaryModelElementAction<T, E>[] getCustomActions() {
		// createActions runs only on the first call. An empty result still gives a non-null empty
		// array, so it isn't rebuilt, and later calls return that same array.
		if(actions == null ){
			List<TemporaryModelElementAction<T, E>>actionsTemp = new ArrayList<TemporaryModelElementAction<T, E>>();
			createActions(actionsTemp);
			actions = actionsTemp.toArray(new TemporaryModelElementAction[actionsTemp.size()]);
		}
		return actions;
	}

	
	/**
	 * Creates the actions. Use to override the default action list.
	 *
	 * @param actionsTemp the default actions
	 */
	protected void createActions(List<TemporaryModelElementAction<T, E>> actionsTemp) {
	}

    /**
     * Fires list change to listeners.
     */
    protected void fireListChanged() {
    	// Calls setChanged on each registered listener in turn.
    	for (TemporaryModelElementsSetListener temp:listeners)
    		temp.setChanged();
    }	
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public TemporaryElementDescriptor[] getCustomDescriptors() {
		// Returns a new empty array on each call; subclasses override this to supply descriptors.
		return new TemporaryElementDescriptor[]{};
	}

	@Override
	public C getTargetContainer() {
		return targetContainer;
	}
}
