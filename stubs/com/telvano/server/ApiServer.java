package com.telvano.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * In-memory stand-in of the app's backend: {@code ApiServer.start()}, then point the app at
 * {@link #getBaseUrl()} with the system property {@code telvano.api.url}.
 */
public class ApiServer {
    private static final double LBS = 2.20462;
    private static final String[][] INVESTIGATION_KEYS = {{"cholesterol", "triglycerides", "hdl", "ldl"},
            {"tsh", "t3", "t4"}, {"hemoglobin", "mcv", "mch", "ferritin"}, {"vitamin"}, {"urea", "creatinine"},
            {"ast", "alt", "alp", "ggt"}, {"uric"}, {"hba1c"}};
    private static final List<String> NO_USER = Arrays.asList("home/init", "users/signup", "users/signin",
            "users/forget", "users/verify");
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?");

    private final JsonObject data;
    private final Map<Integer, Account> users = new LinkedHashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private final NanoHTTPD http = new NanoHTTPD("127.0.0.1", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            return handle(session);
        }
    };

    private static class Account {
        JsonObject profile = new JsonObject();
        String password, code, calendar;
        boolean verified, codeIsForReset, mayChangePassword;
        final List<JsonObject> bp = new ArrayList<>(), bs = new ArrayList<>(), bmi = new ArrayList<>(),
                drugs = new ArrayList<>(), investigations = new ArrayList<>(), images = new ArrayList<>();
        final Set<Integer> allergies = new LinkedHashSet<>();
    }

    private ApiServer() {
        data = new JsonParser().parse(new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/api/";
    }

    public void stop() {
        http.stop();
    }

    /** The last verification or reset code "sent by SMS" to this user, null if none is outstanding. */
    public synchronized String getLastCode(int userId) {
        Account a = users.get(userId);
        return a == null ? null : a.code;
    }

    public synchronized String getLastCodeForMobile(String mobile) {
        for (Account a : users.values())
            if (a.code != null && str(a.profile, "mobile").equals(digits(mobile))) return a.code;
        return null;
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession session) {
        try {
            Map<String, String> f = new HashMap<>();
            if (session.getMethod() == NanoHTTPD.Method.POST) {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet())
                    if (!e.getValue().isEmpty() && e.getValue().get(0) != null) f.put(e.getKey(), e.getValue().get(0).trim());
                for (Map.Entry<String, String> e : files.entrySet())
                    f.put(e.getKey(), e.getValue().isEmpty() ? ""
                            : new String(Files.readAllBytes(Paths.get(e.getValue())), StandardCharsets.UTF_8).trim());
            }
            String path = session.getUri().replaceFirst("^/api/", "");
            if (path.startsWith("image/")) {
                byte[] b = image(toInt(path.substring(6)));
                if (b != null)
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/jpeg", new ByteArrayInputStream(b), b.length);
            } else {
                JsonObject out = session.getMethod() == NanoHTTPD.Method.POST ? post(path, f) : get(path.split("/"));
                if (out != null)
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", out.toString());
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found");
        } catch (Exception e) {
            e.printStackTrace();
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private synchronized byte[] image(int id) {
        return images.get(id);
    }

    private synchronized JsonObject get(String[] seg) {
        if (seg.length == 2 && (seg[0] + "/" + seg[1]).equals("home/video")) {
            JsonObject r = res(true, "");
            r.add("video", data.get("video"));
            return r;
        }
        if (seg.length < 4 || !seg[2].equals("user")) return null;
        Account a = users.get(toInt(seg[3]));
        JsonObject r = res(a != null, a != null ? "" : "User not found");
        if (a == null) a = new Account();
        switch (seg[0] + "/" + seg[1]) {
            case "home/drugs":
                JsonArray drugs = new JsonArray();
                List<JsonObject> all = new ArrayList<>(a.drugs);
                all.sort(Comparator.comparing((JsonObject d) -> str(d, "date")).reversed());
                for (JsonObject d : all) drugs.add(drug(d));
                r.add("drugs", drugs);
                return r;
            case "home/allergy":
                JsonArray allergies = new JsonArray();
                for (int id : a.allergies) allergies.add(simple(find("medicine", id)));
                r.add("medicine", allergies);
                return r;
            case "home/conditions":
                JsonArray conditions = new JsonArray();
                Set<Integer> seen = new LinkedHashSet<>();
                for (JsonObject d : a.drugs) {
                    JsonObject c = find("conditions", d.get("condition").getAsInt());
                    if (c != null && seen.add(c.get("id").getAsInt())) {
                        JsonObject s = simple(c);
                        s.addProperty("medicine_id", d.get("id").getAsInt());
                        conditions.add(s);
                    }
                }
                r.add("conditions", conditions);
                return r;
            case "home/lipid":
                r.add("previous", investigations(a, 1));
                return r;
            case "home/chart":
                String year = seg.length > 5 ? seg[5] : String.valueOf(LocalDate.now().getYear());
                r.addProperty("year", year);
                r.add("chart_bp", inYear(a.bp, year));
                r.add("chart_bs", inYear(a.bs, year));
                return r;
            case "home/bmi":
                r.add("previous", newestFirst(a.bmi));
                return r;
            case "home/get_calendar":
                JsonArray cal = new JsonArray();
                if (a.calendar != null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("data", a.calendar);
                    cal.add(c);
                }
                r.add("data", cal);
                return r;
        }
        return null;
    }

    private synchronized JsonObject post(String path, Map<String, String> f) {
        Account a = users.get(i(f, "user"));
        if (a == null && !NO_USER.contains(path)) return res(false, "User not found");
        if (f.containsKey("date") && date(f.get("date")) == null) return res(false, "Invalid date");
        JsonObject r;
        switch (path) {
            case "home/init":
                r = res(true, "");
                r.add("data", appData(a));
                return r;
            case "users/signup":
                if (s(f, "password").isEmpty() || s(f, "email").isEmpty() && n(f, "civilid").isEmpty())
                    return res(false, "E-mail or civil ID and password are required");
                if (taken(f, null)) return res(false, "This e-mail or civil ID is already registered");
                a = new Account();
                a.profile.addProperty("id", nextId++);
                setProfile(a, f);
                a.password = s(f, "password");
                users.put(a.profile.get("id").getAsInt(), a);
                sendCode(a, false);
                r = res(true, "Registered successfully");
                r.addProperty("id", a.profile.get("id").getAsInt());
                r.addProperty("verification_code", a.code);
                r.add("user_data", appData(a));
                return r;
            case "users/signin":
                a = byUsername(s(f, "username"));
                if (a == null || !a.password.equals(s(f, "password"))) return res(false, "Invalid username or password");
                if (!a.verified) return res(false, "Your account is not verified yet");
                return signin(a, "Signed in successfully");
            case "users/verify":
                a = users.get(i(f, "userid"));
                if (a == null || a.code == null || !a.code.equals(n(f, "vtoken"))) return res(false, "Invalid verification code");
                a.code = null;
                a.verified = true;
                a.mayChangePassword = a.codeIsForReset;
                return signin(a, "Verified successfully");
            case "users/forget":
                a = byUsername(s(f, "username"));
                LocalDate dob = date(s(f, "dob"));
                if (a == null || !str(a.profile, "mobile").equals(n(f, "mobile")) || dob == null
                        || !dob.equals(date(str(a.profile, "dob")))) {
                    r = res(false, "No account matches these details");
                    r.addProperty("error", "No account matches these details");
                    return r;
                }
                sendCode(a, true);
                r = res(true, "A verification code has been sent to your mobile");
                r.addProperty("error", "");
                r.add("data", profile(a));
                return r;
            case "users/change_password":
                if (!a.mayChangePassword) return res(false, "Please verify your mobile number first");
                if (s(f, "new").isEmpty()) return res(false, "Please enter a new password");
                a.password = s(f, "new");
                a.mayChangePassword = false;
                return res(true, "Password changed successfully");
            case "users/update_password":
                if (!a.password.equals(s(f, "old"))) return res(false, "Old password is incorrect");
                if (s(f, "new").isEmpty()) return res(false, "Please enter a new password");
                a.password = s(f, "new");
                return res(true, "Password updated successfully");
            case "users/update_profile":
                if (taken(f, a)) return res(false, "This e-mail or civil ID is already registered");
                setProfile(a, f);
                return signin(a, "Profile updated successfully");
            case "users/upload":
                r = res(true, "");
                r.add("user_data", appData(a));
                return r;
            case "home/allergy":
                List<Integer> ids = new ArrayList<>();
                for (String k : f.keySet())
                    if (k.matches("medicine\\d+")) {
                        if (find("medicine", i(f, k)) == null) return res(false, "Unknown medicine");
                        ids.add(i(f, k));
                    }
                if (ids.isEmpty()) return res(false, "Please choose a medicine");
                a.allergies.addAll(ids);
                return res(true, "Allergy saved successfully");
            case "home/sugar":
                if (num(f.get("reading")) == null) return res(false, "Invalid reading");
                a.bs.add(reading(f, "reading", n(f, "reading"), "is_fasting", n(f, "is_fasting").equals("1") ? "1" : "0"));
                return res(true, "Blood sugar saved successfully");
            case "home/pressure":
                if (num(f.get("systolic")) == null || num(f.get("diastolic")) == null) return res(false, "Invalid reading");
                a.bp.add(reading(f, "systolic", n(f, "systolic"), "diastolic", n(f, "diastolic")));
                return res(true, "Blood pressure saved successfully");
            case "home/weight":
                Double w = num(f.get("weight")), h = num(str(a.profile, "height"));
                if (w == null || w <= 0 || h == null || h <= 0)
                    return res(false, "Please enter a valid weight and your height in your profile");
                r = bmi(i(f, "weight_unit") == 1 ? w : w / LBS, h);
                r.addProperty("status", true);
                r.addProperty("message", "");
                r.add("previous", newestFirst(a.bmi));
                return r;
            case "home/bmi":
                w = num(f.get("weight"));
                h = num(str(a.profile, "height"));
                if (w == null || w <= 0 || h == null || h <= 0) return res(false, "Invalid weight");
                r = bmi(w, h);
                r.addProperty("added_date", day(f));
                r.addProperty("time", time(f.get("time")));
                a.bmi.add(r);
                return res(true, "Weight saved successfully");
            case "home/lipid":
                return investigation(a, 1, f, "cholesterol", "triglycerides", "hdl", "ldl");
            case "lipid/add":
                return investigation(a, i(f, "type"), f, "value1", "value2", "value3", "value4");
            case "lipid/get":
                r = res(true, "");
                r.add("data", investigations(a, i(f, "type")));
                return r;
            case "medicine/add":
            case "medicine/edit":
                JsonObject d = path.equals("medicine/add") ? new JsonObject() : own(a.drugs, i(f, "id"));
                if (d == null) return res(false, "Medicine not found");
                if (find("medicine", i(f, "medicine")) == null || find("dosage_unit", i(f, "type")) == null
                        || find("frequency", i(f, "frequency")) == null || toInt(n(f, "period")) <= 0
                        || i(f, "condition") != 0 && find("conditions", i(f, "condition")) == null)
                    return res(false, "Please fill in the medicine details");
                if (!d.has("id")) {
                    d.addProperty("id", nextId++);
                    a.drugs.add(d);
                }
                d.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                for (String k : new String[]{"medicine", "condition", "type", "frequency"}) d.addProperty(k, i(f, k));
                d.addProperty("period", toInt(n(f, "period")));
                d.addProperty("dosage", n(f, "dosage"));
                for (String k : new String[]{"comments", "description", "other_medicine", "other_condition", "tempTimeString"})
                    d.addProperty(k, s(f, k));
                return res(true, path.equals("medicine/add") ? "Medicine added successfully" : "Medicine updated successfully");
            case "medicine/remove":
                d = own(a.drugs, i(f, "id"));
                if (d == null) return res(false, "Medicine not found");
                a.drugs.remove(d);
                return res(true, "Medicine removed successfully");
            case "medicine/check":
                if (a.allergies.contains(i(f, "medicine"))) return res(false, "You are allergic to this medicine");
                return res(true, "");
            case "medicine/condition_remove":
                int removed = 0;
                for (JsonObject drug : a.drugs)
                    if (drug.get("condition").getAsInt() == i(f, "condition")) {
                        drug.addProperty("condition", 0);
                        drug.addProperty("other_condition", "");
                        removed++;
                    }
                return removed > 0 ? res(true, "Condition removed successfully") : res(false, "Condition not found");
            case "medicine/condition_update":
                d = own(a.drugs, i(f, "medicine_id"));
                if (d == null || find("conditions", i(f, "condition")) == null) {
                    r = res(false, "Condition not found");
                    r.add("medicine", new JsonArray());
                    return r;
                }
                int old = d.get("condition").getAsInt();
                for (JsonObject drug : a.drugs)
                    if (drug == d || old != 0 && drug.get("condition").getAsInt() == old)
                        drug.addProperty("condition", i(f, "condition"));
                r = res(true, "Condition updated successfully");
                r.add("medicine", medicinesFor(a, i(f, "condition")));
                return r;
            case "home/conditions":
                r = res(true, "");
                r.add("medicine", medicinesFor(a, i(f, "id")));
                return r;
            case "lipid/upload":
                String img = s(f, "image");
                byte[] bytes;
                try {
                    bytes = Base64.getDecoder().decode(img.startsWith("data:") ? img.substring(img.indexOf(',') + 1) : img);
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (bytes.length == 0) return res(false, "Invalid image");
                JsonObject im = new JsonObject();
                im.addProperty("id", nextId++);
                im.addProperty("type", i(f, "type"));
                im.addProperty("image", getBaseUrl() + "image/" + im.get("id").getAsInt());
                images.put(im.get("id").getAsInt(), bytes);
                a.images.add(im);
                return res(true, "Image uploaded successfully");
            case "lipid/gallery":
                JsonArray list = new JsonArray();
                for (JsonObject o : a.images) if (o.get("type").getAsInt() == i(f, "type")) list.add(o);
                r = res(true, "");
                r.add("data", list);
                return r;
            case "lipid/gallery_delete":
                List<String> del = Arrays.asList(n(f, "image_ids").split("\\s*,\\s*"));
                int before = a.images.size();
                a.images.removeIf(o -> o.get("type").getAsInt() == i(f, "type") && del.contains(o.get("id").getAsString())
                        && images.remove(o.get("id").getAsInt()) != null);
                return a.images.size() < before ? res(true, "Images deleted successfully") : res(false, "Image not found");
            case "home/save_calendar":
                try {
                    new JsonParser().parse(s(f, "data"));
                } catch (RuntimeException e) {
                    return res(false, "Invalid calendar data");
                }
                a.calendar = s(f, "data");
                return res(true, "Calendar saved successfully");
        }
        return null;
    }

    private JsonObject appData(Account a) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"country", "area", "conditions", "dosage_unit", "frequency", "medicine"}) d.add(k, data.get(k));
        d.add("profile", a == null ? new JsonObject() : profile(a));
        JsonArray current = new JsonArray();
        if (a != null)
            for (JsonObject drug : a.drugs) if (days(drug) < drug.get("period").getAsInt()) current.add(drug(drug));
        d.add("presciption", current);
        return d;
    }

    private JsonObject signin(Account a, String message) {
        JsonObject r = res(true, message), d = new JsonObject();
        d.add("user_data", appData(a));
        r.add("data", d);
        return r;
    }

    private JsonObject profile(Account a) {
        JsonObject p = a.profile.deepCopy();
        LocalDate dob = date(str(p, "dob"));
        p.addProperty("age", dob == null ? "" : String.valueOf(Period.between(dob, LocalDate.now()).getYears()));
        return p;
    }

    private void setProfile(Account a, Map<String, String> f) {
        JsonObject p = a.profile;
        for (String k : new String[]{"fname", "lname", "email"}) p.addProperty(k, s(f, k));
        for (String k : new String[]{"civilid", "mobile", "gender", "height"}) p.addProperty(k, n(f, k));
        LocalDate dob = date(s(f, "dob"));
        p.addProperty("dob", dob == null ? s(f, "dob") : dob.toString());
        for (String k : new String[]{"nationality", "country_of_residence", "governate", "area"}) p.addProperty(k, i(f, k));
    }

    private boolean taken(Map<String, String> f, Account self) {
        for (Account o : users.values())
            if (o != self && (!s(f, "email").isEmpty() && s(f, "email").equalsIgnoreCase(str(o.profile, "email"))
                    || !n(f, "civilid").isEmpty() && n(f, "civilid").equals(str(o.profile, "civilid")))) return true;
        return false;
    }

    private Account byUsername(String username) {
        for (Account a : users.values())
            if (!username.isEmpty() && (username.equalsIgnoreCase(str(a.profile, "email")) || username.equals(str(a.profile, "civilid"))))
                return a;
        return null;
    }

    private void sendCode(Account a, boolean reset) {
        a.codeIsForReset = reset;
        a.mayChangePassword = false;
        a.code = String.format(Locale.US, "%04d", random.nextInt(10000));
        System.out.println("ApiServer SMS to " + str(a.profile, "mobile") + " (user " + a.profile.get("id") + "): code " + a.code);
    }

    private JsonObject drug(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        for (String k : new String[]{"date", "dosage", "comments", "description", "other_medicine", "other_condition", "tempTimeString"})
            o.add(k, d.get(k));
        int period = d.get("period").getAsInt();
        o.addProperty("total_period", String.valueOf(period));
        o.addProperty("current_period", String.valueOf(Math.min(days(d) + 1, period)));
        o.add("medicine", one("medicine", d.get("medicine").getAsInt()));
        o.add("frequency", one("frequency", d.get("frequency").getAsInt()));
        o.add("conditions", one("conditions", d.get("condition").getAsInt()));
        o.add("type", one("dosage_unit", d.get("type").getAsInt()));
        return o;
    }

    private static long days(JsonObject drug) {
        return ChronoUnit.DAYS.between(LocalDate.parse(str(drug, "date").substring(0, 10)), LocalDate.now());
    }

    private JsonArray medicinesFor(Account a, int condition) {
        JsonArray list = new JsonArray();
        for (JsonObject d : a.drugs)
            if (d.get("condition").getAsInt() == condition) {
                JsonObject m = simple(find("medicine", d.get("medicine").getAsInt()));
                if (!str(d, "other_medicine").isEmpty()) {
                    m.add("name", d.get("other_medicine"));
                    m.add("name_ar", d.get("other_medicine"));
                }
                list.add(m);
            }
        return list;
    }

    private JsonObject investigation(Account a, int type, Map<String, String> f, String... fields) {
        if (type < 1 || type > INVESTIGATION_KEYS.length) return res(false, "Invalid investigation type");
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("added_date", day(f));
        o.addProperty("time", time(f.get("time")));
        String[] keys = INVESTIGATION_KEYS[type - 1];
        for (int k = 0; k < keys.length; k++) {
            if (num(f.get(fields[k])) == null) return res(false, "Please enter valid values");
            o.addProperty(keys[k], n(f, fields[k]));
        }
        a.investigations.add(o);
        return res(true, "Saved successfully");
    }

    private JsonArray investigations(Account a, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : a.investigations) if (o.get("type").getAsInt() == type) list.add(o);
        return newestFirst(list);
    }

    private JsonObject reading(Map<String, String> f, String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId++);
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        o.addProperty("date", day(f));
        o.addProperty("time", time(f.get("time")));
        return o;
    }

    private static JsonObject bmi(double kg, double heightCm) {
        double bmi = kg / Math.pow(heightCm / 100, 2);
        int c = bmi < 18.5 ? 0 : bmi < 25 ? 1 : bmi < 30 ? 2 : 3;
        JsonObject o = new JsonObject();
        o.addProperty("weight", String.format(Locale.US, "%.1f", kg));
        o.addProperty("weight_lbs", String.format(Locale.US, "%.1f", kg * LBS));
        o.addProperty("bmi", String.format(Locale.US, "%.1f", bmi));
        o.addProperty("bmi_text", new String[]{"Underweight", "Normal", "Overweight", "Obese"}[c]);
        o.addProperty("bmi_text_ar", new String[]{"نقص الوزن", "طبيعي", "زيادة الوزن", "سمنة"}[c]);
        return o;
    }

    private static JsonArray inYear(List<JsonObject> list, String year) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject o : list) if (str(o, "date").startsWith(year + "-")) in.add(o);
        in.sort(Comparator.comparing(ApiServer::when));
        return toArray(in);
    }

    private static JsonArray newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparing(ApiServer::when).reversed());
        return toArray(sorted);
    }

    private static String when(JsonObject o) {
        return str(o, o.has("added_date") ? "added_date" : "date") + " " + str(o, "time");
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    private static JsonObject own(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    private JsonObject find(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonArray one(String list, int id) {
        JsonArray array = new JsonArray();
        JsonObject o = find(list, id);
        if (o != null) array.add(simple(o));
        return array;
    }

    /** A reference item as AppSimpleData (medicines: title/title_ar become name/name_ar). */
    private static JsonObject simple(JsonObject o) {
        JsonObject s = o.deepCopy();
        s.remove("area");
        if (o.has("title")) {
            s.add("name", s.remove("title"));
            s.add("name_ar", s.remove("title_ar"));
        }
        return s;
    }

    private static JsonObject res(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String s(Map<String, String> f, String key) {
        return f.containsKey(key) ? f.get(key) : "";
    }

    private static String n(Map<String, String> f, String key) {
        return digits(s(f, key));
    }

    private static int i(Map<String, String> f, String key) {
        return toInt(n(f, key));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Double num(String s) {
        try {
            return Double.parseDouble(digits(s).replace(",", ""));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Arabic-Indic and Persian digits to Latin ones. */
    private static String digits(String s) {
        StringBuilder b = new StringBuilder(s == null ? "" : s.trim());
        for (int k = 0; k < b.length(); k++) {
            char c = b.charAt(k);
            if (c >= '\u0660' && c <= '\u0669') b.setCharAt(k, (char) ('0' + c - '\u0660'));
            else if (c >= '\u06F0' && c <= '\u06F9') b.setCharAt(k, (char) ('0' + c - '\u06F0'));
            else if (c == '\u066B') b.setCharAt(k, '.');
        }
        return b.toString();
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(digits(s), DateTimeFormatter.ofPattern("uuuu-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String day(Map<String, String> f) {
        LocalDate d = date(f.get("date"));
        return (d == null ? LocalDate.now() : d).toString();
    }

    private static String time(String s) {
        Matcher m = TIME.matcher(digits(s));
        if (!m.find()) return "00:00:00";
        return String.format(Locale.US, "%02d:%02d:%02d", toInt(m.group(1)), toInt(m.group(2)),
                m.group(3) == null ? 0 : toInt(m.group(3)));
    }
}
