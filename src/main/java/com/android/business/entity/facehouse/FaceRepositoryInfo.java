package com.android.business.entity.facehouse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A face repository (person library) of the platform: its id, name, description, how many
 * persons it holds and the pictures of its first persons (covers).
 */
public class FaceRepositoryInfo implements Serializable {
    private String id;
    private String name;
    private String description;
    private int counts;
    private List<String> coverUrls = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public List<String> getCoverUrls() {
        return coverUrls;
    }

    public void setCoverUrls(List<String> coverUrls) {
        this.coverUrls = coverUrls;
    }
}
