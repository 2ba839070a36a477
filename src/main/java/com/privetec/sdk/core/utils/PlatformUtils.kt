/*
 * Named checks of the running API level against Build.VERSION_CODES, either at-least or
 * exactly-equal. Several pairs give the same answer under two names, such as is30OrHigher and
 * greaterEqualR.
 */
package com.privetec.sdk.core.utils

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

object PlatformUtils {
    /**
     * ChecksSdkIntAtLeast lets lint treat a true result as proof that the annotated API level is
     * present, so calls guarded by it raise no NewApi warning.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun greaterEqualTiramisu(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * An exact match is false on later releases: on API 34 this returns false while
     * greaterEqualTiramisu returns true.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun equalTiramisu(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun equalR(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.R

    /**
     * Same result as greaterEqualR; R is API 30, so both are true on 30 and above.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun is30OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun greaterEqualR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun greaterEqualQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun is29OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun equalQ(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
    fun greaterEqualP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
    fun is28OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    fun greaterEqualO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * O is API 26, matching the number in the name, as with the other isNNOrHigher methods.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    fun is26OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun greaterEqualN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun is24OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun greaterEqualM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun is23OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * S is API 31, so this is false on 32 (S_V2).
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    fun equalS(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.S

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    fun greaterEqualS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
