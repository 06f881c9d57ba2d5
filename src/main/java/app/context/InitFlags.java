/*
 * Process-wide readiness flag, volatile so writes are visible across threads.
 */
package app.context;

public abstract class InitFlags {
    public static volatile boolean ready = false;
}
