package core.app.common.ad;

/**
 * What a holder that shows an ad is given to report the ad's exposure (AhaViewHolder.setAdExposure);
 * holders without ads ignore it.
 */
public interface AdExposureSubmitter {
}
