/*
 * Lists a card's NDEF records, or shows a no-NDEF message when there are none. initData reads the
 * CardData stored under "key_card" in the arguments and fills an NDEFAdapter; the arguments must
 * be present, because the bundle is used directly.
 */
package com.fm.nfctools.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.nfctools.R;
import com.fm.nfctools.adapter.NDEFAdapter;
import com.fm.nfctools.base.BaseFragment;
import com.fm.nfctools.bean.CardData;

public class NdefFragment extends BaseFragment {
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_no_ndef)
    TextView tvNoNdef;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    private CardData cardData=null;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ndef;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        cardData=bundle.getParcelable("key_card");
        try{
            // A null card, null NDEF data and an empty list all lead to the no-NDEF text, and in
            // that case the recycler gets no layout manager and no adapter.
            if(cardData!=null&&cardData.getNdefData()!=null&&!cardData.getNdefData().isEmpty()){
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                NDEFAdapter adapter=new NDEFAdapter(context);
                adapter.setData(cardData.getNdefData());
                mRecyclerView.setAdapter(adapter);
            }else {
                tvNoNdef.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
