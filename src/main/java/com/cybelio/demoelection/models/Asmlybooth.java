/*
 * Holds one booth of a ward as Gson reads it from the asmlybooth answer; either field stays null
 * when its JSON key is absent.
 */
package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booth of a ward, from the asmlybooth call.
 */
public class Asmlybooth {

    @SerializedName("Boothid")
    @Expose
    private Integer boothid;
    @SerializedName("Boothname")
    @Expose
    private String boothname;

    public Integer getBoothid() {
        return boothid;
    }

    public String getBoothname() {
        return boothname;
    }
}
