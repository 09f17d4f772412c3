/*
 * Converts a code value holding boolean text into one of two given choices. A null or empty code
 * maps to a default choice. Any other code is returned unchanged.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;

public class BooleanValueChooser implements ValueConverter {

		private final String trueText; 
		private final String falseText;
		private final IStringCodeValue primaryValue;
		private final IStringCodeValue secondaryValue;
		
		public BooleanValueChooser(IStringCodeValue trueChoice, IStringCodeValue falseChoice, boolean primaryValueIsTrue) {
			// When primaryValueIsTrue is false, trueText holds "false" and primaryValue is
			// falseChoice. So "true" still maps to trueChoice and "false" to falseChoice, and the
			// flag only picks the default for null or empty codes.
			this.trueText = String.valueOf(primaryValueIsTrue); 
			this.falseText = String.valueOf(!primaryValueIsTrue);
			this.primaryValue = primaryValueIsTrue ? trueChoice : falseChoice;
			this.secondaryValue = primaryValueIsTrue ? falseChoice : trueChoice;
		}		
		
		@Override
		public IStringCodeValue convert(AbstractModelElement element, IStringCodeValue source, ParamLookup lookup) {
			if (source== null || "".equals(source.getCode()) || trueText.equals(source.getCode())) {
				return primaryValue;
			} else if (falseText.equals(source.getCode())) {
				return secondaryValue;
			} 
			return source;
		}

}
