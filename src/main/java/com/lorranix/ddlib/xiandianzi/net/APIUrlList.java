/*
 * Holds the server endpoint URLs for the app. Static fields are fixed literals or are joined to
 * the api or api_zhuanti base once, at class initialization, in declaration order. Instance fields
 * are instead built from ActivityManager.info.getDomainName() each time an APIUrlList is
 * constructed. Each instance field has a getter and all but SUBSCRIBE have a setter. Several
 * entries end in an open query parameter, so callers append its value.
 */
package com.lorranix.ddlib.xiandianzi.net;

import com.lorranix.ddlib.xiandianzi.ActivityManager;

public class APIUrlList {
	public final static int OCF_TYPE_ID = 88;
	public final static int QINGHUA_UNITID = 43;
	//主题的图片地址
	public final static String SUBJECT_PIC = "http://special.portal.example/";

	/**
	 * Ends in an open Param= value for callers to append, and uses its own host rather than api.
	 */
	public final static String UOML_GUANGXI ="http://203.0.113.10:8085/UOMLConvert/GetDocData.aspx?Param=";
	public final static String newspaper_api = "http://mobilelibrary.publisher.example/";
	/**
	 * Not final, but derived strings copy its value when the class initializes, so assigning a new
	 * api later leaves them on the old host.
	 */
	public static String api = "http://portal.example";
	/**
	 * Base for the two SUBJECT URLs only; the same one-time copy applies.
	 */
	public static String api_zhuanti = "http://wap.university.example";
	public static String OCF= "http://ocf.publisher.example:8085/UOMLConvert/GetDocData.aspx?Param=";

	// 书籍导航
	public static String Navi_book = APIUrlList.api + "/ddlib/bookNavigate.json?type=";
	// 期刊导航
	public static String Navi_journal = APIUrlList.api
			+ "/ddlib/journalNavigate.json?type=";
	// 报纸导航接口
	public static String Navi_toPapers = APIUrlList.api
			+ "/ddlib/toPapersNav.json?type=";

	// app产品接口
	public static String APPCOM = api + "/ddlib/appProduce.json";

	/**
	 * A literal on the same host as api rather than built from it, so it won't follow a change to
	 * api.
	 */
	public static final String NEWSPAPER_TYPELIST_INFO_URL = "http://portal.example/ddlib/newspaperGet.json";
	public static String NEWSPAPER_GETBYDATE = api + "/ddlib/newspaperGetByDay.json";
	//专题分类
	public static String SUBJECT = api_zhuanti + "/ddlib/specialInfo.json";
	//专题详情
	public static String SUBJECT_con = api_zhuanti + "/ddlib/specialDetailInfo.json?unitID=";

	//报纸分类  按 类型  或者 按地区
	public static String NEWSPAPER_LIST_UNIT = api + "/ddlib/newspaperGetType.json";
	public static String NEWSPAPER_LIST_CITY = api + "/ddlib/newspaperGetArea.json";

	//appcrash
	public static String UNCATCHEXCEPTIONURL = api + "/ddlib/pushExceptionLog.json";

	/**
	 * Another literal on the api host, ending in an open nt= value.
	 */
	public static String NEWS_TYPE = "http://portal.example/ddlib/lorranixNews.json?nt=";

	public static String ORGANIZATION_INFO = api + "/ddlib/unitNew.json";
	public static String ORGANIZATION_LIST = api + "/ddlib/unitList.json";
	public static String ORGANIZATION_LIST_NEW = api + "/ddlib/unitListNew.json";
	/**
	 * Separate host; rtype=1 is fixed and the trailing time= value is appended by callers.
	 */
	public static String RSS_LIST = "http://functionpub.portal.example/functionpub/index_json.jsp?rtype=1&time=";
	//开关和消息通知
	public static String MSG_NOFIFY = api + "/ddlib/messagePushDetail.json";
	public static String MSG_NOTIFY_SET = api + "/ddlib/messagePushStatus.json";//推送状态

	public static String SUGGEST = api + "/ddlib/addAdvice.json";
	public static String NEWS_NOTIFY_TYPE = api + "/ddlib/publishTypeList.json";
	public static String NEWS_NOTIFY_TYPE_LIST = api + "/ddlib/publishList.json";
	public static String NEWS_NOTIFY_LIST_DETAIL = api + "/ddlib/publish.json";

