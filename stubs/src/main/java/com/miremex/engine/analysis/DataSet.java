// Stand-in for the simulation runtime's DataSet: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

import java.io.Serializable;

public class DataSet implements Serializable {
}
