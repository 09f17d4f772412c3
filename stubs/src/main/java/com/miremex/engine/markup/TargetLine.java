// Stand-in for the simulation runtime's TargetLine: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class TargetLine extends AbstractMarkup {
}
