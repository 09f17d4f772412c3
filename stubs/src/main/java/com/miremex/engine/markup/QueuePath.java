// Stand-in for the simulation runtime's QueuePath: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class QueuePath extends AbstractMarkup {
}
