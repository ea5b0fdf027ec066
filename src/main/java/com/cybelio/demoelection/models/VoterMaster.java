/*
 * Gson model for one voter record, with twelve fields mapped one to one onto JSON keys that share
 * their names. Four are Integer (vid, bid, vno, age) and the other eight are String. The accessors
 * only read and store values, with no checks and no conversion.
 */
package com.cybelio.demoelection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoterMaster {
    /**
     * The numeric fields are boxed, so a key missing from the response leaves null rather than 0.
     * Code that unboxes them to int must check for null first.
     */
    @SerializedName("vid")
    @Expose
    private Integer vid;

    @SerializedName("bid")
    @Expose
    private Integer bid;

    @SerializedName("vno")
    @Expose
    private Integer vno;


    @SerializedName("vname")
    @Expose
    private String vname;

    @SerializedName("surname")
    @Expose
    private String surname;
    /**
     * Age is stored exactly as received, with no range check.
     */
    @SerializedName("age")
    @Expose
    private Integer age;

    /**
     * Kept as a String, so the value is held exactly as the JSON text gives it.
     */
    @SerializedName("epic")
    @Expose
    private String epic;

    @SerializedName("coname")
    @Expose
    private String coname;

    @SerializedName("relation")
    @Expose
    private String relation;

    @SerializedName("colony")
    @Expose
    private String colony;

    /**
     * vnameeng and conameeng are separate keys from vname and coname. Each pair is filled on its
     * own, and nothing keeps them consistent.
     */
    @SerializedName("vnameeng")
    @Expose
    private String vnameeng;

    @SerializedName("conameeng")
    @Expose
    private String conameeng;

    /**
     * The getters and setters below pass values straight through; null is accepted and returned
     * unchanged.
     */
    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public Integer getVno() {
        return vno;
    }

    public void setVno(Integer vno) {
        this.vno = vno;
    }


    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getEpic() {
        return epic;
    }

    public void setEpic(String epic) {
        this.epic = epic;
    }

    public String getConame() {
        return coname;
    }

    public void setConame(String coname) {
        this.coname = coname;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }


    public String getColony() {
        return colony;
    }

    public void setColony(String colony) {
        this.colony = colony;
    }

    public String getVnameeng() {
        return vnameeng;
    }

    public void setVnameeng(String vnameeng) {
        this.vnameeng = vnameeng;
    }

    public String getConameeng() {
        return conameeng;
    }

    public void setConameeng(String conameeng) {
        this.conameeng = conameeng;
    }
}
