/*
 * Read-only record of a friend or friend request: private fields, getters only, and no setters or
 * constructor, so only reflection can fill its values.
 */
package brameza.commerce.model;

import java.io.Serializable;

/** A friend, or a user asking to be one; code is the user's chat name. */
public class FriendModel implements Serializable {
    private String id;
    private String name;
    private String nickname;
    private String phone;
    private String code;
    private String avatar;
    private String schoolname;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSchoolname() {
        return schoolname;
    }
}
