/*
 * Holds one voter row for the poll-day list: its serial number, its name, the r value that picks
 * the card colour, and a voted flag. The fields are package-visible, and the adapter reads srno
 * and r directly rather than through the getters.
 */
package com.cybelio.demoelection.Polldata;

public class ProductCategoryDetails {
    String srno;
    String name;
    String r;
    boolean isvoted;

    public ProductCategoryDetails(String srno, String name, String r,boolean isvoted){
        this.srno = srno;
        this.name = name;
        this.r = r;
        this.isvoted = isvoted;
    }

    public void setSrno(String srno){
        this.srno = srno;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setR(String r){
        this.r = r;
    }
    public void setIsvoted(boolean isvoted){
        this.isvoted = isvoted;
    }
    public String getSrno(){
        return srno;
    }
    public String getName(){
        return name;
    }
    public String getR(){
        return r;
    }
    public boolean isIsvoted(){
        return isvoted;
    }

}
