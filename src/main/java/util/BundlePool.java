/*
 * Shared pool of reusable Bundles. Every pop and push synchronizes on the stack, and bundles are
 * cleared before they are pooled.
 */
package util;

import android.os.Bundle;

import java.util.Stack;

public abstract class BundlePool {
    /**
     * Serves as its own lock and is never reassigned.
     */
    private static Stack pool = new Stack();

    public static Bundle obtainBundle() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return (Bundle) pool.pop();
            }
            return new Bundle();
        }
    }

    // Keeps at most 5 recycled bundles
    public static void recycleBundle(Bundle bundle) {
        // Clearing happens before the size check, so a bundle comes back empty whether it is kept
        // or dropped. Bundles past the cap are simply left out of the pool.
        bundle.clear();
        synchronized (pool) {
            if (pool.size() < 5) {
                pool.push(bundle);
            }
        }
    }
}
