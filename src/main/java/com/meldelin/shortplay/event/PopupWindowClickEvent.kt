package com.meldelin.shortplay.event

/**
 * @Description 弹窗点击事件
 */
data class PopupWindowClickEvent @JvmOverloads constructor(
    var scene: String = "",//出现场景
    var reelId: String = "",//短剧id
    var popupType: String = "",//窗口类型
    var showForm: String = "",//展现形式
    var popupId: String = "",//弹窗id
    var templateId: String = "",//模版样式
    var buttonName: String = "",//按钮名称
    var planId: String = "",//广告计划id
    var popupStyle: String? = null,//弹窗样式
)
