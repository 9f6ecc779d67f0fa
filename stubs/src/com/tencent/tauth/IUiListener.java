// Stand-in for the QQ open SDK (not served by any registry): QQ sign-in and share are not reachable here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
