/*
 * Wraps either a WeChat SDK request or a response; each constructor sets one field and leaves the
 * other null.
 */
package com.privedex.didadifm.Event;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PaymentEvent {
    public BaseReq baseReq;
    public BaseResp baseResp;
    public PaymentEvent(BaseReq baseReq) {
        this.baseReq=baseReq;

    }
    public PaymentEvent(BaseResp baseResp) {
        this.baseResp=baseResp;

    }
}
