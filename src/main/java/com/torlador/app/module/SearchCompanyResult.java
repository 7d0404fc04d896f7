/*
 * Maps a company-name lookup response through Gson: each SerializedName binds a capitalised JSON
 * key such as Status or Result onto a private field, and the nested type holds one matched company
 * per list element. Nothing can be changed after parsing, because neither class has setters.
 */
package com.torlador.app.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 企业名称查询结果
 */
public class SearchCompanyResult {

    // "200" 成功
    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String message;

    /**
     * Stays null when the JSON has no Result key, so check for null before iterating.
     */
    @SerializedName("Result")
    private List<SearchCompanyInfo> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SearchCompanyInfo> getResult() {
        return result;
    }

    public static class SearchCompanyInfo {
        @SerializedName("Name")
        private String name;

        // 注册号
        @SerializedName("No")
        private String no;

        // 法人
        @SerializedName("OperName")
        private String operName;

        @SerializedName("Status")
        private String status;

        // yyyy-MM-ddTHH:mm:ss
        @SerializedName("StartDate")
        private String startDate;

        public String getName() {
            return name;
        }

        public String getNo() {
            return no;
        }

        public String getOperName() {
            return operName;
        }

        public String getStatus() {
            return status;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
