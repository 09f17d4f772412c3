/*
 * Indicator that also carries the connection it refers to; the constructor hands the common fields
 * to Indicator and rejects a null link, so getLink never returns null.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;

public class LinkIndicator extends Indicator {

	private IConnection link;
	
	public LinkIndicator(AbstractModelElement element, String propertyName, IndicatorTypeEnum type,
			IndicatorReasonEnum reason, String message, IConnection link) {
		super(element, propertyName, type, reason, message);
		if(link == null)
			throw new IllegalArgumentException("Link must be not null");
		this.link  = link;
	}
	
	public IConnection getLink(){
		return link;
	}
}
