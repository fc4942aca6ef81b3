/*
 * Abstract base for map features, holding the attributes points, lines and polygons share: id,
 * name, logo key, geometry type, render key, show-level key and protype. init sets all seven at
 * once, and protype has no setter of its own, so only init sets it.
 */
package com.zalrotix.map.model;

public abstract class MapNode
{
int id = 0;
String name = null;
String logo = null;
/**
 * Stays -1 until init or setGeomType assigns a type.
 */
int geomType = -1;
String render = null;
String showLevel = null;
int protype;

public int getGeomType()
{
	return this.geomType;
}

public int getId()
{
	return this.id;
}

public String getLogo()
{
	return this.logo;
}

public String getName()
{
	return this.name;
}

public int getProtype()
{
	return this.protype;
}

public String getRender()
{
	return this.render;
}

public String getShowLevel()
{
	return this.showLevel;
}

public void init(int id, String name, String logo, int geomType, String render, String showLevel, int protype)
{
	this.id = id;
	this.name = name;
	this.logo = logo;
	this.geomType = geomType;
	this.render = render;
	this.showLevel = showLevel;
	this.protype = protype;
}

public void setGeomType(int geomType)
{
	this.geomType = geomType;
}

public void setId(int id)
{
	this.id = id;
}

public void setLogo(String logo)
{
	this.logo = logo;
}

public void setName(String name)
{
	this.name = name;
}

public void setRender(String render)
{
	this.render = render;
}

public void setShowLevel(String showLevel)
{
	this.showLevel = showLevel;
}


}
