/*
 * Lists the accounts that favoured one photo, identified by the "photoId" fragment argument, and
 * opens an account's page when its row is tapped. onCreate reads the argument and sends one
 * request; the reply goes into the adapter, which onCreateView attaches to the ListView with the
 * android.R.id.list id. No offset or paging state is kept, so the list holds only what that single
 * request returned.
 */
package com.evrebex.app.lemon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.FavourAdapter;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Favours;

import java.util.List;

public class FavourFragment extends LemonFragment {
    public static final String TAG = FavourFragment.class.getSimpleName();
    private ListView mFavourListView;
    private FavourAdapter mFavourAdapter;
    private String mPhotoId;

    public FavourFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFavourAdapter = new FavourAdapter(getActivity());
        Bundle bd = getArguments();
        // Without this key mPhotoId stays null, refreshFavour sends nothing, and the list stays
        // empty.
        if(bd != null && bd.containsKey("photoId")) {
            mPhotoId = bd.getString("photoId");
        }
        refreshFavour();
    }

    //刷新图片的喜欢列表
    private void refreshFavour() {
        if (mPhotoId != null){
            OpenAPI openAPI = OpenAPIManager.getAPI();
            // The same fixed arguments are sent on every call, so a repeated refresh asks for the
            // same slice of favours rather than the next one.
            openAPI.getPhotoFavourList(mPhotoId, 10, 0, 0L, 0L, new GetDataListener<Favours>() {
                @Override
                public void onGetData(int status, List<Favours> result) {
                    // The successful list goes to the adapter as it is; any status other than
                    // success or server error is ignored without a message.
                    if (status == StaticDef.RESULT_SUCCESS) {
                        if (mFavourAdapter != null)
                            mFavourAdapter.refreshData(result);
                    } else if (status == StaticDef.RESULT_SERVER_ERROR){
                        // getActivity is null after the fragment is detached, so the toast is
                        // skipped in that case.
                        Context context = FavourFragment.this.getActivity();
                        if (context != null){
                            Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void getMoreFavour(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.fragment_favour, null);
        v.findViewById(R.id.favour_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mFavourListView = (ListView) v.findViewById(android.R.id.list);
        mFavourListView.setAdapter(mFavourAdapter);
        mFavourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item is skipped, so a tap on a row with no Favours behind it does not
                // navigate.
                Favours favours = (Favours) mFavourListView.getItemAtPosition(i);
                if (favours != null){
                    TabsNavigator.getInstance().navigateToPerson(favours.getAccountID());
                }
            }
        });

        //底部tab条
        configureBottomTab(true);

        return v;
    }
}
