// Stands in for Realm's DynamicRealm (only seen by migrations, which never run).
package io.realm;

public abstract class DynamicRealm {
    public abstract RealmSchema getSchema();
}
