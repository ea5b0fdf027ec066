package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the login call: on "success" the rows that replace the local Boothmaster, Detail and
 * VoterMaster tables.
 */
public class BoothMasterModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("Boothmaster")
    @Expose
    private List<BoothBoothMaster> boothBoothMaster;
    @SerializedName("Detail")
    @Expose
    private List<Detail> detail;
    @SerializedName("VoterMaster")
    @Expose
    private List<VoterMaster> voterMaster;

    public String getResponse() {
        return response;
    }

    public List<BoothBoothMaster> getBoothBoothMaster() {
        return boothBoothMaster;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public List<VoterMaster> getVoterMaster() {
        return voterMaster;
    }
}
