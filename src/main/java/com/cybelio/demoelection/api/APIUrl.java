/*
 * Holds the server base address; its trailing slash lets relative endpoint paths join on.
 */
package com.cybelio.demoelection.api;

public class APIUrl {
    public static final String BASE_URL = "https://polls.example/";

}
