/*
 * Checks the diamond shop with a signed-in user. After the balance shows 100 and four packages are
 * listed, ordering the second package must bring a "payment not completed" toast. It must also
 * leave an unpaid order for goods 2 on the test server and keep the balance at 100.
 */
package com.welvivel.moyou.userinfo.buydiamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyDiamondActivityTest extends HomeTestBase {

    @Test
    public void aPackageIsOrderedButWeChatNeverPaysIt() {
        JsonObject me = signedInUser("买家");
        BuyDiamondActivity screen = launch(BuyDiamondActivity.class, null);
        TextView balance = (TextView) screen.findViewById(R.id.diamond_balance);
        await(() -> "钻石余额: 100".equals(balance.getText().toString()));
        ListView goods = (ListView) screen.findViewById(R.id.diamond_goods);
        assertEquals(4, goods.getAdapter().getCount());

        // Position 1 is the second package, and the order the test server records for it must
        // carry goodsid 2.
        goods.performItemClick(null, 1, 1);
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.home.orders.get("wx1");
        assertEquals("2", order.get("goodsid").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(100, me.get("diamond").getAsInt());
    }
}
