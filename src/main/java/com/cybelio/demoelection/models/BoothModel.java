/*
 * Holds the asmlybooth answer as Gson fills it: a response word and the ward's booths, which
 * BoothListActivity hands to BoothAdapter.
 */
package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the asmlybooth call: the booths of one ward.
 */
public class BoothModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("Asmlybooth")
    @Expose
    private ArrayList<Asmlybooth> asmlybooth;

    public String getResponse() {
        return response;
    }

    /**
     * Null when the JSON has no Asmlybooth key.
     */
    public ArrayList<Asmlybooth> getAsmlybooth() {
        return asmlybooth;
    }
}
