/*
 * Groups unrelated constants under comment headings; many names are aliases that share one value,
 * so comparing by value treats them as interchangeable.
 */
package com.renlelio.mkey.sof.constant;

/**
 * SDK parameters. The PIN modes travel in the PIN argument, so none of them looks like a PIN.
 **/
public class ParamConstant {
    // key lengths
    public static final int ALG_KEY_LEN_SM2 = 256;
    public static final int ALG_KEY_LEN_RSA_1024 = 1024;
    public static final int ALG_KEY_LEN_RSA_2048 = 2048;
    // certificate types of the holder
    public static final int CARD_TYPE_ID_CARD = 1;
    /**
     * Profiles are the strings "1" and "2", compared as text, not numbers.
     */
    public static final String SINGLE_CERT_PROFILE = "1";
    public static final String DOUBLE_CERT_PROFILE = "2";
    // container_info.CERT_CHANGE_FLAG: a delay or update that has not finished yet
    public static final int CERT_CHANGE_FLAG_NORMAL = 0;
    public static final int CERT_CHANGE_FLAG_UPDATABLE = 1;
    public static final int CERT_CHANGE_FLAG_DELAY_UNFINISHED = 2;
    public static final int CERT_CHANGE_FLAG_UPDATE_UNFINISHED = 3;
    public static final int CERT_CHANGE_FLAG_INFO_UNFINISHED = 4;
    public static final int CHANGE_NONE = CERT_CHANGE_FLAG_NORMAL;
    public static final int CHANGE_OTHER = CERT_CHANGE_FLAG_UPDATABLE;
    public static final int CHANGE_DELAY = CERT_CHANGE_FLAG_DELAY_UNFINISHED;
    public static final int CHANGE_UPDATE = CERT_CHANGE_FLAG_UPDATE_UNFINISHED;
    public static final int CERT_FLAG_SUCCESS = CERT_CHANGE_FLAG_NORMAL;
    /**
     * Failure aliases differ: CERT_FLAG_FAILURE and CERT_STATUS_UPDATE_FAILED are 3, while
     * STATUS_UPDATE_FAILED below is 4.
     */
    public static final int CERT_FLAG_FAILURE = CERT_CHANGE_FLAG_UPDATE_UNFINISHED;
    public static final int CERT_STATUS_NORMAL = CERT_CHANGE_FLAG_NORMAL;
    public static final int CERT_STATUS_UPDATE_FAILED = CERT_CHANGE_FLAG_UPDATE_UNFINISHED;
    public static final int STATUS_UPDATE_SUCCESS = CERT_CHANGE_FLAG_NORMAL;
    public static final int STATUS_UPDATE_FAILED = CERT_CHANGE_FLAG_INFO_UNFINISHED;
    // container_info.IS_CERT_EXIST
    public static final int CERT_FLAG_APPLIED = 1;
    public static final int CERT_FLAG_APPLY_FAILED = 0;
    // certificate states on the platform
    public static final long CERT_STATUS_ACTIVE = 1;
    public static final long CERT_STATUS_SUSPENDED = 2;
    public static final long CERT_STATUS_REVOKED = 3;
    // operation-log codes of the signing operations
    public static final int SIGN_DATA = 301;
    public static final int SIGN_P7 = 302;
    public static final int SIGN_P7_DETACHED = 303;
    public static final int VERIFY_SIGNED_DATA = 304;
    public static final int VERIFY_P7 = 305;
    public static final int VERIFY_P7_DETACHED = 306;
    /**
     * These two are strings equal to their own names; ModuleConstant's VERIFY_PIN is the int 201.
     */
    public static final String VERIFY_PIN = "VERIFY_PIN";
    public static final String CHANGE_PIN = "CHANGE_PIN";
    // PINs
    public static final String DEFAULT_PIN = KeyConstant.DEFAULT_PIN;
    public static final String DEFAULT_PIN_KEY = KeyConstant.DEFAULT_PIN;
    public static final String RESET_PIN = "";
    // PIN modes: the PIN is asked on a page (no cache) or on the keyboard (cached)
    public static final String PIN_POPUP_NO_CACHE = "PIN_POPUP_NO_CACHE";
    public static final String PIN_POPUP_CACHE = "PIN_POPUP_CACHE";
    public static final String PIN_TYPE_INPUT_PAGE = PIN_POPUP_NO_CACHE;
    public static final String PIN_TYPE_INPUT_KEYBOARD = PIN_POPUP_CACHE;
    public static final String PIN_MODEL_NORMAL = PIN_POPUP_NO_CACHE;
    public static final String PIN_MODEL_CACHE = PIN_POPUP_CACHE;
    public static final String PIN_NO_CACHE = PIN_POPUP_NO_CACHE;
    public static final String PIN_CACHE = PIN_POPUP_CACHE;
    public static final String PIN_CACHE_ENABLED = PIN_POPUP_CACHE;
    /**
     * Each remaining flag is a string equal to its own name, so matching uses equals on the exact
     * text.
     */
    public static final String PIN_TYPE_MEMBER = "PIN_TYPE_MEMBER";
    public static final String PIN_TYPE_SCARD = "PIN_TYPE_SCARD";
    public static final String PRESET_PIN = "PRESET_PIN";
    public static final String ALTERNATE_PRESET_PIN = "ALTERNATE_PRESET_PIN";
    public static final String PIN_MODE = "PIN_MODE";
    public static final String DECRYPT_MODE = "DECRYPT_MODE";
    public static final String RESET_AFTER_SIGN = "RESET_AFTER_SIGN";
    public static final String SHOW_PROGRESS = "SHOW_PROGRESS";
    public static final String SHOW_PROGRESS_ALT = "SHOW_PROGRESS_ALT";
    // kinds of a request
    public static final String TYPE_DEFAULT = "TYPE_DEFAULT";
    public static final String TYPE_ENTERPRISE = "TYPE_ENTERPRISE";
    public static final String APPLY_KIND_NEW = "APPLY_KIND_NEW";
    public static final String APPLY_KIND_RESET = "APPLY_KIND_RESET";
    public static final String APPLY_KIND_REAPPLY = "APPLY_KIND_REAPPLY";
    // platform answers
    public static final String CHECK_PASS = "1";
    public static final String ALLOWED_APP_ID = "1";
    public static final String ALTERNATE_APP_ID = "2";
    public static final String defaultContainerName = "defaultContainer";
}
