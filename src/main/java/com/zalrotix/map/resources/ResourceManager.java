/*
 * loadMapFromAssets reads the whole asset as text, parses it as one JSON object, fills the header
 * from its top-level keys, then turns each entry of "features" into a MapPolygon (geom 3),
 * MapLineRoad (geom 2) or MapPoint (any other geom) and adds it to the matching list. The header
 * goes first because features look up their names, logos, renders and levels by index in its
 * tables. The getters return the lists themselves; since each load assigns new lists, a list
 * fetched before a load keeps the earlier map.
 */
package com.zalrotix.map.resources;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.zalrotix.map.model.MapHeaderInfo;
import com.zalrotix.map.model.MapLineRoad;
import com.zalrotix.map.model.MapNode;
import com.zalrotix.map.model.MapPoint;
import com.zalrotix.map.model.MapPolygon;
import com.zalrotix.map.util.CommonTools;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one JSON map file from the assets into a header and lists of polygons, roads and points.
 * A feature's name, logo, render and level index the header's tables; left out, they are none.
 */
public class ResourceManager {
    private MapHeaderInfo mapHeaderInfo = new MapHeaderInfo();
    private List mapPolygons = new ArrayList();
    private List mapLineRoads = new ArrayList();
    private List mapPoints = new ArrayList();

    /**
     * Loads the map file at path in the assets in place of the last one; a file that can't be
     * read leaves the map empty. Returns whether it loaded.
     */
    public boolean loadMapFromAssets(Context context, String path) {
        // Replaced rather than cleared, so lists handed out before this load are left as they
        // were.
        mapHeaderInfo = new MapHeaderInfo();
        mapPolygons = new ArrayList();
        mapLineRoads = new ArrayList();
        mapPoints = new ArrayList();
        try {
            BufferedReader reader = CommonTools.getFileBufferReaderUtf_8(context.getAssets().open(path));
            StringBuilder text = new StringBuilder();
            // Lines are joined without their breaks, which JSON does not need between tokens.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(text.toString());
            parseHeader(json);
            // A file without "features", or without any header key parseHeader reads, fails the
            // whole load.
            parseFeatures(json.getJSONArray("features"));
            return true;
        } catch (Exception e) {
            Log.e("ResourceManager", "cannot load map file " + path, e);
            // Features parsed before the error are dropped, while the header keeps whatever
            // parseHeader set before it.
            mapPolygons.clear();
            mapLineRoads.clear();
            mapPoints.clear();
            return false;
        }
    }

    private void parseHeader(JSONObject json) throws JSONException {
        mapHeaderInfo.setMapName(json.getString("name"));
        mapHeaderInfo.setVersion((float) json.getDouble("version"));
        mapHeaderInfo.setCreateTime(json.getLong("createTime"));
        JSONArray bbox = json.getJSONArray("bbox");
        mapHeaderInfo.setMapBoundingBox(bbox.getDouble(0), bbox.getDouble(1), bbox.getDouble(2), bbox.getDouble(3));
        JSONArray center = json.getJSONArray("center");
        // The map centre passes its pair in file order, [0] then [1], whereas a polygon centre
        // passes [1] then [0].
        mapHeaderInfo.setMapCenterLatLon(center.getDouble(0), center.getDouble(1));
        // A string's position in its table is its index: the first entry of logos is logo 0.
        JSONArray logos = json.getJSONArray("logos");
        for (int i = 0; i < logos.length(); i++) {
            mapHeaderInfo.addLogoInfo(logos.getString(i));
        }
        JSONArray names = json.getJSONArray("names");
        for (int i = 0; i < names.length(); i++) {
            mapHeaderInfo.addNameInfo(names.getString(i));
        }
        JSONArray renders = json.getJSONArray("renders");
        for (int i = 0; i < renders.length(); i++) {
            mapHeaderInfo.addRenderInfo(renders.getString(i));
        }
        JSONArray levels = json.getJSONArray("showLevels");
        for (int i = 0; i < levels.length(); i++) {
            mapHeaderInfo.addShowLevelInfo(levels.getString(i));
        }
    }

