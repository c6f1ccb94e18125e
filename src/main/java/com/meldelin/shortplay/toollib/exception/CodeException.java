/*
 * Checked exception that pairs an integer code with a message, keeping the code in a field.
 */
package com.meldelin.shortplay.toollib.exception;

public class CodeException extends Exception{
    private String errorMessage;
    private int errorCode;

    public CodeException(int code, String message) {
        super(message);
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public String getLocalizedMessage() {
        // Returns the message given to the constructor, without localizing it.
        return errorMessage;
    }
}
