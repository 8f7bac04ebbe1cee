/*
 * Holds constant values and string-keyed enums shared by the web application: image sizes, Spring
 * Security login and logout paths, an API level, account setting keys, per-template attribute
 * expressions, the template catalogue and a push action. Each string enum stores its text in a
 * field set by its constructor and returns it from an accessor. All of them except Actions also
 * return that text from toString(), so a constant can stand in for its key wherever a String is
 * built. Templates links a numeric id to a class name and an API level, and fromId turns a stored
 * id back into its constant.
 */
package tv.px.common;

/**
 * A collection of constants used in the web application.
 *
 */
public final class AppConstants {

    /**
     * Sizes in pixels, as the PX suffix states; as static final primitives they are compile-time
     * constants, so classes compiled against them inline the value and must be recompiled when it
     * changes.
     */
    public static final int THUMB_SIZE_PX = 96;
    public static final int ICON_SIZE_PX = 36;

    /**
     * These are the paths Spring Security's older form-login and logout filters answer to by
     * default; if the security configuration names other paths, these strings no longer match
     * them.
     */
    public static final String SPRING_LOGIN_URL = "/j_spring_security_check";
    public static final String SPRING_LOGOUT_URL = "/j_spring_security_logout";

    /**
     * The Templates entries carry their own levels from 1 to 6, so TEMPLATE_SURVEY and
     * TEMPLATE_PRODUCTS, at level 6, are above this value.
     */
    public static final int API_LEVEL = 5;

    // Hide constructor
    private AppConstants() {
    }

