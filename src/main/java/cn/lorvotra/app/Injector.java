package cn.lorvotra.app;

import dagger.ObjectGraph;

/**
 * Holds the object graph that the application builds (a new one for each application object) and injects objects from it.
 */
public final class Injector {
    private static ObjectGraph objectGraph = null;

    public static void init(final Object rootModule) {
        objectGraph = ObjectGraph.create(rootModule);
    }

    public static final void inject(final Object target) {
        objectGraph.inject(target);
    }
}
