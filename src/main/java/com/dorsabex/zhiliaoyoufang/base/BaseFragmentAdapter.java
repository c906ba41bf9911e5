/*
 * Pager adapter that serves fragments from a fixed list by position, with a page count equal to
 * the list size.
 */
package com.dorsabex.zhiliaoyoufang.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragmentList;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager call setUserVisibleHint on pages instead
        // of capping off-screen pages at STARTED.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same list instance each time. FragmentPagerAdapter calls getItem only when
        // it has no fragment for that position yet.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
