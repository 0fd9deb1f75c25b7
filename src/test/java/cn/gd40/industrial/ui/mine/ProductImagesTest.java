/*
 * Exercises a product's gallery screen opened from its details. A product with two gallery images
 * is made straight through the server call. The test then previews the second image, uploads two
 * more through the picture picker, deletes the first, and returns to the details screen to see the
 * new count. The server's row objects change in place, so the gallery array taken once is enough
 * for the checks after both the upload and the delete.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.util.List;

import cn.gd40.industrial.R;

/** My product's gallery images: list, preview, upload two through the picker, delete one. */
public class ProductImagesTest extends PickerTest {

    @Test
    public void listUploadAndDeleteImages() throws Exception {
        JsonObject me = newCompanyUser("Painter", "Painter Coatings");
        ok(server.call("POST", "v1/product/add", token(me), body("name", "Paint", "pic", "p.png", "desc", "red",
                "stock", 3, "price", 20, "gallery", List.of("g1.png", "g2.png"))));
        JsonObject product = server.db.where("products", p -> true).get(0);
        String id = product.get("id").getAsString();
        useInApp(me);

        ProductDetailsActivity_ details = start(ProductDetailsActivity_.class,
                ProductDetailsActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).productId(id).canEdit(true).get());
        waitFor(() -> text(details, R.id.imagesNumText).equals("2"));
        click(details.getWindow().getDecorView(), R.id.imagesLayout);
        ProductImagesActivity_ images = next(details, ProductImagesActivity_.class);
        waitFor(() -> count(images, R.id.mRecyclerView) == 2);

        clickRow(images, R.id.mRecyclerView, 1, R.id.pic);
        Intent preview = shadowOf(images).getNextStartedActivity();
        // The preview opens at the tapped index 1 with every image, and the second image's path is
        // the server URL for g2.png.
        assertEquals(1, preview.getIntExtra("position", -1));
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals(server.fileUrl("g2.png"), shown.get(1).getPath());

        // openPicker clears any old picker listener and asserts the picker screen really started.
        openPicker(images.getWindow().getDecorView(), R.id.baseRightText);
        pick(png("a.png"), png("b.png"));
        waitFor(() -> count(images, R.id.mRecyclerView) == 4);
        // The two new keys follow g1 and g2 at indices 2 and 3 and must exist as stored files.
        JsonArray gallery = product.getAsJsonArray("gallery");
        assertNotNull(server.file(gallery.get(2).getAsString()));
        assertNotNull(server.file(gallery.get(3).getAsString()));

        clickRow(images, R.id.mRecyclerView, 0, R.id.deleteText);
        waitFor(() -> count(images, R.id.mRecyclerView) == 3);
        // Deleting row 0 removed g1, so g2 shifts to index 0 of the same array.
        assertEquals("g2.png", gallery.get(0).getAsString());

        images.finish();
        // answer hands the images screen's result to details, which reloads and shows three
        // images.
        answer(details, images);
        waitFor(() -> text(details, R.id.imagesNumText).equals("3"));
    }
}
