// Stand-in for the simulation runtime's ExcelFile: the supertypes and members this plug-in uses.
package com.miremex.engine.connectivity;

import java.io.Serializable;

public class ExcelFile implements Serializable {
}
