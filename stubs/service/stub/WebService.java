/*
 * Answers the app's web-service calls from rows held in memory. Each request passes through
 * handle, which either serves a media file or lowercases the path and hands the parsed JSON body
 * to call, whose switch picks one handler. Handlers find, add or change JSONObject rows in the
 * shared lists and answer through ok (status 200 with data) or fail (status 201 with a message).
 * Because handle is synchronized on the service, the rows, OTPs and nextId counters are changed by
 * one request at a time, along with the two test accessors. A password reset has to go
 * forgotGetOtp, then verifyOtp, then forgotPassword, in that order.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's web service (every ".../webservice/<Controller>/<method>" URL the app
 * posts to), which is not part of this repository and can't be had here. A small HTTP server on
 * 127.0.0.1 keeps its state in memory, seeded from /seed.json on the class path (stubs/data), and
 * serves the images and videos it names from /media/ (stubs/data/media). Every call is a POST of a
 * JSON body; the host in the URL does not matter. OTPs are printed on System.out in place of SMS.
 *
 * Run alone (port 8080 unless given), from the project root:
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=stub.WebService -Dexec.classpathScope=test -Dexec.args=8080
 */
public class WebService {
    /**
     * urls returns this sentence instead of a JSON array when a studio has no photos or videos, so
     * the client gets either text or a list.
     */
    private static final String NONE = "No video Added Yet !";
    /**
     * saveBank stores these fields and getBank returns them; the row's end_user_id key is kept out
     * of the reply.
     */
    private static final String[] BANK = {"account_holder", "account_no", "ifsc_code", "bank_name"};

    private final HttpServer server;
    private final String base;
    /**
     * The seed rows fill these lists in file order, and handlers add rows to the end. No row is
     * ever removed.
     */
    private final List<JSONObject> users, studios, events, quotes, payments, ratings, notifications, chats, banks;
    private final List<JSONObject> contacts = new ArrayList<>();
    /**
     * Keyed by contact number; a newer OTP request replaces the older code.
     */
    private final Map<String, String> otps = new HashMap<>();
    /**
     * Numbers that passed verifyOtp; forgotPassword removes the entry, so one check allows one
     * reset.
     */
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();

