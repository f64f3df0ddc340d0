/*
 * Holds one shipping address as plain fields, each with a getter and a setter. Nothing is computed
 * or checked, so every value is returned exactly as it was set. The region is kept twice: as names
 * for display and as int codes. The class does not keep the names and codes in step, so code that
 * changes one must also change the other. Unset strings stay null and unset numbers stay 0.
 */
package com.valvatia.multipointfurniture.mvp.mine.model;

import java.io.Serializable;

/**
 * One shipping address. Serializable, because the list hands it to the edit screen and back to
 * the order confirmation as the "DATA" extra.
 */
public class AddressEntity implements Serializable {

    /**
     * Stays 0 until setAddressId is called, so reading 0 does not tell an unset id from a stored
     * 0.
     */
    private long addressId;
    private String receiver;
    private String phone;
    private String zipCode;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String addressDetail;
    /**
     * The three codes default to 0 and accept any int, so a reader cannot tell an unset code from
     * a stored 0.
     */
    private int provinceCode;
    private int cityCode;
    private int areaCode;
    /**
     * 1 for the default address, 0 for any other.
     */
    private int isDefault;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Any int is stored as given. Only 1 and 0 carry the meaning written on the field.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
