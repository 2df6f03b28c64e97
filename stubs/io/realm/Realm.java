// Stands in for Realm: keeps copies of inserted objects in memory, one store per configuration name.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {
    private static final Map<String, List<RealmObject>> STORES = new ConcurrentHashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private final List<RealmObject> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    public static void init(Context context) {
        // Empties every in-memory store, unlike Realm.init, which leaves stored data alone.
        STORES.clear();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(STORES.computeIfAbsent(defaultConfiguration.name, k -> new CopyOnWriteArrayList<>()));
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            // Nothing is rolled back if the block throws, while Realm cancels the whole write
            // transaction.
            transaction.execute(this);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.removeIf(clazz::isInstance);
    }

    public void insert(RealmObject object) {
        try {
            Constructor<? extends RealmObject> c = object.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            RealmObject copy = c.newInstance();
            for (Field f : object.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = f.get(object);
                f.set(copy, v instanceof Date ? ((Date) v).clone() : v);
            }
            store.add(copy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> items = new ArrayList<>();
        for (RealmObject o : store) {
            if (clazz.isInstance(o)) items.add(clazz.cast(o));
        }
        return new RealmQuery<>(items);
    }

    /**
     * Empty, so the instance stays usable after close, while Realm throws when a closed instance
     * is used.
     */
    public void close() {
    }

    static Object value(Object object, String field) {
        try {
            Field f = object.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
