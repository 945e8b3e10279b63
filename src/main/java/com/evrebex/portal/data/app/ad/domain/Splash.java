/*
 * Holds the splash items returned for a device and picks the one to show now. getCurrentSplash
 * folds the list pairwise through fitSplashItem, which checks enabled times against the clock read
 * on each call. max and min order two items by enabledTime; on a tie max gives the second argument
 * and min the first.
 */
package com.evrebex.portal.data.app.ad.domain;

import com.evrebex.portal.data.BaseData;

import java.util.List;

public class Splash extends BaseData {

    private List<SplashItem> splashItemList;



    public Splash() {
    }

    public Splash(List<SplashItem> splashItemList, String eTag) {
        this.splashItemList = splashItemList;
        // eTag is inherited from BaseData.
        this.eTag = eTag;
    }

    public void setSplashItemList(List<SplashItem> splashItemList) {
        this.splashItemList = splashItemList;
    }

    public List<SplashItem> getSplashItemList() {
        return splashItemList;
    }

    /**
     * Example with enabled times 100 and 300 and the clock at 200: the first step keeps 100; the
     * second step's max, 300, is not yet enabled and its min is not in the future, so 100 is
     * returned. An empty or null list gives null.
     */
    public SplashItem getCurrentSplash(){
        SplashItem item = null;
        if(splashItemList != null && splashItemList.size() > 0) {
            for (int i = 0; i < splashItemList.size(); i++) {
                item = fitSplashItem(item, splashItemList.get(i));
            }
        }
        return item;
    }

    private SplashItem fitSplashItem(SplashItem resultSpl, SplashItem itemSpl) {
        long currTime = System.currentTimeMillis();
        SplashItem item = null;
        if(resultSpl == null ) {
            if(itemSpl.enabledTime < currTime){
                item = itemSpl;
            }
        }else{
            if(itemSpl == null){
                if(resultSpl.enabledTime < currTime) {
                    item = resultSpl;
                }
            }else{
                SplashItem maxItem = max(resultSpl, itemSpl);
                SplashItem minItem = min(resultSpl, itemSpl);
                // The later item wins once it is enabled. If even the earlier item is still in the
                // future, the result is null. Otherwise the earlier item is kept.
                if(maxItem.enabledTime < currTime) {
                    item = maxItem;
                }else if(minItem.enabledTime > currTime){
                    item = null;
                }else{
                    item = minItem;
                }
            }
        }
        return item;
    }

    private SplashItem max(SplashItem resultSpl, SplashItem itemSpl){
        return resultSpl.enabledTime > itemSpl.enabledTime ? resultSpl : itemSpl;
    }

    private SplashItem min(SplashItem resultSpl, SplashItem itemSpl){
        return resultSpl.enabledTime > itemSpl.enabledTime ? itemSpl : resultSpl;
    }
}
