// Stand-in for the Facebook and Google sign-in services: a sign-in that did not succeed.
package signin;

public class SignInException extends Exception {

    public SignInException(String message) {
        super(message);
    }
}
