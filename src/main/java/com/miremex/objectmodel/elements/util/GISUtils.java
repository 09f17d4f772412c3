/*
 * Static helpers for GIS maps: reading and merging shapefile bounding boxes, deriving a map center
 * and scale from them, picking the engine route provider that a map's settings select, turning
 * routed curves into flat coordinate arrays, collecting point-like map elements, and thinning
 * point lists for drawing. Bounds travel as four-element arrays {min longitude, min latitude, max
 * longitude, max latitude}: getBounds and mergeBounds produce them, and getCenter and getScale
 * consume them. The only shared state is a cached file-based route provider. getRouteProvider
 * reuses it while the graph path stays the same, and closeFileBasedRouteProvider releases it.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.engine.Point;
import com.miremex.engine.gis.AbstractGISRouteProvider;
import com.miremex.engine.gis.MireMexOnlineRouteProvider;
import com.miremex.engine.gis.BRouterOSMRouteProvider;
import com.miremex.engine.gis.GraphHopperRouteProvider;
import com.miremex.engine.gis.IGISRouteProvider;
import com.miremex.engine.gis.RouteProviderTransportType;
import com.miremex.engine.gis.RoutingMethod;
import com.miremex.engine.gis.TileURLProviderType;
import com.miremex.engine.gis.YoursOSMRouteProvider;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.engine.markup.Curve;
import com.miremex.engine.markup.GISMarkupSegment;
import com.miremex.engine.presentation.ShapeGISMap;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractPointableGIS;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.RoutingMethodEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TileURLProviderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TransportTypeEnum;
import com.miremex.ui.IndicatorsMessages;
import com.bbn.openmap.layer.shape.ESRIBoundingBox;
import com.bbn.openmap.layer.shape.SpatialIndex;
import com.bbn.openmap.proj.ProjMath;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.proj.coords.LatLonPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

public final class GISUtils {

	private GISUtils() {}

	/**
	 * Default multiplier for scale-based generalization, passed by the four-argument
	 * getSimplifiedPointList overload.
	 */
	private static final double GE_PRECISION_COEF = 1.6;

	/**
	 * Returns null for a null path, an unreadable shapefile or bounds with a missing corner;
	 * otherwise latitudes are clamped to [-90, 90] and longitudes are wrapped into [-180, 180].
	 */
	public static double[] getBounds(String str) {
		if (str == null) return null;
		SpatialIndex index = SpatialIndex.locateAndSetShapeData(str);
		if (index == null) {
			System.err.println("Couldn't read shapeFile \"" + str + "\"");
			return null;
		}
		
		//returns bounds clamped into -180..., -90...
		//{minX, minY,..., maxX, maxY}
		final ESRIBoundingBox bounds = index.getBounds();
		if (bounds == null || bounds.min == null || bounds.max == null) return null;
		final double[] arr = new double[4];
		arr[1] = clampLatitude(bounds.min.y);
		arr[3] = clampLatitude(bounds.max.y);
		
		// Обработка долготы
		if (bounds.max.x - bounds.min.x >= 360) {
			// Если охват равен или больше 360°, охватывает весь земной шар
			arr[0] = -180;
			arr[2] = 180;
		} else {
			// Нормализуем долготы в диапазон [-180, 180]
			arr[0] = normalizeLongitude(bounds.min.x); // Минимальная долгота
			arr[2] = normalizeLongitude(bounds.max.x); // Максимальная долгота
		}
		
		return arr;
	}
	
	/**
	 * -180 is returned unchanged because the steps below would turn it into 180. Otherwise 190 %
	 * 360 = 190 becomes 190 - 360 = -170, -190 becomes -190 + 360 = 170, and 180 itself stays 180.
	 */
	private static double normalizeLongitude(double longitude) {
		if (longitude == -180.0) {
			return longitude;
		}
	    // Приведение долготы в диапазон [-180, 180]
	    double normalized = longitude % 360;
	    if (normalized < 0) {
	        normalized += 360;
	    }
	    if (normalized > 180) {
	        normalized -= 360;
	    }
	    return normalized;
	}
	
	private static double clampLatitude(double latitude) {
	    return Math.max(-90.0, Math.min(90.0, latitude));
	}

	//return array = {minx, miny, maxx, maxy}
	public static double[] mergeBounds(List<GISShapeFile> files) {
		double[] res = null;
		for (GISShapeFile file : files) {
			double bounds[] = file.getBounds();
			if (bounds == null) {
				System.err.println("merge bounds of GIS layers: bounds of file " + file.getDbfFileName() +
						" haven't been evaluated or this layer is empty");
				continue;
			}
			// A copy, so the merge leaves the layer's own bounds as they are.
			bounds = bounds.clone();
			// A box that crosses the antimeridian has its min longitude above its max. Raising the
			// max by 360 makes it continuous so min/max merging works; for example, {170, y, -170,
			// y} gets a max of 190.
			while (bounds[0] > bounds[2]) {
				bounds[2] += 360;
			}
			if (res == null) {
				res = bounds;
			} else {
				res[0] = Math.min(res[0], bounds[0]);
				res[1] = Math.min(res[1], bounds[1]);
				res[2] = Math.max(res[2], bounds[2]);
				res[3] = Math.max(res[3], bounds[3]);
			}
		}
		if (res != null) {
			res[1] = clampLatitude(res[1]);
			res[3] = clampLatitude(res[3]);
			
		    // Wrapping back into [-180, 180] after the merge can put min above max again, for
		    // example a merged max of 190 returns as -170; getCenter handles that order.
		    if (res[2] - res[0] >= 360) {
		        // Если ширина охвата больше или равна 360°, охватывает весь земной шар
		        res[0] = -180;
		        res[2] = 180;
		    } else {
		        // Нормализуем longitude в диапазон [-180, 180]
		        res[0] = normalizeLongitude(res[0]);
		        res[2] = normalizeLongitude(res[2]);
		    }
		}
		return res;
	}

	/**
	 * Returns {longitude, latitude}, each rounded to two decimals, or null for null bounds.
	 */
	public static double[] getCenter(double[] bounds) {
		if (bounds == null) return null;
		final double[] p = new double[2];
		
	    p[1] = roundCoordinate((bounds[1] + bounds[3]) / 2.0); //latitude
	    
	    if (bounds[0] <= bounds[2]) {
	        // Обычный случай когда долготы на одной стороне -180/180
	        p[0] = roundCoordinate((bounds[0] + bounds[2]) / 2.0); //longitude
	    } else {
	        // Случай когда границы пересекают 180-й меридиан
	        double lon1 = bounds[0]; // запад
	        double lon2 = bounds[2]; // восток
	        do {
	        	lon2 += 360; // +360 для преобразования в непрерывную систему
	        } while (lon2 < lon1);
	        double centerLon = (lon1 + lon2) / 2.0;
	        // Преобразуем обратно в диапазон [-180, 180]
	        p[0] = roundCoordinate(normalizeLongitude(centerLon)); //longitude
	    }
		return p;
	}
	
	/**
	 * Rounds to hundredths, e.g. 12.3456 * 100 = 1234.56 rounds to 1235, giving 12.35.
	 */
	private static double roundCoordinate(double coordinate) {
		return (double) Math.round(coordinate * 100) / 100;
	}
	
	/**
	 * Builds the map's current projection and asks for the scale that fits the box's north-west
	 * corner (max latitude, min longitude) and south-east corner; returns -1 when bounds are null.
	 */
	public static long getScale(double[] bounds, GISMap element) {
		if (bounds == null) return -1;
		//cmp to ShapeGISMap
		Projection proj = createProjection(element);
		final LatLonPoint.Double p1 = new LatLonPoint.Double(bounds[3], bounds[0]);
		final LatLonPoint.Double p2 = new LatLonPoint.Double(bounds[1], bounds[2]);
		return Math.round((double) ProjMath.getScale(p1, p2, proj));
	}
	
	/**
	 * @return (0) - min, (1) - max scales of map projection
	 */
	public static float[] getMinMaxProjectionScaleInv(GISMap map) {
		// Centered on 0, 0 with scale 1/0, which is positive infinity in double arithmetic, and
		// the map's pixel size; only its min and max scale limits are read.
		Projection proj = ShapeGISMap.makeProjection(0, 0, 1/(double) 0, (int) map.getWidth(), (int) map.getHeight());
		return new float[] {proj.getMinScale(), proj.getMaxScale()};
	}
	
	/**
	 * Constants not listed here map to null.
	 */
	public static TileURLProviderType getTileURLProviderType(TileURLProviderEnum tp) {
		switch (tp) {
			case MIREMEX: return TileURLProviderType.MIREMEX;
			case CLASSIC: return TileURLProviderType.CLASSIC;
			case GERMANSTYLE: return TileURLProviderType.GERMANSTYLE;
			case HUMANITARIAN: return TileURLProviderType.HUMANITARIAN;
		}
		return null;
	}
	/**
	 * Cached graph-based provider shared by all calls; getRouteProvider replaces it and
	 * closeFileBasedRouteProvider clears it.
	 */
	private static GraphHopperRouteProvider fileBasedRouteProvider;
	
	/**
	 * Web-service providers are built new on each call. STRAIGHT and unlisted types get the shared
	 * ShapeGISMap.STRAIGHT, and FILE_BASED returns the cached graph provider. An online provider
	 * value that matches no case leaves routeProvider null and falls through to the file-based
	 * branch.
	 */
	public static IGISRouteProvider getRouteProvider(GISMap gis) {
		RouteProviderProperties props = gis.getRouteProviderProperties();
		switch(props.getRouteProviderType()) {
		case FILE_BASED:
			break;
		case WEB_SERVICE:
			IGISRouteProvider routeProvider = null;
			switch(props.getOnlineRouteProvider()) {
				case MIREMEX:
					routeProvider = new MireMexOnlineRouteProvider(getEngineRoutingMethod(props.getRoutingMethod()),
							getEngineTransportType(props.getTransportType()));
					break;
				case YOURS:
					routeProvider = new YoursOSMRouteProvider(getEngineTransportType(props.getTransportType()),
							getEngineRoutingMethod(props.getRoutingMethod()));
					break;
				case BROUTE:
					routeProvider = new BRouterOSMRouteProvider(getEngineTransportType(props.getTransportType()));
					break;
			}
			if(routeProvider!=null) {
				return routeProvider;
			}
			break;
		case STRAIGHT:
			return ShapeGISMap.STRAIGHT;
		default:
			return ShapeGISMap.STRAIGHT;
		}
		String fileName = props.getRouteGraphAbsolutePath();
		// With the same graph path, the loaded provider is kept and only its algorithm and routing
		// method are updated. Otherwise the old provider is closed first and a new one is built on
		// the new graph files.
		if(fileBasedRouteProvider != null && fileBasedRouteProvider.getGraphFilesPath().equals(fileName)) {
			fileBasedRouteProvider.setPathFindingAlgorithm(props.getPathfindingAlgorithm().getEngineConstant());
			fileBasedRouteProvider.setRoutingMethod(getEngineRoutingMethod(props.getRoutingMethod()));		
		} else {
			closeFileBasedRouteProvider();
			fileBasedRouteProvider = new GraphHopperRouteProvider(fileName, props.getPathfindingAlgorithm().getEngineConstant(),
					getEngineRoutingMethod(props.getRoutingMethod()));
		}
		return fileBasedRouteProvider;
	}
	
	/**
	 * Clearing the field after close makes the next file-based request build a new provider.
	 */
	public static void closeFileBasedRouteProvider() {
		if(fileBasedRouteProvider != null) {
			fileBasedRouteProvider.close();
			fileBasedRouteProvider = null;
		}
	}
	
	/**
	 * Transport types not listed here map to null.
	 */
	private static RouteProviderTransportType getEngineTransportType(TransportTypeEnum type) {
		switch(type) {
		case CAR: return RouteProviderTransportType.CAR;
		case RAIL: return RouteProviderTransportType.RAIL;
		case BIKE: return RouteProviderTransportType.BIKE;
		case FOOT: return RouteProviderTransportType.FOOT;
		}
		return null;
	}
	
	/**
	 * Unlike the transport-type mapping, an unmatched routing method throws, and the method's text
	 * goes into the message.
	 */
	private static RoutingMethod getEngineRoutingMethod(RoutingMethodEnum type) {
		switch(type) {
		case FASTEST: return RoutingMethod.FASTEST;
		case SHORTEST: return RoutingMethod.SHORTEST;
		}
		throw new RuntimeException(IndicatorsMessages.indicatorMessage108 + " " + type.getText());
	}
	
	/**
	 * Tile address template with [zoom], [x] and [y] placeholders.
	 */
	public static String tileURL = "https://a.tile.openstreetmap.org/[zoom]/[x]/[y].png";
	
	/**
	 * Java source text of a lambda that routes along one straight segment from the start point to
	 * the end point.
	 */
	public static String routeProviderImpl = 
			"//Agent moves along a straight line\n" + 
			"(startLat, startLon, endLat, endLon) -> {\n" + 
			"\tCurve<GISMarkupSegment> curve = new Curve<>();\n" + 
			"\tGISMarkupSegment segment = new GISMarkupSegmentLine(startLat, startLon, endLat, endLon);\n" + 
			"\tcurve.addSegment(segment);\n" + 
			"\tcurve.initialize();\n" + 
			"\treturn curve;\n" + 
			"}";
	
	/**
	 * Formats degrees, minutes and seconds with a hemisphere letter, and zero counts as S or W.
	 * For 55.755: 55 degrees, floor(0.755 * 60) = 45 minutes and (0.755 - 0.75) * 3600 = 18.00
	 * seconds, giving 55°45'18.00" N.
	 */
	public static String toGISCoordString(double coord, boolean isLatitude) {
		String dir;
		if (isLatitude) {
			dir = coord > 0 ? "N" : "S";
		} else {
			dir = coord > 0 ? "E" : "W";
		}
		double rCoord = Math.abs(coord);
		double deg = Math.floor(rCoord);
		double min = Math.floor((rCoord - deg)*60);
		double sec = (rCoord - deg - min/60)*3600;
		return String.format("%.0f°%.0f'%.2f\" %s", deg, min, sec, dir);
	}
	
	/**
	 * Flattens the points into a double array, simplifies them through SharedUtils with the given
	 * precision and retainedIndexesDest, and wraps the result in a new list.
	 */
	public static PrecisionPointList getSimplifiedPointList(PrecisionPointList list, int precision, List<Integer> retainedIndexesDest) {
		double[] ppd = list.toDoubleArray();
		double[] ppdRes = SharedUtils.getSimplifiedPointList(ppd, precision, retainedIndexesDest);
		return new PrecisionPointList(ppdRes);
	}
	
	public static Projection createProjection(GISMap gisMap) {
		return ShapeGISMap.makeProjection(gisMap.getLatitude(), gisMap.getLongitude(), gisMap.getScale(), (int) gisMap.getWidth(), (int) gisMap.getHeight());
	}
	
	//returns lat1, lon1, lat2, lon2 ... 
	public static double[] getCoords(IGISRouteProvider provider, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
		Curve<GISMarkupSegment> markup = provider.getPathData(startLatitude, startLongitude, endLatitude, endLongitude);
		boolean throwErr = (provider instanceof AbstractGISRouteProvider) && ((AbstractGISRouteProvider) provider).isThrowError();
		if (markup.getSegmentCount() == 0) { //error case
			if (throwErr) {
				throw new RuntimeException(IndicatorsMessages.indicatorMessage180);
			} else {
				return new double[] {startLatitude, startLongitude, endLatitude, endLongitude};
			}
		}
		// One Point serves as the output holder for every getStart call and for getEndPoint.
		Point p = new Point();
		double[] arr = new double[(markup.getSegmentCount()+1) *2];
		int i = 0;
		for (GISMarkupSegment segm : markup) {
			p = segm.getStart(p);
			arr[i] = p.x;
			arr[i+1] = p.y;
			i += 2;
		}
		p = markup.getEndPoint(p);
		arr[arr.length-2] = p.x;
		arr[arr.length-1] = p.y;
		return arr;
	}
	
	/**
	 * Returns an empty list when the class has no GIS map.
	 */
	public static List<AbstractPointableGIS> getPointableElements(ActiveObjectClass aoc) {
		List<AbstractPointableGIS> list = new ArrayList<>();
		GISMap gis = ModelUtilities.getGISMap(aoc);
		if (gis != null) {
			collectPointableElements(gis.getChildren(), list);
		}
		return list;
	}
	
	/**
	 * AbstractPointableGIS elements are collected directly, GISNetwork children are searched
	 * recursively, and any other element is ignored.
	 */
	private static void collectPointableElements(Collection<? extends AbstractModelElement> collection, List<AbstractPointableGIS> pointables) {
		for (Object o : collection) {
			if (o instanceof AbstractPointableGIS) {
				pointables.add((AbstractPointableGIS) o);
			} else if (o instanceof GISNetwork) {
				collectPointableElements(((GISNetwork) o).getChildren(), pointables);
			}
		}
	}
	
	public static PointList getSimplifiedPointList(final GISMap gis, final Projection proj, final PrecisionPointList pl, List<Integer> retainedIndexes) {
		return getSimplifiedPointList(gis, proj, pl, retainedIndexes, GE_PRECISION_COEF);
	}
	
	/**
	 * Paths of up to four points come back as a copy with all their indices. Otherwise the
	 * tolerance is either gePrecisionCoef times the map scale divided by SharedUtils.getPPM(proj),
	 * truncated to int, or the map's fixed absolute precision.
	 */
	public static PointList getSimplifiedPointList(final GISMap gis, final Projection proj, final PrecisionPointList pl, List<Integer> retainedIndexes, double gePrecisionCoef) {
		int size = pl.size();
		if (size <= 4) { //path from begin to end
			// Indices are appended here without clearing the list first, unlike the fallback
			// below.
			if (retainedIndexes != null) {
				for (int i=0; i<size; i++) {
					retainedIndexes.add(i);
				}
			}
			return pl.getCopy();
		}
		
		double ppm = SharedUtils.getPPM(proj);
		double screenPointsPerPathPoint = gis.getScale() / ppm;

		int precisionPPM;
		int absolutePrecisionPPM = gis.getAbsolutePrecisionGeneralization();
		if (gis.isMapScaleBasedGeneralization()) {
			precisionPPM = (int) (gePrecisionCoef * screenPointsPerPathPoint);
		} else {
			precisionPPM = absolutePrecisionPPM;
		}

		final PointList pl2 = getSimplifiedPointList(pl, precisionPPM, retainedIndexes);
		
		// If simplification leaves only the two ends, four fixed samples keep the path's shape; a
		// size of 9 gives indices 0, 3, 6 and 8.
		if (pl2.size() <= 2) { //path from begin to end 
			final PointList res = new PrecisionPointList();
			final int[] indices = new int[] {0, size/3, 2*size/3, size-1}; //always use beginning, end, 1/3 and 2/3
			for (int i : indices) {
				res.addPoint(pl.getPoint(i));
			}
			if (retainedIndexes != null) {
				retainedIndexes.clear();
				for (int i : indices) {
					retainedIndexes.add(i);
				}
			}
			
			return res;
		} else {
			return pl2;
		}
	}
}
