// Stands in for Realm's RealmSchema (only seen by migrations, which never run).
package io.realm;

public abstract class RealmSchema {
    public abstract RealmObjectSchema get(String className);
}
