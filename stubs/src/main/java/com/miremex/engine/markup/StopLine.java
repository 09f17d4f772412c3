// Stand-in for the simulation runtime's StopLine: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class StopLine extends AbstractMarkup implements ISignalable {
}
