/*
 * Declares the log tag used by FlowBus post logging, under a fixed JVM facade name.
 */
@file:JvmName("FlowBusKt")

package com.privetec.sdk.core.bus

const val BUS_TAG: String = "FlowBusTag"
