/*
 * Shows a full-screen pager of ConsultationFile images received under "urls". Each page is a
 * NetWorkImageView loaded from hostUrl plus the file's fileUrl. A counter reading "n/total" starts
 * at the first image and follows onPageSelected. dispatchTouchEvent sees every touch before the
 * pager does and closes the activity on a quick tap.
 */
package com.dalberel.doctor.mvp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.view.NetWorkImageView;
import com.dalberel.doctor.entity.ConsultationFile;
import com.dalberel.doctor.mvp.view.HackyViewPager;
import com.dalberel.doctor.utils.ConfigUtils;

import java.util.List;

public class ViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private SamplePagerAdapter samplePagerAdapter;
    private List<ConsultationFile> urls;
    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // If the extra is missing, urls is null and the size call below throws.
        urls = getIntent().getParcelableArrayListExtra("urls");
        mViewPager = findViewById(R.id.view_pager);
        textView = findViewById(R.id.title);
        // With 3 files the counter starts at "1/3".
        textView.setText(String.format("%d/%d", 1, urls.size()));
        samplePagerAdapter = new SamplePagerAdapter(urls);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(samplePagerAdapter);
    }

    /**
     * Touch state used by dispatchTouchEvent; moveCount is cleared only on ACTION_UP.
     */
    private long timeDown;
    private long timeUp;
    private int moveCount;

    // A quick tap without much dragging closes the viewer.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) timeDown = System.currentTimeMillis();
        // Each move after the fourth pushes timeDown 300 ms earlier, so a drag of 5 or more moves
        // never counts as a tap.
        if (action == MotionEvent.ACTION_MOVE && ++moveCount > 4) timeDown -= 300;
        // Worked case: down at 0 ms and up at 80 ms gives 80 < 100, so the activity finishes. With
        // 6 moves before an up at 80 ms, moves 5 and 6 pull timeDown to -600, the gap is 680 ms,
        // and the viewer stays open. The event still goes to super either way.
        if (action == MotionEvent.ACTION_UP) {
            timeUp = System.currentTimeMillis();
            moveCount = 0;
            if (Math.abs(timeUp - timeDown) < 100) finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's position starts at 0, so 1 is added for the counter.
        textView.setText(String.format("%d/%d", position + 1, urls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The adapter is static and keeps only the list, so it holds no reference to the activity.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        private List<ConsultationFile> urls;

        public SamplePagerAdapter(List<ConsultationFile> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new view is built for each page the pager asks for, and destroyItem removes it
            // again. Views are never reused.
            NetWorkImageView photoView = new NetWorkImageView(container.getContext());
            photoView.setURL(ConfigUtils.get("hostUrl") + urls.get(position).fileUrl);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so matching by identity is
            // enough.
            return view == object;
        }
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }
}
