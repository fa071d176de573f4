// Stand-in for the extension maker's registration (licence) check: it always refuses, so the
// library always counts as unregistered. No key, setting or date passes it.
package com.myflashlab.dependency.overrideAir;

public class MyExtension {

    public static boolean hasAnyDemoAne() {
        return false;
    }

    public static boolean isAneRegistered(String aneName) {
        return false;
    }
}
