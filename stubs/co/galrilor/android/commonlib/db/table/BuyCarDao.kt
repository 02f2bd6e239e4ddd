// Stand-in for the common library's cart store (co.galrilor.android.commonlib.db.table.BuyCarDao):
// the table buycar(id, jsonlist) in an in-memory SQLite database.
package co.galrilor.android.commonlib.db.table

import android.database.sqlite.SQLiteDatabase

class BuyCarDao {

    fun findByKeyValues(key: String, value: String): BuyCarBean? =
        database().query(TABLE, arrayOf("id", "jsonlist"), "$key = ?", arrayOf(value), null, null, null).use {
            if (it.moveToFirst()) BuyCarBean(it.getString(0), it.getString(1)) else null
        }

    fun deleteAll() {
        database().delete(TABLE, null, null)
    }

    companion object {
        const val TABLE = "buycar"

        private var db: SQLiteDatabase? = null

        fun database(): SQLiteDatabase {
            if (db?.isOpen != true) {
                db = SQLiteDatabase.create(null).apply {
                    execSQL("CREATE TABLE $TABLE (id TEXT PRIMARY KEY, jsonlist TEXT)")
                }
            }
            return db!!
        }
    }
}
