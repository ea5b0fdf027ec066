package com.cybelio.demoelection.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's web service, which can't be had here: the one page WebServiceDelhi.aspx,
 * POSTed a JSON map, with ?type= assemblylist, asmlybooth, login or pollhit. It serves 127.0.0.1 on
 * the port it is given and answers from its own small data set (stubs/service-data.json). Votes
 * sent by pollhit are kept in memory. Run: WebServiceStandIn [port] [data file].
 */
public class WebServiceStandIn {

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Set<String>> recordedVotes = new HashMap<>();
    private final Gson gson = new Gson();

    private WebServiceStandIn(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/WebServiceDelhi.aspx", this::handle);
    }

    public static WebServiceStandIn start(int port, Path dataFile) throws IOException {
        WebServiceStandIn service = new WebServiceStandIn(port, dataFile);
        service.server.start();
        return service;
    }

    /** The address to give the app, with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String type = query != null && query.startsWith("type=") ? query.substring(5) : "";
        Map<String, String> params;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            params = gson.fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        }
        if (params == null) {
            params = new HashMap<>();
        }
        JsonObject answer;
        switch (type) {
            case "assemblylist":
                answer = assemblyList();
                break;
            case "asmlybooth":
                answer = boothList(params.get("Citywardid"));
                break;
            case "login":
                answer = login(params.get("Citywardid"), params.get("Boothid"), params.get("pasword"));
                break;
            case "pollhit":
                answer = pollHit(params.get("Citywardid"), params.get("Boothid"), params.get("listno"));
                break;
            default:
                answer = answer("failed", "unknown type: " + type);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject assemblyList() {
        JsonArray wards = new JsonArray();
        for (JsonElement ward : data.getAsJsonArray("wards")) {
            JsonObject row = new JsonObject();
            row.add("citywardid", ward.getAsJsonObject().get("citywardid"));
            row.add("citywardname", ward.getAsJsonObject().get("citywardname"));
            wards.add(row);
        }
        JsonObject answer = answer("success", wards.size() + " wards");
        answer.add("AssemblyList", wards);
        return answer;
    }

    private JsonObject boothList(String wardId) {
        JsonObject ward = ward(wardId);
        JsonArray booths = new JsonArray();
        if (ward != null) {
            for (JsonElement booth : ward.getAsJsonArray("booths")) {
                JsonObject row = new JsonObject();
                row.add("Boothid", booth.getAsJsonObject().get("Boothid"));
                row.add("Boothname", booth.getAsJsonObject().get("Boothname"));
                booths.add(row);
            }
        }
        JsonObject answer = ward == null ? answer("failed", "no ward " + wardId) : answer("success", booths.size() + " booths");
        answer.add("Asmlybooth", booths);
        return answer;
    }

    private JsonObject login(String wardId, String boothId, String password) {
        JsonObject booth = booth(wardId, boothId);
        if (booth == null || password == null || !booth.get("password").getAsString().equals(password)) {
            return answer("failed", "booth or password is wrong");
        }
        JsonObject ward = ward(wardId);
        JsonArray boothMaster = new JsonArray();
        for (JsonElement element : ward.getAsJsonArray("booths")) {
            JsonObject row = new JsonObject();
            row.add("VSID", ward.get("citywardid"));
            row.add("VidhanSabha", ward.get("citywardname"));
            row.add("Boothno", element.getAsJsonObject().get("Boothid"));
            row.add("BoothNme", element.getAsJsonObject().get("Boothname"));
            boothMaster.add(row);
        }
        JsonObject detail = new JsonObject();
        detail.add("election_name", data.get("election_name"));
        detail.add("candidate_name", data.get("candidate_name"));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonArray voters = new JsonArray();
        for (JsonElement voter : data.getAsJsonArray("voters")) {
            if (voter.getAsJsonObject().get("bid").getAsString().equals(boothId)) {
                voters.add(voter);
            }
        }
        JsonObject answer = answer("success", "login accepted");
        answer.add("Boothmaster", boothMaster);
        answer.add("Detail", details);
        answer.add("VoterMaster", voters);
        return answer;
    }

    private synchronized JsonObject pollHit(String wardId, String boothId, String listno) {
        // listno is the voters' serial numbers joined by '_', such as "4_9_12"
        if (listno == null || !listno.matches("\\d+(_\\d+)*") || booth(wardId, boothId) == null) {
            return answer("failed", "listno and a known Citywardid and Boothid are required");
        }
        Set<String> votes = recordedVotes.computeIfAbsent(wardId + "_" + boothId, key -> new HashSet<>());
        int recorded = 0;
        for (String vno : listno.split("_")) {
            if (votes.add(vno)) {
                recorded++;
            }
        }
        return answer("success", recorded + " votes recorded");
    }

    private JsonObject ward(String wardId) {
        for (JsonElement ward : data.getAsJsonArray("wards")) {
            if (ward.getAsJsonObject().get("citywardid").getAsString().equals(wardId)) {
                return ward.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject booth(String wardId, String boothId) {
        JsonObject ward = ward(wardId);
        if (ward == null) {
            return null;
        }
        for (JsonElement booth : ward.getAsJsonArray("booths")) {
            if (booth.getAsJsonObject().get("Boothid").getAsString().equals(boothId)) {
                return booth.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(String response, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", response);
        answer.addProperty("message", message);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/service-data.json");
        System.out.println("Web service stand-in at " + start(port, dataFile).baseUrl());
    }
}
