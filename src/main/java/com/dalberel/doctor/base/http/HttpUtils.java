/*
 * Sends form requests through OkHttpUtils and hands each response to a OneModelCallBack. Every
 * send method first calls getToken. getToken rebuilds the shared static tokenMap with the XL-TOKEN
 * value that ConfigUtils holds at that moment, so the header carries the latest stored token, not
 * one captured earlier. The map is then applied as request headers before execute runs the call
 * with the callback.
 */
package com.dalberel.doctor.base.http;

import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.constants.Constants;
import com.dalberel.doctor.utils.ConfigUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    public static Map<String, String> tokenMap;
    public static void getToken() {
        tokenMap = new HashMap<>();
        tokenMap.put(Constants.XL_TOKEN,ConfigUtils.get(Constants.XL_TOKEN));
    }

    public static void post(String httpUrl, Map<String, String> params, OneModelCallBack model){
        getToken();
        OkHttpUtils.post().url(httpUrl).headers(tokenMap).params(params).build().execute(model);

    }
    public static void get(String httpUrl, Map<String, String> params, OneModelCallBack model){
        getToken();
        OkHttpUtils.get().url(httpUrl).headers(tokenMap).params(params).build().execute(model);

    }
    /**
     * Each paramsFileUrl entry becomes a file part named by its key, read from the path in its
     * value. params are sent as form fields.
     */
    public static void postFiles(String httpUrl, Map<String, String> paramsFileUrl, Map<String, String> params, OneModelCallBack model) {
        getToken();
        PostFormBuilder post = OkHttpUtils.post();

        Set<String> keys = paramsFileUrl.keySet();
        for (String key : keys) {
            // The key serves as both the part name and the uploaded file name; the value is used
            // only as the path to read.
            post = post.addFile(key,key,new File(paramsFileUrl.get(key)));
        }
        post.url(httpUrl).headers(tokenMap).params(params).build().execute(model);

    }

    public static void postFiles(String httpUrl, List<String> paramsFileUrl, Map<String, String> params, OneModelCallBack model) {
        getToken();
        PostFormBuilder post = OkHttpUtils.post();

        for (String key : paramsFileUrl) {
            // Each path is used as the part name, the file name and the file to read, so every
            // part carries the full path as its name.
            post = post.addFile(key, key, new File(key));
        }
        post.url(httpUrl).headers(tokenMap).params(params).build().execute(model);

    }
    public static void postFile(String httpUrl, String paramsFileUrl, Map<String, String> params, OneModelCallBack model){
        getToken();
        PostFormBuilder post = OkHttpUtils.post();
        File file = new File(paramsFileUrl);
        // The part name is fixed as "file", and the uploaded name is only the last path segment,
        // e.g. /sdcard/a.jpg is sent as a.jpg.
        post.addFile("file", file.getName(),file).url(httpUrl).headers(tokenMap).params(params).build().execute(model);

    }

    public static void delete(String httpUrl, Map<String, String> paramsFileUrl, Map<String, String> params, OneModelCallBack model){
        getToken();
        OkHttpUtils.delete().headers(params).url(httpUrl).build().execute(model);

    }

    public static void setToken(String token) {
        // Empties the shared header map; the next request refills it from ConfigUtils through
        // getToken.
        tokenMap.clear();
    }
}
