package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class ClassifyBook extends BaseBean<ClassifyBook> {
    public String author;
    public String book_id;
    public String book_name;
    public String click_tips;
    public String img_url;
    public String introduction;
    public String status_show;
    public String total_word_size;
    public boolean isFreeBookOrUser;
    public boolean isSingBook;
    public int isVip;

    public String getAuthor() {
        return author;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getClick_tips() {
        return click_tips;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStatus_show() {
        return status_show;
    }

    public String getTotal_word_size() {
        return total_word_size;
    }

    public boolean isFreeBookOrUser() {
        return isFreeBookOrUser;
    }

    public boolean isSingBook() {
        return isSingBook;
    }

    public boolean isVip() {
        return isVip == 1;
    }
}
