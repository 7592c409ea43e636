/*
 * Declares Callback as an interface extending BaseCallback, adding no methods of its own.
 */
package app.callback;

public interface Callback extends BaseCallback {

}
