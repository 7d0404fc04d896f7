/*
 * Chooses the base server URL used for network requests.
 */
package com.torlador.app.utils.http;

import com.torlador.app.utils.DebugUtils;

/**
 * <p/>
 * 网络请求配置相关
 */
public class HttpConfig {
    private static final String url = "https://www.app-server.example/";
    private static final String debugUrl = "https://203.0.113.10/";

    public static final String getServiceUrl() {
        // A torlador.server.url system property overrides both addresses. Without it,
        // DebugUtils.isDebug selects the debug or release address.
        return System.getProperty("torlador.server.url", DebugUtils.isDebug() ? debugUrl : url);
    }
}
