/*
 * Walks the password change form through its checks. An empty submit and a mismatched repeat each
 * stop with a toast; the matching repeat saves and closes the screen. The last check compares the
 * server's stored password with md5 of the new password, so the server is expected to keep the
 * hash, not the plain text.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.gd40.industrial.R;

/** Changing the login password from the security settings. */
public class PasswordTest extends MineTestBase {

    @Test
    public void changesPasswordAfterCheckingTheRepeat() {
        JsonObject login = newUser("Changer");
        useInApp(login);
        SecuritySettingsActivity_ security = start(SecuritySettingsActivity_.class, new Intent());
        click(security, R.id.changePassword);
        ChangPasswordActivity_ screen = next(security, ChangPasswordActivity_.class);
        click(screen, R.id.confirm);
        // With every field empty, the old password is the first thing asked for.
        assertEquals("请输入原密码", toast());
        ((EditText) screen.findViewById(R.id.oldPasswordEdit)).setText("secret1");
        ((EditText) screen.findViewById(R.id.newPasswordEdit)).setText("secret2");
        ((EditText) screen.findViewById(R.id.newPasswordAgainEdit)).setText("secret3");
        click(screen, R.id.confirm);
        // The repeat differs from the new password, so the form is rejected and stays open.
        assertEquals("两次输入的密码不一致", toast());
        ((EditText) screen.findViewById(R.id.newPasswordAgainEdit)).setText("secret2");
        click(screen, R.id.confirm);
        waitFor(screen::isFinishing);
        assertEquals("新密码设置成功", toast());
        assertEquals(md5("secret2"), user(login).get("password").getAsString());
    }
}
