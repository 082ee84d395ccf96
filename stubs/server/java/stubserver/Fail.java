package stubserver;

/**
 * Part of the stand-in for the app's backend: a request the server refuses, answered as status
 * "fail" with this message.
 */
final class Fail extends Exception {

    Fail(String message) {
        super(message);
    }
}
