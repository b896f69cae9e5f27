package com.ralteto.mobile.hhjz.ui.contact.fragment;

import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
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
        ContactTestData.loginWithStars("13900000600", "Ann", "Bob");
        HomeActivity home = TestApp.home();

        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Ann", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_name));

        list.getChildAt(1).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_star_nick)).getText().toString());
    }
}
