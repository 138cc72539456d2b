/*
 * Shows the logged-in doctor's profile screen and starts the avatar change, logout and the
 * DoctorTimeActivity, DoctorIncomeActivity and DoctorCodeActivity screens. Each onStart asks
 * MinePresenter for the doctor record. getDoctorUser caches its fields in ConfigUtils and fills
 * the views, while failed refills the views from that cache. A photo picked from the gallery is
 * shown from disk at once and its path is handed to the presenter, whose imgHead callback then
 * shows the server copy. Logout needs a confirmation, then presenter.loginExit; success opens
 * LoginActivity and signs out of the EMClient chat session.
 */
package com.dalberel.doctor.mvp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.base.view.CircleImageView;
import com.dalberel.doctor.entity.DoctorUser;
import com.dalberel.doctor.mvp.imp.MineImp;
import com.dalberel.doctor.mvp.presenter.MinePresenter;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.ImageViewUtils;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.SVProgressHUDUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.List;

public class MineActivity extends BaseMVPActivity<MineActivity, MinePresenter> implements MineImp {
    private static final int REQUEST_CODE = 1;
    private View ll_mine_time;
    private View ll_mine_code;
    private CircleImageView img_mine_head;
    private View ll_mine_income;
    private TextView tv_mine_name;
    private TextView tv_mine_departments;
    private TextView tv_mine_hospital;
    private View id_back;
    private View mine_login_exit;

    /**
     * 返回一个presenter 用于MVP模式中的V层和P层处理
     *
     * @return BasePresent
     */
    @Override
    protected MinePresenter createPresenter() {
        // The presenter gets this activity as its view, so its results come back through success,
        // failed, getDoctorUser and imgHead.
        return new MinePresenter(this);
    }

    /**
     * @return the id of the activity layout don't be null
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    /**
     * you can find views at this method,if you like,you can call findViewById or find views by use ButterKnife
     */
    @Override
    protected void initView() {
        ll_mine_time = findViewById(R.id.ll_mine_time);
        ll_mine_code = findViewById(R.id.ll_mine_code);
        img_mine_head = findViewById(R.id.img_mine_head);
        ll_mine_income = findViewById(R.id.ll_mine_income);
        TextView id_title = findViewById(R.id.id_title);
        tv_mine_name = findViewById(R.id.tv_mine_name);
        tv_mine_departments = findViewById(R.id.tv_mine_departments);
        tv_mine_hospital = findViewById(R.id.tv_mine_hospital);
        assert id_title != null;
        id_title.setText(UIUtils.getString(R.string.mine_title));
        id_back = findViewById(R.id.id_back);
        mine_login_exit = findViewById(R.id.mine_login_exit);
        // The avatar border takes the title bar's theme colour.
        img_mine_head.setBorderColor(UIUtils.getColor(R.color.theme_title_color));
    }

    /**
     * you can init data at this method,such as set adapter,http network,and message to UI
     */
    @Override
    protected void initData() {
        // The loading HUD opened here stays up until getDoctorUser or failed dismisses it after
        // the onStart request returns.
        SVProgressHUDUtils.show(this, UIUtils.getString(R.string.SVProgressHUD_loading));
        // All six targets share this activity as their listener, and the base class routes each
        // click to processClick.
        ll_mine_time.setOnClickListener(this);
        img_mine_head.setOnClickListener(this);
        ll_mine_income.setOnClickListener(this);
        id_back.setOnClickListener(this);
        ll_mine_code.setOnClickListener(this);
        mine_login_exit.setOnClickListener(this);
    }

    /**
     * if you want to process the click event,please write your code at this method,this method will call by onClick();
     *
     * @param view 被点击的View
     */
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.img_mine_head:
                // Opens the gallery for a single picture; the result arrives in
                // mOnHanlderResultCallback, not in onActivityResult.
                ImageViewUtils.openGallerySingle(mOnHanlderResultCallback);
                break;

            case R.id.ll_mine_time:
                startActivity(new Intent(UIUtils.getContext(), DoctorTimeActivity.class));
                break;

            case R.id.ll_mine_income:
                startActivity(new Intent(UIUtils.getContext(), DoctorIncomeActivity.class));
                break;

