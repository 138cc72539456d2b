// Stand-in for the okhttputils library's builder for DELETE requests: a bodiless DELETE carrying
// the headers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class DeleteBuilder extends OkHttpRequestBuilder<DeleteBuilder> {

    @Override
    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).delete();
        appendHeaders(builder);
        return new RequestCall(builder.build());
    }
}
