/*
 * Parses the signed-in user's profile JSON once, at construction, into fields that only getters
 * expose afterwards.
 */
package brameza.commerce.model;

import com.google.gson.Gson;

/** The signed-in user's profile, read from its JSON (as kept under "UserMeInfo"). */
public class UserMe {
    private String userId;
    private String name;
    private String sno;
    private String department;
    private String cardNo;
    private String phone;
    private String avatar;

    /**
     * Gson fills a temporary UserMe and its fields are copied across, because a constructor cannot
     * replace this. Gson creates that temporary object without running this constructor, so
     * parsing does not recurse. A null or empty json leaves every field null, and malformed JSON
     * makes Gson throw out of the constructor.
     */
    public UserMe(String json) {
        UserMe me = json == null || json.isEmpty() ? null : new Gson().fromJson(json, UserMe.class);
        if (me != null) {
            userId = me.userId;
            name = me.name;
            sno = me.sno;
            department = me.department;
            cardNo = me.cardNo;
            phone = me.phone;
            avatar = me.avatar;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSno() {
        return sno;
    }

    public String getDepartment() {
        return department;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
