/*
 * Sends blocking HTTP requests with OkHttp from one shared instance and returns the response body
 * as a string. postJsonRequest sends the map as a JSON object, postRequest sends it as a form
 * body, and getRequest sends it as a URL query string. makeGet wraps getRequest and turns any
 * exception into an empty string. Each call builds its own OkHttpClient and blocks the calling
 * thread until the body has been read.
 */
package com.example.manjierider.net;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.utils.LogUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class API {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static API instance = new API();

    private final String TAG = "NETAPI";

    private API()
    {

    }

    public static API getInstance()
    {
        return instance;
    }

    /**
     * The map's entries become the fields of one JSON object, so {id=7} is sent as {"id":"7"} with
     * body type application/json.
     */
    public String postJsonRequest(String url, Map<String, String> maps) throws IOException {
        LogUtils.i(TAG, System.currentTimeMillis()+",开始请求-->" + url);
        OkHttpClient client = new OkHttpClient();
        JSONObject param = new JSONObject();
        for (String key : maps.keySet()) {
            param.put(key,maps.get(key));
        }
        String json = param.toJSONString();
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Request request = new Request.Builder().addHeader("contentType","application/json;charset=utf-8").url(url).post(requestBody).build();
        Response response = client.newCall(request).execute();
        String result = response.body().string();
        LogUtils.i(TAG, "结果返回时间:-->" + System.currentTimeMillis());
        return result;
    }

    /**
     * Same flow as postJsonRequest, but the entries are form-encoded as key=value pairs instead of
     * JSON.
     */
    public String postRequest(String url, Map<String, String> maps) throws IOException {
        LogUtils.i(TAG, System.currentTimeMillis()+",开始请求-->" + url);
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : maps.keySet()) {
            builder.add(key, maps.get(key));
        }
        Request request = new Request.Builder().addHeader("contentType","application/json;charset=utf-8").url(url).post(builder.build()).build();
        Response response = client.newCall(request).execute();
        String result = response.body().string();
        LogUtils.i(TAG, "结果返回时间:-->" + System.currentTimeMillis());
        return result;
    }


    public String getRequest(String url, Map<String, String> maps) throws IOException {

        OkHttpClient client = new OkHttpClient();
        // Pairs follow the map's iteration order, and keys are appended as given, without
        // encoding. For example, {a=1, b=x&y} yields url?a=1&b=x%26y&, and the trim below drops
        // the last '&'.
        String remoteURL = url + "?";
        for (String key : maps.keySet()) {
            // values are encoded so that characters like '&' or '#' don't break the query
            String value = URLEncoder.encode(String.valueOf(maps.get(key)), "UTF-8");
            remoteURL += key + "=" + value + "&";
        }
        // The URL is trimmed only when a pair was appended, so an empty map leaves it ending in a
        // bare '?'.
        if (maps.size() > 0) {
            remoteURL = remoteURL.substring(0, remoteURL.length() - 1);
        }
        Request request = new Request.Builder().url(remoteURL).build();
        LogUtils.i("SHIXIN", "remoteURL :" + " " + url);
        Response response = client.newCall(request).execute();
        String result = response.body().string();
        return result;
    }

    public String makeGet(String url, Map<String, String> params) {
        String result = "";
        // On any exception, result keeps its initial empty string, so callers get "" rather than a
        // thrown error.
        try {
            result = getRequest(url, params);
            LogUtils.i(TAG, "Login response length: " + (result == null ? 0 : result.length()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
