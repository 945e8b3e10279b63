/*
 * Stand-in for the Upyun SDK's form-upload helpers (the SDK can't be had): the policy is the
 * Base64 of a JSON object with the bucket, the expiration and the save-key; the signature is an
 * MD5 hex digest.
 */
package com.upyun.api.utils;

import android.util.Base64;

import com.evrebex.app.lemonsdk.android.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class UpYunUtils {

    public static String makePolicy(String saveKey, long expiration, String bucket) throws UpYunException {
        try {
            JSONObject policy = new JSONObject().put("bucket", bucket).put("expiration", expiration).put("save-key", saveKey);
            return Base64.encodeToString(policy.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            throw new UpYunException(e.getMessage());
        }
    }

    public static String signature(String source) {
        return MD5.md5(source);
    }
}
