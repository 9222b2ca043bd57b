/*
 * Mutable chat peer record; only code can be read back, and it is the key ChatUserCache stores it
 * under.
 */
package brameza.commerce.model;

/** A chat peer's name and avatar. */
public class ChatUserBase {
    private String id;
    private String code;
    private String name;
    private String nickName;
    private String avatarUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changing the code after saving leaves the cache entry under the old key.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
