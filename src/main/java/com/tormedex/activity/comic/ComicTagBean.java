package com.tormedex.activity.comic;

/** A group of a comic's episodes in its catalogue (ComicCatalogView.setContentViewData); no caller reads a member. */
public class ComicTagBean {
}
