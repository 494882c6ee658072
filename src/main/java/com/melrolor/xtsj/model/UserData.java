/*
 * Plain holder of user data in which every list starts empty rather than null, so callers can
 * iterate or add without a null check, while info stays null until it is set.
 */
package com.melrolor.xtsj.model;

import java.util.ArrayList;
import java.util.List;

public class UserData {
    public List<Integer> type = new ArrayList<Integer>(); //1有户主 2 有司机
    public UserInfo info; //用户信息
    public List<String> ownerNameList = new ArrayList<>(); //户主信息
    public List<String> driverIdList = new ArrayList<>(); //司机信息
    public List<String> qualificationIdList = new ArrayList<>();
    public List<String> ownerNatureList = new ArrayList<>(); //户主性质
    public String mobile; //电话
    public int count;
}
