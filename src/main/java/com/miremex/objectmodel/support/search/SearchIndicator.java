/*
 * Indicator for a search match that carries two shifts: a replacement shift that is only stored
 * and returned, and a summed shift that is subtracted from the reported section offset.
 */
package com.miremex.objectmodel.support.search;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.support.indication.Indicator;

public class SearchIndicator extends Indicator{
	
	private int replacementShift;
	private int sumShift;
	
	public SearchIndicator(AbstractModelElement target, String message, int offset, int length, int severity, int typeOfSource){
		super(target, message, offset, length, severity, typeOfSource);
	}

	public int getReplacementShift() {
		return replacementShift;
	}

	public void setReplacementShift(int replacementShift) {
		this.replacementShift = replacementShift;
	}

	@Override
	public int getOffsetSection() {
		// Both shifts start at 0, so the offset is unchanged until setSumShift is called; with a
		// base offset of 40 and a sum shift of 6, it reports 34.
		return super.getOffsetSection() - sumShift;
	}

	public void setSumShift(int sumShift) {
		this.sumShift = sumShift;
	}

}
