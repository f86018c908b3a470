// Stand-in for Realm's Realm: a small replacement written from this app's calls. It keeps the
// objects in memory, shared by every Realm instance, for the life of the process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per thread, counted by getDefaultInstance and close. Writes (create, copy, insert,
 * delete) need an open write transaction; objects are stored by reference, so changes to a managed
 * object are kept at once. A cancelled transaction does not roll its changes back.
 */
public class Realm implements Closeable {

    /** Stored objects by exact class, in insertion order; guarded by itself. */
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Realm> THREAD_REALM = new ThreadLocal<>();

    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Nothing to set up for an in-memory store; kept for the application's start-up call.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        Realm realm = THREAD_REALM.get();
        if (realm == null) {
            realm = new Realm();
            THREAD_REALM.set(realm);
        }
        realm.references++;
        return realm;
    }

    static Realm forCurrentThread() {
        Realm realm = THREAD_REALM.get();
        if (realm == null) {
            throw new IllegalStateException("No open Realm on this thread.");
        }
        return realm;
    }

    /**
     * The last close on the thread ends the instance and drops an unfinished transaction.
     */
    @Override
    public void close() {
        if (references == 0) {
            return;
        }
        references--;
        if (references == 0) {
            inTransaction = false;
            if (THREAD_REALM.get() == this) {
                THREAD_REALM.remove();
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /**
     * Commits when execute returns; if it throws, the transaction is ended and the error rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            inTransaction = false;
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        store(object);
        for (Field field : fields(clazz)) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<?> list = (RealmList<?>) readField(field, object);
                if (list == null) {
                    list = new RealmList<>();
                    writeField(field, object, list);
                }
                list.managed = true;
            }
        }
        return object;
    }

    /**
     * Stores a copy of the object and of the unmanaged objects it links to, and returns the
     * managed copy. A managed object is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return copy(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * Like copyToRealm, but an object whose @PrimaryKey value is already stored updates that
     * stored object instead of failing.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return copy(object, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * Stores a copy of the object, which itself stays unmanaged.
     */
    public void insert(RealmObject object) {
        checkInTransaction();
        copy(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    <E extends RealmObject> List<E> objects(Class<E> clazz) {
        checkOpen();
        synchronized (TABLES) {
            List<RealmObject> table = TABLES.get(clazz);
            List<E> snapshot = new ArrayList<>();
            if (table != null) {
                for (RealmObject object : table) {
                    snapshot.add(clazz.cast(object));
                }
            }
            return snapshot;
        }
    }

    /**
     * Removes the object from its table and from every list and link of the stored objects.
     */
    void delete(RealmObject object) {
        checkInTransaction();
        synchronized (TABLES) {
            List<RealmObject> table = TABLES.get(object.getClass());
            if (table != null) {
                removeIdentical(table, object);
            }
            for (List<RealmObject> otherTable : TABLES.values()) {
                for (RealmObject owner : otherTable) {
                    for (Field field : fields(owner.getClass())) {
                        Object value = readField(field, owner);
                        if (value == object) {
                            writeField(field, owner, null);
                        } else if (value instanceof RealmList) {
                            removeIdentical((RealmList<?>) value, object);
                        }
                    }
                }
            }
        }
        object.managed = false;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E source, boolean update, Map<RealmObject, RealmObject> copies) {
        if (source.managed) {
            return source;
        }
        if (copies.containsKey(source)) {
            return (E) copies.get(source);
        }
        Class<E> clazz = (Class<E>) source.getClass();
        E target = null;
        Field primaryKey = primaryKeyField(clazz);
        if (primaryKey != null) {
            Object key = readField(primaryKey, source);
            for (E stored : objects(clazz)) {
                if (valuesEqual(readField(primaryKey, stored), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    target = stored;
                    break;
                }
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            store(target);
        }
        copies.put(source, target);
        for (Field field : fields(clazz)) {
            writeField(field, target, copyValue(readField(field, source), update, copies));
        }
        return target;
    }

    private Object copyValue(Object value, boolean update, Map<RealmObject, RealmObject> copies) {
        if (value instanceof RealmObject) {
            return copy((RealmObject) value, update, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element, update, copies));
            }
            list.managed = true;
            return list;
        }
        return value;
    }

    private static void store(RealmObject object) {
        synchronized (TABLES) {
            List<RealmObject> table = TABLES.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(object.getClass(), table);
            }
            table.add(object);
        }
        object.managed = true;
    }

    private static void removeIdentical(List<?> list, Object object) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == object) {
                list.remove(i);
            }
        }
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName() + ": it needs a no-argument constructor", e);
        }
    }

    /**
     * The persisted fields: declared below RealmObject, neither static nor transient.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> cached = FIELDS.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        FIELDS.put(clazz, result);
        return result;
    }

    static Field findField(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeField(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Numbers compare by value whatever their boxed type, so an int query matches a long field.
     */
    static boolean valuesEqual(Object stored, Object wanted) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            if (stored instanceof Double || stored instanceof Float || wanted instanceof Double || wanted instanceof Float) {
                return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return stored.equals(wanted);
    }
}
