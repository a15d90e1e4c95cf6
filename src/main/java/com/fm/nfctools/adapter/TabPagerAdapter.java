/*
 * Pager adapter for three pages that serves fragments from a given list and builds a tab view with
 * an icon and a title for each page.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fm.nfctools.R;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragments;
    /**
     * Titles and icons are parallel by page index. getCount comes from the title count, so the
     * fragment list needs at least three entries.
     */
    private int[] titleIds = {R.string.rf_card, R.string.at_card, R.string.cpu_card};
    private int[] iconIds = {R.mipmap.read_normal, R.mipmap.write_normal, R.mipmap.other_normal};

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.context = context;
    }

    public View createTabView(int position) {
        // The view is inflated without a parent. Unlike ListPagerAdapter, the tab image stays
        // visible and shows the page icon.
        View view = LayoutInflater.from(context).inflate(R.layout.tablayout_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
        // The title id is read from the butterknife R class and must match the id used in
        // tablayout_item.
        TextView title = view.findViewById(R.id.title);
        imageView.setImageResource(iconIds[position]);
        title.setText(titleIds[position]);
        return view;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
