/*
 * A Game tagged with the type of the single board it belongs to.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * 游戏中心 趋势榜 单一游戏包装
 */
public class SmallAppSingleBoardItemWrap extends Game {
    public String singleBoardType;      // 单个榜单的类型
}
