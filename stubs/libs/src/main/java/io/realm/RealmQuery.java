// Stand-in for Realm's RealmQuery: conditions on fields found by reflection. A dotted name follows
// links ("adminUsers.salesManager.id"), matching when any object of a RealmList matches; or()
// starts a new group of conditions, all of which must hold.
package io.realm;

import android.os.Handler;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final RealmResults<E> source;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, true);
    }

    public E findFirstAsync() {
        final E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        object.realm = realm;
        object.loaded = false;
        object.pending = this;
        // Realm throws for an async query on a thread without a Looper; here the load is posted to
        // that thread's looper or, lacking one, to the main looper.
        new Handler(RealmStore.looper()).post(() -> {
            synchronized (realm.store) {
                object.loaded = true;
                object.refresh();
            }
            realm.store.ping();
        });
        return object;
    }

    RealmQuery<E> where(Predicate<Object> condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        String[] path = fieldName.split("\\.");
        return where(object -> matches(object, path, 0, value));
    }

    private static boolean matches(Object object, String[] path, int i, Object value) {
        Object v = RealmStore.get(RealmStore.field(object.getClass(), path[i]), object);
        boolean last = i + 1 == path.length;
        if (v instanceof Collection) {
            for (Object item : (Collection<?>) v) {
                if (last ? same(item, value) : item != null && matches(item, path, i + 1, value)) return true;
            }
            return false;
        }
        return last ? same(v, value) : v != null && matches(v, path, i + 1, value);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        // Realm throws when a Realm or its objects are used from a thread other than the one that
        // opened it; no such check is made here, and any thread may run a query under the store's
        // lock.
        synchronized (realm.store) {
            List<E> found = new ArrayList<>();
            for (Object object : source != null ? source.rows() : realm.store.table(clazz)) {
                for (List<Predicate<Object>> group : groups) {
                    if (group.stream().allMatch(c -> c.test(object))) {
                        found.add((E) object);
                        break;
                    }
                }
            }
            return found;
        }
    }
}
