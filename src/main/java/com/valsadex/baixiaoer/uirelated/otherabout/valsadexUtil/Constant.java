/*
 * Gathers the app's shared values into one class of static fields: integer message and state codes
 * for video playback, dialogs and overlays, timing values, pixel counts, key strings, file
 * suffixes, subtitle charset tables, port numbers and device model names. The class runs no logic,
 * so other classes read its fields directly. Final primitive and String fields with constant
 * initializers are compile-time constants that javac copies into each class that reads them, so
 * changing one means rebuilding those classes. Fields without final are process-wide state that
 * any class can overwrite, and each starts from its declared value or the Java default (0, false
 * or null).
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

public class Constant {

	/**
	 * Declared without final, so unlike the final keys its value is read at runtime and any class
	 * can reassign it; like most key strings here, its text equals its name.
	 */
	public static String PERMISSION_IS_SETTING = "PERMISSION_IS_SETTING";
	/**
	 * A compile-time constant false, so javac drops any if (DEBUG) block from the bytecode, and
	 * flipping it takes effect only after every class that reads it is recompiled.
	 */
	public static final boolean DEBUG = false;

	/** 回看默认无操作自动隐藏控件时间 **/
	public static final long BACKWARD_DEAFAULT_TIME = 10 * 1000;

	/** 录像默认无操作自动隐藏控件时间 **/
	public static final long RECORD_DEAFAULT_TIME = 5 * 1000;

	/**
	 * Both stay 0 until some class assigns the real size, so any ratio computed from them before
	 * that would divide by zero.
	 */
	public static int SCREEN_HEIGHT = 0;
	public static int SCREEN_WIDTH = 0;

	/** 图片尺寸及是否缩放 **/
	public static int BITMAP_WIDTH = 640;
	/**
	 * 640 x 480 gives 307200 pixels, below RESOLUTON_480P's 345600; both sizes are non-final and
	 * can be changed at runtime, and the scale flag below starts false as a Java default.
	 */
	public static int BITMAP_HEIGHT = 480;
	public static boolean BITMAP_IS_SCALE;

	/** 刷新间距时间 **/
	public static final int BAIDU_DURETION = 1 * 1000;

	// video
	public final static int VIDEO_PLAY = 0;
	/**
	 * With VIDEO_PLAY, the video codes run 0 to 9 and 13 to 18, with 100 and 101 set apart, and
	 * each must stay distinct within the group; 0 and 1 also equal OVERLAY_CONTROL and
	 * OVERLAY_TOPTOOLBAR, so one switch that mixes groups cannot tell these apart.
	 */
	public final static int VIDEO_PAUSE = 1;
	public final static int VIDEO_BACKWARD = 2;
	public final static int VIDEO_FORWARD = 3;
	public final static int VIDEO_PLAY_COMPLETION = 4;
	public final static int VIDEO_PLAY_ERROR = 5;
	public final static int VIDEO_NEXT = 6;
	public final static int VIDEO_PREVIOUS = 7;
	public final static int VIDEO_SHOW_LOADING_PROGRESS = 8;
	public final static int VIDEO_SHOW_LOADING_VIEW = 9;
	public final static int VIDEO_REPLAYVIDEO = 100;
	public final static int VIDEO_SIZE = 101;
	public final static int VIDEO_RAMDOM = 13;
	public final static int VIDEO_DELAY_HIDE_BUFFER_CIRCLE = 14;
	public final static int VIDEO_UPDATA_CHANGESCREENSIZE_BTN = 15;
	public final static int VIDEO_SETSUBTITLE_AUDIO = 16;
	public final static int VIDEO_SHOW_DEVICE_SETSUBTITLE_DIALOG = 17;
	public final static int VIDEO_SHOW_DEVICE_ADD_SUBTITLE = 18;

	/* 播放器选项 */
	public final static int VIDEO_HARDWARE_IOMX = 4;
	/**
	 * With VIDEO_HARDWARE_IOMX, these option values 4, 6 and 7 repeat VIDEO_PLAY_COMPLETION,
	 * VIDEO_NEXT and VIDEO_PREVIOUS.
	 */
	public final static int VIDEO_FRAMESKIP = 6;
	public final static int VIDEO_DEINTERLACE = 7;

	/**
	 * Each product is computed in int arithmetic and then widened to long: 2073600 here, 921600
	 * for 720P and 345600 for 480P, so the three decrease strictly.
	 */
	public final static long RESOLUTON_1080P = 1920 * 1080;// 像素
	public final static long RESOLUTON_720P = 1280 * 720;// 像素
	public final static long RESOLUTON_480P = 720 * 480;// 像素

	/**
	 * The values 1 and 2 match DECODE_SOFTWARE and DECODE_HARDWARE numerically, but the two groups
	 * are declared separately.
	 */
	public static final int THREAD_WORK_TYPE_SOFTWARE_PLAYER = 1;
	public static final int THREAD_WORK_TYPE_HARDWARE_PLAYER = 2;

	/**
	 * 16 is also VIDEO_SETSUBTITLE_AUDIO's value, and DISMISS_DIALOG_AUTO's 48 equals this value
	 * plus SEEK_DIALOG's 32.
	 */
	public final static int DISMISS_DIALOG = 16;
	/*** 让对话框自动消失 **/
	public final static int DISMISS_DIALOG_AUTO = 48;
	/*** 对话框自动消失的延时 **/
	public static final int DISMISS_DELAY = 5000;
	/*** 快进快退对话框 **/
	public final static int SEEK_DIALOG = 32;
	/*** 保存subtitle和replay状态 **/
	public final static int SAVE_SUBTITLE_AND_REPLAY = 19;

	// OVERLAY
	public static final int OVERLAY_CONTROL = 0;
	public static final int OVERLAY_TOPTOOLBAR = 1;

	/* 解码模式 */
	public static final String DECODE_MODE = "decode_mode";
	/* 自适应解码 */
	public static final int DECODE_SELFADAPTATION = 0;
	/* 软解码 */
	public static final int DECODE_SOFTWARE = 1;
	/* 硬解码 */
	public static final int DECODE_HARDWARE = 2;

	/*** 视频缓冲时间 **/
	public static final String VIDEO_NETWORKCACHING = "5000";

	/**
	 * Mutable process-wide flags that start false, as do the two CAMERASHOW flags below, which get
	 * false as the Java default for boolean fields.
	 */
	public static boolean isHomepageShow = false;
	public static boolean isScreenOFF = false;
	public static boolean isCleancache = false;
	/*** 视频播放界面设置 和 简洁/全屏模式切换SWITCH **/
	public static boolean CAMERASHOW_IS_HIDE;
	public static boolean CAMERASHOW_IS_SCREEN;
	public static String DEVICE_OR_LOCAL = "DEVICE_OR_LOCAL";

	/** 是否有存储权限 **/
	public static final String STORAGE_PERMISSION_TAG = "STORAGE_PERMISSION_TAG";
	public static final String SYSTEM_CAMERA_PERMISSION_TAG = "SYSTEM_CAMERA_PERMISSION_TAG";
	public static final String CANNOT_GET_SSID = "CANNOT_GET_SSID";
	public static final String CANNOT_UNKNOW_SSID = "CANNOT_UNKNOW_SSID";
	/** WIFI 是否已关闭 **/
	public static final String WIFI_IS_CLOSE = "WIFI_IS_CLOSE";
	/** 视频、照片预览外观设置 **/
	public static String PHOTO_VIEW_COMPARE = "PHOTO_VIEW_COMPARE";

	public static String TRANSFER_IS_UPLOAD = "TRANSFER_IS_UPLOAD";
	public static String DLNA_TYPE = "DLNA_TYPE";

	public static String CURRENT_PATH = "CURRENT_PATH";

	/*** 搜索SOCKET **/
	public static int SEARCH_DEVICE_LOOP_TIME = 5000;
	/**
	 * IGNORE's 0 repeats VIDEO_PLAY, OVERLAY_CONTROL and DECODE_SELFADAPTATION.
	 */
	public static final int DEFAULT_RCURRENTTIME = 10000;
	public static final int IGNORE = 0;

	/** mp4文件格式后缀 **/
	public static String SAVE_VIDEO_SUFFIX = ".mp4";
	/**
	 * Each save suffix carries its leading dot, and the photo one is uppercase, while
	 * SYSTEM_SUPPORT_VIDEO_FORMATS holds bare lowercase extensions, so matching one file name
	 * against both needs the dot and the case handled explicitly.
	 */
	public static String SAVE_VIDEO_SUFFIX_AVI = ".avi";
	public static String SAVE_VIDEO_SUFFIX_MOV = ".mov";
	public static String SAVE_PHOTO_SUFFIX = ".JPG";
	public static String SAVE_PDF_SUFFIX = ".pdf";
	/** 系统兼容播放 的格式 **/
	public static final String[] SYSTEM_SUPPORT_VIDEO_FORMATS = {"mp4", "3gp"};
	/* SUBTITLE ENCODE */
	public static String SUBTITLE_ENCOEDED_KEY = "SUBTITLE_ENCOEDED_KEY";

	/** 字幕编码 **/
	public static String[] videoPlaySubtitleEncodeds = {"UTF-8",
			"UTF-16", "UTF-16BE", "UTF-16LE", "GB18030", "ISO-8859-15",
			"Windows-1252", "IBM850", "ISO-8859-2", "Windows-1250",
			"ISO-8859-3", "ISO-8859-10", "Windows-1251", "KOI8-R", "KOI8-U",
			"ISO-8859-6", "Windows-1256", "ISO-8859-7", "Windows-1253",
			"ISO-8859-8", "Windows-1255", "ISO-8859-9", "Windows-1254",
			"ISO-8859-11", "Windows-874", "ISO-8859-13", "Windows-1257",
			"ISO-8859-14", "ISO-8859-16", "ISO-2022-CN-EXT", "EUC-CN",
			"ISO-2022-JP-2", "EUC-JP", "Shift_JIS", "CP949", "ISO-2022-KR",
			"Big5", "ISO-2022-TW", "Big5-HKSCS", "VISCII", "Windows-1258"};

	/**
	 * Lines up by index with videoPlaySubtitleEncodeds, with 41 entries each: index 0 labels UTF-8
	 * and index 4 labels GB18030, so an entry added to or removed from one array must go at the
	 * same position in the other.
	 */
	public static String[] videoPlaySubtitleEncodedsTitle = {
			"Universal (UTF-8)",
			"Universal (UTF-16)", "Universal (big endian UTF-16)",
			"Universal (little endian UTF-16)", "Universal Chinese (GB18030)",
			"Western European (Latin-9)", "Western European (Windows-1252)",
			"Western European (IBM 00850)", "Eastern European (Latin-2)",
			"Eastern European (Windows-1250)", "Esperanto (Latin-3)",
			"Nordic (Latin-6)", "Cyrillic (Windows-1251)", "Russian (KOI8-R)",
			"Ukrainian (KOI8-U)", "Arabic (ISO 8859-6)",
			"Arabic (Windows-1256)", "Greek (ISO 8859-7)",
			"Greek (Windows-1253)", "Hebrew (ISO 8859-8)",
			"Hebrew (Windows-1255)", "Turkish (ISO 8859-9)",
			"Turkish (Windows-1254)", "Thai (TIS 620-2533/ISO 8859-11)",
			"Thai (Windows-874)", "Baltic (Latin-7)", "Baltic (Windows-1257)",
			"Celtic (Latin-8)", "South-Eastern European (Latin-10)",
			"Simplified Chinese (ISO-2022-CN-EXT)",
			"Simplified Chinese Unix (EUC-CN)",
			"Japanese (7-bits JIS/ISO-2022-JP-2)", "Japanese Unix (EUC-JP)",
			"Japanese (Shift JIS)", "Korean (EUC-KR/CP949)",
			"Korean (ISO-2022-KR)", "Traditional Chinese (Big5)",
			"Traditional Chinese Unix (EUC-TW)",
			"Hong-Kong Supplementary (HKSCS)", "Vietnamese (VISCII)",
			"Vietnamese (Windows-1258)"};
	public static String LOGCAT_SWITCH = "LOGCAT_SWITCH";
	public static String LAUNCHER_FIRST = "LAUNCHER_FIRST";
	public static String VOICE_SWITCH = "VOICE_SWITCH";

	/**
	 * In decimal, 0x000B and 0x000C are 11 and 12, values the video codes skip.
	 */
	public static final int HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME = 0x000B;
	public static final int HANDLER_MSG_SOFT_UPDATE_UI = 0x000C;
	public static final int MAX_NO_MOVE_TIME = 2;

	/**
	 * The Java escapes give the text \ / : * ? "< > |, which holds the nine characters Windows
	 * forbids in file names.
	 */
	public static final String FILENAME_LIMIT = "\\ / : * ? \"< > |";

	/** 是否有悬停吸停操作 **/
	public static final int SUCTION_TIPS_IS_START = 0x0001;

	/**
	 * Null until assigned, since it has no initializer.
	 */
	public static String mWIFISSID;
	/**
	 * Same text as Android's TelephonyManager.ACTION_PHONE_STATE_CHANGED broadcast action, which
	 * reports changes in call state.
	 */
	public static final String ACTION_NEW_INCOMMING_CALL = "android.intent.action.PHONE_STATE";
	public static final int THRESHOLD_VALUE = 90;

	public static final String LWRATIO = "lwratio";
	public static final String LWRATIO_VALUE = "lwratio_value";

	public static final String PLAYER_URL = "play_url";

	/** 版本更新地址 **/
	public static final String UPDATA_url = "http://www.update.example/android/version.xml";

	public static final String SMB_CHAR = "@";
	public static final String SMB_COLON = ":";

	public static final String SMB_HEAD = "smb://";

	public static String CONNECT_WIFI_KEY1 = "SUNUO";
	public static String CONNECT_WIFI_KEY2 = "Sunuo";
	public static String CONNECT_WIFI_KEY3 = "Timesiso";
	public static String CONNECT_WIFI_KEY4 = "Yanxuan";
	public static String CONNECT_WIFI_PASSWORD = "12345678";

	/*** WIFI 相机端口号 **/
	public static String WIFI_CAMERA_PORT = "10005";
	/**
	 * An int, while WIFI_CAMERA_PORT is the String "10005", so that one must be parsed wherever a
	 * number is needed.
	 */
	public static int WIFILAN_DEVICE_PORT = 80;

	/* pdf台头，台尾，logo设置 */
	public static String PDF_HEADER = "PDF_HEADER";
	public static String PDF_FOOTER = "PDF_FOOTER";
	public static String PDF_LOGO = "PDF_LOGO";
	public static String PDF_TITLE = "PDF_TITLE";
	public static String PDF_MOTORCYLE = "PDF_MOTORCYLE";
	public static String PDF_PLATE_NUMBER = "PDF_PLATE_NUMBER";
	public static String PDF_MILEAGE = "PDF_MILEAGE";
	public static String PDF_REMARK = "PDF_REMARK";
	public static String PDF_MAKEABLE_TIME = "PDF_MAKEABLE_TIME";
	public static String SECRET_POINT = "SECRET_POINT";
	/**
	 * Starts true and, not being final, can be switched by any class at runtime.
	 */
	public static boolean IS_WIFI_CAMERA = true;

	/** 设备型号 **/
	public static final String DEVICE_MODEL_TAG = "model";
	/**
	 * Compare model names by exact equality: several are prefixes of others (C2 of C2-B, T11 of
	 * T11PRO+, T12 of T12PLUS), so startsWith or contains would confuse them.
	 */
	public static final String DEVICE_MODEL_T11 = "T11";
	public static final String DEVICE_MODEL_FA = "FA";
	public static final String DEVICE_MODEL_FB = "FB";
	public static final String DEVICE_MODEL_FS = "FS";
	public static final String DEVICE_MODEL_FX = "FX";
	public static final String DEVICE_MODEL_C2_B = "C2-B";
	public static final String DEVICE_MODEL_S5 = "S5";
	public static final String DEVICE_MODEL_C3 = "C3";
	public static final String DEVICE_MODEL_C2 = "C2";
	public static final String DEVICE_MODEL_S9 = "S9";
	public static final String DEVICE_MODEL_C6 = "C6";
	public static final String DEVICE_MODEL_T13 = "T13";
	public static final String DEVICE_MODEL_T10PRO = "T10PRO";
	public static final String DEVICE_MODEL_T8 = "T8";
	public static final String DEVICE_MODEL_T3 = "T3";
	public static final String DEVICE_MODEL_T12 = "T12";
	public static final String DEVICE_MODEL_T20 = "T20";
	public static final String DEVICE_MODEL_T11PRO_PLUS = "T11PRO+";
	public static final String DEVICE_MODEL_T12PLUS = "T12PLUS";
	public static final String DEVICE_MODEL_T15PRO = "T15PRO";

	public static final String DEFAULT_DEVICE_SSID = "SUNUO-T11 Pro-XXXX";

}
