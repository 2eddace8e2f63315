/*
 * The tests fill the shared static Bimp.tempSelectBitmap list and check that GridAdapter shows one
 * cell per picture plus a trailing add cell. They also check that reusing that add cell for a
 * picture replaces its icon.
 */
package com.galverex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galverex.util.Bimp;
import com.galverex.util.ImageItem;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {

    @Test
    public void lastCellAfterThePicturesIsTheAddCell() {
        // The static list is cleared before and after, so no pictures leak between tests.
        Bimp.tempSelectBitmap.clear();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            ImageItem item = new ImageItem();
            item.setBitmap(bitmap);
            Bimp.tempSelectBitmap.add(item);
        }
        GridAdapter adapter = new GridAdapter(RuntimeEnvironment.getApplication());
        // Two pictures give three cells, and position 2 is the add cell with the platform add
        // icon.
        assertEquals(3, adapter.getCount());
        View cell = adapter.getView(2, null, null);
        ImageView image = (ImageView) cell.findViewById(R.id.item_grid_image);
        assertEquals(android.R.drawable.ic_input_add, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Passing the add cell as convertView for position 1 must swap its icon for the picture's
        // bitmap.
        adapter.getView(1, cell, null);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        Bimp.tempSelectBitmap.clear();
    }
}
