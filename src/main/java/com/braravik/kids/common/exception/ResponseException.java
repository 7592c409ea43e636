/*
 * A checked exception that carries no message or cause, only its type.
 */
package com.braravik.kids.common.exception;

public class ResponseException extends Exception{
    public ResponseException() {
    }
}
