/*
 * Pretty-prints text that parses as a JSON object or array with four-space indents, returning null
 * for anything else so the next formatter can try.
 */
package logger.formatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFormatter implements Formatter {

    @Override
    public String format(Object object) {
        if (object == null) {
            return null;
        }

        final String s = object.toString();
        final StringBuilder sb = new StringBuilder();
        try {
            // Only characters that trim removes can come before the opening brace or after the
            // closing one, so the prefix and suffix kept around the indented JSON are just those
            // characters.
            if (s.trim().startsWith("{") && s.trim().endsWith("}")) {
                JSONObject json = new JSONObject(s);
                return sb.append(s.substring(0, s.indexOf("{")))
                        .append(json.toString(4))
                        .append(s.substring(s.lastIndexOf("}") + 1, s.length()))
                        .toString();
            } else if (s.trim().startsWith("[") && s.trim().endsWith("]")) {
                JSONArray json = new JSONArray(s);
                return sb.append(s.substring(0, s.indexOf("[")))
                        .append(json.toString(4))
                        .append(s.substring(s.lastIndexOf("]") + 1, s.length()))
                        .toString();
            }
        } catch (Exception e) {
            // This wasn't a valid json object/content.
        }

        return null;
    }

}
