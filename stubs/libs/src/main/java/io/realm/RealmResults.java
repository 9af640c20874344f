// Stand-in for Realm's RealmResults: the live result of a query. It runs again on access after a
// transaction has committed; async results stay empty and unloaded until their query has run.
package io.realm;

import android.os.Handler;
import io.reactivex.Flowable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final RealmQuery<E> query;
    private List<E> rows = Collections.emptyList();
    private long version = -1;
    private boolean loaded;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        if (!async) {
            loaded = true;
        } else {
            new Handler(RealmStore.looper()).post(() -> {
                synchronized (query.realm.store) {
                    loaded = true;
                }
                query.realm.store.ping();
            });
        }
    }

    List<E> rows() {
        synchronized (query.realm.store) {
            if (loaded && version != query.realm.store.version) {
                version = query.realm.store.version;
                rows = query.run();
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.realm, query.clazz, this);
    }

    /** Emits these results now and again after each change to them (or their loading). */
    public Flowable<RealmResults<E>> asFlowable() {
        return query.realm.store.observe(this);
    }
}
