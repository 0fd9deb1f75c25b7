package cn.gd40.industrial.ui.trade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import cn.gd40.industrial.JobTest;
import stub.server.StubServer;

/** Trade data made through the server's own calls: addresses, purchase requests, offers, deals. */
public abstract class TradeJobTest extends JobTest {

    /** Posts an open bidding with the products given as name, quantity pairs; answers the bid id. */
    protected static String bid(JsonObject login, String addressId, Object... products) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < products.length; i += 2)
            lines.add(StubServer.o("name", products[i], "quantity", products[i + 1], "unit", "kg", "target_price", 10));
        JsonObject body = StubServer.o("method", 0, "offer_period", 24, "payment_period", 30, "is_tax", 1,
                "delivery_date", 1893456000L, "delivery_id", addressId, "remark", "fast please", "products", lines);
        return ok(server.call("POST", "v1/trade/create", token(login), body)).getAsJsonObject("data").get("id").getAsString();
    }

    /** Quotes prices for the bid's product lines 1, 2, ... */
    protected static void offer(JsonObject login, String bidId, double... prices) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < prices.length; i++) lines.add(StubServer.o("id", String.valueOf(i + 1), "price", prices[i]));
        ok(server.call("POST", "v1/trade/offer/submit", token(login), StubServer.o("bid_id", bidId, "products", lines)));
    }

    /** Closes the bid buying everything from the given seller at the given price per line; answers the orders. */
    protected static JsonArray deal(JsonObject buyer, String bidId, JsonObject seller, double price, int... quantities) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < quantities.length; i++) {
            JsonArray corps = new JsonArray();
            corps.add(StubServer.o("corp_id", corpId(seller), "price", price, "quantity", quantities[i]));
            lines.add(StubServer.o("product_id", String.valueOf(i + 1), "corps", corps));
        }
        return ok(server.call("POST", "v1/trade/bid/policy/submit", token(buyer), StubServer.o("bid_id", bidId, "products", lines))).getAsJsonArray("data");
    }

    /** The view of the pager page at the position (ViewPager2 fragment tags are "f" + position). */
    protected static View page(FragmentActivity a, int position) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && a.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view, types into the input dialog it opens and confirms. */
    protected static void answer(View clicked, String typed) {
        clicked.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        findEdit(d.getWindow().getDecorView()).setText(typed);
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

}
