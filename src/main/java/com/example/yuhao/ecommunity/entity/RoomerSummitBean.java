/*
 * Collects the fields of a room-binding form and checks them before submission: community name,
 * the two number fields, layout, decoration state, real name, phone and facility list.
 * hasEmptyOrError checks the fields in a fixed order and shows a short Toast for the first empty
 * one, or for a phone number that NumberCheckUtils rejects, then stops. Callers should submit only
 * when it returns false. The Context passed to the constructor is kept for these Toasts and is
 * also printed by toString.
 */
package com.example.yuhao.ecommunity.entity;

import android.content.Context;
import android.widget.Toast;

import com.example.yuhao.ecommunity.util.NumberCheckUtils;

import java.util.List;

public class RoomerSummitBean {
    /**
     * Used to build the Toasts in hasEmptyOrError and included in toString output.
     */
    private Context mContext;

    public RoomerSummitBean(Context mContext){
        this.mContext = mContext;
    }

    /**
     * param的内容部分
     */
    private String commnityName;//小区名
    private String houseNum;//楼号
    private String buildingNum;//房间号
    private String houseStyle;//户型结构
    private String houseState;//装修情况
    private String userRealName;//真实姓名
    private String userPhone;//手机号
    /**
     * hasEmptyOrError does not check this list, so it may still be null or empty when validation
     * passes.
     */
    private List<String> facilityList;//所有的设施

    //所有的 get set

    public String getCommnityName() {
        return commnityName;
    }

    public void setCommnityName(String commnityName) {
        this.commnityName = commnityName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getBuildingNum() {
        return buildingNum;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public String getHouseStyle() {
        return houseStyle;
    }

    public void setHouseStyle(String houseStyle) {
        this.houseStyle = houseStyle;
    }

    public String getHouseState() {
        return houseState;
    }

    public void setHouseState(String houseState) {
        this.houseState = houseState;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public List<String> getFacilityList() {
        return facilityList;
    }

    public void setFacilityList(List<String> facilityList) {
        this.facilityList = facilityList;
    }


    //空值及手机号格式检查,有问题时提示并返回true
    public boolean hasEmptyOrError(){
        // Each check treats null and the empty string alike as missing, but whitespace-only text
        // passes. Only the first failing field produces a message. For example, with both the
        // community name and the phone empty, only the community prompt appears. Because it may
        // show a Toast, call it on a thread with a Looper, normally the UI thread.
        if (commnityName == null || commnityName.equals("")){
            Toast.makeText(mContext,"请选择小区名",Toast.LENGTH_SHORT).show();
            return true;
        }
        if (houseNum == null || houseNum.equals("")) {
            Toast.makeText(mContext, "请输入楼号", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (buildingNum == null || buildingNum.equals("")) {
            Toast.makeText(mContext, "请输入房间号", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (houseStyle == null || houseStyle.equals("")) {
            Toast.makeText(mContext, "请选择户型结构", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (houseState == null || houseState.equals("")) {
            Toast.makeText(mContext, "请选择装修情况", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (userRealName == null || userRealName.equals("")) {
            Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(mContext, "请输入电话号码", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Reached only when userPhone is non-empty, so isMobileNO never receives null or an empty
        // string from here.
        if( !NumberCheckUtils.isMobileNO(userPhone)){
            Toast.makeText(mContext, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
            return true;
        }

        // false means every check passed and no Toast was shown.
        return false;
    }

    // to String 方法
    @Override
    public String toString() {
        // Includes mContext, so the output also contains that Context's own toString text.
        return "RoomerSummitBean{" +
                "mContext=" + mContext +
                ", commnityName='" + commnityName + '\'' +
                ", houseNum='" + houseNum + '\'' +
                ", buildingNum='" + buildingNum + '\'' +
                ", houseStyle='" + houseStyle + '\'' +
                ", houseState='" + houseState + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", facilityList=" + facilityList +
                '}';
    }
}
