/*
 * Groups the ads of one scene and location with the size of the view that shows them and the eTag
 * inherited from BaseData. Equality covers only the slot: equals and hashCode use scene and
 * location, so two instances for one slot match whatever their size, eTag or items.
 */
package com.evrebex.portal.data.app.ad.domain;

import com.evrebex.portal.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景广告: the ads of one scene and location, with the size of the view that shows them. Two are
 * the same ad slot when their scene and location are equal.
 */
public class SceneAd extends BaseData {

    private String scene;

    private int location;

    private int height;

    private int width;

    private List<AdItem> adItemList;

    public SceneAd(String scene, int location, int height, int width, String eTag) {
        this.scene = scene;
        this.location = location;
        this.height = height;
        this.width = width;
        this.eTag = eTag;
    }

    /**
     * Copies the slot, the size and the eTag but not the item list, so the copy starts with an
     * empty list.
     */
    public SceneAd(SceneAd sceneAd) {
        this(sceneAd.scene, sceneAd.location, sceneAd.height, sceneAd.width, sceneAd.eTag);
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Never null: a slot the server sent no items for has an empty list.
     */
    public List<AdItem> getAdItemList() {
        if (adItemList == null) {
            adItemList = new ArrayList<AdItem>();
        }
        return adItemList;
    }

    @Override
    public boolean equals(Object o) {
        // For example, scene "home" at location 2 equals another "home" at 2 even if their widths
        // differ; a null scene matches only a null scene.
        return o instanceof SceneAd && location == ((SceneAd) o).location
                && (scene == null ? ((SceneAd) o).scene == null : scene.equals(((SceneAd) o).scene));
    }

    @Override
    public int hashCode() {
        // Scene and location feed the hash, so changing either while the object is stored in a
        // hash set or used as a map key makes it unreachable there.
        return (scene == null ? 0 : scene.hashCode()) * 31 + location;
    }
}
