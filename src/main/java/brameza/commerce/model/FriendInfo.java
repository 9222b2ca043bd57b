package brameza.commerce.model;

/** A user's profile as the friend page shows it. */
public class FriendInfo {
    /**
     * The fields are private, with getters only and no setters or constructor, so values can only
     * be filled by reflection; renaming a field can stop it being filled.
     */
    private String uid;
    private String user_name;
    private String nickname;
    private String img_id;
    private String schoolName;
    private String school_district;

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchool_district() {
        return school_district;
    }
}
