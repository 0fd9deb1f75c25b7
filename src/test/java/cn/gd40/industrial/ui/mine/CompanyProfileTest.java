/*
 * Drives the company profile screen against the test server. A company user is seeded with an
 * intro, and the screen is opened. A logo and a banner are picked and uploaded, and the name and
 * intro are retyped and saved. The checks then compare what the screen kept with three things: the
 * server's corp record, the stored files and the locally cached company info.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.LoginUtils;

/** The company profile with its logo and banner picture. */
public class CompanyProfileTest extends MineTestBase {

    @Test
    public void savesNameIntroLogoAndBanner() {
        JsonObject boss = newCompanyUser("Prof", "Profile Co");
        // The intro is written straight into the server record before login, so the screen has a
        // known value to load.
        corp(boss).addProperty("intro", "Old intro");
        useInApp(boss);
        CompanyProfilesActivity_ screen = start(CompanyProfilesActivity_.class, new Intent());
        // The seeded intro showing up marks the end of loading, so the name field is asserted only
        // after it.
        waitFor(() -> "Old intro".equals(text(screen, R.id.descEdit)));
        assertEquals("Profile Co", text(screen, R.id.nameEdit));

        click(screen, R.id.logoLayout);
        pick(png("logo.png"));
        // The upload key lives only in a field of the screen, so it is read by reflection. The
        // banner is picked only once that key is set.
        waitFor(() -> field(screen, "logoKey") != null);
        click(screen, R.id.picImage);
        pick(png("banner.png"));
        waitFor(() -> field(screen, "picKey") != null);
        type(screen, R.id.nameEdit, "Profile Works");
        type(screen, R.id.descEdit, "We make valves");
        click(screen, R.id.mSave);
        waitFor(screen::isFinishing);
        JsonObject c = corp(boss);
        assertEquals("Profile Works", c.get("name").getAsString());
        assertEquals("We make valves", c.get("intro").getAsString());
        assertEquals(field(screen, "logoKey"), c.get("logo").getAsString());
        assertEquals(field(screen, "picKey"), c.get("pic").getAsString());
        assertNotNull(server.file(c.get("logo").getAsString()));
        assertNotNull(server.file(c.get("pic").getAsString()));
        assertEquals("Profile Works", LoginUtils.getCompanyInfo().name);
        // The server record holds the bare key, while the cached company info holds the full file
        // URL built from it.
        assertEquals(server.fileUrl(c.get("pic").getAsString()), LoginUtils.getCompanyInfo().pic);
    }
}
