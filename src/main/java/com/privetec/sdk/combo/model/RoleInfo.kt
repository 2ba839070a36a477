package com.privetec.sdk.combo.model

/**
 * 角色信息
 *
 * @property roleId 角色 Id
 * @property roleName 角色名称
 * @property roleLevel 角色等级
 * @property roleCreateTime 角色创建时间
 * @property serverId 服务器 Id
 * @property serverName 服务器名称
 */
public data class RoleInfo(
    val roleId: String = "",
    val roleName: String = "",
    val roleLevel: Int = 0,
    val roleCreateTime: Long = 0,
    val serverId: String = "",
    val serverName: String = "",
)
