/*
 * Process-wide singleton holding the current user bean and deriving login state from whether that
 * bean carries a non-empty account id.
 */
package com.quadatix.android.gatasdkbase.util.game;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;

public class GATAUserInfo {

    private static GATAUserInfo userUtil;

    private GATAUserBean userBean;

    public static synchronized GATAUserInfo getUserInstall() {
        if (userUtil == null) {
            userUtil = new GATAUserInfo();
        }
        return userUtil;
    }

    /**
     * Never returns null. A blank bean is created on demand, including after setUserBean(null).
     */
    public GATAUserBean getUserBean() {
        if (userBean == null) {
            userBean = new GATAUserBean();
        }
        return userBean;
    }

    public void setUserBean(GATAUserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isLogin() {
        // Because getUserBean never returns null, login depends only on the account id being
        // non-null and non-empty.
        return getUserBean() != null && getUserBean().getAccountId() != null && !GATAStrUtil.isEmpty(userBean.getAccountId());
    }
}
