package com.flyco.tablayout.O000000o;

/**
 * Implementers must supply all three values, one String and two ints, since there are no defaults.
 */
public interface O000000o_2 {
    String O000000o();

    int O00000Oo();

    int O00000o0();
}
