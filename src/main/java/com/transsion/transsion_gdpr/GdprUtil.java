package com.transsion.transsion_gdpr;

/**
 * The privacy dialog's helpers: {@link GDPRConfig} holds the texts a host may put in place of the
 * dialog's own strings (title, notice, link and the two linked terms).
 */
public class GdprUtil {

    public static class GDPRConfig {
        private String title;
        private String content;
        private String linkText;
        private String userAgreementText;
        private String privacyPolicyText;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getUserAgreementText() {
            return userAgreementText;
        }

        public String getPrivacyPolicyText() {
            return privacyPolicyText;
        }
    }
}
