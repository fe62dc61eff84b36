package com.meldarix.sem;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SignInTest extends AppTest {

    @Test
    public void signInShowsTheSheetsWaitingForThePost() {
        Home home = signIn("张伟", "1234");
        assertEquals("项目经理", ((TextView) home.findViewById(R.id.tvGw)).getText().toString());
        ListView list = loaded(home, R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
    }
}
