/*
 * The calls of the shop backend stand-in (see ShopServer), each under the name of its ConstantUtill
 * constant, grouped by area.
 */
package shopserver;

final class ShopCalls {

    private ShopCalls() {
    }

    static void register(ShopServer s) {
        AccountCalls.register(s);
        HomeCalls.register(s);
        GroupCalls.register(s);
        OrderCalls.register(s);
        StoreCalls.register(s);
        ShoppingCalls.register(s);
        PayCalls.register(s);
        WalletCalls.register(s);
    }
}
