/*
 * Shows the user's diamond balance and the packages on sale, both loaded by one GET at start, and
 * turns a tap on a package into a pay/order request whose prepayid is passed to WeChat Pay. The
 * list is drawn by a RowAdapter over the goods field, so loading edits that list in place and then
 * notifies the adapter. Both server callbacks share one failure rule and return before touching
 * the screen when it applies.
 */
package com.welvivel.moyou.userinfo.buydiamond;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.commonadapter.RowAdapter;
import com.welvivel.moyou.userinfo.mymoney.wxpay.Constants;

import java.util.ArrayList;

/**
 * The user's diamonds and the packages to buy; a package is ordered from the server and paid in
 * WeChat.
 */
public class BuyDiamondActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView balance;
    /**
     * Final, because the adapter keeps this same list; it is refilled in place and never replaced.
     */
    private final ArrayList<BuyDiamondEntity.Goods> goods = new ArrayList<BuyDiamondEntity.Goods>();
    private BaseAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_buy_diamond);
    }

    @Override
    protected void initializeViews() {
        ((TextView) findViewById(R.id.title)).setText("我的钻石");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        balance = (TextView) findViewById(R.id.diamond_balance);
        ListView list = (ListView) findViewById(R.id.diamond_goods);
        // Each row shows one package: diamond 60 with money "6" reads "60钻石" and "¥6".
        adapter = new RowAdapter<BuyDiamondEntity.Goods>(this, R.layout.buy_diamond_item, goods) {
            @Override
            protected void bind(View row, BuyDiamondEntity.Goods item, int position) {
                ((TextView) row.findViewById(R.id.goods_diamond)).setText(item.diamond + "钻石");
                ((TextView) row.findViewById(R.id.goods_money)).setText("¥" + item.money);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void initializeData() {
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "pay/goods", "GET");
        request.setCallback(new JsonCallback<BuyDiamondEntity>() {
            @Override
            public void onCallback(BuyDiamondEntity callback) {
                // A missing answer shows the generic failure text; an answer with any stat but 200
                // shows its own msg.
                if (callback == null || callback.getStat() != 200) {
                    Utils.showMessage(callback == null ? Utils.trans(R.string.get_info_fail) : callback.getMsg());
                    return;
                }
                balance.setText("钻石余额: " + callback.diamond);
                // Cleared first so that a second load replaces the rows instead of adding to them;
                // a null list leaves the list empty.
                goods.clear();
                if (callback.list != null) {
                    goods.addAll(callback.list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(BuyDiamondEntity.class));
        request.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes goods directly, the same list the adapter draws from.
        BuyDiamondEntity.Goods item = goods.get(position);
        // The package id goes into the query as it is, unencoded.
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "pay/order?goodsid=" + item.id, "GET");
        request.setCallback(new JsonCallback<BuyDiamondEntity>() {
            @Override
            public void onCallback(BuyDiamondEntity callback) {
                if (callback == null || callback.getStat() != 200) {
                    Utils.showMessage(callback == null ? Utils.trans(R.string.get_info_fail) : callback.getMsg());
                    return;
                }
                pay(callback.prepayid);
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(BuyDiamondEntity.class));
        request.execute();
    }

    private void pay(String prepayId) {
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = prepayId;
        // A fresh API handle is made for each payment, with signature checking off.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // sendReq returning false means WeChat did not take the request, so the user is told the
        // payment is unfinished.
        if (!api.sendReq(req)) {
            Utils.showMessage("支付未完成");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
