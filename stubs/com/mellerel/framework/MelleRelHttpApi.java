// Stand-in for the host SDK's MelleRelHttpApi: posts a map as a form to each URL in turn until one answers.
package com.mellerel.framework;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

import org.json.JSONException;
import org.json.JSONObject;

public class MelleRelHttpApi {
    public enum MelleRelHttpMethod { POST }

    public JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> params) {
        return sendSync(method, new String[]{url}, params);
    }

    /** The answer as JSON, or null when no URL answers or the answer is not JSON. */
    public JSONObject sendSync(MelleRelHttpMethod method, String[] urls, Map<String, String> params) {
        String answer = post(urls, params);
        try {
            return answer == null ? null : new JSONObject(answer);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The first answer's text, or null when no URL answers. */
    public static String post(String[] urls, Map<String, String> params) {
        StringJoiner form = new StringJoiner("&");
        params.forEach((key, value) -> form.add(URLEncoder.encode(key, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8)));
        for (String url : urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // This URL gave no answer: try the next one.
            }
        }
        return null;
    }
}
