// Stand-in for Create's main class com.simibubi.create.Create: init() bootstraps the stood-in Create (registers its items), before the mods built on it.
package com.simibubi.create;

public class Create {
    private static boolean initialized;

    private Create() {
    }

    public static synchronized void init() {
        if (initialized)
            return;
        initialized = true;
        // Create registers its items at start; the stood-in entries register themselves when made.
        AllItems.WRENCH.get();
        AllItems.IRON_SHEET.get();
    }
}
