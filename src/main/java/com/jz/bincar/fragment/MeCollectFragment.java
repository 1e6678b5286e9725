/*
 * Requests the user's collection list under request code 13 with type set to 1, and leaves all
 * reply handling to BaseMeComentCollectZanFragment.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jz.bincar.base.BaseMeComentCollectZanFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

public class MeCollectFragment extends BaseMeComentCollectZanFragment implements CallBackInterface{
    String TAG="MeCollectFragment";
    @Override
    protected void initData(String query_val) {
        type = 1;
        Working.getUsercollectionRequest(getActivity(), 13, query_val, this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        super.doneSuccess(requestCode, result);
    }

    @Override
    public void doneFailed(int requestCode, String err, @Nullable String errCode) {
        super.doneFailed(requestCode, err, errCode);
    }

    @Override
    public void networkError(int requestCode) {
        super.networkError(requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "onActivityResult: " );
        isWxShare=true;
        isQQShare=true;
        isWbShare=true;
        super.onActivityResult(requestCode, resultCode, data);
    }


}
