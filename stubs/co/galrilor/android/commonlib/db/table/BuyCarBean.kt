// Stand-in for the common library's cart row (co.galrilor.android.commonlib.db.table.BuyCarBean):
// a user's id and the JSON array of their bets.
package co.galrilor.android.commonlib.db.table

class BuyCarBean(var id: String = "", var jsonlist: String = "")
