/*
 * Holds one account amount as a BigDecimal, which keeps decimal money values exact, unlike double.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description: 机构账户
 **/
public class OrgAccount implements Serializable {

    private BigDecimal fee;

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }
}
