/*
 * Holds one phone contact's portal user id, display name and phone number.
 */
package brameza.commerce.model;

/** A phone contact that is a user of the portal. */
public class ContactModel {
    public String uid;
    public String name;
    public String phone;
}
