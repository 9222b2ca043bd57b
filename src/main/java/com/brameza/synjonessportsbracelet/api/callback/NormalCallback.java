/*
 * Fixes the reply type to NormalBean, so subclasses write only the two handlers.
 */
package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.NormalBean;

public abstract class NormalCallback extends Callback<NormalBean> {
    public NormalCallback() {
        super(NormalBean.class);
    }
}
