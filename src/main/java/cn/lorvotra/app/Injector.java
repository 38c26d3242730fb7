package cn.lorvotra.app;

import dagger.ObjectGraph;

/**
 * Holds the object graph that the application builds and injects objects from it.
 */
public final class Injector {
    private static ObjectGraph objectGraph = null;

    public static void init(final Object rootModule) {
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(rootModule);
        } else {
            objectGraph = objectGraph.plus(rootModule);
        }
    }

    public static final void inject(final Object target) {
        objectGraph.inject(target);
    }
}
