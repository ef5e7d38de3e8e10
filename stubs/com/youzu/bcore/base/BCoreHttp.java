// Stand-in for the host SDK's BCoreHttp: posts a map as a form on a background thread and hands the answer to its listener ("" when no URL answers).
package com.youzu.bcore.base;

import com.mellerel.framework.MelleRelHttpApi;

import java.util.Map;

public class BCoreHttp {
    public enum BCoreHttpMethod { POST }

    public interface BCoreHttpListener {
        void onResult(String result);
    }

    public void send(BCoreHttpMethod method, String[] urls, Map<String, String> params, BCoreHttpListener listener) {
        new Thread(() -> {
            String answer = MelleRelHttpApi.post(urls, params);
            listener.onResult(answer == null ? "" : answer);
        }, "BCoreHttp").start();
    }
}
