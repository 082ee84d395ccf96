// Stand-in for the Facebook and Google sign-in services: answers with the account set in the system property "signin.<provider>.account".
package signin;

/**
 * Sign-in to one provider ("facebook" or "google"). The account comes from the system property
 * signin.&lt;provider&gt;.account, written "id|full name|email" with an optional "|photo url".
 * Once signed in, the same account is given back until signOut().
 */
public class SignInClient {

    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";

    private final String provider;
    private SignInAccount account;

    public SignInClient(String provider) {
        this.provider = provider;
    }

    public SignInAccount signIn() throws SignInException {
        if (account != null) {
            return account;
        }
        String setting = System.getProperty("signin." + provider + ".account");
        if (setting == null || setting.isEmpty()) {
            throw new SignInException("No " + provider + " account is set up on this device");
        }
        String[] parts = setting.split("\\|", -1);
        if (parts.length < 3) {
            throw new SignInException("The " + provider + " account setting needs id|full name|email");
        }
        account = new SignInAccount(parts[0], parts[1], parts[2], parts.length > 3 ? parts[3] : null);
        return account;
    }

    public void signOut() {
        account = null;
    }
}
