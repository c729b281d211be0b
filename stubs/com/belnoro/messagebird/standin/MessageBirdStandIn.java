/*
 * Stand-in for the MessageBird REST API, which can't be reached here: a small server on 127.0.0.1
 * that answers POST /messages and GET /balance as the API does, from what it is sent.
 * Started with: <port> <starting balance>.
 */
package com.belnoro.messagebird.standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public final class MessageBirdStandIn {
    private static final Gson GSON = new Gson();
    private static final Pattern RECIPIENT = Pattern.compile("\\d{1,15}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss+00:00");
    private static final Answer UNAUTHORIZED =
            new Answer(401, error(2, "Request not allowed (incorrect access_key)", "access_key"));

    private record Answer(int status, Object body) {
    }

    private double balance;

    private MessageBirdStandIn(double balance) {
        this.balance = balance;
    }

    public static void main(String[] args) throws IOException {
        final HttpServer server = start(Integer.parseInt(args[0]), Double.parseDouble(args[1]));
        System.out.println("MessageBird stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server on the loopback port given, 0 for a free one.
     */
    public static HttpServer start(int port, double balance) throws IOException {
        final MessageBirdStandIn api = new MessageBirdStandIn(balance);
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/messages", exchange -> answer(exchange, api.send(exchange)));
        server.createContext("/balance", exchange -> answer(exchange, api.balance(exchange)));
        server.start();
        return server;
    }

    /**
     * Accepts recipients of 1 to 15 digits, separated by commas. A live key pays one credit each.
     */
    private synchronized Answer send(HttpExchange exchange) throws IOException {
        final String key = accessKey(exchange);
        // Any non-empty access_key is accepted here, whereas the MessageBird API answers 401 with
        // this error for a key it does not know.
        if (key == null) {
            return UNAUTHORIZED;
        }
        final JsonObject message = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), UTF_8),
                JsonObject.class);
        final JsonElement recipients = message.get("recipients");
        final String now = TIME.format(LocalDateTime.now(ZoneOffset.UTC));
        final List<Object> items = new ArrayList<>();
        for (String recipient : (recipients == null ? "" : recipients.getAsString()).split(",")) {
            if (!RECIPIENT.matcher(recipient.trim()).matches()) {
                return new Answer(422, error(9, "no (correct) recipients found", "recipients"));
            }
            items.add(object("recipient", Long.parseLong(recipient.trim()), "status", "sent", "statusDatetime", now));
        }
        if (!key.startsWith("test_")) {
            balance -= items.size();
        }
        final String id = UUID.randomUUID().toString().replace("-", "");
        return new Answer(201, object("id", id,
                "href", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/messages/" + id,
                "originator", message.get("originator"), "body", message.get("body"), "createdDatetime", now,
                "recipients", object("totalCount", items.size(), "totalSentCount", items.size(),
                        "totalDeliveredCount", 0, "totalDeliveryFailedCount", 0, "items", items)));
    }

    private synchronized Answer balance(HttpExchange exchange) {
        return accessKey(exchange) == null ? UNAUTHORIZED
                : new Answer(200, object("payment", "prepaid", "type", "credits", "amount", balance));
    }

    /**
     * The access_key query parameter, or null when it is missing or empty.
     */
    private static String accessKey(HttpExchange exchange) {
        final String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("access_key=") && parameter.length() > "access_key=".length()) {
                return URLDecoder.decode(parameter.substring("access_key=".length()), UTF_8);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        final byte[] body = GSON.toJson(answer.body()).getBytes(UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> "
                + answer.status() + " " + new String(body, UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status(), body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static Map<String, Object> error(int code, String description, String parameter) {
        return object("errors", List.of(object("code", code, "description", description, "parameter", parameter)));
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        final Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
