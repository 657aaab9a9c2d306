/*
 * Drives TypeActivity under Robolectric over a fixed two-level category tree placed in
 * Database.TYPE_LIST. The test checks which names each list shows, which left row is marked and
 * which goods list a click opens. The helpers render rows straight through the adapters: names
 * reads each row's text, marked tests for a white background and assertOpens checks the next
 * started intent.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.R;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

    @Test
    public void browsesTheCategoryTreeAndOpensGoodsLists() {
        // JsonParser accepts the unquoted names here. The ids are quoted so they stay Strings for
        // the "cid" extra; bare numbers would become Doubles.
        Database.TYPE_LIST = (ArrayList) JsonHelper.fromJson("[{children: [{name: Rice, id: '11', children: []}]},"
                + " {children: [{name: Phones, id: '21', children: [{name: Android, id: '211'}, {name: Feature, id: '212'}]},"
                + " {name: Tablets, id: '22', children: [{name: Large, id: '221'}]}, {name: Cases, id: '23', children: []}]}]");
        // position 1 picks the second top-level entry, so the left list shows Phones, Tablets and
        // Cases, with row 0 marked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class).putExtra("position", 1);
        TypeActivity activity = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
        ListView left = activity.findViewById(R.id.left_listview);
        ListView right = activity.findViewById(R.id.right_listview);
        assertEquals("Categories", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals(Arrays.asList("Phones", "Tablets", "Cases"), names(left));
        assertEquals(Arrays.asList("Android", "Feature"), names(right));
        assertTrue(marked(left, 0) && !marked(left, 1));

        // Clicking a left row that has children only refills the right list and moves the mark; no
        // screen starts.
        left.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Large"), names(right));
        assertTrue(marked(left, 1) && !marked(left, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        right.performItemClick(null, 0, 0);
        assertOpens(activity, "Large", "221");

        // Cases has no children, so the left click itself opens its goods list and empties the
        // right list.
        left.performItemClick(null, 2, 2);
        assertOpens(activity, "Cases", "23");
        assertEquals(0, right.getAdapter().getCount());

        // Clicking this view plays the tap animation and finishes the screen.
        activity.findViewById(R.string.yixin_client_inavailable).performClick();
        assertNotNull(activity.findViewById(R.string.yixin_client_inavailable).getAnimation());
        assertTrue(activity.isFinishing());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static boolean marked(ListView list, int position) {
        ColorDrawable background = (ColorDrawable) list.getAdapter().getView(position, null, list).getBackground();
        // 0xffffffff is Color.WHITE, the colour TypeAdapter gives the marked left row; unmarked
        // left rows are grey.
        return background.getColor() == 0xffffffff;
    }

    private static void assertOpens(TypeActivity activity, String name, String cid) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        // The -1 default makes the check fail when the "from" extra is missing.
        assertEquals(0, intent.getIntExtra("from", -1));
        assertEquals(cid, intent.getStringExtra("cid"));
    }
}
