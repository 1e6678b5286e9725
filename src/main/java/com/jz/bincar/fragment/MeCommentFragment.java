/*
 * Loads the comment list for the given user id. initData sets type to 2 and asks Working for that
 * user's comments under request code 13, with this fragment as the callback. The success, failure
 * and network-error callbacks all defer to the base fragment.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jz.bincar.base.BaseMeComentCollectZanFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

public class MeCommentFragment extends BaseMeComentCollectZanFragment implements CallBackInterface {
    String TAG = "MeCommentFragment";
    @Override
    protected void initData(String userId) {
        type = 2;
        Working.getUserCommentRequest(getActivity(), 13, userId, this);
    }
      @Override
    public void doneSuccess(int backCode, String result) {
        super.doneSuccess(backCode, result);
    }

    @Override
    public void doneFailed(int backCode, String result, String method) {
       super.doneFailed(backCode, result, method);

    }

    @Override
    public void networkError(int backCode) {
        super.networkError(backCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "onActivityResult: " );
        // All three share flags are raised before the base class handles the returned result, so
        // the base sees them already set.
        isWxShare = true;
        isQQShare = true;
        isWbShare = true;

        super.onActivityResult(requestCode, resultCode, data);
    }
}
