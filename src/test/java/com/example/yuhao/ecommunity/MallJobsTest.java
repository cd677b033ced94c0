/*
 * Drives the marketplace screens, the web mall page, mall and service orders and the shopping
 * cart. Screens that the app keeps in private fields (popups, flags) are read through
 * ReflectionHelpers. Goods lists are compared as comma-joined titles built by titles(), and
 * asynchronous loads are awaited with waitFor on those strings. React Native screens are checked
 * through the text that rnText reads from the RNActivity's content view. WeChat calls are observed
 * through ShadowLog, which is cleared before each call so that weChatRefused sees only the new
 * answer.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.RNmoudle.OpenActivityModule;
import com.example.yuhao.ecommunity.RNmoudle.ReactBridgePackage;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.util.WebMallAndAndroidPigeonUtil;
import com.example.yuhao.ecommunity.view.Activity.CommunityBangbangActivity;
import com.example.yuhao.ecommunity.view.Activity.DisplayGoodsListActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.MallSearchActivity;
import com.example.yuhao.ecommunity.view.Activity.MoreContentActivity;
import com.example.yuhao.ecommunity.view.Activity.ShopCartActivity;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-26 and 43: the Bangbang marketplace, the web mall, mall orders, the cart, service orders through RN. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest extends AppTestBase {

    @Test
    public void bangbangListsSortsSearchesAndOpensAGoods() {
        MainActivity main = startLoggedIn();
        click(main, R.id.tv_menus_more);
        MoreContentActivity more = next(main, MoreContentActivity.class);
        // The marketplace entry is clicked only after MoreContentActivity's private hasHouse field
        // turns true, which is read by reflection.
        waitFor("the bound house", () -> ReflectionHelpers.<Boolean>getField(more, "hasHouse"));
        click(more, R.id.ll_community_help);
        CommunityBangbangActivity bangbang = next(more, CommunityBangbangActivity.class);
        // The comparison string keeps list order, so it checks both which goods are shown and
        // their order.
        waitFor("the first type's goods", () -> titles(bangbang, R.id.rv_main_list).equals("日常保洁 2小时,深度保洁 4小时"));
        assertEquals("翠苑一区", text(bangbang, R.id.tv_community));
        // Row 1 of the type list selects the second type, and row 0 below goes back to the first
        // before sorting.
        tap(listRow(bangbang, R.id.rv_tab_list, 1));
        waitFor("the second type's goods", () -> titles(bangbang, R.id.rv_main_list).equals("空调清洗"));
        tap(listRow(bangbang, R.id.rv_tab_list, 0));
        click(bangbang, R.id.ll_price_sort);
        // The price-sort popup is the activity's private popupWindow field, and sort_from_high
        // reorders the current type's goods.
        tap(popup(bangbang, "popupWindow").findViewById(R.id.sort_from_high));
        waitFor("goods by price, high first", () -> titles(bangbang, R.id.rv_main_list).equals("深度保洁 4小时,日常保洁 2小时"));
        // The community picker ends with "全部", all the user's communities.
        click(bangbang, R.id.ll_community);
        RecyclerView communities = popup(bangbang, "popup").findViewById(R.id.pop_recycle);
        // The last row of the community popup is chosen by taking the adapter's item count minus
        // one.
        tap(communities.findViewHolderForAdapterPosition(communities.getAdapter().getItemCount() - 1).itemView);
        assertEquals("全部", text(bangbang, R.id.tv_community));
        // After switching to all communities the goods still come back highest price first.
        waitFor("the goods of all communities", () -> titles(bangbang, R.id.rv_main_list).equals("深度保洁 4小时,日常保洁 2小时"));

        click(bangbang, R.id.iv_search);
        MallSearchActivity search = next(bangbang, MallSearchActivity.class);
        // Popular searches load asynchronously, so the test waits for one of them before typing.
        waitFor("popular searches", () -> viewWithText(search.getWindow().getDecorView(), "空调") != null);
        type(search, R.id.et_search, "保洁");
        click(search, R.id.tv_search);
        DisplayGoodsListActivity found = next(search, DisplayGoodsListActivity.class);
        waitFor("the goods found", () -> titles(found, R.id.rv_main_list).equals("日常保洁 2小时,深度保洁 4小时"));
        // Row 1 of the found list is 深度保洁 4小时, and its id travels in the RN launch options.
        tap(listRow(found, R.id.rv_main_list, 1));
        RNActivity detail = next(found, RNActivity.class);
        assertTrue(rnText(detail).contains("entrance: ItemDetail"));
        assertTrue(rnText(detail).contains("id: 7202"));
    }

    @Test
    public void webMallLoadsItsPageAndItsBridgeReachesTheApp() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_mall);
        WebView web = main.findViewById(R.id.wv_community_mall);
        // The expected URL is built from the ecommunity.server system property, the token saved at
        // login and the user's id.
        assertEquals(System.getProperty("ecommunity.server") + "/Ecommunity/mall/index.html#/home?token="
                + UserStateInfoUtil.getUserToker(main) + "&userId=9001", shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript interface is registered as pigeon and is called directly, as the
        // web page would call it.
        WebMallAndAndroidPigeonUtil pigeon = (WebMallAndAndroidPigeonUtil) shadowOf(web).getJavascriptInterface("pigeon");
        BottomNavigationView nav = main.findViewById(R.id.nav_main);
        pigeon.hideButtom("");
        // Each bridge call is followed by looper time so the posted visibility change runs before
        // it is asserted.
        idle(100);
        assertEquals(View.GONE, nav.getVisibility());
        pigeon.buttomShow();
        idle(100);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // Sharing and paying reach the WeChat SDK, which refuses them: no WeChat is installed here.
        pigeon.share("https://www.community-mall.example/goods/7001", "东北大米", "新米上市", "");
        idle(100);
        // The log is cleared after the share call and before the dialog click, so only the answer
        // to the WeChat share is matched.
        ShadowLog.clear();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        waitFor("WeChat's answer to the share", MallJobsTest::weChatRefused);
        ShadowLog.clear();
        pigeon.payStart("wx20240520");
        waitFor("WeChat's answer to the payment", MallJobsTest::weChatRefused);
    }

    @Test
    public void mallOrdersOpenTheOrdersPage() {
        // While logged out, the mall-orders entry leads to LoginActivity instead of the orders
        // page.
        MainActivity out = launch(MainActivity.class);
        click(out, R.id.ll_order_market);
        next(out, LoginActivity.class);

        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_market);
        WebViewActivity orders = next(main, WebViewActivity.class);
        // The orders URL differs from the mall's home URL by its route and the orderState=all
        // parameter.
        assertEquals(System.getProperty("ecommunity.server") + "/Ecommunity/mall/index.html#/myOrders?token="
                + UserStateInfoUtil.getUserToker(main) + "&userId=9001&orderState=all",
                shadowOf((WebView) orders.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void serviceOrdersOpenTheirReactNativePage() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_service);
        RNActivity orders = next(main, RNActivity.class);
        String shown = rnText(orders);
        // The shown text is passed as the failure message, and its first line is the component
        // name.
        assertTrue(shown, shown.startsWith("test1\n"));
        assertTrue(shown, shown.contains("entrance: serviceOrder") && shown.contains("userId: 9001") && shown.contains("communityId: 1001"));
    }

    @Test
    public void cartChangesSizeAndCountRemovesAndChecksOut() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_service);
        RNActivity rn = next(main, RNActivity.class);
        // A ReactApplicationContext is built around the RN activity and resumed with it, so the
        // bridge module's current activity is set before openActivity is called.
        ReactApplicationContext context = new ReactApplicationContext(rn);
        context.onHostResume(rn);
        ((OpenActivityModule) new ReactBridgePackage().createNativeModules(context).get(0)).openActivity("shoppingCart");
        ShopCartActivity cart = next(rn, ShopCartActivity.class);
        waitFor("the cart", () -> titles(cart, R.id.rv).equals("东北大米,有机鸡蛋,食用油"));
        click(cart, R.id.settle_shop_cart);
        // Settling with nothing ticked is refused with this toast.
        assertEquals("您还没有选择任何商品！", toast());

        tap(listRow(cart, R.id.rv, 0).findViewById(R.id.img_tick));
        // One bag of the first item totals ¥59.9.
        assertEquals("合计:￥59.9", text(cart, R.id.tv_amount));
        tap(listRow(cart, R.id.rv, 1).findViewById(R.id.img_tick));
        // Row 1 is priced in points, and mixing it with a cash-priced tick is refused, so only row
        // 0 stays ticked.
        assertEquals("请选择相同的支付方式", toast());
        tap(listRow(cart, R.id.rv, 0).findViewById(R.id.img_add));
        // Adding one more bag doubles the total: 59.9 × 2 = 119.8.
        waitFor("two bags", () -> text(cart, R.id.tv_amount).equals("合计:￥119.8"));

        tap(listRow(cart, R.id.rv, 0).findViewById(R.id.kg_size));
        View sizes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(sizes, "10kg");
        // The size dialog's choice shows in the row once it has applied.
        waitFor("the 10kg size", () -> ((TextView) listRow(cart, R.id.rv, 0).findViewById(R.id.kg_value)).getText().toString().equals("10kg"));
        assertEquals("合计:0积分/￥0", text(cart, R.id.tv_amount));
        // The resized row was unticked, so the eggs' points may be ticked now.
        tap(listRow(cart, R.id.rv, 1).findViewById(R.id.img_tick));
        assertEquals("合计:300积分", text(cart, R.id.tv_amount));
        tap(listRow(cart, R.id.rv, 1).findViewById(R.id.img_tick));

        // manage_finish switches the cart into a mode where settling removes the ticked rows, and
        // the second press below switches back.
        click(cart, R.id.manage_finish);
        tap(listRow(cart, R.id.rv, 2).findViewById(R.id.img_tick));
        click(cart, R.id.settle_shop_cart);
        waitFor("the oil removed", () -> titles(cart, R.id.rv).equals("东北大米,有机鸡蛋"));
        click(cart, R.id.manage_finish);

        tap(listRow(cart, R.id.rv, 0).findViewById(R.id.img_tick));
        // Row 0 alone, at its 10kg size, now totals ¥218.
        assertEquals("合计:￥218", text(cart, R.id.tv_amount));
        click(cart, R.id.settle_shop_cart);
        RNActivity pay = next(cart, RNActivity.class);
        assertTrue(rnText(pay).contains("entrance: shoppingCartPayment"));
        // Only the one ticked cart entry is passed to the payment screen, together with its cash
        // pay type.
        assertTrue(rnText(pay).contains("shoppingCartIdList: [8101]"));
        assertTrue(rnText(pay).contains("payType: cashes"));
    }

    /** The titles of the goods a list holds, in order. */
    private static String titles(Activity activity, int listId) {
        StringBuilder shown = new StringBuilder();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter();
        for (Object goods : list == null ? Collections.emptyList() : list.getData()) {
            shown.append(',').append(ReflectionHelpers.<String>callInstanceMethod(goods, "getTitle"));
        }
        return shown.length() == 0 ? "" : shown.substring(1);
    }

    private static boolean weChatRefused() {
        // WeChat's refusal is recognised by the log message prefix sendReq failed.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed"));
    }

    /**
     * Clicks the view, then runs 50 ms of looper time so that posted work and animations finish.
     */
    private static void tap(View view) {
        view.performClick();
        idle(50);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a PopupWindow from the named private field of the activity and returns its content
     * view, so the popup must already have been created.
     */
    private static View popup(Activity activity, String field) {
        return ReflectionHelpers.<PopupWindow>getField(activity, field).getContentView();
    }

    /** What the React Native stand-in shows: the component name and the launch options. */
    private static String rnText(Activity rn) {
        // Takes the first child of the content frame's first child, which is the TextView holding
        // the component name and launch options.
        ViewGroup content = rn.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
