/*
 * Sends WCM requests through Retrofit, with a shared interceptor that adds the query pairs given
 * to each call, and passes every JSON reply to one shared callback. The callback treats a missing
 * or 200 "status" as success, rebuilds the whole JSON tree, decodes string values according to the
 * current DecodingMode and passes the result to the registered WcmDataListener. Any other status
 * goes to onError with the reply's "error" text. Because the interceptor and callback are shared,
 * query pairs set for one call stay in place until the next request method replaces them. A change
 * of mode or listener also affects replies that are still pending.
 */
package com.evrebex.portal.data.app.wcm.domain;

import com.evrebex.portal.data.Exception.DataException;
import com.evrebex.portal.data.RestAdapterFactory;
import com.evrebex.portal.data.app.wcm.service.WcmRService;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContentService {
    private static final String STATUS = "status";

    private static final String ERROR = "error";

    private static final String NO_DETAIL_MESSAGE = "No detail message!!!";

    private static final int OK = 200;

    /**
     * AUTO decodes only strings that match the Base64 pattern, DECODE decodes every string, and
     * NONE leaves strings as received.
     */
    public enum DecodingMode {
        AUTO,
        DECODE,
        NONE
    }

    private final WcmRService mService;

    /**
     * Shared by all requests; each public request method replaces its query list before sending.
     */
    private final WcmDataInterceptor mWcmDataInterceptor = new WcmDataInterceptor();

    private final ContentDataCallback mContentDataCallback;

    private DecodingMode mDecodingMode;

    private WcmDataListener mWcmDataListener;

    public ContentService(String url, DecodingMode mode) {
        // The adapter gets the interceptor so that the current query pairs are added to every
        // request; success casts each reply body to JSONObject.
        mService = RestAdapterFactory.createRestAdapter(url,
                RestAdapterFactory.RestAdapterConfig.DEBUG_JSON, mWcmDataInterceptor).create(WcmRService.class);
        mContentDataCallback = new ContentDataCallback();
        mDecodingMode = mode;
    }

    public void setWcmDataListener(WcmDataListener wcmDataListener) {
        mWcmDataListener = wcmDataListener;
    }

    public void setDecodingMode(DecodingMode mDecodingMode) {
        this.mDecodingMode = mDecodingMode;
    }

    public void searchContent(boolean Method, String language, String keyWords, List<NameValuePair> pair) {
        mWcmDataInterceptor.setQueryList(pair);

        // A null keyWords selects the interface method that takes no keyword argument.
        if (keyWords != null) {
            mService.searchContent(Method, language, keyWords, mContentDataCallback);
        } else {
            mService.searchContent(Method, language, mContentDataCallback);
        }
    }

    public void getCustomizeContent(String datatype, String actionKey, String keyWords,
            List<NameValuePair> pair) {
        mWcmDataInterceptor.setQueryList(pair);
        if (keyWords == null) {
            mService.getCustomizeContent(datatype, actionKey, mContentDataCallback);
        } else {
            mService.getCustomizeContent(datatype, actionKey, keyWords, mContentDataCallback);
        }
    }

    public void getResource(String url, List<NameValuePair> pair) {
        mWcmDataInterceptor.setQueryList(pair);
        // One leading slash is removed, so "/img/a.png" is requested as "img/a.png".
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        mService.getResource(url, mContentDataCallback);
    }

    private class ContentDataCallback implements Callback {

        @Override
        public void success(Object object, Response response) {
            JSONObject jsonObject = (JSONObject) object;

            // A reply with no "status" field counts as 200.
            int status = jsonObject.optInt(STATUS, OK);
            if (status == OK) {
                JSONObject result = null;
                try {
                    result = convertJSONObject(jsonObject);
                } catch (JSONException e1) {
                    mWcmDataListener.onException(new DataException(e1.getMessage()));
                }
                if (mWcmDataListener != null) {
                    mWcmDataListener.onSuccess(result);
                }
            } else {
                if (mWcmDataListener != null) {
                    // The reply's "error" text is passed on, or a fixed message when the field is
                    // absent.
                    mWcmDataListener.onError(status, jsonObject.optString(ERROR, NO_DETAIL_MESSAGE));
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (mWcmDataListener != null) {
                // The listener gets a DataException built from the error's cause, not from the
                // RetrofitError itself.
                mWcmDataListener.onException(new DataException(retrofitError.getCause()));
            }
        }

        private boolean isBase64Encoding(String value) {
            // Matches only whole strings of at least four Base64 characters whose length is a
            // multiple of four, with at most two trailing '='.
            String regEx = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";

            Pattern pattern = Pattern.compile(regEx);

            Matcher matcher = pattern.matcher(value);
            return matcher.matches();
        }

        private String decodeBase64(String value) {
            byte[] after = Base64.decodeBase64(value.getBytes());
            // The decoded bytes are turned into text with the platform default charset.
            return new String(after);
        }

        private String translateStringValue(String value) {
            switch (mDecodingMode) {
                case AUTO:
                    if (isBase64Encoding(value)) {
                        value = decodeBase64(value);
                    }
                    break;
                case DECODE:
                    value = decodeBase64(value);
                    break;
                case NONE:
                default:
                    break;
            }
            return value;
        }

        private JSONObject convertJSONObject(JSONObject source) throws JSONException {
            // Builds new objects instead of changing the source, recursing into nested objects and
            // arrays; numbers, booleans and nulls are copied as they are.
            Iterator<String> keyIterator = source.keys();
            JSONObject result = new JSONObject();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object value = source.opt(key);

                if (value instanceof String) {
                    value = translateStringValue((String) value);
                } else if (value instanceof JSONArray) {
                    value = convertJSONArray((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = convertJSONObject((JSONObject) value);
                }
                result.put(key, value);
            }
            return result;
        }

        /**
         * Keeps each element at its original index, with the same recursion as convertJSONObject.
         */
        private JSONArray convertJSONArray(JSONArray source) throws JSONException {
            JSONArray result = new JSONArray();

            for (int i = 0; i < source.length(); i++) {
                Object value = source.opt(i);
                if (value instanceof String) {
                    value = translateStringValue((String) value);
                } else if (value instanceof JSONArray) {
                    value = convertJSONArray((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = convertJSONObject((JSONObject) value);
                }
                result.put(i, value);
            }
            return result;
        }
    }
}
