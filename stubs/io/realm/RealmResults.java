// Stands in for Realm's RealmResults: a plain list of the matching objects.
package io.realm;

import java.util.ArrayList;

/**
 * Unlike Realm's results, this list can be changed with add and remove, and never updates itself.
 */
public class RealmResults<E> extends ArrayList<E> {

    public E first() {
        return get(0);
    }
}
