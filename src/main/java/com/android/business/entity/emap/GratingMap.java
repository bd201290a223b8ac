/*
 * Builds a tree of raster maps: each node carries its own id and its parent's pid, and childs
 * holds the nodes under it. The class never links pid to childs itself, so whoever builds the tree
 * must keep the two in step.
 */
package com.android.business.entity.emap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A raster (picture) map: its id and parent id, name, picture path and thumbnail, where it sits
 * on the parent map and the maps under it.
 */
public class GratingMap implements Serializable {
    private String id;
    private String pid;
    private String name;
    private String path;
    private String smallCover;
    /**
     * GPSX and GPSY give where this map sits on its parent map.
     */
    private double GPSX;
    private double GPSY;
    /**
     * The list starts empty, so a leaf can be walked without a null check. setChilds(null) would
     * undo that.
     */
    private List<GratingMap> childs = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSmallCover() {
        return smallCover;
    }

    public void setSmallCover(String smallCover) {
        this.smallCover = smallCover;
    }

    public double getGPSX() {
        return GPSX;
    }

    public void setGPSX(double GPSX) {
        this.GPSX = GPSX;
    }

    public double getGPSY() {
        return GPSY;
    }

    public void setGPSY(double GPSY) {
        this.GPSY = GPSY;
    }

    /**
     * This returns the live list, so adding to it adds children to this node directly.
     */
    public List<GratingMap> getChilds() {
        return childs;
    }

    public void setChilds(List<GratingMap> childs) {
        this.childs = childs;
    }
}
