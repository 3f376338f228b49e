package com.tormedex.bean;

public class BookTurnInfo extends PublicBean<BookTurnInfo> {
}
