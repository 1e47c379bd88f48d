package net.calnevio.store.bean;

/** Pop-up ad config: the share (percent) of pop-ups that show a Hisavana ad. */
public class PopAdConfig {
    public Integer hiSavanaShowRate;
}
