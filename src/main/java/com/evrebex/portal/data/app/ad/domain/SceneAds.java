/*
 * Request and response body for scene ads. toList never returns null: an unset list is replaced by
 * an empty one and kept.
 */
package com.evrebex.portal.data.app.ad.domain;

import com.evrebex.portal.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class SceneAds extends BaseData {

    public List<SceneAd> sceneAdList;

    public SceneAds() {
    }

    public SceneAds(List<SceneAd> sceneAdList) {
        this.sceneAdList = sceneAdList;
    }

    public List<SceneAd> toList() {
        if(sceneAdList == null){
            sceneAdList = new ArrayList<SceneAd>();
        }
        return sceneAdList;
    }
}
