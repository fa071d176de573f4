// Replacement for the extension maker's conversion helper, written from its callers in AirCommand:
// it converts between the AIR runtime's FREObject values and Java values.
package com.myflashlab;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;

public class Conversions {

    public static String AirToJava_String(FREObject object) {
        return (String) object.getValue();
    }

    public static double AirToJava_Double(FREObject object) {
        return ((Number) object.getValue()).doubleValue();
    }

    public static int AirToJava_Integer(FREObject object) {
        return ((Number) object.getValue()).intValue();
    }

    public static ArrayList<Integer> AirToJava_Array_Type_Integer(FREObject object) {
        FREArray array = (FREArray) object;
        ArrayList<Integer> list = new ArrayList<>();
        for (long i = 0; i < array.getLength(); i++) {
            list.add(AirToJava_Integer(array.getObjectAt(i)));
        }
        return list;
    }

    public static FREObject JavaToAir_Boolean(boolean value) {
        return new FREObject(value);
    }

    public static FREObject JavaToAir_Double(double value) {
        return new FREObject(value);
    }

    public static FREObject JavaToAir_Integer(int value) {
        return new FREObject(value);
    }
}
