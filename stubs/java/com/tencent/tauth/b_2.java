// Stand-in for the QQ SDK's callback interface under the obfuscated name the app's LoginActivity
// writes (com.tencent.tauth.b_2); IUiListener extends it, so either name takes the same listeners.
package com.tencent.tauth;

public interface b_2 {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
