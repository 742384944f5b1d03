/*
 * Checks that every drawable id a BaseNaviView holds resolves to a drawable in the app's
 * resources.
 */
package com.amap.api.col.n3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.amap.api.navi.model.InnerNaviInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseNaviViewTest {

    /**
     * Empty overrides make the abstract view instantiable without adding any behaviour of its own.
     */
    static class NaviView extends BaseNaviView {
        NaviView(Context context) {
            super(context);
        }

        @Override public void setExpanded(boolean expanded) { }
        @Override public void setHighlighted(boolean highlighted) { }
        @Override public void updateNaviInfo(InnerNaviInfo naviinfo) { }
        @Override public void hide() { }
    }

    @Test
    public void eachDrawableIdLoadsADrawableOfTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        int[] ids = new NaviView(context).drawableIds;
        assertEquals(17, ids.length);
        for (int id : ids) {
            // The resource entry name is the assertion message, so a failing id is reported by
            // name.
            assertNotNull(context.getResources().getResourceEntryName(id), context.getDrawable(id));
        }
    }
}
