// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base type of the answers WeChat hands back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** The answer's code: 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
}
