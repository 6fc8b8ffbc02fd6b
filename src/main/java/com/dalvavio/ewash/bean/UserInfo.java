/*
 * Holds one user's account profile as a mutable, serializable object with plain getters and
 * setters and no checks or derived values. It covers identity, location, login, balance and the
 * Zxc deposit and pack-years amounts, plus a list of WasherDetail entries. Nothing is computed
 * here: each getter returns the stored field as is, and each setter overwrites it. Boxed fields
 * (Integer, Long, Double) start as null when unset, while primitive fields start as 0, 0.0 or
 * false.
 */
package com.dalvavio.ewash.bean;

import com.dalvavio.ewash.bean.washer.WasherDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息实体
 */
public class UserInfo implements Serializable {

    /**
     * Fixed so that the serialized form stays compatible across rebuilds; changing it makes
     * instances serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7670561589307368457L;
    /**
     * IDs use mixed types: accountId and userDetailsId are String, areaId and merchantId are
     * nullable Long, and campusId is a primitive long.
     */
    private String accountId;
    private Integer accountType;
    private Integer age;
    private Long areaId;
    /**
     * All date and time fields here (authenticationDate, dateOfBirth, lastTime, sysTime) are kept
     * as raw Strings, with no parsing or format check on set.
     */
    private String authenticationDate;
    /**
     * Nullable: if it was never set, unboxing it into a double (double b = info.getBalance())
     * throws NullPointerException.
     */
    private Double balance;
    /**
     * Primitive, so an unset campus reads as 0 rather than null, and callers cannot tell "absent"
     * from an actual 0.
     */
    private long campusId;
    private String cityName;
    private String dateOfBirth;
    private String iccid;
    private String invitationCode;
    private int invitationNumber;
    /**
     * These two flags are stored as Integer, not boolean; any integer is accepted, and they are
     * null until set.
     */
    private Integer isZxcDeposit;
    private Integer isZxcPackYears;
    private String lastTime;
    private String loginAccount;
    private String loginPwd;
    private Long merchantId;
    private String nikeName;
    private String photoUrl;
    private String provinceName;
    private String schoolName;
    private String sex;
    private String sysTime;
    private Integer times;
    private String userDetailsId;
    private String userName;
    /**
     * The three amounts are primitive doubles that default to 0.0, and binary floating point
     * cannot hold most decimal fractions exactly (0.1 + 0.2 gives 0.30000000000000004).
     */
    private double ziXingCheAmount;
    private double ziXingCheDepositAmount;
    private double ziXingChePackYearsAmount;
    /**
     * Both ints default to 0 when absent.
     */
    private int laundryCompleteRemind;
    private int eSpirit;

    /**
     * Holds whatever list reference was set, so it is null until setWashingList is called; for the
     * whole object to serialize, the list and its elements must be serializable.
     */
    private List<WasherDetail> washingList;

    public String getAccountId() {
        return accountId;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public Integer getAge() {
        return age;
    }

    public Long getAreaId() {
        return areaId;
    }

    public String getAuthenticationDate() {
        return authenticationDate;
    }

    /**
     * Returns the boxed value, so it may be null; see the balance field.
     */
    public Double getBalance() {
        return balance;
    }

    public long getCampusId() {
        return campusId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getIccid() {
        return iccid;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getInvitationNumber() {
        return invitationNumber;
    }

    public Integer getIsZxcDeposit() {
        return isZxcDeposit;
    }

    public Integer getIsZxcPackYears() {
        return isZxcPackYears;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getLaundryCompleteRemind() {
        return laundryCompleteRemind;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSex() {
        return sex;
    }

    public String getSysTime() {
        return sysTime;
    }

    public Integer getTimes() {
        return times;
    }

    public String getUserDetailsId() {
        return userDetailsId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored reference itself, so changes the caller makes to the list show up in this
     * object.
     */
    public List<WasherDetail> getWashingList() {
        return washingList;
    }

    public double getZiXingCheAmount() {
        return ziXingCheAmount;
    }

    public double getZiXingCheDepositAmount() {
        return ziXingCheDepositAmount;
    }

    public double getZiXingChePackYearsAmount() {
        return ziXingChePackYearsAmount;
    }

    /**
     * This accessor pair is spelled geteSpirit/seteSpirit, keeping the lowercase e after get/set;
     * keep the spelling when renaming.
     */
    public int geteSpirit() {
        return eSpirit;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAuthenticationDate(String authenticationDate) {
        this.authenticationDate = authenticationDate;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setCampusId(long campusId) {
        this.campusId = campusId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationNumber(int invitationNumber) {
        this.invitationNumber = invitationNumber;
    }

    public void setIsZxcDeposit(Integer isZxcDeposit) {
        this.isZxcDeposit = isZxcDeposit;
    }

    public void setIsZxcPackYears(Integer isZxcPackYears) {
        this.isZxcPackYears = isZxcPackYears;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLaundryCompleteRemind(int laundryCompleteRemind) {
        this.laundryCompleteRemind = laundryCompleteRemind;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public void setUserDetailsId(String userDetailsId) {
        this.userDetailsId = userDetailsId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list change
     * this object's list.
     */
    public void setWashingList(List<WasherDetail> washingList) {
        this.washingList = washingList;
    }

    public void setZiXingCheAmount(double ziXingCheAmount) {
        this.ziXingCheAmount = ziXingCheAmount;
    }

    public void setZiXingCheDepositAmount(double ziXingCheDepositAmount) {
        this.ziXingCheDepositAmount = ziXingCheDepositAmount;
    }

    public void setZiXingChePackYearsAmount(double ziXingChePackYearsAmount) {
        this.ziXingChePackYearsAmount = ziXingChePackYearsAmount;
    }

    public void seteSpirit(int eSpirit) {
        this.eSpirit = eSpirit;
    }
}
