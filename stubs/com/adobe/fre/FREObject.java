// Stand-in for the AIR runtime's Java API: the runtime is a host program that no registry serves.
package com.adobe.fre;

/** One ActionScript value: a String, a Number (Double or Integer) or a Boolean. */
public class FREObject {

    private final Object value;

    public FREObject(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
