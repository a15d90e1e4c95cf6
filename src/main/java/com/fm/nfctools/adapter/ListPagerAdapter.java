/*
 * Pager adapter that serves a given list of fragments as pages and builds a text-only tab view for
 * each of two pages.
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

import java.util.List;

public class ListPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<? extends Fragment> fragments;
    /**
     * Title string ids by page index, so createTabView accepts only positions 0 and 1.
     */
    private int[] titleIds={R.string.record_list,R.string.history_list};

    public ListPagerAdapter(Context context, FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.context=context;
    }

    public View createTabView(int position) {
        // The view is inflated without a parent, and the tab image is then hidden so only the
        // title shows.
        View view= LayoutInflater.from(context).inflate(R.layout.tablayout_item,null);
        ImageView imageView= (ImageView) view.findViewById(R.id.tab_image);
        TextView title = view.findViewById(R.id.title);
        imageView.setVisibility(View.GONE);
        title.setText(titleIds[position]);
        return view;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
