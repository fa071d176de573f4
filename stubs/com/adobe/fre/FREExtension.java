// Stand-in for the AIR runtime's Java API: the runtime is a host program that no registry serves.
package com.adobe.fre;

/** The class the runtime loads from the extension. */
public interface FREExtension {

    void initialize();

    FREContext createContext(String type);

    void dispose();
}
