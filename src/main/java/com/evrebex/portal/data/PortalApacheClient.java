/*
 * Builds the HTTP transport that Retrofit's ApacheClient drives. One DefaultHttpClient with
 * connect and read timeouts serves every request of this instance, and an execute hook strips a
 * header before each send.
 */
package com.evrebex.portal.data;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

import retrofit.client.ApacheClient;

/**
 * Apache HttpClient transport of the adapters, with the timeouts of DefaultConfig. The client sets
 * Content-Length from the body itself, so the header that full logging adds to a request is
 * dropped.
 */
public class PortalApacheClient extends ApacheClient {

    public PortalApacheClient() {
        super(createHttpClient());
    }

    private static HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        // The connect timeout limits opening the socket, and the SO timeout limits each wait for
        // data; both are in milliseconds in this API.
        HttpConnectionParams.setConnectionTimeout(params, DefaultConfig.CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DefaultConfig.READ_TIMEOUT);
        return new DefaultHttpClient(params);
    }

    @Override
    protected HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        // DefaultHttpClient writes Content-Length itself and rejects a request that already
        // carries one, so every copy is removed first.
        request.removeHeaders("Content-Length");
        return super.execute(client, request);
    }
}
