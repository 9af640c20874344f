// Stand-in for Realm's RealmObject, base class of the models. A managed object is the stored
// instance itself; an object from findFirstAsync is a blank instance filled in from its query.
package io.realm;

import io.reactivex.Flowable;

public abstract class RealmObject {
    transient Realm realm;
    transient boolean loaded = true;
    transient RealmQuery<?> pending;

    public Realm getRealm() {
        return realm;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /** False for an async query's object until it has loaded and found its row. */
    public final boolean isValid() {
        return pending == null || loaded && pending.findFirst() != null;
    }

    /** Emits this object now and again after each change to its fields (or its loading). */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        return realm == null ? Flowable.just((E) this) : realm.store.observe((E) this);
    }

    public final void deleteFromRealm() {
        realm.store.table(getClass()).remove(this);
    }

    void refresh() {
        if (pending == null || !loaded) return;
        RealmObject found = pending.findFirst();
        if (found != null) RealmStore.copyFields(found, this);
    }
}
