/*
 * Supplies the signed-in user's ids, name and avatar for chat, from the session and the saved
 * profile.
 */
package brameza.commerce.domian;

import brameza.commerce.core.UserManager;
import brameza.commerce.model.LoginSession;
import brameza.commerce.model.UserMe;

/** The signed-in user as the chat's messages name their sender. */
public class ChatUserInfo {

    public static String getUserId() {
        LoginSession session = UserManager.getInstance().getLoginSession();
        // Null when no one is signed in.
        return session == null ? null : session.getUserId();
    }

    /** The chat name: the student number. */
    public static String getChatUserId() {
        // Read from the saved profile on each call, so it follows the last DataLoader refresh.
        return UserManager.getInstance().getUserMe().getSno();
    }

    public static String getChatUserNick() {
        // Nick and chat name both give the profile's name.
        return UserManager.getInstance().getUserMe().getName();
    }

    public static String getChatName() {
        return UserManager.getInstance().getUserMe().getName();
    }

    public static String getChatUserPic() {
        return UserManager.getInstance().getUserMe().getAvatar();
    }
}