    private void parseFeatures(JSONArray features) throws JSONException {
        // Counts every feature, whatever its geom.
        mapHeaderInfo.setFeatureSize(features.length());
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.getJSONObject(i);
            int geom = feature.getInt("geom");
            // A missing index reads as -1 and becomes a null property; for render it also means no
            // colours are set.
            int name = feature.optInt("name", -1);
            int logo = feature.optInt("logo", -1);
            int render = feature.optInt("render", -1);
            int level = feature.optInt("level", -1);
            JSONArray coords = feature.getJSONArray("coords");
            MapNode node;
            // Only 3 and 2 select a polygon or a road; every other geom value makes a point.
            if (geom == 3) {
                MapPolygon polygon = new MapPolygon();
                for (int j = 0; j < coords.length(); j++) {
                    polygon.addLatLon(coords.getJSONArray(j).getDouble(0), coords.getJSONArray(j).getDouble(1));
                }
                JSONArray center = feature.optJSONArray("center");
                if (center != null) {
                    polygon.setCenterLatLon(center.getDouble(1), center.getDouble(0));
                }
                // The render string is parsed once per feature, so two polygons with the same
                // render index get separate RenderParameters objects.
                if (render >= 0) {
                    RenderParameters[] parameters = parseRender(mapHeaderInfo.getPropertieRender(render));
                    polygon.initRender(parameters[0], parameters[1]);
                }
                polygon.getRegion();
                mapPolygons.add(polygon);
                node = polygon;
            } else if (geom == 2) {
                MapLineRoad road = new MapLineRoad();
                for (int j = 0; j < coords.length(); j++) {
                    road.addLatLon(coords.getJSONArray(j).getDouble(0), coords.getJSONArray(j).getDouble(1));
                }
                if (render >= 0) {
                    RenderParameters[] parameters = parseRender(mapHeaderInfo.getPropertieRender(render));
                    road.initRender(parameters[0], parameters[1]);
                }
                mapLineRoads.add(road);
                node = road;
            } else {
                MapPoint point = new MapPoint();
                // A point reads only its first pair; empty coords throw and fail the load.
                point.setLatlon(coords.getJSONArray(0).getDouble(0), coords.getJSONArray(0).getDouble(1));
                mapPoints.add(point);
                node = point;
            }
            // Runs after the node is already in its list; a missing id or type counts as 0, and
            // render is also passed on as the raw string.
            node.init(feature.optInt("id", 0),
                    name < 0 ? null : mapHeaderInfo.getPropertieName(name),
                    logo < 0 ? null : mapHeaderInfo.getPropertieLogo(logo), geom,
                    render < 0 ? null : mapHeaderInfo.getPropertieRender(render),
                    level < 0 ? null : mapHeaderInfo.getPropertieShowLevel(level),
                    feature.optInt("type", 0));
        }
    }

    /**
     * Parses "fill stroke width selectedFill" into the normal parameters and the selected ones,
     * which differ in their fill.
     */
    static RenderParameters[] parseRender(String render) {
        // Splits on single spaces into four fields: "#FFFFFF #000000 1.5 #FF0000" gives white
        // fill, black stroke 1.5 wide and red selected fill. Fewer than four fields, an unknown
        // colour or a bad number throws, which inside loadMapFromAssets fails the load.
        String[] parts = render.split(" ");
        RenderParameters normal = new RenderParameters();
        normal.fillColor = Color.parseColor(parts[0]);
        normal.strokeColor = Color.parseColor(parts[1]);
        normal.strokeWidth = Float.parseFloat(parts[2]);
        RenderParameters selected = new RenderParameters();
        selected.fillColor = Color.parseColor(parts[3]);
        // The selected state differs only in fill; it reuses the normal stroke colour and width.
        selected.strokeColor = normal.strokeColor;
        selected.strokeWidth = normal.strokeWidth;
        return new RenderParameters[] {normal, selected};
    }

    public MapHeaderInfo getMapHeaderInfo() {
        return mapHeaderInfo;
    }

    public List getMapPolygons() {
        return mapPolygons;
    }

    public List getMapLineRoads() {
        return mapLineRoads;
    }

    public List getMapPoints() {
        return mapPoints;
    }
}
