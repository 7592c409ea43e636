/*
 * Lays out a URL-style query string as one "key = value" line per parameter, with keys padded to a
 * common width, after a copy of the original text.
 */
package logger.formatter;

import android.text.TextUtils;

public class QueryFormatter implements Formatter {

    @Override
    public String format(Object object) {
        if (object == null) {
            return null;
        }

        final String s = object.toString();

        if (TextUtils.isEmpty(s)) {
            return null;
        }

        final int indexOfPrimarySeparator = s.indexOf("?");
        final int indexOfSecondarySeparator = s.indexOf("&");
        // Needs both a '?' and an '&', with the first '&' after the first '?', so a query with a
        // single parameter returns null.
        if (indexOfPrimarySeparator < 0
                || indexOfSecondarySeparator < 0
                || indexOfSecondarySeparator < indexOfPrimarySeparator) {
            return null;
        }

        // Only text after the first '?' is split; String.split drops trailing empty pieces, but
        // empty pieces in the middle remain and print as blank lines.
        String[] keyValuePairs = s.substring(indexOfPrimarySeparator + 1).split("&");
        if (keyValuePairs == null) {
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder(s);
        stringBuilder.append("\n");

        //Detect Max length to space out the substrings
        int maxLength = 0;
        for (String pair : keyValuePairs) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            final int indexOfEquals = pair.indexOf("=");
            if (indexOfEquals != -1) {
                final String key = pair.substring(0, indexOfEquals);
                if (maxLength < key.length()) {
                    maxLength = key.length();
                }
            }
        }

        for (String pair : keyValuePairs) {
            // The limit of 2 keeps any later '=' inside the value. For "a?x=1&yy=2" the longest
            // key has length 2, so the lines read "x  = 1" and "yy = 2". Pieces without '=' are
            // printed unchanged.
            final String[] parts = pair.split("=", 2);
            if (parts != null && parts.length == 2) {
                final int gap = maxLength - parts[0].length();
                for (int i = 0; i < gap; i++) {
                    parts[0] = parts[0] + " ";
                }
                stringBuilder.append(String.format("\n%s = %s", parts[0], parts[1]));
            } else {
                stringBuilder.append(String.format("\n%s", pair));
            }
        }

        return stringBuilder.toString();
    }

}
