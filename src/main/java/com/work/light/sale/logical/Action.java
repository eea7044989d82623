/*
 * Holds the server endpoint URLs the app calls, each built once when the class loads by appending
 * a relative path to a shared base. The base comes from the system property light.sale.base_url,
 * falling back to a default host. It must therefore be set before Action is first touched; setting
 * it later has no effect, because the static fields are already computed. The fields are public
 * static and not final, so any code can reassign one at runtime. The three document links at the
 * end are absolute and ignore the base.
 */
package com.work.light.sale.logical;

public class Action {
    // The setting light.sale.base_url points the app at another server (README); by default the real one.
    private static String pre_url = System.getProperty("light.sale.base_url", "https://www.service.example/");

    public static String ACTION_LOGIN = pre_url + "app/login";
    public static String ACTION_REGISTER = pre_url + "app/register";
    public static String ACTION_CAPTCHASMS = pre_url + "captchasms";
    public static String ACTION_APP_CAPTCHALOGIN = pre_url + "app/captchaLogin";
    public static String ACTION_APP_USER_RESETPWD = pre_url + "app/user/resetPwd";
    public static String ACTION_APP_USER_CHANGE = pre_url + "app/user/change";
    public static String ACTION_APP_USER_ANONLIST = pre_url + "app/user/anonList";
    public static String ACTION_DAILYTASK = pre_url + "app/dailyTask";
    public static String ACTION_TOPIC_ADD = pre_url + "app/topic/add";
    public static String ACTION_TOPIC_APPRO = pre_url + "app/topic/approvalTopic";
    public static String ACTION_TOPIC_UNAUTHORIZEDTOPIC = pre_url + "app/topic/unauthorizedTopic";
    public static String ACTION_TOPICCONTENT_ADD = pre_url + "app/topicContent/add";
    /**
     * Despite the topicContent name, this resolves to the topicGroup addGroup path.
     */
    public static String ACTION_TOPICCONTENT_ADD_ONE = pre_url + "app/topicGroup/addGroup";
    public static String ACTION_TOPICCONTENT_LIST = pre_url + "app/topicContent/list";
    /**
     * Resolves to the same URL as ACTION_APP_TOPICGROUP_TOPICGROUPLIST, so changing one path
     * without the other makes the two diverge.
     */
    public static String ACTION_TOPICGROUP_LIST = pre_url + "app/topicGroup/topicGroupList";
    public static String ACTION_TOPICCONTENT_PRAISE = pre_url + "app/topicContent/praise";
    public static String ACTION_STORECONTENT_ADD = pre_url + "app/storeContent/add";
    public static String ACTION_STORECONTENT_LIST = pre_url + "app/storeContent/list";
    public static String ACTION_STORECONTENT_PRAISE = pre_url + "app/storeContent/praise";
    public static String ACTION_APP_TOPIC_LIST = pre_url + "app/topic/list";
    public static String ACTION_STORE_ADD = pre_url + "app/store/add";
    public static String ACTION_STORE_EDIT = pre_url + "app/store/edit";
    public static String ACTION_STORE_LISTANON = pre_url + "app/store/listAnon";
    public static String ACTION_STORE_GETDETAIL = pre_url + "app/store/getDetail";
    public static String ACTION_STORE_LISTJUMPAPPCONF = pre_url + "app/store/listJumpAppConf";
    public static String ACTION_STORE_LISTMY = pre_url + "app/store/listMy";
    public static String ACTION_APP_OSS_STSINFO = pre_url + "app/oss/stsInfo";
    public static String ACTION_APP_OSS_TMPSTSINFO = pre_url + "app/oss/tmpStsInfo";
    public static String ACTION_CHANNEL_AGREECREATELIVE = pre_url + "app/channel/agreeCreateLive";
    public static String ACTION_CHANNEL_FORCEDFORBIDLIVE = pre_url + "app/channel/forcedForbidLive";
    public static String ACTION_BILL = pre_url + "app/lightningCoinLog/myList";
    public static String ACTION_APP_MYASSUSEINFO = pre_url + "app/myAssUseInfo";
    public static String ACTION_APP_USER_FOLLOWLIST = pre_url + "app/user/followList";
    public static String ACTION_APP_USER_FOLLOW = pre_url + "app/user/follow";
    public static String ACTION_GET_VERSION = pre_url + "app/version";
    /**
     * Uses the wb prefix rather than app, as do the addVideo endpoint and the store and topic
     * removal endpoints below.
     */
    public static String ACTION_WB_STORE_CHANGESTATUS = pre_url + "wb/store/changeStatus";
    public static String ACTION_APP_STORE_ADDPLAYTOTAL = pre_url + "app/store/addPlayTotal";
    public static String ACTION_APP_STORE_ADDPRAISETOTAL = pre_url + "app/store/addPraiseTotal";
    public static String ACTION_APP_USER_GIVEASSLIGHTNINGCOIN = pre_url + "app/user/giveAssLightningCoin";
    public static String ACTION_APP_USER_CHECKNICKNAMEUNIQUE = pre_url + "app/user/checkNickNameUnique";
    public static String ACTION_APP_DAILYTASK_MYTODAYFINISH = pre_url + "app/dailyTask/myTodayFinish";
    public static String ACTION_APP_GETUSEINFO = pre_url + "app/getUseInfo";
    public static String ACTION_APP_GUESTREGISTER = pre_url + "app/guestRegister";
    public static String ACTION_APP_GUESTBINDINGPHONENUMBER = pre_url + "app/guestBindingPhoneNumber";
    public static String ACTION_APP_TOPICCONTENT_REWARD = pre_url + "app/topicContent/rewardLightningCoin";
    public static String ACTION_APP_TOPICCONTENT_ADOPT = pre_url + "app/topicContent/adoptTheAnswer";
    public static String ACTION_APP_EXTEND_STORE = pre_url + "app/user/extendStoreMaxFormLightningCoin";
    public static String ACTION_APP_extend_store_list = pre_url + "app/expandStoreCost/list";
    public static String ACTION_WB_STORE_ADDVIDEO = pre_url + "wb/store/addVideo";
    public static String ACTION_APP_STORE_PRAISE = pre_url + "app/store/praise";
    public static String ACTION_APP_STORE_SHAREINMYSTORE = pre_url + "app/store/shareInMyStore";
    public static String ACTION_APP_STORE_WATCHSTOREVIDEO = pre_url + "app/store/watchStoreVideo";
    public static String ACTION_APP_LCBUYER = pre_url + "app/AssCustomerOrder/lcBuyer";
    /**
     * Content and group removal stay under app, unlike the store and topic removals further down,
     * which sit under wb.
     */
    public static String ACTION_APP_TOPICCONTENT_REMOVE = pre_url + "app/topicContent/remove";
    public static String ACTION_APP_TOPICGROUP_DELETEGROUP = pre_url + "app/topicGroup/deleteGroup";
    public static String ACTION_APP_STORECONTENT_REMOVE = pre_url + "app/storeContent/remove";
    public static String ACTION_APP_TENTCENT_PLUS = pre_url + "app/tentcent/plus";
    public static String ACTION_APP_TOPIC_GETDETAIL = pre_url + "app/topic/getDetail";
    /**
     * Although named APP, this field and the next resolve under wb, like
     * ACTION_WB_STORE_CHANGESTATUS.
     */
    public static String ACTION_APP_STORE_REMOVE = pre_url + "wb/store/remove";
    public static String ACTION_APP_TOPIC_REMOVE = pre_url + "wb/topic/remove";
    public static String ACTION_APP_UPDATENOTICESOUNDFLAG = pre_url + "app/user/updateNoticeSoundFlag";
    public static String ACTION_APP_TIPOFFTYPELIST = pre_url + "app/tipOff/tipOffTypeList";
    public static String ACTION_APP_TIPOFF_ADD = pre_url + "app/tipOff/add";
    public static String ACTION_APP_TOPIC_FOLLOW = pre_url + "app/topic/follow";
    public static String ACTION_APP_TOPIC_TOPLIST = pre_url + "app/topic/topList";
    public static String ACTION_APP_TOPIC_BOTTOMLIST = pre_url + "app/topic/bottomList";
    public static String ACTION_APP_TOPICGROUP_ADD_PUSH = pre_url + "app/topicGroup/addTopicGroupPush";
    public static String ACTION_APP_TOPICGROUP_REMOVE_PUSH = pre_url + "app/topicGroup/removeTopicGroupPush";
    public static String ACTION_APP_TOPICGROUP_TOPICGROUPLIST = pre_url + "app/topicGroup/topicGroupList";
    public static String ACTION_APP_TOPICGROUP_SETTOPICREAD = pre_url + "app/topicGroup/setTopicRead";
    public static String ACTION_APP_TOPICGROUP_SETTOPICGROUPREAD = pre_url + "app/topicGroup/setTopicGroupRead";
    public static String ACTION_APP_DESTROYCAPTCHA = pre_url + "app/destroyCaptcha";
    public static String ACTION_APP_DESTROYUSER = pre_url + "app/destroyUser";
    public static String ACTION_APP_STORERATE_ADD = pre_url + "app/storeRate/add";
    public static String ACTION_APP_STORERATE_STSINFOLIST = pre_url + "app/storeRate/stsInfoList";
    public static String ACTION_APP_STORERATE_LIST = pre_url + "app/storeRate/list";
    public static String ACTION_APP_STORERATE_REMOVE = pre_url + "app/storeRate/remove";


    /**
     * These three links are absolute plain-http URLs, so pre_url and the light.sale.base_url
     * setting do not affect them.
     */
    public static String AGREEMENT = "http://files.service.example/apk/user-agreement.html";
    public static String PRIVACY = "http://files.service.example/apk/privacy-policy.html";
    public static String CANCELLATION_NOTICE = "http://files.service.example/apk/cancellation-notice.html";

}
