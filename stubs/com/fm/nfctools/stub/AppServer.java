/*
 * Stand-in for the app's own server, which cannot be had here. A small HTTP server (JDK
 * com.sun.net.httpserver) on a free loopback port with the endpoints the app calls: the version
 * check (answers the version and package it was given, and serves that file), the feedback mail
 * settings (the account it was given, its password in the protocol's form), device binding, and
 * the device list and LED switch. The devices themselves are a plain stand-in: their state
 * (bound uid and serial, connected, LED) is kept in memory.
 */
package com.fm.nfctools.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class AppServer {

    /** One bound device, as the bind call recorded it. */
    public static class Device {
        public final String uid;
        public final String devSn;
        public volatile boolean connected;
        public volatile boolean led;

        Device(String uid, String devSn) {
            this.uid = uid;
            this.devSn = devSn;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Device> devices = new ArrayList<>();
    private String version;
    private File apk;
    private JsonObject mail;

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/nfcTools/api/checkVersion", this::checkVersion);
        server.createContext("/download/", this::download);
        server.createContext("/nfcTools/api/emailinfo", this::emailInfo);
        server.createContext("/api/bind", this::bind);
        server.createContext("/api/devices", this::deviceList);
        server.createContext("/api/led", this::led);
        server.start();
    }

    /** Address of the server, ending in "/"; relative API paths go after it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The version the check answers and the package file it offers for download. */
    public void setVersion(String version, File apk) {
        this.version = version;
        this.apk = apk;
    }

    /** The SMTP account the mail settings answer; without one they answer an error code. */
    public void setMail(String host, int port, String account, String password, String receiver) {
        mail = new JsonObject();
        mail.addProperty("host", host);
        mail.addProperty("port", port);
        mail.addProperty("account", account);
        mail.addProperty("password", encodePassword(password));
        mail.addProperty("receiver", receiver);
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices);
    }

    /** A bound device reports in (or drops off). */
    public synchronized void setConnected(String uid, boolean connected) {
        for (Device device : devices) {
            if (device.uid.equals(uid)) {
                device.connected = connected;
            }
        }
    }

    /**
     * The protocol's form of the password: its characters in reverse order at the odd positions,
     * random letters at the even ones.
     */
    static String encodePassword(String password) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = password.length() - 1; i >= 0; i--) {
            sb.append((char) ('a' + random.nextInt(26))).append(password.charAt(i));
        }
        return sb.toString();
    }

    private void checkVersion(HttpExchange exchange) throws IOException {
        if (version == null) {
            answer(exchange, result(1, "no version published"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        data.addProperty("url", url() + "download/" + apk.getName());
        JsonObject result = result(0, "ok");
        result.add("data", data);
        answer(exchange, result);
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        if (apk == null || !apk.getName().equals(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(apk.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void emailInfo(HttpExchange exchange) throws IOException {
        if (mail == null) {
            answer(exchange, result(1, "mail service unavailable"));
            return;
        }
        JsonObject result = result(0, "ok");
        result.add("data", mail);
        answer(exchange, result);
    }

    private void bind(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        if (body == null || !body.has("uid") || !body.has("devSn")) {
            answer(exchange, result(1, "uid and devSn required"));
            return;
        }
        bind(body.get("uid").getAsString(), body.get("devSn").getAsString());
        answer(exchange, result(0, "ok"));
    }

    /** Records a device (tag uid) as bound to a phone (serial); binding it again moves it. */
    public synchronized void bind(String uid, String devSn) {
        devices.removeIf(device -> device.uid.equals(uid));
        devices.add(new Device(uid, devSn));
    }

    private void deviceList(HttpExchange exchange) throws IOException {
        String devSn = query(exchange, "devSn");
        JsonArray data = new JsonArray();
        for (Device device : devices()) {
            if (device.devSn.equals(devSn)) {
                JsonObject item = new JsonObject();
                item.addProperty("uid", device.uid);
                item.addProperty("connect", device.connected ? 1 : 0);
                data.add(item);
            }
        }
        JsonObject result = result(0, "ok");
        result.add("data", data);
        answer(exchange, result);
    }

    private void led(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String uid = body == null || !body.has("uid") ? "" : body.get("uid").getAsString();
        for (Device device : devices()) {
            if (device.uid.equals(uid)) {
                if (!device.connected) {
                    answer(exchange, result(2, "device offline"));
                    return;
                }
                device.led = body.has("led") && body.get("led").getAsInt() == 1;
                answer(exchange, result(0, "ok"));
                return;
            }
        }
        answer(exchange, result(1, "unknown device"));
    }

    private JsonObject body(HttpExchange exchange) {
        try {
            return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String query(HttpExchange exchange, String key) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static JsonObject result(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private void answer(HttpExchange exchange, JsonObject result) throws IOException {
        byte[] bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
