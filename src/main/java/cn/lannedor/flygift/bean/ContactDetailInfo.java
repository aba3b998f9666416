/*
 * Plain holder of string fields only; nothing here parses gender or location.
 */
package cn.lannedor.flygift.bean;

/**
 * 联系人详情(资料页)。字段名与联系人列表 ContcatsInfo 相同。
 */
public class ContactDetailInfo {
    public String tid;
    public String nickname;
    public String avatar_thumb;
    public String gender;
    public String province;
    public String city;
    public String mask;
}
