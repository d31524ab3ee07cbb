/*
 * Extends BaseUserBean with an ip that initBean copies from a GATAEventBean after super.init, and
 * serializes itself with Gson, keeping null fields as JSON nulls.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CycleBean extends BaseUserBean {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }



    @Override
    public void initBean(GATAEventBean eventBean) {
        super.init(eventBean);
        setIp(eventBean.getIp());
    }

    @Override
    public String getjson() {

        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.serializeNulls().create();
        String json = gson.toJson(this);
        return json;
    }
}
