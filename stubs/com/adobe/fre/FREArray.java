// Stand-in for the AIR runtime's Java API: the runtime is a host program that no registry serves.
package com.adobe.fre;

/** An ActionScript Array or Vector of values. */
public class FREArray extends FREObject {

    public FREArray(FREObject... items) {
        super(items);
    }

    public long getLength() {
        return ((FREObject[]) getValue()).length;
    }

    public FREObject getObjectAt(long index) {
        return ((FREObject[]) getValue())[(int) index];
    }
}
