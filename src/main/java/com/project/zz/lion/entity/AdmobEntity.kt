/*
 * Holds one loaded ad for an ad unit, with its load success flag and load time in milliseconds.
 */
package com.project.zz.lion.entity

data class AdmobEntity(var unit:AdmobUnit,                          // 缓存广告位
                       var ad:Any?,                                 // 广告实体
                       var loadSuccess:Boolean,                     // 是否加载成功
                       var loadTime:Long)                           // 广告的加载时间(毫秒数)
