/*
 * Checks that TypeCache saves, loads, finds, deletes and clears types through the provider,
 * including each type's nested classes.
 */
package com.selnovia.wanyemarket.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selnovia.wanyemarket.bean.Type;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypeCacheTest {

    /**
     * Builds a type with one class whose id and name come from the type's own. For example, type 2
     * "Tea" gets class 21 "Tea 1".
     */
    static Type type(String id, String name) {
        Type t = new Type();
        t.setId(id);
        t.setName(name);
        Type.Class_ c = new Type.Class_();
        c.setId(id + "1");
        c.setName(name + " 1");
        t.getClasses().add(c);
        return t;
    }

    @Test
    public void savesLoadsFindsDeletesAndClearsThroughTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        // Android creates the registered provider when the process starts; here the first lookup does.
        context.getContentResolver().acquireContentProviderClient(CacheDatabase.TYPE_URI).close();
        TypeCache.saveTypes(context, Arrays.asList(type("1", "Fruit"), type("2", "Tea")));
        // Saving again replaces by id.
        TypeCache.saveTypes(context, Arrays.asList(type("2", "Green tea")));

        List<Type> types = TypeCache.loadTypes(context);
        // Two types remain because the second save replaced id 2 rather than adding a third.
        assertEquals(2, types.size());
        Type tea = TypeCache.findType(context, "2");
        assertEquals("Green tea", tea.getName());
        // The class list is stored and reloaded with its type, so the replacement's class id 21
        // comes back.
        assertEquals("21", tea.getClasses().get(0).getId());

        assertEquals(1, TypeCache.deleteType(context, "1"));
        // findType returns an empty Type rather than null for an unknown id, which is why the test
        // checks getId.
        assertNull(TypeCache.findType(context, "1").getId());

        TypeCache.clearTypes(context);
        assertTrue(TypeCache.loadTypes(context).isEmpty());
    }
}
