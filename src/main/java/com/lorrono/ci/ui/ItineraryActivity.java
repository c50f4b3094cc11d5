/*
 * Shows one itinerary passed in the launching Intent under the key itinerary: header fields, a
 * trip-state label and header colour, a list of pay orders and four tabbed detail pages. Once the
 * views are bound, afterViews sets up the action bar, reads the extra, fills the header through
 * initData and then attaches the pager. initData leaves the views unfilled when the extra is
 * absent.
 */
package com.lorrono.ci.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryPayOrderAdapter;
import com.lorrono.ci.fragment.ItineraryGuideFragment_;
import com.lorrono.ci.fragment.ItineraryPlanFragment_;
import com.lorrono.ci.fragment.ItineraryTouristFragment_;
import com.lorrono.ci.fragment.ItineraryVehicleFragment_;
import com.lorrono.ci.utils.DateUtil;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryVO;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_itinerary)
public class ItineraryActivity extends AppCompatActivity {

    @ViewById(R.id.tvOrgName)
    TextView tvOrgName;
    @ViewById(R.id.tvItineraryName)
    TextView tvItineraryName;
    @ViewById(R.id.tvDays)
    TextView tvDays;
    @ViewById(R.id.tvItineraryId)
    TextView tvItineraryId;
    @ViewById(R.id.tvDateGo)
    TextView tvDateGo;
    @ViewById(R.id.tvDateBack)
    TextView tvDateBack;
    @ViewById(R.id.tvBusinessType)
    TextView tvBusinessType;
    @ViewById(R.id.tvState)
    TextView tvState;
    @ViewById(R.id.tvCreateByName)
    TextView tvCreateByName;
    @ViewById(R.id.llTitle)
    LinearLayout llTitle;
    @ViewById(R.id.tabItinerary)
    TabLayout tabItinerary;
    @ViewById(R.id.vpItineraryDetail)
    ViewPager vpItineraryDetail;
    @ViewById(R.id.rvOrders)
    RecyclerView rvOrders;

    private Context context;
    private ItineraryVO itinerary;

    @AfterViews
    void afterViews() {
        context = this;
        ActionBar actionBar = getSupportActionBar();
        // The up arrow goes with onSupportNavigateUp, which closes this screen.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("行程单详情");
        // The extra has to be an ItineraryVO or the cast throws. A missing extra gives null, which
        // initData skips.
        itinerary = (ItineraryVO) getIntent().getSerializableExtra("itinerary");
        initData(itinerary);
        initFragment();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish ends this activity directly, whatever the parent navigation in super would do.
        finish();
        return super.onSupportNavigateUp();
    }

    @Click(R.id.tvCopy)
    void tvCopyClick() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        // The clip's label is a fixed string, and its text is the itinerary id of the object read
        // in afterViews.
        ClipData mClipData = ClipData.newPlainText("行程单号", itinerary.getItineraryId());
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(ItineraryActivity.this, "行程单号已拷贝至剪贴板");
    }

    void initData(ItineraryVO itineraryVO) {
        if (itineraryVO != null) {
            // Joining with an empty string turns a null agency name into the text "null" rather
            // than passing null to setText.
            tvOrgName.setText(itineraryVO.getAgencyName() + "");
            tvItineraryName.setText(itineraryVO.getItineraryName());
            // A value of 5 from getDays shows as "5 天".
            tvDays.setText(itineraryVO.getDays() + " 天");
            tvItineraryId.setText(itineraryVO.getItineraryId());
            tvDateGo.setText(DateUtil.format(itineraryVO.getDateGo()));
            tvDateBack.setText(DateUtil.format(itineraryVO.getDateBack()));
            // Shows creator and name as "createBy(createName)". Either part prints as "null" when
            // it is missing.
            tvCreateByName.setText(itineraryVO.getCreateBy() + "(" + itineraryVO.getCreateName() + ")");
            // Codes 11 to 13, 21 to 23 and 31 to 33 each map to their own string resource. Any
            // other code shows a dash.
            switch (itineraryVO.getBusinessType()) {
                case 11:
                    tvBusinessType.setText(R.string.business_type_11);
                    break;
                case 12:
                    tvBusinessType.setText(R.string.business_type_12);
                    break;
                case 13:
                    tvBusinessType.setText(R.string.business_type_13);
                    break;
                case 21:
                    tvBusinessType.setText(R.string.business_type_21);
                    break;
                case 22:
                    tvBusinessType.setText(R.string.business_type_22);
                    break;
                case 23:
                    tvBusinessType.setText(R.string.business_type_23);
                    break;
                case 31:
                    tvBusinessType.setText(R.string.business_type_31);
                    break;
                case 32:
                    tvBusinessType.setText(R.string.business_type_32);
                    break;
                case 33:
                    tvBusinessType.setText(R.string.business_type_33);
                    break;
                default:
                    tvBusinessType.setText("-");
                    break;
            }
            // Before and after are strict comparisons. Now before dateGo gives not begun with a
            // blue header, and now after dateBack gives ended with navy blue. Anything else,
            // including the exact start or end instant, gives in progress with orange.
            Date nowDate = new Date();
            if (nowDate.before(itineraryVO.getDateGo())) {
                tvState.setText(R.string.ci_not_begin);
                llTitle.setBackgroundResource(R.drawable.bg_top_round_blue);
            } else if (nowDate.after(itineraryVO.getDateBack())) {
                tvState.setText(R.string.ci_is_end);
                llTitle.setBackgroundResource(R.drawable.bg_top_round_navy_blue);
            } else {
                tvState.setText(R.string.ci_is_beginning);
                llTitle.setBackgroundResource(R.drawable.bg_top_round_orange);
            }
            // The pay-order list is built only when an itinerary is present. Nested scrolling is
            // off so the list scrolls along with the enclosing page instead of on its own.
            ItineraryPayOrderAdapter itineraryPayOrderAdapter = new ItineraryPayOrderAdapter(this, itineraryVO.getPayOrders());
            rvOrders.setLayoutManager(new LinearLayoutManager(this));
            rvOrders.setNestedScrollingEnabled(false);
            rvOrders.setAdapter(itineraryPayOrderAdapter);
        }
    }

    private void initFragment() {
        // The support fragment manager is used because the page fragments are support fragments.
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        vpItineraryDetail.setAdapter(vpAdapter);
        // setupWithViewPager builds one tab per page and labels each tab with getPageTitle.
        tabItinerary.setupWithViewPager(vpItineraryDetail);
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The four pages are created once, together with the adapter, and getItem returns them by
         * index. mTitles must keep the same order and length, since getPageTitle indexes it with
         * the same position. FragmentPagerAdapter asks getItem only for pages the manager does not
         * already hold, so after recreation these instances may not be the ones shown.
         */
        private Fragment[] mFragments = {new ItineraryPlanFragment_(), new ItineraryTouristFragment_(), new ItineraryGuideFragment_(), new ItineraryVehicleFragment_()};
        private String[] mTitles = {"行程计划", "游客信息", "导游信息", "车辆信息"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments[i];
        }

        @Override
        public int getCount() {
            // The page count comes from mFragments alone, so every page index is also used for
            // mTitles.
            return mFragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
