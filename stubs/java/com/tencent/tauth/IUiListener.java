// Stand-in for the QQ SDK's IUiListener: receives the result of a QQ sign-in, user-info call or share.
package com.tencent.tauth;

public interface IUiListener extends b_2 {
}
