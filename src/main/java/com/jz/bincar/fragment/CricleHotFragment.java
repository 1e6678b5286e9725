/*
 * Shows a list backed by CricleHotAdapter, set up once when the view is first inflated.
 */
package com.jz.bincar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bincar.R;
import com.jz.bincar.adapter.CricleHotAdapter;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.view.MyListview;

public class CricleHotFragment extends BaseFragment {
    private View view;
    private MyListview mMylvCriclrHotBody;
    private CricleHotAdapter hotAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view re-creation and removed from its previous parent before
        // reuse, so initView and initData run only on first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cricle_hot, container, false);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        mMylvCriclrHotBody = (MyListview) view.findViewById(R.id.mylv_criclr_hot_body);
    }

    private void initData() {
        // The adapter is built from the context alone; no list data is passed here.
        hotAdapter = new CricleHotAdapter(getContext());
        mMylvCriclrHotBody.setAdapter(hotAdapter);
    }
}
