package com.ixranex.volume;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call to getFunctions builds a new AirCommand, so its state, such as the sound pool, is not
 * shared between the maps.
 */
public class MyContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        // "command" is the one function the ActionScript side calls; its first argument names the command.
        Map<String, FREFunction> functions = new HashMap<>();
        functions.put("command", new AirCommand());
        return functions;
    }

    @Override
    public void dispose() {
        // Nothing is held here; the functions keep their own state.
    }
}
