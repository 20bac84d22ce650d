/*
 * Holds the SQLite file database.db with two tables: currencies, each with a selected flag, and
 * accounts, each with a currency code. onCreate runs once when the file is first created, at
 * version 1, and seeds one account. The currency table starts empty; createCurrencies fills it
 * from the platform's currency list, and the other methods clear and set the selected flag, give
 * one code to every account and read the list back for display.
 */
package mic.app.gastosdiarios_clasico.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import mic.app.gastosdiarios_clasico.models.ModelCurrency;

public class Database extends SQLiteOpenHelper {

    private static final String TABLE_CURRENCIES = "table_currencies";
    private static final String TABLE_ACCOUNTS = "table_accounts";

    public Database(Context context) {
        super(context, "database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // selected holds 0 or 1 and starts at 0; iso_code is not declared unique, so a second
        // createCurrencies call inserts every currency again.
        db.execSQL("CREATE TABLE " + TABLE_CURRENCIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "iso_code TEXT NOT NULL, name TEXT NOT NULL, selected INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT NOT NULL, currency TEXT)");
        // The seed account has no currency (NULL) until updateCurrencyAccounts runs.
        ContentValues values = new ContentValues();
        values.put("account", "Personal");
        db.insert(TABLE_ACCOUNTS, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isTableEmpty(String table) {
        // Counts rows with a COUNT query; true only when there are none.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table) == 0;
    }

    public void createCurrencies() {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for all inserts: if an exception escapes the loop, endTransaction
        // without setTransactionSuccessful rolls every insert back, and one commit is far faster
        // than one per row.
        db.beginTransaction();
        try {
            for (Currency currency : Currency.getAvailableCurrencies()) {
                ContentValues values = new ContentValues();
                values.put("iso_code", currency.getCurrencyCode());
                // getDisplayName uses the device's default locale, so the names are stored in the
                // language active when the table is filled.
                values.put("name", currency.getDisplayName());
                db.insert(TABLE_CURRENCIES, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * No where clause, so every row is cleared; calling this before setISOCode leaves only the
     * rows with the new code marked.
     */
    public void unSelectAllCurrencies() {
        ContentValues values = new ContentValues();
        values.put("selected", 0);
        getWritableDatabase().update(TABLE_CURRENCIES, values, null, null);
    }

    /**
     * Also no where clause: every account gets the same currency code.
     */
    public void updateCurrencyAccounts(String isoCode) {
        ContentValues values = new ContentValues();
        values.put("currency", isoCode);
        getWritableDatabase().update(TABLE_ACCOUNTS, values, null, null);
    }

    public void setISOCode(String isoCode) {
        ContentValues values = new ContentValues();
        values.put("selected", 1);
        getWritableDatabase().update(TABLE_CURRENCIES, values, "iso_code = ?", new String[]{isoCode});
    }

    /** Every currency sorted by code; the one with the given code is marked selected. */
    public List<ModelCurrency> getListRowCurrencies(String isoCode) {
        // The mark comes from the isoCode argument, not from the stored selected column; a null
        // isoCode marks no row. Rows come sorted by iso_code ascending.
        List<ModelCurrency> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_CURRENCIES, new String[]{"iso_code", "name"},
                null, null, null, null, "iso_code")) {
            while (cursor.moveToNext()) {
                String code = cursor.getString(0);
                list.add(new ModelCurrency(code, cursor.getString(1), code.equals(isoCode)));
            }
        }
        return list;
    }
}
