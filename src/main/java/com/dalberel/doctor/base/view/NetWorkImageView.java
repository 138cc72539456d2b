/*
 * ImageView that loads pictures from URLs with Glide. Every constructor calls init, which binds a
 * RequestManager to the view's context. setURL then loads the given address into this view through
 * that manager.
 */
package com.dalberel.doctor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class NetWorkImageView extends ImageView {
    public RequestManager mRequestManager;
    public NetWorkImageView(Context context){
        super(context);
        init();
    }
    public NetWorkImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    public NetWorkImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }
    private void init(){
        mRequestManager =  Glide.with(getContext());
    }

    public void setURL(String url){
        mRequestManager.load(url).into(this);
    }

}
