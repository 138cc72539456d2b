/*
 * ImageView subclass that obtains a Glide RequestManager for its context when constructed and uses
 * it in setURL to load an image from the given address into itself.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 加载网络图片控件
 */

public class NetWorkImageView extends ImageView {
	public RequestManager mRequestManager ;  
    
    public NetWorkImageView(Context context){
    	super(context);
    	init();
    }
    
    public NetWorkImageView(Context context,AttributeSet attr){
    	super(context, attr);
    	init();
    }
    
    public NetWorkImageView(Context context,AttributeSet attr,int defStyle){
    	super(context, attr, defStyle);
    	init();
    }
    
    /**
     * Every constructor calls this, so mRequestManager is always set before setURL can use it.
     */
    private void init(){
    	mRequestManager = Glide.with(getContext());
    }

    public void setURL(String url){
    	mRequestManager.load(url).into(this) ;  
    }
}
