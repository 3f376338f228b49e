package com.tormedex.pay;

import com.tormedex.bean.PackBook;

/**
 * Outcome of buying a pack of books.
 */
public interface LoadBookListener {

    void success(String status, String msg, PackBook packBook);

    void fail(String status, String desc);
}
