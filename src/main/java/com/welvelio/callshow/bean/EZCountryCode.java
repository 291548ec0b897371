package com.welvelio.callshow.bean;

/**
 * One row of the bundled country table (raw/countrycodenew). iso_code may hold several codes
 * separated by "/".
 */
public class EZCountryCode {

    private String country_name;
    private String country_code;
    private String iso_code;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    /**
     * Kept as a String, so leading characters such as "+" or zeros survive.
     */
    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * May hold several codes: "AA/BB" splits on "/" into "AA" and "BB".
     */
    public String getIso_code() {
        return iso_code;
    }

    public void setIso_code(String iso_code) {
        this.iso_code = iso_code;
    }
}
