package net.calnevio.store.moments.util;

import net.calnevio.store.ahacomponent.config.ConfigSources;

/** Whether the games forum is offered (remote config "moments_forum", on unless the config turns it off). */
public final class ForumFeatures {
    private ForumFeatures() {
    }

    public static boolean isForumEnabled() {
        return ConfigSources.firebaseSource().setKey("moments_forum")
                .setRequireDataSources(1).setDefaultValue(true)
                .build().getBoolean();
    }
}