            case R.id.ll_mine_code:
                startActivity(new Intent(UIUtils.getContext(), DoctorCodeActivity.class));
                break;

            case R.id.id_back:
                finish();
                break;

            case R.id.mine_login_exit:
                // The dialog has no title and no destructive button, and mOnItemClick receives
                // whichever button is pressed.
                AlertView alertView = new AlertView(null,
                        UIUtils.getString(R.string.toast_alert_doctor_login_exit),
                        UIUtils.getString(R.string.btn_affirm), new String[]{UIUtils.getString(R.string.btn_cancel)},
                        null, this, AlertView.Style.Alert, mOnItemClick);
                alertView.show();
                break;
        }
    }

    /**
     * gallery的callback接口
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            for (int i = 0; i < resultList.size(); i++) {
                LogUtils.i(resultList.get(i).getPhotoPath());
                String photoPath = "file://" + resultList.get(i).getPhotoPath();
                img_mine_head.setURL(photoPath);
                SVProgressHUDUtils.show(MineActivity.this, UIUtils.getString(R.string.toast_mine_home_img));
                mPresents.setImageUrl(resultList.get(i).getPhotoPath());
                SVProgressHUDUtils.dismiss();
            }
        }

        // A failed or cancelled pick leaves the current avatar and HUD as they are.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 登录退出的监听器
     */
    OnItemClickListener mOnItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // the affirm button is placed in the cancel slot, which reports position -1
            if (position == -1) {
                SVProgressHUDUtils.show(MineActivity.this, UIUtils.getString(R.string.toast_login_loading));
                mPresents.loginExit();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The request runs on every onStart, so the profile refreshes whenever the user comes back
        // from a screen opened here.
        mPresents.getDoctorUser();
    }

    @Override
    public void success(String msg) {
        SVProgressHUDUtils.dismiss();
        // This screen closes before LoginActivity opens, so Back from the login screen does not
        // return here. The extra uses "is_exit" as both key and value.
        finish();
        Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
        intent.putExtra("is_exit", "is_exit");
        startActivity(intent);
        loginExitHuanxin();
    }

    @Override
    public void failed(String msg) {
        SVProgressHUDUtils.dismiss();
        // Falls back to values that an earlier getDoctorUser stored in ConfigUtils. The avatar is
        // the stored hostUrl followed by the relative "url".
        img_mine_head.setURL(ConfigUtils.get("hostUrl") + ConfigUtils.get("url"));
        tv_mine_name.setText(ConfigUtils.get("userName"));
        tv_mine_departments.setText(ConfigUtils.get("doc_title"));
        tv_mine_hospital.setText(ConfigUtils.get("doc_hospital"));
    }

    public void loginExitHuanxin() {
        // The true argument asks the chat SDK to unbind the device token. All three callbacks are
        // empty, so the toast below appears at once and does not wait for or report the outcome.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        UIUtils.showToast(UIUtils.getString(R.string.setting_login_exit));
    }

    @Override
    public void getDoctorUser(DoctorUser doctorUser) {
        SVProgressHUDUtils.dismiss();
        // These keys form the shared cache that failed reads back. PhoneConsultNextActivity also
        // reads "url" for the doctor's image. The token is stored under "XL-TOKEN".
        ConfigUtils.put("url", doctorUser.url);
        ConfigUtils.put("userName", doctorUser.userName);
        ConfigUtils.put("doc_title", doctorUser.doc_title);
        ConfigUtils.put("doc_hospital", doctorUser.doc_hospital);
        ConfigUtils.put("wxUrl", doctorUser.wxUrl);
        ConfigUtils.put("XL-TOKEN", doctorUser.tokenKey);
        // The server sends a relative image path, and the stored hostUrl is put in front of it.
        img_mine_head.setURL(ConfigUtils.get("hostUrl") + doctorUser.url);
        tv_mine_name.setText(doctorUser.userName);
        tv_mine_departments.setText(doctorUser.doc_title);
        tv_mine_hospital.setText(doctorUser.doc_hospital);
    }

    @Override
    public void imgHead(String url) {
        // The uploaded image's path is also relative to hostUrl. Dismissing the HUD here covers
        // the upload flow.
        img_mine_head.setURL(ConfigUtils.get("hostUrl") + url);
        SVProgressHUDUtils.dismiss();
    }
}
