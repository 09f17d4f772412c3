/*
 * Models a container markup that holds ordered service elements, an optional waiting-area polygon
 * and a service color, and hands all ordering, naming and membership work to an
 * OrderableContainerBehavior. Subclasses supply getChildren, which the tree view and the animation
 * layer read. Child changes are announced as "Child added" and "Child removed" property events,
 * and the number-of-services property depends on those two events, so it is re-read when they
 * fire. Cloning re-parents the waiting area to the copy and adds a clone of every child.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.ServicesPropertySource;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class Services extends AbstractMarkup implements IOrderableContainer, IEngineDestroyableClass
{
	// color used to display services in the UI
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.SERVICE_COLOR)
	@Property("Service color")
	private Integer serviceColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;

	public Services()
	{
		super();
	}

	public Services(String name)
	{
		super(name);
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource()
	{
		return new ServicesPropertySource<>(this);
	}

	/**
	 * Holds the ordered child list; every add, remove, insert, move and free-name request on this
	 * container is forwarded here, and clone and getServices read from it.
	 */
	protected OrderableContainerBehavior<AbstractMarkup> orderableContainerBehavior = new OrderableContainerBehavior<AbstractMarkup>(this);

	@Override
	public String getEngineDestroyMethodName()
	{
		return "onDestroy";
	}

	@Override
	public void addModelElement(AbstractModelElement child)
	{
		orderableContainerBehavior.addModelElement(child);
	}

	@Override
	public boolean removeModelElement(AbstractModelElement child)
	{
		return orderableContainerBehavior.removeModelElement(child);
	}

	/**
	 * Asks the behavior for a single free name and takes the first entry, so the result follows
	 * the same naming rules as getFreeElementNames.
	 */
	@Override
	public String getFreeElementName(String elementName)
	{
		return getFreeElementNames(elementName, 1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(String elementName, int number)
	{
		return orderableContainerBehavior.getFreeElementNames(elementName, number);
	}

	/**
	 * Only IServicesElement instances pass this type filter, and the behavior then applies its own
	 * check; anything else is refused without consulting the behavior.
	 */
	@Override
	public boolean acceptAsChild(AbstractModelElement _element)
	{
		if( _element instanceof IServicesElement )
		{
			return orderableContainerBehavior.acceptAsChild(_element);
		}
		return false;
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement child)
	{
		return orderableContainerBehavior.getFollowingElement(child);
	}

	@Override
	public void insertBefore(AbstractModelElement child, AbstractModelElement template)
	{
		orderableContainerBehavior.insertBefore(child, template);
	}

	@Override
	public void moveBefore(AbstractModelElement child, AbstractModelElement template)
	{
		orderableContainerBehavior.moveBefore(child, template);
	}

	/**
	 * Returns whatever getChildren returns, only recast; no new list is built here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements()
	{
		return (List <? extends AbstractAnimationLayerElement>) getChildren();
	}

	/**
	 * Parents the element to this container before firing "Child added", so listeners already see
	 * the new parent when the event arrives.
	 */
	protected void fireElementAdded(AbstractModelElement element)
	{
		element.setParent(this);
		firePropertyChange("Child added", null, element);
	}

	/**
	 * Clears the removed element's indicators first, then fires "Indicators changed" and "Child
	 * removed" with the element as the old value.
	 */
	protected void fireEventsOnRemove(AbstractModelElement element)
	{
		element.removeAllIndicators();
		firePropertyChange("Indicators changed");
		firePropertyChange("Child removed", element, null);
	}

	@Override
	public Services clone()
	{
		// Any waiting area that the base clone left on the copy is re-parented to the copy.
		Services services = (Services) super.clone();
		if (services.getWaitingArea() != null)
		{
			services.getWaitingArea().setParent(services);
		}
		// Children are read from this original's behavior, and each one is cloned and handed to
		// the copy's addModelElement.
		for (AbstractModelElement element : orderableContainerBehavior.getChildren())
		{
			services.addModelElement(element.clone());
		}
		return services;
	}

	@Override
	public abstract List<AbstractMarkup> getChildren();

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// Copies the children into an array sized to the collection, so the tree gets a snapshot.
		Collection<AbstractMarkup> children = getChildren();
		return children.toArray(new ITreeNode[children.size()]);
	}

	@Clone
	private PolygonNode waitingArea;

	public PolygonNode getWaitingArea()
	{
		return waitingArea;
	}

	/**
	 * A non-null polygon is parented to this container; null clears the field and leaves the
	 * previous polygon's parent as it was. No event is fired.
	 */
	public void setWaitingArea(PolygonNode waitingArea)
	{
		this.waitingArea = waitingArea;
		if (this.waitingArea != null)
		{
			this.waitingArea.setParent(this);
		}
	}

	/**
	 * Keeps only the AbstractServiceUnit children, in a fresh LinkedList, so changes to the result
	 * do not touch the container.
	 */
	@SuppressWarnings("unchecked")
	public List<? extends AbstractServiceUnit> getServices()
	{
		List<AbstractServiceUnit> services = new LinkedList<AbstractServiceUnit>();
		for (AbstractMarkup m : orderableContainerBehavior.getChildren())
		{
			if (m instanceof AbstractServiceUnit)
				services.add((AbstractServiceUnit) m);
		}
		return services;
	}

	@Property(value = "Number of Services", custom = true)
	@Label(LabelsRepo.NUM_OF_SERVICES)
	@Widget(WidgetType.SERVICES_NUM_LEFT_SPINNER)
	@TopAdjacent("Level")
	@Dependency({ "Child added", "Child removed" })
	@Section(SectionName.GENERAL_SECTION)
	public int getNumberOfServices()
	{
		return getServices().size();
	}

	public Integer getServiceColor()
	{
		return serviceColor;
	}

	public void setServiceColor(Integer serviceColor)
	{
		Integer oldServiceColor = this.serviceColor;
		this.serviceColor = serviceColor;
		firePropertyChange("Service color", oldServiceColor, this.serviceColor);
	}
}
