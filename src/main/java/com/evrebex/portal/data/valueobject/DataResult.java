/*
 * Collects one raw HTTP answer as the channel fills it in: the bytes, content type, status,
 * cookies, headers, any exception and a success flag, plus the thread and channel it came from.
 * getString decodes the text from the bytes on every call, while the JSON view is built once on
 * the first getConvert call and then kept.
 */
package com.evrebex.portal.data.valueobject;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.channel.DataThread;
import com.evrebex.portal.data.convert.DataConvert;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据接口返回类: one raw HTTP result, its body read as text or JSON on demand.
 */
public class DataResult {
    private byte[] bytes;
    private String contentType;
    private int responseCode;
    private String responseMessage;
    /**
     * For a repeated name, only the last value added is kept.
     */
    private final Map<String, String> cookies = new HashMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();
    private Exception exception;
    /**
     * Starts as TRUE; only setSucceed can mark a failure.
     */
    private Boolean succeed = Boolean.TRUE;
    private DataThread thread;
    private DataChannel source;
    private DataConvert convert;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void addCookie(String name, String value) {
        cookies.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Boolean getSucceed() {
        return succeed;
    }

    public void setSucceed(Boolean succeed) {
        this.succeed = succeed;
    }

    public DataThread getThread() {
        return thread;
    }

    public void setThread(DataThread thread) {
        this.thread = thread;
    }

    public void setSource(DataChannel source) {
        this.source = source;
    }

    /**
     * The body decoded with the charset of the content type (UTF-8 when none); null without a body.
     */
    public String getString() {
        if (bytes == null) {
            return null;
        }
        String charset = "UTF-8";
        if (contentType != null && contentType.contains("charset=")) {
            // For "text/html; charset=GBK" the text after "charset=" gives GBK; 8 is the length of
            // "charset=".
            charset = contentType.substring(contentType.indexOf("charset=") + 8).trim();
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default.
            return new String(bytes);
        }
    }

    public DataConvert getConvert() {
        // The convert is built on the first call and cached, so bytes set later never reach it;
        // with no body, an empty convert is made.
        if (convert == null) {
            String content = getString();
            convert = content != null ? new DataConvert(content) : new DataConvert();
        }
        return convert;
    }

    public <T> T getConvertObject(Class<T> type) {
        // Reads the typed object from that same cached convert.
        return getConvert().getObject(type);
    }
}
