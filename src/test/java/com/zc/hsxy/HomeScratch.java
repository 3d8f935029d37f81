package com.zc.hsxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeScratch {
    AppDriver d = new AppDriver();
    @Test
    public void t() throws Exception {
        AppDriver.server();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + AppDriver.server().port() + "/app/DiscussListDiscussions").openConnection();
        c.setDoOutput(true); c.getOutputStream().write("resourceType=4&resourceId=1&pageNo=1&pageSize=20".getBytes());
        byte[] raw = c.getInputStream().readAllBytes();
        System.out.println("RAW " + new String(raw, "UTF-8"));
        StringBuilder hx = new StringBuilder(); for (byte x : raw) if (x < 0) hx.append(Integer.toHexString(x & 255)).append(' ');
        System.out.println("HIGH " + hx);
        AppDriver.saveLogin("20230001", 1);
        Activity f = d.launch();
        ListView l = f.findViewById(R.id.pullto_listview);
        for (int i = 0; i < l.getChildCount(); i++) dump(l.getChildAt(i));
        d.start(new android.content.Intent(AppDriver.app(), InformationDetailsActivity.class).putExtra("id", "1").putExtra("resouceType", 4));
        d.settle();
        dump(d.current().getWindow().getDecorView());
    }
    static void dump(View v) {
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString();
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) if (c < 32 || c > 126) b.append("\\u" + Integer.toHexString(c));
            System.out.println("TV[" + s + "] odd=" + b + " class=" + v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
