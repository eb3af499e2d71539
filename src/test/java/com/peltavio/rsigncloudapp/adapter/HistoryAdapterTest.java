/*
 * Binds a page of two history rows through HistoryAdapter in a real RecyclerView and checks what
 * each row shows. The "type" and "UserName" preferences are written first, and the page JSON is
 * parsed into HistoryInfo and handed to setNewData. The list is then measured and laid out by hand
 * so both rows exist as children to inspect.
 */
package com.peltavio.rsigncloudapp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.peltavio.rsigncloudapp.Info.HistoryInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {

    @Test
    public void bindsOperationProjectAndOperatorOfEachRow() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Written before the adapter binds any row.
        PrefsHelper.writePref(activity, "type", "1");
        PrefsHelper.writePref(activity, "UserName", "张三");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        HistoryAdapter adapter = new HistoryAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);

        // The body as HistoryFragment parses it.
        HistoryInfo page = new Gson().fromJson("{\"hasNextPage\":false,\"list\":["
                + "{\"TYPE\":\"1\",\"LTIME\":\"20261215093000\",\"CATYPE\":\"企业证书\",\"PROJECT\":\"\",\"NAME\":\"张三\"},"
                + "{\"TYPE\":\"7\",\"LTIME\":\"20261214180000\",\"CATYPE\":\"法人证书\",\"PROJECT\":\"标段一\",\"NAME\":\"李四\"}]}",
                HistoryInfo.class);
        adapter.setNewData(page.getList());
        // A RecyclerView outside a layout pass has no children; an exact 1080×1920 measure and
        // layout gives room for both rows to be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View first = list.getChildAt(0);
        assertEquals("登录", ((TextView) first.findViewById(R.id.history_item_info)).getText().toString());
        // LTIME arrives as a compact yyyyMMddHHmmss value and is expected split into date and
        // time, for example 20261215093000 shown as 2026-12-15 09:30:00.
        assertEquals("2026-12-15 09:30:00", ((TextView) first.findViewById(R.id.history_item_time)).getText().toString());
        // The first row's PROJECT is an empty string and its whole project layout is expected
        // gone; the second row has one and shows it.
        assertEquals(View.GONE, first.findViewById(R.id.history_item_PROJECT_layout).getVisibility());
        assertEquals("张三", ((TextView) first.findViewById(R.id.sign_name_view)).getText().toString());

        View second = list.getChildAt(1);
        assertEquals("撤章", ((TextView) second.findViewById(R.id.history_item_info)).getText().toString());
        assertEquals("标段一", ((TextView) second.findViewById(R.id.history_item_PROJECT)).getText().toString());
        // The colour is read from resources rather than written as a literal, so it follows the
        // app's colour value.
        assertEquals(activity.getResources().getColor(R.color.text_error),
                ((TextView) second.findViewById(R.id.sign_name_view)).getCurrentTextColor());
    }
}
