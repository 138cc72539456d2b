/*
 * Lists text consultations (consultType "0") for the stored userId in a pull-to-refresh, load-more
 * list fetched ten at a time from HttpStrings.consultation, with rows sliding in from the left.
 * initData builds the list. onStart and pull-to-refresh set the shared pageNo to 1 and request it.
 * Load-more asks for pageNo again while the last reply's hasNextPage is true. mOneModel uses
 * pageNo at reply time to pick between starting the list and extending it, then increments it. A
 * tapped row opens ChatActivity for a one-to-one chat with that row's user.
 */
package com.dalberel.doctor.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalberel.doctor.R;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.chat.ChatActivity;
import com.dalberel.doctor.base.chat.Constant;
import com.dalberel.doctor.base.fragment.BaseFragment;
import com.dalberel.doctor.base.http.HttpStrings;
import com.dalberel.doctor.base.http.HttpUtils;
import com.dalberel.doctor.base.http.RequestCode;
import com.dalberel.doctor.base.view.CircleImageView;
import com.dalberel.doctor.entity.ListEntity;
import com.dalberel.doctor.entity.TxtPhoneData;
import com.dalberel.doctor.fragment.adapter.RecyclerAdapter;
import com.dalberel.doctor.fragment.adapter.RecyclerViewHolder;
import com.dalberel.doctor.fragment.adapter.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.dalberel.doctor.mvp.activity.LoginActivity;
import com.dalberel.doctor.utils.ConfigUtils;
import com.dalberel.doctor.utils.TimeUtils;
import com.dalberel.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import okhttp3.Call;

public class TxtFragment extends BaseFragment implements RecyclerAdapter.OnItemClickListener {
    private XRecyclerView mRecyclerView;
    /**
     * Handed to the adapter when it is built; each successful reply reassigns this field to that
     * reply's list before it goes to addItems.
     */
    private List<ListEntity> mTxtList = new ArrayList<>();
    private RecyclerAdapter<ListEntity> mAdapter;
    private SVProgressHUD mSVProgressHUD;

    public static TxtFragment instance() {
        return new TxtFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initView() {

    }

    /**
     * Runs from initData once the layout exists. It sets the layout manager, the row animator, the
     * adapter, the listeners, the divider and the empty view.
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

        // Newly inserted rows animate in from the left, using the recyclerview-animators library.
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator());


        mAdapter = new RecyclerAdapter<ListEntity>(R.layout.item_common, mTxtList) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, ListEntity item) {
                TextView txt_tv_name = (TextView) viewHolder.findViewById(R.id.txt_tv_name);
                TextView txt_tv_content = (TextView) viewHolder.findViewById(R.id.txt_tv_content);
                TextView txt_tv_datetime = (TextView) viewHolder.findViewById(R.id.txt_tv_datetime);
                TextView txt_tv_prompt = (TextView) viewHolder.findViewById(R.id.txt_tv_prompt);
                View iv_prompt = viewHolder.findViewById(R.id.iv_prompt);
                CircleImageView txt_img_head = (CircleImageView) viewHolder.findViewById(R.id.txt_img_head);
                txt_tv_name.setText(item.userName);
                txt_tv_content.setText(item.consultTitle);
                txt_img_head.setURL(ConfigUtils.get("hostUrl") + item.userUrl);
                // If ConverToDate throws, the row shows an empty time instead of failing.
                String time = "";
                try {
                    time = TimeUtils.ConverToDate(item.consultDate, TimeUtils.MONTH_DAY_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt_tv_datetime.setText(time);
                // Status "0" shows the marker and hides the text with INVISIBLE, which keeps its
                // space, so the row does not reflow. Any other status shows the grey
                // consult_finish text. Calling equals on the field requires a non-null
                // consultStatus.
                if (item.consultStatus.equals("0")) {
                    iv_prompt.setVisibility(View.VISIBLE);
                    txt_tv_prompt.setVisibility(View.INVISIBLE);
                } else {
                    iv_prompt.setVisibility(View.GONE);
                    // a recycled row may still have the prompt hidden
                    txt_tv_prompt.setVisibility(View.VISIBLE);
                    txt_tv_prompt.setText(UIUtils.getString(R.string.consult_finish));
                    txt_tv_prompt.setTextColor(UIUtils.getColor(R.color.text_gray6));
                }
            }
        };
        mAdapter.setOnItemClickListener(TxtFragment.this);
        mRecyclerView.setAdapter(mAdapter);
        // The header spinner shows at once; refreshComplete in the callback hides it.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadingListener(mLoadingListener);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(UIUtils.getColor(R.color.text_gray9))
                .size(UIUtils.getDimens(R.dimen.dp_double8))
                .margin(0, 0)
                .build());
        mRecyclerView.setEmptyView(view);
    }

    @Override
    public void onItemClick(int position) {
        ListEntity entity = mAdapter.getItem(position);
        Intent intent = new Intent(UIUtils.getContext(), ChatActivity.class);
        // The chat partner is given by userYunAccount rather than a row index. chatType is single,
        // and the consult's status is sent along under "consultStatus".
        intent.putExtra("userId", entity.userYunAccount);
        intent.putExtra("chatType", Constant.CHATTYPE_SINGLE);
        intent.putExtra("consultStatus",entity.consultStatus);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from page 1.
        pageNo = 1;
        httpTxt(pageNo);
    }

    @Override
    protected void initData() {
        super.initData();
        initRecyclerView();
    }

    /**
     * Differs from the phone tab only in consultType "0". The page is sent as text (1 is sent as
     * "1") with a page size of 10.
     */
    private void httpTxt(int pageNo) {
        Map<String, String> map = new HashMap<>();
        String userId = ConfigUtils.get("userId");
        map.put("doctorId", userId);
        map.put("consultType", "0");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        HttpUtils.get(HttpStrings.consultation, map, mOneModel);
    }

    XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            httpTxt(pageNo);
        }

        @Override
        public void onLoadMore() {
            // Starts false, so until a reply reports more pages, load-more only closes the footer.
            if (hasNextPage) {
                httpTxt(pageNo);
            } else {
                mRecyclerView.loadMoreComplete();
            }

        }
    };
    private boolean hasNextPage;
    /**
     * Reset to 1 on start and refresh and raised by one on each success. After the first page
     * loads it is 2, and the next load-more requests page 2.
     */
    private int pageNo = 1;
    OneModelCallBack<TxtPhoneData> mOneModel = new OneModelCallBack<TxtPhoneData>() {


        @Override
        public void onResponse(TxtPhoneData response) {
            // Replies with any code other than SUCCESS, FAIL or DISABLEDOUT fall through every
            // branch and leave both spinners running.
            if (response.code == RequestCode.SUCCESS) {
                mTxtList = response.objEntity.list;
                hasNextPage = response.objEntity.hasNextPage;
                // Chosen by pageNo at reply time: page 1 passes true and ends the refresh, later
                // pages pass false and end the load-more.
                if (pageNo == 1) {
                    mAdapter.addItems(mTxtList, true);
                    mRecyclerView.refreshComplete();
                } else {
                    mAdapter.addItems(mTxtList, false);
                    mRecyclerView.loadMoreComplete();
                }
                // Only success moves to the next page, so a failed page is asked for again.
                pageNo++;
            } else if (RequestCode.FAIL == response.code) {
                // Code 99 here only stops the header and footer. No message is shown.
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
            // Unlike the other two tabs, this first runs the base onError, then stops both
            // indicators.
            super.onError(call, e);
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public Class<TxtPhoneData> getModel() {
            return TxtPhoneData.class;
        }
    };
}
