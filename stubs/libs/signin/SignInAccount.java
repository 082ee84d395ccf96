// Stand-in for the Facebook and Google sign-in services: the signed-in account's profile.
package signin;

public class SignInAccount {

    private final String id;
    private final String name;
    private final String email;
    private final String photoUrl;

    SignInAccount(String id, String name, String email, String photoUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Null when the account has no picture.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }
}
