/*
 * Covers the files tab of the details screen for bids and orders. The bid test attaches two files
 * through the server and lists them. It opens one with a view intent, deletes another, then
 * uploads a picked file through the chooser dialog. The order test first hits the real-name check.
 * It then adds the supplier as a second signatory, picks a PDF, submits it for signing and opens
 * the signed entry. Users, the address and the corp ids are made once per class and shared by both
 * tests.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.other.RealAuthSignActivity_;
import stub.server.StubServer;

/** A bidding's or order's files tab: list, open, delete, attach a file, send a PDF for e-signature. */
public class FilesTest extends OrderTestBase {
    /**
     * Set once in data() and read by both tests.
     */
    static JsonObject buyer, supplier;
    static String addressId, supplierCorp, buyerCorp;

    @BeforeClass
    public static void data() {
        buyer = newCompanyUser("买家", "华南钢材采购公司");
        supplier = newCompanyUser("卖家", "佛山钢铁公司");
        addressId = address(buyer, "张三", "张三路1号");
        supplierCorp = corpId(supplier);
        buyerCorp = corpId(buyer);
    }

    /**
     * Stores the content under key "k-" plus the name, then registers it as the buyer with a field
     * named after the kind ("bid_id" or "order_id"). The size is content.length(), a char count: 4
     * for "spec".
     */
    private static void attach(String kind, String id, String name, String content) {
        String key = "k-" + name;
        server.putFile(key, content.getBytes(StandardCharsets.UTF_8));
        ok(server.call("POST", "v1/trade/" + kind + "/file/up", token(buyer), StubServer.o("key", key, "name", name,
                "size", content.length(), kind + "_id", id)));
    }

    /**
     * Starts the details screen for a bid or an order and switches to its files radio; the
     * activity is returned so tests can read its views and started intents.
     */
    private static BiddingOrderDetailsActivity_ filesTab(boolean isOrder, String id) {
        BiddingOrderDetailsActivity_ a = start(BiddingOrderDetailsActivity_.class,
                BiddingOrderDetailsActivity_.intent(RuntimeEnvironment.getApplication()).isOrder(isOrder).mId(id).get());
        click(a.getWindow().getDecorView(), R.id.filesRadio);
        return a;
    }

    /**
     * fragment takes the details activity type, so the plain Activity is cast.
     */
    private static View files(Activity a) {
        return fragment((BiddingOrderDetailsActivity_) a, BiddingOrderFilesFragment_.class).getView();
    }

    @Test
    public void listOpenDeleteAndAttach() {
        useInApp(buyer);
        String bid = trade(buyer, 0, null, addressId, "螺纹钢");
        attach("bid", bid, "技术要求.docx", "spec");
        attach("bid", bid, "图纸.pdf", "drawing");
        BiddingOrderDetailsActivity_ a = filesTab(false, bid);
        View tab = files(a);
        RecyclerView rv = tab.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(tab, R.id.mRecyclerView) == 2);
        // The total line counts both attached files: "共2个文件".
        assertEquals("共2个文件", text(a, R.id.totalFilesText));
        // Row 0 is the file attached last, 图纸.pdf.
        assertEquals("图纸.pdf", ((android.widget.TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());

        // Tapping a row's main layout should start ACTION_VIEW on the file's URL for its key.
        tap(row(rv, 0).findViewById(R.id.mainLayout));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.fileUrl("k-图纸.pdf"), view.getData().toString());

        // Row 1 is 技术要求.docx; deleting it should shrink both the list and the bid_files table to
        // one.
        tap(row(rv, 1).findViewById(R.id.deleteText));
        waitFor(() -> count(tab, R.id.mRecyclerView) == 1);
        assertEquals(1, server.db.all("bid_files").size());

        // Upload shows a chooser dialog, and item 0 leads to a GET_CONTENT request.
        click(tab, R.id.uploadingText);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        idle();
        byte[] data = "单价 10 元".getBytes(StandardCharsets.UTF_8);
        // The pending request is answered with a picked file named 报价单.xlsx holding these bytes,
        // and the request itself is returned for checking.
        Intent asked = answer(a, Activity.RESULT_OK, new Intent().setData(picked("报价单.xlsx", data)));
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        waitFor(() -> count(tab, R.id.mRecyclerView) == 2);
        List<JsonObject> stored = server.db.where("bid_files", f -> "报价单.xlsx".equals(f.get("name").getAsString()));
        // The stored bytes must match what was picked, and the new file must belong to this bid.
        assertArrayEquals(data, server.file(stored.get(0).get("key").getAsString()));
        assertEquals(bid, stored.get(0).get("bid_id").getAsString());
    }

