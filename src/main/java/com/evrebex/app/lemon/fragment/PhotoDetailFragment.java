/*
 * Shows one photo in a pinned-header list whose adapter is built and filled in onCreate from the
 * fragment arguments. refreshData prefers a "photoID" argument and fetches that photo through the
 * API asynchronously. Otherwise it falls back to a Photos object passed directly under "photo".
 * onCreateView only attaches the already-filled adapter to the list and wires the back button.
 */
package com.evrebex.app.lemon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.NormalPhotoItemAdapter;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailFragment extends LemonFragment {
    public static final String TAG = "PhotoDetailFragment";

    private NormalPhotoItemAdapter adapter;
    private PinnedHeaderListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before refreshData runs, because both branches of refreshData
        // hand their results to it, possibly before any view has been created.
        adapter = new NormalPhotoItemAdapter(getActivity(), true);

        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_detail, null);

        ImageView tabIconView = (ImageView) view.findViewById(R.id.back_btn);
        tabIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        listView = (PinnedHeaderListView) view.findViewById(R.id.main_list_view);
        // The adapter may already hold data here, since it was filled in onCreate, so setting it
        // shows that data at once.
        listView.setAdapter(adapter);

        configureBottomTab(true);

        return view;
    }

    private void refreshData() {

        List<Photos> photoList = new ArrayList<Photos>();

        //从Bundle取出图片
        Bundle bundle = getArguments();
        // getArguments() is assumed non-null. Both keys are read before deciding, so an ID wins
        // even if a Photos object was also passed.
        Photos photos = (Photos) bundle.get("photo");
        String photoID = (String) bundle.get("photoID");

        if (photoID != null) {
            OpenAPIManager.getAPI().getPhoto(photoID, new GetDataListener<Photos>() {

                @Override
                public void onGetData(int statusCode, List<Photos> photoList) {

                    // getActivity() is null once the fragment is detached, so a late response is
                    // dropped instead of updating the adapter.
                    Context mContext = getActivity();
                    if (mContext != null) {
                        adapter.refreshData(photoList);
                    }
                }
            });

        } else {
            // With neither key set, the list simply stays empty.
            if (photos == null) {
                return;
            }

            photoList.add(photos);
            adapter.refreshData(photoList);
        }

    }

}
