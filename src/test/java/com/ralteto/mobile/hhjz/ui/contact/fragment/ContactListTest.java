package com.ralteto.mobile.hhjz.ui.contact.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: the contact tab lists the user's characters; a tap on one opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void contactTabListsTheCharactersAndOpensTheChat() {
        String mobile = "13900000600";
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        api.sendVcode(mobile, "register", "86").blockingFirst();
        api.registerMobile(mobile, TestApp.server().lastCode(mobile), TestApp.PASSWORD, "86").blockingFirst();
        JsonObject user = TestApp.server().store.find("users", "mobile", mobile);
        user.addProperty("show_star_autokid", "1");
        int userId = user.get("user_id").getAsInt();
        TestApp.server().store.list("stars", userId).add(star(userId, "u1", "Ann", 1000));
        TestApp.server().store.list("stars", userId).add(star(userId, "u2", "Bob", 2000));
        TestApp.login(mobile);
        HomeActivity home = TestApp.home();

        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Ann", name(list.getChildAt(0)));
        assertEquals("Bob", name(list.getChildAt(1)));

        list.getChildAt(1).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_star_nick)).getText().toString());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static JsonObject star(int userId, String autokid, String nick, long makeFriendTime) {
        JsonObject star = new JsonObject();
        star.addProperty("user_id", userId);
        star.addProperty("autokid", autokid);
        star.addProperty("star_nick", nick);
        star.addProperty("is_friend", 1);
        star.addProperty("group_chat_key", "const::friend");
        star.addProperty("make_friend_time", makeFriendTime);
        star.addProperty("role_id", 1);
        star.addProperty("value", 7);
        return star;
    }
}
