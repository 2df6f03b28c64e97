// Stands in for Realm's RealmQuery: filters the in-memory objects by their field values.
package io.realm;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final List<E> items;
    private final Deque<Group> groups = new ArrayDeque<>();

    private class Group {
        Predicate<E> any;
        Predicate<E> all;

        void add(Predicate<E> p) {
            all = all == null ? p : all.and(p);
        }

        void or() {
            if (all != null) any = any == null ? all : any.or(all);
            all = null;
        }

        Predicate<E> result() {
            or();
            return any == null ? e -> true : any;
        }
    }

    RealmQuery(List<E> items) {
        this.items = items;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        // An unknown field name throws only when an object is tested, so on an empty store it goes
        // unnoticed; Realm rejects it when the condition is added.
        groups.peek().add(e -> Objects.equals(Realm.value(e, field), value));
        return this;
    }

    public RealmQuery<E> between(String field, Date from, Date to) {
        groups.peek().add(e -> {
            Date d = (Date) Realm.value(e, field);
            return d != null && !d.before(from) && !d.after(to);
        });
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().or();
        return this;
    }

    public RealmQuery<E> endGroup() {
        Predicate<E> p = groups.pop().result();
        groups.peek().add(p);
        return this;
    }

    public RealmResults<E> findAll() {
        // Objects inserted after where() never appear here, while Realm's results are live and
        // update as the data changes.
        RealmResults<E> results = new RealmResults<>();
        Predicate<E> p = groups.peek().result();
        for (E e : items) {
            if (p.test(e)) results.add(e);
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String field, Sort sort) {
        RealmResults<E> results = findAll();
        Comparator<E> c = Comparator.comparing(e -> (Comparable<Object>) Realm.value(e, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        results.sort(sort == Sort.DESCENDING ? c.reversed() : c);
        return results;
    }

    public Number max(String field) {
        Number max = null;
        for (E e : findAll()) {
            Number n = (Number) Realm.value(e, field);
            if (n != null && (max == null || n.doubleValue() > max.doubleValue())) max = n;
        }
        return max;
    }
}
