/*
 * Seeds two certificate images for a new company. It then checks that the certificate screen lists
 * them, that picking two images uploads both and lists four, and that deleting the first row
 * leaves three, reading the company's "certs" array from the server's store.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.gd40.industrial.R;

/** Company certificates: list, upload two through the picker, delete one. */
public class CertificatesTest extends PickerTest {

    @Test
    public void manageCertificates() throws Exception {
        JsonObject me = newCompanyUser("Certy", "Cert Co");
        ok(server.call("POST", "v1/corp/cert/add", token(me), body("pics", List.of("iso9001.png", "ce.png"))));
        // The same array is indexed again after the upload and the delete below.
        JsonArray certs = server.db.where("corps", c -> "Cert Co".equals(c.get("name").getAsString())).get(0).getAsJsonArray("certs");
        useInApp(me);

        CertificatesActivity_ screen = start(CertificatesActivity_.class, CertificatesActivity_.intent(RuntimeEnvironment.getApplication()).get());
        waitFor(() -> count(screen, R.id.mRecyclerView) == 2);

        openPicker(screen.getWindow().getDecorView(), R.id.baseRightText);
        // The new images follow the seeded ones at indices 2 and 3, and server.file must find
        // stored bytes for each.
        pick(png("c1.png"), png("c2.png"));
        waitFor(() -> count(screen, R.id.mRecyclerView) == 4);
        assertNotNull(server.file(certs.get(2).getAsString()));
        assertNotNull(server.file(certs.get(3).getAsString()));

        clickRow(screen, R.id.mRecyclerView, 0, R.id.deleteText);
        waitFor(() -> count(screen, R.id.mRecyclerView) == 3);
        // Row 0 was iso9001.png, so ce.png now comes first.
        assertEquals("ce.png", certs.get(0).getAsString());
    }
}
