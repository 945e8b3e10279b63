package com.evrebex.portal.data.utils;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.app.AppService;
import com.evrebex.portal.data.channel.DataChannelImpl;
import com.evrebex.portal.data.config.DataConfig;

/**
 * 数据通道的入口: the shared config and new channels that use it.
 */
public class DataUtils {

    public static DataConfig getConfig() {
        return AppService.get(DataConfig.class);
    }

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
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n");
    }
}
