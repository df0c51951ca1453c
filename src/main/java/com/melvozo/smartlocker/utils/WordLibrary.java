/*
 * Holds the app's user-facing texts as public static String fields, mostly in Chinese with a few
 * in English. The fields are not final, so any code can reassign them at runtime. Some carry
 * bracketed tokens such as [time] or [orderID], which nothing in this class fills in.
 */
package com.melvozo.smartlocker.utils;

public class WordLibrary {
    //单词字典

    public static String RestError          =   "连接服务器失败(请检查网络连接)";
    public static String Cancle             =   "取消";
    public static String OK                 =   "确认";
    public static String NetError           =   "无网络连接";

    /**
     * Texts for a version update: upgrade, downloading, later, and download failed.
     */
    public static String PromptUpdate       =   "升级";
    public static String PromptUpdateIng    =   "下载中...";
    public static String PromptUpdateNext   =   "稍后";
    public static String PromptUpdateFail   =   "下载失败";

    /**
     * These read home, parcel list, message notifications and personal information.
     */
    public static String HomeButton1        =   "首页";
    public static String HomeButton2        =   "快件列表";
    public static String HomeButton3        =   "消息通知";
    public static String HomeButton4        =   "个人信息";
    public static String PromptWelcome      =   "Welcome!";
    /**
     * [time] is a literal placeholder, as in OrderHeadTitle1 and OrderHeadTitle2.
     */
    public static String ReSendTime         =   "重发([time])";

    public static String SendSms            =   "发送";



    public static String PromptTitle        =   "";


    /**
     * Account and password validation messages. The two PasswordCheckError texts differ only in
     * the added note about the login password.
     */
    public static String AccountIsEmtity            =   "账号不能为空";
    public static String AccountError               =   "账户格式不正确";
    public static String PasswordIsEmtity           =   "密码不能为空";
    public static String RePasswordIsEmtity         =   "确认新密码不能为空";
    public static String OldPassWordIsEmtity        =   "当前密码不能为空";
    public static String NewPassWordIsEmtity        =   "新密码不能为空";
    public static String PasswordCheckError1        =   "密码不一致(登陆密码)";
    public static String PasswordCheckError2        =   "密码不一致";

    public static String LoginSuccess               =   "登陆成功";
    public static String LoginFail                  =   "登陆失败";
    /**
     * The bracketed prefixes name the action, such as registration or forgot password. They are
     * part of the displayed text, not placeholders.
     */
    public static String RegistFail                 =   "[注册账户] 更新失败";
    public static String ForgetSuccess              =   "[忘记密码] 更新成功";
    public static String SubmitServerFailed         =   "[更新失败] 提交数据出现故障!";

    public static String ForgetError2               =   "查无该账户的注册信息";

    public static String ForgetFail                 =   "[忘记密码] 更新失败";
    public static String RegistError1               =   "已存在该账号信息,可直接登录,或使用忘记密码功能";

    public static String UpdatePasswordFail         =   "[修改密码] 更新失败.";

    /**
     * Result of sending the unlock command to pick up a parcel.
     */
    public static String OpenBoxSuccess             =   "[开柜取件] 开锁指令下发成功";
    public static String OpenBoxFail                =   "[开柜取件] 开锁指令下发失败";

    /**
     * Questions asked before upgrading, opening a box, exiting, deleting one record and clearing
     * all records.
     */
    public static String PromptContent_Update       =   "检测到新版本，是否立即升级?";
    public static String PromptContent_OpenBox      =   "请确认本人或家人在柜子前,以防丢件!";
    public static String PromptContent_currentUidExit            =   "是否退出?";
    public static String PromptContent_clearThis    =   "确认删除该记录?";
    public static String PromptContent_clearAll     =   "确定清除所有消息记录以及已完成的订单?";


    public static String CurrentVer             =   "当前版本:";
    public static String NoneVer                =   "无版本信息";
    public static String IsLastVer              =   "已经是最新版本";


    public static String AppError                   =   "System error. Will exit program shortly.";
    /**
     * Same text as CodeInputError. The two are separate fields, so changing one does not change
     * the other.
     */
    public static String CodeError                  =   "验证码错误";
    public static String ClearSuccess               =   "记录已清除";

    public static String OffData                    =   "获取离线数据中...";
    public static String OrderHeadTitle0            =   "系统消息";
    public static String OrderHeadTitle1            =   "存件信息  ([time])";
    public static String OrderHeadTitle2            =   "取件信息  ([time])";

    /**
     * Carries three placeholders: the order ID, the device name and the pickup code.
     */
    public static String OrderHeadContent1          =   "[orderID] 存放于:[deviceName],取件密码:[smsCode]";
    /**
     * These four each carry only [orderID] and say who removed the parcel: the user, the courier,
     * an administrator, or a remote retrieval.
     */
    public static String OrderHeadContent2          =   "[orderID] 用户已取件";
    public static String OrderHeadContent3          =   "[orderID] 投递员取回";
    public static String OrderHeadContent4          =   "[orderID] 管理员取回";
    public static String OrderHeadContent5          =   "[orderID] 远程取回";

    public static String SentSms                    =   "校验密码发送中,请注意查收";
    public static String CodeInputError             =   "验证码错误";
    /**
     * The verification code has expired and the user is asked to send a new one.
     */
    public static String CodeTimeError              =   "验证码超时，请重新发送验证码!";
    public static String NoApplayAuthCode           =   "操作失败,尚未申请验证码";
    public static String OrderDetailStatus1         =   "等待取件";

    public static String OrderNONE                  =   "查无该订单信息";

}