    @Test
    public void sendContractForSigning() {
        String order = trade(buyer, 2, supplierCorp, addressId, "钢板");
        // With realname set to 0 on the buyer's company, the signature entry only toasts a request
        // to finish real-name verification.
        server.db.get("corps", buyerCorp).addProperty("realname", 0);
        useInApp(buyer);
        BiddingOrderDetailsActivity_ a = filesTab(true, order);
        View tab = files(a);
        click(tab, R.id.signatureLayout);
        assertEquals("请先完成实名认证", toast());

        // The buyer is put in the app again after realname is set to 1, and the same click then
        // opens the signing screen.
        server.db.get("corps", buyerCorp).addProperty("realname", 1);
        useInApp(buyer);
        click(tab, R.id.signatureLayout);
        BiddingOrderFilesSignActivity_ sign = next(a, BiddingOrderFilesSignActivity_.class);
        // The signatory list starts with one row.
        waitFor(() -> count(sign.getWindow().getDecorView(), R.id.mRecyclerView) == 1);
        click(sign.getWindow().getDecorView(), R.id.addSignatoryText);
        // The supplier's company info, turned into a CompanyModel, is returned as the "COMPANY"
        // result of the add-signatory screen, which brings the list to two rows.
        CompanyModel other = model(ok(server.call("GET", "v1/corp/info/g", token(supplier), null)).getAsJsonObject("data"), CompanyModel.class);
        answer(sign, Activity.RESULT_OK, new Intent().putExtra("COMPANY", other));
        waitFor(() -> count(sign.getWindow().getDecorView(), R.id.mRecyclerView) == 2);

        click(sign.getWindow().getDecorView(), R.id.signatureLayout);
        byte[] pdf = "%PDF-1.4 contract".getBytes(StandardCharsets.UTF_8);
        Intent asked = answer(sign, Activity.RESULT_OK, new Intent().setData(picked("合同.pdf", pdf)));
        // The file request asks only for application/pdf, and the picked name is shown at the end
        // of the signature text.
        assertEquals("application/pdf", asked.getType());
        assertTrue(text(sign, R.id.signatureText).endsWith("合同.pdf"));
        ((EditText) sign.findViewById(R.id.signThemeEdit)).setText("采购合同");
        click(sign.getWindow().getDecorView(), R.id.aSignedButton);
        waitFor(sign::isFinishing);

        // The order's only file is the signed one: kind 1, signers joined with '|' in
        // buyer-then-supplier order, and the typed theme stored as scene.
        JsonObject signed = server.db.where("order_files", f -> order.equals(f.get("order_id").getAsString())).get(0);
        assertEquals(1, signed.get("kind").getAsInt());
        assertEquals(buyerCorp + "|" + supplierCorp, signed.get("signers").getAsString());
        assertEquals("采购合同", signed.get("scene").getAsString());
        assertEquals("合同.pdf", signed.get("name").getAsString());
        assertArrayEquals(pdf, server.file(signed.get("key").getAsString()));

        waitFor(() -> count(tab, R.id.mRecyclerView) == 1);
        // Back on the files tab, the signature counter reads 1 once the signed file is listed.
        assertEquals("1", text(a, R.id.signatureNum));
        // Opening the signed row starts RealAuthSignActivity_ with the file's URL and the title
        // "签署文件".
        clickRow(tab, R.id.mRecyclerView, 0, R.id.mainLayout);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(RealAuthSignActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url(signed.get("key").getAsString()), open.getStringExtra(RealAuthSignActivity_.URL_EXTRA));
        assertEquals("签署文件", open.getStringExtra(RealAuthSignActivity_.TITLE_EXTRA));
    }
}
