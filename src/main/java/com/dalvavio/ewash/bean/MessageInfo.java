package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * @description 消息相关
 */
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;// 正文消息

    private long dataId;

    private Integer id;

    private String identify;

    private int isRead;

    private int status;

    private String title;

    private String wid;

    private String createName;// 发送方

    private String sendTime;// 发送时间

    private int businessType;

    private int type;// 消息类型

    private String url;

    private String balance;// 余额

    private String jpushMsgId;


    private String noticeBarTitle;

    private String noticeBarContent;

    private String readTime;

    /**
     * @return the balance
     */
    public String getBalance() {
        return balance;
    }


    /**
     * @return the businessType
     */
    public int getBusinessType() {
        return businessType;
    }


    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }


    /**
     * @return the createName
     */
    public String getCreateName() {
        return createName;
    }


    /**
     * @return the dataId
     */
    public long getDataId() {
        return dataId;
    }


    /**
     * @return the id
     */
    public long getId() {
        return id;
    }


    /**
     * @return the identify
     */
    public String getIdentify() {
        return identify;
    }


    /**
     * @return the isRead
     */
    public int getIsRead() {
        return isRead;
    }

    public String getJpushMsgId() {
        return jpushMsgId;
    }


    /**
     * @return the noticeBarContent
     */
    public String getNoticeBarContent() {
        return noticeBarContent;
    }


    /**
     * @return the noticeBarTitle
     */
    public String getNoticeBarTitle() {
        return noticeBarTitle;
    }


    /**
     * @return the readTime
     */
    public String getReadTime() {
        return readTime;
    }


    /**
     * @return the sendTime
     */
    public String getSendTime() {
        return sendTime;
    }


    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }


    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }


    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }


    /**
     * @return the wid
     */
    public String getWid() {
        return wid;
    }


    /**
     * @param balance the balance to set
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }



    /**
     * @param businessType the businessType to set
     */
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }


    /**
     * @param createName the createName to set
     */
    public void setCreateName(String createName) {
        this.createName = createName;
    }

    /**
     * @param dataId the dataId to set
     */
    public void setDataId(long dataId) {
        this.dataId = dataId;
    }


    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }


    /**
     * @param identify the identify to set
     */
    public void setIdentify(String identify) {
        this.identify = identify;
    }


    /**
     * @param isRead the isRead to set
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setJpushMsgId(String jpushMsgId) {
        this.jpushMsgId = jpushMsgId;
    }


    /**
     * @param noticeBarContent the noticeBarContent to set
     */
    public void setNoticeBarContent(String noticeBarContent) {
        this.noticeBarContent = noticeBarContent;
    }


    /**
     * @param noticeBarTitle the noticeBarTitle to set
     */
    public void setNoticeBarTitle(String noticeBarTitle) {
        this.noticeBarTitle = noticeBarTitle;
    }


    /**
     * @param readTime the readTime to set
     */
    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }


    /**
     * @param sendTime the sendTime to set
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }


    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * @param wid the wid to set
     */
    public void setWid(String wid) {
        this.wid = wid;
    }

}
