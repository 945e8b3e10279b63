/*
 * Downloads one URL to a file in a given directory on a background thread, and reports progress,
 * result or error to a listener on the UI thread. executeTask passes the URL and the listener as
 * the two task parameters. doInBackground stores the listener, opens a connection to read the
 * length and Content-Disposition, and picks a file name: the constructor's if given, otherwise one
 * from the header or the URL. It then copies the body to disk and publishes percent values as it
 * goes. Any exception is stored in mException and the result is nulled, which steers onPostExecute
 * to onDownloadError instead of onDownloadFinished.
 */
package com.evrebex.android.NetWork;

import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.evrebex.android.Utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * a class use to download a file from url
 */

public class AsyncFileDownLoader extends AsyncTask<Object, Integer, File> {
    private final String mFilePath;
    /**
     * Null until doInBackground picks a name, unless the two-argument constructor supplied one.
     */
    private String mFileName;
    /**
     * Set from the second task parameter in doInBackground, before any progress or result callback
     * reads it.
     */
    private DownloadListener mDownloadListener = null;
    /**
     * Non-null means the download failed; onPostExecute branches on this field.
     */
    private Exception mException = null;

    public AsyncFileDownLoader(String filePath, String fileName) {
        this(filePath);
        this.mFileName = fileName;
    }

    public AsyncFileDownLoader(String filePath) {
        this.mFilePath = filePath;
        this.mFileName = null;
    }

    @Override
    protected File doInBackground(Object... params) {
        // params[0] must be the URL string and params[1] the listener, which is the order
        // executeTask supplies.
        String url = (String) params[0];
        Log.d("Retrofit\t\tstart to download file...url: " + url);
        mDownloadListener = (DownloadListener) params[1];

        File file = null;
        try {
            URL ur = new URL(url);
            // This connection supplies only the length and headers. The body is read from
            // ur.openStream(), which opens a second connection.
            URLConnection conn = ur.openConnection();
            conn.connect();
            // -1 when the server sends no length, and in that case no progress is published.
            int lenghtOfFile = conn.getContentLength();
            String headerField = conn.getHeaderField("Content-Disposition");
            if (mFileName == null) {
                mFileName = getFileName(headerField, url);
            }
            file = getFile(mFilePath, mFileName);
            // Both streams are closed however the copy ends.
            try (FileOutputStream fos = new FileOutputStream(file);
                 InputStream is = new BufferedInputStream(ur.openStream())) {
                // A 1 MiB buffer; each pass writes only the count bytes just read.
                byte data[] = new byte[1024 * 1024];
                long total = 0;
                int count;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    fos.write(data, 0, count);
                    // Percent of bytes received so far. For example, 512 KiB of a 2 MiB file gives 25.
                    // No length known, no percent.
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 is computed without int overflow before
                        // the division.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                }
            }
            Log.d("Retrofit\t\tdownload finish...file: " + file.getPath());

        } catch (Exception e) {
            e.printStackTrace();
            mException = e;
            // A null result together with the stored exception sends onPostExecute to
            // onDownloadError.
            file = null;
        }
        return file;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread with the single percent value that was published.
        mDownloadListener.onDownloadProcess(values[0]);
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        // The choice depends only on mException, not on whether result is null.
        if (mException == null) {
            mDownloadListener.onDownloadFinished(result);
        } else {
            mDownloadListener.onDownloadError(mException);
        }
    }

    /**
     * Takes the text after "filename=" up to the next parameter, removes surrounding quotes and
     * any directory part so the file stays in the target directory. For example, "a/b.txt"
     * becomes "b.txt". No filename, an empty name, "." or ".." falls back to a name guessed from
     * the URL.
     */
    private String getFileName(String headerField, String url) {
        String fileName = null;
        if (headerField != null) {
            int lastQuote = headerField.indexOf("filename=");
            // "filename=" is nine characters long. For the header attachment; filename="r.pdf";
            // size=3, the split on ";" yields "r.pdf" with its quotes, which the next step strips.
            fileName = lastQuote < 0 ? "" : headerField.substring(lastQuote + 9).split(";")[0].trim();
            if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                fileName = fileName.substring(1, fileName.length() - 1);
            }
            // lastIndexOf gives -1 when there is no separator, so +1 keeps the whole name; taking
            // the max handles both / and \.
            fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                fileName = null;
            }
        }
        if (fileName == null) {
            // Reached when there is no header or it gives no usable name.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            fileName = URLUtil.guessFileName(url, null, fileExtension);
        }
        return fileName;
    }

    private File getFile(String path, String fileName) {
        File dir = new File(path);
        // Creates the directory and any missing parents, and leaves an existing directory as it
        // is.
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public void executeTask(String url, DownloadListener downloadListener) {
        // Passes the URL and the listener in the order doInBackground reads them. An AsyncTask
        // runs only once, so a second call on the same instance throws.
        execute(url, downloadListener);
    }


    /**
     * All three callbacks arrive on the UI thread, through onProgressUpdate and onPostExecute.
     */
    public interface DownloadListener {

        public void onDownloadFinished(File file);

        public void onDownloadError(Exception e);

        public void onDownloadProcess(int percent);
    }
}
