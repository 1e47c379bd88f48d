/*
 * Supplies the password string that CipherOpenHelperFactory passes on to each helper it creates.
 */
package app.cipher;

public interface PasswordProvider {
    String getPassword();
}
