package com.talvemex.fqgamesdk.bean.result;

/**
 * 初始化返回：客服联系方式与悬浮球开关
 */
public class ResultInitBody {
    private String customerServiceEmail;
    private String customerServicePhone;
    private boolean floatBallDisabled;

    public String getCustomerServiceEmail() {
        return customerServiceEmail;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public boolean isFloatBallDisabled() {
        return floatBallDisabled;
    }
}
