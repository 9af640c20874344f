// Stand-in for Realm (Realm Java's database handle): every Realm of one configuration shares one
// in-memory store (RealmStore). Transactions hold the store's lock; async ones run on its writer thread.
package io.realm;

import android.content.Context;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm {
    final RealmStore store;

    Realm(RealmStore store) {
        this.store = store;
    }

    /** Nothing to load: the data lives in memory. */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.get(configuration.name));
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
        store.changed();
    }

    public void executeTransactionAsync(final Transaction transaction) {
        store.writer.execute(() -> new Realm(store).executeTransaction(transaction));
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            return store.copy(this, object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        synchronized (store) {
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            for (E object : objects) managed.add(store.copy(this, object, done));
        }
        return managed;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }
}
