// Stand-in for the simulation runtime's CustomDistributionOfOptions: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public class CustomDistributionOfOptions<T> implements Serializable {
}
