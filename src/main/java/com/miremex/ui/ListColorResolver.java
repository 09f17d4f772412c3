/*
 * Scans a list from its end for the last item whose color ColorTools can index. Subclasses supply
 * each item's color, and the match is returned as a predefined color.
 */
package com.miremex.ui;

import com.miremex.util.ColorTools;

import java.util.List;

public abstract class ListColorResolver<T> {

	private List<T> list;
	
	public ListColorResolver(List<T> list) {
		this.list = list;
	}
	
	
	public int resolveColor() {
		// Used as the fallback when no item's color has an index.
		int lastColor = 0;
		
		for (int i = list.size() - 1; i >= 0; i--) {
			Integer nextColor = getItemColor(list.get(i));
			if (ColorTools.getColorIndex(nextColor) != -1) {
				lastColor = nextColor;
				break;
			}			
		}
		return ColorTools.getPredefinedColor(lastColor);
	}

	 public abstract Integer getItemColor(T item);
}
