// Stand-in for the host app's sign-in (co.galrilor.android.test.login.LoginUtil): nobody is signed
// in until code sets loggedIn.
package co.galrilor.android.test.login

object LoginUtil {

    var loggedIn = false

    fun isLogin(): Boolean = loggedIn
}
