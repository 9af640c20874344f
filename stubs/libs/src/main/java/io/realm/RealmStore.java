// Part of the Realm stand-in: the in-memory data of one configuration, shared by every Realm
// opened with it in the process, and the reflection on model fields that Realm's code generator
// would otherwise do. Lock: the store object itself.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RealmStore {
    /**
     * Data is kept only in these in-memory maps for the life of the process, unlike Realm, which
     * stores it in a file and keeps it across restarts.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-writer");
        thread.setDaemon(true);
        return thread;
    });
    long version;

    static synchronized RealmStore get(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    /**
     * Realm throws for async queries and change listeners on a thread without a Looper; here such
     * work is posted to the main looper instead.
     */
    static Looper looper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    synchronized List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** After a commit: results run again, and every observer checks for a change. */
    void changed() {
        synchronized (this) {
            version++;
        }
        ping();
    }

    void ping() {
        for (Runnable listener : listeners) listener.run();
    }

    /** Emits source on subscription, then whenever its contents (or loaded state) differ, on the subscriber's looper. */
    <T> Flowable<T> observe(final T source) {
        return Flowable.create(emitter -> {
            final Handler handler = new Handler(looper());
            final Object[] last = {contents(source)};
            final Runnable check = () -> {
                Object now = contents(source);
                if (!now.equals(last[0])) {
                    last[0] = now;
                    emitter.onNext(source);
                }
            };
            final Runnable listener = () -> handler.post(check);
            listeners.add(listener);
            emitter.setCancellable(() -> listeners.remove(listener));
            emitter.onNext(source);
        }, BackpressureStrategy.LATEST);
    }

    private synchronized Object contents(Object source) {
        List<Object> contents = new ArrayList<>();
        if (source instanceof RealmResults) {
            RealmResults<?> results = (RealmResults<?>) source;
            contents.add(results.isLoaded());
            for (RealmObject object : results.rows()) contents.add(fields(object));
        } else {
            RealmObject object = (RealmObject) source;
            object.refresh();
            contents.add(object.isLoaded());
            contents.add(fields(object));
        }
        return contents;
    }

    /** Field values of a model, links by identity, lists copied, inverse results left out. */
    private static List<Object> fields(RealmObject object) {
        List<Object> values = new ArrayList<>();
        for (Field f : fields(object.getClass())) {
            Object v = get(f, object);
            if (v instanceof RealmResults) continue;
            values.add(v instanceof RealmList ? new ArrayList<>((RealmList<?>) v) : v);
        }
        return values;
    }

    /** copyToRealmOrUpdate: stores the object, or updates the stored one with its @PrimaryKey, and its links likewise. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copy(Realm realm, E object, Map<Object, Object> done) {
        // Realm throws IllegalArgumentException for a null object, and for a class without a
        // @PrimaryKey in copyToRealmOrUpdate; here null gives null and a keyless object is simply
        // appended, with no check for an open transaction either.
        if (object == null) return null;
        if (done.containsKey(object)) return (E) done.get(object);
        List<RealmObject> table = table(object.getClass());
        for (RealmObject stored : table) if (stored == object) return object;
        Field key = null;
        for (Field f : fields(object.getClass())) if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
        E target = null;
        if (key != null) {
            for (RealmObject stored : table) {
                if (Objects.equals(get(key, stored), get(key, object))) target = (E) stored;
            }
        }
        // The caller's own instance becomes the stored one and is returned, unlike Realm, which
        // returns a managed copy and leaves the argument unmanaged; later plain writes to it
        // change the store directly.
        if (target == null) {
            target = object;
            table.add(object);
        }
        done.put(object, target);
        target.realm = realm;
        target.loaded = true;
        target.pending = null;
        for (Field f : fields(object.getClass())) {
            LinkingObjects linking = f.getAnnotation(LinkingObjects.class);
            Object v = get(f, object);
            if (linking != null) {
                if (get(f, target) == null) set(f, target, inverse(realm, f, linking.value(), target));
                continue;
            }
            if (v instanceof RealmObject) {
                v = copy(realm, (RealmObject) v, done);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) v) list.add(item instanceof RealmObject ? copy(realm, (RealmObject) item, done) : item);
                v = list;
            }
            set(f, target, v);
        }
        return target;
    }

    /** The objects of the field's RealmResults type whose field `origin` links to target. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RealmResults<?> inverse(Realm realm, Field f, String origin, Object target) {
        Class<?> from = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        RealmQuery query = new RealmQuery(realm, from, null).where(o -> {
            Object v = get(field(o.getClass(), origin), o);
            return v == target || v instanceof RealmList && ((RealmList<?>) v).contains(target);
        });
        return new RealmResults<>(query, false);
    }

    static void copyFields(Object from, Object to) {
        for (Field f : fields(from.getClass())) set(f, to, get(f, from));
    }

    /** The instance fields of a model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
