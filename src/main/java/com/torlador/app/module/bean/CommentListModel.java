/*
 * Holds a list of CommentModel entries. Each comment records merchant and client ids, the client
 * name and image, a score, the text, an order number and a creation date, all as strings.
 */
package com.torlador.app.module.bean;

import java.util.List;

public class CommentListModel {

    public List<CommentModel> list;

    public class CommentModel{

        public String id;

        public String merchantId;

        public String clientId;

        public String clientManageName;

        public String imageUrl;

        public String score;

        public String content;

        public String orderNo;

        public String createDate;

    }
}
