/*
 * Shows a tabbed bill screen in which a TabLayout is tied to a ViewPager holding four fragments.
 * BillPagerAdapter maps positions 0 to 3 to the fragments and their tab titles, and
 * setupWithViewPager builds one tab per page from those titles. The activity itself sends no
 * request, so its result and failure handlers are empty.
 */
package com.sollator.xkpsdk.ui;

import a.b.b.f.AllFragment;
import a.b.b.f.ConsumeFragment;
import a.b.b.f.OtherFragment;
import a.b.b.f.RechargeFragment;
import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;

public class MyBillInfoActivity extends RsBaseNetActivity
{

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_info);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
    }

    public final void initViews()
    {
        initTitleBar("我的账单");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With four pages, a limit of 3 pages on each side keeps all fragments alive once created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BillPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleResult(String result, String method)
    {

    }

    @Override
    public void handleFailure()
    {

    }


    public class BillPagerAdapter extends FragmentPagerAdapter
    {

        public BillPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // getCount is 4, so only position 3 reaches the default branch; adding a page means
            // changing getItem, getCount and getPageTitle together.
            switch (position)
            {
                case 0:
                    return new AllFragment();
                case 1:
                    return new ConsumeFragment();
                case 2:
                    return new RechargeFragment();
                default:
                    return new OtherFragment();
            }
        }

        @Override
        public int getCount()
        {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The titles must follow the same position order as getItem, or tabs would label the
            // wrong fragments.
            switch (position)
            {
                case 0:
                    return "全部";
                case 1:
                    return "消费";
                case 2:
                    return "充值";
                default:
                    return "其它";
            }
        }
    }
}
