package permission

import androidx.annotation.StringRes

/** One runtime permission a screen asks for, with the title and message of its rationale dialog. */
open class PermissionRequest(
    val permission: String,
    @StringRes val title: Int,
    @StringRes val message: Int
)

/** The same request under the name some screens use (beside android.webkit.PermissionRequest). */
class PermissionRequest2(permission: String, @StringRes title: Int, @StringRes message: Int) :
    PermissionRequest(permission, title, message)

/** The same request under the name the share preview uses. */
class Permission(permission: String, @StringRes title: Int, @StringRes message: Int) :
    PermissionRequest(permission, title, message)
