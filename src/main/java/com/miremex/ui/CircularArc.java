/*
 * Models a circular arc as center, radius, start angle and signed sweep, all angles in degrees,
 * and implements the ArcSegment path operations: length, placing a point at a distance,
 * projection, distance along the arc, cutting, reversing and offsetting. Angles are measured from
 * the positive x axis with y growing downward, so pointOnCircle turns an angle into a point and
 * angleBetween turns a center-to-point vector back into an angle in [0, 360), and the two agree.
 * isInside and getDistanceAlong both rebase angles on the arc's lower angular bound and its span,
 * so arcs crossing 0 degrees are handled. The setters rebuild sweepAngle from the current sweep
 * sign, so the arc keeps its direction.
 */
package com.miremex.ui;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import com.miremex.util.ErrorHandlingUtils;

import java.util.Locale;

public class CircularArc implements ArcSegment
{
    /**
     * Public and mutable: cutAt, grow and the setters change these fields on copies or in place.
     */
    public double centerX;
    public double centerY;
    public double radius;
    /**
     * counterclockwise degrees
     */
    public double startAngle;
    /**
     * clockwise degrees if negative
     */
    public double sweepAngle;

    /**
     * Shared reference direction for every angle computed from a vector.
     */
    private static Vector xAxis = new Vector(1.0, 0.0);

    public CircularArc(double centerX, double centerY, double radius, double startAngle, double sweepAngle)
    {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;

        // The sum is NaN if any one argument is NaN; the arc is still built and the problem is
        // only logged.
        if (Double.isNaN(centerX + centerY + radius + startAngle + sweepAngle))
        {
            ErrorHandlingUtils.log(new IllegalArgumentException(toString()));
        }
    }

