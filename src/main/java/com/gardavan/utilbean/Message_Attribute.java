/*
 * Holds the attributes of one chat message: sender and receiver identity, gift, advertising link,
 * VIP flags, scripted answers and the other party's profile. The age and height setters pass their
 * values through filterAge and filterHeight, which append a unit or substitute a placeholder. The
 * two multi-argument constructors store their values unchanged. trim() pushes the current age and
 * height values back through the setters to normalize them. All other fields are stored exactly as
 * given.
 */
package com.gardavan.utilbean;

import android.text.TextUtils;

import com.gardavan.util.BaseBean;

import java.util.List;

public class Message_Attribute extends BaseBean {
    /**
     * Returns the stored height, which is normalized only if it came through setHeight or trim().
     */
    public String getHeight() {
        return height;
    }

    private String giftName;
    private String giftUrl;
    private int giftNum;
    private double giftPrice;
    private String giftId;

    private boolean user_vip;//是否为vip

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    private String newuserid;
    private String groupFunction;


    public String getNewuserid() {
        return newuserid;
    }

    public void setNewuserid(String newuserid) {
        this.newuserid = newuserid;
    }

    public boolean isUser_vip() {
        return user_vip;
    }

    public void setUser_vip(boolean user_vip) {
        this.user_vip = user_vip;
    }

    public String getGroupFunction() {
        return groupFunction;
    }

    public void setGroupFunction(String groupFunction) {
        this.groupFunction = groupFunction;
    }

    public Message_Attribute() {
    }

    /**
     * Stores age and height as given, without filtering; call trim() afterwards to get the
     * normalized forms.
     */
    public Message_Attribute(String nickname, String avatar, int type, String age, String height) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.type = type;
        this.age = age;
        this.height = height;
    }

    /**
     * Also stores otherHeight and otherAge raw; trim() normalizes them along with age and height.
     */
    public Message_Attribute(String toid, String otherNickName, String otherAvtar, String otherHeight, String otherAge, String msg) {
        this.toid = toid;
        this.otherNickName = otherNickName;
        this.otherAvtar = otherAvtar;
        this.otherHeight = otherHeight;
        this.otherAge = otherAge;
        this.msg = msg;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String toid, msg;
    private String nickname;
    private String avatar;
    private int type;
    private String fromid;

    private String otherNickName;
    private String otherAvtar;

    private int advid;
    private String jumpURL;
    private int URLtype;

    private String redenvelopes;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public String getOtherAvtar() {
        return otherAvtar;
    }

    public void setOtherAvtar(String otherAvtar) {
        this.otherAvtar = otherAvtar;
    }


    public int getAdvid() {
        return advid;
    }

    public void setAdvid(int advid) {
        this.advid = advid;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public int getURLtype() {
        return URLtype;
    }

    public void setURLtype(int URLtype) {
        this.URLtype = URLtype;
    }

    public String getRedenvelopes() {
        return redenvelopes;
    }

    public void setRedenvelopes(String redenvelopes) {
        this.redenvelopes = redenvelopes;
    }

    private String age ;
    private String location;
    private String height ;
    private String otherHeight ;
    private String otherAge ;
    private String recommend;
    private boolean vipIconFlag;
    /**
     * isvip, vipIconFlag and user_vip are three separate fields with no code linking them, so
     * setting one does not change the others.
     */
    private String isvip;
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        // Age is normalized on every write, so getAge never returns null or empty after setAge has
        // been called.
        this.age = filterAge(age);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setHeight(String height) {
        this.height = filterHeight(height);
    }

    public String getOtherHeight() {
        return otherHeight;
    }

    public void setOtherHeight(String otherHeight) {
        this.otherHeight = filterHeight(otherHeight);
    }

    public String getOtherAge() {
        return otherAge;
    }

    public void setOtherAge(String otherAge) {
        this.otherAge = filterAge(otherAge);
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }


    public boolean isVipIconFlag() {
        return vipIconFlag;
    }

    public void setVipIconFlag(boolean vipIconFlag) {
        this.vipIconFlag = vipIconFlag;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    /**
     * 回复话术
     */
    private List<String> answers;
    /**
     * 回声
     */
    private List<String> echo;
    /**
     * 对方的地址
     * */
    private String otherLocation;

    public List<String> getAnswers() {
        return answers;
    }

    /**
     * The list reference itself is stored, so later changes to the caller's list show up here.
     */
    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<String> getEcho() {
        return echo;
    }

    public void setEcho(List<String> echo) {
        this.echo = echo;
    }

    public String getOtherLocation() {
        return otherLocation;
    }

    public void setOtherLocation(String otherLocation) {
        this.otherLocation = otherLocation;
    }
    //消息来源
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * The string leaves out the gift fields, newuserid, groupFunction and user_vip.
     */
    @Override
    public String toString() {
        return "Message_Attribute{" +
                "toid='" + toid + '\'' +
                ", msg='" + msg + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", fromid='" + fromid + '\'' +
                ", otherNickName='" + otherNickName + '\'' +
                ", otherAvtar='" + otherAvtar + '\'' +
                ", advid=" + advid +
                ", jumpURL='" + jumpURL + '\'' +
                ", URLtype=" + URLtype +
                ", redenvelopes='" + redenvelopes + '\'' +
                ", age='" + age + '\'' +
                ", location='" + location + '\'' +
                ", height='" + height + '\'' +
                ", otherHeight='" + otherHeight + '\'' +
                ", otherAge='" + otherAge + '\'' +
                ", recommend='" + recommend + '\'' +
                ", vipIconFlag=" + vipIconFlag +
                ", isvip='" + isvip + '\'' +
                ", answers=" + answers +
                ", echo=" + echo +
                ", otherLocation='" + otherLocation + '\'' +
                ", from='" + from + '\'' +
                '}';
    }


    /**
     * Examples: null, empty, 0 or 0岁 become 保密; 25 becomes 25岁; 25岁 and 保密 stay as they are. Any
     * value already containing 岁 is kept unchanged, so running the method twice gives the same
     * result as running it once.
     */
    public String filterAge(String age) {
        if (!TextUtils.isEmpty(age)) {
            // The zero check runs before the suffix check so that 0 maps to the placeholder
            // instead of becoming 0岁.
            if ("0".equals(age) || "0岁".equals(age)) {
                age = "保密";
            } else if (age.indexOf("岁") == -1 && !"保密".equals(age)) {
                age = age + "岁";
            }

        } else {
            age = "保密";
        }
        return age;
    }

    /**
     * Follows the same scheme with the cm suffix: 170 becomes 170cm, 0 or 0cm becomes 身高保密, and
     * any value containing cm, such as 170 cm, is kept as is.
     */
    public String filterHeight(String height) {
        if (!TextUtils.isEmpty(height)) {
            if ("0".equals(height) || "0cm".equals(height)) {
                height = "身高保密";
            } else if (height.indexOf("cm") == -1 && !"身高保密".equals(height)) {
                height = height + "cm";
            }
        } else {
            height = "身高保密";
        }
        return height;
    }

    /**
     * Reads each of the four fields and writes it back through its filtering setter. Both filters
     * leave already-normalized values unchanged, so only the first call changes anything and
     * repeated calls change nothing.
     */
    public void trim() {
        setAge(getAge());
        setOtherAge(getOtherAge());
        setHeight(getHeight());
        setOtherHeight(getOtherHeight());
    }
}
