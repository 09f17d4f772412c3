// Stand-in for the simulation runtime's Port: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public class Port<InMessage, OutMessage> implements Serializable {
}
