// Stand-in for the platform's string helper (the platform cannot be had);
// the work is handed on to commons-lang3.
package com.nokia.em.poseidon.util;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNumeric(String text) {
        return StringUtils.isNumeric(text);
    }
}
