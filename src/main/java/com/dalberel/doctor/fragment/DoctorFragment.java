/*
 * Shows a doctor's order list as a pull-to-refresh, load-more list filled page by page from
 * HttpStrings.myorders. initData builds the list and its adapter. onStart and pull-to-refresh
 * reset the shared pageNo to 1 and send a request. Load-more requests the current pageNo only
 * while the string hasNextPage from the last reply is "true". The callback mOneModel reads pageNo
 * when a reply arrives to decide whether the reply starts the list or extends it, then advances
 * pageNo, so page numbers stay aligned only while requests and replies alternate. Tapping a row
 * opens DoctorDetailsActivity with that row's entity.
 */
package com.dalberel.doctor.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.constants.Constants;
import com.dalberel.doctor.base.fragment.BaseFragment;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.view.CircleImageView;
import com.dalberel.doctor.entity.DoctorData;
import com.dalberel.doctor.entity.SubsListEntity;
import com.dalberel.doctor.fragment.adapter.RecyclerAdapter;
import com.dalberel.doctor.fragment.adapter.RecyclerViewHolder;
import com.dalberel.doctor.fragment.adapter.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.dalberel.doctor.mvp.activity.DoctorDetailsActivity;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The fragment is the click listener for its own adapter, so onItemClick receives adapter
 * positions.
 */
public class DoctorFragment extends BaseFragment implements RecyclerAdapter.OnItemClickListener {
    private XRecyclerView mRecyclerView;
    /**
     * Handed to the adapter when it is built; onResponse later points this field at each reply's
     * list before passing that list to addItems.
     */
    private List<SubsListEntity> mTxtList = new ArrayList<>();
    private RecyclerAdapter<SubsListEntity> mAdapter;
    /**
     * Paging flag from the last successful reply, kept as a string: only the exact text "true"
     * lets onLoadMore fetch another page, so null or any other value ends paging.
     */
    private String hasNextPage;
    /**
     * Set after the first FAIL message is shown and never cleared in this class, so one fragment
     * instance shows at most one FAIL toast.
     */
    private boolean isToast;

