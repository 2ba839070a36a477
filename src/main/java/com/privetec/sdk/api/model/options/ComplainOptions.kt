package com.privetec.sdk.api.model.options

/**
 * 举报选项
 *
 * @param targetType 被报告目标类型
 * @param targetId 被报告目标ID
 * @param targetName 被报告目标名称
 * @param category 举报分类子项
 * @param serverId 服务器ID
 * @param roleId 发起举报的游戏角色ID
 * @param roleName 发起举报的游戏角色名
 * @param context 举报的上下文场景数据
 * @param width 分类列表视图宽度
 * @param height 分类列表视图高度
 */
data class ComplainOptions (
  val targetType: String,
  val targetId: String,
  val targetName: String,
  var category: String?,
  var serverId: String?,
  var roleId: String?,
  var roleName: String?,
  var context: String?,
  val width: Int?,
  val height: Int?,
) {
}
