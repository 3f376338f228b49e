package com.tormedex.activity.detail;

/** The catalogue of a comic's detail page: the same list, its chapters opening in the comic reader. */
public class ComicDetailChapterActivity extends BookDetailChapterActivity {
}
