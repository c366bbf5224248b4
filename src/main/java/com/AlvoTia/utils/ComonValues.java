package com.AlvoTia.utils;

/**
 * The type Comon values.
 */
public class ComonValues {
    /*
    DATABASE
     */

    /**
     * The constant TBL_BLACKLIST.The table name conatins list black number phone
     */
    public static final String TBL_BLACKLIST = "blacklist";

    /**
     * The constant TBL_WHITELIST.The table name conatins list white number phone
     */
    public static final String TBL_WHITELIST = "whitelist";

    /**
     * The constant TBL_TIMELIST.The table name conatins list time to  number phone
     */
    public static final String TBL_TIMELIST = "timelist";

    /**
     * The constant TBL_LOGSSMS.The table name conatins sms was blocked
     */
    public static final String TBL_LOGSSMS = "logsmsblock";

    /**
     * The constant TBL_LOGSCALL.The table name conatins call was blocked
     */
    public static final String TBL_LOGSCALL = "logcallblock";

    /**
     * The constant TBL_MCONTACTS.The table name conatins list contact
     */
    public static final String TBL_MCONTACTS = "mcontacts";

    /**
     * The constant TBL_THREADS.The table name conatins list thread sms to number
     */
    public static final String TBL_THREADS = "threads";

    /**
     * The constant TBL_THREADSLOGSMS .The table name conatins list thread sms blocked
     */
    public static final String TBL_THREADSLOGSMS = "threadslogsms";

    /**
     * The constant TBL_SMS.The table name conatins message list
     */
    public static final String TBL_SMS = "sms";

    /**
     * Shared keys used for table columns, intent extras and preference entries.
     */
    public static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String NUMBER = "number";
    public static final String THREAD_ID = "thread_id";
    public static final String ACTION = "action";
    public static final String INDEX = "index";
    public static final String TABLE = "table";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String ENABLE = "enable";
    public static final String TITLE = "title";
    public static final String ENABLE_PASSWORD = "enable_password";
    public static final String LANGUAGE_POS = "language_pos";
    public static final String ENABLE_APP = "enable_app";
    public static final String LOG_EVENT_ID_INSERT = "log_event_id_insert";
    public static final String ENABLE_SHOW_TIPS_AGAIN = "show_tips_again";

    /**
     * Count of rotating colours.
     */
    public static final int COUNT_COLOR = 3;
    /**
     * Preference key and values for how incoming numbers are filtered.
     */
    public static final String MODE_CHOICE = "mode_choice";
    public static final String MODE_CHOICE_WHITELIST = "mode_choice_whitelist";
    public static final String MODE_CHOICE_BLACKLIST = "mode_choice_blacklist";
    public static final String MODE_CHOICE_BLOCK_ALL = "mode_choice_block_all";
    public static final String MODE_CHOICE_ACCEPT_ALL_CONTACTS = "mode_choice_accept_all_contacts";

    /**
     * Preference key and values for how a blocked call is handled.
     */
    public static final String MODE_BLOCK = "mode_block";
    public static final String MODE_BLOCK_BUSY = "mode_block_busy";
    public static final String MODE_BLOCK_SILENT = "mode_block_silent";
    public static final String MODE_BLOCK_VIBRATE = "mode_block_vibrate";
    public static final String MODE_BLOCK_SMS = "mode_block_sms";
    public static final String MODE_BLOCK_TIME = "mode_block_time";
    public static final String MODE_BLOCK_TIME_DISABLE = "mode_block_time_disable";
    public static final String MODE_BLOCK_TIME_ENABLE = "mode_block_time_enable";
    public static final String MODE_BLOCK_TIME_ALL = "mode_block_time_all";
    public static final String MODE_BLOCK_TIME_WHITELIST = "mode_block_time_whitelist";

    public static final String ENABLE_NOTIFICATION = "enable_notification";

    /**
     * User registration keys, held in fields that are not final.
     */
    public static String REGISTERED = "registered";
    public static String USER_NAME = "user_name";
    public static String USER_EMAIL = "user_email";

    /**
     * Request code used when the call log is opened for a result.
     */
    public static int REQUEST_CODE_CALLLOG = 1000;

    /*
    Check add , edit for blacklist, timelist
     */
    /**
     * The constant ACTION_ADD.Check user add contact to blacklist, timelist
     */
    public static final String ACTION_ADD = "action_add";

    /**
     * The constant ACTION_EDIT.Check user edit contact blacklist, timelist
     */
    public static final String ACTION_EDIT = "action_edit";

    /**
     * The constant ACTION_SMS.Check user send sms
     */
    public static final String ACTION_SMS = "action_sms";

    /**
     * The constant SHARE_PRE.The shared preferences name for the user setup
     */
    public static final String SHARE_PRE = "myPrefs";

    /**
     * The constant SQLITE_GET_TIMELIST_ENABLE.The queries timelist enable
     */
    public static final String SQLITE_GET_TIMELIST_ENABLE = "Select * from timelist where enable=1";

    /**
     * The constant SQLITE_GET_TIMELIST_ALL.The queries timelist all
     */
    public static final String SQLITE_GET_TIMELIST_ALL = "Select * from timelist";

    /**
     * The constant SQLITE_GET_BLACKLIST_ENABLE.The queries blacklist enable
     */
    public static final String SQLITE_GET_BLACKLIST_ENABLE = "Select * from blacklist where enable=1";

    /**
     * The constant SQLITE_GET_BLACKLIST_ALL.The queries blacklist all
     */
    public static final String SQLITE_GET_BLACKLIST_ALL = "Select * from blacklist";

    /**
     * The constant SQLITE_GET_THEADS_ID.The queries blocked sms logs by address
     */
    public static final String SQLITE_GET_THEADS_ID = "Select * from logsmsblock " +
            "where address=";

    /**
     * The constant SQLITE_GET_THREADSLOGSMS.The queries ge get threadslogsms
     */
    public static final String SQLITE_GET_THREADSLOGSMS = "Select * from threadslogsms";
}
