/*
 * Public-field pair of a chat user's id and name, written directly by callers.
 */
package brameza.commerce.model;

/** Another user as the chat knows them. */
public class UserIMInfo {
    public String uid;
    public String name;
}
