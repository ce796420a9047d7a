/*
 * Mutable holder for a plate, company and avatar string; every field starts null, and each getter
 * returns whatever its setter last stored, with no checks.
 */
package com.lanlelix.bean;

public class DriverInfo {
    private String plate;
    private String company;
    private String avatar;

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlate() {
        return plate;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
