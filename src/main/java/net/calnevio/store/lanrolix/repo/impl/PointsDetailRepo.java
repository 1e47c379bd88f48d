/*
 * Repository for points-detail responses; all behaviour comes from the settings given to the
 * constructor and passed unchanged to AhaRepo.
 */
package net.calnevio.store.lanrolix.repo.impl;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.lanrolix.bean.PointsDetailResponse;

import list.ListItem;
import app.net.result.BaseResponse2;

public class PointsDetailRepo extends AhaRepo<BaseResponse2<PointsDetailResponse>, PointsDetailResponse, ListItem<?>> {

    public PointsDetailRepo(RepoSettings<BaseResponse2<PointsDetailResponse>, PointsDetailResponse, ListItem<?>> settings) {
        super (settings);
    }
}
