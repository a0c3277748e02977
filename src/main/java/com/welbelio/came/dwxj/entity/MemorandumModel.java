/*
 * A memo row stored through LitePal, which App initializes at start; it holds only the content
 * text.
 */
package com.welbelio.came.dwxj.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A saved memo.
 */
public class MemorandumModel extends LitePalSupport {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
