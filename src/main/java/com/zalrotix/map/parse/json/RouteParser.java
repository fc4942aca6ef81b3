/*
 * Builds one RouteResultInfo per array item, copying the scalar fields and turning each path pair
 * into a MapLatLon; the list keeps the order of the JSON array.
 */
package com.zalrotix.map.parse.json;

import com.zalrotix.map.ParseType.RouteResultInfo;
import com.zalrotix.map.model.MapLatLon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the route answer [{"name","startName","endName","floor","length","path":[[x,y],...]}]
 * into RouteResultInfo items; x is the longitude and y the latitude.
 */
public class RouteParser implements JsonParser {

    @Override
    public List getListFromJson(String json) {
        // An empty JSON array yields an empty list, not null.
        List results = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RouteResultInfo info = new RouteResultInfo();
                info.setName(item.getString("name"));
                info.setStartName(item.getString("startName"));
                info.setEndName(item.getString("endName"));
                info.setFloor(item.getInt("floor"));
                info.setLength(item.getDouble("length"));

                List path = new ArrayList();
                JSONArray points = item.getJSONArray("path");
                for (int j = 0; j < points.length(); j++) {
                    JSONArray point = points.getJSONArray(j);
                    // MapLatLon takes (lat, lon), so the pair's second number goes first: [113.9,
                    // 22.5] becomes lat 22.5, lon 113.9.
                    path.add(new MapLatLon(point.getDouble(1), point.getDouble(0)));
                }
                info.setPath(path);
                results.add(info);
            }
        } catch (JSONException e) {
            // One bad item fails the whole answer: a missing key or wrong type ends in this
            // unchecked exception instead of returning the items parsed so far.
            throw new IllegalArgumentException("malformed route JSON", e);
        }
        return results;
    }
}
