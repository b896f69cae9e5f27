package com.ralteto.mobile.hhjz.ui.contact;

import com.google.gson.JsonObject;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;

/** The contact part's test data: a user registered with characters (the server's "stars") before logging in. */
public final class ContactTestData {
    private ContactTestData() {
    }

    /** Registers the number, gives it a friend star per nick (autokid "1001", "1002", ...; person_key "p100", ...), then logs it in. */
    public static User loginWithStars(String mobile, String... nicks) {
        int userId = register(mobile).get("user_id").getAsInt();
        for (int i = 0; i < nicks.length; i++) {
            JsonObject star = new JsonObject();
            star.addProperty("user_id", userId);
            star.addProperty("autokid", String.valueOf(1001 + i));
            star.addProperty("star_nick", nicks[i]);
            star.addProperty("is_friend", 1);
            star.addProperty("group_chat_key", "const::friend");
            star.addProperty("make_friend_time", i + 1);
            star.addProperty("role_id", 1);
            star.addProperty("key", "star_id");
            star.addProperty("value", 100 + i);
            star.addProperty("person_key", "p" + (100 + i));
            for (String unset : new String[]{"self_nick", "headimg", "bg_img"}) {
                star.addProperty(unset, "");
            }
            TestApp.server().store.list("stars", userId).add(star);
        }
        return TestApp.login(mobile);
    }

    /** Registers the number as TestApp does (with the nickname registration asks for); the server's user. */
    public static JsonObject register(String mobile) {
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        api.sendVcode(mobile, "register", "86").blockingFirst();
        api.registerMobile(mobile, TestApp.server().lastCode(mobile), TestApp.PASSWORD, "86").blockingFirst();
        JsonObject user = TestApp.server().store.find("users", "mobile", mobile);
        user.addProperty("show_star_autokid", "1");
        user.addProperty("nick", "Lin");
        return user;
    }
}
