/*
 * Serves a three-byte body from a local HttpServer with a chosen Content-Disposition header,
 * downloads it through AsyncFileDownLoader into the app's cache directory, and checks the saved
 * file's name. The quoted filename parameter wins even when more parameters follow it, and a bare
 * attachment falls back to the last URL segment, app.apk.
 */
package com.evrebex.android.NetWork;

import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/** Downloads named by a file host's Content-Disposition, whatever form it takes. */
@RunWith(RobolectricTestRunner.class)
public class AsyncFileDownLoaderTest {

    /** The name the file downloaded from a host that answers with this header gets. */
    private String downloaded(String disposition) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/files/app.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Disposition", disposition);
            // The declared length of 3 matches the three bytes written, so the body is complete
            // when the exchange closes.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("apk".getBytes());
            exchange.close();
        });
        host.start();
        File[] file = new File[1];
        new AsyncFileDownLoader(RuntimeEnvironment.getApplication().getCacheDir().getPath()).executeTask(
                "http://127.0.0.1:" + host.getAddress().getPort() + "/files/app.apk", new AsyncFileDownLoader.DownloadListener() {
                    public void onDownloadFinished(File done) {
                        file[0] = done;
                    }

                    public void onDownloadError(Exception e) {
                    }

                    public void onDownloadProcess(int percent) {
                    }
                });
        // Only the finished callback fills the slot, so errors and progress updates never end this
        // wait.
        await(() -> file[0] != null);
        // Stopped with no delay, so each call to downloaded starts its own server with its own
        // header.
        host.stop(0);
        return file[0].getName();
    }

    @Test
    public void namedByTheFilenameAloneOrByTheUrl() throws IOException {
        assertEquals("lemon.apk", downloaded("attachment; filename=\"lemon.apk\"; size=3"));
        assertEquals("app.apk", downloaded("attachment"));
    }
}
