// Stand-in for the QQ open SDK (com.tencent.tauth, not served here): result of a QQ login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
