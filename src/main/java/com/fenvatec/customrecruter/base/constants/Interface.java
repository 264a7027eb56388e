/*
 * Endpoint addresses for the recruiting backend: a base URL, a separate full H5 URL, and relative
 * request paths grouped by the section comments. Paths have the form prefix/action and are plain
 * strings, so a server route change means editing the constant here. Two pairs of constants share
 * one path.
 */
package com.fenvatec.customrecruter.base.constants;

public class Interface {
	/**
	 * A complete address on a different host from URL; unlike the entries below, it needs no base
	 * prepended.
	 */
	public static final String RECRUIT_PEOPLE_URL = "http://h5.recruit.example/login/index/";// 招人URL
	public static final String URL = "http://api.recruit.example/";// 请求URL
	// zcommon接口
	public static final String SEND_CODE = "zcommon/sendCode";// 发送验证码
	public static final String GET_PIC_CODE = "zcommon/getImgYzm";// 获取图形验证码
	public static final String LOGIN = "zcommon/login";// 登录
	public static final String GET_ALL_CITY = "zcommon/getcitysong";// 获取所有城市
	/**
	 * Takes the zzhaopin prefix though it is listed among the zcommon paths.
	 */
	public static final String GET_CITY_AVG_MONEY = "zzhaopin/getAvgZhaopinMoney";// 获取城市平均招聘费用
	public static final String RECRUIT_INFO = "zcommon/zhaopinInfo";// 获取招聘信息
	public static final String GET_STREET = "zcommon/getcitystreet";// 获取街道
	// zindex接口
	public static final String GET_AD = "zindex/getIndexAds";// 获取首页广告
	public static final String GET_RECRUIT_INDEX = "zindex/getIndex";// 获取招聘信息

