/*
 * Declares an empty package-private class whose only member is a no-argument constructor.
 */
package com.miremex.ui;

class PlaceholderClass {

	PlaceholderClass() {
	}

}
