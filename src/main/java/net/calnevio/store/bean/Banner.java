/*
 * Models a banner and converts it to and from BannerTable and FeatureBannerTable, one at a time or
 * as lists. Each single converter fills the target it is given, or creates one when that target is
 * null, and returns the given target unchanged when the source is null. Each list converter
 * returns an immutable empty list for null or empty input. Otherwise it maps the elements in order
 * through its single converter.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.calnevio.store.datamanager.table.BannerTable;
import net.calnevio.store.datamanager.table.FeatureBannerTable;

public class Banner {
    public int id;
    public String infoLink;
    public String deeplink;
    public int linkType;
    public Integer position;
    public String imageUrl;
    public String linkRelation;
    public String abTestId;

    /**
     * Equality compares id, linkRelation, deeplink, infoLink, abTestId and imageUrl; linkType and
     * position are ignored, and hashCode hashes the same six fields so equal banners hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Banner banner = (Banner) o;
        if (id != banner.id) return false;
        if (!Objects.equals(linkRelation, banner.linkRelation)) return false;
        if (!Objects.equals(deeplink, banner.deeplink)) return false;
        if (!Objects.equals(infoLink, banner.infoLink)) return false;
        if (!Objects.equals(abTestId, banner.abTestId)) return false;

        return Objects.equals(imageUrl, banner.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, linkRelation, deeplink, infoLink, abTestId, imageUrl);
    }

    /**
     * Copies id, infoLink, deeplink, linkType, linkRelation and imageUrl; position and abTestId on
     * the target keep their values, so a newly created Banner gets null for both.
     */
    public static Banner bannerTableToBanner(BannerTable dateBannerTable, Banner banner) {
        if (dateBannerTable == null) {
            return banner;
        }
        if (banner == null) {
            banner = new Banner();
        }
        banner.id = dateBannerTable.id;
        banner.infoLink = dateBannerTable.infoLink;
        banner.deeplink = dateBannerTable.deeplink;
        banner.linkType = dateBannerTable.linkType;
        banner.linkRelation = dateBannerTable.linkRelation;
        banner.imageUrl = dateBannerTable.imageUrl;
        return banner;
    }

    public static List<Banner> bannerTableToBanner(List<BannerTable> dateBannerTableList) {
        // A null element becomes a null entry, because the single converter returns its null
        // target when the source is null.
        int len = dateBannerTableList == null ? 0 : dateBannerTableList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        List<Banner> targetList = new ArrayList<>(len);
        for (BannerTable dateBannerTable : dateBannerTableList) {
            targetList.add(bannerTableToBanner(dateBannerTable, null));
        }
        return targetList;
    }

    /**
     * Copies the same six fields in the other direction; abTestId and position are not written.
     */
    public static BannerTable bannerToBannerTable(Banner homeBanner, BannerTable dateBannerTable) {
        if (homeBanner == null) {
            return dateBannerTable;
        }
        if (dateBannerTable == null) {
            dateBannerTable = new BannerTable();
        }
        dateBannerTable.infoLink = homeBanner.infoLink;
        dateBannerTable.deeplink = homeBanner.deeplink;
        dateBannerTable.id = homeBanner.id;
        dateBannerTable.linkType = homeBanner.linkType;
        dateBannerTable.linkRelation = homeBanner.linkRelation;
        dateBannerTable.imageUrl = homeBanner.imageUrl;
        return dateBannerTable;
    }

    public static List<BannerTable> bannerToBannerTable(List<Banner> homeBannerList) {
        int len = homeBannerList == null ? 0 : homeBannerList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        // Unlike the other list converters, this one builds a CopyOnWriteArrayList, so the result
        // can be changed while another thread iterates it, and each write copies the backing
        // array.
        List<BannerTable> targetList = new CopyOnWriteArrayList<>();
        for (Banner homeBanner : homeBannerList) {
            targetList.add(bannerToBannerTable(homeBanner, null));
        }
        return targetList;
    }

    /**
     * Performs the same six-field copy as bannerToBannerTable, but into a FeatureBannerTable.
     */
    public static FeatureBannerTable bannerToFeatureBannerTable(Banner homeBanner, FeatureBannerTable featureBannerTable) {
        if (homeBanner == null) {
            return featureBannerTable;
        }
        if (featureBannerTable == null) {
            featureBannerTable = new FeatureBannerTable();
        }
        featureBannerTable.infoLink = homeBanner.infoLink;
        featureBannerTable.deeplink = homeBanner.deeplink;
        featureBannerTable.id = homeBanner.id;
        featureBannerTable.linkType = homeBanner.linkType;
        featureBannerTable.linkRelation = homeBanner.linkRelation;
        featureBannerTable.imageUrl = homeBanner.imageUrl;
        return featureBannerTable;
    }

    public static List<FeatureBannerTable> bannerToFeatureBannerTable(List<Banner> homeBannerList) {
        int len = homeBannerList == null ? 0 : homeBannerList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        List<FeatureBannerTable> targetList = new ArrayList<>(len);
        for (Banner homeBanner : homeBannerList) {
            targetList.add(bannerToFeatureBannerTable(homeBanner, null));
        }
        return targetList;
    }

    /**
     * Reverses bannerToFeatureBannerTable: fills the six fields and leaves the abTestId and
     * position of an existing banner untouched.
     */
    public static Banner featureBannerTableToBanner(FeatureBannerTable featureBannerTable, Banner banner) {
        if (featureBannerTable == null) {
            return banner;
        }
        if (banner == null) {
            banner = new Banner();
        }
        banner.id = featureBannerTable.id;
        banner.infoLink = featureBannerTable.infoLink;
        banner.deeplink = featureBannerTable.deeplink;
        banner.linkType = featureBannerTable.linkType;
        banner.linkRelation = featureBannerTable.linkRelation;
        banner.imageUrl = featureBannerTable.imageUrl;
        return banner;
    }

    /**
     * Example: three tables give three banners in the same order, while a null or empty list gives
     * the shared empty list.
     */
    public static List<Banner> featureBannerTableToBanner(List<FeatureBannerTable> featureBannerTableList) {
        int len = featureBannerTableList == null ? 0 : featureBannerTableList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        List<Banner> targetList = new ArrayList<>(len);
        for (FeatureBannerTable featureBannerTable : featureBannerTableList) {
            targetList.add(featureBannerTableToBanner(featureBannerTable, null));
        }
        return targetList;
    }
}
