// Stand-in for the simulation runtime's NetworkPort: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class NetworkPort extends AbstractMarkup {
}
