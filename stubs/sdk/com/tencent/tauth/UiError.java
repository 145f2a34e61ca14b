/* Stand-in for the QQ open SDK's UiError: the type IUiListener.onError takes (no members are read; the stand-in Tencent never reports an error). */
package com.tencent.tauth;

public class UiError {
}
