package com.hjq.http;

import okhttp3.OkHttpClient;

/**
 * Replacement for EasyHttp (com.hjq.http): the client and the server that every request uses.
 */
public final class EasyConfig {
    private static EasyConfig instance;

    private final OkHttpClient client;
    private String server;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        return instance;
    }

    public EasyConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public String getServer() {
        return server;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void into() {
        instance = this;
    }
}
