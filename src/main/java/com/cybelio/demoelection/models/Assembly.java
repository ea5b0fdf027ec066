/*
 * Gson model for one ward entry, filled from the JSON keys named in @SerializedName. @Expose only
 * matters when Gson is set to skip fields that lack it.
 */
package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assembly {

    /**
     * Integer rather than int, so a missing key leaves null instead of 0.
     */
    @SerializedName("citywardid")
    @Expose
    private Integer citywardid;
    @SerializedName("citywardname")
    @Expose
    private String citywardname;

    public Integer getCitywardid() {
        return citywardid;
    }

    public void setCitywardid(Integer citywardid) {
        this.citywardid = citywardid;
    }

    public String getCitywardname() {
        return citywardname;
    }

    public void setCitywardname(String citywardname) {
        this.citywardname = citywardname;
    }

}
