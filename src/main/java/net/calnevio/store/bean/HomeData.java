/*
 * Groups what one home-page load returns: a card, card and icon lists, category icons, banners, an
 * insert section and user recommendations, kept by @Keep from shrinker renaming.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.datamanager.table.CardTable;
import net.calnevio.store.datamanager.table.FeatureBannerTable;
import net.calnevio.store.datamanager.table.FeatureCategoryTable;
import net.calnevio.store.datamanager.table.InsertSectionTable;
import net.calnevio.store.datamanager.table.UserRecommendTable;

@Keep
public class HomeData {

	public CardTable card;

	public HomeDataListResponse cardList;

	public List<FeatureCategoryTable> icons;

	public HomeDataListResponse cardIcon;

	public List<FeatureBannerTable> banners;

	public InsertSectionTable insert;

	public UserRecommendTable recommends;


}
