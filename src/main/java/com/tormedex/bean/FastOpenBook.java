package com.tormedex.bean;

public class FastOpenBook extends PublicBean<FastOpenBook> {
}
