/*
 * Stand-in for the Upyun SDK's form uploader (Upyun itself can't be had): posts the file, the
 * policy and the signature to the Upyun-like endpoint of the backend stand-in on this machine,
 * which keeps the file under the policy's save-key and serves it as the image host.
 */
package com.upyun.api;

import com.upyun.api.utils.UpYunException;

import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

@SuppressWarnings("deprecation")
public class Uploader {
    /** The form API of the backend stand-in. */
    public static final String API_HOST = "http://127.0.0.1:18080/upyun/";

    /**
     * @return the saved file's path on the image host
     */
    public static String upload(String policy, String signature, String bucket, String filePath) throws UpYunException {
        try {
            HttpPost post = new HttpPost(API_HOST + bucket);
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("policy", new StringBody(policy));
            entity.addPart("signature", new StringBody(signature));
            File file = new File(filePath);
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(bytes);
            in.close();
            entity.addPart("file", new ByteArrayBody(bytes, "image/jpeg", file.getName()));
            post.setEntity(entity);
            HttpResponse response = new DefaultHttpClient().execute(post);
            JSONObject result = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            if (result.optInt("code") != 200) {
                throw new UpYunException(result.optString("message"));
            }
            return result.getString("url");
        } catch (UpYunException e) {
            throw e;
        } catch (Exception e) {
            throw new UpYunException(String.valueOf(e));
        }
    }
}
