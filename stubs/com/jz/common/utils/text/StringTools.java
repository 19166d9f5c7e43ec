// Stand-in for the maker's shared utility, which no registry serves: only the method this library calls.
package com.jz.common.utils.text;

public class StringTools {

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
