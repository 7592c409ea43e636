/*
 * Holds the outcome of one submission: whether it was right, a seconds count, an optional
 * ReqDiamond and a submit flag. toString prints all four fields on one line.
 */
package com.braravik.kids.bean;

public class SubmitResult {

    private boolean right;

    private int seconds;

    /**
     * Null until setReqDiamond is called; toString then prints "mReqDiamond=null".
     */
    private ReqDiamond mReqDiamond;


    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public ReqDiamond getReqDiamond() {
        return mReqDiamond;
    }

    public void setReqDiamond(ReqDiamond mReqDiamond) {
        this.mReqDiamond = mReqDiamond;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    //    标识服务器是否发出去了
    private boolean submit;

    /**
     * Prints the fields in the order mReqDiamond, submit, seconds, right, which is not the order
     * they are declared in.
     */
    @Override
    public String toString() {
        return "SubmitResult{" +
                "mReqDiamond=" + mReqDiamond +
                ", submit=" + submit +
                ", seconds=" + seconds +
                ", right=" + right +
                '}';
    }
}
