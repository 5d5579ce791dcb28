/*
 * Shows a VIP checkout screen with an immersive title, two help links from the "vip" config and an
 * auto-scrolling, endlessly paging strip of hints. Hint texts come from "problem_alter" (default
 * R.string.pay_problem_qq), split on "&". initViews inflates one TextView per hint, and the
 * adapter fills it with its text. Clicking either link opens a web view with that URL under
 * "Extra_KEY".
 */
package com.belbelor.piano.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.demono.AutoScrollViewPager;
import com.github.demono.adapter.InfinitePagerAdapter;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.navigator.ToWebViewNavigator;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.evtania.util.ImmersiveTitle;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VipPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView[] problemViews;
    private ActivityTitle activityTitle;
    /**
     * Read when the activity is constructed; an empty value hides the matching button in
     * initViews.
     */
    private String commonProLink = PianoApplication.getConfig().getStringConfig("vip", "common_pro_link");
    private String serviceProLink = PianoApplication.getConfig().getStringConfig("vip", "service_pro_link");
    private AutoScrollViewPager adPager;
    private String[] problemTexts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the status bar visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ImmersiveTitle.createFromLayout(this, R.layout.activity_pay_vip, R.color.activity_title_color);
        // Splitting "a&b" gives two hints, "a&" gives one because trailing empty strings are
        // dropped, and "&" gives none.
        problemTexts = PianoApplication.getConfig().getStringConfigOrDefault("vip", "problem_alter",
                    getString(R.string.pay_problem_qq)).split("&");
        // Called only after problemTexts is set, since the pager setup depends on it.
        initViews();
    }




    @Override
    public void initViews() {
        activityTitle = (ActivityTitle) findViewById(R.id.title);
        activityTitle.setTitle(R.string.checkstand);
        View commonProBtn = findViewById(R.id.common_problem);

        commonProBtn.setOnClickListener(this);
        if (StringUtils.isEmpty(commonProLink)) {
            // INVISIBLE keeps the button's space, while the protocol button below uses GONE and
            // collapses.
            commonProBtn.setVisibility(View.INVISIBLE);
        }
        View serviceProBtn = findViewById(R.id.vip_protocol);
        serviceProBtn.setOnClickListener(this);
        if (StringUtils.isEmpty(serviceProLink)) {
            serviceProBtn.setVisibility(View.GONE);
        }
        adPager = (AutoScrollViewPager) findViewById(R.id.vpAd2);
        // The length check covers a value made only of separators, which splits to an empty array.
        if(null!=problemTexts && problemTexts.length>0){
            // One view per hint is inflated up front; getItemView hands back the same instance for
            // a position and ignores convertView.
            problemViews = new TextView[problemTexts.length];
            for(int i=0;i<problemViews.length;i++){
                problemViews[i] = (TextView) View.inflate(VipPayActivity.this,R.layout.alter_problem_text,null);
            }
            adPager.setAdapter(new MyAdapter(Arrays.asList(problemTexts)));
            adPager.setStopWhenTouch(false);
            adPager.startAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays empty for any view other than the two link buttons.
        String dealLink = "";
        if (v.getId() == R.id.common_problem) {
            dealLink = commonProLink;
        } else if (v.getId() == R.id.vip_protocol) {
            dealLink = serviceProLink;
        }
        new ToWebViewNavigator(VipPayActivity.this)
                .setParams(new DataManager.ParamMap().add("Extra_KEY", dealLink))
                .navigate();
    }

    public class MyAdapter extends InfinitePagerAdapter {
        private List<String> items;
        public MyAdapter(List<String> items){
            this.items = items;
        }
        @Override
        public int getItemCount() {
            // A null list counts as no items.
            return items == null ? 0 : items.size();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup container){
            // Position indexes both arrays; the adapter list and problemViews are both built from
            // problemTexts, so their lengths match.
            problemViews[position].setText(problemTexts[position]);
            return problemViews[position];
        }
    }
}