    public static DoctorFragment instance() {
        return new DoctorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initView() {

    }

    /**
     * Looks views up by id, so it must run once the layout exists; initData calls it. It wires the
     * adapter, click listener, loading listener, divider and empty view onto the list.
     */
    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.xrv_txt);
        View view = findViewById(R.id.tv_emptv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置头部 刷新样式
        mRecyclerView.setRefreshProgressStyle(22);
        // 设置底部 加载样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.down);

        // Row views are reused between positions, so every value shown must be set again on each
        // bind.
        mAdapter = new RecyclerAdapter<SubsListEntity>(R.layout.item_common, mTxtList) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, SubsListEntity subsListEntity) {
                TextView txt_tv_name = (TextView) viewHolder.findViewById(R.id.txt_tv_name);
                TextView txt_tv_content = (TextView) viewHolder.findViewById(R.id.txt_tv_content);
                TextView txt_tv_datetime = (TextView) viewHolder.findViewById(R.id.txt_tv_datetime);
                TextView txt_tv_prompt = (TextView) viewHolder.findViewById(R.id.txt_tv_prompt);
                LinearLayout ll_common = (LinearLayout) viewHolder.findViewById(R.id.ll_common);
                CircleImageView txt_img_head = (CircleImageView) viewHolder.findViewById(R.id.txt_img_head);
                View iv_prompt = viewHolder.findViewById(R.id.iv_prompt);

                LogUtils.e(subsListEntity.userUrl);
                txt_img_head.setURL(ConfigUtils.get("hostUrl") + subsListEntity.userUrl);
                txt_tv_name.setText(subsListEntity.subsPersonName);
                txt_tv_content.setText(subsListEntity.subsNeedAdvice);
                // Falls back to an empty label when ConverToDate throws, so one bad timestamp
                // blanks that row's time instead of failing the bind.
                String time = "";
                try {
                    time = TimeUtils.ConverToDate(subsListEntity.createTime, TimeUtils.MONTH_DAY_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt_tv_datetime.setText(time);
                // This list never shows the iv_prompt marker; the status text set by status() is
                // its only state cue.
                iv_prompt.setVisibility(View.GONE);
                status(subsListEntity.subsStatus, txt_tv_prompt, ll_common);

            }
        };
        mAdapter.setOnItemClickListener(DoctorFragment.this);
        mRecyclerView.setAdapter(mAdapter);
        // Shows the header spinner at once, before the first reply; refreshComplete in the
        // callback hides it.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadingListener(mLoadingListener);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(UIUtils.getColor(R.color.text_gray9))
                .size(UIUtils.getDimens(R.dimen.dp_double8))
                .margin(0, 0)
                .build());
        mRecyclerView.setEmptyView(view);
    }


    /**
     * Maps a status to a label and colour in txt_tv_prompt by comparing it with four Constants
     * values. An empty or null status, or one that matches none of them, leaves the TextView as it
     * was. ll_common is passed in but not changed here.
     */
    public void status(String status, TextView txt_tv_prompt, LinearLayout ll_common) {
        if (!TextUtils.isEmpty(status)) {
            if (Constants.orderAccept.equals(status)) {
                txt_tv_prompt.setText(UIUtils.getString(R.string.text_orderAccept));
                txt_tv_prompt.setTextColor(UIUtils.getColor(R.color.theme_color));
            } else if (Constants.newOrder.equals(status)) {
                txt_tv_prompt.setText(UIUtils.getString(R.string.text_newOrder));
                txt_tv_prompt.setTextColor(UIUtils.getColor(R.color.status_new_order));
            } else if (Constants.orderRefuse.equals(status)) {
                txt_tv_prompt.setText(UIUtils.getString(R.string.text_orderRefuse));
                txt_tv_prompt.setTextColor(UIUtils.getColor(R.color.text_gray6));
            } else if (Constants.OrderAccomplish.equals(status)) {
                txt_tv_prompt.setText(UIUtils.getString(R.string.text_OrderAccomplish));
                txt_tv_prompt.setTextColor(UIUtils.getColor(R.color.text_gray6));
            }
        }
    }


    @Override
    public void onItemClick(int position) {
        // The entity is passed as the extra "SubsListEntity", so its type has to be one that
        // Intent.putExtra accepts, such as Serializable or Parcelable.
        SubsListEntity entity = mAdapter.getItem(position);
        Intent intent = new Intent(UIUtils.getContext(), DoctorDetailsActivity.class);
        intent.putExtra("SubsListEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts it reloads page 1, so the list refreshes whenever the
        // fragment is started again.
        pageNo = 1;
        httpTxt(pageNo);
    }

    @Override
    protected void initData() {
        super.initData();
        initRecyclerView();
    }

    /**
     * The parameter shadows the pageNo field. The page is sent as text (2 becomes "2") with a
     * fixed page size of 10, and the stored userId is sent as doctorId.
     */
    private void httpTxt(int pageNo) {
        Map<String, String> map = new HashMap<>();
        String userId = ConfigUtils.get("userId");
        map.put("doctorId", userId);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        HttpUtils.get(HttpStrings.myorders, map, mOneModel);
    }


    XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            httpTxt(pageNo);

        }

        @Override
        public void onLoadMore() {
            // A reply whose flag is "false" or missing skips the request and just closes the
            // footer, so load-more does not spin with nothing to fetch.
            if ("true".equals(hasNextPage)) {
                httpTxt(pageNo);
            } else {
                mRecyclerView.loadMoreComplete();
            }

        }
    };

    /**
     * Next page to ask for. onStart and onRefresh set it to 1 and each successful reply adds one;
     * after page 1 succeeds it is 2, so the next load-more requests page 2.
     */
    private int pageNo = 1;
    OneModelCallBack<DoctorData> mOneModel = new OneModelCallBack<DoctorData>() {


        @Override
        public void onResponse(DoctorData response) {
            // The branch follows the reply's code. A code other than SUCCESS, FAIL or DISABLEDOUT
            // matches no branch, so neither spinner is stopped.
            if (response.code == RequestCode.SUCCESS) {
                mTxtList = response.objUserEntities;
                hasNextPage = response.hasNextPage;
                // Uses the field's value when the reply arrives. Page 1 passes true and ends the
                // refresh; later pages pass false and end the load-more.
                if (pageNo == 1) {
                    mAdapter.addItems(mTxtList, true);
                    mRecyclerView.refreshComplete();
                } else {
                    mAdapter.addItems(mTxtList, false);
                    mRecyclerView.loadMoreComplete();
                }
                // Only success advances the counter, so after FAIL or onError the next load-more
                // asks for the same page again.
                pageNo++;
            } else if (RequestCode.FAIL == response.code) {
                if (!isToast) {
                    UIUtils.showToast(response.msg);
                    isToast = true;
                }
                // Both indicators are stopped because the reply may answer either a refresh or a
                // load-more.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            } else if (RequestCode.DISABLEDOUT == response.code) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public Class<DoctorData> getModel() {
            return DoctorData.class;
        }
    };
}
