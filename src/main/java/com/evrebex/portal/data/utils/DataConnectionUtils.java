/*
 * Sends HTTP requests described by a DataParams through HttpURLConnection and turns each reply
 * into a DataResult. Every public request method opens its connection through getConnection, which
 * resolves the URL with getUrl and sets cookies, timeouts, method, content type and extra headers.
 * The method then writes a body if it has one, reads the reply with readStream and builds the
 * result with getResult. Any exception is logged and returned as a DataResult marked not
 * succeeded, carrying the exception and its message, and the connection is disconnected in
 * finally. The server address and the timeout come from the shared configuration in DataUtils.
 */
package com.evrebex.portal.data.utils;

import com.evrebex.portal.data.valueobject.DataParams;
import com.evrebex.portal.data.valueobject.DataParams.NameValue;
import com.evrebex.portal.data.valueobject.DataResult;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataConnectionUtils {

    private static String TwoHyphens = "--";
    /**
     * Marks the start of each multipart part and, with "--" after it, the end of the body in
     * upload; by the multipart format it must not appear inside any part.
     */
    private static String boundary = "****************fD4fH3gL0hK7aI6";
    // Multipart bodies break lines with CRLF on every platform.
    private static String lineEnd = "\r\n";

    /**
     * Any URL that contains "http" counts as absolute. Others get the configured server in front
     * with one slash between, so "api/x" and "/api/x" both become server + "/api/x". Only GET
     * requests get the parameter content appended here, after "?" or, when a query already exists,
     * after "&".
     */
    private static String getUrl(final DataParams params) {
        String url = params.getUrl();
        if (url.indexOf("http") == -1) {
            url = DataUtils.getConfig().getServer() + (url.indexOf("/") == 0 ? "" : "/") + url;
        }
        if ("get".equalsIgnoreCase(params.getMethod())) {
            String parameter = params.getParameterContentString();
            if (parameter != null && !"".equals(parameter)) {
                if (url.indexOf("?") == -1) {
                    url = url + "?" + parameter;
                } else {
                    url = url + "&" + parameter;
                }
            }
        }
        return url;
    }

    /**
     * Reads a whole file into memory; a file longer than Integer.MAX_VALUE bytes returns null
     * instead of an array.
     */
    public static byte[] getBytes(final File file) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);

            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                return null;
            }
            byte[] bytes = new byte[(int) length];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked for, so the loop runs until the array is full
            // or the stream reports its end with -1.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
            // The stream ended before file.length() bytes arrived; failing here keeps a partly
            // filled array, padded with zero bytes, from being returned.
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return bytes;
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Writes one file part and uses the key as both field name and file name. An IOException
     * becomes a RuntimeException, which the catch in upload still turns into a failed result.
     */
    private static void addContent(final String key, final byte[] content, final DataOutputStream steam) {
        StringBuilder split = new StringBuilder();
        split.append(TwoHyphens + boundary + lineEnd);
        split.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key + "\"" + lineEnd);
        split.append(lineEnd);
        try {
            steam.writeBytes(split.toString());
            steam.write(content, 0, content.length);
            steam.writeBytes(lineEnd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each file's name serves as both field name and file name, and each file is read fully into
     * memory before it is written.
     */
    private static void addContent(final List<File> files, final DataOutputStream steam) {
        for (File file : files) {
            StringBuilder split = new StringBuilder();
            split.append(TwoHyphens + boundary + lineEnd);
            split.append("Content-Disposition: form-data; name=\"" + file.getName() + "\"; filename=\""
                    + file.getName() + "\"" + lineEnd);
            split.append(lineEnd);
            try {
                steam.writeBytes(split.toString());
                byte[] content = getBytes(file);
                steam.write(content, 0, content.length);
                steam.writeBytes(lineEnd);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * All text fields go out as one string. DataOutputStream.writeBytes keeps only the low eight
     * bits of each char, so each character is sent as a single byte.
     */
    private static void addFormField(final List<NameValue> nameValues, final DataOutputStream steam) {
        StringBuilder sb = new StringBuilder();
        for (NameValue nameValue : nameValues) {
            sb.append(TwoHyphens + boundary + lineEnd);
            sb.append("Content-Disposition: form-data; name=\"" + nameValue.name + "\"" + lineEnd);
            sb.append(lineEnd);
            sb.append(nameValue.value + lineEnd);
        }
        try {
            steam.writeBytes(sb.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static HttpURLConnection getConnection(final DataParams params) throws Exception {
        URL url = new URL(getUrl(params));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // The cookies in params go with this connection alone, in one Cookie header.
        StringBuilder cookies = new StringBuilder();
        for (NameValue nameValue : params.getCookies()) {
            cookies.append(cookies.length() == 0 ? "" : "; ").append(nameValue.name).append('=').append(nameValue.value);
        }
        if (cookies.length() > 0) {
            urlConnection.setRequestProperty("Cookie", cookies.toString());
        }
        // One configured value, in milliseconds, serves as both the connect and the read timeout.
        int timeout = DataUtils.getConfig().getTimeout();
        urlConnection.setReadTimeout(timeout);
        urlConnection.setConnectTimeout(timeout);
        // Trimmed and upper-cased, so " post " becomes POST; HttpURLConnection throws for a method
        // name it does not know.
        urlConnection.setRequestMethod(params.getMethod().trim().toUpperCase());
        // A path that contains ".json" or ".xml" anywhere picks that type, so "/a.json/b" sends
        // application/json.
        if (url.getPath().lastIndexOf(".json") != -1) {
            urlConnection.setRequestProperty("Content-Type", "application/json");
        } else if (url.getPath().lastIndexOf(".xml") != -1) {
            urlConnection.setRequestProperty("Content-Type", "application/xml");
        } else
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Extra headers come after the defaults and use addRequestProperty, so a Content-Type
        // given here adds a second value instead of replacing the one chosen above.
        for (NameValue nameValue : params.getHeaders()) {
            urlConnection.addRequestProperty(nameValue.name, nameValue.value);
        }
        return urlConnection;
    }

    /**
     * With no body bytes, the result gets only the content type.
     */
    public static DataResult getResult(final HttpURLConnection urlConnection) throws Exception {
        return getResult(null, urlConnection);
    }

    public static DataResult getResult(final byte[] content, final HttpURLConnection urlConnection) throws Exception {
        DataResult result = new DataResult();
        result.setBytes(content);
        result.setContentType(urlConnection.getContentType());
        // The response code, message and headers are read only when a body was read; with null
        // content they stay unset.
        if (content != null) {
            result.setResponseCode(urlConnection.getResponseCode());
            result.setResponseMessage(urlConnection.getResponseMessage());
            Map<String, List<String>> map = urlConnection.getHeaderFields();
            Set<String> set = map.keySet();
            for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
                String key = iterator.next();
                List<String> list = map.get(key);
                // Set-Cookie values go to the cookies and every other header, including the status
                // line under a null key, goes to the headers. Each list is flattened by
                // Arrays.deepToString, so two cookies become "[a=1, b=2]".
                if (key != null && key.equals("Set-Cookie")) {
                    result.addCookie(key, Arrays.deepToString(list.toArray()));
                } else {
                    result.addHeader(key, Arrays.deepToString(list.toArray()));
                }
            }
        }
        return result;
    }

    public static DataResult upload(final DataParams params) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getConnection(params);

            // Replaces the configured connect timeout with two minutes; the read timeout stays as
            // configured.
            urlConnection.setConnectTimeout(120000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            // The method is forced to POST and the Content-Type to multipart, replacing what
            // getConnection set from params and from the path.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            urlConnection.connect();

            DataOutputStream steam = new DataOutputStream(urlConnection.getOutputStream());
            // The order matters: file parts first, then text fields, then the closing boundary,
            // which must come last.
            addContent(params.getFileContent(), steam);
            addFormField(params.getParameterContent(), steam);
            steam.writeBytes(TwoHyphens + boundary + TwoHyphens + lineEnd);
            steam.flush();
            // Reading the input stream sends the request and waits for the reply; a 4xx or 5xx
            // status throws here and ends in the catch.
            byte[] content = readStream(urlConnection.getInputStream());

            return getResult(content, urlConnection);
        } catch (Exception e) {
            DataResult result = new DataResult();
            result.setException(e);
            result.setSucceed(Boolean.FALSE);
            result.setResponseMessage(e.getMessage());
            DataLog.error(e);
            return result;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sends the string content as the body with the method taken from params. Parameter content is
     * never written to the body, though for GET it still reaches the URL through getUrl.
     */
    public static DataResult content(final DataParams params) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getConnection(params);
            urlConnection.setDoOutput(true);
            // A chunk length of 0 lets the connection choose its default chunk size, so the body
            // is streamed without a Content-Length.
            urlConnection.setChunkedStreamingMode(0);
            urlConnection.setUseCaches(false);

            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            // Encoded with the charset named in params; an unknown name throws
            // UnsupportedEncodingException and gives a failed result.
            out.write(params.getStringContent().getBytes(params.getEncoding()));

            out.flush();
            out.close();

            byte[] content = readStream(urlConnection.getInputStream());
            return getResult(content, urlConnection);
        } catch (Exception e) {
            DataResult result = new DataResult();
            result.setException(e);
            result.setSucceed(Boolean.FALSE);
            result.setResponseMessage(e.getMessage());
            DataLog.error(e);
            return result;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    public static DataResult get(final DataParams params) {
        HttpURLConnection urlConnection = null;
        try {
            // Rewrites the URL in params in place, so reusing the same DataParams appends the
            // content again. When the URL already has a "?", the content follows an "&". The
            // parameter content is added by getUrl, as for every GET.
            String url = params.getUrl();
            if (params.getStringContent() != null && !"".equals(params.getStringContent())) {
                if (url.indexOf("?") != -1) {
                    url = url + "&" + params.getStringContent();
                } else {
                    url = url + "?" + params.getStringContent();
                }
                params.setUrl(url);
            }
            // Removes every space from the URL ("a b" gives "ab"), even when there is no string
            // content.
            params.setUrl(params.getUrl().replace(" ",""));
            
            urlConnection = getConnection(params);
            // No body is written; getInputStream sends the request and reads the reply.
            byte[] content = readStream(urlConnection.getInputStream());

            return getResult(content, urlConnection);
        } catch (Exception e) {
            DataResult result = new DataResult();
            result.setException(e);
            result.setSucceed(Boolean.FALSE);
            result.setResponseMessage(e.getMessage());
            DataLog.error(e);
            return result;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The body is the string content, or the parameter content when the string is null or empty;
     * the method comes from params.
     */
    public static DataResult put(final DataParams params) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getConnection(params);
            urlConnection.setDoOutput(true);
            urlConnection.setChunkedStreamingMode(0);
            urlConnection.setUseCaches(false);

            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            if (params.getStringContent() == null || "".equals(params.getStringContent())) {
                out.write(params.getParameterContentString().getBytes(params.getEncoding()));
            } else {
                out.write(params.getStringContent().getBytes(params.getEncoding()));
            }
            out.flush();
            out.close();

            byte[] content = readStream(urlConnection.getInputStream());
            return getResult(content, urlConnection);
        } catch (Exception e) {
            DataResult result = new DataResult();
            result.setException(e);
            result.setSucceed(Boolean.FALSE);
            result.setResponseMessage(e.getMessage());
            DataLog.error(e);
            return result;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Carries its data in the URL: the string content and then the parameter content are appended,
     * and the URL in params is rewritten. No body is written, and the result is built without
     * reading the reply, so only the content type is filled in.
     */
    public static DataResult delete(final DataParams params) {
        HttpURLConnection urlConnection = null;
        try {
            String value = params.getUrl();
            if (params.getStringContent() != null && !"".equals(params.getStringContent())) {
                if (value.indexOf("?") != -1) {
                    value = value + params.getStringContent();
                } else {
                    value = value + "?" + params.getStringContent();
                }
                params.setUrl(value);
            }
            if (params.getParameterContentString() != null && !"".equals(params.getParameterContentString())) {
                if (value.indexOf("?") != -1) {
                    value = value + params.getParameterContentString();
                } else {
                    value = value + "?" + params.getParameterContentString();
                }
                params.setUrl(value);
            }
            params.setUrl(value);
            urlConnection = getConnection(params);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.connect();

            return getResult(urlConnection);
        } catch (Exception e) {
            DataResult result = new DataResult();
            result.setException(e);
            result.setSucceed(Boolean.FALSE);
            result.setResponseMessage(e.getMessage());
            DataLog.error(e);
            return result;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Uses the same body rule as put: the string content, or the parameter content when the string
     * is null or empty.
     */
    public static DataResult post(final DataParams params) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getConnection(params);
            urlConnection.setDoOutput(true);
            urlConnection.setChunkedStreamingMode(0);
            urlConnection.setUseCaches(false);

            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            if (params.getStringContent() == null || "".equals(params.getStringContent())) {
                out.write(params.getParameterContentString().getBytes(params.getEncoding()));
            } else {
                out.write(params.getStringContent().getBytes(params.getEncoding()));
            }
            out.flush();
            out.close();

            byte[] content = readStream(urlConnection.getInputStream());
            return getResult(content, urlConnection);
        } catch (Exception e) {
            DataResult result = new DataResult();
            result.setException(e);
            result.setSucceed(Boolean.FALSE);
            result.setResponseMessage(e.getMessage());
            DataLog.error(e);
            return result;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Copies the stream into memory in reads of up to 1024 bytes until it ends, then closes it, so
     * a caller must not read from it again.
     */
    public static byte[] readStream(final InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

}
