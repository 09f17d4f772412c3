// Stand-in for the simulation runtime's KeyValueTable: the supertypes and members this plug-in uses.
package com.miremex.engine.connectivity;

import java.io.Serializable;

public class KeyValueTable implements Serializable {
}
