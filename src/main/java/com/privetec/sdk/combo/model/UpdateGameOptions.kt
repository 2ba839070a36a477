package com.privetec.sdk.combo.model

/**
 * 版本更新选项
 */
public class UpdateGameOptions internal constructor()
