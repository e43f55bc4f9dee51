// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base type of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
