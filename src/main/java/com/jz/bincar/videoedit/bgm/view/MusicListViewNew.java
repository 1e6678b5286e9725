/*
 * Single-choice ListView whose adapter and item count come from its own fields: setupList builds a
 * MusicListAdapterNew over a media list, and getCount reports that list's size.
 */
package com.jz.bincar.videoedit.bgm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jz.bincar.videoedit.bgm.MusicListAdapterNew;
import com.jz.bincar.videoedit.bgm.SelectBgmActivity;

import java.util.List;

public class MusicListViewNew extends ListView {

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    private BaseAdapter mAdapter;
    private List<SelectBgmActivity.MediaEntity> mData;

    public MusicListViewNew(Context context) {
        super(context);
        this.setChoiceMode(MusicListViewNew.CHOICE_MODE_SINGLE);
    }

    public MusicListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setChoiceMode(MusicListViewNew.CHOICE_MODE_SINGLE);
    }

    public void setupList(LayoutInflater inflater, List<SelectBgmActivity.MediaEntity> data) {
        mData = data;
        mAdapter = new MusicListAdapterNew(inflater, data);
        this.setAdapter(mAdapter);
    }

    /**
     * Replaces only the list getCount reads; the adapter built in setupList keeps the list it was
     * given.
     */
    public void setData(List<SelectBgmActivity.MediaEntity> data) {
        mData = data;
    }

    /**
     * mData starts null, so setupList or setData must run before this is called.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

}
