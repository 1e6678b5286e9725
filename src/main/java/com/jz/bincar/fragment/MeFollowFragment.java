/*
 * Loads the follow list for a user id by asking Working for it under request code 12, with this
 * fragment as the callback. Success goes to the base fragment. Failure and network error skip the
 * base handlers: a failure is logged and toasted, and a network error toasts the networkError
 * string.
 */
package com.jz.bincar.fragment;

import android.util.Log;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseFansFollowFragemnt;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

public class MeFollowFragment extends BaseFansFollowFragemnt implements CallBackInterface{
    String TAG = "MeFollowFragment";
    @Override
    protected void initData(String userId) {
        Working.getUserFollowlistRequest(getContext(),12, userId, this);
    }
    @Override
    public void doneSuccess(int backCode, String result) {
        super.doneSuccess(backCode, result);
    }

    @Override
    public void doneFailed(int backCode, String result, String method) {
        // super.doneFailed is not called, so any failure handling in the base does not run for
        // this list.
        Log.e(TAG, "error: "+result);
        T.showShort(result);
    }

    @Override
    public void networkError(int backCode) {
        T.showShort(getResources().getString(R.string.networkError));
    }

}
