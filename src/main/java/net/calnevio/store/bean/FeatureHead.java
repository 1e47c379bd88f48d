/*
 * Holds banner and category lists and converts them into a BannerAndCategory. featureHeadTo
 * returns the given wrap unchanged for a null source and creates one for a null wrap. Otherwise it
 * overwrites both of the wrap's lists with the results of Banner.bannerToBannerTable and
 * Category.categoryToCategoryTable.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.BannerAndCategory;

public class FeatureHead {
    private List<Banner> banners;
    private List<Category> icons;


    /**
     * 服务器返回转BannerAndCategory，用户属性转换
     */
    public static BannerAndCategory featureHeadTo(FeatureHead featureHead,
                                                  BannerAndCategory wrap) {
        if (featureHead == null) {
            return wrap;
        }
        if (wrap == null) {
            wrap = new BannerAndCategory();
        }
        // Both lists are replaced even when the source lists are null; the two converters decide
        // what that input becomes.
        wrap.banners = Banner.bannerToBannerTable(featureHead.getBannerList());
        wrap.icons = Category.categoryToCategoryTable(featureHead.getCategoryList());
        return wrap;
    }

    public List<Banner> getBannerList() {
        return banners;
    }

    public List<Category> getCategoryList() {
        return icons;
    }

    public void setBannerList(List<Banner> banners) {
        this.banners = banners;
    }

    public void setCategoryList(List<Category> images) {
        this.icons = images;
    }

}
