/*
 * Runs the portal activity under Robolectric against the backend held by BackendRule, and
 * separately sends the data channel's requests to a JDK HttpServer on the loopback address. The
 * first test seeds two list rows and starts the activity. It waits for the page's first callback,
 * then calls the JavaScript bridge and the data channel directly and checks that the a and b
 * parameters pick the right row. The second test records what the server receives for a GET with
 * query, parameters and cookies, and for a file upload.
 */
package com.evrebex.portal;

import static com.evrebex.AppDriver.idle;
import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evrebex.BackendRule;
import com.evrebex.portal.data.utils.DataConnectionUtils;
import com.evrebex.portal.data.utils.DataUtils;
import com.evrebex.portal.data.valueobject.DataParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The portal's web shell and its data channel. */
@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Inserts a row into the backend's list collection, carrying a name and the two fields a and b
     * that the list requests below select on.
     */
    private void item(String name, String a, String b) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("a", a);
        item.addProperty("b", b);
        server.backend.insert("list", item);
    }

    @Test
    public void shellLoadsItsPageAndRequestsThroughTheChannel() throws Exception {
        // Both rows share a=1 and differ in b, so a=1&b=3 should match only two and a=1&b=2 only
        // one.
        item("one", "1", "2");
        item("two", "1", "3");
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // Takes the web view as the first child of the content frame, so this breaks if the
        // activity adds any view before it.
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) portal.findViewById(android.R.id.content)).getChildAt(0));
        // The page loads, the list request answers on its own thread, then the page is called back.
        await(() -> "javascript:callback('','');".equals(web.getLastLoadedUrl()));

        // The page reaches only the methods marked for JavaScript.
        Object top = web.getJavascriptInterface("$top");
        // The method is looked up on the registered object's runtime class, so an override of
        // process that lacks the annotation fails here.
        assertNotNull(top.getClass().getMethod("process", String.class, String.class, String.class, String.class)
                .getAnnotation(JavascriptInterface.class));
        ((PortalInterface) top).process("/api/wcm/v1/list.json", "post", "a=1&b=3", "shown");
        // Lets the request's answer reach the web view before the last loaded URL is read.
        idle();
        String call = web.getLastLoadedUrl();
        // The answer must invoke the function named in the request and hold only the row matching
        // b=3.
        assertTrue(call, call.startsWith("javascript:shown('") && call.contains("two") && !call.contains("one"));

        DataParams get = new DataParams();
        get.url("/api/wcm/v1/list.json").get().parameterContent("a=1&b=2");
        // Uses the channel without the page; getString() on the result gives the raw JSON body
        // parsed here.
        JsonObject answer = JsonParser.parseString(DataUtils.getDataChannel().process(get).getResult().getString()).getAsJsonObject();
        assertEquals(1, answer.getAsJsonArray("list").size());
        assertEquals("one", answer.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void channelRequestsAsAServerReadsThem() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 makes the system pick a free port, which is read back through getAddress() below.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Logs each request as raw query, Cookie header and body joined by " | ", so one
            // string shows where the channel put each part.
            seen.add(exchange.getRequestURI().getRawQuery() + " | " + exchange.getRequestHeaders().getFirst("Cookie")
                    + " | " + new String(body, StandardCharsets.UTF_8));
            // The length 2 is the byte count of the {} body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        host.start();
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/echo";

        DataParams get = new DataParams();
        get.url(url + "?a=1").get().parameterContent("b=2").addCookie("sid", "7").addCookie("lang", "zh");
        DataUtils.getDataChannel().process(get).getResult();
        // For a GET the parameter content is appended to the existing query with &, giving
        // a=1&b=2. The cookies are joined as name=value with "; " in the order added, and the body
        // is empty.
        assertEquals("a=1&b=2 | sid=7; lang=zh | ", seen.get(0));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "hi".getBytes());
        DataParams upload = new DataParams();
        upload.url(url).post().getFileContent().add(file);
        DataConnectionUtils.upload(upload);
        host.stop(0);
        // The file's multipart part names it in its header, then comes a blank line, the content
        // hi, and the line break before the next boundary.
        assertTrue(seen.get(1), seen.get(1).contains("filename=\"note.txt\"\r\n\r\nhi\r\n--"));
    }
}
