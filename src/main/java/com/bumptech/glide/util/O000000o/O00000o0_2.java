package com.bumptech.glide.util.O000000o;

public abstract class O00000o0_2 {

    public static O00000o0_2 O000000o() {
        return new O000000o_2();
    }
    /**
     * Private, so only the nested subclass can extend this class.
     */
    private O00000o0_2() {

    }

    abstract void O000000o(boolean isRecycled);

    public abstract void O00000Oo();

    private static class O000000o_2 extends O00000o0_2 {

    /**
     * Volatile so that a flag set on release is seen by a check on another thread.
     */
    private volatile boolean O000000o;

    O000000o_2() {
        super();
    }

    @Override
    public void O00000Oo(){
        // Fails once the object has been returned to its pool.
        if(O000000o){
            throw new IllegalStateException("Already released");
        }
    }
    @Override
    public void O000000o(boolean isRecycled) {
        O000000o = isRecycled;
    }
    }

}
