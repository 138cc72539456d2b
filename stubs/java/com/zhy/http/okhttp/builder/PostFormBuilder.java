// Stand-in for the okhttputils library's PostFormBuilder: a POST with the params as a url-encoded
// form, or as multipart/form-data when files were added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private static class FileInput {
        final String name;
        final String fileName;
        final File file;

        FileInput(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }

    private Map<String, String> params;
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FileInput(name, fileName, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            for (FileInput input : files) {
                MediaType type = MediaType.parse(guessMimeType(input.fileName));
                multipart.addFormDataPart(input.name, input.fileName, RequestBody.create(type, input.file));
            }
            body = multipart.build();
        }
        // The body is posted as built, while okhttputils wraps the request body in a counting body
        // that reports upload progress to the callback's inProgress, which this stub never does.
        Request.Builder builder = new Request.Builder().url(url).post(body);
        appendHeaders(builder);
        return new RequestCall(builder.build());
    }

    private static String guessMimeType(String fileName) {
        String type = null;
        if (fileName != null) {
            // The raw file name is looked up here, whereas okhttputils URL-encodes the name before
            // the lookup.
            type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        }
        return type != null ? type : "application/octet-stream";
    }
}
