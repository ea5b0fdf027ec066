/*
 * Holds the election and candidate names of one Detail row from the login answer. Gson leaves a
 * field null when its JSON key is missing.
 */
package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Election detail row of the login answer.
 */
public class Detail {

    @SerializedName("election_name")
    @Expose
    private String electionName;
    @SerializedName("candidate_name")
    @Expose
    private String candidateName;

    public String getElectionName() {
        return electionName;
    }

    public String getCandidateName() {
        return candidateName;
    }
}
