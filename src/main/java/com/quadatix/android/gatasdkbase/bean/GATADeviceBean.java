/*
 * Collects device facts from GATADevice into one object. initDevice fills every field from the
 * given Context and sets platform to the fixed text android. toString joins the device fields with
 * commas in a fixed order, leaving out platform and operator.
 */
package com.quadatix.android.gatasdkbase.bean;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.j256.ormlite.table.DatabaseTable;

// 各设备信息
@DatabaseTable(tableName = "device_tab")
public class GATADeviceBean {
    /**
     * Set to android by initDevice rather than read from the device.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
    /**
     * Several of these fields have accessors with snake_case names, such as getDevice_id for
     * deviceId, so a rename has to cover both forms.
     */
    private String mac;
    private String deviceId;
    private String deviceType;
    private String deviceBrand;
    private String deviceOs;
    private String deviceResolution;
    private String operator;
    private String networkType;

    public String getDevice_id() {
        return deviceId;
    }

    public void setDevice_id(String device_id) {
        this.deviceId = device_id;
    }

    public String getDevice_type() {
        return deviceType;
    }

    public void setDevice_type(String device_type) {
        this.deviceType = device_type;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDevice_os() {
        return deviceOs;
    }

    public void setDevice_os(String device_os) {
        this.deviceOs = device_os;
    }

    public String getDevice_resolution() {
        return deviceResolution;
    }

    public void setDevice_resolution(String device_resolution) {
        this.deviceResolution = device_resolution;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetwork_type() {
        return networkType;
    }

    public void setNetwork_type(String network_type) {
        this.networkType = network_type;
    }

    /**
     * getOs is the only lookup that takes no Context. Each call overwrites all nine fields, so
     * calling it again replaces values such as network type or operator that may have changed
     * since the last call.
     */
    public void initDevice(Context context) {
        setDeviceBrand(GATADevice.getDeviceBrand(context));
        setDevice_id(GATADevice.getDeviceId(context));
        setDevice_os(GATADevice.getOs());
        setDevice_resolution(GATADevice.getResolution(context));
        setDevice_type(GATADevice.getDeviceType(context));
        setPlatform("android");
        setMac(GATADevice.getMac(context));
        setNetwork_type(GATADevice.getNetworkType(context));
        setOperator(GATADevice.getOperator(context));
    }

    @Override
    public String toString() {
        // A null field is appended as the text null, so the output always has seven values and six
        // commas; for example, a missing mac gives brand,id,os,res,type,null,net.
        StringBuilder builder = new StringBuilder();
        builder.append(deviceBrand);
        builder.append(",");
        builder.append(deviceId);
        builder.append(",");
        builder.append(deviceOs);
        builder.append(",");
        builder.append(deviceResolution);
        builder.append(",");
        builder.append(deviceType);
        builder.append(",");
        builder.append(mac);
        builder.append(",");
        builder.append(networkType);
        return builder.toString();
    }
}
