/*
 * Stand-in for the portable Wi-Fi router (a device, not rebuilt): listens on the port the app's
 * device/RouterClient uses (1701) and answers its commands with state of its own, which starts
 * from the data file stubs/router/router.json and changes by the app's commands: SSID and Wi-Fi
 * password (cmd 3), APNs (cmd 11 adds, cmd 18 selects), clients blocked and unblocked (cmd 1, 2).
 * Frames both ways are four digits giving the UTF-8 byte count of the JSON that follows.
 * Typing "battery N" on its console sets the battery level while it runs.
 */
package stubs.router;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouterStub {

    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
    /**
     * Commands change only this in-memory copy; nothing is written back to the data file, so each
     * start begins again from router.json.
     */
    private final JsonObject state;
    private final long startedAt = System.currentTimeMillis();

    private RouterStub(int port, File dataFile) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        try {
            state = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "router-stub");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public static RouterStub start(int port, File dataFile) throws IOException {
        return new RouterStub(port, dataFile);
    }

    /** Closes the port and every link; returns once the port is free again. */
    public void stop() {
        try {
            serverSocket.close();
            acceptThread.join(); // the accepting thread releases the port as it leaves accept
        } catch (IOException | InterruptedException ignored) {
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1701;
        RouterStub router = start(port, new File(args.length > 1 ? args[1] : "stubs/router/router.json"));
        System.out.println("Stand-in router " + router.get("sn") + " at 127.0.0.1:" + port
                + "; type \"battery N\" to set its battery level");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("battery")) {
                router.setBattery(Integer.parseInt(words[1]));
                System.out.println("battery " + router.get("battery"));
            }
        }
        router.acceptThread.join(); // with no console, it runs until stopped
    }

    public synchronized void setBattery(int percent) {
        state.addProperty("battery", Math.max(0, Math.min(100, percent)));
    }

    public synchronized String get(String name) {
        return state.get(name).getAsString();
    }

    /** A copy of a list of its state, such as "apns" or "clients". */
    public synchronized JsonArray list(String name) {
        return new JsonParser().parse(state.getAsJsonArray(name).toString()).getAsJsonArray();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                connections.add(socket);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "router-stub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads frames until the phone closes the link; answers each by its cmd. */
    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] header = new byte[4];
            while (true) {
                in.readFully(header);
                byte[] body = new byte[Integer.parseInt(new String(header, StandardCharsets.US_ASCII))];
                in.readFully(body);
                String request = new String(body, StandardCharsets.UTF_8);
                JsonObject reply;
                try {
                    reply = answer(new JsonParser().parse(request).getAsJsonObject());
                } catch (RuntimeException e) {
                    reply = new JsonObject();
                    reply.addProperty("error", 1);
                }
                byte[] json = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                byte[] frame = new byte[4 + json.length];
                System.arraycopy(String.format("%04d", json.length).getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 4);
                System.arraycopy(json, 0, frame, 4, json.length);
                System.out.println("router: " + request + " -> " + new String(json, StandardCharsets.UTF_8));
                out.write(frame);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the phone went away or sent a broken header: this link ends
        } finally {
            connections.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized JsonObject answer(JsonObject request) {
        int cmd = request.get("cmd").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        JsonElement result;
        switch (cmd) {
            case 1:
            case 2:
                result = number(setBlocked(text(request, "param"), cmd == 1));
                break;
            case 3:
                result = number(changeWifi(text(request, "ssid"), text(request, "password")));
                break;
            case 4:
                JsonArray clients = new JsonArray();
                for (JsonElement c : state.getAsJsonArray("clients")) {
                    JsonObject client = new JsonObject();
                    client.addProperty("addr", text(c.getAsJsonObject(), "addr"));
                    client.addProperty("isBlocked", String.valueOf(c.getAsJsonObject().get("isBlocked").getAsBoolean()));
                    clients.add(client);
                }
                result = clients;
                break;
            case 5:
                result = state.get("battery");
                break;
            case 7:
                result = state.get("maxClients");
                break;
            case 8:
                JsonObject wifi = new JsonObject();
                wifi.add("ssid", state.get("ssid"));
                wifi.add("password", state.get("password"));
                result = wifi;
                break;
            case 9:
                JsonObject network = new JsonObject();
                network.add("simOperatorName", state.get("simOperator"));
                result = network;
                break;
            case 10:
                result = state.get("sn");
                break;
            case 11:
                result = number(addApn(request));
                break;
            case 12:
                JsonObject current = new JsonObject();
                for (String field : new String[]{"apnname", "apn", "mcc", "mnc", "apnid"}) {
                    current.add(field, preferredApn().get(field));
                }
                result = current;
                break;
            case 13:
                JsonObject usage = new JsonObject();
                for (String field : new String[]{"dataused", "xuzhi", "xianshu", "flag"}) {
                    usage.add(field, state.get(field));
                }
                result = usage;
                break;
            case 14:
                long left = state.get("minutesLeft").getAsLong() - (System.currentTimeMillis() - startedAt) / 60000;
                result = number(Math.max(0, left));
                break;
            case 16:
                result = state.get("version");
                break;
            case 17:
                JsonArray apns = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("apns")) {
                    JsonObject apn = new JsonObject();
                    for (String field : new String[]{"apnname", "apn", "apnid"}) {
                        apn.add(field, e.getAsJsonObject().get(field));
                    }
                    apns.add(apn);
                }
                result = apns;
                break;
            case 18:
                result = number(selectApn(text(request, "param")));
                break;
            case 19:
                result = state.get("operatorName");
                break;
            default:
                JsonObject error = new JsonObject();
                error.addProperty("error", 1);
                return error;
        }
        reply.add("result", result);
        return reply;
    }

    /** 1 when a client with that MAC is there (its flag set), else 0. */
    private int setBlocked(String mac, boolean blocked) {
        for (JsonElement c : state.getAsJsonArray("clients")) {
            if (text(c.getAsJsonObject(), "addr").equalsIgnoreCase(mac)) {
                c.getAsJsonObject().addProperty("isBlocked", blocked);
                return 1;
            }
        }
        return 0;
    }

    /** A Wi-Fi name of 1 to 32 bytes and a WPA passphrase of 8 to 63 characters, else refused. */
    private int changeWifi(String ssid, String password) {
        int ssidBytes = ssid.getBytes(StandardCharsets.UTF_8).length;
        if (ssidBytes < 1 || ssidBytes > 32 || password.length() < 8 || password.length() > 63) {
            return 0;
        }
        state.addProperty("ssid", ssid);
        state.addProperty("password", password);
        return 1;
    }

    /** Adds the APN under the next free id and makes it the one in use; name and APN are needed. */
    private int addApn(JsonObject request) {
        if (text(request, "apnname").isEmpty() || text(request, "apn").isEmpty()) {
            return 0;
        }
        int id = 0;
        for (JsonElement e : state.getAsJsonArray("apns")) {
            id = Math.max(id, Integer.parseInt(text(e.getAsJsonObject(), "apnid")));
        }
        JsonObject apn = new JsonObject();
        apn.addProperty("apnid", String.valueOf(id + 1));
        for (String field : new String[]{"apnname", "apn", "mcc", "mnc", "user", "password"}) {
            apn.addProperty(field, text(request, field));
        }
        state.getAsJsonArray("apns").add(apn);
        state.addProperty("preferredApn", String.valueOf(id + 1));
        return 1;
    }

    private int selectApn(String id) {
        for (JsonElement e : state.getAsJsonArray("apns")) {
            if (text(e.getAsJsonObject(), "apnid").equals(id)) {
                state.addProperty("preferredApn", id);
                return 1;
            }
        }
        return 0;
    }

    private JsonObject preferredApn() {
        for (JsonElement e : state.getAsJsonArray("apns")) {
            if (text(e.getAsJsonObject(), "apnid").equals(get("preferredApn"))) {
                return e.getAsJsonObject();
            }
        }
        return state.getAsJsonArray("apns").get(0).getAsJsonObject();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonElement number(long n) {
        return new JsonPrimitive(n);
    }
}
