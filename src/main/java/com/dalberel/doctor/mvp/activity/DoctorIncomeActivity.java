/*
 * Lists the doctor's paid orders page by page, with the total balance in a header. Loading starts
 * in onStart and again on pull-to-refresh, both resetting pageNo to 1, while load-more requests
 * the current pageNo. successDoctorIncome fills the header and the list, then advances pageNo. The
 * shared fields pageNo and hasNextPage decide whether the next response replaces or extends the
 * list and whether load-more asks the server again.
 */
package com.dalberel.doctor.mvp.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.mvp.BaseMVPActivity;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.entity.OrdersEntity;
import com.dalberel.doctor.fragment.adapter.RecyclerAdapter;
import com.dalberel.doctor.fragment.adapter.RecyclerViewHolder;
import com.dalberel.doctor.fragment.adapter.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.dalberel.doctor.mvp.imp.DoctorIncomeImp;
import com.dalberel.doctor.mvp.presenter.DoctorIncomePresenter;
import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.SVProgressHUDUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorIncomeActivity extends BaseMVPActivity<DoctorIncomeActivity, DoctorIncomePresenter> implements RecyclerAdapter.OnItemClickListener, DoctorIncomeImp {

    private TextView tv_doctor_income_title;
    private XRecyclerView mRecyclerView;
    private View id_back;
    private List<OrdersEntity> mOrders = new ArrayList<>();
    private RecyclerAdapter<OrdersEntity> mAdapter;
    /**
     * Kept as the server's string, and compared with "true" in onLoadMore. It is null until the
     * first response, so load-more before then only stops the spinner.
     */
    private String hasNextPage;
    /**
     * The next page to request. It is reset to 1 on start and on refresh, and raised by one after
     * each successful response.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_income;
    }

    @Override
    protected void initView() {
        // The loading overlay shown here is dismissed in successDoctorIncome or failed.
        SVProgressHUDUtils.show(this, UIUtils.getString(R.string.SVProgressHUD_loading));
        TextView id_title = findViewById(R.id.id_title);
        id_back = findViewById(R.id.id_back);
        assert id_title != null;
        id_title.setText(UIUtils.getString(R.string.title_docotr_income));

        View v_line = findViewById(R.id.v_line);
        assert v_line != null;
        v_line.setVisibility(View.GONE);
        tv_doctor_income_title = findViewById(R.id.tv_doctor_income_title);
        mRecyclerView = findViewById(R.id.xrv_doctor_income);
    }

    @Override
    protected void initData() {
        id_back.setOnClickListener(this);
        initRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so returning from another screen
        // reloads page 1.
        pageNo = 1;
        httpIncome(pageNo);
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


    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(21);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.down);
        mAdapter = new RecyclerAdapter<OrdersEntity>(R.layout.item_doctor_income, mOrders) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, OrdersEntity item) {
                LogUtils.e(item.subsEffectTime);
                TextView tv_doctor_income_title = (TextView) viewHolder.findViewById(R.id.tv_doctor_income_title);
                TextView tv_doctor_income_money = (TextView) viewHolder.findViewById(R.id.tv_doctor_income_money);
                TextView tv_doctor_income_time = (TextView) viewHolder.findViewById(R.id.tv_doctor_income_time);

                tv_doctor_income_title.setText(item.subsElementTitle);
                tv_doctor_income_money.setText(String.format("%s %s", item.subsFinalPrice, UIUtils.getString(R.string.sumBalance)));
                String time = "";
                // A time that cannot be converted is logged and the row shows an empty time
                // instead of failing the bind.
                try {
                    time = TimeUtils.ConverToDate(item.subsOrderTime, TimeUtils.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_doctor_income_time.setText(time);
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadingListener(mLoadingListener);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(UIUtils.getColor(R.color.text_gray9))
                .size(UIUtils.getDimens(R.dimen.dp_double8))
                .margin(0, 0).build());
    }

    @Override
    public void onItemClick(int position) {

    }

    XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            httpIncome(pageNo);
        }

        @Override
        public void onLoadMore() {
            // Requests pageNo, which already points one past the last page received. For example,
            // after page 1 arrives pageNo is 2, so load-more asks for page 2.
            if ("true".equals(hasNextPage)) {
                httpIncome(pageNo);
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    };

    public void httpIncome(int pageNo) {
        mPresents.getDoctorIncome(String.valueOf(pageNo));
    }

    @Override
    protected DoctorIncomePresenter createPresenter() {
        return new DoctorIncomePresenter(this);
    }

    @Override
    public void success(String msg) {

    }

    @Override
    public void failed(String msg) {
        // Both refresh and load-more indicators are stopped, since the failed request could have
        // come from either.
        SVProgressHUDUtils.dismiss();
        UIUtils.showToast(msg);
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void successDoctorIncome(HttpResult httpResult) {
        SVProgressHUDUtils.dismiss();
        if (httpResult != null) {
            tv_doctor_income_title.setText(String.format("%s %s", httpResult.sumBalance, UIUtils.getString(R.string.sumBalance)));
            hasNextPage = httpResult.hasNextPage;
            // mOrders is replaced by the response list rather than extended, and the adapter
            // decides how to merge it.
            mOrders = httpResult.ordersEntitys;
            // Page 1 goes to the adapter with true and ends the pull-to-refresh. Later pages go
            // with false and end the load-more. pageNo is raised only after a non-null response,
            // so a null result or a failure makes the next load-more request the same page again.
            if (pageNo == 1) {
                mAdapter.addItems(mOrders, true);
                mRecyclerView.refreshComplete();
            } else {
                mAdapter.addItems(mOrders, false);
                mRecyclerView.loadMoreComplete();
            }
            pageNo += 1;
        }
    }
}
