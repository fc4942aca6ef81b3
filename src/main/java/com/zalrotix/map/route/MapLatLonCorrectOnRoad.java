/*
 * Snaps a location onto the nearest straight road piece read from the bundled asset road.geojson.
 * initCorrectRoadLists loads the asset once, and each feature whose geometry has exactly two
 * coordinate pairs becomes a RoadSegment in the segments list. getCorrectLatlon then projects the
 * input onto every segment and returns the closest projection. Until loading fills the list,
 * getCorrectLatlon returns its argument unchanged; testCorrectRoad draws every segment as a blue
 * line and needs the list loaded first.
 */
package com.zalrotix.map.route;

import android.content.Context;

import com.zalrotix.map.QMap;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.overlay.PolylineOptions;
import com.zalrotix.map.util.CommonTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapLatLonCorrectOnRoad {
	/**
	 * RoadSegment objects in feature order; stays null if the asset is missing, unparsable or
	 * lacks a "features" array.
	 */
	private List segments = null;
	/**
	 * Reads and parses road.geojson into a JSONObject, returning null when reading fails, the text
	 * is under five characters, or parsing fails.
	 */
	private boolean roadsLoaded = false;
	
	
	private JSONObject loadRoadJson(Context context) {
		InputStream is;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {
			is = context.getAssets().open("road.geojson");
			br = CommonTools.getFileBufferReaderUtf_8(is);
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		JSONObject roadJson = null;
		// Text shorter than five characters is treated as no data rather than handed to the JSON
		// parser.
		if (sb.toString().length() >= 5) {
			try {
				roadJson = new JSONObject(sb.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return roadJson;
	}
	
	private void parseFeatures(JSONObject roadJson){
		try {
			// A missing "features" key throws before segments is assigned, so it stays null; a bad
			// later feature stops the loop and keeps the segments added so far.
			JSONArray segmentArray = roadJson.getJSONArray("features");
			int size = segmentArray.length();
			segments = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				JSONObject segmentJson = segmentArray.getJSONObject(i);
				RoadSegment rs = parseSegment(segmentJson);
				if (rs != null) {
					segments.add(rs);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private RoadSegment parseSegment(JSONObject segmentJson) throws JSONException {
		RoadSegment rs = null;
		JSONObject geometry = segmentJson.getJSONObject("geometry");
		JSONArray coordinates = geometry.getJSONArray("coordinates");
		// Anything other than exactly two points yields null here and is skipped by parseFeatures.
		if (coordinates.length() == 2) {
			RoadSegment segment = new RoadSegment(this);
			MapLatLon start = new MapLatLon();
			MapLatLon end = new MapLatLon();
			try {
				// GeoJSON stores each position as [lon, lat], so index 0 is longitude and index 1
				// latitude.
				start.lon = coordinates.getJSONArray(0).getDouble(0);
				start.lat = coordinates.getJSONArray(0).getDouble(1);
				end.lon = coordinates.getJSONArray(1).getDouble(0);
				end.lat = coordinates.getJSONArray(1).getDouble(1);
				segment.start = start;
				segment.end = end;
				rs = segment;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}
	

	
	/**
	 * Linear scan over all segments keeping the projection with the smallest squared distance,
	 * where -1 marks that no candidate exists yet. Example: point lon 1, lat 1 and segment
	 * (0,0)-(2,0) give cross 2 and d2 4, so r is 0.5, the projection is (1,0) and the squared
	 * distance is 1.
	 */
	public MapLatLon getCorrectLatlon(MapLatLon maplatlon) {
		if (segments != null) {
			int size = segments.size();
			double[] temp = null;
			double distance = -1;
			for (int i = 0; i < size; i++) {
				RoadSegment rs = (RoadSegment) segments.get(i);
				double[] midPoint = CommonTools.pointToSegMinPoint(maplatlon.lon, maplatlon.lat, rs.start.lon, rs.start.lat, rs.end.lon, rs.end.lat);
				if (distance == -1) {
					temp = midPoint;
					distance = getDistanceSquare(maplatlon, midPoint);
				} else {
					double tempDis = getDistanceSquare(maplatlon, midPoint);
					if (tempDis < distance) {
						distance = tempDis;
						temp = midPoint;
					}
				}
			}
			if(temp != null){
				// temp is [lon, lat], so temp[1] is passed first.
				maplatlon = new MapLatLon(temp[1], temp[0]);
			}
		}
		return maplatlon;
	}
	
	/**
	 * Flat squared distance in degree units with no earth curvature, good only for ranking
	 * candidates against each other.
	 */
	public double getDistanceSquare(MapLatLon maplatlon, double[] point){
		return (maplatlon.lon - point[0]) * (maplatlon.lon - point[0]) + (maplatlon.lat - point[1]) * (maplatlon.lat - point[1]);
	}
	
	/**
	 * The flag is set before loading, so a failed first load is not retried on later calls.
	 */
	public void initCorrectRoadLists(final Context context){
		if(!roadsLoaded){
			roadsLoaded = true;
			JSONObject roadJson = loadRoadJson(context);
			if(roadJson != null){
				parseFeatures(roadJson);
			}
		}
	}

	public void testCorrectRoad(QMap qmap){
		 int size = segments.size();
	     for (int i = 0; i < size; i++) {
	    	 RoadSegment rs = (RoadSegment) segments.get(i);
	    	 PolylineOptions polylineOptions = new PolylineOptions();
			 polylineOptions.add(rs.start,rs.end);
			 polylineOptions.color(0xFF0000FF);
			 polylineOptions.width(2); 
			 qmap.addPolyline(polylineOptions);
        }
	}
}
