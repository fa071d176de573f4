// Stand-in for the AIR runtime's Java API: the runtime is a host program that no registry serves.
package com.adobe.fre;

/** A function the ActionScript side calls by name. */
public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
