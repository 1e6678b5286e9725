/*
 * One tab of the user's article list: it sets articType to 0, requests articles with an empty
 * status argument under request code 15, and hands every reply to BaseMeArticleFragment unchanged.
 */
package com.jz.bincar.fragment;

import com.jz.bincar.base.BaseMeArticleFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

public class MArticleSuccessFragment extends BaseMeArticleFragment implements CallBackInterface{


    @Override
    public void initData(String query_val) {
        articType = 0;
        Working.getMeArticleRequest(getActivity(), 15, "", query_val, this);
    }

    /**
     * Each callback only forwards to the base class.
     */
    @Override
    public void doneSuccess(int requestCode, String result) {
        super.doneSuccess(requestCode, result);
    }

    @Override
    public void doneFailed(int requestCode, String err, String errCode) {
        super.doneFailed(requestCode, err, errCode);
    }

    @Override
    public void networkError(int requestCode) {
        super.networkError(requestCode);
    }
}
