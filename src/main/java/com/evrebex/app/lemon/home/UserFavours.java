/*
 * Keeps an in-memory map from photo ID to Favours for the current user, and getInstance hands
 * every caller the same lazily created instance. getAllFavours fetches the list from OpenAPI,
 * merges it into the map and reports success or failure to the stored listener. addFavoured and
 * removeFavoured edit the map locally, and isFavoured queries it. There is one listener field, so
 * passing a listener to getAllFavours replaces any listener set before.
 */
package com.evrebex.app.lemon.home;

import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Favours;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：保存当前用户收藏过的文件信息
 */
public class UserFavours {

    private static final String TAG = UserFavours.class.getSimpleName();
    private static UserFavours sUserFavours;
    /**
     * Public and non-final, so callers can replace it; the methods below check it for null before
     * use.
     */
    public HashMap<String,Favours> favoursHashMap = new HashMap<String, Favours>();
    private UserFavours(){}

    public static UserFavours getInstance(){
        if(sUserFavours == null){
            sUserFavours = new UserFavours();
        }
        return sUserFavours;
    }

    private OnGetUserFavours mListener;

    public void setGetUserFavoursListener(OnGetUserFavours onGetUserFavours){
        mListener = onGetUserFavours;
    }

    public void getAllFavours(OnGetUserFavours onGetUserFavours){
        mListener = onGetUserFavours;
        getAllFavours();
    }

    public void getAllFavours(){
        OpenAPI api = OpenAPIManager.getAPI();
        api.getAllFavouredPhotoList(new GetDataListener<Favours>() {
            @Override
            public void onGetData(int statusCode, List<Favours> dataList) {

                // Success merges rather than replaces: an entry with the same photo ID is
                // overwritten, and IDs missing from the new list stay in the map. A null list
                // still reports success.
                if(statusCode == StaticDef.RESULT_SUCCESS){

                    if(dataList != null){
                        for(Favours favours:dataList){
                            favoursHashMap.put(favours.getPhotoID(), favours);
                        }
                    }

                    if(mListener!= null)
                        mListener.onGetUserFavours(true);
                }else{
                    // On failure the map is left unchanged.
                    if(mListener!= null)
                        mListener.onGetUserFavours(false);
                }

            }
        });
    }

    public boolean isFavoured(String photoID){
        boolean favoured = false;

        if(favoursHashMap!=null) {
            if(favoursHashMap.containsKey(photoID)){
                favoured = true;
            }
        }

        return favoured;
    }

    public void removeFavoured(String photoID){
        if(favoursHashMap!=null){
            if(favoursHashMap.containsKey(photoID)){
                favoursHashMap.remove(photoID);
            }
        }
    }

    public void addFavoured(String photoID){
        if(favoursHashMap!=null){
            // An existing entry, such as one loaded from the server, is kept rather than replaced
            // by this ID-only Favours.
            if(!favoursHashMap.containsKey(photoID)){
                Favours favours = new Favours();
                favours.setPhotoID(photoID);
                favoursHashMap.put(photoID,favours);
            }
        }
    }

    public interface OnGetUserFavours{
        void onGetUserFavours(boolean isGetDataSuccess);
    }
}
