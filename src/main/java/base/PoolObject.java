package base;

/**
 * Base of the objects that ObjectPool hands out and takes back. It asks nothing of them; each
 * subclass resets its own fields before it goes back to the pool.
 */
public abstract class PoolObject {
}
