// Stand-in for the simulation runtime's QueueSerpentine: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class QueueSerpentine extends AbstractMarkup {
}
