package com.privetec.sdk.api.model.options

/**
 * 公告页面选项
 *
 * @param profile 公告分类编号
 * @param level 指定公告打开的层级
 * @param width 公告页面宽度
 * @param height 公告页面高度
 */
data class OpenAnnouncementsOptions (
  val profile: String?,
  val level: Int?,
  val width: Int?,
  val height: Int?,
) {
}