	public static String PUSH_LIST = api + "/ddlib/messageList.json";
	public static String PUSH_LIST_DETAIL = api + "/ddlib/messageDetail.json";


	public static String MY_SEARCH = api + "/ddlib/mySearch.json";
	public static String MY_BROWSE = api + "/ddlib/myBrowseInfo.json";

	/**
	 * BORROW_OLD and RESERVE are the identical opac.json URL; XU_JIE uses that path on the domain
	 * host.
	 */
	public final static String BORROW_OLD = api + "/ddlib/opac.json";
	public final static String RESERVE = api + "/ddlib/opac.json";


	/**
	 * 热门视频
	 */
	public static String HOT_VIDEO_TYPE = api + "/ddlib/openClassType.json";//“热门视频”的种类
	public static String HOT_VIDEO_TYPE_DETAILLIST = api + "/ddlib/openClassList.json";
	public static String HOT_VIDEO_DETAIL = api + "/ddlib/openClassDetail.json?lessonID=";

	public static String NEWSPAPER_TYPE_LIST = api + "/ddlib/newspaperType.json";


	public static String NEWSPAPER_TYPE_DETAIL = api + "/ddlib/newspaperNav.json";

	/**
	 * 个人订阅相关
	 */
	public static String PERSONT_SUBSCRIPTION = "http://branch.portal.example" + "/ddlib/subscribeList.json";
	/**
	 * Subscription URLs use a fixed branch host; GO_SUBSCRIPTION shares its path with the instance
	 * SUBSCRIBE, built on the domain host.
	 */
	public static String CANCLE_SUBSCRIPTION = "http://branch.portal.example" + "/ddlib/unSubscribe.json";
	public static String GO_SUBSCRIPTION = "http://branch.portal.example" + "/ddlib/subscribe.json";

	public static String HOT_RECOMMEND= api + "/ddlib/toHotRecommend.json";
	//预览时下载
	public static String DOWN_PRE_URL = api + "/ddlib/viewFullText.json?id=";
	/**
	 * Same path as DOWN_PRE_URL but without the open id= parameter, so callers supply the whole
	 * query.
	 */
	public static String PIC_TXT_URL = api + "/ddlib/viewFullText.json" ;//fulltext


	/**
	 * SUBSCRIBE has no setter, so this returns the value built at construction.
	 */
	public String getSubscribe() {
		return SUBSCRIBE;
	}

	/**
	 * Every field that uses the domain calls ActivityManager.info during construction, so info
	 * must be set first or the constructor throws NullPointerException; a later domain change
	 * reaches only new instances.
	 */
	private  String LOGIN = ActivityManager.info.getDomainName() + "/ddlib/login.json";
	private  String BUND_PHONE =  ActivityManager.info.getDomainName() + "/ddlib/bindMobile.json";
	private  String CHECK_DISCUSS =  ActivityManager.info.getDomainName() + "/ddlib/bookComment.json";
	private  String GUANGCANG_ZHAIYAO =  ActivityManager.info.getDomainName() + "/ddlib/opacDetail.json";
	private  String BORROW = ActivityManager.info.getDomainName() + "/ddlib/opacLogin.json";
	private  String QUERY = ActivityManager.info.getDomainName() + "/ddlib/query.json";
	private  String QUERY_DETAIL = ActivityManager.info.getDomainName() + "/ddlib/queryDetail.json";
	private  String SHOUCANG_TIANJIA = ActivityManager.info.getDomainName() + "/ddlib/addFavorites.json";
	private  String FANGSONGYOUJIAN = ActivityManager.info.getDomainName() + "/ddlib/sendMail.json";
	private  String ADD_COMMONT = ActivityManager.info.getDomainName() + "/ddlib/commentBook.json";
	private  String RECOMMEND = ActivityManager.info.getDomainName() + "/ddlib/recommendBook.json";

	private  String TU_WEN_HUNPAI = "";
	private  String XU_JIE = ActivityManager.info.getDomainName() + "/ddlib/opac.json";


	//获取新闻的分类
	private  String NEWS_KINDS = api + "/ddlib/lorranixNewsType.json";

