/*
 * Shows a QR-style image loaded from a URL built from two config values, under a fixed title, with
 * a back button that closes the screen.
 */
package com.dalberel.doctor.mvp.activity;

import android.view.View;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.activity.BaseActivity;
import com.dalberel.doctor.base.view.NetWorkImageView;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.UIUtils;

public class DoctorCodeActivity extends BaseActivity {

    private View id_back;
    private NetWorkImageView iv_wx_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_code;
    }

    @Override
    protected void initView() {
        id_back = findViewById(R.id.id_back);
        iv_wx_code = findViewById(R.id.iv_wx_code);
        TextView id_title = findViewById(R.id.id_title);
        assert id_title != null;
        id_title.setText(UIUtils.getString(R.string.title_doctor_code));
    }

    @Override
    protected void initData() {
        // The URL is the two config entries joined with no separator, so any slash between host
        // and path must already be in one of the values. The back listener is registered here
        // rather than in initView, so clicks are only handled once initData has run.
        iv_wx_code.setURL(ConfigUtils.get("hostUrl") + ConfigUtils.get("wxUrl"));
        id_back.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
        }
    }
}
