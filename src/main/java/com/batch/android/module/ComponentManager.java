/*
 * Keeps one shared, ordered list of lifecycle modules and passes each lifecycle call on to them in
 * the order they were registered. Every method holds the manager's lock, so a registration cannot
 * interleave with a broadcast, and the modules are called one after another on the caller's
 * thread.
 */
package com.batch.android.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the SDK's modules and hands each lifecycle step on to them.
 */
public final class ComponentManager {

    private static final ComponentManager instance = new ComponentManager();

    private final List<BatchModule> modules = new ArrayList<BatchModule>();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return instance;
    }

    public synchronized void register(BatchModule module) {
        // Registering a module that is already in the list, by equals, is ignored, so each module
        // hears each step once.
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public synchronized void onStarting() {
        for (BatchModule module : modules) {
            module.onStarting();
        }
    }

    public synchronized void onStarted() {
        for (BatchModule module : modules) {
            module.onStarted();
        }
    }

    public synchronized void onFinishing() {
        for (BatchModule module : modules) {
            module.onFinishing();
        }
    }

    public synchronized void onStopping() {
        for (BatchModule module : modules) {
            module.onStopping();
        }
    }

    public synchronized void onStopped() {
        for (BatchModule module : modules) {
            module.onStopped();
        }
    }
}
