// Stand-in for Realm's RealmList: the list type of to-many links and primitive lists in the models.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
