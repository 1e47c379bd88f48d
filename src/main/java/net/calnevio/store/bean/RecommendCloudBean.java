package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * 云端推荐数据
 */
public class RecommendCloudBean {

    //应用列表
    public List<Game> list;


    //第一个id
    public int id;

}
