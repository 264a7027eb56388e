/*
 * Builds and sends the app's HTTP calls to its backend, and also builds a few URLs that callers
 * open themselves. A process-wide singleton holds the application Context, a shared HttpManager
 * and a session token that is loaded lazily. Most API methods follow the same path. getParam
 * prefixes the endpoint path with the fixed API base address and attaches the token. The method
 * then chains its own fields with addParam and hands the request to HttpManager along with the
 * caller's RequestCallBack. That callback receives a JSONObject, or a raw String for the city list
 * and the two multipart uploads. The URL-returning helpers only splice a query string and make no
 * request.
 */
package com.fenvatec.customrecruter.base.manager;

import android.content.Context;

import com.fenvatec.customrecruter.base.util.From;
import com.don.libirary.http.HttpManager;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.http.request.RequestParam;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 请求管理类
 */

public class RequestManager {
    /**
     * Context used for the token lookup and for From.getFromSoure in login. It is the one given to
     * the getInstance call that created the instance, because later calls reuse that instance and
     * ignore their argument.
     */
    private Context mContext;

    /**
     * The single shared instance. It is null until the first getInstance call and becomes null
     * again after clear(). It is volatile, so a reset done by clear() on one thread is seen by
     * others.
     */
    private static volatile RequestManager mManager;

    /**
     * Cached session token. While it is null or empty, getToken re-reads it from SharedPreferences
     * on each use. Once a non-empty value is loaded, it stays for the life of this instance.
     */
    private String mToken;


    /**
     * One HttpManager, obtained from the library's getInstance with the same Context. It carries
     * every request and callback dispatched by this class.
     */
    private HttpManager mHttpManager;

    /**
     * Private, so instances come only from getInstance. The token is not read here; getToken loads
     * it on first use.
     */
    private RequestManager(Context context) {
        mContext = context;
        mHttpManager = HttpManager.getInstance(context);
        //开启调试
        mHttpManager.setDebug(true);
    }

    /**
     * Synchronized on the class, so two threads making the first call at the same time cannot
     * create two managers. The context argument matters only when an instance is created; when one
     * already exists, it is ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new RequestManager(context);
        }
        return mManager;
    }

    /**
     * Dropping the reference makes the next getInstance build a fresh manager. That manager starts
     * with no cached token and reads "sp_token" again. Code still holding the old reference keeps
     * using the old instance and its cached token.
     */
    public void clear() {
        mManager = null;
    }

    /**
     * Lazy load: the preference key "sp_token" is read only while the cached value is empty. A
     * token written to preferences after a non-empty one was cached is picked up only by a fresh
     * instance, created after clear().
     */
    private String getToken() {
        if (EmptyUtil.isEmpty(mToken)) {
            // If the stored value is missing or empty, mToken stays empty and the read is tried
            // again on the next request.
            mToken = SharedPreferenceUtil.getSharedStringData(mContext, "sp_token");
        }
        return mToken;
    }


    /**
     * Shared starting point for almost every API call. For example, getParam("zindex/getIndex")
     * yields the base address followed directly by zindex/getIndex, plus a token parameter.
     * Because login also goes through here, it carries whatever token is cached, possibly an empty
     * one.
     */
    private RequestParam getParam(String url) {
        RequestParam param = new RequestParam();
        // Paths are appended with no separator added, so callers pass them without a leading
        // slash; the base already ends with one.
        param.setUrl("http://api.staffing.example/" + url)
                .addParam("token", getToken());
        return param;
    }

    /**
     * Builds, without sending anything, a GET URL for the H5 login page. The current token and the
     * caller's redirect target are carried as query parameters. The string returned by
     * spliceGetRequestUrl is for the caller to open.
     */
    public String getRecruitPeopleUrl(String redirectUrl) {
        RequestParam param = new RequestParam();
        param.setUrl("http://h5.staffing.example/login/index/")
                .addParam("token", getToken())
                .addParam("redirect", redirectUrl);
        // How the parameters, including redirectUrl, are escaped inside the query string is up to
        // spliceGetRequestUrl.
        return param.spliceGetRequestUrl();
    }
    //*********************************************** API ******************************************//

