/*
 * Wraps the Retrofit file interface for listing and deleting, and uploads files through a separate
 * multipart POST run on an AsyncTask. The service is its own request interceptor, so a header list
 * stored by getFileList or setHeader is added to each later Retrofit request, including
 * deleteFile, until it is replaced. Uploads go through Apache HttpClient and not through the
 * interceptor, so they carry none of the stored headers. The upload reply is parsed as CloudFiles
 * JSON in onPostExecute and routed to the success, error or exception callback.
 */
package com.evrebex.portal.data.app.cloud.service.files;

import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.evrebex.portal.data.RestAdapterFactory;
import com.evrebex.portal.data.app.RetrofitCallback;
import com.evrebex.portal.data.app.cloud.domain.CloudFiles;
import com.evrebex.portal.data.utils.RetrofitLog;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Cloud 文件资源服务
 *
 */
public class CloudFilesService implements RequestInterceptor {
    private final CloudFilesRService mService;
    private final String mAddress;
    /**
     * Headers that intercept adds to each Retrofit request; null or empty adds none.
     */
    private List<NameValuePair> mHeaders;

    /**
     * @param address 服务地址
     */
    public CloudFilesService(String address) {
        // Kept because upload and download URLs are built by hand, outside Retrofit.
        this.mAddress = address;

        // The service adds the headers given to getFileList to its requests.
        RestAdapter restAdapter = RestAdapterFactory.getDebugBuilder(address).setRequestInterceptor(this).build();

        mService = restAdapter.create(CloudFilesRService.class);
    }

    /**
     * 获取文件列表
     */
    public void getFileList(String type, List<NameValuePair> headers, RetrofitCallback<CloudFiles> retrofitCallback) {
        setHeader(headers);
        mService.getFileList(type, retrofitCallback);
    }
    /**
     * 删除文件
     */
    public void deleteFile(String type, String id, RetrofitCallback<CloudFiles> retrofitCallback) {
        // Sets no headers itself, so the request carries whatever list getFileList or setHeader
        // last stored.
        mService.deleteFile(type, id, retrofitCallback);
    }

    public void uploadFile(String type, File f, RetrofitCallback<CloudFiles> callback) {
        // Builds the same path as the interface prefix: type "img" gives
        // "/portal/api/cloud/files/img.json", which is then appended to the service address.
        String date = "/portal/api/cloud/files/{type}".replace("{type}", type) + ".json";
        String urlStr = mAddress + date;

        UploadTask task = new UploadTask(callback);
        // The order matters because doInBackground casts params[0] to the URL String and params[1]
        // to the File.
        task.execute(urlStr, f);
    }

    class UploadTask extends AsyncTask<Object, Void, String> {

        private final RetrofitCallback<CloudFiles> callback;

        public UploadTask(RetrofitCallback<CloudFiles> callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Object... params) {
            String urlStr = (String) params[0];
            File f = (File) params[1];
            String result;
            try {
                result = uploadFiles(urlStr, f);
            } catch (IOException e) {
                e.printStackTrace();
                result = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                CloudFiles cloudFiles = new Gson().fromJson(result, CloudFiles.class);
                // A status of 0 or HTTP 200 counts as success; any other parsed status is passed
                // to error with the parsed body.
                if (cloudFiles.getStatus() ==0 || cloudFiles.getStatus() == HttpURLConnection.HTTP_OK) {
                    callback.success(cloudFiles);
                } else {
                    callback.error(cloudFiles);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.exception(result);
            }
        }
    }

    /**
     * 设置请求头
     */
    public void setHeader(List<NameValuePair> headerList) {
        this.mHeaders = headerList;
    }

    /**
     * 获得文件下载的Url地址
     */
    public String getDownLoadUrl(CloudFiles cloudFiles, String type) {
        return mAddress + "/portal/api/cloud/files/{type}".replace("{type}", type) + "/" + cloudFiles.getId() + ".json";
    }

    public String toId(String fileUrl) {
        @SuppressWarnings("UnnecessaryLocalVariable") String result =
                fileUrl != null ? fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.indexOf(".json")) : null;
        return result;
    }

    @Override
    public void intercept(RequestFacade request) {
        if (mHeaders != null && !mHeaders.isEmpty()) {
            for (NameValuePair nameValuePair : mHeaders) {
                // 设置header
                request.addHeader(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
    }

    /**
     * 上传文件到服务器
     */
    @SuppressWarnings("deprecation")
    private String uploadFiles(String url, File file) throws IOException {
        String result;

        RetrofitLog.getInstance().log("start upload " + file + "\tto " + url);
        HttpPost httpPost = new HttpPost(url);
        MultipartEntity reqEntity = new MultipartEntity();
        String fileName = file.getName();
        String name = getExtensionName(fileName);
        // The extension is lowercased before the lookup, so "JPG" and "jpg" map to the same MIME
        // type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(new String(name).toLowerCase());
        // A type the map does not know is sent as plain bytes.
        FileBody fileBody = new FileBody(file, type != null ? type : "application/octet-stream");
        // The file is sent under the multipart field name "file".
        String fileFieldName = "file";
        reqEntity.addPart(fileFieldName, fileBody);
        httpPost.setEntity(reqEntity);
        HttpParams httpParams = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

        HttpResponse response;
        response = httpClient.execute(httpPost);

        // UTF-8 is used only when the response does not name its own charset.
        result = EntityUtils.toString(response.getEntity(), "UTF-8");
        RetrofitLog.getInstance().log("upload result: " + result);

        return result;
    }

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot, or with a
     * trailing dot, is returned whole, e.g. "README".
     */
    private final String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
}
