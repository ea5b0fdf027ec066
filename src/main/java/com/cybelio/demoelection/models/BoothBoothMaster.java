/*
 * Gson model for a booth record. Its JSON keys differ from the field names in case and spelling,
 * for example BoothNme and VSID. @SerializedName binds each key exactly, so renaming a field is
 * harmless but changing the annotation string breaks parsing.
 */
package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoothBoothMaster {
    /**
     * The key is capitalised "Boothno", while the field is lowercase.
     */
    @SerializedName("Boothno")
    @Expose
    private Integer boothno;
    @SerializedName("BoothNme")
    @Expose
    private String boothNme;

    @SerializedName("VidhanSabha")
    @Expose
    private String vidhanSabha;
    /**
     * Boxed Integer, so an absent VSID stays null; unboxing it to int would throw.
     */
    @SerializedName("VSID")
    @Expose
    private Integer vsid;

    public Integer getVsid() {
        return vsid;
    }

    public void setVsid(Integer vsid) {
        this.vsid = vsid;
    }

    public String getVidhanSabha() {
        return vidhanSabha;
    }

    public void setVidhanSabha(String vidhanSabha) {
        this.vidhanSabha = vidhanSabha;
    }


    public Integer getBoothno() {
        return boothno;
    }

    public void setBoothno(Integer boothno) {
        this.boothno = boothno;
    }

    public String getBoothNme() {
        return boothNme;
    }

    public void setBoothNme(String boothNme) {
        this.boothNme = boothNme;
    }
}
