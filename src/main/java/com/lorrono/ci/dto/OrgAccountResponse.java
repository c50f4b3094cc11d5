/*
 * Serializable wrapper for a list of OrgAccount, with a no-argument constructor and a
 * getter/setter pair so JSON bean mapping can fill it. The list is stored as given, and may be
 * null.
 */
package com.lorrono.ci.dto;

import com.lorrono.ci.vo.OrgAccount;

import java.io.Serializable;
import java.util.List;

/**
 * @description: account
 **/
public class OrgAccountResponse implements Serializable {

    private List<OrgAccount> accounts;

    public OrgAccountResponse(){}

    public OrgAccountResponse(List<OrgAccount> accounts){
        this.accounts = accounts;
    }

    public List<OrgAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<OrgAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public String toString() {
        return "OrgAccountResponse{" +
                "accounts=" + accounts +
                '}';
    }
}
