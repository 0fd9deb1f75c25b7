/*
 * Fills and submits the purchase request screen in each of its three methods: open bidding, direct
 * purchase from a company, and invited bidding to a card group. Shared helpers open the screen
 * once the default address has loaded. They add lines through the add-product screen, whose result
 * is passed back. They also fill payment period, delivery date and one line. Each test checks the
 * bid or order stored by the stub server and the succeed screen that follows.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.FilesModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog_;
import cn.gd40.industrial.ui.dialog.CommonParamsDialog_;
import stub.server.StubServer;

/** Post a purchase request in its three ways, pick its address and a template, add and edit product lines, see the result. */
public class PlaceOrderTest extends OrderTestBase {
    /**
     * Made once per class; the buyer gets two addresses, and the first, 张三路1号, is the one the
     * screen shows on opening.
     */
    static JsonObject buyer, supplier;
    static String buyerCorp, supplierCorp;

    @BeforeClass
    public static void data() {
        buyer = newCompanyUser("买家", "华南钢材采购公司");
        supplier = newCompanyUser("卖家", "佛山钢铁公司");
        buyerCorp = corpId(buyer);
        supplierCorp = corpId(supplier);
        address(buyer, "张三", "张三路1号");
        address(buyer, "李四", "李四路1号");
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Puts the buyer in the app, starts the screen and waits until the expected method text and
     * the first address have loaded.
     */
    private static PlaceOrderActivity_ open(Intent intent, String method) {
        useInApp(buyer);
        PlaceOrderActivity_ a = start(PlaceOrderActivity_.class, intent);
        waitFor(() -> method.equals(text(a, R.id.methodText)) && text(a, R.id.addressText).endsWith("张三路1号"));
        return a;
    }

    /**
     * Opens the add-product screen, fills name, quantity, unit 吨 and price, creates the line and
     * hands its result back to the order screen.
     */
    private static void addProduct(PlaceOrderActivity_ a, String name, String num, String price) {
        click(root(a), R.id.addProductText);
        PlaceOrderAddProductActivity_ p = next(a, PlaceOrderAddProductActivity_.class);
        ((EditText) p.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) p.findViewById(R.id.numEdit)).setText(num);
        ((EditText) p.findViewById(R.id.unitEdit)).setText("吨");
        ((EditText) p.findViewById(R.id.priceEdit)).setText(price);
        click(root(p), R.id.mCreation);
        passBack(p, a);
    }

    /** Payment period "30天账期", delivery date 2030-1-15 and one product line. */
    private static void fill(PlaceOrderActivity_ a, String product) {
        // The payment dialog lists four options, and row 1 is "30天账期", which is stored as
        // payment_period 30.
        click(root(a), R.id.paymentCycleLayout);
        View params = fragment(a, CommonParamsDialog_.class).getView();
        waitFor(() -> count(params, R.id.mRecyclerView) == 4);
        clickRow(params, R.id.mRecyclerView, 1, R.id.mainLayout);
        assertEquals("30天账期", text(a, R.id.paymentCycleText));
        click(root(a), R.id.deliveryDateLayout);
        // DatePicker months start at 0, so updateDate(2030, 0, 15) is January 15 and shows as
        // "2030-1-15" without zero padding.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2030-1-15", text(a, R.id.deliveryDateText));
        addProduct(a, product, "10", "4200");
    }

