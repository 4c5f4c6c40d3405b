/*
 * Feeds a ViewPager from a list of ready-made page views, adding a page's view to the container
 * when it is needed and removing it when it is paged away. The view itself serves as the page key,
 * so isViewFromObject matches by identity.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private final List<View> mListViews;

    public MyViewPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;//构造方法，参数是页卡列表
    }

    public MyViewPagerAdapter() {
        this.mListViews = new ArrayList<View>();
    }

    public void appendList(List<View> viewList){
        // A null or empty batch adds nothing, yet the pager is still notified.
        if (viewList != null && viewList.size() > 0) {
            mListViews.addAll(viewList);
        }
        notifyChanged();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(mListViews.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡

        container.addView(mListViews.get(position), 0);//添加页卡
        // The returned view is the key that destroyItem and isViewFromObject later receive.
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
