/*
 * Wraps one SQLite database holding two tables, DataObj and Dishes, and reads and writes rows of
 * whichever table the constructor was given. A caller constructs it with a table name, calls
 * open() before any query so the shared database handle exists, then runs selectAll, findByKey,
 * createRegister or updateRegister, and finally close(). Rows travel in both directions as maps
 * from column name to string value. The selected table, the context and the database handle are
 * static, so every instance shares them and the most recently constructed or opened instance
 * decides them for all.
 */
package com.valtedex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataBaseManager {
	public static final String KEY_IDE = "_id";
	/* key->clave unica dentro del proyecto para identificar una particular informacion */
	/* date->fecha en la se almaceno */
	/* data->informacion                      */

	public static final String DATABASE_TABLE_DATAOBJ = "DataObj";
	public static final String KEY_DataObj_DATA = "data";
	public static final String KEY_DataObj_KEY = "key";
	public static final String KEY_DataObj_DATE = "date";

    public static final String DATABASE_TABLE_DISHES = "Dishes";
    /*key identificador del item, dish date create fecha de creacion, y dishes la información de la comida */
    public static String KEY_DISHES_SELECT_DISH_DATE_CREATE = "dish_date_create";
    public static String KEY_DISHES_SELECT_DISH_DISHES = "dish_dishes";
    public static String KEY_DISHES_SELECT_DISH_COMPLETE = "dish_complete";

    private String TAG=this.getClass().getName();
	private static String DB_PATH = "";
	private static final String DB_NAME = "LigaBoliviana";
	private static final int DATABASE_VERSION = 1;
	/**
	 * A table name other than the two table constants makes selectAll and findByKey return empty
	 * lists, while createRegister and updateRegister pass it straight to SQLite as the table name.
	 */
	private static String TABLE_SELECTED=null;

	private DbHelper ourHelper;
	private static Context ourContext;
    private static SQLiteDatabase ourDatabase;

	public DataBaseManager(Context c, String table) {
		ourContext = c;
        TABLE_SELECTED=table;
        DB_PATH = "/data/data/" + ourContext.getApplicationContext().getPackageName() + "/databases/";

	}

    /**
     * Building the helper and asking for a writable handle creates both tables on first use
     * through DbHelper.onCreate; every query method dereferences the shared handle, so open must
     * run first.
     */
    public DataBaseManager open() throws SQLException {
        ourHelper = new DbHelper(ourContext);
        ourDatabase = ourHelper.getWritableDatabase();
        return this;
    }

    public void close() {
		// Closing the helper closes the shared database handle, so other instances that share it
		// can no longer query until open runs again.
		ourHelper.close();
	}
    /*selcciona todos los registro existentes de la tabla especificada*/
    public ArrayList<HashMap<String, String>> selectAll(){
        // Each row becomes a map keyed by column name with every value read as a string, so the
        // integer complete column of Dishes arrives as text such as "0".
        ArrayList<HashMap<String, String>> result=new ArrayList<HashMap<String, String>>();
        if (DATABASE_TABLE_DATAOBJ.equals(TABLE_SELECTED)) {
            String[] columns = new String[]{KEY_IDE, KEY_DataObj_DATA, KEY_DataObj_KEY, KEY_DataObj_DATE};
            Cursor c = ourDatabase.query(DATABASE_TABLE_DATAOBJ, columns, null, null, null, null, null);
            int iROW = c.getColumnIndex(KEY_IDE);
            int iDA = c.getColumnIndex(KEY_DataObj_DATA);
            int iDK = c.getColumnIndex(KEY_DataObj_KEY);
            int iDD = c.getColumnIndex(KEY_DataObj_DATE);

            // On an empty cursor moveToFirst leaves it past the last row, so the loop body never
            // runs and the returned list is empty.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                HashMap<String, String> register = new HashMap<String, String>();
                register.put(KEY_IDE, c.getString(iROW));
                register.put(KEY_DataObj_DATA, c.getString(iDA));
                register.put(KEY_DataObj_KEY, c.getString(iDK));
                register.put(KEY_DataObj_DATE, c.getString(iDD));
                result.add(register);
            }
            c.close();
        }else if (DATABASE_TABLE_DISHES.equals(TABLE_SELECTED)) {
            String[] columns = new String[]{KEY_IDE, KEY_DISHES_SELECT_DISH_DISHES, KEY_DISHES_SELECT_DISH_COMPLETE,
                                            KEY_DISHES_SELECT_DISH_DATE_CREATE};
            Cursor c = ourDatabase.query(DATABASE_TABLE_DISHES, columns, null, null, null, null, null);
            int iROW = c.getColumnIndex(KEY_IDE);
            int iDA = c.getColumnIndex(KEY_DISHES_SELECT_DISH_DISHES);
            int iDK = c.getColumnIndex(KEY_DISHES_SELECT_DISH_COMPLETE);
            int iDD = c.getColumnIndex(KEY_DISHES_SELECT_DISH_DATE_CREATE);

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                HashMap<String, String> register = new HashMap<String, String>();
                register.put(KEY_IDE, c.getString(iROW));
                register.put(KEY_DISHES_SELECT_DISH_DISHES, c.getString(iDA));
                register.put(KEY_DISHES_SELECT_DISH_COMPLETE, c.getString(iDK));
                register.put(KEY_DISHES_SELECT_DISH_DATE_CREATE, c.getString(iDD));
                result.add(register);
            }
            c.close();
        }

        return result;
    }

    /**
     * Returns the DataObj rows whose key column equals the argument, bound as a query parameter;
     * several rows may share a key, so all of them are returned. For any other selected table the
     * list is empty.
     */
    public ArrayList<HashMap<String, String>> findByKey(String key) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        if (DATABASE_TABLE_DATAOBJ.equals(TABLE_SELECTED)) {
            String[] columns = new String[]{KEY_IDE, KEY_DataObj_DATA, KEY_DataObj_KEY, KEY_DataObj_DATE};
            Cursor c = ourDatabase.query(DATABASE_TABLE_DATAOBJ, columns, "key=?", new String[]{key}, null, null, null);
            int iROW = c.getColumnIndex(KEY_IDE);
            int iDA = c.getColumnIndex(KEY_DataObj_DATA);
            int iDK = c.getColumnIndex(KEY_DataObj_KEY);
            int iDD = c.getColumnIndex(KEY_DataObj_DATE);

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                HashMap<String, String> register = new HashMap<String, String>();
                register.put(KEY_IDE, c.getString(iROW));
                register.put(KEY_DataObj_DATA, c.getString(iDA));
                register.put(KEY_DataObj_KEY, c.getString(iDK));
                register.put(KEY_DataObj_DATE, c.getString(iDD));
                result.add(register);
            }
            c.close();
        }
        return result;
    }

    /**
     * Copies every entry, including _id, into the update values and uses the _id value as the
     * WHERE argument. It returns the number of rows changed: for {_id=5, data=x} it updates row 5
     * and returns 1 if that row exists, 0 otherwise; with no _id entry nothing runs and 0 is
     * returned.
     */
    public long updateRegister(HashMap<String, String> value) {
        String ID=null;
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, String> e : value.entrySet()) {
            cv.put(e.getKey(), e.getValue());
            if(KEY_IDE.equals(e.getKey())){
                ID=e.getValue();
            }
        }
        long ret=0;
        if(ID!=null) {
            ret= ourDatabase.update(TABLE_SELECTED, cv, KEY_IDE + "=?", new String[]{ID});
        }
        return ret;
    }

    /**
     * Inserts the map's entries as columns; omitted date columns take current_timestamp and an
     * omitted complete flag takes 0. It returns the new row id, or -1 when SQLite rejects the row,
     * for example when the NOT NULL data, key or dishes column is missing.
     */
    public long createRegister(HashMap<String, String> value) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, String> e : value.entrySet()) {
            cv.put(e.getKey(), e.getValue());
        }
        return ourDatabase.insert(TABLE_SELECTED, null, cv);
    }



    private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DB_NAME, null, DATABASE_VERSION);
            Log.i("DBHelper", "package name: " +context.getApplicationContext().getPackageName());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_DATAOBJ + "(" + KEY_IDE + " INTEGER PRIMARY  KEY AUTOINCREMENT, " + KEY_DataObj_DATA + " TEXT NOT NULL, " + KEY_DataObj_KEY + " TEXT NOT NULL, " + KEY_DataObj_DATE + " datetime default current_timestamp);");
            db.execSQL("CREATE TABLE " + DATABASE_TABLE_DISHES + "(" + KEY_IDE + " INTEGER PRIMARY  KEY AUTOINCREMENT, " + KEY_DISHES_SELECT_DISH_DATE_CREATE + " datetime default current_timestamp, " + KEY_DISHES_SELECT_DISH_DISHES + " TEXT NOT NULL, " + KEY_DISHES_SELECT_DISH_COMPLETE + " INTEGER default 0);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops both tables with all their rows before recreating them, so raising
			// DATABASE_VERSION discards every stored record.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DATAOBJ);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DISHES);
			onCreate(db);
		}
	}
}
