// Stand-in for the simulation runtime's AbstractMarkup: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

import java.io.Serializable;

public abstract class AbstractMarkup implements Serializable {
}
