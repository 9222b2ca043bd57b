/*
 * Fixes the reply type to BindDeviceVerifyBean, so subclasses only write the two handlers.
 */
package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.BindDeviceVerifyBean;

public abstract class BindDeviceVerifyCallback extends Callback<BindDeviceVerifyBean> {
    public BindDeviceVerifyCallback() {
        super(BindDeviceVerifyBean.class);
    }
}