    @Test
    public void openBiddingWithPickedAddressAndEditedLines() {
        // A new screen without corp_id opens as "公开招标", and submitting it empty first complains
        // about the missing payment period.
        PlaceOrderActivity_ a = open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity_.class), "公开招标");
        click(root(a), R.id.mCreation);
        assertEquals("请选择付款周期", toast());
        fill(a, "螺纹钢");

        // Creating an empty product line is refused with a name toast, and that screen stays open.
        click(root(a), R.id.addProductText);
        PlaceOrderAddProductActivity_ empty = next(a, PlaceOrderAddProductActivity_.class);
        click(root(empty), R.id.mCreation);
        assertEquals("请输入产品名称", toast());
        assertFalse(empty.isFinishing());
        // The request for the abandoned screen is dropped so that the next answer pairs with the
        // new add-product request and not this one.
        shadowOf(a).getNextStartedActivityForResult();
        addProduct(a, "角钢", "3", "3800");
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        assertEquals(2, count(root(a), R.id.mRecyclerView));

        // Tapping a line reopens the add-product screen filled with its values; changing the
        // quantity from 10 to 12 updates row 0 in place.
        tap(row(rv, 0).findViewById(R.id.mainLayout));
        PlaceOrderAddProductActivity_ edit = next(a, PlaceOrderAddProductActivity_.class);
        assertEquals("螺纹钢", text(edit, R.id.nameEdit));
        assertEquals("10", text(edit, R.id.numEdit));
        ((EditText) edit.findViewById(R.id.numEdit)).setText("12");
        click(root(edit), R.id.mCreation);
        passBack(edit, a);
        assertEquals("12", ((TextView) row(rv, 0).findViewById(R.id.num)).getText().toString());
        // A third line is added and then deleted, leaving two.
        addProduct(a, "槽钢", "1", "100");
        tap(row(rv, 2).findViewById(R.id.deleteText));
        assertEquals(2, count(root(a), R.id.mRecyclerView));

        // The remark dialog's confirmed text replaces the remark shown on the form.
        click(root(a), R.id.descText);
        View remark = fragment(a, CommonInputTextDialog_.class).getView();
        ((EditText) remark.findViewById(R.id.mEditText)).setText("请尽快报价");
        click(remark, R.id.confirm);
        assertEquals("请尽快报价", text(a, R.id.descText));

        // The address picker opens titled for choosing, lists both addresses, and row 1, 李四, is
        // passed back and shown in full.
        click(root(a), R.id.chooseAddressText);
        ShippingAddressActivity_ pick = next(a, ShippingAddressActivity_.class);
        assertEquals("请选择收货地址", text(pick, R.id.mToolbarTitleText));
        waitFor(() -> count(root(pick), R.id.mRecyclerView) == 2);
        clickRow(pick, R.id.mRecyclerView, 1, R.id.mainLayout);
        passBack(pick, a);
        assertEquals("广东省广州市天河区李四路1号", text(a, R.id.addressText));

        click(root(a), R.id.mCreation);
        waitFor(a::isFinishing);
        // The stored open bid keeps the two lines with the edited quantity 12, the 30-day period,
        // the remark and 李四's address.
        JsonObject bid = server.db.where("bids", b -> buyerCorp.equals(b.get("corp_id").getAsString()) && b.get("method").getAsInt() == 0).get(0);
        JsonArray lines = bid.getAsJsonArray("products");
        assertEquals(2, lines.size());
        assertEquals(12, lines.get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(30, bid.get("payment_period").getAsInt());
        assertEquals("请尽快报价", bid.get("remark").getAsString());
        assertTrue(server.db.get("addresses", bid.get("delivery_id").getAsString()).get("contact").getAsString().equals("李四"));

        // An open bid is pushed to every company but the buyer's, hence the corp count minus one.
        PlaceOrderSucceedActivity_ done = next(a, PlaceOrderSucceedActivity_.class);
        assertEquals("已推送给" + (server.db.all("corps").size() - 1) + "家企业", text(done, R.id.descText));
        // The left button opens the details screen as a bid, not an order, with the new bid's id.
        click(root(done), R.id.leftButton);
        Intent details = shadowOf(done).getNextStartedActivity();
        assertFalse(details.getBooleanExtra(BiddingOrderDetailsActivity_.IS_ORDER_EXTRA, true));
        assertEquals(bid.get("id").getAsString(), details.getStringExtra(BiddingOrderDetailsActivity_.M_ID_EXTRA));
    }

    @Test
    public void directPurchaseFromCompanyPage() {
        // Passing corp_id makes the screen open as "直接采购".
        PlaceOrderActivity_ a = open(PlaceOrderActivity_.intent(RuntimeEnvironment.getApplication()).corp_id(supplierCorp).get(), "直接采购");
        // Adding a line and deleting it leaves the list empty.
        addProduct(a, "样品", "1", "1");
        clickRow(a, R.id.mRecyclerView, 0, R.id.deleteText);
        assertEquals(0, count(root(a), R.id.mRecyclerView));
        fill(a, "钢板");
        // with every line deleted, no order is made
        clickRow(a, R.id.mRecyclerView, 0, R.id.deleteText);
        click(root(a), R.id.mCreation);
        // Submitting with no lines shows the add-product hint and keeps the screen open.
        assertEquals(str(R.string.trade_place_order_add_product_hint), toast());
        assertFalse(a.isFinishing());
        addProduct(a, "钢板", "10", "4200");
        click(root(a), R.id.mCreation);
        waitFor(a::isFinishing);
        // The direct order is stored against the supplier's corp with the single 钢板 line.
        JsonObject order = server.db.where("orders", o -> supplierCorp.equals(o.get("supplier_corp").getAsString())).get(0);
        assertEquals(1, order.getAsJsonArray("products").size());
        assertEquals("钢板", order.getAsJsonArray("products").get(0).getAsJsonObject().get("name").getAsString());

        PlaceOrderSucceedActivity_ done = next(a, PlaceOrderSucceedActivity_.class);
        // The succeed screen for a direct purchase shows the supplier's name and its member count,
        // 1.
        assertEquals("佛山钢铁公司", text(done, R.id.companyNameText));
        assertEquals("成员", text(done, R.id.title2Text));
        assertEquals("1", text(done, R.id.value2Text));
        click(root(done), R.id.leftButton);
        Intent details = shadowOf(done).getNextStartedActivity();
        assertTrue(details.getBooleanExtra(BiddingOrderDetailsActivity_.IS_ORDER_EXTRA, false));
        assertEquals(order.get("id").getAsString(), details.getStringExtra(BiddingOrderDetailsActivity_.M_ID_EXTRA));
    }

    @Test
    public void invitedBiddingToACardGroup() {
        // The buyer makes a card group and puts the supplier into it, so the group has one company
        // to invite.
        ok(server.call("POST", "v1/corp/card/group/add", token(buyer), StubServer.o("name", "钢材供应商")));
        JsonObject group = ok(server.call("GET", "v1/corp/card/group/list", token(buyer), null)).getAsJsonArray("data").get(0).getAsJsonObject();
        JsonArray groups = new JsonArray();
        groups.add(group.get("id"));
        ok(server.call("PUT", "v1/corp/card/grouping", token(buyer), StubServer.o("corp_id", supplierCorp, "groups", groups)));

        PlaceOrderActivity_ a = open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity_.class), "公开招标");
        // The purchase-way screen returns the chosen group as "NAME_CARD_GROUP"; passed back, it
        // switches the method to "邀请招标".
        click(root(a), R.id.methodLayout);
        PlaceOrderPurchaseWayActivity_ way = next(a, PlaceOrderPurchaseWayActivity_.class);
        click(root(way), R.id.inviteBidding);
        answer(way, Activity.RESULT_OK, new Intent().putExtra("NAME_CARD_GROUP", model(group, NameCardGroupModel.class)));
        passBack(way, a);
        assertEquals("邀请招标", text(a, R.id.methodText));
        // A bid template is added through the server and returned as the "FILE" result of kind
        // "bid"; its name then shows on the form.
        server.putFile("tpl-bid", "template".getBytes());
        ok(server.call("POST", "v1/corp/template/add/bid", token(buyer), StubServer.o("key", "tpl-bid", "name", "招标模板.docx")));
        JsonObject template = ok(server.call("GET", "v1/corp/templates/bid", token(buyer), null)).getAsJsonObject("data")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        click(root(a), R.id.chooseFileTemplatesText);
        answer(a, Activity.RESULT_OK, new Intent().putExtra("FILE", model(template, FilesModel.class)).putExtra("KIND", "bid"));
        assertEquals("招标模板.docx", text(a, R.id.bidTemplatesText));
        fill(a, "槽钢");
        click(root(a), R.id.mCreation);
        waitFor(a::isFinishing);
        // The invited bid lists the supplier, keeps the template's id, and is pushed to exactly
        // that one company.
        JsonObject bid = server.db.where("bids", b -> b.get("method").getAsInt() == 1).get(0);
        assertEquals(supplierCorp, bid.getAsJsonArray("invited").get(0).getAsString());
        assertEquals(template.get("id").getAsString(), bid.get("bid_template_id").getAsString());
        assertEquals("已推送给1家企业", text(next(a, PlaceOrderSucceedActivity_.class), R.id.descText));
    }
}
