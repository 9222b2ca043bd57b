/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the member RobotUser calls. */
package brameza.hyphenate.easeui.domain;

/** A chat contact, known by its user name. */
public class EaseUser {
    /**
     * Only the name is kept here; EaseUI's EaseUser also holds an avatar and an initial letter.
     */
    protected final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