    private WebService(int port) throws IOException, JSONException {
        // seed.json must hold an array under each of the nine names below, or rows throws
        // JSONException from getJSONArray.
        JSONObject seed = new JSONObject(new String(resource("/seed.json"), StandardCharsets.UTF_8));
        users = rows(seed, "users");
        studios = rows(seed, "studios");
        events = rows(seed, "events");
        quotes = rows(seed, "quotes");
        payments = rows(seed, "payments");
        ratings = rows(seed, "ratings");
        notifications = rows(seed, "notifications");
        chats = rows(seed, "chats");
        banks = rows(seed, "banks");
        // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // Read back after binding, so that with port 0 base holds the actual port; media() builds
        // every file URL from it.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static WebService start() {
        try {
            // Port 0 lets several tests run servers side by side; the checked exceptions come back
            // unchecked.
            WebService service = new WebService(0);
            service.server.start();
            return service;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        WebService service = new WebService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        service.server.start();
        System.out.println(service.baseUrl());
        // Server threads keep running, so this join only stops main from returning.
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Lets a test read the code that forgotGetOtp printed; null if none was asked for that number.
     */
    public synchronized String otpFor(String contactNo) {
        return otps.get(contactNo);
    }

    public synchronized List<JSONObject> contactMessages() {
        // Copies the list, not the JSONObjects, so later calls can't change which rows the caller
        // sees.
        return new ArrayList<>(contacts);
    }

    /**
     * Media paths are served without reading the body, and the HTTP method is never checked, so a
     * GET also works.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type;
        if (path.startsWith("/media/")) {
            out = resource(path);
            // Only the .mp4 suffix decides the type; any other file is labelled image/png.
            type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
        } else {
            // An empty body becomes an empty object, so handlers see every key as "" and num gives
            // 0.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            // Example: "/WebService/Login/login/" becomes "/webservice/login/login", and
            // substring(12) drops the 12 characters of "/webservice/" to give "login/login".
            String name = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            JSONObject reply;
            try {
                reply = name.startsWith("/webservice/")
                        ? call(name.substring(12), body.isEmpty() ? new JSONObject() : new JSONObject(body))
                        : fail("Unknown call " + path);
            } catch (Exception e) {
                // Any exception, including a NumberFormatException from num or parseDouble, still
                // gets HTTP 200, but with a status 201 body holding the exception text.
                reply = fail(e.toString());
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (out == null) {
            // Reached only when resource finds no media file; -1 sends no body.
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /**
     * The case labels must be lowercase because handle lowercased the path; the two notification
     * names share one handler.
     */
    private JSONObject call(String name, JSONObject b) throws JSONException {
        switch (name) {
            case "login/login": return login(b);
            case "login/logout": return ok(null);
            case "password/forgotgetotp": return forgotGetOtp(b);
            case "password/verify_otp": return verifyOtp(b);
            case "password/forgot_password": return forgotPassword(b);
            case "password/change_password": return changePassword(b);
            case "contact/contact_us": return contactUs(b);
            case "contact/rating": return rate(b);
            case "end_user/event_by_id": return eventById(b);
            // Quote status numbers as this file moves them: requestQuote creates 1, acceptQuote
            // takes 2 or 6 to 3, cancelQuote takes 1, 2 or 6 to 4. No call here sets 2, 5 or 6, so
            // those come only from the seed.
            case "end_user/waiting_list_event": return eventsWithQuotes(b, 1, 2, 6);
            case "end_user/cancel_list_event": return eventsWithQuotes(b, 4);
            case "end_user/inprogress_list_event": return quoteRows(b, 3);
            case "end_user/complete_list_event": return quoteRows(b, 5);
            case "end_user/add_event": return addEvent(b);
            case "end_user/update_profile": return updateProfile(b);
            case "end_user/get_bank_detail": return getBank(b);
            case "end_user/save_bank_detail": return saveBank(b);
            case "quote/studio_list_quote": return studioListQuote(b);
            case "quote/studio_quote_notsend": return studioQuoteNotsend(b);
            case "quote/quote_enduser_to_studio": return requestQuote(b);
            case "quote/enduser_to_studio_by_quoteid": return quoteById(b);
            case "quote/update_quote_amount": return updateAmount(b);
            case "quote/enduser_accept_quote": return acceptQuote(b);
            case "quote/enduser_cancel_studio_quote": return cancelQuote(b);
            case "studio/single_studio": return singleStudio(b);
            case "payment/studio_payment_history": return paymentHistory(b);
            case "payment/end_user_payto_studio": return pay(b);
            case "notification/all_notification_history_enduser_studio":
            case "notification/notification_history_enduser": return notificationList(b);
            case "notification/message_read": return messageRead(b);
            case "chat/chat_history": return chatHistory(b);
            case "chat/send_message": return sendMessage(b);
            default: return fail("Unknown call " + name);
        }
    }

    // Login, password and contact

    private JSONObject login(JSONObject b) throws JSONException {
        // find compares string forms, so the contact number matches as text.
        JSONObject u = find(users, "contact_no", b.optString("contact_no"));
        if (u == null || !u.optString("password").equals(b.optString("password"))) {
            return fail("Invalid mobile number or password");
        }
        return ok(user(u));
    }

    private JSONObject forgotGetOtp(JSONObject b) throws JSONException {
        String no = b.optString("contact_no");
        if (find(users, "contact_no", no) == null) return fail("Mobile number is not registered");
        // Zero-padded to six digits: nextInt giving 4821 yields "004821".
        String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        otps.put(no, otp);
        // A fresh code cancels any earlier check, so a reset needs the newest code verified.
        verified.remove(no);
        System.out.println("SMS to " + no + ": your OTP is " + otp);
        return ok(null);
    }

    private JSONObject verifyOtp(JSONObject b) throws JSONException {
        String no = b.optString("contact_no");
        // With no code requested, the stored value is null and equals is false. A verified code
        // stays stored and can be verified again.
        if (!b.optString("otp").equals(otps.get(no))) return fail("Invalid OTP");
        verified.add(no);
        return ok(null);
    }

    private JSONObject forgotPassword(JSONObject b) throws JSONException {
        String no = b.optString("contact_no");
        // Only forgotGetOtp puts a code for a registered number, and no user row is ever removed,
        // so the find below always finds the user.
        if (!verified.remove(no)) return fail("Please verify OTP first");
        find(users, "contact_no", no).put("password", b.optString("new_password"));
        return ok(null);
    }

    private JSONObject changePassword(JSONObject b) throws JSONException {
        JSONObject u = find(users, "id", num(b, "user_id"));
        if (u == null || !u.optString("password").equals(b.optString("old_password"))) {
            return fail("Old password is incorrect");
        }
        u.put("password", b.optString("new_password"));
        return ok(null);
    }

    private JSONObject contactUs(JSONObject b) throws JSONException {
        // Keeps only the listed keys that the body holds; the rest are dropped.
        contacts.add(new JSONObject(b, new String[]{"user_id", "user_type", "name", "email", "message"}));
        return ok(null);
    }

    private JSONObject rate(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        // A missing or non-numeric rate makes parseDouble throw. Ratings are never merged, so each
        // new one counts separately in rating().
        ratings.add(new JSONObject().put("quote_id", q.optInt("id")).put("studio_id", q.optInt("studio_id"))
                .put("user_id", num(b, "user_id")).put("rate", Double.parseDouble(b.optString("rate"))));
        return ok(null);
    }

    // End user: events, profile, bank details

    private JSONObject eventById(JSONObject b) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject e : events) {
            // Matches on the end user, not on an event id, and returns all of that user's events;
            // an empty list is reported as a failure.
            if (e.optInt("user_id") == num(b, "end_user_id")) {
                list.put(pick(e, "id", "event_type", "location", "venue", "start_date", "end_date", "type",
                        "description", "price", "status"));
            }
        }
        return list.length() == 0 ? fail("No event found") : ok(list);
    }

