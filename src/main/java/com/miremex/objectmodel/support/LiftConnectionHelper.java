/*
 * Computes four connection ports at the middle of each side of a lift's footprint and works out
 * which port each polyline connection of a reference lift ends at. update converts width and depth
 * to pixels at the reference lift's scale and places the ports around the center. It keeps an
 * unrotated copy of those offsets, then rotates and translates the originals into absolute
 * positions, and finally snaps each connection end to its nearest port. The constructor runs
 * update, which must be run again after the lift's size, rotation, position or connections change.
 * The getters return the live internal lists that update rewrites.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.ui.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class LiftConnectionHelper {

	/**
	 * These constants index the point lists and connectedPorts.
	 */
	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;
	
	/**
	 * Flags each port that at least one connection ended nearest to at the last update.
	 */
	boolean[] connectedPorts = new boolean[4];

	private double widthPixels;

	private double depthPixels;

	private List<PrecisionPoint> absoluteConnectionPoints = new ArrayList<PrecisionPoint>(4);

	private List<PrecisionPoint> relativeConnectionPoints = new ArrayList<PrecisionPoint>(4);

	private HashMap<IConnection, Integer> portByConnection = new HashMap<IConnection, Integer>();

	private Lift lift;
	
	/**
	 * Supplies the scale for pixel conversion and the connections to snap; the one-argument
	 * constructor uses the lift itself.
	 */
	private Lift referenceLift;
	
	public LiftConnectionHelper(Lift lift) {
		this(lift, lift);
	}

	public LiftConnectionHelper(Lift lift, Lift referenceLift) {
		this.lift = lift;
		this.referenceLift = referenceLift;
		for (int i = 0; i < 4; i++) {
			absoluteConnectionPoints.add(new PrecisionPoint());
			relativeConnectionPoints.add(new PrecisionPoint());
		}
		update();
	}

	public boolean isConnected(int port) {
		return connectedPorts[port];
	}

	public void update() {
		widthPixels = ScaleUtilities.toPixels(referenceLift, lift.getWidth());
		depthPixels = ScaleUtilities.toPixels(referenceLift, lift.getDepth());

		// With width 40 and depth 20 pixels, the ports are N(0,-10), E(20,0), S(0,10) and W(-20,0)
		// before rotation.
		absoluteConnectionPoints.get(NORTH).setPreciseLocation(0, -depthPixels / 2);
		absoluteConnectionPoints.get(EAST).setPreciseLocation(widthPixels / 2, 0);
		absoluteConnectionPoints.get(SOUTH).setPreciseLocation(0, depthPixels / 2);
		absoluteConnectionPoints.get(WEST).setPreciseLocation(-widthPixels / 2, 0);
		
		// The copy is taken before rotation, so the relative points stay unrotated offsets from
		// the center.
		for (int i = 0; i < absoluteConnectionPoints.size(); i++) {
			relativeConnectionPoints.get(i).setPreciseLocation(absoluteConnectionPoints.get(i));
		}		
		
		absoluteConnectionPoints.forEach(p -> GeometryUtils.rotatePoint(p, lift.getRotation()));
		absoluteConnectionPoints.forEach(p -> GeometryUtils.translateByElement(p, lift));

		for (int i = 0; i < connectedPorts.length; i++) {
			connectedPorts[i] = false;
		}
		portByConnection.clear();
		for (IConnection c : referenceLift.getConnections()) {
			if (c instanceof IPolylineModel) {
				IPolylineModel connection = (IPolylineModel) c;
				boolean isSource = c.getSource() == referenceLift;
				// The source end reads the first point, and the target end reads the point at size
				// minus three. That point is shifted by the connection's own position so it can be
				// compared with the absolute ports.
				int index = isSource ? 0 : connection.getPointList().size() - 3;
				PrecisionPoint p = new PrecisionPoint();
				connection.getPointList().getPoint(p, index);
				GeometryUtils.translateByElement(p, (AbstractGraphicalElement) connection);
				// Several connections may share one port, and each of them is recorded against it.
				int nearestPointIndex = nearestPointIndex(p);
				this.connectedPorts[nearestPointIndex] = true;
				portByConnection.put(c, nearestPointIndex);
			}
		}
	}

	private int nearestPointIndex(Point p) {
		// Ties keep the lower index, so NORTH wins an exact tie.
		double min = Integer.MAX_VALUE;
		int index = 0;
		for (int i = 0; i < absoluteConnectionPoints.size(); i++) {
			double distance = p.getDistance(absoluteConnectionPoints.get(i));
			if (distance < min) {
				min = distance;
				index = i;
			}
		}
		return index;
	}
	
	public List<PrecisionPoint> getAbsoluteConnectionPoints() {
		return absoluteConnectionPoints;
	}
	
	public List<PrecisionPoint> getRelativeConnectionPoints() {
		return relativeConnectionPoints;
	}
	
	/**
	 * Returns null for connections that were not polylines, or not present, at the last update.
	 */
	public Integer getPort(IConnection connection) {
		return portByConnection.get(connection);
	}
	
	public PrecisionPoint getPoint(int index) {
		return absoluteConnectionPoints.get(index);
	}

	/**
	 * result may be null when only the port index is wanted.
	 */
	public int findConnectionPoint(PrecisionPoint result, Point location) {
		int index = nearestPointIndex(location);
		if (result != null) result.setPreciseLocation(absoluteConnectionPoints.get(index));
		return index;
	}

}
