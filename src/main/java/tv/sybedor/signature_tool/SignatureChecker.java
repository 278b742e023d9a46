/*
 * Keeps the public key file name passed to its constructor.
 */
package tv.sybedor.signature_tool;

public class SignatureChecker {
    private final String publicKeyFile;

    public SignatureChecker(String publicKeyFile) {
        this.publicKeyFile = publicKeyFile;
    }
}
