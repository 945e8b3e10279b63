/*
 * Uploads files through DataUploader to the local backend and checks that each returned URL serves
 * the same bytes, then lists and deletes the photo. Report records whichever callback fired. Most
 * waits stop on success or on error, so a failure ends the wait early and the next assertion
 * fails.
 */
package com.evrebex.android.Data.Files;

import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrebex.BackendRule;
import com.evrebex.portal.data.app.cloud.domain.CloudFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** Records what the uploader reports. */
    static class Report implements DataUploader.OnUploadFilesListener {
        String url;
        CloudFiles files;
        boolean deleted;
        /**
         * Holds the status from onError, or -1 from onException.
         */
        Integer error;

        public void onUploadFinish(String ossUrl) {
            url = ossUrl;
        }

        public void onGetSucceed(CloudFiles cloudFiles) {
            files = cloudFiles;
        }

        public void onDeleteSucceed() {
            deleted = true;
        }

        public void onError(int status) {
            error = status;
        }

        public void onException(Exception e) {
            error = -1;
        }
    }

    /**
     * Reads the whole response body from the URL using plain Java networking.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void uploadListDownloadAndDelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            // 3000 bytes following a pattern cast to byte, so a truncated or shifted copy would
            // not match.
            bytes[i] = (byte) (i * 7);
        }
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        DataUploader uploader = DataUploader.newInstance(context);

        Report uploaded = new Report();
        uploader.uploadFiles(file, "photos", uploaded);
        // Either a URL or an error ends the wait; an error leaves url null and the next line
        // fails.
        await(() -> uploaded.url != null || uploaded.error != null);
        // The URL must sit under the backend's file route for the photos folder.
        assertTrue(uploaded.url, uploaded.url.startsWith("http://127.0.0.1:18080/portal/api/cloud/files/photos/"));
        assertArrayEquals(bytes, download(uploaded.url));
        // A file with no extension goes too.
        File notes = new File(context.getCacheDir(), "notes");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write(bytes);
        }
        Report plain = new Report();
        // Goes into a different folder, so the photos listing below still has one entry.
        uploader.uploadFiles(notes, "docs", plain);
        await(() -> plain.url != null || plain.error != null);
        assertArrayEquals(bytes, download(plain.url));

        Report listed = new Report();
        uploader.getFiles("photos", new ArrayList<>(), listed);
        await(() -> listed.files != null || listed.error != null);
        // Only the photo is in photos, because the notes upload went to docs.
        assertEquals(1, listed.files.getList().size());
        // The listed entry is the last path part of the upload URL, just before .json.
        assertTrue(uploaded.url.endsWith("/" + listed.files.getList().get(0) + ".json"));

        Report deleted = new Report();
        // Deleted using its folder and full URL.
        uploader.deleteFiles("photos", uploaded.url, deleted);
        await(() -> deleted.deleted || deleted.error != null);
        Report empty = new Report();
        uploader.getFiles("photos", new ArrayList<>(), empty);
        // This wait has no error case, so a failed listing would run until the timeout.
        await(() -> empty.files != null);
        assertTrue(empty.files.getList().isEmpty());
    }
}
