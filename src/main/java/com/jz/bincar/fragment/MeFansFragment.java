/*
 * Loads the fan list for a user id by asking Working for it under request code 11, with this
 * fragment as the callback. The base fragment handles each outcome first; a failure then shows the
 * server text as a short toast, and a network error shows the networkError string.
 */
package com.jz.bincar.fragment;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseFansFollowFragemnt;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

public class MeFansFragment extends BaseFansFollowFragemnt implements CallBackInterface{
    @Override
    protected void initData(String userId) {
        Working.getUserfanslistRequest(getContext(),11, userId, this);
    }
      @Override
    public void doneSuccess(int backCode, String result) {
        super.doneSuccess(backCode, result);
    }

    @Override
    public void doneFailed(int backCode, String result, String method) {
        super.doneFailed(backCode, result, method);
        // The result text from the failed call is shown to the user as it is.
        T.showShort(result);
    }

    @Override
    public void networkError(int backCode) {
        super.networkError(backCode);
        T.showShort(getResources().getString(R.string.networkError));
    }
}
