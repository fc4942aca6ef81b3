/*
 * Serializable bean for one route result: start and end names, a name, a floor, a length and a
 * path list, set and read through plain accessors with no checks.
 */
package com.zalrotix.map.ParseType;

import java.io.Serializable;
import java.util.List;

public class RouteResultInfo
        implements Serializable {
    private String endName;
    private int floor;
    private double length;
    private String name;
    /**
     * Raw List with no element type, so any objects can be stored; serializing the bean also needs
     * every element to be serializable.
     */
    private List path;
    private String startName;

    public String getEndName() {
        return this.endName;
    }

    public int getFloor() {
        return this.floor;
    }

    public double getLength() {
        return this.length;
    }

    public String getName() {
        return this.name;
    }

    public List getPath() {
        return this.path;
    }

    public String getStartName() {
        return this.startName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(List path) {
        this.path = path;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }
}
