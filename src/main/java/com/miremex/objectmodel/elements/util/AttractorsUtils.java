/*
 * Computes positions for attractors inside a rectangle or polygon markup and creates Attractor
 * elements at them. Rectangle positions are measured from the rectangle's origin (0..width,
 * 0..height). They are chosen by a target count, a fixed spacing, or explicit columns and rows,
 * and then rotated by the rectangle's rotation about that origin. Polygon positions come from a
 * grid sized from the polygon's shoelace area and bounding box, keeping only the points that fall
 * inside the polygon. createAttractors turns any position list into named Attractor elements in a
 * container.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.engine.Point;
import com.miremex.engine.Position;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.ui.TimeUnitLabels;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

public class AttractorsUtils {

	/**
	 * Each mode carries a label from TimeUnitLabels, which getName returns.
	 */
	public enum CreationMode {
		NUMBER(TimeUnitLabels.creationModeNumber), SPACE(TimeUnitLabels.creationModeSpace), GRID(TimeUnitLabels.creationModeGrid);

		private final String name;

		private CreationMode(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private AttractorsUtils() {
	}

	public static List<Attractor> createAttractors(List<Position> positions, IContainer area) {
		List<Attractor> attractors = new ArrayList<>(positions.size());
		// All names are requested up front and assigned in list order, one per position.
		List<?> names = area.getFreeElementNames(ObjectModelElementNames.attractor, positions.size());
		int i = 0;
		for (Position position : positions) {
			Attractor attractor = ModelElementFactory.createElement(Attractor.class, area, false);
			attractor.setX(position.getX());
			attractor.setY(position.getY());
			attractor.setRotation((float) position.getRotation());
			attractor.setName((String) names.get(i++));
			attractors.add(attractor);
		}
		return attractors;
	}

	public static List<Position> getRectanglePositionsByNumber(CreationMode mode,
			AbstractRectangleMarkup rectangle, int value) {
		int total = value;
		double width = rectangle.getWidth();
		double height = rectangle.getHeight();
		double area = width * height;
		// For example, a 100x50 rectangle with value 8 gives area 5000 and cellSize sqrt(625)=25.
		// That yields 4 columns and ceil(8/4)=2 rows, so points sit at x 20, 40, 60, 80 and y
		// 16.67, 33.33.
		double cellSize = Math.sqrt(area / total);
		// At least one column is kept, so the row count stays finite even when cellSize exceeds
		// the width.
		int horizontalNumber = Math.max(1, getHorizontalNumber(cellSize, width));
		double verticalNumber = getVerticalNumber(total, horizontalNumber);
		List<Position> positions = generateGridPositions(width, height, horizontalNumber, (int) verticalNumber,
				total);
		rotatePositions(positions, rectangle.getRotation());
		return positions;
	}

	public static List<Position> getRectanglePositionsBySpace(CreationMode mode,
			AbstractRectangleMarkup rectangle, int value) {
		List<Position> positions = new ArrayList<>();
		double rectWidth = rectangle.getWidth();
		double rectHeight = rectangle.getHeight();

		// Centers the lattice by splitting the leftover width across both sides and adding half a
		// step, truncated to an integer. For example, width 100 and value 30 gives 5 + 15 = 20, so
		// x takes 20, 50 and 80. The value must be positive.
		double startX = (int) (rectWidth % value / 2d + value / 2);
		double startY = (int) (rectHeight % value / 2d + value / 2);
		for (double newX, newY = startY; newY < rectHeight; newY += value) {
			for (newX = startX; newX < rectWidth; newX += value) {
				positions.add(new Position(new Point(newX, newY)));
			}
		}
		rotatePositions(positions, rectangle.getRotation());
		return positions;
	}

	public static List<Position> getRectanglePositionsByGrid(CreationMode mode,
			AbstractRectangleMarkup rectangle, int[] value) {
		// value[0] is the column count and value[1] the row count. Passing MAX_VALUE as the limit
		// means the count is not capped.
		int cols = value[0];
		int rows = value[1];
		List<Position> positions = generateGridPositions(rectangle.getWidth(), rectangle.getHeight(), cols, rows,
				Integer.MAX_VALUE);
		rotatePositions(positions, rectangle.getRotation());
		return positions;
	}

	private static void rotatePositions(List<Position> positions, float angle) {
		if (angle != 0) {
			double cosAngle = Math.cos(Math.toRadians(angle));
			double sinAngle = Math.sin(Math.toRadians(angle));
			for (Position position : positions) {
				// Rotates by angle degrees about (0,0). The new y is computed from the original x
				// before x is overwritten. For example, 90 degrees maps (10,0) to (0,10).
				double r = sinAngle * position.x + cosAngle * position.y;
				position.x = cosAngle * position.x - sinAngle * position.y;
				position.y = r;
				position.rotation += angle;
				// Only headings above 180 are folded back by 360 degrees; headings below -180 are
				// left as they are.
				while (position.rotation > 180) {
					position.rotation -= 360;
				}
			}
		}

	}

	public static double getRectangleArea(AbstractRectangleMarkup rectangle) {
		return rectangle.getWidth() * rectangle.getHeight();
	}

	public static double getPolygonArea(AbstractPolygonMarkup polygon) {
		PointList points = polygon.getPointList();
		int limit = points.size();
		double[] x = new double[limit];
		double[] y = new double[limit];
		for (int i = 0; i < limit; i++) {
			org.eclipse.draw2d.geometry.Point point = points.getPoint(i);
			x[i] = point.preciseX();
			y[i] = point.preciseY();
		}
		// Applies the shoelace formula, starting with the closing edge from the last vertex to the
		// first. The absolute value makes vertex order irrelevant. For example, the square
		// (0,0),(10,0),(10,10),(0,10) sums 0+0+100+100, giving an area of 100.
		double area = x[limit - 1] * y[0] - x[0] * y[limit - 1];
		for (int i = 1; i < limit; i++) {
			area += x[i - 1] * y[i] - x[i] * y[i - 1];
		}

		if (area < 0) {
			area = -area;
		}
		return area / 2d;
	}

	public static List<Position> getPolygonPositions(CreationMode mode, Integer value,
			AbstractPolygonMarkup polygon) {
		PointList points = polygon.getPointList();
		int limit = points.size();
		double[] x = new double[limit];
		double[] y = new double[limit];
		for (int i = 0; i < limit; i++) {
			org.eclipse.draw2d.geometry.Point point = points.getPoint(i);
			x[i] = point.preciseX();
			y[i] = point.preciseY();
		}
		// The even-odd rule decides which points the later contains tests treat as inside.
		Path2D.Double polygonPath = new Path2D.Double(Path2D.WIND_EVEN_ODD, limit);
		double minX, maxX, minY, maxY;
		minX = maxX = x[0];
		minY = maxY = y[0];

		polygonPath.moveTo(x[0], y[0]);

		double area = x[limit - 1] * y[0] - x[0] * y[limit - 1];
		for (int i = 1; i < limit; i++) {
			double nextX = x[i];
			double nextY = y[i];
			polygonPath.lineTo(nextX, nextY);
			if (nextX < minX) {
				minX = nextX;
			}
			if (nextX > maxX) {
				maxX = nextX;
			}

			if (nextY < minY) {
				minY = nextY;
			}
			if (nextY > maxY) {
				maxY = nextY;
			}

			area += x[i - 1] * y[i] - x[i] * y[i - 1];
		}
		if (area < 0) {
			area = -area;
		}
		area /= 2d;
		polygonPath.closePath();

		int total = value;
		Position[] resultPositions = generatePolygonPositions(area, total, polygonPath, maxX, maxY, minX, minY);
		return Arrays.asList(resultPositions);
	}

	/**
	 * Gives how many value-by-value cells fit into the area, rounded. For example, area 1000 and
	 * value 10 gives 10.
	 */
	public static int calculateTotalNumber(int value, double area) {
		return (int) Math.round(area / (value * value));
	}

	/*
	 * columns - count of the cells along X axe rows - count of the cells along Y
	 * axe rows and columns can be zeroes, they produce empty list of the positions
	 */
	private static List<Position> generateGridPositions(final double areaWidth, final double areaHeight,
			final int columns, final int rows, final int limit) {
		List<Position> positions = new ArrayList<>();
		// Dividing by columns + 1 leaves one step of margin on each side. For example, width 100
		// with 4 columns gives dx 20, so x takes 20..80. Zero columns or rows produce no
		// positions.
		double dx = areaWidth / (columns + 1);
		double dy = areaHeight / (rows + 1);
		double i;
		double j;
		int total = 0;
		for (j = 0, i = dy; i < areaHeight && j < rows; i += dy, ++j) {
			// The limit counts positions across all rows, so filling stops partway through a row
			// once it is reached.
			for (double k = 0, x = dx; x < areaWidth && k < columns && total < limit; x += dx, ++k) {
				positions.add(new Position(new Point(x, i)));
				total++;
			}
		}
		return positions;
	}

	private static int getHorizontalNumber(double cellSize, double areaWidth) {
		return (int) (areaWidth / cellSize);
	}

	private static int getVerticalNumber(double totalNumber, double horizontalNumber) {
		return (int) Math.ceil(totalNumber / horizontalNumber);
	}

	private static Position[] generatePolygonPositions(double area, int total, Path2D.Double polygonPath, double maxX, double maxY, double minX, double minY) {
		// Slots are pre-filled, so any slot the scans cannot fill keeps a default Position.
		Position[] resultPositions = new Position[total];
		for (int i = 0; i < resultPositions.length; i++) {
			resultPositions[i] = new Position();
		}

		double dX = maxX - minX;
		double dY = maxY - minY;
		double area2 = dX * dY;
		double aspectRatio = dX / dY;
		double spaceSize2 = area2 / area;
		// The rows and columns covering the bounding box are chosen so that about total cells land
		// inside the polygon. For example, a 100x50 rectangle with total 8 gives aspect 2 and
		// ratio 1, so 2 rows and 4 columns with dx = dy = 25.
		double cellSizeY = Math.sqrt((total * spaceSize2) / aspectRatio);
		double cellSizeX = cellSizeY * aspectRatio;
		double dx = dX / cellSizeX;
		double dy = dY / cellSizeY;

		int w = 0;
		loop:
		for (double y = minY + dy / 2d; y < maxY; y += dy) {
			for (double x = minX + dx / 2d; x < maxX; x += dx) {
				if (polygonPath.contains(x, y)) {
					resultPositions[w].setLocation(x, y);
					w++;
					if (w < resultPositions.length) {
						continue;
					}
					break loop;
				}
			}
		}
		// The second pass fills the remaining slots from cell corners; slots can still stay
		// unfilled if too few corners fall inside the polygon.
		if (w < resultPositions.length) {
			// fill the remaining positions on a grid shifted by half a cell
			for (double y = minY + dy; y < maxY; y += dy) {
				for (double x = minX + dx; x < maxX; x += dx) {
					if (polygonPath.contains(x, y)) {
						resultPositions[w].setLocation(x, y);
						w++;
						if (w < resultPositions.length) {
							continue;
						}
						return resultPositions;
					}
				}
			}
		}
		return resultPositions;
	}
}
