package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the assemblylist call. The list is an ArrayList, as AssemblyAdapter's filter needs.
 */
public class AssemblyModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("AssemblyList")
    @Expose
    private ArrayList<Assembly> assemblyList;

    public String getResponse() {
        return response;
    }

    public ArrayList<Assembly> getAssemblyList() {
        return assemblyList;
    }
}
