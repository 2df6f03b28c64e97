/*
 * Upgrades an older Realm file to the current schema by adding the fields that later versions
 * introduced. migrate picks a chain of steps from oldVersion: version 1 gets all three steps,
 * version 2 gets the last two, and version 3 gets only the last. Each step adds String fields
 * through the dynamic schema.
 */
package com.telvano.www.model.realmmodel;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmMigrations implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // newVersion is never read. A new schema version therefore needs its step added to every
        // existing branch, plus a new branch for the version before it.
        if (oldVersion == 1){
            addTimeFields(schema);
            addIsFasting(schema);
            addOtherReminder(schema);
        }
        if (oldVersion == 2) {
            addIsFasting(schema);
            addOtherReminder(schema);
        }
        if (oldVersion == 3) {
            addOtherReminder(schema);
        }
    }

    /**
     * Adds a "time" String to both UserBPRealm and UserBSRealm. The names passed to get must match
     * the Realm class names.
     */
    private void addTimeFields(RealmSchema realmSchema){
        String rClass = "UserBPRealm";
        RealmObjectSchema bpRealmObjectSchema = realmSchema.get(rClass);
        bpRealmObjectSchema.addField("time",String.class);

        rClass = "UserBSRealm";
        RealmObjectSchema bsRealmObjectSchema = realmSchema.get(rClass);
        bsRealmObjectSchema.addField("time",String.class);

    }

    private void addIsFasting(RealmSchema realmSchema){
        String rClass = "UserBSRealm";
        RealmObjectSchema bsRealmObjectSchema = realmSchema.get(rClass);
        bsRealmObjectSchema.addField("isFasting",String.class);
    }

    /**
     * Adds otherReminderDate to ReminderRealm as a String, matching the field declared in that
     * class.
     */
    private void addOtherReminder(RealmSchema realmSchema) {
        String rClass = "ReminderRealm";
        RealmObjectSchema reminderRealmObjectSchema = realmSchema.get(rClass);
        reminderRealmObjectSchema.addField("otherReminderDate", String.class);
    }
}
