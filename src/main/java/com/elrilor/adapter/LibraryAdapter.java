/*
 * Guards an adapter's start so it runs once, until resetExecution clears the flag.
 */
package com.elrilor.adapter;

/**
 * Base of every library adapter. initActivity is the adapter's own start; the registry runs it
 * through initInternalLibraryHasExecution, which lets it run once per adapter and activity.
 */
public abstract class LibraryAdapter {
    private boolean hasExecution = false;

    protected void initActivity() {
    }

    public void initInternalLibraryHasExecution() {
        if (hasExecution) {
            return;
        }
        // The flag is set before initActivity runs, so neither a call from inside initActivity nor
        // a start that throws is run again.
        hasExecution = true;
        initActivity();
    }

    /**
     * A new activity: the next initInternalLibraryHasExecution runs initActivity again.
     */
    public void resetExecution() {
        hasExecution = false;
    }
}
