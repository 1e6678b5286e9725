// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.x; native code only): the text of a text message.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String mText;

    public V2TIMTextElem(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
