// Stands in for Realm's RealmObjectSchema (only seen by migrations, which never run).
package io.realm;

public abstract class RealmObjectSchema {
    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType);
}
