// Stand-in for the host SDK's IOrderCallback: the answer to an order id request.
package com.mellerel.bcore.platform.internal.callback;

public interface IOrderCallback {
    void onFinish(int status, String msg, String orderId);
}
