/*
 * Builds Retrofit RestAdapters for a server address, chosen by a RestAdapterConfig value. Each
 * adapter uses PortalApacheClient as its HTTP client, and the debug variants add full logging
 * through RetrofitLog. The base builders set a PortalDataConverter with no fixed type. The JSON
 * and STRING choices replace it with one fixed to JSONObject or String, and the DEFAULT choices
 * keep it.
 */
package com.evrebex.portal.data;

import com.evrebex.portal.data.utils.RetrofitLog;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

public class RestAdapterFactory {

    public static RestAdapter createRestAdapter(String address, RestAdapterConfig config) {
        return getBuilder(address, config).build();
    }

    public static RestAdapter createRestAdapter(String address, RestAdapterConfig config, RequestInterceptor requestInterceptor) {
        return getBuilder(address, config).setRequestInterceptor(requestInterceptor).build();
    }

    private static RestAdapter.Builder getBuilder(String address, RestAdapterConfig config) {
        RestAdapter.Builder builder;
        // Any value not listed, which is only DEBUG_DEFAULT, gets the plain debug builder. A null
        // config throws NullPointerException at this switch.
        switch (config) {
            case RELEASE_STRING:
                builder = getReleaseBuilder(address).setConverter(new PortalDataConverter(String.class));
                break;
            case RELEASE_JSON:
                builder = getReleaseBuilder(address).setConverter(new PortalDataConverter());
                break;
            case RELEASE_DEFAULT:
                builder = getReleaseBuilder(address);
                break;
            case DEBUG_STRING:
                builder = getDebugBuilder(address).setConverter(new PortalDataConverter(String.class));
                break;
            case DEBUG_JSON:
                builder = getDebugBuilder(address).setConverter(new PortalDataConverter());
                break;
            default:
                builder = getDebugBuilder(address);
        }
        return builder;
    }

    public static RestAdapter.Builder getDebugBuilder(String address) {
        // Starts from the release setup, so the server is kept. The converter and client are set
        // again with the same kinds, and logging is added.
        return getReleaseBuilder(address)
                .setLog(RetrofitLog.getInstance())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new PortalDataConverter(null))
                .setClient(new Client.Provider() {
                    @Override
                    public Client get() {
                        return new PortalApacheClient();
                    }
                });
    }

    public static RestAdapter.Builder getReleaseBuilder(String address) {
        return new RestAdapter.Builder()
                .setServer(address)
                .setConverter(new PortalDataConverter(null))
                .setClient(new Client.Provider() {
                    @Override
                    public Client get() {
                        return new PortalApacheClient();
                    }
                });
    }

    public enum RestAdapterConfig {
        RELEASE_JSON, RELEASE_STRING, RELEASE_DEFAULT, DEBUG_JSON, DEBUG_STRING, DEBUG_DEFAULT
    }
}
