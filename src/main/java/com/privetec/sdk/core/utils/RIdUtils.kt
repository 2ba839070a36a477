/*
 * Looks up the app's resources by name at run time instead of through R constants. Every String
 * extension forwards to RIdUtils. Its id getters call Resources.getIdentifier with a resource type
 * and context.packageName. Its value getters resolve an id that way first, then load the value for
 * that id.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * 根据资源ID的名字获取资源的id值
 */
fun String.getId(context: Context): Int {
    return RIdUtils.getId(context, this)
}

/**
 * 根据layout布局文件的名字获取资源的id值
 */
fun String.getLayoutId(context: Context): Int {
    return RIdUtils.getLayoutId(context, this)
}

/**
 * 根据String值的名字获取资源的id值
 */
fun String.getStringId(context: Context): Int {
    return RIdUtils.getStringId(context, this)
}

/**
 * 根据Drawable的名字获取资源的id值
 */
fun String.getDrawableId(context: Context): Int {
    return RIdUtils.getDrawableId(context, this)
}

/**
 * 根据Style样式的名字获取资源的id值
 */
fun String.getStyleId(context: Context): Int {
    return RIdUtils.getStyleId(context, this)
}

/**
 * 根据Color的名字获取资源的id值
 */
fun String.getColorId(context: Context): Int {
    return RIdUtils.getColorId(context, this)
}

/**
 * 根据Anim的名字获取资源的id值
 */
fun String.getAnimId(context: Context): Int {
    return RIdUtils.getAnimId(context, this)
}

/**
 * 根据Dimen dp的名字获取资源的值
 */
fun String.getDimen(context: Context): Float {
    return RIdUtils.getDimen(context, this)
}

/**
 * 根据Dimen dp的名字获取资源的id值
 */
fun String.getDimenId(context: Context): Int {
    return RIdUtils.getDimenId(context, this)
}

/**
 * 根据colorId名字获取color的值
 */
fun String.getColor(context: Context): Int {
    return RIdUtils.getColor(context, this)
}

/**
 * 根据StringId名字获取string的值
 */
fun String.getString(context: Context): String {
    return RIdUtils.getString(context, this)
}

/**
 * 根据Drawable的Id名字获取Drawable的值
 */
fun String.getDrawable(context: Context): Drawable? {
    return RIdUtils.getDrawable(context, this)
}

/**
 * 根据Int值的名字获取Int
 */
fun String.getInt(context: Context): Int {
    return RIdUtils.getInt(context, this)
}

/**
 * 根据资源名字查找资源，名字不存在时 id 为 0
 */
object RIdUtils {
    private fun identifier(context: Context, name: String, type: String): Int {
        // Lookup is by name and type together, so "title" as "id" and "title" as "string" give
        // unrelated ids.
        return context.resources.getIdentifier(name, type, context.packageName)
    }

    fun getId(context: Context, name: String): Int = identifier(context, name, "id")

    fun getLayoutId(context: Context, name: String): Int = identifier(context, name, "layout")

    fun getStringId(context: Context, name: String): Int = identifier(context, name, "string")

    fun getDrawableId(context: Context, name: String): Int = identifier(context, name, "drawable")

    fun getStyleId(context: Context, name: String): Int = identifier(context, name, "style")

    fun getColorId(context: Context, name: String): Int = identifier(context, name, "color")

    fun getAnimId(context: Context, name: String): Int = identifier(context, name, "anim")

    fun getDimenId(context: Context, name: String): Int = identifier(context, name, "dimen")

    fun getDimen(context: Context, name: String): Float {
        // getDimension returns pixels scaled for the display, so a 16dp dimen on a density 2.0
        // screen gives 32.0.
        return context.resources.getDimension(getDimenId(context, name))
    }

    fun getColor(context: Context, name: String): Int {
        // With an unknown name the id is 0 and the load throws Resources.NotFoundException instead
        // of returning a default; this holds for all five value getters.
        return ContextCompat.getColor(context, getColorId(context, name))
    }

    fun getString(context: Context, name: String): String {
        return context.getString(getStringId(context, name))
    }

    fun getDrawable(context: Context, name: String): Drawable? {
        // The return type is nullable because ContextCompat.getDrawable declares it so.
        return ContextCompat.getDrawable(context, getDrawableId(context, name))
    }

    fun getInt(context: Context, name: String): Int {
        // The integer type has no id getter of its own, so the lookup is done inline.
        return context.resources.getInteger(identifier(context, name, "integer"))
    }
}
