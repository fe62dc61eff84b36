/*
 * Robolectric tests that sign in through the Login screen and then check what Home, Select and
 * Login show: the post and its waiting sheets, toasts for failed sign-ins, the signed tab,
 * switching the post, and logging off.
 */
package com.meldarix.sem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void signInShowsTheSheetsWaitingForThePostAndKeepsTheAddress() {
        Home home = signIn("张伟", "1234");
        assertEquals("项目经理", text(home, R.id.tvGw));
        assertEquals("待签", text(home, R.id.tvTitle));
        ListView list = loaded(home, R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("合同评审"));
        assertTrue(row(list, 1).contains("请假申请"));

        // A newly built Login still shows the address used for the earlier sign-in, so the address
        // outlives the Login that submitted it.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(address, ((EditText) again.findViewById(R.id.etSip)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldOrNoServerIsShownAsAToast() {
        // An empty password gives its own message, distinct from a wrong one. With the server
        // stopped, only the 错误: prefix is checked, since the rest of the text is not fixed by this
        // test.
        assertEquals("错误:姓名或密码不正确", failedSignIn("张伟", "9999"));
        assertEquals("错误:请输入姓名和密码", failedSignIn("张伟", ""));
        server.stop();
        assertTrue(failedSignIn("张伟", "1234").startsWith("错误:"));
    }

    /**
     * The toast record is reset first so that the awaited toast comes from this attempt. The null
     * next activity proves Home was never started.
     */
    private String failedSignIn(String name, String password) {
        ShadowToast.reset();
        Login login = submitSignIn(name, password);
        String toast = await(ShadowToast::getTextOfLatestToast);
        assertNull(shadowOf(login).getNextStartedActivity());
        return toast;
    }

    @Test
    public void theSignedTabListsTheSheetsThisPersonSigned() {
        Home home = signIn("张伟", "1234");
        ListView list = loaded(home, R.id.listView);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Index 1 is the second tab. The wait on the count is needed because the list refills only
        // after the selection, before its title and rows can be checked.
        tabs.getTabAt(1).select();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("已签", text(home, R.id.tvTitle));
        assertTrue(row(list, 0).contains("用印登记"));
    }

    @Test
    public void switchingThePostShowsItAndItsSheets() {
        Home home = signIn("张伟", "1234");
        home.findViewById(R.id.tvGw).performClick();
        // The request is kept so that Select's result can be handed to Home by hand at the
        // receiveResult step below.
        Intent request = shadowOf(home).peekNextStartedActivity();
        Select select = next(home, Select.class);
        ListView roles = loaded(select, R.id.lvSelect);
        assertEquals(2, roles.getAdapter().getCount());
        // Picks the second of the two posts (position 1), after which Select must finish with its
        // result.
        roles.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());

        // Passes Select's result code and intent back to Home as the answer to the kept request.
        // Home then shows the new post and reloads its sheets.
        shadowOf(home).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("财务审核", text(home, R.id.tvGw));
        ListView list = home.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 1 && row(list, 0).contains("付款审批"));
    }

    @Test
    public void logOffGoesBackToLogin() {
        Home home = signIn("张伟", "1234");
        // Logging off must both finish Home and start Login.
        shadowOf(home).clickMenuItem(R.id.miLogOff);
        assertTrue(home.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
