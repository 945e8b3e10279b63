/*
 * Searches either users or tags from one text field. A two-way switch chooses which adapter fills
 * the list and which API call the search key triggers. Both adapters live for the whole fragment,
 * and the tag adapter is first filled by getTagList in onCreate, before any search. Switching
 * modes swaps the field's text with the text last typed in the other mode, so each mode keeps its
 * own query. The host activity must implement the empty OnSearchFragment interface, which onAttach
 * checks.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.PeopleSearchAdapter;
import com.evrebex.app.lemon.adapter.TagSearchAdapter;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.SwitchView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Tags;

import java.util.List;

public class SearchFragment extends LemonFragment {

    /**
     * Declares no methods. onAttach uses it only to require that the host activity implement it.
     */
    public interface OnSearchFragment {
    }

    public static final String TAG = "SearchFragment";
    private OnSearchFragment mCallback;

    private PeopleSearchAdapter peopleSearchAdapter;
    private TagSearchAdapter tagSearchAdapter;// 标记搜索

    private EditText editText;
    private SwitchView switchView;
    private ListView listView;
    /**
     * Mirrors the switch across view recreations. True means user search, and onCreate sets it so
     * the first view opens in user mode.
     */
    private boolean isSwitchChecked;
    /**
     * Holds the query typed in the mode that is not showing. It is exchanged with the field's text
     * on each switch.
     */
    private String lastSearchString;
    private OpenAPI openAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        peopleSearchAdapter = new PeopleSearchAdapter(getActivity());
        tagSearchAdapter = new TagSearchAdapter(getActivity());

        openAPI = OpenAPIManager.getAPI();
        getTagList();

        lastSearchString = "";
        isSwitchChecked = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (OnSearchFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnSearchFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search, null);

        editText = (EditText) view.findViewById(R.id.search_key);
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Only the key-down of key code 66 triggers a search. The key-up and all other
                // keys return false, so the field handles them normally.
                if (66 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is assumed non-null, which holds while the field being
                    // typed in has focus.
                    inputMethod.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The switch state is read at press time. It matches isSwitchChecked because
                    // the listener below updates both together.
                    if (switchView.isChecked()) {
                        searchPeople();
                    } else {
                        searchTag();
                    }
                    return true;
                }
                return false;
            }
        });

        switchView = (SwitchView) view.findViewById(R.id.switch_button);
        switchView.setText("用户", "#标记");
        switchView.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean isChecked) {

                isSwitchChecked = isChecked;

                String searchStr = editText.getText().toString();
                // Example: typing "ann" in user mode and then switching puts the earlier tag query
                // (empty at first) in the field and saves "ann". Switching back restores "ann" and
                // saves the tag text. The cursor is then moved to the end of the restored text.
                editText.setText(lastSearchString);
                editText.setSelection(lastSearchString.length());
                lastSearchString = searchStr;

                if (isChecked) {
                    editText.setHint(R.string.search_user_hint);
                    listView.setAdapter(peopleSearchAdapter);
                } else {
                    editText.setHint(R.string.search_tag_hint);
                    listView.setAdapter(tagSearchAdapter);
                }
            }
        });
        // Restores the stored mode on a recreated view. The adapter and hint for that mode are set
        // directly below, once the list exists.
        switchView.changeChecked(isSwitchChecked);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(isSwitchChecked ? peopleSearchAdapter : tagSearchAdapter);
        editText.setHint(isSwitchChecked ? R.string.search_user_hint : R.string.search_tag_hint);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The item type depends on which adapter is showing, so the switch state decides
                // the cast.
                if (switchView.isChecked()) {
                    Accounts accounts = (Accounts) listView.getItemAtPosition(position);
                    if (accounts != null) {
                        TabsNavigator.getInstance().navigateToPerson(accounts);
                    }

                } else {
                    Tags tags = (Tags) listView.getItemAtPosition(position);
                    if (tags != null) {
                        TabsNavigator.getInstance().navigateToTag(tags.getId(), tags.getTitle());
                    }
                }
            }
        });

        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Pan mode shifts the window instead of resizing it when the keyboard opens. The keyboard
        // is then forced up for the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        configureBottomTab(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard before the view goes away, since onCreateView forced it open.
        InputMethodUtil.closeInputMethod(getActivity());
        super.onDestroyView();
    }

    private void searchPeople() {

        String searchStr = editText.getText().toString();
        // Empty input sends no request, leaving the previous results shown.
        if (searchStr != null && !searchStr.equals("")) {
            openAPI.findFriend(searchStr, new GetDataListener<Accounts>() {

                @Override
                public void onGetData(int statusCode, List<Accounts> accountList) {

                    Context mContext = getActivity();
                    if (mContext == null) {
                        return;
                    }

                    if (statusCode == StaticDef.RESULT_SUCCESS) {
                        // A null or empty result also leaves earlier results in place, so a search
                        // with no match does not clear the list.
                        if (accountList == null || accountList.size() == 0) {
                            return;
                        }
                        peopleSearchAdapter.refreshData(accountList);
                    }
                }
            });
        }
    }

    // 从服务器获取标记列表
    private void getTagList() {

        // The numeric arguments are passed as shown, and their meaning is defined by
        // OpenAPI.getTagList. This callback checks neither the activity nor the status, so the
        // adapter receives the list whatever the outcome.
        openAPI.getTagList(10, 0, 0L, 0L, new GetDataListener<Tags>() {

            @Override
            public void onGetData(int statusCode, List<Tags> tagsList) {
                tagSearchAdapter.refreshData(tagsList);
            }
        });
    }

    private void searchTag() {

        String searchStr = editText.getText().toString();
        if (searchStr == null || searchStr.equals("")) {
            return;
        }

        openAPI.findTag(searchStr, new GetDataListener<Tags>() {

            @Override
            public void onGetData(int statusCode, List<Tags> list) {

                Context mContext = getActivity();
                if (mContext == null) {
                    return;
                }

                if (statusCode == StaticDef.RESULT_SUCCESS) {
                    // Unlike searchPeople, any successful list replaces the tags, even an empty
                    // one.
                    tagSearchAdapter.refreshData(list);
                }
            }
        });
    }

}