    public CircularArc(CircularArc ca)
    {
        this(ca.centerX, ca.centerY, ca.radius, ca.startAngle, ca.sweepAngle);
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public CircularArc copy()
    {
        return new CircularArc(this);
    }

    /**
     * Checks only the distance from the center, within 0.001 of the radius; the angular span is
     * not tested.
     */
    public boolean containsPoint(PrecisionPoint p)
    {
        if (isDegenerate())
        {
            return false;
        }

        double du = p.preciseX() - centerX;
        double dv = p.preciseY() - centerY;
        double l = Math.hypot(du, dv);

        return GeometryUtils.isAbsLessThan(radius - l, 0.001);
    }

    @Override
    public boolean isInside(double u, double v, double allowance)
    {
        if (isDegenerate())
        {
            return false;
        }

        double dx = u - centerX;
        double dy = v - centerY;

        Vector vUodop = new Vector(dx, dy);

        // sa0 is the lower angular bound whatever the sweep direction, so a clockwise arc is
        // tested as the same span counterclockwise.
        double sa0;
        double sa1;
        if (sweepAngle > 0)
        {
            sa0 = startAngle;
            sa1 = startAngle + sweepAngle;
        }
        else
        {
            sa0 = startAngle + sweepAngle;
            sa1 = startAngle;
        }

        // Example: start 350, sweep 20 gives sa0 350 and span 20; a point at 5 degrees gives an
        // offset of (5 - 350) mod 360 = 15, which is within the span.
        double sa = normalizeAngle(sa1 - sa0);
        double dodopDx = normalizeAngle(angleBetween(vUodop, xAxis) - sa0);

        // Inner and outer pairs are equal, so the two inequalities reduce to radius - allowance <=
        // distance <= radius + allowance; an inner radius of 0 always passes.
        double rout0 = radius + allowance;
        double rout1 = radius + allowance;
        double rin0 = Math.max(0, radius - allowance);
        double rin1 = Math.max(0, radius - allowance);

        return dodopDx <= sa
            && Math.pow(rout1 * dx, 2) + Math.pow(rout0 * dy, 2) <= Math.pow(rout0 * rout1, 2)
            && Math.pow(rin1 * dx, 2) + Math.pow(rin0 * dy, 2) >= Math.pow(rin0 * rin1, 2);
    }

    /**
     * Vector.getAngle gives an unsigned angle in [0, 180]; the cross product with the x axis is
     * -p.y, so a vector pointing down on screen, such as (0, 1), becomes -90 and then 270,
     * matching pointOnCircle.
     */
    private double angleBetween(Vector p, Vector q)
    {
        if (p.getLength() * q.getLength() == 0)
        {
            return 0;
        }

        double cp = p.getCrossProduct(q);
        double cpSign = Math.signum(cp);
        double a = p.getAngle(q);

        if (cpSign != 0)
        {
            a *= cpSign;
        }

        if (a < 0)
        {
            a = a + 360;
        }

        return a;
    }

    private double normalizeAngle(double a)
    {
        // Java's % keeps the sign of the dividend, so -30 % 360 is -30 and needs the extra 360.
        a = a % 360;

        if (a < 0)
        {
            a += 360;
        }

        return a;
    }

    @Override
    public String toString()
    {
        PrecisionPoint start = getStartPoint();
        PrecisionPoint end = getEndPoint();
        // Locale.US keeps the decimal separator a dot; the constructor also uses this text when it
        // logs NaN input.
        String p0p1 = String
            .format(Locale.US, "s(%.1f; %.1f), e(%.1f; %.1f)", start.preciseX(), start.preciseY(), end.preciseX(), end.preciseY());

        return String.format(Locale.US, "l=%.1f Arc(%.1f; %.1f), r=%.1f, s=%.1f, a=%.1f, %s", getLength(), centerX, centerY, radius, startAngle, sweepAngle,
                             p0p1);
    }

    @Override
    public void projectPoint(PrecisionPoint to, PrecisionPoint from)
    {
        double du = from.preciseX() - centerX;
        double dv = from.preciseY() - centerY;

        double l = Math.sqrt(du * du + dv * dv);

        // A point at the center has no direction; alpha 0 maps it to the center itself, which then
        // fails the inside test and snaps to an endpoint.
        double alpha = GeometryUtils.isZero(l) ? 0 : radius / l;

        double du1 = alpha * du;
        double dv1 = alpha * dv;

        to.setX(centerX + du1);
        to.setY(centerY + dv1);

        // When the radial projection falls outside the angular span (0.1 allowance), the nearer of
        // the two endpoints is used.
        if (!isInside(centerX + du1, centerY + dv1, 0.1))
        {
            PrecisionPoint p0 = getStartPoint();
            PrecisionPoint p1 = getEndPoint();
            PrecisionPoint p = p0.getDistance(from) < p1.getDistance(from) ? p0 : p1;

            to.setX(p.preciseX());
            to.setY(p.preciseY());
        }
    }

    @Override
    public double getLength()
    {
        // Arc length is |radius times sweep in radians|; radius 10 and sweep 90 give about 15.708.
        return Math.abs(radius * sweepAngle * Math.PI / 180);
    }

    @Override
    public void placePointAt(PrecisionPoint to, double l)
    {
        double a;
        double length = getLength();
        // l is clamped to [0, length] and a zero-length arc always yields the start; between
        // these, the angle moves linearly with l.
        if (GeometryUtils.isApproxGreaterOrEqual(0, l) || GeometryUtils.isZero(length))
        {
            a = startAngle;
        }
        else if (GeometryUtils.isApproxGreaterOrEqual(l, length))
        {
            a = startAngle + sweepAngle;
        }
        else
        {
            a = startAngle + sweepAngle * l / length;
        }

        pointOnCircle(to, a);
    }

    private <T extends PrecisionPoint> T pointOnCircle(T to, double a)
    {
        double aRad = a * (Math.PI / 180);
        to.setX(radius * Math.cos(aRad) + centerX);
        // Sine is subtracted because y grows downward, so positive angles turn counterclockwise on
        // screen.
        to.setY(-radius * Math.sin(aRad) + centerY);

        return to;
    }

    @Override
    public <T extends PrecisionPoint> T fillStartPoint(T p)
    {
        return pointOnCircle(p, startAngle);
    }

    @Override
    public <T extends PrecisionPoint> T fillEndPoint(T p)
    {
        return pointOnCircle(p, startAngle + sweepAngle);
    }

    @Override
    public double getDistanceAlong(PrecisionPoint p)
    {
        if (GeometryUtils.isZero(sweepAngle))
        {
            return 0;
        }

        PrecisionPoint copy = new PrecisionPoint();
        // The point is first projected onto the arc, so any input yields a distance within the
        // arc.
        projectPoint(copy, p);

        Vector vUodop = new Vector(copy.preciseX() - centerX, copy.preciseY() - centerY);

        double sa0;
        double sa1;
        if (sweepAngle > 0)
        {
            sa0 = startAngle;
            sa1 = startAngle + sweepAngle;
        }
        else
        {
            sa0 = startAngle + sweepAngle;
            sa1 = startAngle;
        }

        double sa = normalizeAngle(sa1 - sa0);
        double dodopDx = normalizeAngle(angleBetween(vUodop, xAxis) - sa0);

        // For a clockwise arc sa0 is the end, so the distance from the start is span minus offset:
        // start 90, sweep -90, point at 30 gives 90 - 30 = 60 degrees of arc.
        if (sweepAngle > 0)
        {
            return Math.abs(radius * dodopDx * Math.PI / 180);
        }

        return Math.abs(radius * (sa - dodopDx) * Math.PI / 180);
    }

    @Override
    public CircularArc reverse()
    {
        // The new start is the old end, with the sweep negated so the same points are traversed
        // backwards.
        return new CircularArc(centerX, centerY, radius, normalizeAngle(startAngle + sweepAngle), -sweepAngle);
    }

    @Override
    public CircularArc cutAt(double l, boolean keepFirst)
    {
        CircularArc copy = new CircularArc(this);

        double length = getLength();

        if (GeometryUtils.isZero(length))
        {
            return copy;
        }

        // Negative l counts by magnitude; n is the fraction kept before the cut. With sweep 90 and
        // l = length/3, the first part sweeps 30 and the second starts 30 degrees later and sweeps
        // 60.
        double absL = Math.min(length, Math.abs(l)); //[0, length]

        double n = absL / length;
        double sn = 1 - n;

        if (keepFirst)
        {
            copy.sweepAngle = sweepAngle * n;
        }
        else
        {
            copy.startAngle = normalizeAngle(startAngle + sweepAngle * n);
            copy.sweepAngle = sweepAngle * sn;
        }

        return copy;
    }

    /**
     * Degenerate when the radius is below 0.001 or the sweep below 0.01 degrees; the hit tests
     * reject such arcs.
     */
    public boolean isDegenerate()
    {
        return GeometryUtils.isAbsLessThan(radius, 0.001) || GeometryUtils
            .isAbsLessThan(sweepAngle, 0.01);
    }

    public PrecisionPoint getCenter()
    {
        PrecisionPoint center = new PrecisionPoint();
        fillCenter(center);

        return center;
    }

    public <T extends PrecisionPoint> T fillCenter(T center)
    {
        center.setX(centerX);
        center.setY(centerY);

        return center;
    }

    public void setCenter(PrecisionPoint center)
    {
        centerX = center.preciseX();
        centerY = center.preciseY();
    }

    @Override
    public void setStartPoint(PrecisionPoint p0)
    {
        // The end point must be read before startAngle changes, so the new sweep keeps the end
        // fixed.
        PrecisionPoint p1 = getEndPoint();

        startAngle = angleOf(p0);
        sweepAngle = sweepAngleTo(p1);
    }

    @Override
    public void setEndPoint(PrecisionPoint p1)
    {
        sweepAngle = sweepAngleTo(p1);
    }

    public double sweepAngleTo(PrecisionPoint p)
    {
        return angleRelativeTo(p, startAngle);
    }

    /**
     * Direction follows the sign of the current sweepAngle: result in [0, 360) when the sweep is
     * not negative, (-360, 0] otherwise. Example: point at 30, reference 90 gives 300 for a
     * positive sweep and -60 for a negative one.
     */
    public double angleRelativeTo(PrecisionPoint p, double absArcAngle)
    {
        double angle = angleOf(p);
        angle -= absArcAngle;

        if (angle < 0)
        {
            if (sweepAngle < 0)
            {
                //simply subtracted angle, like -60
            }
            else
            {
                //convert to [0, 360)
                angle = 360 + angle;
            }
        }
        else
        {
            if (sweepAngle < 0)
            {
                //convert to (-360, 0]
                angle = angle - 360;
            }
            else
            {
                //simply positive angle
            }
        }

        angle %= 360;

        return angle;
    }

    public double angleOf(PrecisionPoint p)
    {
        Vector vUodop = new Vector(getCenter(), p);

        return angleBetween(vUodop, xAxis);
    }

    @Override
    public CircularArc grow(double n)
    {
        CircularArc copy = new CircularArc(this);

        if (!GeometryUtils.isZero(radius))
        {
            // The radius grows by n for a counterclockwise sweep and shrinks by n for a clockwise
            // one, never below 0; a zero sweep or zero radius leaves it unchanged.
            copy.radius = radius + Math.signum(copy.sweepAngle) * n;
            copy.radius = Math.max(0, copy.radius);
        }

        return copy;
    }

    @Override
    public Vector getNormal(double lFrom)
    {
        PrecisionPoint p = new PrecisionPoint();
        placePointAt(p, lFrom);

        // alpha is -1 for a counterclockwise sweep, 1 for a clockwise one and 0 for a zero sweep.
        double alpha = -Math.signum(sweepAngle);

        return GeometryUtils.addScaledPoint(getCenter(), p, alpha);
    }
}
