/*
 * Recycles instances by class. obtain pops the object of that class released most recently, or
 * builds a new one by reflection, and release pushes an object back onto its class's list. Both
 * work on the one static map while holding its lock.
 */
package pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ReflectUtil;

/**
 * Free lists of pooled objects, one per class. Reached from background threads too, so every
 * access holds the pool's lock.
 */
public abstract class ObjectPool {
    private static final int MAX_SIZE = 10;
    private static final Map<Class<?>, List<Object>> pools = new HashMap<>();

    /**
     * A pooled instance when the class has one, else a new one from the no-arg constructor (null
     * when that fails).
     */
    public static Object obtain(Class<?> cls) {
        synchronized (pools) {
            List<Object> free = pools.get(cls);
            if (free != null && !free.isEmpty()) {
                // Taking from the end avoids shifting the ArrayList.
                return free.remove(free.size() - 1);
            }
        }
        // Reflection runs outside the lock, so a slow constructor does not hold up other threads.
        return ReflectUtil.newInstance(cls);
    }

    // Keeps at most MAX_SIZE per class
    public static void release(Object obj) {
        if (obj == null) {
            return;
        }
        synchronized (pools) {
            // Keyed by the runtime class, so a subclass instance goes to its own list and not to
            // its parent's.
            List<Object> free = pools.get(obj.getClass());
            if (free == null) {
                free = new ArrayList<>();
                pools.put(obj.getClass(), free);
            }
            // Once a class has ten objects, any further one is dropped and left to the garbage
            // collector.
            if (free.size() < MAX_SIZE) {
                free.add(obj);
            }
        }
    }
}
