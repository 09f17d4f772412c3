package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;

import java.util.Collection;
import java.util.List;

/**
 * An object implements this interface can order its children,
 * moving them, inserting them in correct places.
 * <br/><br/>
 * The main difference from {@link IContainer} is that objects implement this interface
 * should be able to manipulate position of it's children.
 */
public interface IOrderableContainer extends IGraphicalContainer {
	
	/**
	 * Returns the children in order. Their position in this list is the order the move and insert
	 * methods change.
	 */
	List<? extends AbstractAnimationLayerElement> getAnimationLayerElements();

	/**
	 * By default, the graphical children are the ordered animation layer elements.
	 */
	@Override
	default Collection<? extends AbstractGraphicalElement> getGraphicalChildren() {
	    return getAnimationLayerElements();
	}

	/** 
	 * Returns an element which goes after the specified element.
	 * If there is no more models in container, return <code>null</code>.
	 */
	AbstractModelElement getFollowingElement(AbstractModelElement element);
	
	/** 
	 * Inserts element before another in the list of children
	 */
	void insertBefore(AbstractModelElement elementToInsert, AbstractModelElement anchorElement);

	/** 
	 * Moves child element before another
	 */
	void moveBefore(AbstractModelElement elementToMove, AbstractModelElement anchorElement);
}
