/*
 * Covers the personal info screen for a user without a company. Both tests first set the user's
 * post on the server and open the screen through profile(), which waits for that post. One test
 * edits name, post and email with a newly uploaded avatar, then checks the server record, the
 * stored file and the cached user. The other goes through personal real-name auth to the signing
 * page and back, until the screen shows the verified label.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.other.RealAuthSignActivity_;
import cn.gd40.industrial.utils.LoginUtils;

/** The personal profile with its avatar, and personal real-name auth. */
public class PersonalTest extends MineTestBase {

    /**
     * The server-set post appearing shows the profile has loaded. Callers must set it first, or
     * the wait cannot succeed.
     */
    private PersonalInfoActivity_ profile(JsonObject login) {
        useInApp(login);
        PersonalInfoActivity_ screen = start(PersonalInfoActivity_.class, new Intent());
        waitFor(() -> "Server Post".equals(text(screen, R.id.postEdit)));
        return screen;
    }

    @Test
    public void editsProfileWithUploadedAvatar() throws Exception {
        JsonObject login = newUser("Pat");
        JsonObject post = new JsonObject();
        post.addProperty("post", "Server Post");
        ok(server.call("PUT", "v1/user/update/info", token(login), post));
        PersonalInfoActivity_ screen = profile(login);
        assertEquals("Pat", text(screen, R.id.nameEdit));
        assertEquals("未认证", text(screen, R.id.realNameText));

        click(screen, R.id.logoLayout);
        File avatar = png("face.png");
        pick(avatar);
        // The avatar key is kept only in a screen field, so saving waits until the upload has set
        // it.
        waitFor(() -> field(screen, "avatarKey") != null);
        type(screen, R.id.nameEdit, "Patricia");
        type(screen, R.id.postEdit, "Buyer");
        type(screen, R.id.emailEdit, "pat@example.org");
        click(screen, R.id.baseRightText);
        waitFor(screen::isFinishing);
        JsonObject u = user(login);
        assertEquals("Patricia", u.get("name").getAsString());
        assertEquals("Buyer", u.get("post").getAsString());
        assertEquals("pat@example.org", u.get("email").getAsString());
        assertEquals(field(screen, "avatarKey"), u.get("avatar").getAsString());
        // The stored key ends with the picked file's name.
        assertTrue(u.get("avatar").getAsString().endsWith("face.png"));
        // The stored bytes match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), server.file(u.get("avatar").getAsString()));
        assertEquals("Patricia", LoginUtils.getUserInfo().name);
    }

    @Test
    public void verifiesIdentityThroughTheSigningPage() {
        JsonObject login = newUser("Ida");
        JsonObject post = new JsonObject();
        post.addProperty("post", "Server Post");
        ok(server.call("PUT", "v1/user/update/info", token(login), post));
        PersonalInfoActivity_ screen = profile(login);
        click(screen, R.id.realNameAuth);
        // The intent is peeked, not taken, so it can later carry the auth result back to the
        // profile screen.
        Intent authIntent = shadowOf(screen).peekNextStartedActivity();
        PersonalRealNameAuthActivity_ auth = next(screen, PersonalRealNameAuthActivity_.class);
        idle();
        click(auth, R.id.wechat);
        // Submitting with no name stops at the name prompt.
        assertEquals("请输入真实姓名", toast());
        type(auth, R.id.nameEdit, "Ida Real");
        type(auth, R.id.idCardNumEdit, "11010519491231002X");
        click(auth, R.id.wechat);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent sign = shadowOf(auth).getNextStartedActivity();
        assertEquals(RealAuthSignActivity_.class.getName(), sign.getComponent().getClassName());
        String uid = user(login).get("id").getAsString();
        // The signing page address is a server file URL built from the user id.
        assertEquals(server.fileUrl("realname-" + uid + ".html"), sign.getStringExtra("url"));
        assertEquals("个人实名认证", sign.getStringExtra("title"));
        // The entered ID number is saved on the user record before the signing page opens.
        assertEquals("11010519491231002X", user(login).get("idno").getAsString());

        // A successful sign result ends the auth screen with RESULT_OK. That result is then
        // relayed to the profile screen so it shows the verified state.
        shadowOf(auth).receiveResult(sign, Activity.RESULT_OK, null);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        shadowOf(screen).receiveResult(authIntent, Activity.RESULT_OK, null);
        waitFor(() -> "已认证".equals(text(screen, R.id.realNameText)));
    }
}
