/*
 * Serves as the entry point for data channels. A class initializer reads an optional server
 * setting once, the shared DataConfig comes from AppService, and each getDataChannel call returns
 * a new channel wired to that config.
 */
package com.evrebex.portal.data.utils;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.app.AppService;
import com.evrebex.portal.data.channel.DataChannelImpl;
import com.evrebex.portal.data.config.DataConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 数据通道的入口: the shared config and new channels that use it.
 */
public class DataUtils {

    static {
        // The server is a setting of the app: portal.properties beside its classes.
        Properties settings = new Properties();
        InputStream in = DataUtils.class.getResourceAsStream("/portal.properties");
        try {
            if (in != null) {
                settings.load(in);
                in.close();
            }
        } catch (IOException e) {
            DataLog.error(e);
        }
        // Without the file or the key, the config keeps whatever server it already had.
        if (settings.getProperty("server") != null) {
            getConfig().server(settings.getProperty("server"));
        }
    }

    public static DataConfig getConfig() {
        return AppService.get(DataConfig.class);
    }

    /**
     * Each call builds a fresh channel; only the config is shared among them.
     */
    public static DataChannel getDataChannel() {
        DataChannel channel = new DataChannelImpl();
        channel.setConfig(getConfig());
        return channel;
    }

    /**
     * Escapes a text for a single-quoted JavaScript string.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled: a'b becomes a\'b, and null gives an empty string.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n");
    }
}
