/*
 * Wraps a CloudFilesService, created per instance against the server address read from manifest
 * metadata, and offers upload, delete and list operations on typed server directories. Each
 * operation hands the service an anonymous UploadCallback subclass whose success method forwards
 * to one listener method. The failure paths are shared in UploadCallback: a failed response
 * becomes onError with its status, and an exception message becomes onException. A null listener
 * drops every result. Instances come only from the static factory.
 */
package com.evrebex.android.Data.Files;

import android.content.Context;

import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.portal.data.app.RetrofitCallback;
import com.evrebex.portal.data.app.cloud.domain.CloudFiles;
import com.evrebex.portal.data.app.cloud.service.files.CloudFilesService;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * a class that uploads, deletes and lists files stored in server
 */
public class DataUploader {

    private final Context mContext;
    private final CloudFilesService mService;

    private DataUploader(Context context) {
        this.mContext = context;
        mService = new CloudFilesService(ManifestMetadata.getServerIp(context));
    }

    public static DataUploader newInstance(Context context) {
        return new DataUploader(context);
    }

    /**
     * The listener gets the download URL that the service builds from the returned CloudFiles and
     * the same type, not the response itself.
     */
    public void uploadFiles(File file, String type, OnUploadFilesListener onUploadFilesListener) {
        mService.uploadFile(type, file, new UploadCallback(onUploadFilesListener) {
            @Override
            public void success(CloudFiles cloudFiles) {
                if (listener != null) {
                    listener.onUploadFinish(mService.getDownLoadUrl(cloudFiles, type));
                }
            }
        });
    }

    public void deleteFiles(String type, String url, OnUploadFilesListener listener) {
        // Callers pass a URL, and the service's toId turns it into the file id that deleteFile
        // expects.
        mService.deleteFile(type, mService.toId(url), new UploadCallback(listener) {
            @Override
            public void success(CloudFiles cloudFiles) {
                if (listener != null) {
                    listener.onDeleteSucceed();
                }
            }
        });
    }

    /**
     * get file ids under type dir
     */
    public void getFiles(String type, List<NameValuePair> controls, OnUploadFilesListener listener) {
        // The controls are passed through to the list request as name/value pairs.
        mService.getFileList(type, controls, new UploadCallback(listener) {
            @Override
            public void success(CloudFiles cloudFiles) {
                if (listener != null) {
                    listener.onGetSucceed(cloudFiles);
                }
            }
        });
    }


    /**
     * uploadFiles reports through onUploadFinish, getFiles through onGetSucceed and deleteFiles
     * through onDeleteSucceed. A failure in any of them goes to onError or onException.
     */
    public interface OnUploadFilesListener {
        public void onUploadFinish(String ossUrl);

        public void onGetSucceed(CloudFiles cloudFiles);

        public void onDeleteSucceed();

        public void onError(int status);

        public void onException(Exception e);
    }


    /**
     * Holds the listener so that each operation only has to implement success.
     */
    abstract class UploadCallback extends RetrofitCallback<CloudFiles> {

        protected final OnUploadFilesListener listener;

        public UploadCallback(OnUploadFilesListener listener) {
            this.listener = listener;
        }

        /**
         * Passes the status carried by the failed response body to the listener.
         */
        @Override
        public void error(CloudFiles cloudFiles) {
            if (listener != null) {
                listener.onError(cloudFiles.getStatus());
            }
        }

        /**
         * Wraps the message in a new Exception so that listeners receive one exception type.
         */
        @Override
        public void exception(String exceptionMessage) {
            if (listener != null) {
                listener.onException(new Exception(exceptionMessage));
            }
        }
    }
}
