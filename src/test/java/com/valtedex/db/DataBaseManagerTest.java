/*
 * Robolectric tests that open DataBaseManager on one table at a time, write rows given as
 * column-to-value maps, and check what selectAll, findByKey and updateRegister return. Each test
 * opens the manager, works on it and closes it; the row helper turns alternating keys and values
 * into such a map.
 */
package com.valtedex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/** The local store's rows, through DataBaseManager's own calls. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * Arguments go in pairs, key then value, so row("a", "1", "b", "2") gives {a=1, b=2}; an odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> row(String... keysAndValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    @Test
    public void dataObjRowsAreCreatedFoundAndUpdated() throws Exception {
        // open returns the manager itself, so it is chained onto the constructor.
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication(), DataBaseManager.DATABASE_TABLE_DATAOBJ).open();
        long id = db.createRegister(row(DataBaseManager.KEY_DataObj_KEY, "tabla", DataBaseManager.KEY_DataObj_DATA, "{}"));
        db.createRegister(row(DataBaseManager.KEY_DataObj_KEY, "goles", DataBaseManager.KEY_DataObj_DATA, "[]"));
        assertEquals(2, db.selectAll().size());

        ArrayList<HashMap<String, String>> found = db.findByKey("tabla");
        assertEquals(1, found.size());
        // The id that createRegister returned comes back as the KEY_IDE column's text, and the row
        // has gained a non-empty date that the test never supplied.
        assertEquals(String.valueOf(id), found.get(0).get(DataBaseManager.KEY_IDE));
        assertTrue(found.get(0).get(DataBaseManager.KEY_DataObj_DATE).length() > 0);

        // An update finds the row through KEY_IDE and returns 1 for the one changed row; without
        // KEY_IDE it returns 0.
        assertEquals(1, db.updateRegister(row(DataBaseManager.KEY_IDE, String.valueOf(id), DataBaseManager.KEY_DataObj_DATA, "{\"a\":1}")));
        assertEquals("{\"a\":1}", db.findByKey("tabla").get(0).get(DataBaseManager.KEY_DataObj_DATA));
        assertEquals(0, db.updateRegister(row(DataBaseManager.KEY_DataObj_DATA, "sin id")));

        // A row lacking the key column is refused with -1.
        assertEquals(-1, db.createRegister(row(DataBaseManager.KEY_DataObj_DATA, "sin clave")));
        db.close();
    }

    @Test
    public void dishesRowsTakeDefaultsAndAreNotSearchedByKey() throws Exception {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication(), DataBaseManager.DATABASE_TABLE_DISHES).open();
        // Only the dish name is given; the completion column is expected to default to "0".
        db.createRegister(row(DataBaseManager.KEY_DISHES_SELECT_DISH_DISHES, "sopa"));

        HashMap<String, String> dish = db.selectAll().get(0);
        assertEquals("sopa", dish.get(DataBaseManager.KEY_DISHES_SELECT_DISH_DISHES));
        assertEquals("0", dish.get(DataBaseManager.KEY_DISHES_SELECT_DISH_COMPLETE));
        // findByKey returns nothing in the dishes table, even for a stored dish name.
        assertEquals(0, db.findByKey("sopa").size());
        db.close();
    }

    /** A raised database version drops both tables and makes them again, empty. */
    @Test
    public void upgradeMakesBothTablesAgain() throws Exception {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication(), DataBaseManager.DATABASE_TABLE_DATAOBJ).open();
        db.createRegister(row(DataBaseManager.KEY_DataObj_KEY, "tabla", DataBaseManager.KEY_DataObj_DATA, "{}"));

        // The helper is read by reflection through its field name, ourHelper, so renaming that
        // field breaks this test; onUpgrade is then called directly from version 1 to 2.
        SQLiteOpenHelper helper = ReflectionHelpers.getField(db, "ourHelper");
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, db.selectAll().size());
        db.close();
    }
}
