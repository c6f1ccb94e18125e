/*
 * Part of the API server stand-in (see ApiServer): an endpoint's refusal, answered as
 * {status_code: code, msg: message}.
 */
package server;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