	private  String GET_USER_INFO = ActivityManager.info.getDomainName() + "/ddlib/userInfo.json";
	private  String MODIFIY_USER_INFO = ActivityManager.info.getDomainName() + "/ddlib/userInfoModify.json";
	private  String SUBSCRIBE = ActivityManager.info.getDomainName() + "/ddlib/subscribe.json";


	/**
	 * NEWS_KINDS is built from the static api base, not the domain host.
	 */
	public String getNEWS_KINDS() {
		return NEWS_KINDS;
	}

	public String getMODIFIY_USER_INFO() {
		return MODIFIY_USER_INFO;
	}

	/**
	 * Setters replace the URL on this instance only; other instances and static fields keep
	 * theirs.
	 */
	public void setMODIFIY_USER_INFO(String mODIFIY_USER_INFO) {
		MODIFIY_USER_INFO = mODIFIY_USER_INFO;
	}

	public String getGET_USER_INFO() {
		return GET_USER_INFO;
	}

	public void setGET_USER_INFO(String gET_USER_INFO) {
		GET_USER_INFO = gET_USER_INFO;
	}

	public void setNEWS_KINDS(String nEWS_KINDS) {
		NEWS_KINDS = nEWS_KINDS;
	}

	public String getXU_JIE() {
		return XU_JIE;
	}

	public void setXU_JIE(String xU_JIE) {
		XU_JIE = xU_JIE;
	}

	public String getTU_WEN_HUNPAI() {
		return TU_WEN_HUNPAI;
	}

	public void setTU_WEN_HUNPAI(String tU_WEN_HUNPAI) {
		TU_WEN_HUNPAI = tU_WEN_HUNPAI;
	}

	public String getRECOMMEND() {
		return RECOMMEND;
	}

	public void setRECOMMEND(String rECOMMEND) {
		RECOMMEND = rECOMMEND;
	}


	public String getADD_COMMONT() {
		return ADD_COMMONT;
	}

	public void setADD_COMMONT(String aDD_COMMONT) {
		ADD_COMMONT = aDD_COMMONT;
	}

	public String getFANGSONGYOUJIAN() {
		return FANGSONGYOUJIAN;
	}

	public  void setFANGSONGYOUJIAN(String fANGSONGYOUJIAN) {
		FANGSONGYOUJIAN = fANGSONGYOUJIAN;
	}

	public String getSHOUCANG_TIANJIA() {
		return SHOUCANG_TIANJIA;
	}

	public  void setSHOUCANG_TIANJIA(String sHOUCANG_TIANJIA) {
		SHOUCANG_TIANJIA = sHOUCANG_TIANJIA;
	}

	public String getQUERY_DETAIL() {
		return QUERY_DETAIL;
	}

	public void setQUERY_DETAIL(String qUERY_DETAIL) {
		QUERY_DETAIL = qUERY_DETAIL;
	}

	public String getQUERY() {
		return QUERY;
	}

	public void setQUERY(String qUERY) {
		QUERY = qUERY;
	}

	public String getBUND_PHONE() {
		return BUND_PHONE;
	}

	public void setBUND_PHONE(String bUND_PHONE) {
		BUND_PHONE = bUND_PHONE;
	}

	public String getCHECK_DISCUSS() {
		return CHECK_DISCUSS;
	}

	public void setCHECK_DISCUSS(String cHECK_DISCUSS) {
		CHECK_DISCUSS = cHECK_DISCUSS;
	}

	public String getLOGIN() {
		return LOGIN;
	}

	public void setLOGIN(String lOGIN) {
		LOGIN = lOGIN;
	}

	public String getGUANGCANG_ZHAIYAO() {
		return GUANGCANG_ZHAIYAO;
	}

	public  void setGUANGCANG_ZHAIYAO(String gUANGCANG_ZHAIYAO) {
		GUANGCANG_ZHAIYAO = gUANGCANG_ZHAIYAO;
	}

	/**
	 * This opacLogin.json URL on the domain host differs from the static BORROW_OLD on opac.json.
	 */
	public String getBORROW() {
		return BORROW;
	}

	public  void setBORROW(String bORROW) {
		BORROW = bORROW;
	}
}
