package cn.lorvotra.app.util;

import android.content.Context;

import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.GetKeyAndTS_service;

/**
 * The server time and key refresh of GetKeyAndTS_service, run on demand by a screen.
 */
public class GetKeyAndTS extends GetKeyAndTS_service {

    public GetKeyAndTS(BootstrapService bootstrapService, Context context) {
        attachBaseContext(context);
        this.bootstrapService = bootstrapService;
    }
}
