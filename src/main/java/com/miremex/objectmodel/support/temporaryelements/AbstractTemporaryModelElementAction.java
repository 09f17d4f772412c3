package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.MireMexCorePlugin;
import com.miremex.ImageManager;
import com.miremex.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Abstract TemporaryModelElementAction implementation.
 *
 * @param <T> the AbstractModelElement type
 * @param <E> the TemporaryModelElement type
 */
public abstract class AbstractTemporaryModelElementAction<T extends AbstractModelElement, E extends TemporaryModelElement<T>> implements TemporaryModelElementAction<T, E> {
	/**
	 * Shared by all actions; images are looked up in the core plugin bundle.
	 */
	protected static final ImageManager im = ImageManager.getInstance(MireMexCorePlugin.getDefault().getBundle());
	private String name, tooltip;
	private ImageDescriptor imageDescriptor;
	
	/**
	 * Instantiates a new abstract temporary element action.
	 *
	 * @param name the name
	 * @param tooltip the tooltip
	 * @param imgFilename the image filename
	 */
	public AbstractTemporaryModelElementAction(String name, String tooltip, String imgFilename) {
		this.name = name;
		this.tooltip = tooltip;
		// A null file name leaves the action without an image, so getImageDescriptor may return
		// null.
		imageDescriptor = imgFilename != null ? im.findImage(imgFilename) : null;
	}

	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.support.temporaryelements.TemporaryModelElementAction#getName()
	 */
	@Override
	public String getName() {
		return name;
	}
	
	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.support.temporaryelements.TemporaryModelElementAction#getTooltip()
	 */
	@Override
	public String getTooltip() {
		return tooltip;
	}
	
	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.support.temporaryelements.TemporaryModelElementAction#getImageDescriptor()
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

}
