/*
 * Turns an OkHttp response into a model of the class that subclasses return from getModel. A fresh
 * instance is made by reflection. On HTTP 200 it is filled from the response body; on any other
 * status, that status goes into its code field. Transport errors show a toast instead.
 */
package com.dalberel.doctor.base.callback;

import android.annotation.TargetApi;
import android.os.Build;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.model.BaseOneModel;
import com.dalberel.doctor.utils.UIUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OneModelCallBack<T extends BaseOneModel> extends Callback<T> {
    public T model;



    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public T parseNetworkResponse(Response response) throws IOException {

        try {
            // Needs an accessible no-argument constructor on the class getModel returns.
            model = getModel().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        int code = response.code();
        if (code  == 200) {
            String string = response.body().string();
            model = (T)model.json2Model(string);
        }else{
            model.code = code;
        }
        return model;

    }




    public abstract Class<T> getModel();

    @Override
    public void onError(Call call, Exception e) {
        UIUtils.showToast(UIUtils.getString(R.string.Request_data));
    }

}