	/**
	 * Deletes under the zindex prefix, while ADD_COMPANY and CHANGE_COMPANY use zzhaopin.
	 */
	public static final String REMOVE_COMPANY = "zindex/delCompany";// 删除公司
	// zzhaopin接口
	public static final String GET_DRAFTS = "zzhaopin/getTemp";// 获取草稿
	public static final String GET_HIGHLIGHTS = "zzhaopin/getHighlight";// 获取亮点
	/**
	 * Takes the zgonggao prefix, shared with ADD_NOTICE and DELETE_NOTICE, although it sits in the
	 * zzhaopin section.
	 */
	public static final String NOTICE = "zgonggao/myGonggao";// 公告
	/**
	 * Stopping and restarting are separate paths, stopZhaopin and restartZhaopin, not a single
	 * toggle.
	 */
	public static final String STOP_RECRUIT = "zzhaopin/stopZhaopin";// 停止招聘
	public static final String START_RECRUIT = "zzhaopin/restartZhaopin";// 启动招聘
	public static final String GET_CONTACT = "zzhaopin/getContecter";// 获取联系人
	public static final String RELEASE_RECRUIT = "zzhaopin/addJob";// 发布招聘信息
	public static final String GET_ALL_POST = "zzhaopin/getPosition";// 获取所有职位
	public static final String CHANGE_TITLE = "zzhaopin/editJobTitle";// 改变title
	public static final String CHANGE_POST = "zzhaopin/editJobRequirement";// 更改	职位要求
	/**
	 * Edits a job's return fee under zzhaopin; a worker's return fee goes through
	 * CHANGE_PEOPLE_RETURN_FEE under zreprice instead.
	 */
	public static final String CHANGE_RETURN_FEE = "zzhaopin/editJobFanfei";// 	更改返费
	public static final String ADD_COMPANY = "zzhaopin/addHuangye";// 添加公司
	public static final String SEARCH_COMPANY = "zzhaopin/fuzzyHuangye";// 搜索公司
	public static final String CHANGE_COMPANY = "zzhaopin/editJobHuangye";// 更改	公司
	public static final String CHANGE_RECRUIT_ORDER = "zzhaopin/fangdanState";// 	更改招人信息状态
	public static final String ADD_NOTICE = "zgonggao/addGonggao";// 添加公告
	public static final String DELETE_NOTICE = "zgonggao/delGonggao";// 删除公告
	/**
	 * The tempSave paths mirror editJobRequirement and editJobFanfei but target drafts, so
	 * CHANGE_POST and SAVE_POST_TO_DRAFTS are not interchangeable.
	 */
	public static final String SAVE_POST_TO_DRAFTS = "zzhaopin/tempSaveJobRequirement";// 保存招聘要求至草稿
	public static final String SAVE_RETURNFEE_TO_DTAFTS = "zzhaopin/tempSaveFanfei";// 保存返费至草稿
	public static final String GET_ALLOCATION = "zzhaopin/getAllocationer";// 获取调剂部门
	/**
	 * Differs from RECRUIT_INFO, which is zcommon/zhaopinInfo, despite the near-identical name and
	 * comment.
	 */
	public static final String GET_RECRUIT_INFO = "zzhaopin/getZhaopinInfo";// 	获取招人信息
	// zgongyou接口
	public static final String RETURN_FEE = "zgongyou/allfanfeibianhao";// 返费
	public static final String PEOPLE_DETAIL = "zgongyou/gongyouget";// 工友详情
	public static final String PEOPLE_DYNAMIC = "zgongyou/usersdongtaipages";// 工友动态
	public static final String PEOPLE_RECORD = "zgongyou/usersrecordpages";// 	工友入职离职记录
	public static final String ADD_PEOPLE_RECORD = "zgongyou/usersrecordadd";//添加入职离职记录
	public static final String PEOPLE_DELETE = "zgongyou/delBaoming";// 删除工友
	public static final String PEOPLE_JOIN = "zgongyou/ruzhi";// 工友入职
	public static final String PEOPLE_JOIN_FAIL = "zgongyou/ruzhiFail";// 	工友入职失败
	public static final String PEOPLE_QUIT = "zgongyou/lizhi";// 工友离职
	public static final String ZHIDUODUO_PEOPLE = "zgongyou/receiveBaoming";// 至多多工友
	public static final String GET_PEOPLE = "zgongyou/gongyoupages";// 获取工友
	/**
	 * GET_ENROLL_PASSED_TIME and GET_ENROLL_PASSED_CHANNEL share the baomingPages stem and differ
	 * only in the ByTime or Bychanneltype suffix.
	 */
	public static final String GET_ENROLL_PASSED_TIME = "zgongyou/baomingPagesByTime";// 时间线显示已报名成功人数
	public static final String GET_ENROLL_PASSED_CHANNEL = "zgongyou/baomingPagesBychanneltype";// 	渠道显示已报名成功人数
	public static final String PEOPLE_INTERVIEW_PASS = "zgongyou/interviewPass";// 	工友面试通过
	/**
	 * Distinct from ZHIDUODUO_PEOPLE: collectGongyou here versus receiveBaoming there.
	 */
	public static final String GET_ZHIDUODUO_PEOPLE = "zgongyou/collectGongyou";
	/**
	 * The only zbulu path, though listed among the zgongyou entries.
	 */
	public static final String ADD_PEOPLE = "zbulu/inputWorker";// 直接添加工友
	public static final String SEARCH_PEOPLE = "zgongyou/allgongyoupages";// 搜索工友
	// zfinance接口
	public static final String FORM = "zreportform/index";// 报表
	public static final String FORM_DETAIL = "zreportform/companyReport";// 报表详情
	public static final String BILL_CHANNEL_DETAIL = "zfinance/newbillInfo";// 账单渠道信息
	public static final String BILL_DETAIL = "zfinance/billbyHuangye";// 账单
	public static final String BILL_DETAIL_CONFIRM_PAY = "zfinance/confirmpay";// 确认支付
	public static final String ALL_BILL = "zfinance/newbillIndex";// 所有账单
	public static final String ARREARS_BILL = "zfinance/newdebtbill";// 欠款账单
	public static final String BILL_WORKER = "zfinance/gongyouList";// 账单工友
	// mendian接口
	public static final String GET_MY_CHANNEL = "zmendian/myChannel";// 获取我的渠道
	public static final String CHANGE_PASSWORD = "zmendian/modifyPass";// 更改密码
	public static final String VERIFY_OLD_MOBILE = "zmendian/oldMobileVerify";// 验证旧号码
	public static final String CHANGE_MOBILE = "zmendian/modifyMobileVerify";// 验证新号码
	public static final String GET_MESSAGE = "zmendian/message";// 获取消息
	public static final String FEED_BACK = "zmendian/fankui";// 反馈
	public static final String GET_FEED_BACK = "zmendian/fankuiList";// 获取反馈
	public static final String GET_MY_INFO = "zmendian/mendianInfo";// 获取我的信息
	public static final String UPDATE_MY_INFO = "zmendian/upmendianInfo";// 更新我的信息
	public static final String UPLOAD_MY_HEAD = "zmendian/upmendianface";// 上传我的头像
	public static final String ADD_MY_CHANNEL = "zmendian/addChannel";// 添加我的渠道
	/**
	 * Takes the zcommon prefix although listed with the zmendian paths.
	 */
	public static final String ADD_MY_CHANNEL_SHARE = "zcommon/channelshare";// 添加分享渠道
	public static final String ADD_FRIEND = "zmendian/addFriends";// 添加好友
	public static final String GET_ME = "zmendian/myInfo";// 获取我的信息
	public static final String SEARCH_CHANNEL = "zmendian/searchChannel";// 搜索渠道
	public static final String GET_CHANNEL = "zmendian/myChannel";// 获取自己渠道
	public static final String ADD_FIND_NEW_CHANNEL = "zmendian/bind";// 添加独立渠道
	public static final String FIND_NEW_CHANNEL = "zmendian/getAllChannel";// 发现新渠道
	public static final String GET_DEPARTMENT_MANAGER = "zmendian/getdepartment";// 获取部门和管理者
	public static final String GET_PERSON_MANAGER = "zmendian/childUsers";// 获取部门成员
	public static final String CHANGE_PERSON_MANAGER = "zmendian/childModifyInfo";// 更改部门成员信息
	public static final String UPLOAD_IMAGE = "zmendian/upimg"; // 上传图片
	public static final String DELETE_MY_CHANNEL = "zmendian/delChannel";// 删除渠道
	public static final String CHANGE_MY_CHANNEL = "zmendian/modifyChannel";// 修改渠道
	public static final String CHANGE_DEPARTMENT_MANAGER = "zmendian/modifyDepartment";// 修改部门
	public static final String REMOVE_MESSAGE = "zmendian/delmessage";// 删除消息
	// 面试接口			
	public static final String GET_INTERVIEW_HISTORY = "zinterview/interviewRecord";// 面试历史
	public static final String UPLOAD_INTERVIEW_RESULT = "zinterview/handleInteview";// 上传面试结果
	/**
	 * The zinterview paths pair a record list with its detail: interviewRecord and
	 * interviewRecordInfo.
	 */
	public static final String GET_INTERVIEW_HISTORY_INFO = "zinterview/interviewRecordInfo";// 获取面试历史信息
	public static final String GET_INTERVIEW_HISTORY_PEOPLE = "zinterview/interviewGongyou";// 获取面试人员
	public static final String CHANGE_INTERVIEW_PEOPLE_STATE = "zinterview/interviewState";// 	修改工友状态
	// zreprice接口
	public static final String CHANGE_PEOPLE_RETURN_FEE = "zreprice/reprice";// 	修改工友返费
	/**
	 * Same path as CHANGE_PEOPLE_RETURN_FEE, so changing a bill worker's return fee and a worker's
	 * return fee hit one server route.
	 */
	public static final String BILL_WORKER_CHANGE_RETURNFEE = "zreprice/reprice";// 	修改账单工友返费
}
