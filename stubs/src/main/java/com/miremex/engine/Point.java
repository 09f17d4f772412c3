// Stand-in for the simulation runtime's Point: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public class Point implements Serializable {
	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
