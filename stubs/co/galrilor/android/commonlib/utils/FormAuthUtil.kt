// Stand-in for the common library's JSON helper (co.galrilor.android.commonlib.utils.FormAuthUtil),
// handing on to Gson.
package co.galrilor.android.commonlib.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object FormAuthUtil {

    fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> =
        Gson().fromJson(json, TypeToken.getParameterized(ArrayList::class.java, clazz).type)
}