    /**
     * 登录我们账号系统
     */
    public void login(String account, String password, String imei, String channel_id, String user_id,
                      RequestCallBack<JSONObject> callBack) {
        // Sends the account name and password under the keys uname and passwd, the fixed
        // mendiantype 2, and the device identifiers imei, channel_id and user_id supplied by the
        // caller.
        RequestParam param = getParam("zcommon/login")
                .addParam("uname", account)
                .addParam("passwd", password)
                .addParam("mendiantype", 2)
                .addParam("imei", imei)
                .addParam("channel_id", channel_id)
                .addParam("user_id", user_id);
        // Unlike the other methods, which send a constant 2 for source, login asks
        // From.getFromSoure for the value using the stored Context.
        param.addParam("source", From.getFromSoure(mContext));
        // The reply is handed to callBack as a JSONObject. Reading the new token out of it and
        // saving it is up to the caller.
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //首页相关
    /**
     * 获取列表广告数据
     */
    public void getAd(RequestCallBack<JSONObject> callBack) {
        // Endpoint without extra parameters; only the token identifies the user.
        RequestParam param = getParam("zindex/getIndexAds");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取列表招聘中的数据
     */
    public void getRecruitIndex(RequestCallBack<JSONObject> callBack) {
        // Same pattern as getAd: only the token is sent, and the callback receives the JSONObject
        // reply.
        RequestParam param = getParam("zindex/getIndex");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * Calls the same zmendian/myChannel endpoint as getMyChannel, but adds type 1, so the two may
     * get different replies.
     */
    public void getChannel(RequestCallBack<JSONObject> callBack) {
        RequestParam param = getParam("zmendian/myChannel")
                .addParam("type", 1);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //发布招聘>>薪资>>获取城市招聘平均薪资
    public void getCityAvgMoney(int cityId, RequestCallBack<JSONObject> callBack) {
        // cityId is sent as an int under the key cityid. The reply is the average salary data the
        // server computes for that city.
        RequestParam param = getParam("zzhaopin/getAvgZhaopinMoney")
                .addParam("cityid", cityId);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }


    //**********发布招聘>>修改返费模式 start**************//
    public void changeReturnFee(String zhaopinId, String sex,
                                int day1, int day2, int day3,
                                int pay1, int pay2, int pay3,
                                int day1_woman, int day2_woman, int day3_woman,
                                int pay1_woman, int pay2_woman, int pay3_woman,
                                int ruzhi, int glmonth, int glday, int gljiesuan, int jiesuan,
                                int fanfei_type, RequestCallBack<JSONObject> callBack) {
        // Edits the fee schedule of an existing posting, identified by zhaopinid, together with
        // sex. It sends the same 18 fee fields, in the same order and under the same keys, as
        // saveReturnfeeToDrafts, releaseRecruit and changePost: three day/pay pairs for men, three
        // for women, then ruzhi, glmonth, glday, gljiesuan, jiesuan and fanfei_type. A key changed
        // here has to change in all four.
        RequestParam param = getParam("zzhaopin/editJobFanfei")
                .addParam("zhaopinid", zhaopinId)
                .addParam("sex", sex)
                .addParam("day1", day1)
                .addParam("day2", day2)
                .addParam("day3", day3)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("day1_woman", day1_woman)
                .addParam("day2_woman", day2_woman)
                .addParam("day3_woman", day3_woman)
                .addParam("pay1_woman", pay1_woman)
                .addParam("pay2_woman", pay2_woman)
                .addParam("pay3_woman", pay3_woman)
                .addParam("ruzhi", ruzhi)
                .addParam("glmonth", glmonth)
                .addParam("glday", glday)
                .addParam("gljiesuan", gljiesuan)
                .addParam("jiesuan", jiesuan)
                .addParam("fanfei_type", fanfei_type);
        // Every field is sent as given. Zero values go out as 0, not omitted, so the server sees
        // them as set.
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    //**********发布招聘>>修改返费模式 end**************//

    //面试
    public void uploadInterViewResult(String data, RequestCallBack<JSONObject> callBack) {
        // The whole interview result travels as one string under interviewData; its format is
        // chosen by the caller. source is the constant 2.
        RequestParam param = getParam("zinterview/handleInteview")
                .addParam("interviewData", data)
                .addParam("source", 2);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //面试>>面试记录>>通过公司id获取面试记录
    public void getInterviewHistory(String huangyeid, RequestCallBack<JSONObject> callBack) {
        // Looks up interview records by company id, sent under the key huangyeid.
        RequestParam param = getParam("zinterview/interviewRecord")
                .addParam("huangyeid", huangyeid);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //面试>>面试记录>>通过面试记录id获取面试记录详情
    public void getInterviewHistoryInfo(String id, RequestCallBack<JSONObject> callBack) {
        // The record id is sent under interview_record_id, the same key getInterviewHistoryPeople
        // uses.
        RequestParam param = getParam("zinterview/interviewRecordInfo")
                .addParam("interview_record_id", id);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //面试>>面试记录>>根据面试记录id获取面试成员列表
    public void getInterviewHistoryPeople(String id, String songrenmendianid, int state, RequestCallBack<JSONObject> callBack) {
        // Lists the people on one interview record, filtered by the sending channel
        // (songren_mendianid) and an int state whose meaning is defined by the server.
        RequestParam param = getParam("zinterview/interviewGongyou")
                .addParam("interview_record_id", id)
                .addParam("songren_mendianid", songrenmendianid)
                .addParam("state", state);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //面试>>面试记录>>更改面试人状态
    public void changeInterviewPeopleState(String ids, int state, String remarks, RequestCallBack<JSONObject> callBack) {
        // ids is one string, so several people can share one state change only if the caller joins
        // their ids into it. remarks travels with the new state.
        RequestParam param = getParam("zinterview/interviewState")
                .addParam("ids", ids)
                .addParam("state", state)
                .addParam("remarks", remarks);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //按公司名搜索公司
    public void searchCompany(String companyName, RequestCallBack<JSONObject> callBack) {
        // Name search. The text goes under companyname, the same key addCompany and getAllPosts
        // use.
        RequestParam param = getParam("zzhaopin/fuzzyHuangye")
                .addParam("companyname", companyName);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //发布招聘 获取城市列表
    public void getLevelThreeCityList(RequestCallBack<String> callBack) {
        // Uses getStringResponse, so the callback receives the raw response body and the caller
        // parses it itself.
        RequestParam param = getParam("zcommon/getcitysong");
        mHttpManager.getStringResponse(param, callBack);
    }

    //发布招聘 获取公司所在的街道列表
    public void getStreets(int areaId, RequestCallBack<JSONObject> callBack) {
        // The area id goes under the generic key id. The reply lists the streets of that area.
        RequestParam param = getParam("zcommon/getcitystreet")
                .addParam("id", areaId);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //上传公司图片
    public void uploadCompanyImage(File file, RequestCallBack<String> callBack) {
        // Multipart upload. The file part is named company_picture, and a plain field name carries
        // the same value. addCompany and changeCompany later send the picture as a string under
        // that same key.
        RequestParam param = getParam("zmendian/upimg")
                .addParam("name", "company_picture")
                .addFile(file, "company_picture");
        // getMultipartResponse delivers the reply as a String, like getLevelThreeCityList, not as
        // a JSONObject.
        mHttpManager.getMultipartResponse(param, callBack);
    }

    //新增公司
    public void addCompany(String name, int countyId, String address, String content, String imagePath, RequestCallBack<JSONObject> callBack) {
        // The county id is sent under the key cityid. source is fixed at 2, as in releaseRecruit,
        // uploadInterViewResult and addMyChannel.
        RequestParam param = getParam("zzhaopin/addHuangye")
                .addParam("companyname", name)
                .addParam("cityid", countyId)
                .addParam("address", address)
                .addParam("content", content)
                .addParam("company_picture", imagePath)
                .addParam("source", 2);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //获取全部岗位
    public void getAllPosts(String companyName, RequestCallBack<JSONObject> callBack) {
        // Positions are requested by company name, not by id.
        RequestParam param = getParam("zzhaopin/getPosition")
                .addParam("companyname", companyName);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //发布招聘-获取亮点
    public void getHighlights(RequestCallBack<JSONObject> callBack) {
        // No extra parameters; the reply lists the highlight tags a posting can carry.
        RequestParam param = getParam("zzhaopin/getHighlight");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //获取联系人
    public void getContacts(RequestCallBack<JSONObject> callBack) {
        // No extra parameters; the reply lists the contacts a posting can name.
        RequestParam param = getParam("zzhaopin/getContecter");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //保存招工信息到草稿
    public void savePostToDrafts(String huangyeid, int job_first_id, String job_first_name, int jobid, String jobname, int gongzi1, int gongzi2, int gongzi3, int renshu, String sex, int age1, int age2, int age1_woman, int age2_woman, String man_ratio, String woman_ratio, String content2, String tags, int settle_type, String contact_userid, String contacter, RequestCallBack<JSONObject> callBack) {
        // Saves the job part of a posting as a draft, keyed by company id (huangyeid). gongzi3 is
        // sent under the key gongzi, not gongzi3. releaseRecruit and changePost use the same
        // mapping, so the server expects the three salary keys gongzi1, gongzi2 and gongzi.
        RequestParam param = getParam("zzhaopin/tempSaveJobRequirement")
                .addParam("huangyeid", huangyeid)
                .addParam("job_first_id", job_first_id)
                .addParam("job_first_name", job_first_name)
                .addParam("jobid", jobid)
                .addParam("jobname", jobname)
                .addParam("gongzi1", gongzi1)
                .addParam("gongzi2", gongzi2)
                .addParam("gongzi", gongzi3)
                .addParam("renshu", renshu)
                .addParam("sex", sex)
                .addParam("age1", age1)
                .addParam("age2", age2)
                .addParam("age1_woman", age1_woman)
                .addParam("age2_woman", age2_woman)
                .addParam("man_ratio", man_ratio)
                .addParam("woman_ratio", woman_ratio)
                .addParam("content2", content2)
                .addParam("tags", tags)
                .addParam("settle_type", settle_type)
                .addParam("contact_userid", contact_userid)
                .addParam("contacter", contacter);
        // The draft saved here and the fee draft from saveReturnfeeToDrafts are stored separately,
        // but both are keyed by the same huangyeid. getDrafts reads them back.
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //保存返费模式到草稿
    public void saveReturnfeeToDrafts(String huangyeid, int day1, int day2, int day3, int pay1, int pay2, int pay3, int day1_woman, int day2_woman, int day3_woman, int pay1_woman, int pay2_woman, int pay3_woman, int ruzhi, int glmonth, int glday, int gljiesuan, int jiesuan, int fanfei_type, RequestCallBack<JSONObject> callBack) {
        // Fee-part draft, keyed by huangyeid. Unlike changeReturnFee, it sends no sex and no
        // zhaopinid.
        RequestParam param = getParam("zzhaopin/tempSaveFanfei")
                .addParam("huangyeid", huangyeid)
                .addParam("day1", day1)
                .addParam("day2", day2)
                .addParam("day3", day3)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("day1_woman", day1_woman)
                .addParam("day2_woman", day2_woman)
                .addParam("day3_woman", day3_woman)
                .addParam("pay1_woman", pay1_woman)
                .addParam("pay2_woman", pay2_woman)
                .addParam("pay3_woman", pay3_woman)
                .addParam("ruzhi", ruzhi)
                .addParam("glmonth", glmonth)
                .addParam("glday", glday)
                .addParam("gljiesuan", gljiesuan)
                .addParam("jiesuan", jiesuan)
                .addParam("fanfei_type", fanfei_type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //获取草稿
    public void getDrafts(String huangyeid, RequestCallBack<JSONObject> callBack) {
        // Reads back the drafts saved under this company id by the two tempSave methods.
        RequestParam param = getParam("zzhaopin/getTemp")
                .addParam("huangyeid", huangyeid);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //发布招聘
    public void releaseRecruit(String huangyeid, int job_first_id, String job_first_name, int jobid, String jobname, int gongzi1, int gongzi2, int gongzi3, int renshu, String sex, int age1, int age2, int age1_woman, int age2_woman, String man_ratio, String woman_ratio, String content2, String tags, int settle_type, String contact_userid, String contacter, int day1, int day2, int day3, int pay1, int pay2, int pay3, int day1_woman, int day2_woman, int day3_woman, int pay1_woman, int pay2_woman, int pay3_woman, int ruzhi, int glmonth, int glday, int gljiesuan, int jiesuan, int fanfei_type, String title, RequestCallBack<JSONObject> callBack) {
        // Publishes a posting in one request. It sends the job fields of savePostToDrafts in the
        // same order, then the 18 fee fields of saveReturnfeeToDrafts, then title and the constant
        // source 2. Adding a field to either draft method without adding it here leaves the
        // published posting without it.
        RequestParam param = getParam("zzhaopin/addJob")
                .addParam("huangyeid", huangyeid)
                .addParam("job_first_id", job_first_id)
                .addParam("job_first_name", job_first_name)
                .addParam("jobid", jobid)
                .addParam("jobname", jobname)
                .addParam("gongzi1", gongzi1)
                .addParam("gongzi2", gongzi2)
                .addParam("gongzi", gongzi3)
                .addParam("renshu", renshu)
                .addParam("sex", sex)
                .addParam("age1", age1)
                .addParam("age2", age2)
                .addParam("age1_woman", age1_woman)
                .addParam("age2_woman", age2_woman)
                .addParam("man_ratio", man_ratio)
                .addParam("woman_ratio", woman_ratio)
                .addParam("content2", content2)
                .addParam("tags", tags)
                .addParam("settle_type", settle_type)
                .addParam("contact_userid", contact_userid)
                .addParam("contacter", contacter)
                .addParam("day1", day1)
                .addParam("day2", day2)
                .addParam("day3", day3)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("day1_woman", day1_woman)
                .addParam("day2_woman", day2_woman)
                .addParam("day3_woman", day3_woman)
                .addParam("pay1_woman", pay1_woman)
                .addParam("pay2_woman", pay2_woman)
                .addParam("pay3_woman", pay3_woman)
                .addParam("ruzhi", ruzhi)
                .addParam("glmonth", glmonth)
                .addParam("glday", glday)
                .addParam("gljiesuan", gljiesuan)
                .addParam("jiesuan", jiesuan)
                .addParam("fanfei_type", fanfei_type)
                .addParam("title", title)
                .addParam("source", 2);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //我的招聘>>显示&&关闭招聘请求
    public void changeRecruitOrder(String zhaopinid, int isshow, int type, RequestCallBack<JSONObject> callBack) {
        // isshow and type are int flags sent unchanged. Their values are decided by the caller and
        // interpreted by the server.
        RequestParam param = getParam("zzhaopin/fangdanState")
                .addParam("zhaopinid", zhaopinid)
                .addParam("isshow", isshow)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取调控员
     */
    public void getAllocationer(RequestCallBack<JSONObject> callBack) {
        // No extra parameters beyond the token.
        RequestParam param = getParam("zzhaopin/getAllocationer");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取订单详情
     */
    public void getRecruitInfo(String id, String start, String end, int time, RequestCallBack<JSONObject> callBack) {
        // Detail of one posting for a time window given by start, end and time. This overload
        // sends the request; the one-argument overload only builds a link.
        RequestParam param = getParam("zzhaopin/getZhaopinInfo")
                .addParam("token", getToken())
                .addParam("zhaopinid", id)
                .addParam("start", start)
                .addParam("end", end)
                .addParam("time", time);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取招聘的详情链接
     */
    public String getRecruitInfo(String zhaopinid) {
        // Returns a URL instead of sending. Because it starts from getParam, the link carries the
        // current token along with the posting id under the key id.
        RequestParam param = getParam("zcommon/zhaopinInfo")
                .addParam("id", zhaopinid);
        return param.spliceGetRequestUrl();
    }

    /**
     * 修改公司信息
     */
    public void changeCompany(String id, String name, int county, String address, String content, String company_picture, RequestCallBack<JSONObject> callBack) {
        // Edits company details through a posting id (zhaopinid), not a company id. The county
        // goes under cityid, and the picture string under company_picture.
        RequestParam param = getParam("zzhaopin/editJobHuangye")
                .addParam("zhaopinid", id)
                .addParam("companyname", name)
                .addParam("cityid", county)
                .addParam("address", address)
                .addParam("content", content)
                .addParam("company_picture", company_picture);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * Edits a published posting. It sends the fields of releaseRecruit in the same order, without
     * title and source, keyed by zhaopinid instead of huangyeid. Titles change separately through
     * changeTitle.
     */
    public void changePost(String id, int job_first_id, String job_first_name, int jobid, String jobname, int gongzi1, int gongzi2, int gongzi3, int renshu, String sex, int age1, int age2, int age1_woman, int age2_woman, String man_ratio, String woman_ratio, String content2, String tags, int settle_type, String contact_userid, String contacter, int day1, int day2, int day3, int pay1, int pay2, int pay3, int day1_woman, int day2_woman, int day3_woman, int pay1_woman, int pay2_woman, int pay3_woman, int ruzhi, int glmonth, int glday, int gljiesuan, int jiesuan, int fanfei_type, RequestCallBack<JSONObject> callBack) {
        RequestParam param = getParam("zzhaopin/editJobRequirement")
                .addParam("zhaopinid", id)
                .addParam("job_first_id", job_first_id)
                .addParam("job_first_name", job_first_name)
                .addParam("jobid", jobid)
                .addParam("jobname", jobname)
                .addParam("gongzi1", gongzi1)
                .addParam("gongzi2", gongzi2)
                .addParam("gongzi", gongzi3)
                .addParam("renshu", renshu)
                .addParam("sex", sex)
                .addParam("age1", age1)
                .addParam("age2", age2)
                .addParam("age1_woman", age1_woman)
                .addParam("age2_woman", age2_woman)
                .addParam("man_ratio", man_ratio)
                .addParam("woman_ratio", woman_ratio)
                .addParam("content2", content2)
                .addParam("tags", tags)
                .addParam("settle_type", settle_type)
                .addParam("contact_userid", contact_userid)
                .addParam("contacter", contacter)
                .addParam("day1", day1)
                .addParam("day2", day2)
                .addParam("day3", day3)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("day1_woman", day1_woman)
                .addParam("day2_woman", day2_woman)
                .addParam("day3_woman", day3_woman)
                .addParam("pay1_woman", pay1_woman)
                .addParam("pay2_woman", pay2_woman)
                .addParam("pay3_woman", pay3_woman)
                .addParam("ruzhi", ruzhi)
                .addParam("glmonth", glmonth)
                .addParam("glday", glday)
                .addParam("gljiesuan", gljiesuan)
                .addParam("jiesuan", jiesuan)
                .addParam("fanfei_type", fanfei_type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 修改标题
     */
    public void changeTitle(String id, String title, RequestCallBack<JSONObject> callBack) {
        // Changes only the title; the other posting fields are left to changePost.
        RequestParam param = getParam("zzhaopin/editJobTitle")
                .addParam("zhaopinid", id)
                .addParam("title", title);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 删除公司
     */
    public void deleteCompany(String huangyeid, RequestCallBack<JSONObject> callBack) {
        // Deletes by company id (huangyeid). Unlike most company-related calls, it goes to the
        // zindex group.
        RequestParam param = getParam("zindex/delCompany")
                .addParam("huangyeid", huangyeid);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 重启招聘
     */
    public void startRecruit(String id, RequestCallBack<JSONObject> callBack) {
        // Restarts a posting; the counterpart stopRecruit takes the same zhaopinid.
        RequestParam param = getParam("zzhaopin/restartZhaopin")
                .addParam("zhaopinid", id);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 关闭招聘
     */
    public void stopRecruit(String id, RequestCallBack<JSONObject> callBack) {
        // Closes a posting; the counterpart startRecruit reopens it with the same id.
        RequestParam param = getParam("zzhaopin/stopZhaopin")
                .addParam("zhaopinid", id);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 根据时间获取报名列表
     */
    public void getEnrollPassedTime(String zhaopinid, int state, String start, String end, int time, int page, int pagesize, RequestCallBack<JSONObject> callBack) {
        // The int state is sent under the key type. Paging uses page and pagesize, and the window
        // uses start, end and time, as in getPeople.
        RequestParam param = getParam("zgongyou/baomingPagesByTime")
                .addParam("zhaopinid", zhaopinid)
                .addParam("start", start)
                .addParam("end", end)
                .addParam("time", time)
                .addParam("type", state)
                .addParam("page", page)
                .addParam("pagesize", pagesize);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 按照渠道类型和日期获取报名人数
     */
    public void getEnrollPassedChannel(String zhaopinid, int state, String date, RequestCallBack<JSONObject> callBack) {
        // Counts sign-ups by channel type for one date. state goes under type, and date under
        // datetime.
        RequestParam param = getParam("zgongyou/baomingPagesBychanneltype")
                .addParam("zhaopinid", zhaopinid)
                .addParam("datetime", date)
                .addParam("type", state);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 根据筛选条件获取报名列表
     */
    public void getPeople(String zhaopinid, int state, String start, String end, int time, String date,
                          String channelId, String keyword, int page, int pagesize, RequestCallBack<JSONObject> callBack) {
        // Full filtered sign-up list: time window, state (sent as type), datetime, channel id
        // (sent as songrenmendianid), keyword and paging. It uses the same gongyoupages endpoint
        // as getPushPeople.
        RequestParam param = getParam("zgongyou/gongyoupages")
                .addParam("zhaopinid", zhaopinid)
                .addParam("start", start)
                .addParam("end", end)
                .addParam("time", time)
                .addParam("type", state)
                .addParam("datetime", date)
                .addParam("songrenmendianid", channelId)
                .addParam("keyword", keyword)
                .addParam("page", page)
                .addParam("pagesize", pagesize);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取筛选要推送的人的列表
     */
    public void getPushPeople(String zhaopinid, String userid, int page, RequestCallBack<JSONObject> callBack) {
        // Reuses gongyoupages with type fixed at 1, a userid filter and only a page number. No
        // pagesize is sent, unlike getPeople.
        RequestParam param = getParam("zgongyou/gongyoupages")
                .addParam("zhaopinid", zhaopinid)
                .addParam("userid", userid)
                .addParam("type", 1)
                .addParam("page", page);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 报名人->入职
     */
    public void peopleJoin(String id, String joinTime, RequestCallBack<JSONObject> callBack) {
        // The id goes under the plural key baomingids. peopleJoinFail, peopleInterViewPass and
        // peopleQuit use the same key, and peopleDelete uses it for its ids. joinTime is a string
        // whose format is chosen by the caller.
        RequestParam param = getParam("zgongyou/ruzhi")
                .addParam("baomingids", id)
                .addParam("ruzhi_time", joinTime);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 报名人->入职失败
     */
    public void peopleJoinFail(String id, String remarks, RequestCallBack<JSONObject> callBack) {
        // remarks is sent under the key reason.
        RequestParam param = getParam("zgongyou/ruzhiFail")
                .addParam("baomingids", id)
                .addParam("reason", remarks);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    //报名人->设置入职状态为面试通过
    public void peopleInterViewPass(String id, String setTime, RequestCallBack<JSONObject> callBack) {
        // setTime is sent under interview_time. Like the other state changes, the sign-up id goes
        // under baomingids.
        RequestParam param = getParam("zgongyou/interviewPass")
                .addParam("baomingids", id)
                .addParam("interview_time", setTime);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 报名人->离职
     */
    public void peopleQuit(String id, String quitTime, RequestCallBack<JSONObject> callBack) {
        // quitTime is sent under lizhi_time, in the same string form as the other date parameters.
        RequestParam param = getParam("zgongyou/lizhi")
                .addParam("baomingids", id)
                .addParam("lizhi_time", quitTime);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 修改返费模式
     */
    public void changePeopleReturnFee(String id, int pay1, int pay2, int pay3, int glmonth,
                                      String bianhao1, String bianhao2, String bianhao3, String bianhao4,
                                      RequestCallBack<JSONObject> callBack) {
        // Re-prices one sign-up. It builds exactly the same request as billWorkerChangeReturnFee,
        // so changes to the keys belong in both. bianhao1 goes under the unsuffixed key bianhao,
        // while the others keep their numbers.
        RequestParam param = getParam("zreprice/reprice")
                .addParam("baomingid", id)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("glmonth", glmonth)
                .addParam("bianhao", bianhao1)
                .addParam("bianhao2", bianhao2)
                .addParam("bianhao3", bianhao3)
                .addParam("bianhao4", bianhao4);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 删除报名人
     */
    public void peopleDelete(String ids, RequestCallBack<JSONObject> callBack) {
        // Deletes the sign-ups named in ids, sent under baomingids.
        RequestParam param = getParam("zgongyou/delBaoming")
                .addParam("baomingids", ids);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取报名人的返费模式信息
     */
    public void returnFee(String fanfeiid, RequestCallBack<JSONObject> callBack) {
        // The fee-schedule id is sent under the plural key bianhaos.
        RequestParam param = getParam("zgongyou/allfanfeibianhao")
                .addParam("bianhaos", fanfeiid);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 查找意向渠道
     */
    public void searchChannel(String keyword, RequestCallBack<JSONObject> callBack) {
        // Keyword search over channels.
        RequestParam param = getParam("zmendian/searchChannel")
                .addParam("keyword", keyword);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 录入报名人
     */
    public void addPeople(String zhaopinid, String zhaopinhistoryid, String truename, String idcard, String mobile,
                          int state, String baoming_time, String interview_time, String ruzhi_time, String lizhi_time,
                          String fuwumendianid, int channelType, int day1, int day2, int day3, int pay1, int pay2, int pay3,
                          int ruzhi, int glmonth, int glday, int gljiesuan, int jiesuan, RequestCallBack<JSONObject> callBack) {
        // Enters one worker with identity fields, state, and the sign-up, interview, join and
        // leave times as strings. Only the men's fee fields are sent, with no women's set and no
        // fanfei_type. channelType keeps camel case as its key.
        RequestParam param = getParam("zbulu/inputWorker")
                .addParam("zhaopinid", zhaopinid)
                .addParam("zhaopinhistoryid", zhaopinhistoryid)
                .addParam("truename", truename)
                .addParam("idcard", idcard)
                .addParam("mobile", mobile)
                .addParam("state", state)
                .addParam("baoming_time", baoming_time)
                .addParam("interview_time", interview_time)
                .addParam("ruzhi_time", ruzhi_time)
                .addParam("lizhi_time", lizhi_time)
                .addParam("fuwumendianid", fuwumendianid)
                .addParam("channelType", channelType)
                .addParam("day1", day1)
                .addParam("day2", day2)
                .addParam("day3", day3)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("ruzhi", ruzhi)
                .addParam("glmonth", glmonth)
                .addParam("glday", glday)
                .addParam("gljiesuan", gljiesuan)
                .addParam("jiesuan", jiesuan);
        // The reply comes back to callBack as a JSONObject. No local state changes here.
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 搜索报名人
     */
    public void searchPeople(String str, RequestCallBack<JSONObject> callBack) {
        // Keyword search across all sign-ups, not limited to one posting.
        RequestParam param = getParam("zgongyou/allgongyoupages")
                .addParam("keyword", str);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取人物信息
     */
    public void getPeopleDetail(String id, RequestCallBack<JSONObject> callBack) {
        // The person is identified by userid, the same key used for dynamics, records and notes.
        RequestParam param = getParam("zgongyou/gongyouget")
                .addParam("userid", id);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取人物动态
     */
    public void getPeopleDynamic(String id, int pageNo, int pageSize, RequestCallBack<JSONObject> callBack) {
        // Paged feed. pageNo and pageSize go under page and pagesize.
        RequestParam param = getParam("zgongyou/usersdongtaipages")
                .addParam("userid", id)
                .addParam("page", pageNo)
                .addParam("pagesize", pageSize);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取人物档案
     */
    public void getPeopleRecord(String id, int pageNo, int pageSize, RequestCallBack<JSONObject> callBack) {
        // Same paging as getPeopleDynamic, on the record endpoint.
        RequestParam param = getParam("zgongyou/usersrecordpages")
                .addParam("userid", id)
                .addParam("page", pageNo)
                .addParam("pagesize", pageSize);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 人物档案添加备注
     */
    public void addPeopleRecord(String id, String str, RequestCallBack<JSONObject> callBack) {
        // The note text goes under content for the given userid.
        RequestParam param = getParam("zgongyou/usersrecordadd")
                .addParam("userid", id)
                .addParam("content", str);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取我的信息
     */
    public void getMe(RequestCallBack<JSONObject> callBack) {
        // Short profile of the logged-in account. getMyInfo asks a different endpoint for the full
        // profile.
        RequestParam param = getParam("zmendian/myInfo");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取我的全部信息
     */
    public void getMyInfo(RequestCallBack<JSONObject> callBack) {
        // No extra parameters; only the token picks the account.
        RequestParam param = getParam("zmendian/mendianInfo");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 上传头像
     */
    public void uploadMyHead(File file, RequestCallBack<String> callBack) {
        // Avatar upload. It follows the uploadCompanyImage pattern, with part and name field both
        // set to mendian_face, and the callback receives a String.
        RequestParam param = getParam("zmendian/upmendianface")
                .addParam("name", "mendian_face")
                .addFile(file, "mendian_face");
        mHttpManager.getMultipartResponse(param, callBack);
    }

    /**
     * 修改个人资料
     *
     * @param truename 姓名
     * @param sex      性别
     * @param mobile   手机
     * @param cityid   城市
     * @param address  详细地址
     */
    public void updateMyInfo(String truename, String sex, String mobile, String cityid, String address, RequestCallBack<JSONObject> callBack) {
        // cityid is a String here, while other methods send city ids as ints. The value is passed
        // through unchanged.
        RequestParam param = getParam("zmendian/upmendianInfo")
                .addParam("truename", truename)
                .addParam("sex", sex)
                .addParam("mobile", mobile)
                .addParam("cityid", cityid)
                .addParam("address", address);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 发送验证码
     */
    public void sendCode(String mobile, String device, String code, String type, RequestCallBack<JSONObject> callBack) {
        // The captcha code goes under the key yzm. device and type are passed as given.
        RequestParam param = getParam("zcommon/sendCode")
                .addParam("mobile", mobile)
                .addParam("device", device)
                .addParam("yzm", code)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 验证旧手机
     */
    public void verifyOldMobole(String mobile, String str, RequestCallBack<JSONObject> callBack) {
        // The verification code goes under code, for the old mobile number.
        RequestParam param = getParam("zmendian/oldMobileVerify")
                .addParam("mobile", mobile)
                .addParam("code", str);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 验证并修改新手机
     */
    public void changeMobile(String mobile, String device, String code, String type, RequestCallBack<JSONObject> callBack) {
        // Same parameters as sendCode, except that the code goes under code instead of yzm.
        RequestParam param = getParam("zmendian/modifyMobileVerify")
                .addParam("mobile", mobile)
                .addParam("device", device)
                .addParam("code", code)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 子账号联系人
     */
    public void getPersonManager(String departmentId, RequestCallBack<JSONObject> callBack) {
        // Lists sub-account contacts of one department, identified by department_id.
        RequestParam param = getParam("zmendian/childUsers")
                .addParam("department_id", departmentId);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 修改联系人信息
     */
    public void changePersonManager(String departmentId, String userid, String truename, String mobile, RequestCallBack<JSONObject> callBack) {
        // Edits name and mobile of one sub-account, identified by userid within department_id.
        RequestParam param = getParam("zmendian/childModifyInfo")
                .addParam("department_id", departmentId)
                .addParam("userid", userid)
                .addParam("truename", truename)
                .addParam("mobile", mobile);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取部门
     */
    public void getDepartmentManager(int type, RequestCallBack<JSONObject> callBack) {
        // The int type is sent unchanged; its meaning is set by the server.
        RequestParam param = getParam("zmendian/getdepartment")
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 修改部门
     */
    public void changeDepartmentManager(String id, String name, RequestCallBack<JSONObject> callBack) {
        // Renames the department with this id.
        RequestParam param = getParam("zmendian/modifyDepartment")
                .addParam("id", id)
                .addParam("name", name);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 修改密码
     */
    public void changePassword(String oldPassword, String password, String repasswd, RequestCallBack<JSONObject> callBack) {
        // The keys are set by name, so the order of the arguments (old, new, repeat) does not have
        // to match the order in which they are added: password goes under passwd, oldPassword
        // under oldpass, and repasswd as is.
        RequestParam param = getParam("zmendian/modifyPass")
                .addParam("passwd", password)
                .addParam("oldpass", oldPassword)
                .addParam("repasswd", repasswd);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 意见反馈
     */
    public void feedback(String content, RequestCallBack<JSONObject> callBack) {
        // The feedback text is sent under the key text.
        RequestParam param = getParam("zmendian/fankui")
                .addParam("text", content);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取意见反馈
     */
    public void getFeedback(int s, int pagesize, int page, RequestCallBack<JSONObject> callBack) {
        // s, pagesize and page are sent as ints unchanged.
        RequestParam param = getParam("zmendian/fankuiList")
                .addParam("s", s)
                .addParam("pagesize", pagesize)
                .addParam("page", page);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取我的渠道
     */
    public void getMyChannel(RequestCallBack<JSONObject> callBack) {
        // Same endpoint as getChannel, but without the type parameter.
        RequestParam param = getParam("zmendian/myChannel");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 增加我的渠道
     */
    public void addMyChannel(String name, String mobile, String username, String password, RequestCallBack<JSONObject> callBack) {
        // Creates a channel with login credentials; source is the constant 2.
        RequestParam param = getParam("zmendian/addChannel")
                .addParam("name", name)
                .addParam("mobile", mobile)
                .addParam("username", username)
                .addParam("password", password)
                .addParam("source", 2);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 增加渠道分享链接
     */
    public String addMyChannelShare(String username, String password, String source) {
        // Builds the address itself instead of calling getParam, so the returned share URL carries
        // no token. username, password and the caller's source string become its query parameters.
        RequestParam param = new RequestParam();
        param.setUrl("http://api.staffing.example/zcommon/channelshare")
                .addParam("username", username)
                .addParam("password", password)
                .addParam("source", source);
        return param.spliceGetRequestUrl();
    }


    /**
     * 修改我的渠道
     */
    public void changeMyChannel(int id, String mobile, String username, String password, int type, RequestCallBack<JSONObject> callBack) {
        // Edits a channel by int id. type is passed through unchanged.
        RequestParam param = getParam("zmendian/modifyChannel")
                .addParam("id", id)
                .addParam("mobile", mobile)
                .addParam("username", username)
                .addParam("password", password)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 删除我的渠道
     */
    public void deleteMyChannel(int id, RequestCallBack<JSONObject> callBack) {
        // Deletes the channel with this int id.
        RequestParam param = getParam("zmendian/delChannel")
                .addParam("id", id);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 请求加为好友
     */
    public void addFriend(String ids, RequestCallBack<JSONObject> callBack) {
        // The ids string goes under userids. Joining several ids is left to the caller.
        RequestParam param = getParam("zmendian/addFriends")
                .addParam("userids", ids);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 查找新渠道
     */
    public void findNewChannel(RequestCallBack<JSONObject> callBack) {
        // Lists channels the account can add; addFindNewChannel then binds one of them.
        RequestParam param = getParam("zmendian/getAllChannel");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 找到渠道后加上
     */
    public void addFindNewChannel(int mendianid, RequestCallBack<JSONObject> callBack) {
        // Binds the chosen channel by its mendianid.
        RequestParam param = getParam("zmendian/bind")
                .addParam("mendianid", mendianid);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 指多多转我
     */
    public void zhiduoduoPeople(int state, int collectUserId, int page, RequestCallBack<JSONObject> callBack) {
        // Paged list filtered by state and collect_userid.
        RequestParam param = getParam("zgongyou/receiveBaoming")
                .addParam("state", state)
                .addParam("collect_userid", collectUserId)
                .addParam("page", page);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 获取指多多报名人信息
     */
    public void getZhiduoduoPeople(int userId, int enrollId, RequestCallBack<JSONObject> callBack) {
        // enrollId is sent under the key wapbaomingid.
        RequestParam param = getParam("zgongyou/collectGongyou")
                .addParam("userid", userId)
                .addParam("wapbaomingid", enrollId);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 公告
     */
    public void notice(RequestCallBack<JSONObject> callBack) {
        // No extra parameters; the token identifies the account.
        RequestParam param = getParam("zgonggao/myGonggao");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 增加公告
     */
    public void addNotice(String title, String content, RequestCallBack<JSONObject> callBack) {
        // Title and content are sent as given.
        RequestParam param = getParam("zgonggao/addGonggao")
                .addParam("title", title)
                .addParam("content", content);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 删除公告
     */
    public void deleteNotice(String ids, RequestCallBack<JSONObject> callBack) {
        // ids is one string, as in deleteNotice's companions changeInterviewPeopleState and
        // peopleDelete.
        RequestParam param = getParam("zgonggao/delGonggao")
                .addParam("ids", ids);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 我的消息
     */
    public void getMessage(RequestCallBack<JSONObject> callBack) {
        // No extra parameters.
        RequestParam param = getParam("zmendian/message");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 删除消息
     */
    public void removeMessage(String messageid, RequestCallBack<JSONObject> callBack) {
        // Removes one message by messageid.
        RequestParam param = getParam("zmendian/delmessage")
                .addParam("messageid", messageid);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 统计
     */
    public void form(RequestCallBack<JSONObject> callBack) {
        // Summary report; only the token is sent.
        RequestParam param = getParam("zreportform/index");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 企业统计
     */
    public void formDetail(RequestCallBack<JSONObject> callBack) {
        // Per-company report; only the token is sent.
        RequestParam param = getParam("zreportform/companyReport");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 结算账单
     */
    public void allBill(String start, String end, int time, String keyword, int page, int pagesize,
                        RequestCallBack<JSONObject> callBack) {
        // Paged settlement list with the same start, end and time window as getPeople, plus a
        // keyword.
        RequestParam param = getParam("zfinance/newbillIndex")
                .addParam("start", start)
                .addParam("end", end)
                .addParam("time", time)
                .addParam("keyword", keyword)
                .addParam("page", page)
                .addParam("pagesize", pagesize);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 欠费账单
     */
    public void arrearsBill(int page, RequestCallBack<JSONObject> callBack) {
        // Only the page number is sent; no page size.
        RequestParam param = getParam("zfinance/newdebtbill")
                .addParam("page", page);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 账单详情
     */
    public void billDetail(String id, int status, String time,
                           RequestCallBack<JSONObject> callBack) {
        // status is sent under fanfei_status, the company id under huangyeid, and time under
        // datetime.
        RequestParam param = getParam("zfinance/billbyHuangye")
                .addParam("fanfei_status", status)
                .addParam("huangyeid", id)
                .addParam("datetime", time);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 账单详情中确认付款
     */
    public void billDetailConfirmPay(String confirmpay, int channelType, RequestCallBack<JSONObject> callBack) {
        // The ids string goes under ids, and channelType under the lowercase key channeltype.
        // billChannelDetail uses channelType instead.
        RequestParam param = getParam("zfinance/confirmpay")
                .addParam("ids", confirmpay)
                .addParam("channeltype", channelType);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 账单渠道详情
     */
    public void billChannelDetail(int types, String id, int channelType, String time,
                                  RequestCallBack<JSONObject> callBack) {
        // Same filters as billDetail plus channelType; types goes under fanfei_status.
        RequestParam param = getParam("zfinance/newbillInfo")
                .addParam("fanfei_status", types)
                .addParam("huangyeid", id)
                .addParam("channelType", channelType)
                .addParam("datetime", time);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 账单工友详情
     */
    public void billWorker(int channelType, String confirmpay, String time, int page, int pagesize, String id,
                           RequestCallBack<JSONObject> callBack) {
        // Paged worker list. The confirmpay string goes under ids, as in billDetailConfirmPay.
        RequestParam param = getParam("zfinance/gongyouList")
                .addParam("channelType", channelType)
                .addParam("ids", confirmpay)
                .addParam("datetime", time)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .addParam("huangyeid", id);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * 账单工友修改返费模式
     */
    public void billWorkerChangeReturnFee(String id, int pay1, int pay2, int pay3, int glmonth,
                                          String bianhao1, String bianhao2, String bianhao3, String bianhao4,
                                          RequestCallBack<JSONObject> callBack) {
        // Identical to changePeopleReturnFee. Both post to zreprice/reprice with the same keys,
        // including bianhao1 sent as bianhao.
        RequestParam param = getParam("zreprice/reprice")
                .addParam("baomingid", id)
                .addParam("pay1", pay1)
                .addParam("pay2", pay2)
                .addParam("pay3", pay3)
                .addParam("glmonth", glmonth)
                .addParam("bianhao", bianhao1)
                .addParam("bianhao2", bianhao2)
                .addParam("bianhao3", bianhao3)
                .addParam("bianhao4", bianhao4);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
}
