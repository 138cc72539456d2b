/*
 * Shows one consultation, received as a ListEntity under "listEntity": the patient's head image,
 * name, sex and birth, date, title, and a grid of attached file images. A consultStatus of "1"
 * means finished: the first reply's summary and advice are shown read-only, and the call button
 * and top-right action are hidden. In any other status the bottom section is hidden. The call
 * button then opens PhoneConsultNextActivity and the top-right action opens FinishConsultActivity,
 * each with the same entity. Tapping any image opens ViewPagerActivity with the whole file list.
 * The presenter's success and failed callbacks do nothing here.
 */
package com.dalberel.doctor.mvp.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.base.mvp.BaseMVPImp;
import com.dalberel.doctor.base.view.CircleImageView;
import com.dalberel.doctor.base.view.NetWorkImageView;
import com.dalberel.doctor.entity.ConsultationFile;
import com.dalberel.doctor.entity.ListEntity;
import com.dalberel.doctor.fragment.adapter.CommonAdapter;
import com.dalberel.doctor.fragment.adapter.ViewHolder;
import com.dalberel.doctor.mvp.presenter.PhoneConsultPresenter;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.ArrayList;

public class PhoneConsultDetailsActivity extends BaseMVPActivity<PhoneConsultDetailsActivity, PhoneConsultPresenter> implements BaseMVPImp {
    private View id_back;
    private View rl_right;
    private TextView id_title;
    private TextView id_right;
    private CircleImageView mImgHead;
    private TextView mName;
    private TextView mContent;
    private TextView mSexOrAge;
    private TextView mTime;
    private GridView mPcImg;
    private NetWorkImageView mStatus;
    private Button btn_PCA_call;
    private View ll_bottom;
    private EditText mFinishSummary;
    private EditText mDoctorPropose;
    private ListEntity mListEntity;

    @Override
    protected PhoneConsultPresenter createPresenter() {
        return new PhoneConsultPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_consult_details;
    }

    /**
     * setBackground, used below, exists only from API 16 (Jelly Bean). The annotation tells lint
     * this method targets that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        // Everything after this depends on the entity. Without the extra it is null, and the
        // status check below throws.
        mListEntity = getIntent().getParcelableExtra("listEntity");
        id_back = findViewById(R.id.id_back);
        rl_right = findViewById(R.id.rl_right);
        ll_bottom = findViewById(R.id.ll_bottom);
        mImgHead = findViewById(R.id.img_phone_consult_details_head);
        mName = findViewById(R.id.tv_phone_consult_details_name);
        mContent = findViewById(R.id.tv_phone_consult_details_content);
        mSexOrAge = findViewById(R.id.tv_phone_consult_details_sex_age);
        mTime = findViewById(R.id.tv_phone_consult_details_time);
        mPcImg = findViewById(R.id.vpul_pc_image);
        mStatus = findViewById(R.id.img_right_status);
        btn_PCA_call = findViewById(R.id.btn_finish_submit);
        id_title = findViewById(R.id.id_title);
        id_right = findViewById(R.id.id_right);
        mFinishSummary = findViewById(R.id.et_finish_summary);
        mDoctorPropose = findViewById(R.id.et_doctor_propose);
        id_right.setText(UIUtils.getString(R.string.finish_consult_right));
        id_right.setVisibility(View.VISIBLE);
        id_title.setText(UIUtils.getString(R.string.title_phone_consult));
        // Putting the constant first keeps a null status on the else branch instead of throwing.
        if ("1".equals(mListEntity.consultStatus)) {
            ll_bottom.setVisibility(View.VISIBLE);
            btn_PCA_call.setVisibility(View.GONE);
            rl_right.setVisibility(View.GONE);
            // Removing the key listener makes both fields read-only while they still show their
            // text.
            mFinishSummary.setKeyListener(null);
            mDoctorPropose.setKeyListener(null);
            // A finished consultation must carry at least one reply, because index 0 is read
            // without a size check.
            mFinishSummary.setText(String.valueOf(mListEntity.consultationReplys.get(0).doctorDirect));
            mDoctorPropose.setText(String.valueOf(mListEntity.consultationReplys.get(0).doctorSuggest));
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        btn_PCA_call.setBackground(UIUtils.getDrawable(R.drawable.btn_call_phone_background_shape));
        btn_PCA_call.setText(UIUtils.getString(R.string.call_phone));
    }

    @Override
    protected void initData() {
        id_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        btn_PCA_call.setOnClickListener(this);
        // initText runs after the listeners are set and fills the header, the image grid and the
        // status badge from mListEntity.
        initText();
    }

    private void initText() {
        mImgHead.setURL(ConfigUtils.get("hostUrl") + mListEntity.userUrl);
        mName.setText(mListEntity.userName);
        // Sex and birth share one line, separated by a space.
        mSexOrAge.setText(String.format("%s %s", mListEntity.userSex, mListEntity.userBirth));
        // If the date cannot be converted, the stack trace is printed and the time view keeps its
        // layout text.
        try {
            mTime.setText(TimeUtils.ConverToDate(mListEntity.consultDate, TimeUtils.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mContent.setText(mListEntity.consultTitle);
        // Each grid cell loads hostUrl plus the file's relative fileUrl. Every cell opens the
        // viewer with the full list and no index, so the viewer always starts on the first image.
        mPcImg.setAdapter(new CommonAdapter<ConsultationFile>(UIUtils.getContext(), mListEntity.consultationFiles, R.layout.item_phone_consult) {
            @Override
            public void convert(ViewHolder helper, ConsultationFile item, int position) {
                NetWorkImageView pcImg = helper.getView(R.id.pc_img);
                pcImg.setURL(ConfigUtils.get("hostUrl") + item.fileUrl);
                pcImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityViewPhoto();
                    }
                });
            }
        });
        // The badge shows record_finish for status "1" and record_waiting for anything else. This
        // equals call is on consultStatus itself, so here a null status throws.
        mStatus.setImageResource(mListEntity.consultStatus.equals("1") ? R.mipmap.record_finish : R.mipmap.record_waiting);

    }

    private void startActivityViewPhoto() {
        Intent intent = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
        // The cast works only if consultationFiles is an ArrayList at runtime; any other List type
        // throws ClassCastException.
        intent.putParcelableArrayListExtra("urls", (ArrayList<? extends Parcelable>) mListEntity.consultationFiles);
        startActivity(intent);
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.btn_finish_submit://接入通话
                Intent intent = new Intent(UIUtils.getContext(), PhoneConsultNextActivity.class);
                // The entity goes on unchanged, so the next screen reads the same phone numbers
                // and user fields.
                intent.putExtra("listEntity", mListEntity);
                startActivity(intent);
                break;
            case R.id.id_back:
                finish();
                break;
            case R.id.rl_right:
                Intent toIntent = new Intent(UIUtils.getContext(), FinishConsultActivity.class);
                toIntent.putExtra("listEntity", mListEntity);
                startActivity(toIntent);
                break;
        }
    }

    @Override
    public void success(String msg) {

    }

    @Override
    public void failed(String msg) {

    }
}