    /**
     * Keys of the account's specific settings
     */
    public enum AccountSettingsProperty {
        /**
         * Every key is the prefix tv.px.domain.Account. followed by a camel-case setting name.
         * get() returns this full string, so the text, not the enum name, identifies a setting,
         * and editing it stops any lookup made with the old text from matching.
         */
        ACCOUNT_EMAIL_HIDDEN("tv.px.domain.Account.emailHidden"),
        LOGO_WIDTH("tv.px.domain.Account.homepageLogoWidth"),
        LOGO_WIDTH_MENU_RESIZE("tv.px.domain.Account.homepageLogoWidthMenuResize"),
        HOME_TITLE("tv.px.domain.Account.homepageTitle"),
        HOME_DESCRIPTION("tv.px.domain.Account.homepageDescription"),
        HOME_KEYWORDS("tv.px.domain.Account.homepageKeywords"),
        FACEBOOK_ACCESS_TOKEN("tv.px.domain.Account.facebookAccessToken"),
        FACEBOOK_PAGE_ID("tv.px.domain.Account.facebookPageId"),
        FACEBOOK_LINK("tv.px.domain.Account.facebookLink"),
        FACEBOOK_LINK_TITLE("tv.px.domain.Account.facebookLinkTitle"),
        GOOGLEPLUS_LINK("tv.px.domain.Account.googleplusLink"),
        GOOGLEPLUS_LINK_TITLE("tv.px.domain.Account.googleplusLinkTitle"),
        TWITTER_LINK("tv.px.domain.Account.twitterLink"),
        TWITTER_LINK_TITLE("tv.px.domain.Account.twitterLinkTitle"),
        XING_LINK("tv.px.domain.Account.xingLink"),
        XING_LINK_TITLE("tv.px.domain.Account.xingLinkTitle"),
        INSTAGRAM_LINK("tv.px.domain.Account.instagramLink"),
        INSTAGRAM_LINK_TITLE("tv.px.domain.Account.instagramLinkTitle"),
        BLOGGER_LINK("tv.px.domain.Account.bloggerLink"),
        BLOGGER_LINK_TITLE("tv.px.domain.Account.bloggerLinkTitle"),
        CONTACT_PAGE_HEADLINE("tv.px.domain.Account.contactPageHeadline"),
        CONTACT_PAGE_SELECT_ONE("tv.px.domain.Account.contactPageSelectOne"),
        CONTACT_PAGE_SELECT_TWO("tv.px.domain.Account.contactPageSelectTwo"),
        CONTACT_PAGE_ISMAILNOTSENTVIASERVER("tv.px.domain.Account.contactPageIsMailNotSentViaServer"),
        IMPRINT_NAME_INHABER("tv.px.domain.Account.imprintNameInhaber"),
        IMPRINT_NAME_VERTRETUNG("tv.px.domain.Account.imprintNameVertretung"),
        IMPRINT_UST_ID("tv.px.domain.Account.imprintUstId"),
        IMPRINT_REGISTER("tv.px.domain.Account.imprintRegister"),
        IMPRINT_REGISTER_ID("tv.px.domain.Account.imprintRegisterId"),
        IMPRINT_REGISTER_GERICHT("tv.px.domain.Account.imprintRegisterGericht"),
        /**
         * The key text drops the KONTAKT part of the constant name and ends in
         * imprintDatenschutzbeauftragter, so name() and get() cannot be converted into each other
         * mechanically.
         */
        IMPRINT_KONTAKT_DATENSCHUTZBEAUFTRAGTER("tv.px.domain.Account.imprintDatenschutzbeauftragter"),
        IMPRINT_CUSTOM_PRIVACY_CONTENT("tv.px.domain.Account.imprintCustomPrivacyContent"),
        IMPRINT_OVERWRITE_DEFAULT_PRIVACY("tv.px.domain.Account.imprintOverwriteDefaultPrivacy"),
        COLOR_PRIMARY("tv.px.domain.Account.colorPrimary"),
        COLOR_SECONDARY("tv.px.domain.Account.colorSecondary"),
        FOOTER_AD("tv.px.domain.Account.footerAd"),
        FOOTER_PICTURE_LINK("tv.px.domain.Account.footerPictureLink"),
        FOOTER_PICTURE_TITLE("tv.px.domain.Account.footerPictureTitle"),
        FOOTER_PICTURE_UID("tv.px.domain.Account.footerPictureUId"),
        SHOW_ALL_TILES("tv.px.domain.Account.showAllTiles"),
        SELECTED_SLIDER_BACKGROUND("tv.px.domain.Account.selectedSliderBackground"),
        SLIDER_BACKGROUND("tv.px.domain.Account.sliderBackground"),
        SLIDER_BACKGROUND_UID("tv.px.domain.Account.sliderBackgroundUId"),
        SLIDER_STYLE("tv.px.domain.Account.sliderStyle"),
        /**
         * The key text spells out mainNavigationEntryLink, longer than the constant name; the
         * title key below follows the same pattern.
         */
        MAIN_NAV_LINK("tv.px.domain.Account.mainNavigationEntryLink"),
        MAIN_NAV_TITLE("tv.px.domain.Account.mainNavigationEntryTitle"),

        /**
         * From here on the keys cover mobile push settings: the iOS keystore and OneSignal values
         * and the Android GCM key. After those come the popup, stylesheet, pixel and captcha
         * settings.
         */
        IOS_KEYSTORE_PASS("tv.px.domain.Account.iOSKeystorePass"),
        IOS_KEYSTORE_UID("tv.px.domain.Account.iOSKeystoreUID"),
        IOS_ONESIGNAL_ID("tv.px.domain.Account.iOSOnesignalID"),
        IOS_REST_API_AUTH_KEY("tv.px.domain.Account.iOSRestApiAuthKey"),
        ANDROID_GCM_KEY("tv.px.domain.Account.androidGCMKey"),
        POPUP_CHECKBOX("tv.px.domain.Account.popupCheckbox"),
        POPUP_WINDOW_TITLE("tv.px.domain.Account.popupWindowTitle"),
        POPUP_CONTENT_URL("tv.px.domain.Account.popupContentUrl"),
        POPUP_LINK_URL("tv.px.domain.Account.popupLinkUrl"),
        CSS_FILE_PATH("tv.px.domain.Account.cssFilePath"),
        /**
         * FACEBOOK_PIXEL_ID maps to fbPixelId and GOOGLE_CAPTCHA_API_KEY to captchaApiKey, again
         * not following the constant names.
         */
        FACEBOOK_PIXEL_ID("tv.px.domain.Account.fbPixelId"),
        GOOGLE_CAPTCHA_API_KEY("tv.px.domain.Account.captchaApiKey");

