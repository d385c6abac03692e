/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree of JSON-like values
 * (maps, String, Long, Double, Boolean) shared by the whole process, with no server. Writes happen at
 * once on the calling thread under a lock; value listeners whose data changed are called on the main
 * looper, as Firebase calls them on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Firebase's key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) return Integer.compare(x, y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    /** The whole tree: null or a TreeMap. Published maps are never changed; writes copy the path. */
    private Object root;
    private final List<Listening> listeners = new CopyOnWriteArrayList<>();

    private static class Listening {
        final List<String> path;
        final ValueEventListener listener;

        Listening(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, split(path));
    }

    synchronized Object read(List<String> path) {
        return get(root, path);
    }

    /** Sets each path to its plain value (null removes), then posts to every listener whose data changed. */
    synchronized void write(Map<List<String>, Object> changes) {
        Object before = root;
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            root = put(root, change.getKey(), 0, change.getValue());
        }
        for (Listening l : listeners) {
            Object now = get(root, l.path);
            if (!Objects.equals(get(before, l.path), now)) {
                deliver(l, l.listener, new DataSnapshot(keyOf(l.path), now));
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean keep) {
        Listening l = keep ? new Listening(path, listener) : null;
        if (keep) listeners.add(l);
        deliver(l, listener, new DataSnapshot(keyOf(path), get(root, path)));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (Listening l : listeners) {
            if (l.listener == listener && l.path.equals(path)) listeners.remove(l);
        }
    }

    /** Posts the snapshot; for a kept listener (l not null) only while it is still registered. */
    private void deliver(final Listening l, final ValueEventListener listener, final DataSnapshot snapshot) {
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null || listeners.contains(l)) listener.onDataChange(snapshot);
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A unique key whose string order is its creation order (8 time chars, then 12 chars counting up). */
    static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            } else {
                now++;
            }
        } else {
            for (int i = 0; i < 12; i++) lastRandChars[i] = RANDOM.nextInt(32);
        }
        lastPushTime = now;
        char[] key = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        return new String(key);
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) parts.add(s);
        }
        return parts;
    }

    static List<String> join(List<String> base, String path) {
        List<String> parts = new ArrayList<>(base);
        parts.addAll(split(path));
        return Collections.unmodifiableList(parts);
    }

    static String keyOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Copy of node with value at path; empty maps are dropped, so a removal also drops empty parents. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    /** Any value the app writes (String, number, Boolean, Map, List, object) as a plain tree value. */
    static Object toPlain(Object value) {
        return value == null ? null : plain(GSON.toJsonTree(value));
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                Object v = plain(entry.getValue());
                if (v != null) map.put(entry.getKey(), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                Object v = plain(e.getAsJsonArray().get(i));
                if (v != null) map.put(String.valueOf(i), v);
            }
            return map.isEmpty() ? null : map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String number = p.getAsNumber().toString();
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException notLong) {
            double d = Double.parseDouble(number);
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18) return (long) d;
            return d;
        }
    }

    /** A fresh copy of a tree value, so callers cannot change the stored tree. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            map.put(entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static Integer asInt(String s) {
        if (!s.matches("-?(0|[1-9][0-9]{0,9})") || s.equals("-0")) return null;
        long n = Long.parseLong(s);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }
}
