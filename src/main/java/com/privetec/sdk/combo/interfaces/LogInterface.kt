package com.privetec.sdk.combo.interfaces

import com.privetec.sdk.combo.utils.StackTrace

/**
 * Six levels, from trace for detailed records to fatal for errors that end the process. Each takes
 * a tag and a message; params and stackTrace are optional and default to null.
 */
public interface LogInterface {

    /**
     * Takes the same Map<String, Any> shape as each record method's params, but here the map may
     * not be null.
     */
    public fun setSuperParams(params: Map<String, Any>)

    /**
     * 详细记录。
     *
     * @param tag 记录的标识。
     * @param message 信息内容，用于人工阅读和分析。
     * @param params 结构化数据，用于机器阅读和分析。
     * @param stackTrace 调用方的堆栈。
     */
    public fun trace(
        tag: String,
        message: String,
        params: Map<String, Any>? = null,
        stackTrace: StackTrace? = null
    )

    /**
     * 常用于调试的记录。
     *
     * @param tag 记录的标识。
     * @param message 信息内容，用于人工阅读和分析。
     * @param params 结构化数据，用于机器阅读和分析。
     * @param stackTrace 调用方的堆栈。
     */
    public fun debug(
        tag: String,
        message: String,
        params: Map<String, Any>? = null,
        stackTrace: StackTrace? = null
    )

    /**
     * 普通的信息类型记录。
     *
     * @param tag 记录的标识。
     * @param message 信息内容，用于人工阅读和分析。
     * @param params 结构化数据，用于机器阅读和分析。
     * @param stackTrace 调用方的堆栈。
     */
    public fun info(
        tag: String,
        message: String,
        params: Map<String, Any>? = null,
        stackTrace: StackTrace? = null
    )

    /**
     * 尚可恢复的报错信息，或存在潜在风险的信息。
     *
     * @param tag 记录的标识。
     * @param message 信息内容，用于人工阅读和分析。
     * @param params 结构化数据，用于机器阅读和分析。
     * @param stackTrace 调用方的堆栈。
     */
    public fun warn(
        tag: String,
        message: String,
        params: Map<String, Any>? = null,
        stackTrace: StackTrace? = null
    )

    /**
     * 无法恢复的报错信息，如业务发生异常。
     *
     * @param tag 记录的标识。
     * @param message 信息内容，用于人工阅读和分析。
     * @param params 结构化数据，用于机器阅读和分析。
     * @param stackTrace 调用方的堆栈。
     */
    public fun error(
        tag: String,
        message: String,
        params: Map<String, Any>? = null,
        stackTrace: StackTrace? = null
    )

    /**
     * 导致进程终止的报错信息。
     *
     * @param tag 记录的标识。
     * @param message 信息内容，用于人工阅读和分析。
     * @param params 结构化数据，用于机器阅读和分析。
     * @param stackTrace 调用方的堆栈。
     */
    public fun fatal(
        tag: String,
        message: String,
        params: Map<String, Any>? = null,
        stackTrace: StackTrace? = null
    )
}
