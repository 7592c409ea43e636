/*
 * Renders Java arrays as bracketed, tab-separated text. formatArray handles one-dimensional arrays
 * of each primitive type and of objects, returning the length along with the text.
 * formatMultiArray applies formatArray to each row of a two-dimensional array, writing one row per
 * line. countLeadingBrackets reads the leading '[' characters of an object's toString, which for
 * an array using the default toString gives its number of dimensions.
 */
package logger.formatter;

import android.util.Pair;

public final class ArrayFormatter {

    /**
     * For an int[][] whose toString starts with "[[I@" the result is 2; text that does not start
     * with '[' gives 0, and a null object throws NullPointerException.
     */
    public static int countLeadingBrackets(Object object) {
        int result = 0;
        for (int i = 0; i < object.toString().length(); i++) {
            if (object.toString().charAt(i) == '[') {
                result++;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Format a two-dimensional array
     *
     * @param array a two-dimensional array
     * @return the first Pair is the dimensions of
     * the array, the second String is the formatted input array
     */
    public static Pair<Pair<Integer, Integer>, String> formatMultiArray(Object array) {
        final StringBuilder stringBuilder = new StringBuilder();
        // x is the number of rows and y the length of row 0 only, so a jagged array reports the
        // first row's width; an empty array gives 0 by 0.
        int x = 0, y = 0;
        if (array instanceof int[][]) {
            final int[][] castArray = (int[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            // Each row's text is followed by a newline, so {{1,2},{3}} yields the lines [1,<tab>2]
            // and [3] with dimensions 2 by 2; every primitive branch below follows this same
            // pattern.
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof byte[][]) {
            final byte[][] castArray = (byte[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof short[][]) {
            final short[][] castArray = (short[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof long[][]) {
            final long[][] castArray = (long[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof float[][]) {
            final float[][] castArray = (float[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof double[][]) {
            final double[][] castArray = (double[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof boolean[][]) {
            final boolean[][] castArray = (boolean[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else if (array instanceof char[][]) {
            final char[][] castArray = (char[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        } else {
            // Any input that is not one of the primitive two-dimensional types is cast to
            // Object[][], so a non-array throws ClassCastException and null throws
            // NullPointerException when its length is read.
            final Object[][] castArray = (Object[][]) array;
            x = castArray.length;
            y = x == 0 ? 0 : castArray[0].length;
            // In this and every branch above, a null row reaches formatArray's fallback cast and
            // throws NullPointerException when its length is read.
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(formatArray(castArray[i]).second);
                stringBuilder.append("\n");
            }
        }
        return Pair.create(Pair.create(x, y), stringBuilder.toString());
    }

    /**
     * Format an array
     */
    public static Pair formatArray(final Object array) {
        final StringBuilder stringBuilder = new StringBuilder("[");
        int x = 0;
        // Primitive elements are appended with StringBuilder's own conversion, so chars appear as
        // the characters themselves and booleans as true or false.
        if (array instanceof int[]) {
            final int[] castArray = (int[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof byte[]) {
            final byte[] castArray = (byte[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof short[]) {
            final short[] castArray = (short[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof long[]) {
            final long[] castArray = (long[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof float[]) {
            final float[] castArray = (float[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof double[]) {
            final double[] castArray = (double[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof boolean[]) {
            final boolean[] castArray = (boolean[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else if (array instanceof char[]) {
            final char[] castArray = (char[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(castArray[i]);
                stringBuilder.append(",\t");
            }
        } else {
            // Any other input is cast to Object[], so a non-array throws ClassCastException and
            // null throws NullPointerException; each element is converted by
            // ThrowableFormatter.objectToString.
            final Object[] castArray = (Object[]) array;
            x = castArray.length;
            for (int i = 0, j = castArray.length; i < j; i++) {
                stringBuilder.append(ThrowableFormatter.objectToString(castArray[i]));
                stringBuilder.append(",\t");
            }
        }
        // For {1, 2} the builder holds "[1,<tab>2,<tab>" and its last two characters become "]",
        // giving "[1,<tab>2]"; an empty array skips that step and gives "[]".
        if (x > 0) {
            // replace the trailing ",\t" with the closing bracket
            stringBuilder.replace(stringBuilder.length() - 2, stringBuilder.length(), "]");
        } else {
            stringBuilder.append("]");
        }
        return Pair.create(x, stringBuilder.toString());
    }


}
