/*
 * Reusable title bar that inflates its own layout with a back arrow, a title, and right-hand text
 * and icon. Every constructor reaches the three-argument one, which calls initView. initView sizes
 * the bar, finds the children and wires their clicks, so the setters work right after
 * construction. The back arrow finishes the host activity. The right text and icon report to a
 * TitleBarOnClickListener if one is set.
 */
package com.dalberel.doctor.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.utils.UIUtils;

public class TitleBar extends FrameLayout {


    private View view;
    private TextView textView;
    private TextView id_title;
    private ImageView iv_back;
    private TextView id_right;
    private ImageView id_iv_right;

    public TitleBar(Context context) {
        this(context, null);
    }


    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this as the root attaches the layout as a child, so the returned view is
        // this bar itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_title_theme, this);

        RelativeLayout rl_tilte =  view.findViewById(R.id.rl_tilte);
        ViewGroup.LayoutParams lp = rl_tilte.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT>=19){
            lp.height= UIUtils.getDimens(R.dimen.dp_70);
        }else {
            lp.height= UIUtils.getDimens(R.dimen.dp_50);
        }
        rl_tilte.setLayoutParams(lp);

        iv_back = view.findViewById(R.id.iv_back);
        id_title = view.findViewById(R.id.id_title);
        id_right = view.findViewById(R.id.id_right);
        id_iv_right = view.findViewById(R.id.id_iv_right);
        // Must follow the findViewById calls above, since initEvent sets listeners on those
        // fields.
        initEvent();

    }


    public void setIdRight(boolean IsRight, boolean IsIvRight) {
        id_right.setVisibility(IsRight ? VISIBLE : GONE);
        id_iv_right.setVisibility(IsIvRight ? VISIBLE : GONE);
    }

    public void setRightText(String rightText) {
        id_right.setText(rightText);
    }

    public void setTitleText(String title) {
        id_title.setText(title);
    }

    public void setLeftBack(boolean bool) {
        iv_back.setVisibility(bool ? VISIBLE : GONE);
    }
    public void setIvRight(int drawable) {
        id_iv_right.setImageResource(drawable);
        // Asks for a new layout pass so a differently sized image is measured again.
        requestLayout();
    }

    private void initEvent() {
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        id_iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitleBarOnClickListener)
                    mTitleBarOnClickListener.OnRightIv();
            }
        });
        id_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitleBarOnClickListener) {
                    mTitleBarOnClickListener.OnRight();
                }
            }
        });

    }

    private TitleBarOnClickListener mTitleBarOnClickListener;

    public void setmTitleBarOnClickListener(TitleBarOnClickListener titleBarOnClickListener) {
        mTitleBarOnClickListener = titleBarOnClickListener;
    }


    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface TitleBarOnClickListener {

        void OnRight();

        void OnRightIv();
    }


}