    /**
     * The Integer varargs let Arrays.asList give a list of Integer, so contains can match each
     * boxed status.
     */
    private JSONObject eventsWithQuotes(JSONObject b, Integer... statuses) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject e : events) {
            if (e.optInt("user_id") != num(b, "end_user_id")) continue;
            JSONArray studio = new JSONArray();
            for (JSONObject q : quotes) {
                if (q.optInt("event_id") == e.optInt("id") && Arrays.asList(statuses).contains(q.optInt("status"))) {
                    studio.put(pick(q, "id", "studio_id", "quote_msg", "amount", "status")
                            .put("studio_name", studio(q).optString("studio_name")));
                }
            }
            // Events with no quote in the given statuses are left out, so an empty list still
            // answers success.
            if (studio.length() > 0) {
                list.put(pick(e, "id", "user_id", "event_type", "location", "venue", "start_date", "end_date", "type",
                        "price").put("studio", studio));
            }
        }
        return ok(list);
    }

    /**
     * Gives one row per quote rather than per event, with event and quote fields flattened and the
     * event id renamed to event_id.
     */
    private JSONObject quoteRows(JSONObject b, int status) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject q : quotes) {
            JSONObject e = event(q);
            if (q.optInt("status") != status || e.optInt("user_id") != num(b, "end_user_id")) continue;
            list.put(pick(e, "event_type", "location", "venue", "start_date", "end_date", "type", "price")
                    .put("event_id", e.optInt("id")).put("end_user_id", e.optInt("user_id"))
                    .put("quote_id", q.optInt("id")).put("studio_id", q.optInt("studio_id"))
                    .put("quote_msg", q.optString("quote_msg")).put("studio_name", studio(q).optString("studio_name"))
                    .put("amount", q.optInt("amount")).put("quote_status", q.optInt("status")));
        }
        return ok(list);
    }

    private JSONObject addEvent(JSONObject b) throws JSONException {
        int user = num(b, "end_user_id");
        if (find(users, "id", user) == null) return fail("User not found");
        // New ids come from nextId. num truncates, so a price of "1500.75" is stored as 1500, and
        // a new event starts at status 0.
        JSONObject e = new JSONObject().put("id", nextId(events)).put("user_id", user)
                .put("event_type", num(b, "event_type")).put("location", b.optString("location"))
                .put("venue", b.optString("venue")).put("start_date", b.optString("start_date"))
                .put("end_date", b.optString("end_date")).put("type", num(b, "type"))
                .put("description", b.optString("description")).put("price", num(b, "price")).put("status", 0);
        events.add(e);
        return ok(new JSONObject().put("id", e.optInt("id")));
    }

    private JSONObject updateProfile(JSONObject b) throws JSONException {
        JSONObject u = find(users, "id", num(b, "end_user_id"));
        if (u == null) return fail("User not found");
        // Any of these fields missing from the body is stored as "".
        u.put("first_name", b.optString("first_name")).put("last_name", b.optString("last_name"))
                .put("email", b.optString("email"));
        // Same reply shape as login, so the client can refresh its saved user.
        return ok(user(u));
    }

    private JSONObject getBank(JSONObject b) throws JSONException {
        JSONObject bank = find(banks, "end_user_id", num(b, "end_user_id"));
        return bank == null ? fail("No bank detail saved") : ok(pick(bank, BANK));
    }

    private JSONObject saveBank(JSONObject b) throws JSONException {
        int user = num(b, "end_user_id");
        // Updates in place when a row exists, so each user keeps at most one bank row.
        JSONObject bank = find(banks, "end_user_id", user);
        if (bank == null) {
            bank = new JSONObject().put("end_user_id", user);
            banks.add(bank);
        }
        for (String f : BANK) bank.put(f, b.optString(f));
        return ok(null);
    }

    // Quotes and studios

    private JSONObject studioListQuote(JSONObject b) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject q : quotes) {
            // Lists the event's quotes in every status, with the studio card merged in.
            if (q.optInt("event_id") != num(b, "event_id")) continue;
            list.put(card(studio(q)).put("studio_id", q.optInt("studio_id")).put("quote_id", q.optInt("id"))
                    .put("status", q.optInt("status")));
        }
        return ok(list);
    }

    private JSONObject studioQuoteNotsend(JSONObject b) throws JSONException {
        JSONObject e = find(events, "id", num(b, "event_id"));
        if (e == null) return fail("Event not found");
        List<JSONObject> free = new ArrayList<>();
        for (JSONObject s : studios) {
            // A studio with any quote for this event is left out, even a cancelled one.
            if (quote(e.optInt("id"), s.optInt("id")) == null) free.add(s);
        }
        int filter = num(b, "filter");
        if (filter == 1) {
            // With filter 1 the key is false for studios in the event's location (ignoring case),
            // and false sorts first, so those come first. List.sort is stable, so seed order holds
            // inside each group. Any filter other than 1 or 2 keeps seed order.
            free.sort(Comparator.comparing(s -> !s.optString("location").equalsIgnoreCase(e.optString("location"))));
        } else if (filter == 2) {
            // Cheapest first; a starting_price that is not a number makes the call fail.
            free.sort(Comparator.comparingDouble(s -> Double.parseDouble(s.optString("starting_price"))));
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : free) list.put(card(s).put("id", s.optInt("id")));
        return ok(list);
    }

    private JSONObject requestQuote(JSONObject b) throws JSONException {
        JSONObject e = find(events, "id", num(b, "event_id"));
        int studio = num(b, "studio_user_id");
        if (e == null || find(studios, "id", studio) == null) return fail("Event or studio not found");
        // Only one quote is allowed for each event and studio pair.
        if (quote(e.optInt("id"), studio) != null) return fail("Quote already sent to this studio");
        JSONObject q = new JSONObject().put("id", nextId(quotes)).put("event_id", e.optInt("id"))
                .put("studio_id", studio).put("end_user_id", e.optInt("user_id"))
                .put("quote_msg", b.optString("quote_msg")).put("amount", 0).put("status", 1);
        quotes.add(q);
        return ok(new JSONObject().put("id", q.optInt("id")));
    }

    private JSONObject quoteById(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        JSONObject row = pick(event(q), "user_id", "event_type", "location", "venue", "start_date", "end_date", "type",
                "price").put("id", q.optInt("event_id")).put("quote_id", q.optInt("id"))
                .put("studio_id", q.optInt("studio_id"))
                .put("quote_msg", q.optString("quote_msg")).put("studio_name", studio(q).optString("studio_name"))
                .put("quote_amount", q.optInt("amount")).put("quote_status", q.optInt("status"));
        // The single row is wrapped in an array.
        return ok(new JSONArray().put(row));
    }

    private JSONObject updateAmount(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        // Only the amount changes; it is truncated to an int, and the status stays as it was.
        q.put("amount", num(b, "amount"));
        return ok(null);
    }

    private JSONObject acceptQuote(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        int status = q.optInt("status");
        if (status != 2 && status != 6) return fail("Only a quote accepted or quoted by the studio can be accepted");
        q.put("status", 3);
        // The event's status goes to 3 as well. Other quotes on the same event keep their status.
        event(q).put("status", 3);
        return ok(null);
    }

    private JSONObject cancelQuote(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        int status = q.optInt("status");
        // Quotes already at 3, 4 or 5 are refused.
        if (status != 1 && status != 2 && status != 6) return fail("This quote can no longer be declined");
        q.put("status", 4);
        return ok(null);
    }

    private JSONObject singleStudio(JSONObject b) throws JSONException {
        JSONObject s = find(studios, "id", num(b, "studio_id"));
        if (s == null) return fail("Studio not found");
        return ok(pick(s, "studio_name", "first_name", "location", "email", "phone", "starting_price")
                .put("ph", urls(s.optJSONArray("photos"))).put("vdo", urls(s.optJSONArray("videos"))));
    }

    // Payments

    private JSONObject paymentHistory(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        JSONArray paid = new JSONArray();
        for (JSONObject p : payments) {
            if (p.optInt("quote_id") == q.optInt("id")) paid.put(pick(p, "amount", "stage", "transection_id"));
        }
        return ok(new JSONObject().put("quote_amount", q.optInt("amount"))
                .put("payment_detail", paid.length() == 0 ? "0" : paid));
    }

    private JSONObject pay(JSONObject b) throws JSONException {
        JSONObject q = find(quotes, "id", num(b, "quote_id"));
        if (q == null) return fail("Quote not found");
        // Example: "2500.0" is stored as the long 2500 and serialises as 2500, while "2500.5"
        // stays a double. Paying does not change the quote's status.
        double amount = Double.parseDouble(b.optString("amount"));
        payments.add(new JSONObject().put("quote_id", q.optInt("id")).put("studio_id", q.optInt("studio_id"))
                .put("end_user_id", num(b, "end_user_id")).put("stage", num(b, "stage"))
                .put("transection_id", b.optString("transection_id"))
                .put("amount", amount == Math.rint(amount) ? (Object) (long) amount : (Object) amount));
        return ok(null);
    }

    // Notifications and chat

    private JSONObject notificationList(JSONObject b) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : notifications) {
            if (n.optInt("end_user_id") == num(b, "end_user_id")) mine.add(n);
        }
        // Reversed, this puts newest first, and the id breaks ties between equal dates. Dates
        // compare as text, so the order is by time only if every date uses the same zero-padded,
        // year-first form.
        mine.sort(Comparator.comparing((JSONObject n) -> n.optString("date")).thenComparingInt(n -> n.optInt("id"))
                .reversed());
        // Returns the stored rows with all their keys.
        return ok(new JSONArray(mine));
    }

    private JSONObject messageRead(JSONObject b) throws JSONException {
        JSONObject n = find(notifications, "id", num(b, "notification_id"));
        if (n == null) return fail("Notification not found");
        // Setting read_status again on a notification that is already read changes nothing.
        n.put("read_status", 1);
        return ok(null);
    }

    private JSONObject chatHistory(JSONObject b) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : chats) {
            // Rows come back whole, in stored order: seed rows first, then sent messages.
            if (c.optInt("quote_id") == num(b, "quote_id")) list.put(c);
        }
        return ok(list);
    }

    private JSONObject sendMessage(JSONObject b) throws JSONException {
        JSONObject c = new JSONObject().put("id", nextId(chats)).put("quote_id", num(b, "quote_id"))
                .put("msg", b.optString("msg")).put("send_by", num(b, "send_by"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        chats.add(c);
        return ok(c);
    }

    // Helpers

    private JSONObject user(JSONObject u) throws JSONException {
        // Copies only the listed fields, so the password never leaves the server.
        return pick(u, "id", "first_name", "last_name", "contact_no", "email")
                .put("profile_image", media(u.optString("profile_image")));
    }

    private JSONObject card(JSONObject s) throws JSONException {
        return pick(s, "studio_name", "starting_price", "location")
                .put("profile_image", media(s.optString("profile_image"))).put("rating", rating(s.optInt("id")));
    }

    private String rating(int studio) {
        double sum = 0;
        int n = 0;
        for (JSONObject r : ratings) {
            if (r.optInt("studio_id") == studio) {
                sum += r.optDouble("rate");
                n++;
            }
        }
        // The mean to one decimal: rates 4, 4 and 5 give 13/3, printed "4.3". With no ratings the
        // result is "".
        return n == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    private String urls(JSONArray names) {
        if (names == null || names.length() == 0) return NONE;
        JSONArray list = new JSONArray();
        // Each name becomes an absolute URL on this server; the result is returned as JSON text.
        for (int i = 0; i < names.length(); i++) list.put(media(names.optString(i)));
        return list.toString();
    }

    private String media(String name) {
        // An empty name stays empty rather than becoming a bare /media/ URL.
        return name.isEmpty() ? "" : base + "/media/" + name;
    }

    private JSONObject event(JSONObject q) {
        return find(events, "id", q.optInt("event_id"));
    }

    private JSONObject studio(JSONObject q) {
        return find(studios, "id", q.optInt("studio_id"));
    }

    private JSONObject quote(int event, int studio) {
        for (JSONObject q : quotes) {
            // Returns the first match; requestQuote keeps each pair unique.
            if (q.optInt("event_id") == event && q.optInt("studio_id") == studio) return q;
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> rows, String key, Object value) {
        for (JSONObject r : rows) {
            // Compares as text, so int 3 matches a stored 3 because optString gives "3". A missing
            // key reads as "", so an empty value matches any row without that key.
            if (String.valueOf(value).equals(r.optString(key))) return r;
        }
        return null;
    }

    private static int nextId(List<JSONObject> rows) {
        int max = 0;
        for (JSONObject r : rows) max = Math.max(max, r.optInt("id"));
        // One above the largest id, or 1 for an empty list.
        return max + 1;
    }

    private static int num(JSONObject b, String key) {
        String s = b.optString(key).trim();
        // Parses as a double and truncates, so "12.9" gives 12 and "" or a missing key gives 0.
        // Any other non-number throws, and handle turns that into a failure reply.
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private static JSONObject pick(JSONObject row, String... names) throws JSONException {
        // Makes a new object holding only the listed keys that the row has, so puts on the reply
        // leave the stored row unchanged.
        return new JSONObject(row, names);
    }

    private static List<JSONObject> rows(JSONObject seed, String name) throws JSONException {
        JSONArray a = seed.getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = WebService.class.getResourceAsStream(name)) {
            // Null when the resource is absent; handle answers that with a 404.
            return in == null ? null : in.readAllBytes();
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        // org.json removes a key whose value is null, so ok(null) sends no data key at all.
        return new JSONObject().put("status", 200).put("message", "success").put("data", data);
    }

    private static JSONObject fail(String message) {
        // Failures use status 201 inside the JSON body and never carry a data key.
        return new JSONObject(Map.of("status", 201, "message", message));
    }
}
