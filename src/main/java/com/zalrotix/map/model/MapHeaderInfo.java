/*
 * Holds a map's header: name, bounding box, center, rotation, feature count, version and creation
 * time. It also keeps four string lists of logo, name, render and show-level entries. Each list
 * grows through its add method and is read by position with the matching getPropertie method, so
 * index i returns the i-th string added.
 */
package com.zalrotix.map.model;

import java.util.ArrayList;
import java.util.List;

public class MapHeaderInfo
{
String mapName;
MapRect mapBoundingBox = new MapRect();
MapLatLon mapCenterLatLon = new MapLatLon();
/**
 * Raw lists that stay null until the matching add call; the getPropertie getters cast each element
 * back to String.
 */
List logoInfos;
List nameInfos;
List renderInfos;
List showLevelInfos;
/**
 * Returned by getMapRotateAngle; this class has no setter for it.
 */
int map_rotate_offset;
int featureSize;
float version;
long createTime;
int textInt;

public MapHeaderInfo()
{
}

public MapHeaderInfo(int textInt){
    this.textInt = textInt;
}

/**
 * Creates the list on first use, so a header with no logos keeps logoInfos null.
 */
public void addLogoInfo(String logoInfo)
{
	if (logoInfos == null)
		logoInfos = new ArrayList();
	logoInfos.add(logoInfo);
}

public void addNameInfo(String nameInfo)
{
	if (nameInfos == null)
		nameInfos = new ArrayList();
	nameInfos.add(nameInfo);
}

public void addRenderInfo(String renderInfo)
{
	if (renderInfos == null)
		renderInfos = new ArrayList();
	renderInfos.add(renderInfo);
}

public void addShowLevelInfo(String showLevelInfo)
{
	if (showLevelInfos == null)
		showLevelInfos = new ArrayList();
	showLevelInfos.add(showLevelInfo);
}

public long getCreateTime()
{
	return createTime;
}

public int getFeatureSize()
{
	return featureSize;
}

public MapRect getMapBoundingBox()
{
	return mapBoundingBox;
}

public MapLatLon getMapCenterLatLon()
{
	return mapCenterLatLon;
}

public String getMapName()
{
	return mapName;
}

public int getMapRotateAngle()
{
	return map_rotate_offset;
}

/**
 * Needs at least index+1 earlier addLogoInfo calls, because before the first add the list is null.
 */
public String getPropertieLogo(int index)
{
	return (String)logoInfos.get(index);
}

public String getPropertieName(int index)
{
	return (String)nameInfos.get(index);
}

public String getPropertieRender(int index)
{
	return (String)renderInfos.get(index);
}

public String getPropertieShowLevel(int index)
{
	return (String)showLevelInfos.get(index);
}

public float getVersion()
{
	return version;
}

public void setCreateTime(long createTime)
{
	this.createTime = createTime;
}

public void setFeatureSize(int featureSize)
{
	this.featureSize = featureSize;
}

public void setMapBoundingBox(double minLon, double minLat, double maxLon, double maxLat)
{
	this.mapBoundingBox = new MapRect(minLon, minLat, maxLon, maxLat);
}

public void setMapBoundingBox(MapRect mapBoundingBox)
{
	this.mapBoundingBox = mapBoundingBox;
}

/**
 * Longitude comes first in the parameters but goes to MapLatLon latitude-first, the same order
 * MapPoint and MapLineRoad use.
 */
public void setMapCenterLatLon(double lon, double lat)
{
	this.mapCenterLatLon = new MapLatLon(lat, lon);
}

public void setMapCenterLatLon(MapLatLon mapCenterLatLon)
{
	this.mapCenterLatLon = mapCenterLatLon;
}

public void setMapName(String mapName)
{
	this.mapName = mapName;
}

public void setVersion(float version)
{
	this.version = version;
}
}