        /**
         * Set once in the constructor and never reassigned anywhere in this enum.
         */
        private String expression;

        private AccountSettingsProperty(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        /**
         * Overridden so string concatenation and String.valueOf give the key text instead of the
         * constant name that Enum.toString returns; name() still gives the constant name.
         */
        @Override
        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the product's template.
     */
    public enum Products {
        /**
         * The list key uses the segment products while the element, image and link keys use
         * product, so each string must be copied exactly.
         */
        ATTR_PRODUCTS_LIST_DEFAULT("attr:products:list:default"),
        ATTR_PRODUCT_TITLE("attr:products:title"),
        ATTR_PRODUCT_DESCRIPTION("attr:products:description"),
        ATTR_PRODUCT_PRICE("attr:products:price"),
        /**
         * Ends with a colon, so it is a prefix. Appending a position gives keys such as
         * attr:product:list:element:3, whose trailing number PxElementPositionComparator parses
         * when AppUtils sorts them.
         */
        ATTR_PRODUCT_LIST_ELEMENT("attr:product:list:element:"),
        ATTR_PRODUCT_IMAGE("attr:product:image"),
        ATTR_RECIPIENT_EMAIL("attr:recipient:email"),
        ATTR_TEXT_FACEBOOK("attr:text:facebook"),
        ATTR_PRODUCT_LINK("attr:product:link"),
        ATTR_PRODUCT_BUTTONTITLE("attr:products:buttontitle");

        private String expression;

        private Products(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the Survey- and CompetitionTile's
     */
    public enum SurveyTile {
        /**
         * Survey and competition keys form parallel sets that differ only in their second segment,
         * survey or competition.
         */
        ATTR_SURVEY_TAB_TITLE("attr:survey:tab:title"),
        ATTR_SURVEY_TAB_SUBLINE("attr:survey:tab:subline"),
        ATTR_SURVEY_HEADLINE("attr:survey:headline"),
        ATTR_SURVEY_LINK_URL("attr:survey:link:url"),
        ATTR_COMPETITION_TAB_TITLE("attr:competition:tab:title"),
        ATTR_COMPETITION_TAB_SUBLINE("attr:competition:tab:subline"),
        ATTR_COMPETITION_HEADLINE("attr:competition:headline"),
        ATTR_COMPETITION_LINK_URL("attr:competition:link:url");

        private String expression;

        private SurveyTile(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the DownloadsTile
     */
    public enum DownloadsTile {
        ATTR_LIST_DOWNLOADS("attr:list:downloads"),
        /**
         * A prefix ending in a colon like the other element keys; a numeric position must be
         * appended before the comparator can order such keys.
         */
        ATTR_LIST_DOWNLOAD_ELEMENT("attr:list:download:element:"),
        ATTR_FILE_TYPE("attr:file:type"),
        ATTR_FILE_NAME("attr:file:name"),
        ATTR_FILE_PATH("attr:file:path");

        private String expression;

        private DownloadsTile(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the ExternalLinkTile
     */
    public enum ExternalLink {
        ATTR_LINK_URL("attr:link:url");

        private String expression;

        private ExternalLink(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the RecommendationTile
     */
    public enum Recommendation {
        /**
         * Unlike the image keys of the other groups, this one has a third segment, head, so it
         * does not equal the text attr:image.
         */
        ATTR_IMAGE("attr:image:head"),
        ATTR_TEXT_BUTTON_CAPTION("attr:text:button"),
        ATTR_TEXT_HEADLINE("attr:text:headline"),
        ATTR_TEXT_DESCRIPTION("attr:text:description"),
        ATTR_TEXT_SMS_BODY("attr:text:sms"),
        /**
         * This uses attr:text:email, the same text as ContactPage.ATTR_TEXT_EMAIL, and
         * ATTR_TEXT_DESCRIPTION matches the description keys of GalleryDefault and ListDefault. A
         * key string is therefore unique only within one group, and the enum type decides which
         * meaning applies.
         */
        ATTR_TEXT_EMAIL_BODY("attr:text:email"),
        ATTR_TEXT_EMAIL_ADDRESS("attr:text:emailaddress"),
        ATTR_TEXT_REWARD("attr:text:reward");

        private String expression;

        private Recommendation(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the contact page's attributeGroup
     */
    public enum ContactPage {
        /**
         * attr:image and attr:text:phone recur in ListDefault, NewsChannel and TimeTable, so the
         * same key text appears under several templates.
         */
        ATTR_TEXT_STUDIO("attr:text:studio"),
        ATTR_TEXT_OWNER("attr:text:owner"),
        ATTR_TEXT_ADDRESS("attr:text:address"),
        ATTR_TEXT_EMAIL("attr:text:email"),
        /**
         * A key of this attribute group, separate from the account-level ACCOUNT_EMAIL_HIDDEN key
         * in AccountSettingsProperty.
         */
        ATTR_TEXT_HIDE_EMAIL("attr:text:hideemail"),
        ATTR_TEXT_WWW("attr:text:www"),
        ATTR_TEXT_PHONE("attr:text:phone"),
        ATTR_IMAGE("attr:image"),
        ATTR_LIST_WEEKDAYS("attr:list:weekdays"),
        /**
         * The list key above is itself a prefix of this text. A prefix match must use the full
         * attr:list:weekdays:element: string, or it will also catch the list key.
         */
        ATTR_LIST_WEEKDAYS_ELEMENT("attr:list:weekdays:element:"),
        ATTR_TEXT_OPENINGHOURS("attr:text:openinghours");

        private String expression;

        private ContactPage(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the gallery page's attributeGroup
     */
    public enum GalleryDefault {
        ATTR_GALLERY_DEFAULT("attr:gallery:default"),
        /**
         * Gallery element prefix ending in a colon; ATTR_DESCRIPTION uses attr:text:description,
         * with no gallery-specific segment.
         */
        ATTR_GALLERY_ELEMENT("attr:gallery:element:"),
        ATTR_DESCRIPTION("attr:text:description");

        private String expression;

        private GalleryDefault(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the timeTable attribute group
     */
    public enum TimeTable {
        /**
         * This group has two numbered prefixes, days:day: and activities:element:, alongside plain
         * keys for start and end times, texts, a details link and two indicators.
         */
        ATTR_TEXT_WEEKDAY("attr:text:weekday"),
        ATTR_LIST_DAYS("attr:list:days"),
        /**
         * This prefix ends in day: rather than element:, unlike every other numbered prefix in
         * this file.
         */
        ATTR_LIST_DAYS_DAY("attr:list:days:day:"),
        ATTR_LIST_ACTIVITIES("attr:list:activities"),
        ATTR_LIST_ACTIVITIES_ELEMENT("attr:list:activities:element:"),
        ATTR_TIME_START("attr:time:start"),
        ATTR_TIME_END("attr:time:end"),
        ATTR_TEXT_NAME("attr:text:name"),
        ATTR_TEXT_EXTRA("attr:text:extra"),
        ATTR_LINK_DETAILS("attr:link:details"),
        ATTR_TEXT_PHONE("attr:text:phone"),
        ATTR_INDICATOR_VIRTUAL("attr:indicator:virtual"),
        ATTR_INDICATOR_INACTIVE("attr:indicator:inactive");

        private String expression;

        private TimeTable(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the list's attributeGroup
     */
    public enum ListDefault {
        /**
         * attr:list:default and attr:list:element: are the same texts NewsChannel uses, so the two
         * groups share their list keys.
         */
        ATTR_LIST_DEFAULT("attr:list:default"),
        ATTR_TEXT_LONGDESCRIPTION("attr:text:longdescription"),
        ATTR_TEXT_DESCRIPTION("attr:text:description"),
        ATTR_TEXT_HEADING("attr:text:heading"),
        /**
         * A prefix ending in a colon. For example, attr:list:element:2 and attr:list:element:10
         * sort as 2 then 10 through AppUtils.getSortedElements, whereas plain string order would
         * put 10 first.
         */
        ATTR_LIST_ELEMENT("attr:list:element:"),

        ATTR_IMAGE("attr:image"),
        ATTR_TEXT_YOUTUBE("attr:text:youtube"),
        ATTR_TEXT_FACEBOOK("attr:text:facebook"),
        ATTR_TEXT_BUTTONTITLE("attr:text:buttontitle"),
        ATTR_TEXT_BUTTONLINK("attr:text:buttonlink");

        private String expression;

        private ListDefault(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Expressions of the news channel's attributeGroup
     */
    public enum NewsChannel {
        /**
         * Same list keys as ListDefault, plus a creation date-time key and short and long message
         * texts.
         */
        ATTR_LIST_DEFAULT("attr:list:default"),
        ATTR_LIST_ELEMENT("attr:list:element:"),
        ATTR_DATETIME_CREATE("attr:datetime:create"),
        ATTR_TEXT_TITLE("attr:text:title"),
        ATTR_IMAGE("attr:image"),
        ATTR_TEXT_SHORTMESSAGE("attr:text:shortmessage"),
        ATTR_TEXT_LONGMESSAGE("attr:text:longmessage"),
        ATTR_TEXT_YOUTUBE("attr:text:youtube"),
        ATTR_TEXT_FACEBOOK("attr:text:facebook");

        private String expression;

        private NewsChannel(String expression) {
            this.expression = expression;
        }

        public String get() {
            return expression;
        }

        public String toString() {
            return get();
        }
    }

    /**
     * Values of the stored templates.
     */
    public enum Templates {
        /**
         * Each constant pairs a numeric id, a class name and an API level. The ids run 1 to 11 in
         * declaration order, and fromId returns the first match, so no two ids may be equal.
         */
        TEMPLATE_LIST(1L, "ListTemplateActivity", 1),
        TEMPLATE_GALLERY(2L, "CoverFlowActivity", 1),
        TEMPLATE_CONTACT(3L, "ContactActivity", 1),
        TEMPLATE_FLIPPER(4L, "ViewFlipperActivity", 1),
        TEMPLATE_TIMETABLE(5L, "TimeTableActivity", 1),
        TEMPLATE_NEWS_CHANNEL(6L, "NewsActivity", 2),
        TEMPLATE_RECOMMENDATION(7L, "RecommendationActivity", 4),
        TEMPLATE_EXTERNAL_LINK(8L, "ExternalLinkActivity", 5),
        TEMPLATE_DOWNLOADS(9L, "DownloadsActivity", 5),
        TEMPLATE_SURVEY(10L, "SurveyActivity", 6),
        TEMPLATE_PRODUCTS(11L, "ProductsActivity", 6);

        /**
         * A boxed Long, so comparisons must use equals; == would compare object identity.
         */
        private Long id;
        private String className;
        private int apiLevel;

        private Templates(Long id, String className, int apiLevel) {
            this.id = id;
            this.className = className;
            this.apiLevel = apiLevel;
        }

        public Long getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        public int getApiLevel() {
            return apiLevel;
        }

        /**
         * Cached because values() returns a new array on every call. Declared after the constants,
         * it is filled only once all of them exist.
         */
        private static final Templates[] values = values();

        /**
         * Linear scan over the cached array; the primitive argument is boxed to Long for equals.
         * So fromId(7) returns TEMPLATE_RECOMMENDATION, while fromId(12) or fromId(0) returns
         * null, which callers must handle.
         */
        public static Templates fromId(long id) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].getId().equals(id)) {
                    return values[i];
                }
            }
            return null;
        }
    }

    /**
     * Actions of push notifications
     */
    public enum Actions {

        /**
         * Actions exposes its text through getAction() and does not override toString(), so string
         * conversion gives NEWS_PUSH, not the action string.
         */
        NEWS_PUSH("de.elvotix.meinclub.action.news.push");

        private String action;

        private Actions(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

    }

}
