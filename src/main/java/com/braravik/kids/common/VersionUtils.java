/*
 * Compares dotted numeric version strings part by part, returns -1, 0 or 1, and treats missing
 * trailing parts as zeros.
 */
package com.braravik.kids.common;

public class VersionUtils {

    public static int compareVersions(String v1, String v2) {
        // Identical strings return 0 before any parsing, so they need not be numeric; otherwise a
        // non-numeric part makes Long.parseLong throw NumberFormatException.
        if (v1.equals(v2)) {
            return 0;
        }

        // Split version strings into arrays
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");

        // Compare each part of the version number
        int len = Math.min(parts1.length, parts2.length);
        long diff = 0;
        int index;
        for (index = 0; index < len; index++) {
            // Parts are compared as numbers, not as text: "1.10" against "1.9" gives 10 - 9 = 1,
            // so the result is 1.
            diff = Long.parseLong(parts1[index]) - Long.parseLong(parts2[index]);
            if (diff != 0) {
                break;
            }
        }

        // If one version is longer than the other and the longer part is all zeros,
        // treat them as equal
        if (diff == 0) {
            for (int i = index; i < parts1.length; i++) {
                if (Long.parseLong(parts1[i]) > 0) {
                    return 1;
                }
            }
            for (; index < parts2.length; index++) {
                if (Long.parseLong(parts2[index]) > 0) {
                    return -1;
                }
            }
            return 0;
        }

        // Compare the differing parts
        return diff > 0 ? 1 : -1;
    }

}
