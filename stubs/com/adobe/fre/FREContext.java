// Stand-in for the AIR runtime's Java API: the runtime is a host program that no registry serves.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/** An extension context; the host hands it the activity and receives its status events. */
public abstract class FREContext {

    private Activity activity;
    private BiConsumer<String, String> statusEventHandler = (code, level) -> { };

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** Host side: the activity the AIR application runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Host side: where this context's status events go. */
    public void setStatusEventHandler(BiConsumer<String, String> handler) {
        statusEventHandler = handler;
    }

    /**
     * Calls the handler at once on the calling thread, unlike AIR, which delivers the event to
     * ActionScript later.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        statusEventHandler.accept(code, level);
    }
}
