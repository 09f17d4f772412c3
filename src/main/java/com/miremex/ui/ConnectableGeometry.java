/*
 * Computes where connections meet diagram elements: the distance from an element's anchor to its
 * outline along a straight or circular approach, the anchor points of variables, ports, flow
 * valves and items inside embedded objects, and the rotation of coordinate arrays.
 * findConnectablePoint works in absolute coordinates, so getPoint shifts flow-relative trajectory
 * points by the flow's position before calling it and back afterwards.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class ConnectableGeometry {
    
    /**
     * Alpha is in degrees. Shadows use their parent's shape, small variables get fixed radii and
     * flows 12. Stocks get the centre-to-edge distance along a ray at alpha, and any other type
     * gets 0, so the connection ends at its anchor.
     */
    public static double getDistanceToBounds(IConnectable ic, float alpha) {
        if (ic instanceof Shadow) {
            ic = (IConnectable) ((AbstractModelElement) ic).getParent();
        }
        if (ic instanceof AuxVariable) {
            return 7.0;
        }
        if (ic instanceof Parameter) {
            return 7.0;
        }
        if (ic instanceof PlainVariable) {
            return 8.0;
        }
        if (ic instanceof StockVariable) {
            double width = ((StockVariable) ic).getWidth();
            double height = ((StockVariable) ic).getHeight();
            double sin = Math.sin(Math.toRadians(alpha));
            double cos = Math.cos(Math.toRadians(alpha));
            // The ray leaves through a vertical side when height times abs(cos) exceeds width
            // times abs(sin); e.g. for width 40 and height 20, alpha 0 gives 20 and alpha 90 gives
            // 10. The result is truncated to a whole number.
            if (height * Math.abs(cos) > width * Math.abs(sin)) {
                return (int) Math.abs(0.5 * width / cos);
            } else {
                return (int) Math.abs(0.5 * height / sin);
            }
        }
        if (ic instanceof Flow) {
            return 12.0;
        }
        return 0;
    }
    
    /**
     * Finds where the circle centred at (rx0, ry0) through the element's anchor crosses a stock's
     * rectangle, and returns the straight distance from the anchor to that crossing; the sign of
     * alpha only sets the search order. Other elements go to getDistanceToBounds.
     */
    public static double getCurvedDistanceToBounds(IConnectable ic, double rx0, double ry0, double alpha) {
        final AbstractGraphicalElement el = (AbstractGraphicalElement) ic;
        boolean is_stock = (ic instanceof StockVariable) ||
                ((ic instanceof Shadow) && (el.getParent() instanceof StockVariable));
        if (is_stock) {
            double rx = el.getX() - rx0;
            double ry = el.getY() - ry0;
            StockVariable stock = (ic instanceof Shadow) ? (StockVariable) el.getParent() : (StockVariable) ic;
            double w = stock.getWidth(), h = stock.getHeight();
            
            // R2 is the squared radius; L, R, B and T are the rectangle's sides in circle-centred
            // coordinates, with the rectangle centred on (rx, ry).
            double R2 = rx * rx + ry * ry;
            double L = rx - w / 2, R = rx + w / 2, B = ry - h / 2, T = ry + h / 2;
            
            // checks three of the four edges, starting from the quadrant of (rx, ry) in the direction of alpha
            for (int i = 0; i < 3; i++) {
                int axis;
                if (alpha > 0) {
                    // The nested condition picks a quadrant q: 0 for rx<=0 and ry<=0, 1 for rx>0
                    // and ry<=0, 2 when both are positive, 3 for rx<=0 and ry>0. Positive alpha
                    // visits edges q+3, q+2, q+1 (mod 4), otherwise q, q+1, q+2; e.g. q = 2 gives
                    // 1, 0, 3 or 2, 3, 0.
                    axis = (3 - i + (rx > 0 ? ry > 0 ? 2 : 1 : ry > 0 ? 3 : 0)) % 4;
                } else {
                    axis = (i + (rx > 0 ? ry > 0 ? 2 : 1 : ry > 0 ? 3 : 0) ) % 4;
                }
                double x, y;
                switch (axis) {
                case 0: // |y| = B
                    // A NaN root means the circle misses that line, and the edge is skipped. Of
                    // the two mirrored roots, the first that lies inside the edge's span wins, and
                    // the anchor's offset across the edge is half the height or half the width.
                    x = Math.sqrt(R2 - B * B) * Math.signum(rx);
                    if (!Double.isNaN(x)) {
                        if (L <= x && x <= R) return Math.hypot(rx - x, h / 2);
                        if (L <= -x && -x <= R) return Math.hypot(rx + x, h / 2);
                    }
                    break;
                case 1: // |x| = R
                    y = Math.sqrt(R2 - R * R) * Math.signum(ry);
                    if (!Double.isNaN(y)) {
                        if (B <= y && y <= T) return Math.hypot(w / 2, ry - y);
                        if (B <= -y && -y <= T) return Math.hypot(w / 2, ry + y);
                    }
                    break;
                case 2: // |y| = T
                    x = Math.sqrt(R2 - T * T) * Math.signum(rx);
                    if (!Double.isNaN(x)) {
                        if (L <= x && x <= R) return Math.hypot(rx - x, h / 2);
                        if (L <= -x && -x <= R) return Math.hypot(rx + x, h / 2);
                    }
                    break;
                case 3: // |x| = L
                    y = Math.sqrt(R2 - L * L) * Math.signum(ry);
                    if (!Double.isNaN(y)) {
                        if (B <= y && y <= T) return Math.hypot(w / 2, ry - y);
                        if (B <= -y && -y <= T) return Math.hypot(w / 2, ry + y);
                    }
                    break;
                }
            }
            // Only three edges are searched, so a crossing that lies on the fourth edge alone also
            // ends here.
            return 10; // no intersections found
        }
        // for shadow with parent not a stock:
        if (ic instanceof Shadow) {
            ic = (IConnectable) el.getParent(); 
        }
        return getDistanceToBounds(ic, 0);
    }
    
    // uses elems' relative coordinates for traj
    public static Point getPoint(Flow flow, Point valve, int i, PointList traj) {
        // The caller's valve object is filled with trajectory point i and returned.
        traj.getPoint(valve, i);
        // Only the first and last points snap to the source and target anchors, and only when
        // those ends are connected; a one-point trajectory gets the source only.
        if (i == 0) {
            if (flow.getSource() != null) {
                valve.translate((int) flow.getX(), (int) flow.getY());
                findConnectablePoint(flow.getSource(), valve);
                valve.translate((int) -flow.getX(), (int) -flow.getY());
            }
        } else if (i == traj.size() - 1) {
            if (flow.getTarget() != null) {
                valve.translate((int) flow.getX(), (int) flow.getY());
                findConnectablePoint(flow.getTarget(), valve);
                valve.translate((int) -flow.getX(), (int) -flow.getY());
            }
        }
        return valve;
    }
    
    public static void findConnectablePoint(IConnectable c, Point p) {
        // Types matched by no branch leave p unchanged.
        if (c instanceof Port
                || c instanceof EntryPoint
                || c instanceof StockVariable
                || c instanceof AuxVariable
                || c instanceof Parameter
                || c instanceof PlainVariable
                || c instanceof Shadow) {
            AbstractGraphicalElement e = (AbstractGraphicalElement) c;
            p.x = (int) e.getX();
            p.y = (int) e.getY();
        } else if (c instanceof Flow) {
            Flow f = (Flow) c;
            findValvePoint(f, p);
        } else if (c instanceof EmbeddedConnectableReference) {
            EmbeddedConnectableReference cr = (EmbeddedConnectableReference) c;
            EmbeddedObject ae = cr.getEmbeddedObject();
            // The item's anchor is found recursively in the embedded class's coordinates and then
            // moved by the gap between the embedded object's position and p as it stands after
            // getIconOrigin. When getIconOrigin returns null, the object's position is used
            // directly.
            if (cr.isResolved() && ae.getAocReference().isResolved()) {
                ActiveObjectClass cl = (ActiveObjectClass) ae.getAocReference().getElement();
                if (GeometryUtils.getIconOrigin(cl, p) == null) {
                    p.setLocation((int) ae.getX(), (int) ae.getY());
                } else {
                    int dx = (int) ae.getX() - p.x;
                    int dy = (int) ae.getY() - p.y;
                    IConnectable item = cr.getItem();
                    findConnectablePoint(item, p);
                    p.translate(dx, dy);
                }
            } else {
                // Unresolved references are reported on standard error and fall back to the
                // embedded object's position.
                System.err.println(".findConnectablePoint: Reference is not resolved");
                p.setLocation((int) ae.getX(), (int) ae.getY());
            }
        }
    }
    
    static void findValvePoint(Flow f, Point p) {
        PointList pl = f.getPointList();
        // The valve is the point-list entry at the valve index; it is stored relative to the flow,
        // so it is shifted by the flow's position.
        pl.getPoint(p, f.getValveIndex());
        p.translate((int) f.getX(), (int) f.getY());
    }

    public static void rotatePoints(double[] points, float da, double cx, double cy) {      
        // Points holds x, y pairs and is rotated in place by da degrees about (cx, cy); e.g. (10,
        // 0) rotated about (0, 0) by 90 becomes about (0, 10).
        if (da == 0) return;
        for (int i = 0; i < points.length; i += 2) {
            double dx = points[i] - cx, dy = points[i + 1] - cy;
            double a = Math.atan2(dy, dx) + Math.toRadians(da);
            double R = Math.sqrt(dx * dx + dy * dy);
            points[i] = cx + R * Math.cos(a);
            points[i + 1] = cy + R * Math.sin(a);
        }
    }
}
