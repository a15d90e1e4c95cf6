/*
 * Shows a card's data in a list: initData takes the CardData passed under "key_card" in the
 * fragment arguments and gives it to one of two adapters, chosen by whether the card reports
 * itself as secured.
 */
package com.fm.nfctools.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.nfctools.R;
import com.fm.nfctools.adapter.ICDataAdapter;
import com.fm.nfctools.adapter.MifareDataAdapter;
import com.fm.nfctools.base.BaseFragment;
import com.fm.nfctools.bean.CardData;

public class FullFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private CardData cardData;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_full;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        // With no arguments the method returns before the layout manager is set, so the list stays
        // empty.
        if(bundle==null){
            return;
        }
        cardData=bundle.getParcelable("key_card");

        recycler.setLayoutManager(new LinearLayoutManager(context));
        if(cardData==null){
            return;
        }
        // Secured cards show only their Mifare data; other cards hand the whole CardData to
        // ICDataAdapter.
        if(cardData.isSecured()){
            MifareDataAdapter adapter=new MifareDataAdapter(context);
            recycler.setAdapter(adapter);
            adapter.setData(cardData.getMifareData());
        }else {
            ICDataAdapter adapter=new ICDataAdapter(context);
            recycler.setAdapter(adapter);
            adapter.setData(cardData);
        }
    }
}
