package cn.lorvotra.app;

import android.app.Activity;

import cn.lorvotra.app.core.BootstrapService;

/**
 * Hands out the server service; the app is usable without logging in, so it asks for nothing.
 */
public class BootstrapServiceProvider {
    private final BootstrapService bootstrapService;

    public BootstrapServiceProvider(BootstrapService bootstrapService) {
        this.bootstrapService = bootstrapService;
    }

    public BootstrapService getService(Activity activity) {
        return bootstrapService;
    }
}
