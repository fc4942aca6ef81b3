package com.zalrotix.map.resources;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.zalrotix.map.model.MapHeaderInfo;
import com.zalrotix.map.model.MapLineRoad;
import com.zalrotix.map.model.MapPoint;
import com.zalrotix.map.model.MapPolygon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one JSON map file from the assets into a header and lists of polygons, roads and points.
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";

    private MapHeaderInfo mapHeaderInfo = new MapHeaderInfo();
    private List mapPolygons = new ArrayList();
    private List mapLineRoads = new ArrayList();
    private List mapPoints = new ArrayList();

    /**
     * Loads the map file at path in the assets, replacing what was loaded before. A missing or
     * bad file is logged and leaves empty lists; returns whether the file was loaded.
     */
    public boolean loadMapFromAssets(Context context, String path) {
        mapHeaderInfo = new MapHeaderInfo();
        mapPolygons = new ArrayList();
        mapLineRoads = new ArrayList();
        mapPoints = new ArrayList();

        MapHeaderInfo header = new MapHeaderInfo();
        List polygons = new ArrayList();
        List roads = new ArrayList();
        List points = new ArrayList();
        try {
            JSONObject json = new JSONObject(readAsset(context, path));
            parseHeader(json, header);
            parseFeatures(json, header, polygons, roads, points);
        } catch (Exception e) {
            Log.e(TAG, "cannot load map file " + path, e);
            return false;
        }
        // Only a file read without error replaces the empty lists.
        mapHeaderInfo = header;
        mapPolygons = polygons;
        mapLineRoads = roads;
        mapPoints = points;
        return true;
    }

    private String readAsset(Context context, String path) throws IOException {
        InputStream is = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    private void parseHeader(JSONObject json, MapHeaderInfo header) throws JSONException {
        header.setMapName(json.optString("name", null));
        header.setVersion((float) json.optDouble("version", 0));
        header.setCreateTime(json.optLong("createTime", 0));

        JSONArray bbox = json.optJSONArray("bbox");
        if (bbox != null) {
            header.setMapBoundingBox(bbox.getDouble(0), bbox.getDouble(1), bbox.getDouble(2),
                    bbox.getDouble(3));
        }
        JSONArray center = json.optJSONArray("center");
        if (center != null) {
            header.setMapCenterLatLon(center.getDouble(0), center.getDouble(1));
        } else if (bbox != null) {
            // No centre given: the middle of the bounding box stands in for it.
            header.setMapCenterLatLon((bbox.getDouble(0) + bbox.getDouble(2)) / 2,
                    (bbox.getDouble(1) + bbox.getDouble(3)) / 2);
        }

        JSONArray logos = json.optJSONArray("logos");
        for (int i = 0; logos != null && i < logos.length(); i++) {
            header.addLogoInfo(logos.getString(i));
        }
        JSONArray names = json.optJSONArray("names");
        for (int i = 0; names != null && i < names.length(); i++) {
            header.addNameInfo(names.getString(i));
        }
        JSONArray renders = json.optJSONArray("renders");
        for (int i = 0; renders != null && i < renders.length(); i++) {
            header.addRenderInfo(renders.getString(i));
        }
        JSONArray levels = json.optJSONArray("showLevels");
        for (int i = 0; levels != null && i < levels.length(); i++) {
            header.addShowLevelInfo(levels.getString(i));
        }
    }

    private void parseFeatures(JSONObject json, MapHeaderInfo header, List polygons, List roads,
                               List points) throws JSONException {
        JSONArray features = json.optJSONArray("features");
        if (features == null) {
            return;
        }
        header.setFeatureSize(features.length());
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.getJSONObject(i);
            int id = feature.optInt("id", 0);
            int geom = feature.getInt("geom");
            int type = feature.optInt("type", 0);
            int nameIndex = feature.optInt("name", -1);
            int logoIndex = feature.optInt("logo", -1);
            int renderIndex = feature.optInt("render", -1);
            int levelIndex = feature.optInt("level", -1);
            String name = nameIndex < 0 ? null : header.getPropertieName(nameIndex);
            String logo = logoIndex < 0 ? null : header.getPropertieLogo(logoIndex);
            String render = renderIndex < 0 ? null : header.getPropertieRender(renderIndex);
            String level = levelIndex < 0 ? null : header.getPropertieShowLevel(levelIndex);
            JSONArray coords = feature.optJSONArray("coords");

            if (geom == 3) {
                if (coords == null || coords.length() == 0) {
                    Log.w(TAG, "polygon " + id + " has no coords, skipped");
                    continue;
                }
                MapPolygon polygon = new MapPolygon();
                polygon.init(id, name, logo, geom, render, level, type);
                for (int j = 0; j < coords.length(); j++) {
                    JSONArray c = coords.getJSONArray(j);
                    polygon.addLatLon(c.getDouble(0), c.getDouble(1));
                }
                JSONArray center = feature.optJSONArray("center");
                if (center != null) {
                    polygon.setCenterLatLon(center.getDouble(1), center.getDouble(0));
                }
                if (render != null) {
                    Render$RenderParameters[] parameters = parseRender(render);
                    polygon.initRender(parameters[0], parameters[1]);
                }
                polygon.getRegion();
                polygons.add(polygon);
            } else if (geom == 2) {
                if (coords == null || coords.length() == 0) {
                    Log.w(TAG, "line " + id + " has no coords, skipped");
                    continue;
                }
                MapLineRoad road = new MapLineRoad();
                road.init(id, name, logo, geom, render, level, type);
                for (int j = 0; j < coords.length(); j++) {
                    JSONArray c = coords.getJSONArray(j);
                    road.addLatLon(c.getDouble(0), c.getDouble(1));
                }
                if (render != null) {
                    Render$RenderParameters[] parameters = parseRender(render);
                    road.initRender(parameters[0], parameters[1]);
                }
                roads.add(road);
            } else if (geom == 1) {
                // A point takes [[lon,lat]], [lon,lat] or, failing those, its "center".
                JSONArray position = coords;
                if (position != null && position.length() > 0 && position.optJSONArray(0) != null) {
                    position = position.getJSONArray(0);
                }
                if (position == null || position.length() < 2) {
                    position = feature.optJSONArray("center");
                }
                if (position == null || position.length() < 2) {
                    Log.w(TAG, "point " + id + " has no position, skipped");
                    continue;
                }
                MapPoint point = new MapPoint();
                point.init(id, name, logo, geom, render, level, type);
                point.setLatlon(position.getDouble(0), position.getDouble(1));
                points.add(point);
            } else {
                Log.w(TAG, "feature " + id + " has unknown geom " + geom + ", skipped");
            }
        }
    }

    /**
     * Parses "fill stroke width selectedFill" (colours as #AARRGGBB) into the normal and the
     * selected parameters; the selected ones share stroke and width.
     */
    static Render$RenderParameters[] parseRender(String render) {
        String[] parts = render.trim().split("\\s+");
        if (parts.length < 3) {
            throw new IllegalArgumentException("bad render: " + render);
        }
        Render$RenderParameters normal = new Render$RenderParameters();
        normal.fillColor = Color.parseColor(parts[0]);
        normal.strokeColor = Color.parseColor(parts[1]);
        normal.strokeWidth = Float.parseFloat(parts[2]);

        Render$RenderParameters selected = new Render$RenderParameters();
        // Without a selected fill, the selection keeps the normal fill.
        selected.fillColor = parts.length > 3 ? Color.parseColor(parts[3]) : normal.fillColor;
        selected.strokeColor = normal.strokeColor;
        selected.strokeWidth = normal.strokeWidth;
        return new Render$RenderParameters[] {normal, selected};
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
