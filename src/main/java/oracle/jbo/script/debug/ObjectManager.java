/*
 * Hands out mirrors that pair a numeric id and a type from the TypeManager with a weakly held
 * object, and keeps each one in a concurrent map so it can later be looked up or removed by id.
 * Ids come from one shared counter, so mirrors made through newObject get distinct ids. Two pinned
 * mirrors are built at construction to serve as shared null values.
 */
package oracle.jbo.script.debug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class ObjectManager {

    class ObjectMirror {
        private final long mId;
        private final TypeManager.Type mType;
        private WeakReference mTheObject;
        private Object mPin;

        /**
         * The object is held only weakly, so getTheObject returns null once it is collected;
         * passing pin also keeps a strong reference in mPin, which keeps it reachable for as long
         * as the mirror is.
         */
        private ObjectMirror(long id,
                             TypeManager.Type type,
                             Object theObject, boolean pin) {
            mTheObject = null;
            mPin = null;
            mId = id;
            mType = type;
            if (theObject != null)
                setTheObject(theObject);
            if (pin)
                mPin = theObject;
        }

        long getId() {
            return mId;
        }

        TypeManager.Type getType() {
            return mType;
        }

        void setTheObject(Object theObject) {
            mTheObject = new WeakReference(theObject);
        }

        Object getTheObject() {
            return mTheObject != null ? mTheObject.get() : null;
        }
    }


    ObjectManager(TypeManager typeManager) {
        mObjectID = new AtomicLong(1L);
        mObjects = new ConcurrentHashMap();
        mTypeManager = typeManager;
        // The counter starts at 1, so these two take ids 1 and 2 and later mirrors start at 3;
        // pinning keeps their objects strongly held.
        mNullObject = newObject("java.lang.Object", "null", true);
        mNullString = newObject("java.lang.String", "null", true);
    }

    ObjectMirror nullObject() {
        return mNullObject;
    }

    ObjectMirror nullString() {
        return mNullString;
    }

    ObjectMirror newObject(String className, Object theObject) {
        return newObject(className, theObject, false);
    }

    ObjectMirror newObject(String className, Object theObject, boolean pin) {
        TypeManager.ClassType type =
            mTypeManager.findClass(className);
        ObjectMirror object =
            new ObjectMirror(allocateId(), type, theObject, pin);

        mObjects.put(object.getId(), object);

        return object;
    }

    /**
     * An unknown or already removed id throws here, whereas removeObject simply returns null for
     * it.
     */
    ObjectMirror getObject(long id) {
        ObjectMirror obj = mObjects.get(id);

        if (obj == null) {
            throw new RuntimeException("Invalid ObjectId:  " + id);
        }

        return obj;
    }

    ObjectMirror removeObject(long id) {
        return mObjects.remove(id);
    }

    long allocateId() {
        return mObjectID.getAndIncrement();
    }
    private AtomicLong mObjectID;
    private Map<Long, ObjectMirror> mObjects;
    private final TypeManager mTypeManager;
    private final ObjectMirror mNullObject;
    private final ObjectMirror mNullString;
}
